/*
 * Presents the startup and exit window preferences, plus a button for a connection action supplied
 * by the caller. The constructor reads the "loadwindowsonstartup" and "savewindowsonexit"
 * properties to preset a two-button radio group and a checkbox. The checkbox starts unchecked when
 * its property is absent, since Boolean.valueOf(null) is false, while the radio group defaults to
 * saved windows. loadWindowsOnStartup and saveWindowsOnExit report the current selections, which
 * PreferencesDlg saves on OK; nothing here writes properties.
 */
package com.sun.emp.admin.gui.workspace;

import com.sun.emp.admin.gui.settings.CallistoProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StartupAndShutdownSettingsPanel extends JPanel {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
            "com.sun.emp.admin.gui.workspace.resources");
    private JRadioButton noWindowsStartupRB =
            new JRadioButton(BUNDLE.getString("startandexit.startnowindowsradiobutton"));
    private JRadioButton savedWindowsStartupRB =
            new JRadioButton(BUNDLE.getString("startandexit.startsavedwindowsradiobutton"));
    private JCheckBox saveWindowsOnExitCB;

    public StartupAndShutdownSettingsPanel(final Action connectionAction) {
        
        // Set up the window loading panel
        ButtonGroup bg = new ButtonGroup();
        // Grouping makes the two choices exclusive, and since one is always preselected below,
        // exactly one stays selected.
        bg.add(noWindowsStartupRB);
        bg.add(savedWindowsStartupRB);
        
        String prop = CallistoProperties.getInstance().getProperty(
                "loadwindowsonstartup");
        if (prop == null) {
            // initial setting is ON, by default
            savedWindowsStartupRB.setSelected(true);
        } else {
            // Boolean.valueOf accepts "true" in any letter case; any other stored text, such as
            // "yes", selects the no-windows option.
            if (Boolean.valueOf(prop).booleanValue()) {
                savedWindowsStartupRB.setSelected(true);
            } else {
                noWindowsStartupRB.setSelected(true);
            }
        }

        JPanel windowsStartupPanel = new JPanel();
        windowsStartupPanel.setLayout(new GridLayout(2, 1));
        windowsStartupPanel.add(noWindowsStartupRB);
        windowsStartupPanel.add(savedWindowsStartupRB);
        windowsStartupPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BUNDLE.getString("startandexit.starttitle")), BorderFactory.createEmptyBorder(0, 3, 0, 3)));

        // Set up the exit panel
        saveWindowsOnExitCB = new JCheckBox(BUNDLE.getString("startandexit.savewindowsonexit"), Boolean.valueOf(CallistoProperties.getInstance().getProperty("savewindowsonexit")).booleanValue());
        JPanel saveWindowsOnExitPanel = new JPanel();
        saveWindowsOnExitPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        saveWindowsOnExitPanel.add(saveWindowsOnExitCB);
        saveWindowsOnExitPanel.setBorder(BorderFactory.createTitledBorder(BUNDLE.getString("startandexit.exittitle")));

        // Make the button for the given action
        JButton connectButton = new JButton(connectionAction);
        JPanel connectPanel = new JPanel();
        // connectButton, built from the given Action, takes its label, icon and enabled state from
        // it and invokes it when clicked.
        connectPanel.add(connectButton);


        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, windowsStartupPanel);
        add(BorderLayout.CENTER, saveWindowsOnExitPanel);
        add(BorderLayout.SOUTH, connectPanel);
    }

    public boolean loadWindowsOnStartup() {
        // Only the saved-windows button is consulted; because of the group, false here means the
        // no-windows option is chosen.
        return savedWindowsStartupRB.isSelected();
    }

    public boolean saveWindowsOnExit() {
        return saveWindowsOnExitCB.isSelected();
    }
}
