package app.activation.view;

import androidx.lifecycle.Observer;

import app.account.store.OtpRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs the submission when tokenResult changes: it loads the stored instances, runs
 * LoadUsersFunction on them, moves the result to the main thread and subscribes with
 * NavigateToMainAction for completion and OpenMainOnError for errors.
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
        // The subscription goes into the fragment's disposables so it can be cleared with the
        // fragment; observeOn keeps the activity start and finishFlow on the main thread.
        fragment.disposables.add(repository.observeInstances().flatMapCompletable(new LoadUsersFunction(fragment)).observeOn(AndroidSchedulers.mainThread()).subscribe(new NavigateToMainAction(fragment), new OpenMainOnError(fragment)));
    }
}
