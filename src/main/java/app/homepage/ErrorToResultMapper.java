package app.homepage;

import f.a.a0.d_2;
import f.a.m_2;

import app.error3.AuthSessionException;
import crypto.channel.SecureChannelUtils;

import it.rensarex.identitel.MyApplication;

public final class ErrorToResultMapper implements d_2 {
    public final MyApplication application;

    public ErrorToResultMapper(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override // f.a.a0.d_2
    public final Object d(Object obj) {
        MyApplication myApplication = this.application;
        Throwable th = (Throwable) obj;
        if (th instanceof AuthSessionException) {
            return SecureChannelUtils.fetchConfig(myApplication).f(m_2.d(th));
        }
        return m_2.d(th);
    }
}
