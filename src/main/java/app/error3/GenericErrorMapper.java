package app.error3;

import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import it.rensarex.networklayer.response.RensaRexErrorResponse;

import retrofit2.HttpException;

/**
 * Single counterpart of ErrorMapper; non-HTTP failures lose their original cause and become
 * UnknownErrorException.
 */
public class GenericErrorMapper<T> implements Function {
    @Override
    public Object apply(Object t) throws Exception {
        final Throwable throwable = (Throwable) t;
        if (throwable instanceof HttpException) {
            final HttpException exception = (HttpException) throwable;
            final ErrorCodeException codeException;
            if (exception.response().errorBody() != null) {
                final Gson gson = new Gson();
                // Reading string() consumes the body; it cannot be parsed again later.
                final RensaRexErrorResponse errorResponse = gson.fromJson(exception.response().errorBody().string(), new GenericErrorResponseToken(this).getType());
                codeException = new ErrorCodeException(errorResponse.getMessaggioErrore(), errorResponse.getCodiceErrore());
            } else {
                // Code stays null here, so SessionErrorMapper passes this error through unchanged.
                codeException = new ErrorCodeException(exception.response().message());
            }
            return Single.error(codeException);
        }
        return Single.error(new UnknownErrorException());
    }
}
