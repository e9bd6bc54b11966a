/*
 * Handles a failure of the fingerprint lookup that runs after the alias is saved: it closes the
 * fragment's progress dialog, then shows the throwable in an error dialog with no dismiss action.
 */
package app.alias;

import app.auth.pin.MessageDialog;
import io.reactivex.functions.Consumer;

public final class AliasErrorConsumer implements Consumer {
    public final SetAliasFragment f$0;

    @Override // Consumer
    public final void accept(Object obj) {
        SetAliasFragment setAliasFragment = this.f$0;
        Throwable th = (Throwable) obj;
        setAliasFragment.dismissProgressDialog();
        MessageDialog.showError(setAliasFragment.getContext(), th, null);
    }

    public AliasErrorConsumer(SetAliasFragment setAliasFragment) {
        this.f$0 = setAliasFragment;
    }
}
