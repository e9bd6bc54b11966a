package app.error;

/**
 * An engine status code with the text it produced (the OTP), the key format and the context
 * description; code 0 is success.
 */
public class TextException extends Exception {
    public final int code;
    public byte format;
    public String context;
    public int extraCode;
    public String text;

    public TextException(int code) {
        this(code, (Exception) null);
    }

    public TextException(int code, Exception cause) {
        super("code " + code, cause);
        this.code = code;
    }

    public TextException(int code, byte format, String context, int extraCode, String text) {
        this(code);
        this.format = format;
        this.context = context;
        this.extraCode = extraCode;
        this.text = text;
    }
}
