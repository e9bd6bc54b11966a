/*
 * Subscription logic behind retryWithPin's Flowable: it connects the dialog's dismiss and confirm
 * events to the subscriber's emitter and then shows the dialog.
 */
package app.auth.pin;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public final class PinDialogShower implements FlowableOnSubscribe {

    public final PinDialog dialog;

    public PinDialogShower(PinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        // Dismissal is routed to DismissCancelListener with the same emitter.
        dialog.dialog.setOnDismissListener(new DismissCancelListener(emitter));
        // Each confirm click runs onConfirmClicked, which emits the typed PIN when it is not
        // blank.
        dialog.binding.confirmButton.setOnClickListener(view1 -> PinDialog.onConfirmClicked(dialog, emitter, view1));
        // Both listeners are installed before show, so no early click or dismiss is missed.
        dialog.dialog.show();
    }
}
