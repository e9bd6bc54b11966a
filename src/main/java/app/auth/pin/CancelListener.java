/*
 * A confirm callback that fails a CompletableSubject with OperationCanceledException, so anything
 * waiting on the subject sees the confirmation as a cancellation.
 */
package app.auth.pin;

import android.os.OperationCanceledException;
import io.reactivex.subjects.CompletableSubject;

public final class CancelListener implements MessageDialog.ConfirmCallback {

    public final CompletableSubject emitter;

    public CancelListener(CompletableSubject emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onConfirm() {
        emitter.onError(new OperationCanceledException());
    }
}
