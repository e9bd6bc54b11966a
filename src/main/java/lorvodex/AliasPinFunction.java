/*
 * Provisions an OTP alias protected by a newly drawn PIN. Each apply call draws a new PIN and
 * opens the "AliasPin" store on the OtpManager's database. AliasFetcher then registers the PIN,
 * and the account is signed with the three constructor strings and that same PIN.
 * ProvisionErrorMapper remaps errors raised up to and including the signing step, and
 * PlainSignMapper turns the signed result into the final Single.
 */
package lorvodex;

import account.otp.AliasFetcher;
import account.otp.OtpManager;
import account.otp.PlainSignMapper;
import account.otp.ProvisionErrorMapper;
import account.otp.SignAccountSource;
import app.crypt.store.CryptStore;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.Random;

public final class AliasPinFunction implements Function {

    public final String valueOne;

    public final String valueTwo;

    public final String valueThree;

    public AliasPinFunction(final String valueOne,
                            final String valueTwo,
                            final String valueThree) {
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
    }

    @Override
    public Object apply(final Object o) {
        final String value1 = valueOne;
        final String value2 = valueTwo;
        final String value3 = valueThree;
        final OtpManager otpManager = (OtpManager) o;
        // Random 32-character alphanumeric PIN.
        final Random random = new SecureRandom();
        // 26 upper-case letters, 26 lower-case letters and 10 digits make 62 symbols, so 32 draws
        // from SecureRandom give 62^32 possible PINs.
        final char[] alphabet = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase() + "0123456789")
                .toCharArray();
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            builder.append(alphabet[random.nextInt(alphabet.length)]);
        }
        final String pin = builder.toString();
        return CryptStore.create("AliasPin", 4, otpManager.database)
                .flatMapCompletable(new AliasFetcher(pin))
                .andThen(Single.create(new SignAccountSource(otpManager, value1, value2, value3, pin)))
                .onErrorResumeNext(ProvisionErrorMapper.INSTANCE)
                .flatMap(new PlainSignMapper(otpManager))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
