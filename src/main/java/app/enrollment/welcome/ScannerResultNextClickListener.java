/*
 * Click handler that moves from the scanner-result screen to phone selection. It finds the
 * navigation controller from the fragment's root view and places the navigation between the
 * Callback enter and exit hooks.
 */
package app.enrollment.welcome;

import android.os.Bundle;
import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.scrignosa.R;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexScannerResultFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

public final class ScannerResultNextClickListener implements View.OnClickListener {
    public final LorvoDexScannerResultFragment fragment;

    public ScannerResultNextClickListener(LorvoDexScannerResultFragment scannerResultFragment) {
        this.fragment = scannerResultFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        int unused = LorvoDexScannerResultFragment.DEFAULT_FLAG;
        Callback.onClick_ENTER(view);
        try {
            // requireView throws IllegalStateException when the fragment has no view. Like any
            // other failure, it still reaches the exit hook before being rethrown. The empty
            // Bundle means the destination receives no arguments.
            Navigation.findNavController(fragment.requireView()).navigate(R.id.action_EnrollmentScannerResult_to_enrollmentPhoneSelectionFragment, new Bundle(), null);
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
