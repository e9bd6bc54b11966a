package app.alias;

import app.auth.pin.MessageDialog;

public class AliasSubscriber extends f.a.c0.a_2 {
    public final String alias;
    public final SetAliasFragment fragment;

    @Override
    public void a() {
        SetAliasFragment setAliasFragment = this.fragment;
        int i = SetAliasFragment.REQUEST_CODE;
        setAliasFragment.disposables.c(setAliasFragment.walletStore.observeFingerprint(setAliasFragment.appConfig.instanceIndex, this.alias).i(f.a.x.a.a_2.a()).k(new AliasTakenConsumer(setAliasFragment), new AliasErrorConsumer(setAliasFragment)));
    }

    @Override
    public void onError(Throwable th) {
        SetAliasFragment setAliasFragment = this.fragment;
        int i = SetAliasFragment.REQUEST_CODE;
        setAliasFragment.dismissProgressDialog();
        MessageDialog.showError(setAliasFragment.getContext(), th, null);
    }

    public AliasSubscriber(SetAliasFragment setAliasFragment, String str) {
        this.fragment = setAliasFragment;
        this.alias = str;
    }
}
