package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdJobFolderElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabbed view of a folder element. Each entry in jdArray is a form shown as a tab; only the folder
 * form is added here.
 */
public class JdFolderElementUI extends JTabbedPane implements JdIElementUI {
    private JdFolderUI jfolder       = null ;
    private ArrayList jdArray;
    private JdIFormUI jdFormUI;
    private JPanel colorPanel;
    private int jdArraySize;
    private JdInputCheckerDelegate jdch = null;
    private Color FolderElementColor;

    public JdFolderElementUI() {
        jdArray         = new ArrayList();
        jfolder         = new JdFolderUI();
        FolderElementColor = new Color(153, 94, 100);

        jdArray.add(jfolder);
        // jdArraySize is the number of forms filled by show, here 1. Forms added to jdArray later are
        // skipped unless it changes.
        jdArraySize     =   jdArray.size();

        addTab("Folder", null, jfolder, "FOLDER");


        setSelectedIndex(0);
        jfolder.setBackground(FolderElementColor);
        jdch = JdInputCheckerDelegate.getch();

        
    }

    public void show(JdIElement jdIElement) {

        // Selects the first tab before every form in the first jdArraySize entries receives the element.
        setSelectedIndex(0);
        for(int indx = 0; indx < jdArraySize; indx++) {
                jdFormUI = (JdIFormUI)jdArray.get(indx);
                jdFormUI.show(jdIElement);

        }
    }

    public void update() {
        // Validation and writing back are handed over together with the whole form list.
        jdch.update(this,jdArray);

    }

    /** Resets the UI to the original values.
     *
     */
    public void reset() {
        // Only the folder form is reset, made editable or made read only; other entries in jdArray
        // are left alone.
        jfolder.reset();
    }

    /** Sets the UI in read write mode.
     *
     */
    public void setUpdate() {
        jfolder.setUpdate();
    }

    /** Sets the UI in read only mode.
     *
     */
    public void setReadOnly() {
        jfolder.setReadOnly();
    }

    /** for the testing purpose
     */
    public static void main(String []av) {
        JFrame frame = new JFrame("Testing_JdFolderElement");
        frame.addWindowListener(new WindowAdapter() {
                // Closing the test window ends the JVM.
                public void windowClosing(WindowEvent e) {System.exit(0);}
        });

        JdFolderElementUI testUI = new JdFolderElementUI();
        frame.getContentPane().add(testUI, BorderLayout.CENTER);
        JdJobFolderElement testObj = new JdJobFolderElement();

        testUI.show(testObj);
        frame.setSize(400, 125);
        frame.setVisible(true);

    }
}
