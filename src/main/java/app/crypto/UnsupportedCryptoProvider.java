package app.crypto;

/**
* Crypto provider whose methods all throw an unsupported method exception.
*/
public final class UnsupportedCryptoProvider implements CryptoProvider {

  /**
  * Creates an exception indicating that the method is not supported.
  * @return unsupported operation exception.
  */
  public static RuntimeException unsupportedException() {
    // Every factory method throws a new instance of this, so the holder's default provider fails
    // on first use until another provider is assigned.
    return new RuntimeException("ProxyCryptoProvider: Unsupported method");
  }

  /**
  * Unsupported operation.
  * @return SlotConfig.
  */
  @Override
  public final SlotConfig createRandom() {
    throw unsupportedException();
  }

  /**
  * Unsupported operation.
  * @param algo message digest algorithm
  * @return crypto message digest.
  */
  @Override
  public final MessageDigester createDigest(final int algo) {
    // Throws for every algo, including 1.
    throw unsupportedException();
  }

  /**
  * Unsupported operation.
  * @return Mac2.
  */
  @Override
  public final Mac2 createMac() {
    throw unsupportedException();
  }

  /**
  * Unsupported operation.
  * @return ModeConfig.
  */
  @Override
  public final ModeConfig createCipher() {
    throw unsupportedException();
  }
}
