/*
 * Single source that stores a PIN in the dialog's repository and then emits a fixed result string.
 */
package app.auth.pin;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PinResultAction implements SingleOnSubscribe {

    public final PinDialog dialog;
    public final String pin;
    public final String result;

    public PinResultAction(PinDialog dialog, String pin, String result) {
        this.dialog = dialog;
        this.pin = pin;
        this.result = result;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        // The PIN is stored before the result is emitted, so subscribers see the result only after
        // setPin has returned. If setPin throws, Single.create delivers the exception as an error.
        dialog.repository.setPin(pin);
        emitter.onSuccess(result);
    }
}
