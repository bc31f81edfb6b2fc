package com.sun.emp.mbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The job editor's log, which writes its trace and message files to the trace directory. */
public class LogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aTraceDirectoryChosenBeforeTheLogIsSetUpAgainGetsTheTraceFiles() throws Exception {
        // in a JVM of its own, as setting the log up again resets the JVM's logging
        File dir = tmp.newFolder();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        String classes = new File(Log.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()
            + File.pathSeparator + new File(Probe.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process p = new ProcessBuilder(java, "-cp", classes, Probe.class.getName(), dir.getPath())
            .directory(tmp.newFolder()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, new File(dir, "EMP_Trace0.Log").isFile());
    }

    /** Chooses the trace directory given and sets the log up again. */
    public static class Probe {
        public static void main(String[] args) {
            Log.setTraceDirectory(args[0]);
            Log.initializer();
            System.exit(0);
        }
    }
}
