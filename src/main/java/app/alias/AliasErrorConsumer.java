package app.alias;

import app.auth.pin.MessageDialog;
import f.a.a0.c_2;

public final class AliasErrorConsumer implements c_2 {
    public final SetAliasFragment f$0;

    @Override // f.a.a0.c_2
    public final void b(Object obj) {
        SetAliasFragment setAliasFragment = this.f$0;
        Throwable th = (Throwable) obj;
        setAliasFragment.dismissProgressDialog();
        MessageDialog.showError(setAliasFragment.getContext(), th, null);
    }

    public AliasErrorConsumer(SetAliasFragment setAliasFragment) {
        this.f$0 = setAliasFragment;
    }
}
