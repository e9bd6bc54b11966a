package app.log;

import android.util.Log;

/**
* Log sink to be used in Android platforms. Logs data using Android
* logging facility.
*/
public final class TaggedLogSink implements LogSink {

  /**
  * Log tag.
  */
  public String tag = "AppLog";

  /**
  * Constructor. Sets tag to the given value.
  * @param t tag
  */
  public TaggedLogSink(final String t) {
    // Replaces the default tag with the argument as given, including null.
    this.tag = t;
  }

  /**
  * Write the log data to the log sink.
  * @param object to write.
  */
  @Override
  public final void write(final Object object) {
    // Log data using Android logging facility
    final String msg = object.toString();
    // Logs at info level; the object must be non-null because toString is called.
    Log.i(this.tag, msg);
  }
}
