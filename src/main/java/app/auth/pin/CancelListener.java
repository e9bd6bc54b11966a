package app.auth.pin;

import android.os.OperationCanceledException;

/**
 * Confirming the dialog fails the emitter with OperationCanceledException.
 */
public final class CancelListener implements MessageDialog.ConfirmCallback {

    public final f.a.e0.a_2 emitter;

    public CancelListener(f.a.e0.a_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onConfirm() {
        emitter.onError(new OperationCanceledException());
    }
}
