/*
 * Dismiss callback that fails a CompletableSubject when its MessageDialog is dismissed.
 */
package app.auth.pin;

import android.os.OperationCanceledException;
import io.reactivex.subjects.CompletableSubject;

public final class CancelListener2 implements MessageDialog.DismissCallback {

    public final CompletableSubject emitter;

    public CancelListener2(CompletableSubject emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onDismissed() {
        // Only the first terminal event reaches the subject's subscribers, so a dismiss arriving
        // after the subject completed changes no outcome.
        emitter.onError(new OperationCanceledException());
    }
}
