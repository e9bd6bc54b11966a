package app.crypt;

import account.otp.AccountDeleter;
import account.otp.OtpManager;
import account.otp.WrapErrorMapper;

/** Maps an OtpManager to a Completable built from an AccountDeleter */
public final class EntityLoader implements f.a.a0.d_2<OtpManager, f.a.a_2> {
    public static final EntityLoader INSTANCE = new EntityLoader();

    @Override
    public f.a.a_2 d(OtpManager manager) {
        // Each call wraps a fresh AccountDeleter for the given manager; its errors go through
        // WrapErrorMapper.
        return f.a.a_2.h(new AccountDeleter(manager))
                .n(WrapErrorMapper.INSTANCE)
                .q(f.a.d0.a_2.c)
                .l(f.a.x.a.a_2.a())
                .m();
    }
}
