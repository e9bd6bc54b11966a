/*
 * When run as an Rx Action, resets the PIN entry of a PinDialog by emptying the field, restoring
 * its normal background and hiding the error area.
 */
package app.auth.pin;

import android.view.View;

import com.scrignosa.R;
import io.reactivex.functions.Action;

public final class ClearFieldAction implements Action {

    public final PinDialog pinDialog;

    public ClearFieldAction(PinDialog pinDialog) {
        this.pinDialog = pinDialog;
    }

    @Override
    public final void run() {
        PinDialog state = pinDialog;
        state.binding.userPin.setText("");
        state.binding.userPin.setBackgroundResource(R.drawable.bg_pop_so_edit_text);
        state.binding.errorContainer.setVisibility(View.GONE);
        // The dialog field may be null or already hidden, so dismiss is called only when it is
        // showing.
        if (state.dialog != null && state.dialog.isShowing()) {
            state.dialog.dismiss();
        }
    }
}
