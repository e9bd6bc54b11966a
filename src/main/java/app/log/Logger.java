package app.log;

/**
* Logging utility class. Writes the argument to the current logging
* sink. The default logging sink is the system console.
*/
public final class Logger {

  /**
  * Default logging sink.
  */
  public static LogSink sink = new ConsoleLogSink();

  /**
  * Log the input to the log sink. Null input is ignored.
  * @param obj object to log
  */
  public static void log(final Object obj) {
    // Null returns early, so sinks never receive null. The sink is static and replaceable.
    if (obj == null) {
      return;
    }
    sink.write(obj.toString());
  }
}
