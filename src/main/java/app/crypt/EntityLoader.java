/*
 * Turns an OtpManager into a Completable that runs the AccountDeleter work on the IO scheduler and
 * reports back on the main thread.
 */
package app.crypt;

import account.otp.AccountDeleter;
import account.otp.OtpManager;
import account.otp.WrapErrorMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/** Maps an OtpManager to a Completable built from an AccountDeleter */
public final class EntityLoader implements Function<OtpManager, Completable> {
    public static final EntityLoader INSTANCE = new EntityLoader();

    @Override
    public Completable apply(OtpManager manager) {
        // onErrorComplete comes last, so any error, including one rewrapped by WrapErrorMapper,
        // ends as a normal completion.
        return Completable.create(new AccountDeleter(manager))
                .onErrorResumeNext(WrapErrorMapper.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete();
    }
}
