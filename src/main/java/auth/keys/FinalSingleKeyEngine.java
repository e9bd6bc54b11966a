/*
 * Produces a time-based OCRA response for single-key accounts: it derives PDK_ from the device
 * key, computes with TimeBasedOcra over the same params, then drops PDK_ again.
 */
package auth.keys;

import app.otp.client.OtpException;
import auth.params.FinalSingleKeyParams;
import ocra.otp.TimeBasedOcra;

import java.util.Hashtable;

public final class FinalSingleKeyEngine extends SingleKeyEngine {

    /**
     * This refers to the same map object as the inherited params field, so the PDK_ written by
     * deriveKeys is seen here.
     */
    public FinalSingleKeyParams params4;

    public FinalSingleKeyEngine(FinalSingleKeyParams params) {
        super(params);
        this.params4 = params;
    }

    @Override
    public final String buildRequest(byte[] drk, Hashtable runtimeParams) throws OtpException {
        this.deriveKeys(drk);
        TimeBasedOcra otp = new TimeBasedOcra(this.params4);
        String response = otp.computeOtp(runtimeParams);
        this.params4.values.remove("PDK_");
        return response;
    }
}
