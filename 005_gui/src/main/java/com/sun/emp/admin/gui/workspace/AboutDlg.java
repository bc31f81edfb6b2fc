/*
 * Shows the splash image with its version and build labels in a modal, fixed-size About dialog
 * whose title comes from the workspace resource bundle.
 */
package com.sun.emp.admin.gui.workspace;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AboutDlg extends JDialog {
    public AboutDlg(JFrame frame) {
        super(frame, ResourceBundle.getBundle("com.sun.emp.admin.gui.workspace.resources").getString("about.title"), true);
        setResizable(false);
        final SplashPanel splashPanel = new SplashPanel(false);
        getContentPane().add(BorderLayout.CENTER, splashPanel);
    }

    public void addNotify() {
        super.addNotify();

        // Packing before centering lets setLocationRelativeTo work from the dialog's final size.
        pack();
        /** Center yourself on your parent */
        setLocationRelativeTo(getParent());
    }
}
