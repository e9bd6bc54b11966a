/*
 * Click handler that shows the phone-selection fragment's cancel dialog, with the call placed
 * between the Callback enter and exit hooks.
 */
package app.enrollment.welcome;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import lorvodex.EnrollmentFragment;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexPhoneSelectionFragment;

public final class PhoneSelectionRetryClickListener implements View.OnClickListener {
    public final LorvoDexPhoneSelectionFragment fragment;

    public PhoneSelectionRetryClickListener(LorvoDexPhoneSelectionFragment phoneSelectionFragment) {
        this.fragment = phoneSelectionFragment;
    }

    @Override
    public final void onClick(View view) {
        EnrollmentFragment enrollmentFragment = this.fragment;
        int unused = LorvoDexPhoneSelectionFragment.DEFAULT_FLAG;
        Callback.onClick_ENTER(view);
        // If showCancelDialog throws, the catch still calls the exit hook before rethrowing, so
        // enter and exit stay paired on every path.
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
