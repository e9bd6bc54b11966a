/*
 * Deferred action for the fingerprint path. It shows the progress dialog and creates an OtpManager
 * from the application and its database. It passes the result through ThreeDsChallengeFlow and
 * then FirstSignatureAuthorizer, and reports completion or error to SuccessNotifierN or
 * ErrorForwardP.
 */
package app.push.detail;

import account.otp.OtpManager;

import app.push.auth.ErrorForwardP;
import app.push.auth.FirstSignatureAuthorizer;
import app.push.auth.PushAuthViewModel;
import app.push.auth.SuccessNotifierN;
import app.push.auth.ThreeDsChallengeFlow;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.section.PushDetailFragment;

public final class LoadPushAction implements BaseScannerFragment.Action {
    public final PushDetailFragment fragment;

    public LoadPushAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void execute() {
        PushDetailFragment pushDetailFragment = this.fragment;
        pushDetailFragment.showProgressDialog();
        PushAuthViewModel pushAuthViewModel = pushDetailFragment.viewModel11;
        // getApplication is cast to MyApplication because OtpManager.create needs its database
        // field as well as the application itself.
        MyApplication app = (MyApplication) pushAuthViewModel.getApplication();
        // No observeOn is applied, so the notifiers run on the thread where the chain completes.
        pushAuthViewModel.disposables.add(OtpManager.create(app, app.database).flatMap(new ThreeDsChallengeFlow(pushAuthViewModel)).flatMapCompletable(new FirstSignatureAuthorizer(pushAuthViewModel, app)).subscribe(new SuccessNotifierN(pushAuthViewModel), new ErrorForwardP(pushAuthViewModel)));
    }
}
