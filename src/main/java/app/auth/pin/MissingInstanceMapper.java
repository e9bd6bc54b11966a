package app.auth.pin;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import app.error3.UnknownErrorException;

import it.rensarex.networklayer.model.VerifyApplication;

/**
 * Error mapper: an UnknownErrorException becomes a VerifyApplication marked isEmpty, which
 * VerifyResponseFunction answers with TRUE without storing anything. Every other error is
 * re-emitted unchanged.
 */
public final class MissingInstanceMapper implements Function {

    public static final MissingInstanceMapper INSTANCE = new MissingInstanceMapper();

    @Override
    public final Object apply(Object o) {
        Throwable throwable = (Throwable) o;
        if (throwable instanceof UnknownErrorException) {
            VerifyApplication verifyApplication = new VerifyApplication();
            verifyApplication.isEmpty = true;
            return Observable.just(verifyApplication);
        } else {
            return Observable.error(throwable);
        }
    }
}
