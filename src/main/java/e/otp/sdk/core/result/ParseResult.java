/*
 * Holds what parsing a message returned: a code alone, a code with its cause, or a code with the
 * parsed TokenMessage, leaving the other field null.
 */
package e.otp.sdk.core.result;

import e.otp.sdk.core.model.TokenMessage;

/** A parsed message; code 0 is success. */
public class ParseResult {
    public final int code;
    public Exception error;
    public TokenMessage message;

    public ParseResult(int code) {
        this.code = code;
    }

    public ParseResult(int code, Exception error) {
        this.code = code;
        this.error = error;
    }

    public ParseResult(int code, TokenMessage message) {
        this.code = code;
        this.message = message;
    }
}
