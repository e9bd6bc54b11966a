package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
* Message digest wrapper. Only type 1 (SHA-1) is supported.
*/
public class MessageDigester {

  /**
  * Underlying digest implementation.
  */
  public MessageDigest digest = null;

  /**
  * Constructor. Initalize MD implementations.
  * @param algo MD algorithm
  */
  public MessageDigester(final int algo) {
    // Only algo 1 selects SHA-1. Any other value, or a platform without SHA-1, leaves digest null
    // and throws below.
    if (algo == 1) {
      try {
        this.digest = MessageDigest.getInstance("SHA-1");
      } catch (NoSuchAlgorithmException nsae) { }
    }

    if (this.digest == null) {
      throw new RuntimeException("Digest type "
                                 + algo
                                 + " not supported");
    }
  }
}
