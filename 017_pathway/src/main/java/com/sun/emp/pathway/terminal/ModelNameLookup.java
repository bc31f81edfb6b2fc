/*
 * Holds an ordered array of eight terminal model name strings.
 */
package com.sun.emp.pathway.terminal;

public class ModelNameLookup {
	public static String[] modelNames = {
		"3278-2",
		"3278-2-E",
		"3278-3",
		"3278-3-E",
		"3278-4",
		"3278-4-E",
		"3278-5",
		"3278-5-E"
	};
	
}
