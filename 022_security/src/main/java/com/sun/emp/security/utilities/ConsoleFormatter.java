/*
 * Formats each log record as one console line that ends in the platform line separator. Only FATAL
 * and SEVERE records get a "LEVEL:method:" prefix.
 */
package com.sun.emp.security.utilities;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class ConsoleFormatter extends Formatter {
    private String lineSeparator = System.getProperty("line.separator");
    
    public synchronized String format(LogRecord record) { 
	StringBuffer sb = new StringBuffer();
        
        // Levels besides FATAL and SEVERE are not preceded by the
        //    log level name
        Level level = record.getLevel();
        // Levels are compared by identity, so only these two instances get the prefix. For
        // example, a SEVERE record from main reads "SEVERE:main:Disk full".
        if ( (level == LogLevel.FATAL) || (level == LogLevel.SEVERE) ) {
            sb.append(level.getName() );
            sb.append(":");
            sb.append(record.getSourceMethodName() );
            sb.append(":");
        }
        
        sb.append(formatMessage(record) );
        sb.append(lineSeparator);
        return sb.toString();
    }
}
