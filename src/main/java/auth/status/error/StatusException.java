package auth.status.error;

/**
 * A failure of the encrypted store; {@link #code} is one of its negative error codes.
 */
public class StatusException extends RuntimeException {
    public final int code;

    public StatusException(int code) {
        this.code = code;
    }

    public StatusException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
