/*
 * Performs the same conversion as ErrorMapper but returns the failure as Single.error, so it can
 * resume any Single whatever its element type. An HTTP error with a parsable JSON body becomes
 * ErrorCodeException with the server's message and code, an unparsable or missing body gives the
 * HTTP status message with a null code, and any non-HTTP throwable becomes UnknownErrorException.
 */
package app.error3;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import it.rensarex.networklayer.response.RensaRexErrorResponse;

import retrofit2.HttpException;

public class GenericErrorMapper<T> implements Function {
    @Override
    public Object apply(Object t) throws Exception {
        final Throwable throwable = (Throwable) t;
        if (throwable instanceof HttpException) {
            final HttpException exception = (HttpException) throwable;
            final ErrorCodeException codeException;
            if (exception.response().errorBody() != null) {
                final Gson gson = new Gson();
                RensaRexErrorResponse errorResponse;
                try {
                    // The error body can be read only once, and an IOException while reading
                    // propagates out of apply instead of falling back.
                    errorResponse = gson.fromJson(exception.response().errorBody().string(), new GenericErrorResponseToken(this).getType());
                } catch (JsonParseException e) {
                    errorResponse = null;
                }
                codeException = errorResponse != null
                        ? new ErrorCodeException(errorResponse.getMessaggioErrore(), errorResponse.getCodiceErrore())
                        : new ErrorCodeException(exception.response().message());
            } else {
                codeException = new ErrorCodeException(exception.response().message());
            }
            return Single.error(codeException);
        }
        return Single.error(new UnknownErrorException());
    }
}
