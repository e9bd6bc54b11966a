/*
 * Click handler that submits the app-to-app request with the fragment's instance ID and its two
 * parameters, with a ResponseListener receiving the result. The Dynatrace enter/exit calls bracket
 * the submit, and the finally block reports the exit even if the submit throws.
 */
package app.core.ui.app2app.section;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.app2app.section.App2AppFragment;

public final class AppSubmitClickListener implements View.OnClickListener {
    public final App2AppFragment f$0;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        App2AppFragment app2AppFragment = this.f$0;
        int i = App2AppFragment.REQUEST_CODE;
        Callback.onClick_ENTER(view);
        try {
            app2AppFragment.submitRequest(app2AppFragment.instanceId, app2AppFragment.param1, app2AppFragment.param2, new ResponseListener(app2AppFragment));
        } finally {
            Callback.onClick_EXIT();
        }
    }

    public AppSubmitClickListener(App2AppFragment app2AppFragment) {
        this.f$0 = app2AppFragment;
    }
}
