package app.account.store;

public final class AccountNamePrefixMatcher implements f.a.a0.e_2 {
    public final java.lang.String prefix;

    public AccountNamePrefixMatcher(java.lang.String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean a(java.lang.Object obj) {
        return ((app.account.model.AccountRecord) obj).userId.startsWith(this.prefix);
    }
}
