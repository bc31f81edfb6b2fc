/*
 * Runs the terminal program's main against a TN3270Host on a free port, with user.home pointed at
 * a temporary folder. It then checks that the -C option applied its colour scheme, that a keymap
 * file was written into the home folder, and that the Enter key bound in the terminal's maps sends
 * the typed input to the host.
 */
package com.sun.emp.pathway.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.sun.emp.pathway.bean.Terminal;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.KeyStroke;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tn3270host.TN3270Host;

/** The terminal program on a display (xvfb-run), against the host stand-in. */
public class StartTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test(timeout = 60000)
    public void connectsAtStartAndWorksThroughItsKeymap() throws Exception {
        // Skipped when no display is available, because main opens a real frame.
        assumeFalse(GraphicsEnvironment.isHeadless());
        TN3270Host host = new TN3270Host(0);
        host.start();
        // The old user.home is kept so the finally block can restore it for later tests.
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
        TerminalFrame frame = null;
        try {
            Start.main(new String[] {"-h", "localhost", "-p", Integer.toString(host.getPort()),
                                     "-C", "system:blackonwhite"});
            // The frame main opened is found among all frames; if several TerminalFrames exist,
            // the last one wins.
            for (Frame f : Frame.getFrames()) {
                if (f instanceof TerminalFrame) {
                    frame = (TerminalFrame) f;
                }
            }
            // The Terminal bean is the first component of the frame's content pane.
            Terminal terminal = (Terminal) frame.getContentPane().getComponent(0);
            terminal.waitUntilConnected();
            terminal.waitUntilKeyboardUnlocked();
            // system:blackonwhite paints a white background with black field colours.
            assertEquals(Color.white, terminal.getBackground());
            assertEquals(Color.black, terminal.getUnprotectedNormalColor());
            assertTrue(new File(home.getRoot(), ".pathway_terminal.keymap.properties").exists());

            terminal.typeString("ERIN");
            // Enter is sent the way a key press would be, through the input map's binding and its
            // action, not through pressEnter.
            Object enter = terminal.getInputMap().get(KeyStroke.getKeyStroke("pressed ENTER"));
            terminal.getActionMap().get(enter).actionPerformed(
                new ActionEvent(terminal, ActionEvent.ACTION_PERFORMED, null));
            // 5 * 80 + 1 = 401 is the offset of row 6, column 2 on an 80-column screen.
            terminal.waitForReadableString("HELLO ERIN", 5 * 80 + 1);
            frame.disconnectTerminal();
        } finally {
            // frame stays null if main failed before a TerminalFrame was found.
            if (frame != null) {
                frame.dispose();
            }
            System.setProperty("user.home", oldHome);
            host.close();
        }
    }
}
