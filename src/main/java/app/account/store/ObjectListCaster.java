package app.account.store;

public final class ObjectListCaster implements f.a.a0.d_2 {
    public static final ObjectListCaster INSTANCE = new ObjectListCaster();

    @Override
    public final java.lang.Object d(java.lang.Object obj) {
        return (java.util.List) obj;
    }
}
