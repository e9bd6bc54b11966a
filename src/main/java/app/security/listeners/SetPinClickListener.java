/*
 * Click listener that passes the tapped view to the set-PIN fragment's confirmation, wrapped in
 * Dynatrace click enter and exit callbacks.
 */
package app.security.listeners;

import android.view.View;

import com.dynatrace.android.callback.Callback;

import it.rensarex.identitel.security.section.SetPinFragment;

public final class SetPinClickListener implements View.OnClickListener {
    public final SetPinFragment fragment;

    @Override
    public final void onClick(View v) {

        SetPinFragment setPinFragment = this.fragment;
        int defaultValue = SetPinFragment.DEFAULT_VALUE;
        Callback.onClick_ENTER(v);
        // onClick_EXIT is called on both return and throw, so each enter gets its exit before the
        // error propagates.
        try {
            setPinFragment.confirmPin(v);
            Callback.onClick_EXIT();
        } catch (Throwable e) {
            Callback.onClick_EXIT();
            throw e;
        }
    }

    public SetPinClickListener(SetPinFragment fragment) {
        this.fragment = fragment;
    }
}
