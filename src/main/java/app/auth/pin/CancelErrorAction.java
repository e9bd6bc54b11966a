package app.auth.pin;

import android.os.OperationCanceledException;

/**
 * Callback to emit an error.
 */
public final class CancelErrorAction implements MessageDialog.DismissCallback {
    public final f.a.e0.a_2 emitter;

    public CancelErrorAction(f.a.e0.a_2 emitter) {
        this.emitter = emitter;
    }

    /**
     * Closing the dialog fails the emitter, so subscribers see a user cancel as an
     * OperationCanceledException.
     */
    @Override
    public void onDismissed() {
        emitter.onError(new OperationCanceledException());
    }
}
