/*
 * Click listener that closes the activity of its LorvoDexWelcomeFragment, with the call wrapped in
 * Dynatrace onClick_ENTER and onClick_EXIT.
 */
package app.enrollment.welcome;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

public final class WelcomeCancelListener implements View.OnClickListener {
    public final LorvoDexWelcomeFragment fragment;

    public WelcomeCancelListener(LorvoDexWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            fragment.closeActivity();
        } finally {
            // Runs in finally so the exit callback stays paired with onClick_ENTER even if
            // closeActivity throws.
            Callback.onClick_EXIT();
        }
    }
}
