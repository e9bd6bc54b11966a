package app.auth.pin;

import app.account.model.AccountRecord;

import it.rensarex.identitel.MyApplication;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class TokenMatchMapper implements f.a.a0.d_2 {
    public final AccountRecord settings;
    public final MyApplication application;

    @Override
    public Object d(Object o) {
        String uid = (String) o;
        // A null uid throws here. Only a uid equal to settings.username reaches the application
        // call.
        if (uid.equals(settings.username))
            return e.g.a.a.d.d.h.b_2.t(application).m();
        else
            return (f.a.e_2) f.a.c_2::a;
    }
}
