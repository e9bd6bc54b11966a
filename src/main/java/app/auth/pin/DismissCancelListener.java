package app.auth.pin;

import android.content.DialogInterface;
import android.os.OperationCanceledException;

public final class DismissCancelListener implements DialogInterface.OnDismissListener {

    public final f.a.h_2 emitter;

    public DismissCancelListener(f.a.h_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        f.a.b0.e.b.b_2.a_2 createEmitter = (f.a.b0.e.b.b_2.a_2) this.emitter;
        // Dismissal only acts while g() is false and turns into OperationCanceledException. If c
        // does not accept it, it is handed to T.
        if (!createEmitter.g()) {
            OperationCanceledException cancel = new OperationCanceledException();
            if (!createEmitter.c(cancel)) {
                e.g.a.a.d.d.h.b_2.T(cancel);
            }
        }
    }
}
