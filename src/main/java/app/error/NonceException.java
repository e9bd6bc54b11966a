package app.error;

/**
 * An engine status code with the nonce a key derivation produced; code 0 is success.
 */
public class NonceException extends Exception {
    public final int code;
    public final int extraCode;
    public final byte[] nonce;

    public NonceException(int code) {
        this(code, 0, null);
    }

    public NonceException(int code, int extraCode, byte[] nonce) {
        super("code " + code);
        this.code = code;
        this.extraCode = extraCode;
        this.nonce = nonce;
    }
}
