package app.log;

/**
* Interface to be implemented by log sink classes.
* Log sink will be used as destination for the log data.
*/
public interface LogSink {

  /**
  * Write the log data to the log sink.
  * @param object to write.
  */
  void write(final Object object);
}
