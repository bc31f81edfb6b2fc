/*
 * Adds custom levels to the java.util.logging scale. FATAL sits above SEVERE, and the entry, exit
 * and exception levels sit between CONFIG (700) and FINE (500).
 */
package com.sun.emp.security.utilities;

import java.util.logging.Level;

public class LogLevel extends Level {

    /**
     * A value of 1100 exceeds SEVERE's 1000, so any threshold that lets SEVERE through also passes
     * FATAL.
     */
    public static final LogLevel FATAL = new LogLevel("FATAL", 1100);
    public static final LogLevel ENTRYEXITEXC = new LogLevel("ENTRYEXITEXC", 600);
    public static final LogLevel EXCEPTION = new LogLevel("EXCEPTION", 550);
    public static final LogLevel ENTRY = new LogLevel("ENTRY", 540);
    public static final LogLevel EXIT = new LogLevel("EXIT", 530);

    public LogLevel(String name, int value) {
	super(name, value);
    }
    public LogLevel(String name, int value, String resourceBundleName) {
	super(name, value, resourceBundleName);
    }
}
