/*
 * Error-resume function used by setAlias in RensaRexService that turns any failure into a failed
 * Completable, reading the JSON error body of an HTTP error into RensaRexErrorResponse through
 * ServiceErrorResponseToken and Gson. HTTP errors become ErrorCodeException, and every other
 * throwable becomes UnknownErrorException without its original cause.
 */
package app.client;

import app.error3.ErrorCodeException;
import app.error3.UnknownErrorException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import it.rensarex.networklayer.response.RensaRexErrorResponse;

import retrofit2.HttpException;

public final class ServiceErrorMapper implements Function {

    public final RensaRexService service;

    public ServiceErrorMapper(RensaRexService service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        final Throwable throwable;
        final Completable source;
        throwable = (Throwable) t;
        if (throwable instanceof HttpException) {
            final HttpException exception;
            final ErrorCodeException codeException;
            exception = (HttpException) throwable;
            if (exception.response().errorBody() != null) {
                final Gson gson;
                RensaRexErrorResponse errorResponse;
                gson = new Gson();
                try {
                    // Reading the body consumes it, and an IOException while reading is not caught
                    // and leaves apply; malformed JSON is caught and treated like a missing body.
                    errorResponse = gson.fromJson(exception.response().errorBody().string(), new ServiceErrorResponseToken(service).getType());
                } catch (JsonParseException e) {
                    errorResponse = null;
                }
                if (errorResponse != null) {
                    // Code and message are joined into the text, so code 7 with message X gives 7:
                    // X, and the exception's numeric code field stays null.
                    codeException = new ErrorCodeException(String.format("%s: %s", errorResponse.getCodiceErrore(), errorResponse.getMessaggioErrore()));
                } else {
                    codeException = new ErrorCodeException(exception.response().message());
                }
            } else {
                codeException = new ErrorCodeException(exception.response().message());
            }
            source = Completable.error(codeException);
        } else {
            source = Completable.error(new UnknownErrorException());
        }
        return source;
    }

}
