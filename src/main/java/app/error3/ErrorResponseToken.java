package app.error3;

import com.google.gson.reflect.TypeToken;

import it.rensarex.networklayer.response.RensaRexErrorResponse;

/**
 * Subclassing TypeToken captures RensaRexErrorResponse as the runtime type Gson parses error bodies
 * into.
 */
public class ErrorResponseToken extends TypeToken<RensaRexErrorResponse> {

    public ErrorResponseToken(ErrorMapper mapper) {}

}
