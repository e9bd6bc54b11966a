/*
 * Emits the token returned by Firebase as the success value of FcmTokenSource's Single.
 */
package lorvodex;

import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.SingleEmitter;

public final class TokenSuccessListener implements OnSuccessListener<String> {

    public final SingleEmitter<String> emitter;

    public TokenSuccessListener(final SingleEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(final String s) {
        emitter.onSuccess(s);
    }

}
