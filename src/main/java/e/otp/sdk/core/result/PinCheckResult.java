package e.otp.sdk.core.result;

/** A PIN check: code 0 with the key it unlocks, or the code and its detail. */
public class PinCheckResult {
    public final int code;
    public Exception error;
    public Object detail;
    public byte[] key;

    public PinCheckResult(int code) {
        this.code = code;
    }

    public PinCheckResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }

    public PinCheckResult(int code, byte[] key, Object detail) {
        this.code = code;
        this.key = key;
        this.detail = detail;
    }
}
