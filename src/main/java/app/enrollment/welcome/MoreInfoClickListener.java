package app.enrollment.welcome;

import android.content.Intent;
import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.ecommerce3ds.MoreInformationsLorvoDexActivity;
import it.rensarex.identitel.ecommerce3ds.fragment.LorvoDexWelcomeFragment;

/**
 * Opens MoreInformationsLorvoDexActivity, addressed by class, from the welcome screen.
 */
public final class MoreInfoClickListener implements View.OnClickListener {
    public final LorvoDexWelcomeFragment fragment;

    public MoreInfoClickListener(LorvoDexWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Dynatrace records the click start here, and the finally block records its end even if
        // starting the activity throws.
        Callback.onClick_ENTER(view);
        try {
            // fragment.startActivity routes the launch through the fragment, which must be
            // attached to an activity; getContext supplies the package for the explicit Intent.
            fragment.startActivity(new Intent(fragment.getContext(), MoreInformationsLorvoDexActivity.class));
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
