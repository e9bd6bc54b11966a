/*
 * Holds what verifying a message returned: a code alone, a code with its cause, or a code with the
 * payload string, leaving the other field null.
 */
package e.otp.sdk.core.result;

/** The payload of a verified message; code 0 is success. */
public class VerifyResult {
    public final int code;
    public Exception error;
    public String payload;

    public VerifyResult(int code) {
        this.code = code;
    }

    public VerifyResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }

    public VerifyResult(int code, String payload) {
        this.code = code;
        this.payload = payload;
    }
}
