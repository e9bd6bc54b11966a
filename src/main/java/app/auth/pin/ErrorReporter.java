package app.auth.pin;

import app.error2.GenericException;

/**
 * Confirming the dialog always reports a new GenericException to the observer's onError.
 */
public final class ErrorReporter implements MessageDialog.ConfirmCallback {
    public final f.a.e0.a_2 observer;

    public ErrorReporter(final f.a.e0.a_2 observer) {
        this.observer = observer;
    }

    @Override
    public void onConfirm() {
        observer.onError(new GenericException());
    }
}
