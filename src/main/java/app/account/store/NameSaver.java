/*
 * RxJava source that writes a name as given, with no SecureRequest step, under one slot's name
 * key, then emits that name and completes.
 */
package app.account.store;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class NameSaver implements ObservableOnSubscribe {
    public final OtpRepository store;
    public final int instanceId;
    public final java.lang.String name;

    public NameSaver(app.account.store.OtpRepository store, int instanceId, java.lang.String name) {
        this.store = store;
        this.instanceId = instanceId;
        this.name = name;
    }

    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        OtpRepository store = this.store;
        int instanceId = this.instanceId;
        java.lang.String name = this.name;

        // This write is not wrapped in a try, so any failure reaches onError as thrown rather than
        // as an AccountException.
        store.app.putString(app.auth.pin.AppUtils.formatWithLocale("instance%dname", instanceId), name, true);
        observableEmitter.onNext(name);
        observableEmitter.onComplete();
    }
}
