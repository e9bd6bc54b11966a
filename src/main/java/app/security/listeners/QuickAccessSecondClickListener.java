/*
 * Click listener that passes the tapped view to the fragment's cancel dialog, wrapped in Dynatrace
 * click enter and exit callbacks.
 */
package app.security.listeners;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.security.section.QuickAccessFragment;

public final class QuickAccessSecondClickListener implements View.OnClickListener {
    public final QuickAccessFragment fragment;

    @Override
    public final void onClick(View v) {

        QuickAccessFragment quickAccessFragment = this.fragment;
        int defaultValue = QuickAccessFragment.DEFAULT_VALUE;
        Callback.onClick_ENTER(v);
        // onClick_EXIT runs on success and on any throwable, which keeps enter and exit paired
        // before the error is rethrown.
        try {
            quickAccessFragment.showCancelDialog(v);
            Callback.onClick_EXIT();
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }

    public QuickAccessSecondClickListener(QuickAccessFragment fragment) {
        this.fragment = fragment;
    }
}
