/*
 * Maps an entered PIN to a Single. When enabled, it verifies the PIN against the repository's
 * instances before producing the result; otherwise the PIN passes through unchanged.
 */
package app.auth.pin;

import app.util.Outcome;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class ConditionalRequestFunction implements Function {

    public final PinDialog session;
    public final boolean enabled;
    public final int position;
    public final String token;

    public ConditionalRequestFunction(PinDialog session, boolean enabled, int position, String token) {
        this.session = session;
        this.enabled = enabled;
        this.position = position;
        this.token = token;
    }

    @Override
    public final Object apply(Object o) {
        String pin = (String) o;
        if (enabled) {
            // An empty Outcome is posted first; postValue lets this run off the main thread.
            session.resultLiveData.postValue(Outcome.empty());

            return session.repository.observeInstances()
                                     .flatMapCompletable(new VerifyOtpFunction(position, pin))
                                     .andThen(Single.create(new PinResultAction(session, token, pin)));
        } else {
            // When disabled there is no verification, and the PIN itself is emitted.
            return Single.just(pin);
        }
    }
}
