package app.account.store;

public final class InstanceStatusReporter implements f.a.o {
    public final OtpRepository store;
    public final int instanceId;

    public InstanceStatusReporter(app.account.store.OtpRepository store, int instanceId) {
        this.store = store;
        this.instanceId = instanceId;
    }

    @Override
    public final void a(f.a.n observableEmitter) {
        java.lang.Integer count = this.store.removeInstance(this.instanceId);
        ((f.a.b0.e.d.b_2.a_2) observableEmitter).b(count);
        ((f.a.b0.e.d.b_2.a_2) observableEmitter).a();
    }
}
