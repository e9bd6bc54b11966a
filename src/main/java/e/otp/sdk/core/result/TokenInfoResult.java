package e.otp.sdk.core.result;

/** The serial, activation counter and entries of a stored token; code 0 is success. */
public class TokenInfoResult {
    public final int code;
    public Exception error;
    public String serial;
    public int activationCounter;
    public EntryInfo[] entries;

    public TokenInfoResult(int code) {
        this.code = code;
    }

    public TokenInfoResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }

    /** One code entry: keySize is the length of its time step in seconds. */
    public static class EntryInfo {
        public int keySize;
    }
}
