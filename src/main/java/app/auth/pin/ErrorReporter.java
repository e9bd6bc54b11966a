/*
 * Turns confirming the message dialog into an error on the held CompletableSubject, so its
 * subscribers get a GenericException instead of completion.
 */
package app.auth.pin;

import app.error2.GenericException;
import io.reactivex.subjects.CompletableSubject;

public final class ErrorReporter implements MessageDialog.ConfirmCallback {
    public final CompletableSubject observer;

    public ErrorReporter(final CompletableSubject observer) {
        this.observer = observer;
    }

    @Override
    public void onConfirm() {
        observer.onError(new GenericException());
    }
}
