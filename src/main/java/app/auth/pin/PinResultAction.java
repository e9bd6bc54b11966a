package app.auth.pin;

public final class PinResultAction implements f.a.v {

    public final PinDialog dialog;
    public final String pin;
    public final String result;

    public PinResultAction(PinDialog dialog, String pin, String result) {
        this.dialog = dialog;
        this.pin = pin;
        this.result = result;
    }

    @Override
    public final void a(f.a.t emitter) {
        // The PIN is saved to preferences before the result is emitted, so it is already stored
        // when subscribers get the result.
        dialog.repository.preferences.putValue("pin", pin, true);
        ((f.a.b0.e.e.a_2.a_3) emitter).c(result);
    }
}
