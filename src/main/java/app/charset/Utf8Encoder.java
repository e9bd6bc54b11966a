package app.charset;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
* UTF-8 encoder.
*/
public final class Utf8Encoder extends TextEncoder {

  /**
  * Charset used in encoding.
  */
  public Charset charset = Charset.forName("UTF-8");

  /**
  * Encode the character array.
  * @param chars character array
  * @return byte array representation of the input.
  */
  @Override
  public final byte[] encode(final char[] chars) {

    // Encode using UTF-8 encoding
    ByteBuffer bytes = charset.encode(CharBuffer.wrap(chars));

    // Wrap in the output
    byte[] result = new byte[bytes.remaining()];
    // The encoded buffer can be backed by a larger array, so copy exactly remaining() bytes rather
    // than taking the array.
    bytes.get(result);

    return result;
  }
}
