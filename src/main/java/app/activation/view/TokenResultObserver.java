package app.activation.view;

import androidx.lifecycle.Observer;

import app.account.store.OtpRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The emitted value is ignored. Every change to tokenResult starts a new subscription, held in the
 * fragment's disposables.
 */
public final class TokenResultObserver implements Observer {

    public final ActivationFragment fragment;

    public TokenResultObserver(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ActivationFragment fragment = this.fragment;
        OtpRepository repository = OtpRepository.getInstance(fragment.getContext());
        fragment.disposables.c(repository.observeInstances().f(new LoadUsersFunction(fragment)).l(AndroidSchedulers.mainThread()).o(new NavigateToMainAction(fragment), new OpenMainOnError(fragment)));
    }
}
