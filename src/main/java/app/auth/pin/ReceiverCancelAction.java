/*
 * Action that disposes a PushCanceledBroadcastReceiver's subscription when the stream it is
 * attached to ends.
 */
package app.auth.pin;

import it.rensarex.identitel.util.PushCanceledBroadcastReceiver;
import io.reactivex.functions.Action;

public final class ReceiverCancelAction implements Action {

    public final PushCanceledBroadcastReceiver receiver;

    public ReceiverCancelAction(PushCanceledBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // The receiver's disposable must already be assigned, or this call throws
        // NullPointerException.
        receiver.disposable.dispose();
    }
}
