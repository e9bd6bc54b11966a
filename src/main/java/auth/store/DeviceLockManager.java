/*
 * Applies the device key to the stored keys in a params map. The key string from keyProvider is
 * UTF-8 encoded and combined through xorWithDigestMask with UDK_ for single-key params, or with
 * UDKA/UDKB for two-key params. The outcome is then logged.
 */
package auth.store;

import app.crypto.Hex;
import app.log.Logger;
import app.otp.client.ErrorMessages;
import app.otp.client.OtpException;
import app.otp.client.ProtocolResponse;
import auth.params.ParamMap;
import auth.params.PrimaryParams;
import auth.params.SingleKeyParams;

import java.io.UnsupportedEncodingException;

public final class DeviceLockManager {

    /**
     * The default provider throws from getKey, which surfaces as error 41 unless another provider
     * is assigned.
     */
    public KeyProvider keyProvider = new UnsupportedKeyProvider();

    public final void applyDeviceLock(ParamMap params) throws OtpException {
        byte[] drk;
        String message = null;
        // A null provider skips locking: the params stay unchanged and only a log line is written.
        if (this.keyProvider == null) {
            message = "DeviceLocking - No DeviceLock";
        } else {
            String value;
            try {
                value = this.keyProvider.getKey();
            } catch (Exception ex) {
                throw ErrorMessages.createWithCause(41, ex);
            }
            // A null key is reported as error 41, the same as a throwing provider.
            if (value == null) {
                throw ErrorMessages.create(41);
            }
            try {
                drk = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                throw ErrorMessages.create(45);
            }
            byte[] udka;
            byte[] udkb;
            // SingleKeyParams and PrimaryParams share only ParamMap, so at most one branch runs;
            // other ParamMap types pass through unchanged but still log success.
            if (params instanceof SingleKeyParams) {
                udka = Hex.fromHex((String) params.values.get("UDK_"));
                params.setValue("UDK_", Hex.toHex(ProtocolResponse.xorWithDigestMask(udka, drk)));
            }
            if (params instanceof PrimaryParams) {
                udka = Hex.fromHex((String) params.values.get("UDKA"));
                udkb = Hex.fromHex((String) params.values.get("UDKB"));
                udka = ProtocolResponse.xorWithDigestMask(udka, drk);
                udkb = ProtocolResponse.xorWithDigestMask(udkb, drk);
                params.setValue("UDKA", Hex.toHex(udka));
                params.setValue("UDKB", Hex.toHex(udkb));
            }
            message = "DeviceLocking - Locking/unlocking successful";
        }
        Logger.log(message);
    }
}
