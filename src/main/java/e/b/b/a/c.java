package e.b.b.a;

import app.charset.EncoderFactory;
import app.charset.TextEncoder;
import app.charset.Utf8Encoder;
import java.util.Hashtable;

/**
* Contains registered encoders. Loaded by name from {@code TextEncoder}.
*/
public class c extends EncoderFactory {

  /**
  * Map of registered encoders.
  */
  public Hashtable encoders = new Hashtable();

  /**
  * Constructor.
  */
  public c() {
    encoders.put("utf-8", new Utf8Encoder());
  }

  /**
  * Return default encoder for the given encoding.
  * @param encoding given encoding
  * @return encoder for the given encoding.
  */
  @Override
  public final TextEncoder getEncoder(final String encoding) {
    // Names are lowercased before lookup, so "UTF-8" finds the "utf-8" entry and keys must be
    // stored lowercase. A null name throws; unknown names return null.
    return ((TextEncoder) encoders.get(encoding.toLowerCase()));
  }
}
