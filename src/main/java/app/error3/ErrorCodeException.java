/*
 * Checked exception carrying a server error text and an optional numeric code; the one-argument
 * constructor leaves code null.
 */
package app.error3;

public class ErrorCodeException extends Exception {

    public Long code;

    public ErrorCodeException(final String message) {
        super(message);
    }

    public ErrorCodeException(final String message, final Long code) {
        super(message);
        this.code = code;
    }
}
