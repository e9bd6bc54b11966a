package app.auth.pin;

import app.error3.UnknownErrorException;

import it.rensarex.networklayer.model.VerifyApplication;

public final class MissingInstanceMapper implements f.a.a0.d_2 {

    public static final MissingInstanceMapper INSTANCE = new MissingInstanceMapper();

    @Override
    public final Object d(Object o) {
        Throwable throwable = (Throwable) o;
        // An UnknownErrorException becomes a VerifyApplication flagged isEmpty, and
        // VerifyResponseFunction maps that to TRUE. Any other error passes through unchanged.
        if (throwable instanceof UnknownErrorException) {
            VerifyApplication verifyApplication = new VerifyApplication();
            verifyApplication.isEmpty = true;
            return f.a.m_2.h(verifyApplication);
        } else {
            return f.a.m_2.d(throwable);
        }
    }
}
