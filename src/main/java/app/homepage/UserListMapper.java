/*
 * Middle stage of loadUserDetails. It receives the collected instance-id list, reads the device-id
 * secret from the database and resolves failures through ErrorToExceptionMapper. It then hands the
 * id and the list to ListSearchFunction.
 */
package app.homepage;

import app.auth.pin.AppUtils;

import io.reactivex.functions.Function;

import it.rensarex.identitel.MyApplication;

import java.util.List;

public final class UserListMapper implements Function {
    public final MyApplication application;

    public UserListMapper(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override // Function
    public final Object apply(Object obj) {
        MyApplication myApplication = this.application;
        return AppUtils.getDeviceIdSecret(myApplication.database).onErrorResumeNext(ErrorToExceptionMapper.INSTANCE).flatMapObservable(new ListSearchFunction(myApplication, (List) obj));
    }
}
