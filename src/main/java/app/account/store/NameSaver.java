package app.account.store;

public final class NameSaver implements f.a.o {
    public final OtpRepository store;
    public final int instanceId;
    public final java.lang.String name;

    public NameSaver(app.account.store.OtpRepository store, int instanceId, java.lang.String name) {
        this.store = store;
        this.instanceId = instanceId;
        this.name = name;
    }

    @Override
    public final void a(f.a.n observableEmitter) {
        OtpRepository store = this.store;
        int instanceId = this.instanceId;
        java.lang.String name = this.name;

        store.storage.putString(app.auth.pin.AppUtils.formatWithLocale("instance%dname", instanceId), name, true);
        ((f.a.b0.e.d.b_2.a_2) observableEmitter).b(name);
        ((f.a.b0.e.d.b_2.a_2) observableEmitter).a();
    }
}
