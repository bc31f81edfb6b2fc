package com.sun.emp.mbm.util;

import com.sun.emp.security.utilities.TraceFormatter;

/**
 * Formats the job editor's trace and message records, for the log files
 * (java.util.logging.FileHandler.formatter in logger.properties) and the log
 * console: timestamp, level, thread, class, method, message.
 */
public class EmpFormatter extends TraceFormatter {
}
