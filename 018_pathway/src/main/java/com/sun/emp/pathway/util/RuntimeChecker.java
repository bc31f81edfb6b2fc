package com.sun.emp.pathway.util;

/**
 * Checks whether the running JVM is at least Java 1.4.
 */
public class RuntimeChecker {
	public static boolean isAtLeastJava14() {
		boolean result = false;
		try {
			// java.util.logging first appeared in Java 1.4, so whether this class loads tests the
			// version.
			Class.forName("java.util.logging.LogManager");
			result = true;
		} catch (ClassNotFoundException e) {}
		return(result);
	}
}
