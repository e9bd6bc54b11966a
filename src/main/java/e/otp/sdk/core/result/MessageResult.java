/*
 * Holds what building a message returned: a code alone, a code with the exception behind it, or a
 * code with the built TokenMessage, with the unset field left null.
 */
package e.otp.sdk.core.result;

import e.otp.sdk.core.model.TokenMessage;

/** A built message; code 0 is success. */
public class MessageResult {
    public final int code;
    public Exception error;
    public TokenMessage message;

    public MessageResult(int code) {
        this.code = code;
    }

    public MessageResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }

    public MessageResult(int code, TokenMessage message) {
        this.code = code;
        this.message = message;
    }
}
