/*
 * Turns the dismissal of a message dialog into a failure: the subject ends with
 * OperationCanceledException, so its subscribers see a cancellation instead of completion.
 */
package app.auth.pin;

import android.os.OperationCanceledException;
import io.reactivex.subjects.CompletableSubject;

/**
 * Callback to emit an error.
 */
public final class CancelErrorAction implements MessageDialog.DismissCallback {
    public final CompletableSubject emitter;

    public CancelErrorAction(CompletableSubject emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onDismissed() {
        emitter.onError(new OperationCanceledException());
    }
}
