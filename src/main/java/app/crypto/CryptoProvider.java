package app.crypto;

/**
* Interface implemented by cryptographic providers.
*/
public interface CryptoProvider {

  /**
  * Factory method for creating SlotConfig objects.
  * @return created SlotConfig
  */
  SlotConfig createRandom();

  /**
  * Factory method for creating message digests. The default implementation
  * supports only the SHA1 algorithm.
  * @param algo type of message digest algorithm
  * @return crypto message digest.
  */
  MessageDigester createDigest(int algo);

  /**
  * Factory method for creating Mac2 objects.
  * @return created Mac2
  */
  Mac2 createMac();

  /**
  * Factory method for creating ModeConfig objects.
  * @return created ModeConfig
  */
  ModeConfig createCipher();
}
