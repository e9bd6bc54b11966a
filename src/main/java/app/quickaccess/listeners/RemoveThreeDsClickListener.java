/*
 * Click handler for removing 3DS. It opens a delete-confirmation dialog with the removal warning
 * text, passing RemoveThreeDsConfirmCallback and a ViewNavigateCallback on the stored view as the
 * dialog's two callbacks.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import app.auth.pin.MessageDialog;

import it.rensarex.identitel.menu.section.LorvoDexSettingsFragment;

public final class RemoveThreeDsClickListener implements View.OnClickListener {

    public final LorvoDexSettingsFragment fragment;
    public final View view;

    public RemoveThreeDsClickListener(LorvoDexSettingsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        Callback.onClick_ENTER(v);
        // The try/catch makes onClick_EXIT run even when building or showing the dialog throws,
        // and then rethrows the same error.
        try {
            MessageDialog.showConfirmDelete(
                    fragment.getContext(),
                    fragment.getString(R.string.ALERT_CONFERMA_RIMOZIONE_3DS),
                    new RemoveThreeDsConfirmCallback(fragment),
                    new ViewNavigateCallback(view)
            );
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }

}
