/*
 * Writes indented trace lines through one shared instance: entry prints the name followed by a
 * brace and then deepens the calling thread's indent, exit reduces the indent before printing, and
 * output prefixes a timestamp, the thread name and four spaces per depth level. Each thread keeps
 * its own depth, while the formatter and stream are shared, so the methods are synchronized.
 */
package com.sun.emp.mtp.util;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EntryExitTrace {
        private static EntryExitTrace singleton = new EntryExitTrace();

        public static EntryExitTrace getInstance() {
                return singleton;
        }

        /**
         * A ThreadLocal whose per-thread value is itself a fresh CallDepth, used only for its
         * depth counter.
         */
        class CallDepth extends ThreadLocal {
                public int depth;
                protected Object initialValue() {
                        return new CallDepth();
                }
        }

        private CallDepth callDepth = new CallDepth();
        private SimpleDateFormat formatter =
                new SimpleDateFormat("MM.dd.yyyy HH:mm:ss.SSS");
        private PrintStream out;

        private EntryExitTrace() {
                // Default to stdout;
                outputTo(System.out);
        }

        public synchronized void entry(String className) {
                output(className + " {");
                ((CallDepth)callDepth.get()).depth++;
        }

        public synchronized void exit(String className) {
                ((CallDepth)callDepth.get()).depth--;
                output("} " + className);
        }

        public synchronized void output(String msg) {
                // Passing null to outputTo silences output, but entry and exit still track depth.
                if (out != null) {
                        int threadDepth = ((CallDepth)callDepth.get()).depth;
                        StringBuffer padding = new StringBuffer(threadDepth*4);
                        for (int i=0; i<threadDepth; i++) {
                                padding.append("    ");
                        }
                        out.println(formatter.format(new Date()) + " "
                                + Thread.currentThread().getName() + " "
                                + padding.toString() + msg);
                }
        }

        public synchronized void outputTo(PrintStream out) {
                this.out = out;
        }
}
