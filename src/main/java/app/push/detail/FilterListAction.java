/*
 * Scanner result callback that shows the progress dialog and starts the view model's confirm
 * chain. loadAuthSource feeds ConfirmAuthorizer together with a fresh list and the result string.
 * The outcome is delivered on the main thread to SuccessNotifierM or ErrorForwardM.
 */
package app.push.detail;

import app.push.auth.ConfirmAuthorizer;
import app.push.auth.ErrorForwardM;
import app.push.auth.PushAuthViewModel;
import app.push.auth.SuccessNotifierM;
import app.ui.BaseScannerFragment;

import it.rensarex.identitel.push.section.PushDetailFragment;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class FilterListAction implements BaseScannerFragment.ResultListener {
    public final PushDetailFragment fragment;

    public FilterListAction(PushDetailFragment pushDetailFragment) {
        this.fragment = pushDetailFragment;
    }

    @Override
    public final void onResult(String str) {
        PushDetailFragment pushDetailFragment = this.fragment;
        pushDetailFragment.showProgressDialog();
        PushAuthViewModel pushAuthViewModel = pushDetailFragment.viewModel11;
        pushAuthViewModel.getClass();
        ArrayList arrayList = new ArrayList();
        // observeOn affects only what follows it, so loading and authorizing run on whatever
        // scheduler they start on, while the notifiers run on the main thread; the subscription is
        // held in the view model's disposables.
        pushAuthViewModel.disposables.add(pushAuthViewModel.loadAuthSource().flatMapCompletable(new ConfirmAuthorizer(pushAuthViewModel, arrayList, str)).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessNotifierM(pushAuthViewModel), new ErrorForwardM(pushAuthViewModel)));
    }
}
