/*
 * Error consumer that disposes a PushCanceledBroadcastReceiver's subscription when that stream
 * fails.
 */
package app.auth.pin;

import it.rensarex.identitel.util.PushCanceledBroadcastReceiver;
import io.reactivex.functions.Consumer;

public final class ReceiverErrorAction implements Consumer {

    public final PushCanceledBroadcastReceiver receiver;

    public ReceiverErrorAction(PushCanceledBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void accept(Object throwable) {
        // The throwable is ignored; disposing the subscription is the only effect.
        receiver.disposable.dispose();
    }
}
