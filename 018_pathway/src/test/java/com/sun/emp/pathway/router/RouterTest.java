/*
 * Starts the router program in its own JVM, between a Terminal bean and a TN3270Host. A session is
 * run through it, and the test checks that the router's trace file in its working directory
 * records both directions. A second test checks that GetOpt treats an empty argument as no option.
 */
package com.sun.emp.pathway.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.util.GetOpt;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tn3270host.TN3270Host;

/** The router program, without its window, between the bean and the host stand-in. */
public class RouterTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test(timeout = 60000)
    public void relaysASessionAndTracesIt() throws Exception {
        TN3270Host host = new TN3270Host(0);
        host.start();
        int localPort;
        // A free port is found by binding a ServerSocket to port 0 and closing it again, so the
        // router can listen there.
        try (ServerSocket probe = new ServerSocket(0)) {
            localPort = probe.getLocalPort();
        }
        // the trace file goes to the working directory, so the router runs in its own process
        Process router = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
            "com.sun.emp.pathway.router.Start", "-h", "localhost",
            "-p", Integer.toString(host.getPort()), "-l", Integer.toString(localPort), "-t")
            .directory(dir.getRoot()).redirectErrorStream(true)
            .redirectOutput(new File(dir.getRoot(), "router.log")).start();
        // The router JVM uses this JVM's java binary and class path, runs headless in the
        // temporary folder and writes all its output to router.log there.
        Terminal terminal = new Terminal();
        try {
            terminal.setTN3270Host("localhost");
            terminal.setTN3270Port(localPort);
            // The router may not listen yet: each failed waitUntilConnected is retried after 200
            // ms, and the 51st failure ends the test.
            for (int attempt = 0; !terminal.isConnected(); attempt++) {
                terminal.connect();
                try {
                    terminal.waitUntilConnected();
                } catch (IllegalStateException notListeningYet) {
                    assertTrue(attempt < 50);
                    Thread.sleep(200);
                }
            }
            terminal.waitUntilKeyboardUnlocked();
            terminal.typeString("DAVE");
            terminal.pressEnter();
            terminal.waitForReadableString("HELLO DAVE", 5 * 80 + 1);
            // the netname came through the relay from the host
            assertEquals(terminal.getNetname(), terminal.getReadableString(61, 6));
            // Disconnecting ends the relayed session; the loop below then waits for the router to
            // finish its trace.
            terminal.disconnect();

            File trace = null;
            String text = "";
            // Polls every 100 ms, with no limit but the test timeout, until exactly one
            // pathway_router_*.trace.txt exists and holds the end marker.
            while (!text.contains("End of DataStream Trace")) {
                Thread.sleep(100);
                File[] files = dir.getRoot().listFiles((d, n) -> n.startsWith("pathway_router_")
                                                            && n.endsWith(".trace.txt"));
                if (files.length == 1) {
                    trace = files[0];
                    // ISO-8859-1 decodes every byte to one character, so no byte in the trace can
                    // make decoding fail.
                    text = new String(Files.readAllBytes(trace.toPath()), "ISO-8859-1");
                }
            }
            assertTrue(text.contains("TERMINAL TO HOST"));
            assertTrue(text.contains("HOST TO TERMINAL"));
        } finally {
            terminal.dispose();
            router.destroy();
            host.close();
        }
    }

    @Test
    public void anEmptyParameterIsNoOption() {
        // The empty trailing argument after "-h localhost" must neither become an option nor be
        // reported as invalid.
        GetOpt getOpt = new GetOpt(new String[] {"-h", "localhost", ""}, new String[] {"h"});
        assertEquals("localhost", getOpt.getOptions().get("h"));
        assertFalse(getOpt.invalidOptionsExist());
    }
}
