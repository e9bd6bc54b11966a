/*
 * Challenge-response variant of the two-key engine: buildRequest derives PDKA/PDKB, lets
 * ChallengeResponse compute from the params and runtime values, then removes the derived keys; key
 * refresh and rotation are inherited.
 */
package auth.keys;

import app.otp.client.OtpException;
import auth.params.SecondaryParams;
import ocra.otp.ChallengeResponse;

import java.util.Hashtable;

public class SecondaryKeyEngine extends PrimaryKeyEngine {

    /**
     * This is the same object as the inherited params, so deriveKeys output is visible through it.
     */
    public SecondaryParams params2;

    public SecondaryKeyEngine(SecondaryParams params) {
        super(params);
        this.params2 = params;
    }

    @Override
    public String buildRequest(byte[] drk, Hashtable runtimeParams) throws OtpException {
        this.deriveKeys(drk);
        ChallengeResponse cr = new ChallengeResponse(this.params2);
        String response = cr.compute(runtimeParams);
        this.params2.values.remove("PDKA");
        this.params2.values.remove("PDKB");
        return response;
    }
}
