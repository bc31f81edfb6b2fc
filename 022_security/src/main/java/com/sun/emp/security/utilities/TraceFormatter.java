/*
 * Formats each trace LogRecord as one line: timestamp, level name, thread ID, source class and
 * method, and the message localized and filled in by formatMessage, followed by the stack trace of
 * any attached throwable.
 */
package com.sun.emp.security.utilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * The formatter class formats the trace output of the logging from the java.util.logging package.
 *
 */


public class TraceFormatter extends Formatter {
  private String lineSeparator = System.getProperty("line.separator");

  public synchronized String format(LogRecord record) {
    StringBuffer buff = new StringBuffer();
    long milli = record.getMillis();
    Date d = new Date(milli);
    // A fresh SimpleDateFormat is built on each call; its pattern gives date, time to milliseconds
    // and zone name, appended straight into buff.
    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z");
    s.format(d, buff, new FieldPosition(0));
    buff.append(" ");
    buff.append(record.getLevel().getName());
    buff.append(" ThreadID:");
    buff.append(record.getThreadID());
    buff.append(" ");
    buff.append(record.getSourceClassName());
    buff.append(" ");
    buff.append(record.getSourceMethodName());
    buff.append(" ");
    buff.append(formatMessage(record));

    //if exception is present, print its stack trace

    if (record.getThrown() != null) {
      // Line separators put the stack trace on its own lines; any exception while printing it is
      // swallowed, keeping whatever was appended.
      try {
        buff.append( lineSeparator );
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        record.getThrown().printStackTrace(pw);
        pw.close();
        buff.append(sw.toString());
        buff.append(lineSeparator);
      } catch (Exception e) {
      }
    }
    // Every record ends with a separator, so records never run together.
    buff.append(lineSeparator);
    return buff.toString();
  }
}
