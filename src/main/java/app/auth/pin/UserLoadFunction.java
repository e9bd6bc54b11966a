package app.auth.pin;

import it.rensarex.identitel.MyApplication;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;

public final class UserLoadFunction implements f.a.a0.d_2 {
    public final MyApplication application;

    public UserLoadFunction(MyApplication application) {
        this.application = application;
    }

    /**
     * Input must be an AccountRecord. The chain combines the stored user id secret, the token
     * check for this record, the server verification of its encrypted user code and instance id,
     * and the stored entry at its instanceIndex.
     */
    @Override
    public final Object d(Object o) {
        final AccountRecord record = (AccountRecord) o;

        return new f.a.b0.e.d.n<>(new f.a.b0.e.e.k_2<>(AppUtils.getUserIdSecret(application.database),
                null, "NO USER ID 404")
                .h(new TokenMatchMapper(record, application))
                .f(MyApplication.apiConfig
                        .verifyInstance(record.encryptedUserCode, record.tokenInstanceId)
                        .f(OtpRepository.getInstance(application)
                                .observeInstanceIndex(record.instanceIndex))
                ));
    }
}
