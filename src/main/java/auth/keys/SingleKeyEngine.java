/*
 * Handles accounts with one stored key, UDK_. deriveKeys combines it with the device key into PDK_
 * in the shared params. buildRequest feeds the params to OcraHotp, and rotateKeys re-masks PDK_
 * with a new key; both remove PDK_ afterwards. refreshKeys re-masks UDK_ directly.
 */
package auth.keys;

import app.crypto.Hex;
import app.otp.client.OtpException;
import app.otp.client.ProtocolResponse;
import auth.params.SingleKeyParams;
import ocra.otp.OcraHotp;

import java.util.Hashtable;

public class SingleKeyEngine extends KeyEngine {

    public SingleKeyParams params;

    public SingleKeyEngine(SingleKeyParams params) {
        this.params = params;
    }

    @Override
    public String buildRequest(byte[] drk, Hashtable runtimeParams) throws OtpException {
        this.deriveKeys(drk);
        try {
            OcraHotp hotp = new OcraHotp(this.params);
            String response = hotp.computeOtp(runtimeParams);
            return response;
        } finally {
            this.params.values.remove("PDK_");
        }
    }

    @Override
    public final void refreshKeys(byte[] newDrk) {
        byte[] udk = Hex.fromHex((String) this.params.values.get("UDK_"));
        byte[] result = ProtocolResponse.xorWithDigestMask(udk, newDrk);
        this.params.setValue("UDK_", Hex.toHex(result));
    }

    @Override
    public final void rotateKeys(byte[] drk, byte[] newDrk) {
        // drk is applied first, then newDrk is applied over the derived PDK_ to give the new UDK_.
        this.deriveKeys(drk);
        byte[] pdk = Hex.fromHex((String) this.params.values.get("PDK_"));
        byte[] result = ProtocolResponse.xorWithDigestMask(pdk, newDrk);
        this.params.setValue("UDK_", Hex.toHex(result));
        this.params.values.remove("PDK_");
    }

    /**
     * Overwrites any existing PDK_; callers remove it once they are done.
     */
    public final void deriveKeys(byte[] drk) {
        byte[] udk = Hex.fromHex((String) this.params.values.get("UDK_"));
        byte[] result = ProtocolResponse.xorWithDigestMask(udk, drk);
        this.params.setValue("PDK_", Hex.toHex(result));
    }
}
