package app.charset;

/**
* EncoderFactory.
*/
public abstract class EncoderFactory {

  /**
  * Return an encoder for the given encoding.
  * @param encoding given encoding
  * @return TextEncoder for the given encoding.
  */
  public abstract TextEncoder getEncoder(final String encoding);
}
