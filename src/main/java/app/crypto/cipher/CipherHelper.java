package app.crypto.cipher;
import d.a.a.b.q.d_2;
import d.a.a.b.q.e_2;

// Block cipher helpers built from a selectable engine, chaining mode, key and IV.
public final class CipherHelper {
  // placeholder key bytes
  public static final byte[] keyA = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
  public static final byte[] keyB = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
  public static final byte[] keyC = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
  public static final byte[] keyD = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
  public static final byte[] ivPart1 = new byte[] { 45, -111, 107, -120, -61, 36, -5, -36 };
  public static final byte[] ivPart2 = new byte[] { 1, -110, -76, -72, 85, 87, 53, -126 };

  public static byte[] transform(
      boolean mode, byte cipher, byte padding, byte[] key, byte[] iv, byte[] input)
      throws CipherException {
    d.a.a.b.a_2 block;
    if (cipher != 1) {
      block = (cipher != 2) ? new d.a.a.b.l.a_2() : new d.a.a.b.l.c_2();
    } else {
      block = new d.a.a.b.l.b_2();
    }

    d.a.a.b.a_2 padded;
    if (padding != 2) {
      if (padding != 3) {
        padded = (padding != 4) ? block : new d.a.a.b.p.c_2(block);
      } else {
        padded = new d.a.a.b.p.b_2(block, 8);
      }
    } else {
      padded = new d.a.a.b.p.a_2(block);
    }

    byte[] output;
    d_2 sk = null;
    d.a.a.b.c_2 cp = null;
    try {
      sk = new d_2(key);
      // The IV is only applied when the chaining mode is not 1
      if (iv != null && padding != 1) {
        cp = new e_2(sk, iv);
      } else {
        cp = sk;
      }

      output = new byte[input.length];
      d.a.a.b.b_2 buf = new d.a.a.b.b_2(padded);

      buf.c = mode;
      buf.c();
      buf.d.d(mode, cp);
      int processed = buf.b(input, 0, input.length, output, 0);

      try {
        buf.a(output, processed);
      } catch (Exception exc) {
        throw new CipherException(-4299, exc);
      }
    } finally {
      if (sk != null) {
        sk.a();
      }
    }
    return output;
  }

  public static CryptoResult decrypt( byte cipher, byte padding, byte[] key, byte[] iv, byte[] cipherText){
    int validation = validateParams(cipher, padding, key, iv, cipherText);
    if(validation != 0){
        return new CryptoResult(validation);
    }

    try {
      byte[] result = transform(false, cipher, padding, key, iv, cipherText);
      return new CryptoResult(validation, result);
    }catch (CipherException err){
      return new CryptoResult(err.S);
    }

  }
}
