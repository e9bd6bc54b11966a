/*
 * Click handler that passes the clicked view to OtpSignFragment.submitOtp, wrapped in Dynatrace
 * Callback enter and exit calls. The finally block records the exit even when submitOtp throws,
 * and the exception still propagates to the caller.
 */
package app.homepage.section;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.homepage.section.OtpSignFragment;

public final class OtpSignClickListener implements View.OnClickListener {
    public final OtpSignFragment fragment;

    public OtpSignClickListener(OtpSignFragment otpSignFragment) {
        this.fragment = otpSignFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            this.fragment.submitOtp(view);
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
