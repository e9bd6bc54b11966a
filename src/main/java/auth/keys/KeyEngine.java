/*
 * Contract for key engines: build a response from a device key and runtime values, and re-mask or
 * rotate the stored keys.
 */
package auth.keys;

import app.otp.client.OtpException;

import java.util.Hashtable;

public abstract class KeyEngine {
    public abstract String buildRequest(byte[] drk, Hashtable runtimeParams) throws OtpException;

    public abstract void refreshKeys(byte[] newDrk);

    public abstract void rotateKeys(byte[] drk, byte[] newDrk);
}
