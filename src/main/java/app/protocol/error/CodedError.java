/*
 * Error value holding an integer code and, from the two-argument constructor, a causing Throwable.
 */
package app.protocol.error;

public class CodedError {
  public int code;

  public Throwable cause;

  public CodedError(int code) {
    this.code = code;
  }

  public CodedError(int code, Throwable cause) {
    this.code = code;
    this.cause = cause;
  }
}
