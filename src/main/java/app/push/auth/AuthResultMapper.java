package app.push.auth;

import f.a.a0.d_2;

import it.rensarex.networklayer.model.OperationDetail;

/**
 * Pairs the masked response with the operation detail fetched before signing.
 */
public final class AuthResultMapper implements d_2 {

    public final OperationDetail detail;

    public AuthResultMapper(OperationDetail operationDetail) {
        this.detail = operationDetail;
    }

    @Override
    public final Object d(Object token) {
        OperationDetail op = detail;
        String t = (String) token;
        return f.a.s.j(new PushAuthViewModel.AuthResult(op, t));
    }
}
