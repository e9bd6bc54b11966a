/*
 * Click handler on the settings outcome screen that forwards the tap to the host activity's
 * onBackPressed, so the button acts like the system back key.
 */
package app.quickaccess.listeners;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.menu.section.SettingsEsitoFullScreenFragment;

public final class SettingsEsitoBackClickListener implements View.OnClickListener {
    public final SettingsEsitoFullScreenFragment fragment;

    public SettingsEsitoBackClickListener(SettingsEsitoFullScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Callback.onClick_ENTER(v);
        // EXIT is called on both paths so the Dynatrace ENTER is always closed, even when the back
        // handling throws.
        try {
            fragment.requireHostActivity().onBackPressed();
            Callback.onClick_EXIT();
            return;
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }
}
