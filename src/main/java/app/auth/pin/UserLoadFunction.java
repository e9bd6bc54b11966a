/*
 * For one AccountRecord, builds a Completable that passes the stored user id secret to
 * TokenMatchMapper, deletes the record's remote instance, and then observes the record's local
 * instance index.
 */
package app.auth.pin;

import it.rensarex.identitel.MyApplication;

import app.account.model.AccountRecord;
import app.account.store.OtpRepository;
import io.reactivex.functions.Function;

public final class UserLoadFunction implements Function {
    public final MyApplication application;

    public UserLoadFunction(MyApplication application) {
        this.application = application;
    }

    @Override
    public final Object apply(Object o) {
        final AccountRecord record = (AccountRecord) o;

        // A failure reading the secret is replaced by a fixed placeholder string, so
        // TokenMatchMapper still runs; each later step starts only after the previous one
        // completes, and ignoreElements keeps only completion or error.
        return AppUtils.getUserIdSecret(application.database)
                .onErrorReturnItem("NO USER ID 404")
                .flatMapCompletable(new TokenMatchMapper(record, application))
                .andThen(MyApplication.apiConfig
                        .deleteInstance(record.encryptedUserCode, record.tokenInstanceId)
                        .andThen(OtpRepository.getInstance(application)
                                .observeInstanceIndex(record.instanceIndex))
                ).ignoreElements();
    }
}
