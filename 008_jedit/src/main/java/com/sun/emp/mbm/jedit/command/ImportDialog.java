/*
 * Shows a non-modal "Please Wait" window naming the file being imported, then removes it. show()
 * builds a new hidden owner frame and dialog on each call and returns at once. hide() must come
 * after show(), since it uses the stored dialog, and it disposes the dialog together with its
 * owner frame.
 */
package com.sun.emp.mbm.jedit.command;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The dialog is defined here.
 */
class ImportDialog {
    String importfile;
    JDialog jdImportDialog;
    public ImportDialog(String filename)
    {
        importfile=filename;
    }
    public void show()
    {

        JFrame frame = new JFrame();
        jdImportDialog = new JDialog(frame,"Please Wait");
        JLabel jdMessage = new JLabel("Importing "+importfile+"...");
        jdMessage.setFont(new Font("SanSerif", Font.BOLD, 14));
        jdImportDialog.getContentPane().add(jdMessage,java.awt.BorderLayout.CENTER);
        jdImportDialog.setSize(350,150);
        jdImportDialog.setLocation(300,300);
        jdImportDialog.setVisible(true);
    }

    public void hide()
    {
        jdImportDialog.setVisible(false);
        jdImportDialog.dispose();
        jdImportDialog.getOwner().dispose();
    }
}
