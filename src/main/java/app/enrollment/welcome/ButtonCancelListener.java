/*
 * Click listener that calls finishActivity on its MoreInformationFragment, with the call wrapped
 * in Dynatrace enter and exit click callbacks.
 */
package app.enrollment.welcome;

import android.view.View;

import com.dynatrace.android.callback.Callback;

public final class ButtonCancelListener implements View.OnClickListener {
    public final MoreInformationFragment owner;

    public ButtonCancelListener(MoreInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Callback.onClick_ENTER(view);
        try {
            owner.finishActivity();
        } finally {
            Callback.onClick_EXIT();
        }
    }
}
