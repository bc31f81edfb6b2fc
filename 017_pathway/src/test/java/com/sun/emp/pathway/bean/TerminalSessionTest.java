package com.sun.emp.pathway.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tn3270host.TN3270Host;

/** The bean against the TN3270 host stand-in, headless. */
public class TerminalSessionTest {

    /** where the host writes its message line */
    static final int MESSAGE = 5 * 80 + 1;

    private TN3270Host host;
    private Terminal terminal;

    @Before
    public void startHost() throws Exception {
        host = new TN3270Host(0);
        host.start();
        terminal = new Terminal();
        terminal.setTN3270Host("localhost");
        terminal.setTN3270Port(host.getPort());
    }

    @After
    public void stop() throws Exception {
        if (terminal.isConnected()) {
            terminal.disconnect();
        }
        terminal.dispose();
        host.close();
    }

    /** Connects, types a name into the first field, presses Enter and reads the answer. */
    static void session(Terminal terminal, String name) {
        terminal.connect();
        terminal.waitUntilConnected();
        terminal.waitUntilKeyboardUnlocked();
        assertTrue(terminal.isFormatted());
        terminal.typeString(name);
        terminal.pressEnter();
        terminal.waitForReadableString("HELLO " + name, MESSAGE);
        terminal.waitUntilKeyboardUnlocked();
    }

    @Test(timeout = 30000)
    public void tn3270eTakesItsNetnameFromTheHost() {
        session(terminal, "ALICE");
        // the host shows the LU it assigned at offset 61
        String lu = terminal.getNetname();
        assertTrue(lu, lu.startsWith("LU"));
        assertEquals(lu, terminal.getReadableString(61, lu.length()));
        assertTrue(terminal.isSysreqAllowed());
    }

    @Test(timeout = 30000)
    public void plainTn3270SendsTheModifiedFields() {
        terminal.setTN3270EAllowed(false);
        session(terminal, "BOB");
        assertFalse(terminal.isSysreqAllowed());
        // the tab moves to COMMAND; the name field comes back with the host's answer
        terminal.tab();
        terminal.typeString("LIST");
        terminal.pressEnter();
        terminal.waitForReadableString("HELLO BOB, COMMAND LIST", MESSAGE);
    }

    @Test(timeout = 30000)
    public void hostEndsTheSessionOnPf3() {
        session(terminal, "CAROL");
        terminal.pressPF(3);
        terminal.waitUntilDisconnected();
        assertEquals(Terminal.DISC_REASON_DROPPED, terminal.getLastDisconnectionReason());
    }

    @Test(timeout = 30000)
    public void anInterruptedWaitForTheConnectionThrows() throws Exception {
        // a host that accepts the socket and never sends its first screen
        try (ServerSocket silent = new ServerSocket(0)) {
            terminal.setTN3270Port(silent.getLocalPort());
            terminal.connect();
            Thread.currentThread().interrupt();
            try {
                terminal.waitUntilConnected();
                fail("waitUntilConnected returned although not connected");
            } catch (IllegalStateException expected) {
            } finally {
                Thread.interrupted();
            }
            assertFalse(terminal.isConnected());
        }
    }
}
