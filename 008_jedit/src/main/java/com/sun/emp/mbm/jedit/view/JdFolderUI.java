package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFolderElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdJobFolderElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**Implements JdIFormUI to provide UI for a folder.
 */

public class JdFolderUI extends JPanel implements JdIFormUI {
    /**
     * Form for a folder element: one text area that is disabled when built and never enabled in
     * this class.
     */
    private JdIFolderElement jdElement;
    private JTextArea jdtexttxa;


    public JdFolderUI() {
        JdFormLayout jdfl = new JdFormLayout(20,5);
        this.setLayout(jdfl);
        jdtexttxa = new JTextArea();
        jdtexttxa.setEnabled(false);
        
        this.add(jdtexttxa);
    }

    /** Sets the element.
     * sets the JdIFolderElement.
     * @param jdIElement the new JdIElement
     */
    public void show(JdIElement jdIElement) {
        // Only keeps the element; throws ClassCastException unless it is a JdIFolderElement.
        // Nothing is copied into the text area.
        jdElement = (JdIFolderElement)jdIElement;
    }
    
    /** Nothing to update for a folder.
     */
    public void update() {
    }

    /** No fields to reset.
     */
    public void reset() {
    }

    /** No fields to make editable.
     */
    public void setUpdate() {
    }

    /** No fields to make read only.
     */
    public void setReadOnly() {
    }

    /** A folder has no input to check; always valid.
     */
    public boolean isInputValid(JdInvalidComponent component) {
        // Never fills in the component, because there is nothing to report.
        return true;
    }

    public static void main(String [] av) {
        JFrame jf = new JFrame();
        JdFolderUI jdfui = new JdFolderUI();
        JdIElement jdi = new JdJobFolderElement();
        jdfui.show(jdi);
        jf.getContentPane().add(jdfui);
        jf.setSize(300,300);
        jf.setVisible(true);
    }
}
