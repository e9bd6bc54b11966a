package e.otp.sdk.core.util.codec;

/** A message codec failure with its code (-4213..-4230). */
public class CodecException extends Exception {
    public final int code;

    public CodecException(int code) {
        super("code " + code);
        this.code = code;
    }
}
