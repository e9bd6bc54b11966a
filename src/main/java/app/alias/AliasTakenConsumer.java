/*
 * Ends the alias flow on success: it ignores the emitted string, closes the progress dialog and
 * shows a success dialog. Dismissing that dialog runs OpenActivatedAction to move on to the
 * activated screen.
 */
package app.alias;

import com.scrignosa.R;

import app.auth.pin.MessageDialog;
import io.reactivex.functions.Consumer;

public final class AliasTakenConsumer implements Consumer {
    public final SetAliasFragment f$0;

    @Override // Consumer
    public final void accept(Object obj) {
        SetAliasFragment setAliasFragment = this.f$0;
        String str = (String) obj;
        setAliasFragment.dismissProgressDialog();
        MessageDialog.showSuccess(setAliasFragment.getContext(), R.string.ALERT_ALIAS_IMPOSTATO, new OpenActivatedAction(setAliasFragment));
    }

    public AliasTakenConsumer(SetAliasFragment setAliasFragment) {
        this.f$0 = setAliasFragment;
    }
}
