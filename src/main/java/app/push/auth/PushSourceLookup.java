package app.push.auth;

import app.account.store.OtpRepository;

import f.a.a0.d_2;

/**
 * Looks up the account instance for the user id that loadAuthSource reads in fingerprint mode.
 */
public final class PushSourceLookup implements d_2 {

    public final PushAuthViewModel viewModel;

    public PushSourceLookup(PushAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object d(Object userId) {
        PushAuthViewModel vm = viewModel;
        return OtpRepository.getInstance(vm.getApplication())
                .observeInstanceByUser((String) userId)
                .p();
    }

}
