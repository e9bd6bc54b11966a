package app.auth.pin;

/**
 * Dismissal and the confirm button are wired to the emitter before the dialog is shown.
 */
public final class PinDialogShower implements f.a.i_2 {

    public final PinDialog dialog;

    public PinDialogShower(PinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(f.a.h_2 emitter) {
        dialog.dialog.setOnDismissListener(new DismissCancelListener(emitter));
        dialog.binding.confirmButton.setOnClickListener(view1 -> PinDialog.onConfirmClicked(dialog, emitter, view1));
        dialog.dialog.show();
    }
}
