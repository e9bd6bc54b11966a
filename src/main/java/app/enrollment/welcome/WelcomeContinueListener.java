/*
 * Click listener that calls proceedAfterWelcome on its LorvoDexWelcomeFragment, with the call
 * wrapped in Dynatrace enter and exit click callbacks.
 */
package app.enrollment.welcome;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

public final class WelcomeContinueListener implements View.OnClickListener{
    public final LorvoDexWelcomeFragment fragment;

    public WelcomeContinueListener(LorvoDexWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            fragment.proceedAfterWelcome();
        } finally {
            // Sits in finally so the exit callback still fires if proceedAfterWelcome throws.
            Callback.onClick_EXIT();
        }
    }
}
