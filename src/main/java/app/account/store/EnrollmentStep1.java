package app.account.store;

import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;

/**
 * Fills owner.encryptedKey, owner.seed and owner.challenge from two library calls, then emits one
 * message and completes. Any failure becomes GENERIC_ERRROR.
 */
public final class EnrollmentStep1 implements f.a.o {
    public final RegistrationManager owner;
    public final String rawData;
    public final String serverData;

    public EnrollmentStep1(RegistrationManager owner, String rawData, String serverData) {
        this.owner = owner;
        this.rawData = rawData;
        this.serverData = serverData;
    }

    @Override
    public final void a(f.a.n emitter) throws AccountException {
        RegistrationManager registrationManager = this.owner;
        String rawData = this.rawData;
        String serverData = this.serverData;
        try {
            e.g.b.a.c.a_2 keyPair = e.g.a.a.d.d.h.b_2.y();
            // The assignment inside the argument list sets owner.encryptedKey before z runs, so
            // the field stays changed even if z throws.
            e.g.b.a.c.b_2 signature = e.g.a.a.d.d.h.b_2.z(registrationManager.encryptedKey = keyPair.a, keyPair.b, rawData, registrationManager.username, registrationManager.secret, serverData);
            registrationManager.seed = signature.a;
            registrationManager.challenge = signature.b;
            f.a.b0.e.d.b_2.a_2 observableEmitter = (f.a.b0.e.d.b_2.a_2) emitter;
            if (!observableEmitter.d()) {
                observableEmitter.b("enrollmentStep1 completed");
                observableEmitter.a();
            }
        } catch (Exception unused) {
            throw new AccountException(ErrorCode.GENERIC_ERRROR);
        }
    }
}
