package app.client;

import com.google.gson.reflect.TypeToken;

import it.rensarex.networklayer.response.RensaRexErrorResponse;

/**
 * Captures RensaRexErrorResponse as a runtime Type for ServiceErrorMapper's Gson parse.
 */
public class ServiceErrorResponseToken extends TypeToken<RensaRexErrorResponse> {

    public ServiceErrorResponseToken(RensaRexService service) {}

}
