/*
 * Receives the outcome of the alias save on the main thread. On success it starts a second step
 * that observes the stored fingerprint for this instance and alias. On failure it closes the
 * progress dialog and shows the error.
 */
package app.alias;

import app.auth.pin.MessageDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;

public class AliasSubscriber extends DisposableCompletableObserver {
    public final String alias;
    public final SetAliasFragment fragment;

    @Override
    public void onComplete() {
        SetAliasFragment setAliasFragment = this.fragment;
        int i = SetAliasFragment.REQUEST_CODE;
        // The follow-up subscription goes into the fragment's disposables, like the save
        // subscription. A value goes to AliasTakenConsumer and a failure goes to
        // AliasErrorConsumer.
        setAliasFragment.disposables.add(setAliasFragment.walletStore.observeFingerprint(setAliasFragment.appConfig.instanceIndex, this.alias).observeOn(AndroidSchedulers.mainThread()).subscribe(new AliasTakenConsumer(setAliasFragment), new AliasErrorConsumer(setAliasFragment)));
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
