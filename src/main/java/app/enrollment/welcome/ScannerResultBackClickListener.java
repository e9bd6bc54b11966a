/*
 * Click handler that closes the scanner-result fragment's activity through closeActivity, with the
 * call placed between the Callback enter and exit hooks.
 */
package app.enrollment.welcome;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import app.ui.BaseScannerFragment;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexScannerResultFragment;

public final class ScannerResultBackClickListener implements View.OnClickListener {
    public final LorvoDexScannerResultFragment fragment;

    public ScannerResultBackClickListener(LorvoDexScannerResultFragment scannerResultFragment) {
        this.fragment = scannerResultFragment;
    }

    @Override
    public final void onClick(View view) {
        BaseScannerFragment baseFragment = this.fragment;
        int unused = LorvoDexScannerResultFragment.DEFAULT_FLAG;
        Callback.onClick_ENTER(view);
        // The exit hook is called on both the return path and the throw path, so a failure in
        // closeActivity still pairs the hooks and then propagates.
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
