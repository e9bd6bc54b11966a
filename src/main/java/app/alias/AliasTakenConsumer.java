package app.alias;

import com.scrignosa.R;

import app.auth.pin.MessageDialog;
import f.a.a0.c_2;

public final class AliasTakenConsumer implements c_2 {
    public final SetAliasFragment f$0;

    @Override // f.a.a0.c_2
    public final void b(Object obj) {
        SetAliasFragment setAliasFragment = this.f$0;
        String str = (String) obj;
        setAliasFragment.dismissProgressDialog();
        MessageDialog.showSuccess(setAliasFragment.getContext(), R.string.ALERT_ALIAS_IMPOSTATO, new OpenActivatedAction(setAliasFragment));
    }

    public AliasTakenConsumer(SetAliasFragment setAliasFragment) {
        this.f$0 = setAliasFragment;
    }
}
