/*
 * Click handler that asks the code-verify fragment to show its cancel dialog, with the call placed
 * between the Callback enter and exit hooks.
 */
package app.enrollment.welcome;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import lorvodex.EnrollmentFragment;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexCodeVerifyFragment;

public final class CodeVerifyRetryClickListener implements View.OnClickListener {
    public final LorvoDexCodeVerifyFragment fragment;

    public CodeVerifyRetryClickListener(LorvoDexCodeVerifyFragment scannerFragment) {
        this.fragment = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        EnrollmentFragment enrollmentFragment = this.fragment;
        int unused = LorvoDexCodeVerifyFragment.DEFAULT_FLAG;
        Callback.onClick_ENTER(view);
        // The exit hook runs on both the normal path and the exception path, so every enter is
        // paired with an exit even when showCancelDialog throws. The throwable is then rethrown
        // unchanged.
        try {
            enrollmentFragment.showCancelDialog();
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
