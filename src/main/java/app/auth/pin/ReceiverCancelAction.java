package app.auth.pin;

import it.rensarex.identitel.util.PushCanceledBroadcastReceiver;

/**
 * Same body as ReceiverErrorAction, so the receiver's disposable gets the same call on either
 * outcome.
 */
public final class ReceiverCancelAction implements f.a.a0.a_2 {

    public final PushCanceledBroadcastReceiver receiver;

    public ReceiverCancelAction(PushCanceledBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.disposable.f();
    }
}
