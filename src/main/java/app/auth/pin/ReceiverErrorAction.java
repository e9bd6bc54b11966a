package app.auth.pin;

import it.rensarex.identitel.util.PushCanceledBroadcastReceiver;

/**
 * Ignores the throwable and makes the same call on the receiver's disposable as
 * ReceiverCancelAction.
 */
public final class ReceiverErrorAction implements f.a.a0.c_2 {

    public final PushCanceledBroadcastReceiver receiver;

    public ReceiverErrorAction(PushCanceledBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void b(Object throwable) {
        receiver.disposable.f();
    }
}
