package app.crypto.cipher;

/**
 * The outcome of a CipherHelper call: status 0 with its data, or a negative error code.
 */
public final class CryptoResult {
  public final int status;
  public final byte[] data;

  public CryptoResult(int status) {
    this(status, null);
  }

  public CryptoResult(int status, byte[] data) {
    this.status = status;
    this.data = data;
  }
}
