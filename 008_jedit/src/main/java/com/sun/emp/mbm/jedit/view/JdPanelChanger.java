package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdElementUITable;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIOperationalPanel;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.util.Log;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Holds one element UI at a time and swaps in the one that matches the element being shown. Until
 * then it shows a welcome label.
 */
public class JdPanelChanger extends JPanel implements JdIOperationalPanel {
    private JLabel jdLabel;

    /**
     * A JdPanelChanger shows a welcome label until the first element
     * is shown.
     */
    public JdPanelChanger() {
        jdLabel = new JLabel("Welcome to the Job Editor");
        add(jdLabel);
    }

    /* The current element UI being shown to the user is stored in current_ui */
    public void show(JdIElement jdIElement) {
        Log.entry(Level.INFO, this, "show");

        /* Store the current_ui in previous_ui and then show the next_ui
           requested by the new jdIElement. This provides
           a mechanism such that it may be called with a jdIElement of
           any type and the elements current show(jdIElement)
           will be displayed. */
        JdIElementUI previous_ui = current_ui;
        // For an unsupported element the lookup gives null. This also clears current_ui, so later
        // update, setUpdate and setReadOnly calls report their errors.
        current_ui = _jdUITable.getUI(jdIElement);
        if (current_ui != null) {
            if (previous_ui == null) { /* first time, or after an element without UI */
                // Takes away the welcome label, or the pane still shown from before that element.
                removeAll();
                // Every UI returned by the table must be a JTabbedPane or this cast fails.
                add((JTabbedPane)current_ui, null);
            } else if (previous_ui != current_ui) {
                // When the same UI is asked for again it stays in place, and only its content is
                // refreshed below.
                remove((JTabbedPane)previous_ui);
                add((JTabbedPane)current_ui, null);
            }
            current_ui.show(jdIElement);
            setVisible(true);
            revalidate();
            repaint();
        } else {
            Log.displayMessage(this, "show",
                               "Can not show requested element",
                               "E00007", null);
        }
        Log.exit(Level.INFO, this, "show");
    }

    public void update () {
        Log.entry(Level.INFO, this, "update");
        if (current_ui != null) {
            current_ui.update();
        } else {
            Log.displayMessage(this, "update",
                               "Can not update requested element",
                               "E00008",null);
        }
        Log.exit(Level.INFO, this, "update");
    }

    public void reset () {
        Log.entry(Level.INFO, this, "reset");
        if (current_ui != null) {
            current_ui.reset();
        } else {
            // Unlike the other operations, a reset with no UI is only traced and no message is
            // shown.
            Log.trace(Level.INFO, this, "reset",
                                        "JdPanelChanger: Can not reset requested element");
        }
        Log.exit(Level.INFO, this, "reset");
    }
    public void setUpdate () {
        Log.entry(Level.INFO, this, "setUpdate");
        if (current_ui != null) {
            current_ui.setUpdate();
        } else {
            // This reuses the update method name and code E00008, so the message matches a failed
            // update.
            Log.displayMessage(this, "update",
                               "Can not update requested element",
                               "E00008",null);
        }
        Log.exit(Level.INFO, this, "setUpdate");
    }

    public void setReadOnly () {
        Log.entry(Level.INFO, this, "setReadOnly");
        if (current_ui != null) {
            current_ui.setReadOnly();
        } else {
            Log.displayMessage(this, "update",
                               "Can not set element to Read Only",
                               "E00009",null);
        }
        Log.exit(Level.INFO, this, "setReadOnly");
    }
    /**
     *  Never null. Mapping of jdIElements to the user interface used for
     *  displaying the element and interaction with the user.
     */
    private static final JdElementUITable _jdUITable =
            new JdElementUITable();
    /**
     *  The current element UI being shown to the user is stored in current_ui.
     *  Null if one has not yet been displayed.
     */
    private JdIElementUI current_ui = null;

    /*
     * a test harness
     */
    public static void main(String av[])
    {
        JFrame frame = new JFrame("JdPanelChanger");

        frame.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                System.exit(0);
            }
        });

        JdPanelChanger jpc = new JdPanelChanger();
        JdJobElement job = new JdJobElement();
        jpc.show(job);
        frame.getContentPane().add(jpc, BorderLayout.CENTER);
        frame.setSize(400, 125);
        frame.setVisible(true);
    }
}
