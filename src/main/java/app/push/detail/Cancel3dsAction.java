/*
 * On confirmation of a message dialog, shows a ResultDialogFragment in the CANCEL_3DS state on the
 * fragment's child fragment manager.
 */
package app.push.detail;

import app.auth.pin.MessageDialog;
import app.auth.pin.ResultDialogFragment;

import it.rensarex.identitel.push.model.TransactionState;
import it.rensarex.identitel.push.section.PushDetailFragment;
import androidx.fragment.app.Fragment;

public final class Cancel3dsAction implements MessageDialog.ConfirmCallback {
    public final PushDetailFragment fragment;

    public Cancel3dsAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onConfirm() {
        Fragment pushDetailFragment = this.fragment;
        pushDetailFragment.getClass();
        // The child fragment manager ties the dialog to this fragment; the null tag means it is
        // not registered under any name.
        new ResultDialogFragment(TransactionState.CANCEL_3DS).show(pushDetailFragment.getChildFragmentManager(), null);
    }
}
