package e.otp.sdk.core.result;

/** The token state after a PIN change, and the check detail when the old PIN was refused; code 0 is success. */
public class PinChangeResult {
    public final int code;
    public Exception error;
    public byte status;
    public byte[] state;
    public Object detail;

    public PinChangeResult(int code) {
        this.code = code;
    }

    public PinChangeResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }

    public PinChangeResult(int code, byte status, byte[] state) {
        this.code = code;
        this.status = status;
        this.state = state;
    }

    public PinChangeResult(int code, byte status, byte[] state, Object detail) {
        this(code, status, state);
        this.detail = detail;
    }
}
