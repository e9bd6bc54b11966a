package auth.result.error;

/**
 * Error of the notification client's settings, with its numeric code (-5450: the settings can't be read).
 */
public class ResultException extends RuntimeException {
    public final int code;

    public ResultException(int code, Throwable cause) {
        super("Result error " + code, cause);
        this.code = code;
    }
}
