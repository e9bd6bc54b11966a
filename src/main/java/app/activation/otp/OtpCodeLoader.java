/*
 * Last step of the activation chain: it wraps a CryptedUserIdSaver, built from the repository, the
 * instance index, the fragment's context and the decrypted string, in an Observable.
 */
package app.activation.otp;

import android.content.Context;

import app.account.store.CryptedUserIdSaver;
import app.account.store.OtpRepository;
import app.account.store.RegistrationManager;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class OtpCodeLoader implements Function {
    public final OtpCodeFragment fragment;
    public final OtpRepository codeRepository;
    public final RegistrationManager config;

    public OtpCodeLoader(OtpCodeFragment fragment, OtpRepository codeRepository, RegistrationManager config) {
        this.fragment = fragment;
        this.codeRepository = codeRepository;
        this.config = config;
    }

    @Override
    public Object apply(Object value) {
        Context context = this.fragment.getContext();
        // subscribeOn(Schedulers.io()) moves the saver's work off the thread that delivered the
        // decrypted value.
        return Observable.create(new CryptedUserIdSaver(this.codeRepository, this.config.instanceIndex, context, (String) value)).subscribeOn(Schedulers.io());
    }
}
