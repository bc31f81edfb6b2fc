package com.sun.emp.mtp.util;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The region's message log for Java programs: debug, error and log records, each line stamped
 * with the time and the name of the program that writes it. Debug records with a level are
 * written only up to the level that setLevel chose.
 */
public class Log {
        private static String name = "java";
        private static int level = 0;
        private static SimpleDateFormat formatter =
                new SimpleDateFormat("MM.dd.yyyy HH:mm:ss.SSS");

        public static synchronized void setName(String newName) {
                name = newName;
        }

        public static synchronized void setLevel(int newLevel) {
                level = newLevel;
        }

        /**
         * A debug record that the caller has already chosen to write.
         */
        public static void kxprtd(String text) {
                output(System.out, "D", text);
        }

        public static void kxprtd(String text, int textLevel) {
                if (textLevel <= level) {
                        output(System.out, "D", text);
                }
        }

        public static void kxprte(String text) {
                output(System.err, "E", text);
        }

        public static void kxprtf(String text) {
                output(System.out, "I", text);
        }

        /**
         * An error record with its message number and severity, the place where it happened and
         * what was caught there.
         */
        public static void kxerrorstr(int number, int severity, String where, String text) {
                output(System.err, "E", "error " + number + " severity " + severity
                        + " in " + where + ": " + text);
        }

        private static synchronized void output(PrintStream out, String type, String text) {
                out.println(formatter.format(new Date()) + " " + name + " " + type + " " + text);
        }
}
