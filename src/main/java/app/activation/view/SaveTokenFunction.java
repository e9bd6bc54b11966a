package app.activation.view;

import androidx.fragment.app.Fragment;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * Rx Function that takes the push token from FirebaseTokenSource, passes every token except the
 * placeholder on to c.q.e_2.a_2.g with the fragment's context, and returns a Completable.
 */
public final class SaveTokenFunction implements Function {

    public final ActivationFragment fragment;

    public SaveTokenFunction(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object arg) {
        Fragment fragment = this.fragment;
        String token = (String) arg;
        // Only a real push token is stored
        if (!token.equals("NO TOKEN - HUAWEI DEVICE")) {
            c.q.e_2.a_2.g(fragment.getContext(), token);
        }

        // The method reference acts as a CompletableSource whose subscribe immediately completes
        // the observer, so the chain finishes as soon as this function returns.
        return (CompletableSource) CompletableObserver::onComplete;
    }
}
