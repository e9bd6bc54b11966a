package app.account.store;

public final class AccountLabelFormatter implements f.a.a0.d_2 {
    public static final AccountLabelFormatter INSTANCE = new AccountLabelFormatter();

    @Override
    public final java.lang.Object d(java.lang.Object obj) {
        app.account.model.AccountRecord accountRecord = (app.account.model.AccountRecord) obj;
        return java.lang.String.format("%s:%s", accountRecord.name, accountRecord.userId);
    }
}
