/*
 * RxJava source that removes one instance slot through OtpRepository.removeInstance, emits the
 * Integer that call returns, then completes.
 */
package app.account.store;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class InstanceStatusReporter implements ObservableOnSubscribe {
    public final OtpRepository store;
    public final int instanceId;

    public InstanceStatusReporter(app.account.store.OtpRepository store, int instanceId) {
        this.store = store;
        this.instanceId = instanceId;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) throws Exception {
        // There is no catch here, so an exception from removeInstance leaves subscribe and
        // Observable.create delivers it to onError unchanged.
        java.lang.Integer count = this.store.removeInstance(this.instanceId);
        observableEmitter.onNext(count);
        observableEmitter.onComplete();
    }
}
