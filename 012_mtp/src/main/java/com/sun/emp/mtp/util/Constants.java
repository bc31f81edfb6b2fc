/*
 * Shared constants for the product name, the queue location, queue ids and logging levels,
 * inherited by classes that implement this interface.
 */
package com.sun.emp.mtp.util;

/**
 * interface defines constants used
 */
public interface Constants {
        public static final  String PRODNAME     = "UNIKIX";
        public static final String SYSENV = "KIXSYS";
		/**
		 * Appended after a slash to the KIXSYS property value to form the directory where queues
		 * are opened.
		 */
		public static final String MTP_RUNTIME_PATH = "mtp_runtime";
	
		// message queues
        public static final  int KXPROCQ         = 1;
        public static final  int KXPRTQ          = 6;

        /* Various levels of logging */
        public static final int PRINTLOG     = 0;
        public static final int PRINTERR     = 1;
        public static final int PRINTDBG     = 2;
}
