package app.crypto.cipher;

/**
 * A failed cipher step; {@link #code} is the negative error code that callers report.
 */
public class CipherException extends Exception {
  public final int code;

  public CipherException(int code) {
    this.code = code;
  }

  public CipherException(int code, Throwable cause) {
    super(cause);
    this.code = code;
  }
}
