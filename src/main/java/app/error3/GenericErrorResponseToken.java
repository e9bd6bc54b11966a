package app.error3;

import com.google.gson.reflect.TypeToken;

import it.rensarex.networklayer.response.RensaRexErrorResponse;

/**
 * Captures RensaRexErrorResponse as a runtime Type for GenericErrorMapper's Gson parse.
 */
public class GenericErrorResponseToken extends TypeToken<RensaRexErrorResponse> {

    public GenericErrorResponseToken(GenericErrorMapper mapper) {}

}
