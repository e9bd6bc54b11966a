/*
 * Fingerprint-mode lookup used by loadAuthSource: the stored user id selects the account record
 * from OtpRepository, and the result is turned into an Observable so that loadAuthSource can
 * return it.
 */
package app.push.auth;

import app.account.store.OtpRepository;

import io.reactivex.functions.Function;

public final class PushSourceLookup implements Function {

    public final PushAuthViewModel viewModel;

    public PushSourceLookup(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object userId) {
        PushAuthViewModel vm = viewModel;
        return OtpRepository.getInstance(vm.getApplication())
                .observeInstanceByUser((String) userId)
                .toObservable();
    }

}
