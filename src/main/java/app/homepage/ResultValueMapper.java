package app.homepage;

import app.account.model.AccountRecord;

import f.a.a0.d_2;

public final class ResultValueMapper implements d_2 {
    public static final ResultValueMapper INSTANCE = new ResultValueMapper();

    @Override // f.a.a0.d_2
    public final Object d(Object obj) {
        return ((AccountRecord) obj).instanceId;
    }
}
