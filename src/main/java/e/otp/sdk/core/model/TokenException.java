package e.otp.sdk.core.model;

/** A token engine failure with its code (-4001..-4085). */
public class TokenException extends Exception {
    public final int code;

    public TokenException(int code) {
        super("code " + code);
        this.code = code;
    }
}
