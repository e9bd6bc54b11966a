package app.activation.view;

import app.account.store.TokenSource;

import java.util.List;
import io.reactivex.functions.Function;

/**
 * Rx Function that receives the list of stored instance records, then chains TokenSource's token
 * stream into UserInstancesSubmitter, which gets the same records and each emitted token; the
 * result is a Completable for the caller to flatten.
 */
public final class LoadUsersFunction implements Function {

    public final ActivationFragment fragment;

    public LoadUsersFunction(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object arg) {
        ActivationFragment fragment = this.fragment;
        List records = (List) arg;
        return (new TokenSource(fragment.getContext()))
                .observeToken()
                .flatMapCompletable(new UserInstancesSubmitter(fragment, records));
    }
}
