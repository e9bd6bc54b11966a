/*
 * Adds a text message to the coded error; only the (int, String) constructor sets it, and the
 * others leave it null.
 */
package app.protocol.error;

public class MessageError extends CodedError {
  public String message;

  public MessageError(int code) {
    super(code);
  }

  public MessageError(int code, String message) {
    super(code);
    this.message = message;
  }

  public MessageError(int code, Throwable cause) {
    super(code, cause);
  }
}
