/*
 * Click handler that sets the fragment's canFinish flag to true and then closes the activity,
 * inside the Dynatrace click enter/exit bracket.
 */
package app.core.ui.app2app.section;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.app2app.section.App2AppFragment;

public final class ConfirmFlagClickListener implements View.OnClickListener {
    public final App2AppFragment f$0;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        App2AppFragment app2AppFragment = this.f$0;
        int i = App2AppFragment.REQUEST_CODE;
        Callback.onClick_ENTER(view);
        try {
            // The flag is set before closeActivity, so that call already sees it as true.
            app2AppFragment.canFinish = Boolean.TRUE;
            app2AppFragment.closeActivity();
        } finally {
            Callback.onClick_EXIT();
        }
    }

    public ConfirmFlagClickListener(App2AppFragment app2AppFragment) {
        this.f$0 = app2AppFragment;
    }
}
