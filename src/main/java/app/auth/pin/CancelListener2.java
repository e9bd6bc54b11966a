package app.auth.pin;

import android.os.OperationCanceledException;

/**
 * Dismissal fails the waiting source with OperationCanceledException instead of completing it.
 */
public final class CancelListener2 implements MessageDialog.DismissCallback {

    public final f.a.e0.a_2 emitter;

    public CancelListener2(f.a.e0.a_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onDismissed() {
        emitter.onError(new OperationCanceledException());
    }
}
