/*
 * Builds the modal preferences dialog: a tabbed pane holds the polling and startup/shutdown
 * panels, above a red wrapping status area and the OK and Cancel buttons supplied by
 * EnhancedJDialog. Once the content is assembled, the dialog walks the component tree and
 * subscribes itself to every ValidityCheck component. Each "ValidityState" event makes it rescan
 * the whole tree, then either disable OK and show the first error message, or enable OK and clear
 * the message when nothing fails. Pressing OK writes the panels' values into CallistoProperties
 * and hides the dialog.
 */
package com.sun.emp.admin.gui.workspace;

import com.sun.emp.admin.gui.settings.CallistoProperties;
import com.sun.emp.admin.gui.util.EnhancedJDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class PreferencesDlg extends EnhancedJDialog implements PropertyChangeListener {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
            "com.sun.emp.admin.gui.workspace.resources");
    private PollingSettingsPanel pollingPanel;
    private StartupAndShutdownSettingsPanel startupAndShutdownPanel;
    private JTextArea statusMessage;

    public PreferencesDlg(JFrame frame, Action connectionAction) {
        super(frame, BUNDLE.getString("preferences.title"), true);
        

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        pollingPanel = new PollingSettingsPanel();
        startupAndShutdownPanel = new StartupAndShutdownSettingsPanel(connectionAction);

        // *************** CHANGE HERE TO ADD NEW TABS *****************
        tabbedPane.add(BUNDLE.getString("pollingpanel.title"), pollingPanel);
        tabbedPane.add(BUNDLE.getString("startandexit.title"), startupAndShutdownPanel);


        // Stores the values before hiding the dialog; this listener is the only place in this
        // class that writes properties.
        getOKButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveProperties();
                setVisible(false);
            }
        });

        JPanel buttonPane = new JPanel();
        buttonPane.add(getOKButton());
        buttonPane.add(getCancelButton());

        // Read-only, unfocusable and transparent, the text area acts as a wrapping red label that
        // can hold long error messages.
        statusMessage = new JTextArea();
        statusMessage.setForeground(Color.red);
        statusMessage.setFocusable(false);
        statusMessage.setEditable(false);
        statusMessage.setLineWrap(true);
        statusMessage.setWrapStyleWord(true);
        statusMessage.setOpaque(false);

        JPanel bottomPane = new JPanel(new BorderLayout());
        bottomPane.add(BorderLayout.NORTH, statusMessage);
        bottomPane.add(BorderLayout.SOUTH, buttonPane);

        getContentPane().add(BorderLayout.CENTER, tabbedPane);
        getContentPane().add(BorderLayout.SOUTH, bottomPane);

        // This must run after every panel is in the content pane, because components added later
        // are not subscribed.
        addPCLtoValidityCheckObject(getContentPane());
    }

    /** add this object as PCL to all children elements implementing ValidityCheck */
    private void addPCLtoValidityCheckObject(Container cont) {
        int i;
        Component[] children = cont.getComponents();
        for (i = 0; i < children.length; i++) {
            // Recursing into every container lets fields nested at any depth, such as inside a tab
            // panel's subpanel, be found; a ValidityCheck that is also a container is both
            // searched and registered.
            if (children[i] instanceof Container) {
                addPCLtoValidityCheckObject((Container) children[i]);
            }

            if (children[i] instanceof ValidityCheck) {
                children[i].addPropertyChangeListener(this);
            }
        }
    }

    // PropertyChangeListener
    public void propertyChange(PropertyChangeEvent evt) {
        // The events carry no values, so the state is recomputed from all components rather than
        // from the one that fired.
        if (evt.getPropertyName().equals("ValidityState")) {
            String result = testValidityCheckComponents(getContentPane());
            if (result == null) {
                getOKButton().setEnabled(true);
                statusMessage.setText("");
            } else {
                getOKButton().setEnabled(false);
                statusMessage.setText(result);
            }
        }
    }

    /** return a non-null message for the first invalid component */
    private String testValidityCheckComponents(Container cont) {
        int i;
        Component[] children = cont.getComponents();
        for (i = 0; i < children.length; i++) {
            // The search is depth-first in component order, so the message returned belongs to the
            // first invalid field met, and later fields are not checked once one fails.
            if (children[i] instanceof Container) {
                String result = testValidityCheckComponents((Container) children[i]);
                if (result != null) {
                    return result;
                }
            }

            if (children[i] instanceof ValidityCheck) {
                ValidityCheck vc = (ValidityCheck) children[i];
                // isValueValid also refreshes the component's stored message, which is why
                // getErrorMessage is read only after it.
                if (vc.isValueValid() == false) {
                    return vc.getErrorMessage();
                }
            }
        }
        return null;
    }

    private void saveProperties() {
        // The booleans are saved as "true"/"false" strings under the keys that
        // StartupAndShutdownSettingsPanel reads back with Boolean.valueOf.
        CallistoProperties.getInstance().setPollingInterval(pollingPanel.getPollValue());
        CallistoProperties.getInstance().setProperty(
                "loadwindowsonstartup",
                Boolean.toString(startupAndShutdownPanel.loadWindowsOnStartup()));
        CallistoProperties.getInstance().setProperty(
                "savewindowsonexit",
                Boolean.toString(startupAndShutdownPanel.saveWindowsOnExit()));
    }
}
