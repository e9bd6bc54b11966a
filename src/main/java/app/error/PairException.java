package app.error;

/**
 * An engine status code with the two strings a code computation produced (first the code, second
 * the rest), the key format and the context description; code 0 is success.
 */
public class PairException extends Exception {
    public final int code;
    public byte format;
    public String context;
    public int extraCode;
    public String first;
    public String second;

    public PairException(int code) {
        this(code, (Exception) null);
    }

    public PairException(int code, Exception cause) {
        super("code " + code, cause);
        this.code = code;
    }

    public PairException(int code, byte format, String context, int extraCode, String first, String second) {
        this(code);
        this.format = format;
        this.context = context;
        this.extraCode = extraCode;
        this.first = first;
        this.second = second;
    }
}
