/*
 * Carries the result of completing an activation. One constructor records a bare code, one a code
 * with its cause, and one a success with status, token data, state bytes and the server reference;
 * whatever a constructor leaves out stays null or zero.
 */
package e.otp.sdk.core.result;

/** The activated token: its data and state bytes and the server reference; code 0 is success. */
public class ActivationCompleteResult {
    public final int code;
    public Exception error;
    public byte status;
    public byte[] tokenData;
    public byte[] stateBytes;
    public String reference;

    public ActivationCompleteResult(int code) {
        this.code = code;
    }

    public ActivationCompleteResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }

    public ActivationCompleteResult(int code, byte status, byte[] tokenData, byte[] stateBytes, String reference) {
        this.code = code;
        this.status = status;
        this.tokenData = tokenData;
        this.stateBytes = stateBytes;
        this.reference = reference;
    }
}
