/*
 * Error-resume function for Completable streams that turns failures into ErrorCodeException or
 * UnknownErrorException. For an HTTP error it parses the JSON error body into
 * RensaRexErrorResponse through ErrorResponseToken, keeping the server message as the text and the
 * server code in the code field, where SessionErrorMapper can inspect it.
 */
package app.error3;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import it.rensarex.networklayer.response.RensaRexErrorResponse;

import retrofit2.HttpException;

public class ErrorMapper implements Function {
    @Override
    public Object apply(Object t) throws Exception {
        final Throwable throwable = (Throwable) t;
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            final ErrorCodeException codeException;
            if (exception.response().errorBody() != null) {
                final Gson gson = new Gson();
                RensaRexErrorResponse errorResponse;
                try {
                    // Reading the body consumes it and may throw IOException, which escapes apply;
                    // only JSON parse failures fall back.
                    errorResponse = gson.fromJson(exception.response().errorBody().string(), new ErrorResponseToken(this).getType());
                } catch (JsonParseException e) {
                    errorResponse = null;
                }
                // A body that is missing, malformed or parses to null falls back to the HTTP
                // status message, and code stays null.
                codeException = errorResponse != null
                        ? new ErrorCodeException(errorResponse.getMessaggioErrore(), errorResponse.getCodiceErrore())
                        : new ErrorCodeException(exception.response().message());
            } else {
                codeException = new ErrorCodeException(exception.response().message());
            }
            return Completable.error(codeException);
        }
        return Completable.error(new UnknownErrorException());
    }
}
