/*
 * On confirmation, shows the progress dialog and reruns authorization. loadAuthSource feeds
 * PushAuthorizer, and completion or error reaches SuccessNotifierO or ErrorForwardO on the main
 * thread.
 */
package app.push.detail;

import app.auth.pin.MessageDialog;
import app.push.auth.ErrorForwardO;
import app.push.auth.PushAuthViewModel;
import app.push.auth.PushAuthorizer;
import app.push.auth.SuccessNotifierO;

import it.rensarex.identitel.push.section.PushDetailFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ReloadAction implements MessageDialog.ConfirmCallback {
    public final PushDetailFragment fragment;

    public ReloadAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onConfirm() {
        PushDetailFragment pushDetailFragment = this.fragment;
        pushDetailFragment.showProgressDialog();
        PushAuthViewModel pushAuthViewModel = pushDetailFragment.viewModel11;
        // observeOn affects only the two callbacks, not the loading and authorizing upstream; the
        // subscription joins the view model's disposables.
        pushAuthViewModel.disposables.add(pushAuthViewModel.loadAuthSource().flatMapCompletable(new PushAuthorizer(pushAuthViewModel)).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessNotifierO(pushAuthViewModel), new ErrorForwardO(pushAuthViewModel)));
    }
}
