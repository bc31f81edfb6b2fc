package com.sun.emp.admin.gui.util;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Modal error message box.
 */
public class ErrorDlg {

    private ErrorDlg() {
    }

    /**
     * Shows message under title over parent, and returns once the user
     * has closed the box.
     */
    public static void show(JFrame parent, String title, String message) {
        JOptionPane.showMessageDialog(parent, message, title,
                                      JOptionPane.ERROR_MESSAGE);
    }
}
