/*
 * Last step of PushAuthorizeFlow: it pairs the OperationDetail fixed at construction with the
 * masked string emitted upstream and emits both as one AuthResult in a Single.
 */
package app.push.auth;

import io.reactivex.functions.Function;

import it.rensarex.networklayer.model.OperationDetail;
import io.reactivex.Single;

public final class AuthResultMapper implements Function {

    public final OperationDetail detail;

    public AuthResultMapper(OperationDetail operationDetail) {
        this.detail = operationDetail;
    }

    @Override
    public final Object apply(Object token) {
        OperationDetail op = detail;
        String t = (String) token;
        return Single.just(new PushAuthViewModel.AuthResult(op, t));
    }
}
