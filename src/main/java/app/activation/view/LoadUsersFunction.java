package app.activation.view;

import app.account.store.TokenSource;

import java.util.List;

/**
 * Receives the record list from observeInstances and sends it, along with the stored token, to
 * UserInstancesSubmitter.
 */
public final class LoadUsersFunction implements f.a.a0.d_2 {

    public final ActivationFragment fragment;

    public LoadUsersFunction(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object d(Object arg) {
        ActivationFragment fragment = this.fragment;
        List records = (List) arg;
        return (new TokenSource(fragment.getContext()))
                .observeToken()
                .f(new UserInstancesSubmitter(fragment, records));
    }
}
