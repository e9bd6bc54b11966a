package app.activation.view;

import f.a.t;
import com.google.android.gms.tasks.OnSuccessListener;

public final class TokenSuccessListener implements OnSuccessListener {
    public final t emitter;

    public TokenSuccessListener(t emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to String, so the task must produce a String token.
        t emitter = this.emitter;
        String token = (String) result;
        ((f.a.b0.e.e.a_2.a_3) emitter).c(token);
    }
}
