/*
 * Lets the user pick one of a region's main, error and debug log tails with radio buttons, and
 * shows the chosen fragment in a scrolling log display. All three buttons share one action class,
 * which records the chosen fragment and pushes it to the display only while the panel is active.
 * Activation shows the remembered fragment and deactivation clears the display. The location
 * string records which of the three logs is chosen.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPLogFragment;
import com.sun.emp.admin.datamodel.CDMMTPLogs;
import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.CKAction;
import com.sun.emp.admin.gui.util.MnemonicHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class SystemLogsPanel extends JPanel
	implements Activatable, Locatable {

    private static final ResourceBundle BUNDLE = 
	    ResourceBundle.getBundle("com.sun.emp.admin.gui.region.resources");

    /**
     * Static nested action that works on the panel's private fields. Which button fired is found
     * from the event source, not from the name given to the constructor.
     */
    private static class ChooseLogAction extends CKAction {
        private final SystemLogsPanel panel;
        public ChooseLogAction (SystemLogsPanel panel, String which) {
            super(BUNDLE,"action.chooselog",which);
            this.panel = panel;
        }
        public void actionPerformed (ActionEvent ev) {
            Object src = ev.getSource();
            if (src == panel.mainRB) {
                panel.currentFragment = panel.logs.getMainLogTail();
            }
            else if (src == panel.errorRB) {
                panel.currentFragment = panel.logs.getErrorLogTail();
            }
            else if (src == panel.debugRB) {
                panel.currentFragment = panel.logs.getDebugLogTail();
            }
            // While the panel is inactive the choice is only remembered; activate shows it later.
            if (panel.active) {
                panel.logDisplay.setFragment(panel.currentFragment);
            }
        }
    }

    private JRadioButton mainRB;
    private JRadioButton errorRB;
    private JRadioButton debugRB;
    private ButtonGroup bg;
    private MTPLogDisplay logDisplay;
    private CDMMTPLogs logs;
    private CDMMTPLogFragment currentFragment;
    /**
     * True between activate and deactivate; it gates the display updates made by the buttons.
     */
    private boolean active = false;

    public SystemLogsPanel (CDMMTPRegion region) {
        logs = region.getLogs();
        bg = new ButtonGroup();
        mainRB = new JRadioButton(new ChooseLogAction(this,"main"));
        MnemonicHelper.assignMnemonic(mainRB,BUNDLE,"main");
        errorRB = new JRadioButton(new ChooseLogAction(this,"error"));
        MnemonicHelper.assignMnemonic(errorRB,BUNDLE,"error");
        debugRB = new JRadioButton(new ChooseLogAction(this,"debug"));
        MnemonicHelper.assignMnemonic(debugRB,BUNDLE,"debug");

        // The main log starts selected, matching the initial fragment set below, and the button
        // group keeps exactly one button on.
        mainRB.setSelected(true);
        JPanel p = new JPanel();
        p.setLayout (new FlowLayout());
        p.add(mainRB);
        p.add(errorRB);
        p.add(debugRB);
        bg.add(mainRB);
        bg.add(errorRB);
        bg.add(debugRB);

        setLayout(new BorderLayout());
        add(p,BorderLayout.NORTH);

        logDisplay = new MTPLogDisplay();
        // The fragment is only remembered here; nothing is shown until activate.
        currentFragment = logs.getMainLogTail();
        add(new JScrollPane(logDisplay),BorderLayout.CENTER);
    }

    // -------- Locatable method implementation -------------

    public void setLocationString (String s) {
        s = LocatableHelper.unenvelope(s);
        JRadioButton rb = null;
        // Any name other than the error or debug names, after unenveloping, falls back to the main
        // log.
        if (s.equals("error log")) {
            rb = errorRB;
        }
        else if (s.equals("debug log")) {
            rb = debugRB;
        }
        else {
            rb = mainRB;
        }
        // setSelected fires no ActionEvent, so the button's listeners, including its
        // ChooseLogAction, are called by hand to switch the fragment. If the button is already
        // selected, nothing changes.
        if (!rb.isSelected()) {
            rb.setSelected(true);
            ActionListener[] listeners = rb.getListeners(ActionListener.class);
            ActionEvent ev = new ActionEvent(rb,ActionEvent.ACTION_PERFORMED,
                    rb.getActionCommand());
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].actionPerformed(ev);
            }
        }
    }

    /**
     * Returns the same names that setLocationString accepts, so a saved location restores the same
     * log.
     */
    public String getLocationString () {
        String retVal = null;
        if (errorRB.isSelected()) {
            retVal = "error log";
        }
        else if (debugRB.isSelected()) {
            retVal = "debug log";
        }
        else {
            retVal = "main log";
        }
        return LocatableHelper.envelope(retVal);
    }
    
    public void activate () {
        active = true;
        logDisplay.setFragment(currentFragment);
    }

    public void deactivate () {
        active = false;
        // Clearing the display stops it showing a log while the panel is hidden; currentFragment
        // is kept for the next activate.
        logDisplay.setFragment(null);
    }
}
