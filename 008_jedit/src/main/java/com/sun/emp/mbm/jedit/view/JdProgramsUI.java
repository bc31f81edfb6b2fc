/*
 * Edits the list of program directory paths held by a JdIPgmDirectories element as a Swing form
 * panel. show loads each JdDirectory path name into a DefaultListModel, logs every path it adds
 * and leaves every control disabled; setUpdate turns them back on. While enabled, Add, Delete,
 * Browse and List edit the model and the path text field, and selecting a row copies its text into
 * the field. update turns every row into a new JdDirectory and stores the list on the element,
 * while reset reloads from the element and drops uncommitted edits. show must run before update or
 * reset, because both use the element it stores.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIPgmDirectories;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdListChooser;
import com.sun.emp.mbm.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements the form contract and also listens to its own list, so the panel reacts directly to
 * row selection changes.
 */
public class JdProgramsUI extends JPanel implements JdIFormUI,
        ListSelectionListener {

    /**
     * Holds the panel so the anonymous Browse listener, where this means the listener, can pass it
     * as the file dialog's owner.
     */
    JPanel parent = this;

    /**
     * Element being edited; only show sets it, and update and reset read it, so it is null until
     * show runs.
     */
    private JdIPgmDirectories jdElement;
    private JList jdwindowl;
    private JButton jdlistbtn, jdbrowsebtn, jddeletebtn, jdaddbtn;
    private JLabel jdpathnamelbl;
    private JTextField jdpathnametxt;
    /**
     * Backing store for the JList; holds path strings in display order, and its contents are
     * exactly what update writes back.
     */
    private DefaultListModel listmodel;

    /*
     * constructor
     */
    public JdProgramsUI() {
        Log.entry(Level.INFO, this, "JdProgramsUI");

        // Lays out the list, buttons and text field and wires their listeners; the add calls below
        // fix the order the form layout places them in.
        JdFormLayout jdfl = new JdFormLayout(20, 5);
        this.setLayout(jdfl);

        listmodel = new DefaultListModel();
        jdwindowl = new JList(listmodel);
        JScrollPane listScrollPane = new JScrollPane(jdwindowl);
        jdwindowl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Starts with no row selected, so valueChanged sees index -1 until the user picks a row.
        jdwindowl.clearSelection();
        // The panel receives selection changes so the text field and Delete button follow the
        // selected row.
        jdwindowl.addListSelectionListener(this);

        jdlistbtn = new JButton("List");
        jddeletebtn = new JButton("Delete");
        jdbrowsebtn = new JButton("Browse");
        jdaddbtn = new JButton("Add");
        jdpathnamelbl = new JLabel("Path Name");
        jdpathnametxt = new JTextField(15);

        jdaddbtn.addActionListener(new AddListener());
        jddeletebtn.addActionListener(new DeleteListener());

        // Pressing Enter in the text field runs the same add logic as the Add button.
        jdpathnametxt.addActionListener(new AddListener());

        /* Let user choose a path name */
        jdbrowsebtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Opens at the last chosen directory; lastSelectedFile is null on first use, so
                // the chooser starts at its default directory.
                JFileChooser chooser = new JFileChooser(lastSelectedFile);
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int option = chooser.showDialog(parent, "Select");
                if (option == JFileChooser.APPROVE_OPTION) {
                    // Only the text field changes here; the list is untouched until Add is
                    // pressed.
                    lastSelectedFile = chooser.getSelectedFile();
                    jdpathnametxt.setText(lastSelectedFile.getAbsolutePath());
                }
            }
        });

        /* Let user choose from predefined list */
        jdlistbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {

                JdListChooser listChooser = new JdListChooser(
                        "Program Directory Chooser",
                        "Select a Program Directory", JdMediator
                                .getProgramDirectoryList().toArray(), jdlistbtn);
                listChooser.setVisible(true);
                // The choice is read after setVisible returns; null means nothing was picked, so
                // the field keeps its text.
                if (listChooser.getSelectedValue() != null) {
                    jdpathnametxt.setText((String) listChooser
                            .getSelectedValue());
                }
                listChooser.dispose();

            } // End of actionPerformed
        });
        add(listScrollPane);
        add(jdbrowsebtn);
        add(jdlistbtn);
        add(jddeletebtn);
        add(jdpathnamelbl);
        add(jdpathnametxt);
        add(jdaddbtn);
        Log.exit(Level.INFO, this, "JdProgramsUI");
    }

    /**
     * Invoked when the user clicks on the DELETE button *
     */

    class DeleteListener implements ActionListener {
        /**
         * Removes the selected row and selects the row that took its place, or the new last row;
         * with no selection it only logs and returns.
         */
        public void actionPerformed(ActionEvent e) {
            Log.entry(Level.INFO, this, "DeleteListener.actionPerformed");

            int index = jdwindowl.getSelectedIndex();
            if (index == -1) {
                // Nothing selected, nothing to remove.
                Log.exit(Level.INFO, this, "DeleteListener.actionPerformed");
                return;
            }

            // Remove the selected item from the list.
            listmodel.remove(index);

            int size = listmodel.getSize();

            // Removing the only row empties the model; clear and clearSelection make the empty
            // state explicit, and Delete is disabled.
            if (size == 0) { // Nobody's left, disable deleting.
                jddeletebtn.setEnabled(false);
                listmodel.clear();
                jdwindowl.clearSelection();
            } else { // Select an index.
                // Example: rows a,b,c with c (index 2) selected; after removal the size is 2,
                // index equals size, so index becomes 1 and b is selected. With b (1) selected,
                // index stays 1 and c, now at 1, is selected.
                if (index == listmodel.getSize()) {
                    // removed item in last position
                    index--;
                }
                if (index != -1)
                    jdwindowl.setSelectedIndex(index);
                else
                    jdwindowl.clearSelection();
            }
            Log.exit(Level.INFO, this, "DeleteListener.actionPerformed");
        }
    }

    /** Invoked when the user clicks on the ADD button */

    class AddListener implements ActionListener {
        /**
         * Validates the field text, then inserts it before the selected row or appends it;
         * rejected input leaves the list unchanged.
         */
        public void actionPerformed(ActionEvent e) {
            Log.entry(Level.INFO, this, "AddListener.actionPerformed");

            // Path name must not be empty.
            if (jdpathnametxt.getText().length() == 0) {
                JOptionPane.showMessageDialog(null,
                        "The path name cannot be empty.", "Invalid Input",
                        JOptionPane.INFORMATION_MESSAGE, null);
                return;
            }
            // check if pathname contains any space
            else if (jdpathnametxt.getText().indexOf(" ") != -1) {
                // Only the plain space character is tested, not tabs or other whitespace; the
                // dialog has no owner component.
                JOptionPane.showMessageDialog(null,
                        "The path name cannot contain space.", "Invalid Input",
                        JOptionPane.INFORMATION_MESSAGE, null);
                return;
            }

            // No selection, or the last row selected, appends; setSelectedIndex(size) uses the
            // size read before the add, which is the new row's index. Example: rows a,b,c with c
            // (2) selected gives 2+1 == 3, so the text is appended and index 3 is selected.
            int index = jdwindowl.getSelectedIndex();
            int size = listmodel.getSize();

            // If no selection or if item in last position
            if (index == -1 || index + 1 == size) {
                // append to end of list
                listmodel.addElement(jdpathnametxt.getText());
                // select it
                jdwindowl.setSelectedIndex(size);
            } else { // Insert at the selected position
                // Inserting at the selected index pushes the selected row down one. Example: rows
                // a,b,c with b (1) selected gives a,new,b,c with the new row selected.
                listmodel.insertElementAt(jdpathnametxt.getText(), index);
                jdwindowl.setSelectedIndex(index);
            }

            Log.exit(Level.INFO, this, "AddListener.actionPerformed");
        }
    }

    /* Invoked when a value changes */
    public void valueChanged(ListSelectionEvent e) {
        Log.entry(Level.INFO, this, "valueChanged");
        // Acts only on the final event of a selection gesture, so the field and Delete button are
        // not updated for each intermediate change.
        if (e.getValueIsAdjusting() == false) {
            // Traces the selected index, which is -1 when nothing is selected.
            Log.trace(Level.INFO, this, "valueChanged",
                    "jdwindowl.getSelectedIndex() == "
                            + jdwindowl.getSelectedIndex());

            // No selection blanks the field and disables Delete until a row is picked again.
            if (jdwindowl.getSelectedIndex() == -1) {
                jddeletebtn.setEnabled(false);
                jdpathnametxt.setText("");
            } else {
                // Selection, enable the delete button.
                jddeletebtn.setEnabled(true);
                String name = jdwindowl.getSelectedValue().toString();
                jdpathnametxt.setText(name);
            }
        }
        Log.exit(Level.INFO, this, "valueChanged");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.emp.mbm.jedit.interfaces.JdIFormUI#show(com.sun.emp.mbm.jedit.interfaces.JdIElement)
     */
    public void show(JdIElement jdIElement) {
        Log.entry(Level.INFO, this, "show");
        // The cast requires the passed element to implement JdIPgmDirectories; any other element
        // throws ClassCastException here.
        this.jdElement = (JdIPgmDirectories) jdIElement;
        // clear list
        listmodel.clear();

        // The new ArrayList is replaced by the element's own list on the next line; a null or
        // empty result leaves the list empty.
        ArrayList dirs = new ArrayList();
        dirs = jdElement.getListPgmDirs();

        if (dirs != null && dirs.size() != 0) {
            Object items[] = dirs.toArray();
            for (int i = 0; i < items.length; i++) {
                JdDirectory jdi = (JdDirectory) items[i];
                listmodel.addElement(jdi.getPathname());
                Log.trace(Level.INFO, this, "show", "Adding path '"
                        + jdi.getPathname() + "' to list.");
            }
        }
        // Ends in the read-only state; setUpdate must be called before the controls accept edits.
        jdpathnametxt.setText("");
        setReadOnly();
        Log.exit(Level.INFO, this, "show");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.emp.mbm.jedit.interfaces.JdIFormUI#update()
     */
    public void update() {
        Log.entry(Level.INFO, this, "update");
        // Creates a new JdDirectory for each row in list order and replaces the element's list
        // with it; an empty model stores an empty list, not null.
        ArrayList arr = new ArrayList();
        Object items[] = { "" };
        items = listmodel.toArray();
        for (int i = 0; i < items.length; i++) {
            JdDirectory tempdir = new JdDirectory((String) items[i]);
            arr.add(tempdir);
        }
        this.jdElement.setListPgmDirs(arr);
        Log.exit(Level.INFO, this, "update");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.emp.mbm.jedit.interfaces.JdIFormUI#reset()
     */
    public void reset() {
        // Reloads rows from the element, discarding edits not yet written by update; unlike show,
        // it leaves the text field and the enabled state alone.
        Log.entry(Level.INFO, this, "reset");
        // clear list
        listmodel.clear();
        ArrayList dirs = jdElement.getListPgmDirs();
        if (dirs != null && dirs.size() != 0) {
            Object items[] = dirs.toArray();
            for (int i = 0; i < items.length; i++) {
                JdDirectory jdi = (JdDirectory) items[i];
                listmodel.addElement(jdi.getPathname());
                Log.trace(Level.INFO, this, "reset", "adding path '"
                        + jdi.getPathname() + "' to list.");
            }
        }
        Log.exit(Level.INFO, this, "reset");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.emp.mbm.jedit.interfaces.JdIFormUI#setUpdate()
     */
    public void setUpdate() {
        // Turns every control on, Delete included; later selection changes then keep Delete in
        // step through valueChanged.
        Log.entry(Level.INFO, this, "setUpdate");
        jdwindowl.setEnabled(true);
        jdpathnametxt.setEnabled(true);
        jdlistbtn.setEnabled(true);
        jdbrowsebtn.setEnabled(true);
        jddeletebtn.setEnabled(true);
        jdaddbtn.setEnabled(true);
        Log.exit(Level.INFO, this, "setUpdate");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.emp.mbm.jedit.interfaces.JdIFormUI#setReadOnly()
     */
    public void setReadOnly() {
        // Disables the list, field and all four buttons; show calls this so a freshly loaded form
        // starts read-only.
        Log.entry(Level.INFO, this, "setReadOnly");
        jdwindowl.setEnabled(false);
        jdpathnametxt.setEnabled(false);
        jdlistbtn.setEnabled(false);
        jdbrowsebtn.setEnabled(false);
        jddeletebtn.setEnabled(false);
        jdaddbtn.setEnabled(false);
        Log.exit(Level.INFO, this, "setReadOnly");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.emp.mbm.jedit.interfaces.JdIFormUI#isInputValid(com.sun.emp.mbm.
     * util.JdInvalidComponent)
     */
    public boolean isInputValid(JdInvalidComponent err) {
        // nothing to validate.
        return true;
    }

    /**
     * Standalone harness: shows the panel in a 300 by 300 frame around a new JdJobElement, then
     * calls update at once, writing the loaded list back to that element.
     */
    public static void main(String args[]) {
        JFrame jf = new JFrame();
        JdProgramsUI jdpui = new JdProgramsUI();
        JdIElement jdp = new JdJobElement();
        jdpui.show(jdp);
        jf.getContentPane().add(jdpui);
        jf.setSize(300, 300);
        jf.setVisible(true);
        jdpui.update();
    }

    /**
     * Shared by successive Browse dialogs so each one opens where the previous one ended.
     */
    private File lastSelectedFile;

}
