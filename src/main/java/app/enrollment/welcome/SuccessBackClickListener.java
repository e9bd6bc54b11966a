/*
 * Click handler that closes the success fragment's activity through closeActivity, with the call
 * placed between the Callback enter and exit hooks.
 */
package app.enrollment.welcome;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexSuccessFragment;

public final class SuccessBackClickListener implements View.OnClickListener {
    public final LorvoDexSuccessFragment fragment;

    public SuccessBackClickListener(LorvoDexSuccessFragment scannerSuccessFragment) {
        this.fragment = scannerSuccessFragment;
    }

    @Override
    public final void onClick(View view) {
        BaseScannerFragment baseFragment = this.fragment;
        int unused = LorvoDexSuccessFragment.DEFAULT_FLAG;
        Callback.onClick_ENTER(view);
        // Both the return path and the catch path call the exit hook, so a throwing closeActivity
        // still pairs the hooks and then propagates.
        try {
            baseFragment.closeActivity();
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
