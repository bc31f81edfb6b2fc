/*
 * Formats java.util.logging records as one line: the local timestamp with milliseconds and zone,
 * the level name, the source method name, then the message from the inherited formatMessage,
 * ending with the platform line separator.
 */
package com.sun.emp.security.utilities;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class MessageFormatter extends Formatter
    {
    
        private String lineSeparator = System.getProperty("line.separator");
    
        /**
         * Format the given LogRecord.
         * @param record the log record to be formatted.
         * @return a formatted log record
         */
        public synchronized String format(LogRecord record)
        {
            StringBuffer buffer = new StringBuffer();


            long t = record.getMillis();
            Date d = new Date(t);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z");
            df.format(d, buffer, new FieldPosition(0));


            buffer.append(" ");
            buffer.append(record.getLevel().getName());
            buffer.append(" ");
            // A null source method name is appended as the text null.
            buffer.append(record.getSourceMethodName());
            buffer.append(" ");

            buffer.append(formatMessage(record));
            buffer.append(lineSeparator);
            return buffer.toString();
        }
    }
