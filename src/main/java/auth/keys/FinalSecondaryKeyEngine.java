/*
 * Produces a response for the final secondary key variant: it reuses the inherited PDKA/PDKB
 * derivation, passes the params to VariantResponse, then strips the derived keys from the shared
 * map.
 */
package auth.keys;

import app.otp.client.OtpException;
import auth.params.FinalSecondaryParams;
import ocra.otp.VariantResponse;

import java.util.Hashtable;

public final class FinalSecondaryKeyEngine extends SecondaryKeyEngine {

    /**
     * This is the same object as the inherited params fields, so the keys that deriveKeys writes
     * are visible through it.
     */
    public FinalSecondaryParams params3;

    public FinalSecondaryKeyEngine(FinalSecondaryParams params) {
        super(params);
        this.params3 = params;
    }

    @Override
    public final String buildRequest(byte[] drk, Hashtable runtimeParams) throws OtpException {
        this.deriveKeys(drk);
        VariantResponse vr = new VariantResponse(this.params3);
        String response = vr.compute(runtimeParams);
        this.params3.values.remove("PDKA");
        this.params3.values.remove("PDKB");
        return response;
    }
}
