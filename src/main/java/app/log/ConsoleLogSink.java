package app.log;

import java.util.Date;

/**
* Console log sink. Logs data to the console with a time and date prefix.
*/
public final class ConsoleLogSink implements LogSink {

  /**
  * Write the log data to the log sink.
  * @param object to write.
  */
  @Override
  public final void write(final Object object) {
    // Create time and date prefix
    Date today = new Date();

    // Format time
    java.util.Calendar time = java.util.Calendar.getInstance();
    // Time and date both come from the same Date, so the prefix cannot straddle a second or
    // midnight.
    time.setTime(today);
    int thour = time.get(java.util.Calendar.HOUR_OF_DAY);
    int tminutes = time.get(java.util.Calendar.MINUTE);
    int tseconds = time.get(java.util.Calendar.SECOND);
    // Each field is zero-padded to two digits: 9 hours, 5 minutes, 3 seconds give "09:05:03".
    String timestr = ((thour < 10) ? "0" : "") + thour
      + ":"
      + ((tminutes < 10) ? "0" : "") + tminutes
      + ":"
      + ((tseconds < 10) ? "0" : "") + tseconds;
    timestr = timestr + " ";

    // Format date
    java.util.Calendar date = java.util.Calendar.getInstance();
    date.setTime(today);
    int year = date.get(java.util.Calendar.YEAR);
    // Calendar months start at zero, so one is added and January prints as "01".
    int month = date.get(java.util.Calendar.MONTH) + 1;
    int day = date.get(java.util.Calendar.DATE);
    String datestr = ((year < 10) ? "0" : "") + year
      + "-"
      + ((month < 10) ? "0" : "") + month
      + "-"
      + ((day < 10) ? "0" : "") + day;

    // Write date and time information to the standard output
    System.out.print(timestr + datestr + " ");

    // Log data to the output
    final String msg = object.toString();
    // Output shape is "HH:MM:SS YYYY-MM-DD message"; a null object throws here.
    System.out.print(msg);
    System.out.println();
  }
}
