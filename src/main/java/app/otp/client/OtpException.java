/*
 * Checked exception whose message comes from ErrorMessages; getCause returns the stored cause
 * field.
 */
package app.otp.client;

public class OtpException extends Exception {
    public Throwable cause;

    public OtpException(int code, String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
