package app.auth.pin;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Forwards the token string received on success to the emitter.
 */
public final class TokenSuccessListener implements OnSuccessListener {

    public final f.a.t emitter;

    public TokenSuccessListener(f.a.t emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object o) {
        String s = (String) o;
        ((f.a.b0.e.e.a_2.a_3) emitter).c(s);
    }
}
