package app.error2;

/**
 * Code and message live in their own fields; since super() gets no message, getMessage() stays
 * null. The engine's results use the same class: version is the text given with the code.
 */
public class CodedException extends Exception {

    final public int code;
    final public CharSequence message;
    final public String version;

    public CodedException(int code, CharSequence message) {
        this.code = code;
        this.message = message;
        this.version = message == null ? null : message.toString();
    }

    public CodedException(int code) {
        this(code, null);
    }

    public CodedException(Exception cause, int code) {
        this(code, null);
        initCause(cause);
    }
}
