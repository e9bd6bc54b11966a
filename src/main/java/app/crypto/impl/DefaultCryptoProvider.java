package app.crypto.impl;

import app.crypto.CryptoProvider;
import app.crypto.Mac2;
import app.crypto.MessageDigester;
import app.crypto.ModeConfig;
import app.crypto.SlotConfig;

/**
* Default crypto provider.
*/
public final class DefaultCryptoProvider implements CryptoProvider {

  /**
  * Factory method for creating SlotConfig objects.
  * @return created SlotConfig
  */
  @Override
  public final SlotConfig createRandom() {
    // Each factory call returns a new object; nothing is shared or cached between calls.
    return new SlotConfig();
  }

  /**
  * Factory method for creating message digests. This default implementation
  * supports only the SHA1 hash.
  * @param algo message digest algorithm
  * @return crypto message digest.
  */
  @Override
  public final MessageDigester createDigest(final int algo) {
    // Throws a RuntimeException for any algo other than 1, since MessageDigester supports only
    // SHA-1.
    return new MessageDigester(algo);
  }

  /**
  * Factory method for creating Mac2 objects.
  * @return created Mac2
  */
  @Override
  public final Mac2 createMac() {
    return new Mac2();
  }

  /**
  * Factory method for creating ModeConfig objects.
  * @return created ModeConfig
  */
  @Override
  public final ModeConfig createCipher() {
    return new ModeConfig();
  }
}
