package app.homepage;

import app.auth.pin.AppUtils;

import f.a.a0.d_2;

import it.rensarex.identitel.MyApplication;

import java.util.List;

public final class UserListMapper implements d_2 {
    public final MyApplication application;

    public UserListMapper(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override // f.a.a0.d_2
    public final Object d(Object obj) {
        MyApplication myApplication = this.application;
        return AppUtils.getDeviceIdSecret(myApplication.database).l(ErrorToExceptionMapper.INSTANCE).i(new ListSearchFunction(myApplication, (List) obj));
    }
}
