package app.url;

/**
* Exception class thrown in case of error.
*/
public final class UrlParseException extends Exception {

  /**
  * Descriptive message about this exception.
  */
  public String message = null;

  /**
  * Instantiate an exception.
  * @param m descriptive message
  */
  public UrlParseException(final String m) {
    // A null message falls back to default text, so getMessage never returns null.
    this.message = (m != null) ? m : "Error parsing URL string";
  }

  /**
  * Returns descriptive message.
  */
  @Override
  public final String getMessage() {
    return this.message;
  }
}
