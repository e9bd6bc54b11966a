package app.account.store;

public final class ListCaster implements f.a.a0.d_2 {
    public static final ListCaster INSTANCE = new ListCaster();

    @Override
    public final java.lang.Object d(java.lang.Object obj) {
        return (java.util.List) obj;
    }
}
