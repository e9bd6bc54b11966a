package app.crypto;

/**
* Holds the cryptographic provider.
*/
public final class CryptoProviderHolder {

  /**
  * Cryptographic provider.
  */
  public static CryptoProvider provider =
    new UnsupportedCryptoProvider();
}
