/*
 * Checked exception that keeps its text in a public field and returns it from getMessage, since
 * the superclass is constructed without a message.
 */
package app.exception;

public class MessageException extends Exception {

    public MessageException(String message) {
        this.message = message;
    }

    public String message;

    @Override
    public String getMessage() {
        return message;
    }
}
