/*
 * Single source that builds a DeviceDnaCollector when subscribed. The shared LocationCollector is
 * thus created at subscription time with the stored context.
 */
package device.dna2;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class DeviceDnaSource implements SingleOnSubscribe {
    public final Context context;

    @Override
    public final void subscribe(SingleEmitter observableEmitter) {
        observableEmitter.onSuccess(new DeviceDnaCollector((Context) this.context));
    }

    public DeviceDnaSource(Context context) {
        this.context = context;
    }
}
