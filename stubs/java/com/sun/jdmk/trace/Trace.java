/*
 * Stand-in for the JMX toolkit's trace facility (com.sun.jdmk.trace.Trace), which the OpenDMK
 * runtime jar lacks: only the two members that SecurityChecker and ConnectorManager call.
 * Tracing is selected with the system property jdmk.trace.level (a level: a message goes out
 * when its level is at most that) and jdmk.trace.types (a bit mask of the types to trace,
 * every type when absent); selected messages go to standard error.
 */
package com.sun.jdmk.trace;

public class Trace {

    public static boolean isSelected(int level, int type) {
        int selectedLevel = Integer.getInteger("jdmk.trace.level", -1).intValue();
        int selectedTypes = Integer.getInteger("jdmk.trace.types", -1).intValue();
        return level <= selectedLevel && (type & selectedTypes) != 0;
    }

    public static void send(int level, int type, String className, String methodName,
                            String info) {
        if (isSelected(level, type)) {
            System.err.println("[" + level + ":" + type + "] " + className + "."
                               + methodName + ": " + info);
        }
    }
}
