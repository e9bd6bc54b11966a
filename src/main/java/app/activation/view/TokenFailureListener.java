package app.activation.view;

import f.a.t;
import com.google.android.gms.tasks.OnFailureListener;

public final class TokenFailureListener implements OnFailureListener {

    public final t emitter;

    public TokenFailureListener(t emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onFailure(Exception exception) {
        // If the emitter call returns false, the exception goes to the fallback call below.
        if (!((f.a.b0.e.e.a_2.a_3) this.emitter).d(exception)) {
            e.g.a.a.d.d.h.b_2.T(exception);
        }
    }
}
