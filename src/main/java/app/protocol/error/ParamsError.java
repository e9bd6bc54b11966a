/*
 * Adds a HandshakeParams value to the coded error; only the (int, HandshakeParams) constructor
 * sets it, and the other two leave params null.
 */
package app.protocol.error;

import app.protocol.model.HandshakeParams;

public class ParamsError extends CodedError {
  public HandshakeParams params;

  public ParamsError(int code) {
    super(code);
  }

  public ParamsError(int code, HandshakeParams params) {
    super(code);
    this.params = params;
  }

  public ParamsError(int code, Throwable cause) {
    super(code, cause);
  }
}
