/*
 * Click handler for the push detail action button. When the view model is set to use fingerprint,
 * it defers LoadPushAction until the fragment is ready; otherwise it submits the push item's token
 * and both signatures, with FilterListAction as the result callback.
 */
package app.push.detail;

import android.view.View;

import app.push.auth.PushAuthViewModel;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.push.model.PushItem;
import it.rensarex.identitel.push.section.PushDetailFragment;

public final class ButtonClickListener implements View.OnClickListener {
    public final PushDetailFragment fragment;

    public ButtonClickListener(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        PushDetailFragment pushDetailFragment = this.fragment;
        int i = PushDetailFragment.defaultFlag;
        // Dynatrace enter and exit calls bracket the handler, and the finally block makes the exit
        // call run after the early return too.
        Callback.onClick_ENTER(view);
        try {
            PushAuthViewModel pushAuthViewModel = pushDetailFragment.viewModel11;
            if (pushAuthViewModel.useFingerprint) {
                pushDetailFragment.runWhenReady(new LoadPushAction(pushDetailFragment));
                return;
            }
            PushItem pushItem = pushAuthViewModel.pushItem;
            // A missing push item passes a null token rather than failing here.
            pushDetailFragment.submitRequest(pushItem != null ? pushItem.idToken : null, pushAuthViewModel.firstSignature, pushAuthViewModel.secondSignature, new FilterListAction(pushDetailFragment));
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
