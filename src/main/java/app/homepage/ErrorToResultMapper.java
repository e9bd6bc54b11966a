/*
 * Error-resume function for the user-detail Observable. Every error is emitted again, but an
 * AuthSessionException first triggers SecureChannelUtils.fetchConfig.
 */
package app.homepage;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import app.error3.AuthSessionException;
import crypto.channel.SecureChannelUtils;

import it.rensarex.identitel.MyApplication;

public final class ErrorToResultMapper implements Function {
    public final MyApplication application;

    public ErrorToResultMapper(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override // Function
    public final Object apply(Object obj) {
        MyApplication myApplication = this.application;
        Throwable th = (Throwable) obj;
        if (th instanceof AuthSessionException) {
            // andThen emits the original error only after fetchConfig completes. If fetchConfig
            // itself fails, that failure goes downstream in place of th.
            return SecureChannelUtils.fetchConfig(myApplication).andThen(Observable.error(th));
        }
        return Observable.error(th);
    }
}
