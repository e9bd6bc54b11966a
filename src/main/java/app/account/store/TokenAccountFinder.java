package app.account.store;

public final class TokenAccountFinder implements f.a.v {
    public final OtpRepository store;
    public final java.lang.String token;

    public TokenAccountFinder(app.account.store.OtpRepository store, java.lang.String token) {
        this.store = store;
        this.token = token;
    }

    @Override
    public final void a(f.a.t singleEmitter) {
        OtpRepository store = this.store;
        java.lang.String token = this.token;
        boolean found = false;
        for (app.account.model.AccountRecord accountRecord : store.listInstances()) {
            if (accountRecord.token != null && accountRecord.token.equals(token)) {
                found = true;
                ((f.a.b0.e.e.a_2.a_3) singleEmitter).c(accountRecord);
                break;
            }
        }
        if (!found) {
            app.account.store.error.AccountException exception =
                    new app.account.store.error.AccountException(app.account.store.error.ErrorCode.TOKEN_NOT_FOUND);
            if (!((f.a.b0.e.e.a_2.a_3) singleEmitter).d(exception)) {
                crypto.channel.SecureChannelUtils.onError(exception);
            }
        }
    }
}
