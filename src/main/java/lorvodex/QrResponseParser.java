/*
 * Parses the scanned QR JSON into EnrollmentState and emits the user code. It stores the contact
 * list and saves the enrollment JWT with a Bearer prefix.
 */
package lorvodex;

import com.google.gson.Gson;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import it.rensarex.networklayer.model.QRCodeResponse;

public final class QrResponseParser implements SingleOnSubscribe<String> {

    public final EnrollmentState state;

    public final String qrJson;

    public QrResponseParser(final EnrollmentState state, final String qrJson) {
        this.state = state;
        this.qrJson = qrJson;
    }

    @Override
    public void subscribe(final SingleEmitter<String> emitter) {
        // A Gson parse failure thrown here reaches the subscriber as an onError, because
        // Single.create catches exceptions thrown in subscribe.
        final QRCodeResponse response = new Gson().fromJson(qrJson, QRCodeResponse.class);
        state.contacts = response.getListaRecapiti();
        String jwt = response.getEnrollmentJwt();
        // For example, a token "abc" becomes "Bearer abc", while a null or empty token is stored
        // unchanged.
        if (jwt != null && !jwt.isEmpty()) {
            jwt = "Bearer " + jwt;
        }
        state.jwt = jwt;
        emitter.onSuccess(response.getCodiceUtente());
    }

}
