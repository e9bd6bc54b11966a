/*
 * Encrypts and decrypts with DES, triple DES or AES in ECB, CBC, CFB or counter (SIC) mode, and
 * also provides PBKDF2 key derivation, message digests, HMAC, random bytes, hex conversion and
 * weak-key checks. Public entry points return a CryptoResult that holds a numeric status, where 0
 * means success, plus data when the call succeeds. runCipher and decrypt first pass their
 * arguments through validateParams and call transform only when it returns 0; transform turns a
 * doFinal failure into a CipherException, whose code is carried back in the result. decryptString
 * chains parseHex, decrypt and UTF-8 decoding, using a key and IV assembled from the static byte
 * fields.
 */
package app.crypto.cipher;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.modes.SICBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

// Block cipher helpers built from a selectable engine, chaining mode, key and IV.
public final class CipherHelper {
  // placeholder key bytes
  public static final byte[] keyA = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
  /**
   * decryptString copies keyA through keyD, in that order, into bytes 0-7, 8-15, 16-23 and 24-31
   * of its 32-byte AES key.
   */
  public static final byte[] keyB = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
  public static final byte[] keyC = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
  public static final byte[] keyD = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
  /**
   * decryptString uses ivPart1 as the first half and ivPart2 as the second half of its 16-byte IV.
   */
  public static final byte[] ivPart1 = new byte[] { 45, -111, 107, -120, -61, 36, -5, -36 };
  public static final byte[] ivPart2 = new byte[] { 1, -110, -76, -72, 85, 87, 53, -126 };

  /**
   * The mode flag is passed straight to BufferedBlockCipher.init, so true encrypts and false
   * decrypts. The padding argument selects the chaining mode, not a padding scheme: no padding is
   * added or removed, so the output always has the input's length.
   */
  public static byte[] transform(
      boolean mode, byte cipher, byte padding, byte[] key, byte[] iv, byte[] input)
      throws CipherException {
    BlockCipher block;
    // Cipher code 1 selects DES and 2 selects triple DES. Any other value falls through to AES, so
    // this method relies on validateParams to reject unknown codes.
    if (cipher != 1) {
      block = (cipher != 2) ? new AESEngine() : new DESedeEngine();
    } else {
      block = new DESEngine();
    }

    BlockCipher padded;
    // Code 2 selects CBC, 3 selects CFB with an 8-bit feedback size, 4 selects counter mode, and
    // any other value (1 in practice) uses the bare engine, which is ECB.
    if (padding != 2) {
      if (padding != 3) {
        padded = (padding != 4) ? block : new SICBlockCipher(block);
      } else {
        padded = new CFBBlockCipher(block, 8);
      }
    } else {
      padded = new CBCBlockCipher(block);
    }

    byte[] output;
    KeyParameter sk = null;
    CipherParameters cp = null;
    try {
      sk = new KeyParameter(key);
      // The IV is only applied when the chaining mode is not 1
      if (iv != null && padding != 1) {
        cp = new ParametersWithIV(sk, iv);
      } else {
        cp = sk;
      }

      // The output is sized exactly to the input. For ECB and CBC this works only because
      // validateParams requires input lengths that are a multiple of the block size (8 for DES and
      // triple DES, 16 for AES).
      output = new byte[input.length];
      BufferedBlockCipher buf = new BufferedBlockCipher(padded);

      buf.init(mode, cp);
      int processed = buf.processBytes(input, 0, input.length, output, 0);

      try {
        // doFinal writes any remaining bytes after the processed prefix. Every exception it raises
        // is reported as status -4299.
        buf.doFinal(output, processed);
      } catch (Exception exc) {
        throw new CipherException(-4299, exc);
      }
    } finally {
      if (sk != null) {
        sk.getKey();
      }
    }
    return output;
  }

  /**
   * Performs the same validation as runCipher, then runs transform in decrypt direction. The
   * result carries the validation code (0 on success), the CipherException code, or the decrypted
   * bytes.
   */
  public static CryptoResult decrypt( byte cipher, byte padding, byte[] key, byte[] iv, byte[] cipherText){
    int validation = validateParams(cipher, padding, key, iv, cipherText);
    if(validation != 0){
        return new CryptoResult(validation);
    }

    try {
      byte[] result = transform(false, cipher, padding, key, iv, cipherText);
      return new CryptoResult(validation, result);
    }catch (CipherException err){
      return new CryptoResult(err.code);
    }

  }

  /** Decrypts key material sealed under a 16-byte key (AES, no chaining). */
  public static CryptoResult unwrap(byte[] key, byte[] data) {
    // Uses AES (3) with chaining mode 1, so no IV is applied. validateParams still accepts 16-,
    // 24- or 32-byte keys, and data must be a multiple of 16 bytes.
    return decrypt((byte) 3, (byte) 1, key, null, data);
  }

    /**
     * PBKDF2 密钥派生，PRF 为 HMAC（算法 3）。
     */
    public static CryptoResult deriveMask(byte kdf,
                                   byte[] password,
                                   byte[] salt,
                                   int iterations,
                                   int dkLen) {
        // The code only accepts kdf 3, and the PRF is always HMAC-SHA256. Checks run in the order
        // algorithm, password, salt, iterations, length, so the first failing one decides the
        // error code.
        if (kdf != 3) {
            return new CryptoResult(-4201);
        }
        if (password == null) {
            return new CryptoResult(-4210);
        }
        if (salt == null) {
            return new CryptoResult(-4211);
        }
        if (iterations <= 0) {
            return new CryptoResult(-4212);
        }
        if (dkLen == 0) {
            return new CryptoResult(-4209);
        }

        HMac mac = new HMac(new SHA256Digest());
        byte[] hmacOut = new byte[mac.getMacSize()];
        // This is ceiling division by the 32-byte HMAC-SHA256 output. For example, dkLen 40 gives
        // (40+31)/32 = 2 blocks, so 64 bytes are computed and the first 40 are returned.
        int numBlocks = (dkLen + hmacOut.length - 1) / hmacOut.length;
        byte[] U = new byte[4];
        byte[] derivedKey = new byte[numBlocks * hmacOut.length];

        for (int block = 1; block <= numBlocks; block++) {
            // 大端序块编号
            U[0] = (byte)(block >>> 24);
            U[1] = (byte)(block >>> 16);
            U[2] = (byte)(block >>> 8);
            U[3] = (byte)(block);

            byte[] T = new byte[hmacOut.length];
            int pos = (block - 1) * hmacOut.length;

            KeyParameter keyParam = null;
            try {
                keyParam = new KeyParameter(password);
                mac.init(keyParam);
                mac.update(salt, 0, salt.length);
                mac.update(U, 0, U.length);
                mac.doFinal(hmacOut, 0);
                System.arraycopy(hmacOut, 0, T, 0, T.length);

                // Each pass MACs the previous output and XORs it into T, so T ends as U1 ^ U2 ^
                // ... ^ Uc for c iterations. With iterations 1 the loop body never runs and T
                // equals U1.
                for (int i = 1; i < iterations; i++) {
                    mac.init(keyParam);
                    mac.update(hmacOut, 0, hmacOut.length);
                    mac.doFinal(hmacOut, 0);
                    for (int j = 0; j != T.length; j++) {
                        T[j] ^= hmacOut[j];
                    }
                }
            } finally {
                if (keyParam != null) {
                    keyParam.getKey();
                }
            }

            System.arraycopy(T, 0, derivedKey, pos, T.length);
        }

        // This truncates the whole-block buffer to the requested length, dropping the unused tail
        // of the last block.
        byte[] result = new byte[dkLen];
        System.arraycopy(derivedKey, 0, result, 0, dkLen);
        return new CryptoResult(0, result);
    }

    /**
     * 校验参数后执行加密运算。
     */
    public static CryptoResult runCipher(byte alg,
                                   byte mode,
                                   byte[] key,
                                   byte[] iv,
                                   byte[] input) {
        // alg and mode use the same codes as transform's cipher and padding parameters. Encryption
        // happens only when validateParams returns 0.
        int ret = validateParams(alg, mode, key, iv, input);
        if (ret != 0) return new CryptoResult(ret);

        try {
            byte[] result = transform(true, alg, mode, key, iv, input);
            return new CryptoResult(ret, result);
        } catch (CipherException e) {
            return new CryptoResult(e.code);
        }
    }

    
    /**
     * A new SecureRandom is created on every call. A zero or negative length returns -4209 without
     * allocating anything.
     */
    public static CryptoResult randomBytes(int length) {
        if (length <= 0) {
            return new CryptoResult(-4209);
        }
        byte[] buf = new byte[length];
        new SecureRandom().nextBytes(buf);
        return new CryptoResult(0, buf);
    }

    

    /**
     * 计算消息摘要。
     */
    public static CryptoResult digest(byte hashAlg, byte[] data) {
        // The null check runs before the algorithm check, so null data with a bad algorithm
        // reports -4205. Codes 1-4 map to MD5, SHA-1, SHA-256 and SHA-512, which give 16, 20, 32
        // and 64 bytes.
        if (data == null) {
            return new CryptoResult(-4205);
        }
        if (hashAlg != 1 && hashAlg != 2 && hashAlg != 3 && hashAlg != 4) {
            return new CryptoResult(-4201);
        }

        Digest digest;
        if (hashAlg == 2) {
            digest = new SHA1Digest();
        } else if (hashAlg == 3) {
            digest = new SHA256Digest();
        } else if (hashAlg == 4) {
            digest = new SHA512Digest();
        } else {
            digest = new MD5Digest();
        }

        byte[] output = new byte[digest.getDigestSize()];
        digest.update(data, 0, data.length);
        digest.doFinal(output, 0);
        return new CryptoResult(0, output);
    }

    

    /**
     * 计算 HMAC。
     */
    public static CryptoResult mac(byte macAlg, byte[] data, byte[] key) {
        if (data == null) {
            return new CryptoResult(-4205);
        }
        if (key == null) {
            return new CryptoResult(-4203);
        }

        // Only codes 2 (SHA-1) and 3 (SHA-256) are accepted. The algorithm is checked after the
        // data and key null checks. The output length equals the digest size, 20 or 32 bytes.
        Digest blockCipher;
        if (macAlg == 2) {
            blockCipher = new SHA1Digest();
        } else if (macAlg == 3) {
            blockCipher = new SHA256Digest();
        } else {
            return new CryptoResult(-4201);
        }

        HMac hmac = new HMac(blockCipher);
        KeyParameter keyParam = null;
        try {
            keyParam = new KeyParameter(key);
            hmac.init(keyParam);
            byte[] output = new byte[blockCipher.getDigestSize()];
            hmac.update(data, 0, data.length);
            hmac.doFinal(output, 0);
            return new CryptoResult(0, output);
        } finally {
            if (keyParam != null) {
                keyParam.getKey();
            }
        }
    }

    

    /**
     * 校验对称加解密参数，返回 0 表示通过，否则为错误码。
     */
    public static int validateParams(byte alg, byte mode,
                                      byte[] key, byte[] iv, byte[] input) {
        // The first failure wins, in this order: null key -4203, null input -4205, unknown
        // algorithm -4201, unknown mode -4202, wrong key length -4204, misaligned input -4206,
        // wrong IV length -4207, counter mode without an IV -4232.
        if (key == null) {
            return -4203;
        }
        if (input == null) {
            return -4205;
        }

        if (alg != 1 && alg != 2 && alg != 3) {
            return -4201;
        }
        if (mode != 1 && mode != 2
                && mode != 3 && mode != 4) {
            return -4202;
        }

        switch (alg) {
            case 1: // DES
                if (key.length != 8) return -4204;
                // CFB (3) and counter (4) are exempt from the length check because they process
                // partial blocks. For example, DES with CBC and a 12-byte input returns -4206.
                if (mode != 3 && mode != 4 && input.length % 8 != 0)
                    return -4206;
                // The IV length is checked only when an IV is given. CBC and CFB accept a null IV,
                // and only counter mode requires one (checked after the switch).
                if ((mode == 2 || mode == 4 || mode == 3)
                        && iv != null && iv.length != 8)
                    return -4207;
                break;
            case 2: // 3DES
                if (key.length != 16 && key.length != 24)
                    return -4204;
                if (mode != 3 && mode != 4 && input.length % 8 != 0)
                    return -4206;
                if ((mode == 2 || mode == 4 || mode == 3)
                        && iv != null && iv.length != 8)
                    return -4207;
                break;
            case 3: // AES
                if (key.length != 16 && key.length != 24 && key.length != 32)
                    return -4204;
                if (mode != 3 && mode != 4 && input.length % 16 != 0)
                    return -4206;
                if ((mode == 2 || mode == 4 || mode == 3)
                        && iv != null && iv.length != 16)
                    return -4207;
                break;
        }
        if (mode == 4 && iv == null) {
            return -4232;
        }
        return 0;
    }

    /**
     * 判断是否为弱密钥：全零、仅一个非 '0' 字符且位于首尾之一、或相邻字节差值恒定。
     */
    public static boolean isWeakKey(byte[] key) {
        if (isAllZero(key)) {
            return true;
        }

        // 0x30 is the character '0'. The XOR is true when exactly one end is '0'. If every other
        // byte is also '0', only that opposite end differs, so a key like "0001" counts as weak.
        boolean a = (key[0] == (byte) 0x30);
        boolean b = (key[key.length - 1] == (byte) 0x30);
        if (a ^ b) {
            int count = 0;
            for (int i = 0; i < key.length; i++) {
                if (key[i] == (byte) 0x30) {
                    count++;
                }
            }
            if (count == key.length - 1) {
                return true;
            }
        }

        // Differences use signed byte values. A key with a constant step, such as {1,2,3,4}
        // (differences all -1), counts as weak. A one-byte key has no differences and also returns
        // true.
        final int[] diffs = new int[key.length - 1];
        for (int i = 0; i < diffs.length; i++) {
            diffs[i] = key[i] - key[i + 1];
        }
        for (int i = 0; i < diffs.length - 1; i++) {
            if (diffs[i] != diffs[i + 1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 使用内置密钥和 IV 解密十六进制字符串，失败返回 null。
     */
    public static String decryptString(String hex) {
        byte[] k = new byte[32];
        System.arraycopy(keyA, 0, k, 0, keyA.length);
        System.arraycopy(keyB, 0, k, 8, keyB.length);
        System.arraycopy(keyC, 0, k, 16, keyC.length);
        System.arraycopy(keyD, 0, k, 24, keyD.length);

        byte[] iv = new byte[16];
        System.arraycopy(ivPart1, 0, iv, 0, ivPart1.length);
        System.arraycopy(ivPart2, 0, iv, 8, ivPart2.length);

        // Algorithm 3 with a 32-byte key is AES-256, and mode 4 is counter mode. A null hex string
        // makes parseHex return null, validation returns -4205, and this method then returns null.
        CryptoResult ret = decrypt((byte) 3, (byte) 4, k, iv, parseHex(hex));
        if (ret.status != 0) {
            return null;
        }
        try {
            return new String(ret.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 将 byte[] 转为大写 Hex 字符串（无分隔符，每字节两个字符）。
     * null 输入返回 null。
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            int value = data[i] & 0xFF;
            // toHexString yields one digit for values below 16, so a leading '0' is added. For
            // example, 0x0A becomes "a", then "0a", and finally "0A" after uppercasing.
            String s = Integer.toHexString(value);
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 将 Hex 字符串解析为 byte[]。
     * null 输入返回 null。
     * 奇数长度时忽略最后一个字符。
     * 支持大小写混合。
     */
    public static byte[] parseHex(String s) {
        if (s == null) {
            return null;
        }
        // Integer division drops a trailing odd character. For example, "ABC" decodes to the
        // single byte 0xAB.
        byte[] tmp = new byte[s.length() / 2];
        decodeHexInto(s, tmp, 0);
        return tmp;
    }

    /**
     * 将十六进制字符串解码并写入目标数组的指定偏移位置，避免中间分配。
     *
     * @param s      十六进制字符串（小写或大写）
     * @param dest   目标数组
     * @param offset 目标数组起始偏移
     * @return 写入的字节数
     * @throws ArrayIndexOutOfBoundsException 如果 dest 空间不足
     */
    public static int decodeHexInto(String s, byte[] dest, int offset) {
        int len = s.length();
        // Each pair becomes high*16+low. For example, "7f" gives 7 and 15, which is 0x7F = 127.
        // Writes start at dest[offset], and the return value is the number of bytes written.
        for (int i = 0; i < len / 2; ++i) {
            int high = hexDigitValue(s.charAt(2 * i));
            int low = hexDigitValue(s.charAt(2 * i + 1));
            dest[offset + i] = (byte) ((high << 4) + low);
        }
        return len / 2;
    }

    public static byte hexDigitValue(char c) {
        int value;
        // The order of these comparisons matters because 'a' > 'A' > '0'. Lowercase must be tested
        // first, then uppercase, and anything below 'A' is treated as a digit. For example, 'f'
        // gives 15, 'B' gives 11 and '9' gives 9.
        if (c >= 'a') { // 小写字母
            value = c - 'a' + 10;
        } else if (c >= 'A') { // 大写字母
            value = c - 'A' + 10;
        } else { // 数字
            value = c - '0';
        }
        return (byte) value;
    }


    

    public static boolean isAlphanumeric(String s) {
        // Null and empty strings count as alphanumeric. Only the ASCII ranges 0-9, A-Z and a-z are
        // accepted.
        if (isNullOrEmpty(s)) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!((c >= '0' && c <= '9')
                    || (c >= 'A' && c <= 'Z')
                    || (c >= 'a' && c <= 'z'))) {
                return false;
            }
        }
        return true;
    }

    
    public static boolean isHex(String s) {
        // Null and empty strings count as hex. An odd-length string passes this check, but
        // parseHex then ignores its last character.
        if (isNullOrEmpty(s)) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!((c >= '0' && c <= '9')
                    || (c >= 'A' && c <= 'F')
                    || (c >= 'a' && c <= 'f'))) {
                return false;
            }
        }
        return true;
    }

    

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    
    public static boolean isAllZero(byte[] data) {
        // Null and empty arrays count as all zero, which lets isWeakKey reject them before it
        // reads key[0].
        if (data == null || data.length == 0) {
            return true;
        }
        for (int i = 0; i < data.length; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * Overwrites the caller's array in place. A null array is ignored.
     */
    public static void wipe(byte[] data) {
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
        }
    }
}
