package app.charset;

/**
* Abstract TextEncoder.
* Encoder implementations are provided as separate classes.
*/
public abstract class TextEncoder {

  /**
  * Encoder factory instance.
  */
  public static EncoderFactory factory = null;

  static {
    // Try to load an encoder factory instance
    try {
      // Any failure to load or create the factory leaves instance null, so callers must check
      // before use.
      factory = (EncoderFactory) Class.forName("e.b.b.a.c").newInstance();
    } catch (Exception e) { }
  }

  /**
  * Encode the character array.
  * @param chars character array
  * @return byte array representation of the input.
  */
  public abstract byte[] encode(final char[] chars);
}
