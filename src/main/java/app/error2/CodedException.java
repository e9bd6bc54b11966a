package app.error2;

/**
 * Code and message live in their own fields; since super() gets no message, getMessage() stays
 * null.
 */
public class CodedException extends Exception {

    final public int code;
    final public CharSequence message;

    public CodedException(int code, CharSequence message) {
        this.code = code;
        this.message = message;
    }
}
