package app.activation.view;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import app.auth.pin.ValueHolder;

/**
 * Click listener for the submit button that starts the token submission by pushing a value into
 * the ViewModel's tokenResult.
 */
public final class TokenRequestClickListener implements View.OnClickListener {

    public final ActivationFragment fragment;

    public TokenRequestClickListener(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            // The wrapped empty string is never read; TokenResultObserver reacts to any change, so
            // every click starts a new submission chain.
            this.fragment.viewModel2.tokenResult.setValue(new ValueHolder<>(""));
        } finally {
            Callback.onClick_EXIT();
        }

    }
}
