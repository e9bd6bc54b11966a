/*
 * Click handler on the home page that shows a confirmation dialog with the
 * ALERT_CONFERMA_SOSTITUISCI text through MessageDialog.showConfirmDelete. Only the confirm path
 * gets a callback, a ReplaceTokenConfirmedListener for the fragment, while the null last argument
 * gives the other path no callback. Fragment context and strings are read at click time, so the
 * fragment must be attached.
 */
package app.homepage.section;

import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.homepage.section.HomePageFragment;

public final class ReplaceConfirmClickListener implements View.OnClickListener {
    public final HomePageFragment fragment;

    public ReplaceConfirmClickListener(HomePageFragment homePageFragment) {
        this.fragment = homePageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomePageFragment fragment = this.fragment;
        Callback.onClick_ENTER(view);
        try {
            MessageDialog.showConfirmDelete(fragment.getContext(), fragment.getString(R.string.ALERT_CONFERMA_SOSTITUISCI), new ReplaceTokenConfirmedListener(fragment), null);
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
