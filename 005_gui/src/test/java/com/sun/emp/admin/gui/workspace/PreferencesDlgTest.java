/*
 * Checks the polling interval field of the Preferences dialog, all inside one invokeAndWait on the
 * event thread. The dialog is built with a no-op action; its first ValidityCheck is the interval
 * field and its first JTextArea the status text. Typing values toggles the default button, and a
 * valid value confirmed is stored in CallistoProperties and reaches the default Poller.
 */
package com.sun.emp.admin.gui.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.emp.admin.gui.settings.CallistoProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The polling interval of the Preferences dialog: a value out of range disables OK and shows why;
 * a good one is stored and handed to the poller.
 */
public class PreferencesDlgTest {

    /**
     * The first match in depth-first order, each child checked before its descendants, or null.
     */
    private static Component find(Container c, Class type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void outOfRangeIntervalIsRefused() throws Exception {
        // Skips rather than fails without a display.
        assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CallistoProperties props = CallistoProperties.getInstance();
                // Starting from 15 makes a refused OK visible as an unchanged interval.
                props.setPollingInterval(15);
                PreferencesDlg dlg = new PreferencesDlg(null, new AbstractAction() {
                    public void actionPerformed(ActionEvent e) { }
                });
                JTextField field = (JTextField) find(dlg.getContentPane(), ValidityCheck.class);
                JTextArea status = (JTextArea) find(dlg.getContentPane(), JTextArea.class);
                JButton ok = dlg.getRootPane().getDefaultButton();

                // 10000 disables OK and shows the out-of-range message from the resource bundle; a
                // click on the disabled button leaves the interval at 15.
                field.setText("10000");
                assertFalse(ok.isEnabled());
                assertEquals(ResourceBundle.getBundle("com.sun.emp.admin.gui.workspace.resources")
                    .getString("pollingpanel.message.out_of_range_poll_value"), status.getText());
                ok.doClick();
                assertEquals(15, props.getPollingInterval());

                // An empty field disables OK as well.
                field.setText("");
                assertFalse(ok.isEnabled());
                field.setText("30");
                assertTrue(ok.isEnabled());
                assertEquals("", status.getText());
                ok.doClick();
                // 30 is stored, and the poller's interval is 30000, that is the value times 1000.
                assertEquals(30, props.getPollingInterval());
                assertEquals(30000, Poller.getDefault().getPollInterval());
                dlg.dispose();
            }
        });
    }
}
