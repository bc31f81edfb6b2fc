/*
 * A Swing form panel that shows and edits a system-file element's disposition, normal and abend
 * termination actions, record format and record size. show casts the element to JdISystemFile,
 * maps each stored string onto one radio button per group (unknown strings fall back to a default
 * button), fills the text fields and leaves the form read only. setUpdate and setReadOnly switch
 * the controls between editable and locked, update writes the selections back into the element,
 * and reset reloads them from it. show must run before update or reset, because both use the
 * element that show stores. isInputValid checks only that the record size parses as an integer.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdISystemFile;
import com.sun.emp.mbm.jedit.model.JdPrintFile;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdLabelSeparator;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class JdFileManagementUI extends JPanel implements JdIFormUI {

    /**
     * Element stored by show and read by update and reset; it stays null until show is called.
     */
    private JdISystemFile jdElement;

    private JLabel jddispositionlbl;
    private JLabel jdnormallbl;
    private JLabel jdabendlbl;
    private JLabel jdrecordsizelbl;
    private JLabel jdrecordtypelbl;
    private JLabel jdcustomlbl;
    private JRadioButton jdinputrb;
    private JRadioButton jdoutputrb;
    private JRadioButton jdiorb;
    private JRadioButton jdappendrb;
    private JRadioButton jddeleterb;
    private JRadioButton jdkeeprb;
    private JRadioButton jdabenddeleterb;
    private JRadioButton jdabendkeeprb;
    private JRadioButton jdfixedrb;
    private JRadioButton jdvariablerb;
    private JRadioButton jdotherrb;
    /**
     * Each ButtonGroup lets at most one of its buttons be selected, so choosing one button
     * deselects the others in its group.
     */
    private ButtonGroup jddispositionbg;
    private ButtonGroup jdnormalbg;
    private ButtonGroup jdabendbg;
    private ButtonGroup jdrecordtypebg;
    private JdLabelSeparator jddisplbs;
    private JdLabelSeparator jdnormallbs;
    private JdLabelSeparator jdabendlbs;
    private JdLabelSeparator jdemptylbs;
    private JdLabelSeparator jdrecordlbs;
    private JTextField jdrecordtxt;
    private JTextField jdcustomtxt;

    /**
     * Panel background captured in show and copied onto the label separators.
     */
    private Color FileColor;

    /**
     * Builds every control, puts each button group on its own JPanel so the group is added as a
     * single component, and adds the components to this panel in the order written here.
     */
    public JdFileManagementUI() {
        JdFormLayout jdfl = new JdFormLayout(20, 5);
        this.setLayout(jdfl);

        JPanel jp1 = new JPanel();
        JPanel jp2 = new JPanel();
        JPanel jp3 = new JPanel();
        JPanel jp4 = new JPanel();


        // Instantiation
        jddispositionlbl = new JLabel("Disposition");
        jdnormallbl = new JLabel("Normal Termination");
        jdabendlbl = new JLabel("Abend Termination");
        jdrecordsizelbl = new JLabel("Record Size");
        jdrecordtypelbl = new JLabel("Record Type");
        jdcustomlbl = new JLabel("Custom Type");
        jddisplbs = new JdLabelSeparator("Disposition");
        jdnormallbs = new JdLabelSeparator("Normal Termination");
        jdabendlbs = new JdLabelSeparator("Abend Termination");
        jdrecordlbs = new JdLabelSeparator("Record Type");
        jdemptylbs = new JdLabelSeparator("");

        jddispositionbg = new ButtonGroup();
        jdnormalbg = new ButtonGroup();
        jdabendbg = new ButtonGroup();
        jdrecordtypebg = new ButtonGroup();

        jdinputrb = new JRadioButton("Input");
        jdoutputrb = new JRadioButton("Output");
        jdiorb = new JRadioButton("I-O");
        jdappendrb = new JRadioButton("Append");
        jddispositionbg.add(jdinputrb);
        jddispositionbg.add(jdoutputrb);
        jddispositionbg.add(jdiorb);
        jddispositionbg.add(jdappendrb);

        jddeleterb = new JRadioButton("Delete");
        jdkeeprb = new JRadioButton("Keep");
        jdnormalbg.add(jddeleterb);
        jdnormalbg.add(jdkeeprb);

        jdabenddeleterb = new JRadioButton("Delete");
        jdabendkeeprb = new JRadioButton("Keep");
        jdabendbg.add(jdabenddeleterb);
        jdabendbg.add(jdabendkeeprb);

        jdrecordtxt = new JTextField(5);
        jdcustomtxt = new JTextField(5);

        jdfixedrb = new JRadioButton("Fixed");
        jdvariablerb = new JRadioButton("Variable");

        jdotherrb = new JRadioButton("Other");
        // the custom type field is only editable while "Other" is selected
        jdotherrb.addItemListener(
                new ItemListener() {

                    public void itemStateChanged(ItemEvent ex) {

                        // The listener fires on deselection as well as selection. Picking Fixed or
                        // Variable deselects Other, which disables the custom field again.
                        boolean selected = ex.getStateChange() == ItemEvent.SELECTED;

                        if (selected) {
                            jdcustomtxt.setEnabled(true);
                        } else {
                            jdcustomtxt.setEnabled(false);
                        }


                    }
                });
        jdrecordtypebg.add(jdfixedrb);
        jdrecordtypebg.add(jdvariablerb);
        jdrecordtypebg.add(jdotherrb);

        //Adding element to Panel1,2,3,4
        
        jp1.add(jdinputrb);
        jp1.add(jdoutputrb);
        jp1.add(jdiorb);
        jp1.add(jdappendrb);

        add(jddisplbs);
        add(jp1);

        jp2.add(jddeleterb);
        jp2.add(jdkeeprb);

        add(jdnormallbs);
        add(jp2);

        jp3.add(jdabenddeleterb);
        jp3.add(jdabendkeeprb);

        add(jdabendlbs);
        add(jp3);

        add(jdemptylbs);
        


        add(jdrecordsizelbl);

        add(jdrecordtxt);

        jp4.add(jdfixedrb);
        jp4.add(jdvariablerb);
        jp4.add(jdotherrb);

        add(jdrecordlbs);
        add(jp4);

        add(jdcustomlbl);
        
        add(jdcustomtxt);

        // Non-opaque buttons and panels let this panel's background show through them.
        jdinputrb.setOpaque(false);
        jdoutputrb.setOpaque(false);
        jdiorb.setOpaque(false);
        jdappendrb.setOpaque(false);

        jddeleterb.setOpaque(false);
        jdkeeprb.setOpaque(false);

        jdabenddeleterb.setOpaque(false);
        jdabendkeeprb.setOpaque(false);

        jdfixedrb.setOpaque(false);
        jdvariablerb.setOpaque(false);
        jdotherrb.setOpaque(false);

        
        jp1.setOpaque(false);
        jddisplbs.setOpaque(false);
        jp2.setOpaque(false);
        jp3.setOpaque(false);
        jp4.setOpaque(false);
        
    }

    /** Sets the element.
     * sets the JdISystemFile and shows its values read only.
     * @param jdIElement the new JdIElement
     */
    public void show(JdIElement jdIElement) {
        jdElement = (JdISystemFile) jdIElement;

        String value = null;     

        value = jdElement.getDisp();
        // getDisp must not return null, because equals is called on the result. Any unrecognised
        // string selects Input.
        if (value.equals("Input")) {
            jdinputrb.setSelected(true);
        } else if (value.equals("Output")) {
            jdoutputrb.setSelected(true);
        } else if (value.equals("I-O")) {
            jdiorb.setSelected(true);
        } else if (value.equals("Append")) {
            jdappendrb.setSelected(true);
        } else {
            jdinputrb.setSelected(true);
        }

        value = jdElement.getNormal();
        if (value.equals("Delete")) {
            jddeleterb.setSelected(true);
        } else if (value.equals("Keep")) {
            jdkeeprb.setSelected(true);
        } else {
            // Unrecognised normal-termination values fall back to Keep, the same as an explicit
            // Keep.
            jdkeeprb.setSelected(true);
        }

        value = jdElement.getAbend();
        if (value.equals("Delete")) {
            jdabenddeleterb.setSelected(true);
        } else if (value.equals("Keep")) {
            jdabendkeeprb.setSelected(true);
        } else {
            jdabendkeeprb.setSelected(true);
        }


        value = jdElement.getRecfmt();
        if (value.equals("Fixed")) {
            jdfixedrb.setSelected(true);
        } else if (value.equals("Variable")) {
            jdvariablerb.setSelected(true);
        } else if (value.equals("Other")) {
            jdotherrb.setSelected(true);
        } else {
            // An unrecognised format such as "Spanned" selects Fixed here and is also copied into
            // the custom field below.
            jdfixedrb.setSelected(true);
        }

        // A null record size is shown as an empty field.
        value = jdElement.getRecsize();
        if (value != null) {
            jdrecordtxt.setText(value);
        } else {
            jdrecordtxt.setText("");
        }

        // Only a record type that no button names, as an import may bring, is a custom type.
        value = jdElement.getRecfmt();
        // For example, "Spanned" puts "Spanned" in the custom field. "Variable" or "Other" clears
        // it.
        if (value != null && !value.equals("Fixed") && !value.equals("Variable") && !value.equals("Other")) {
            jdcustomtxt.setText(value);
        } else {
            jdcustomtxt.setText("");
        }
        
        // This runs after the selections are set. Selecting Other fires the listener, which
        // enables the custom field, and this call disables it again.
        setReadOnly();

        // The separators get this panel's current background so they blend in with it.
        FileColor = this.getBackground();
        jddisplbs.setBackground(FileColor);
        jdnormallbs.setBackground(FileColor);
        jdabendlbs.setBackground(FileColor);
        jdrecordlbs.setBackground(FileColor);
        jdemptylbs.setBackground(FileColor);
        

    }

    /** Updates the value in the system file element.
     */
    public void update() {

        // value is reused across the four groups. show and reset leave one button selected in
        // every group, so each chain assigns value before its setter runs.
        String value = null;

        if (jdinputrb.isSelected()) {
            value = "Input";
        } else if (jdoutputrb.isSelected()) {
            value = "Output";
        } else if (jdiorb.isSelected()) {
            value = "I-O";
        } else if (jdappendrb.isSelected()) {
            value = "Append";
        }
        // The strings written here are the ones show compares against, so a value that is shown
        // and then updated comes back unchanged.
        jdElement.setDisp(value);

        if (jddeleterb.isSelected()) {
            value = "Delete";
        } else if (jdkeeprb.isSelected()) {
            value = "Keep";
        }
        jdElement.setNormal(value);

        if (jdabenddeleterb.isSelected()) {
            value = "Delete";
        } else if (jdabendkeeprb.isSelected()) {
            value = "Keep";
        }
        jdElement.setAbend(value);

        if (jdfixedrb.isSelected()) {
            value = "Fixed";
        } else if (jdvariablerb.isSelected()) {
            value = "Variable";
        } else if (jdotherrb.isSelected()) {
            value = "Other";
        }
        // Only a button name is stored. The custom type text is not read here.
        jdElement.setRecfmt(value);

        // The record size is stored as raw text. Whether it is numeric is checked separately in
        // isInputValid.
        jdElement.setRecsize(jdrecordtxt.getText());



    }

    /** Reset fields to Original value.
     */
    public void reset() {

        // Repeats show's mapping without changing which controls are enabled, so the form stays in
        // whichever mode it was in. While the form is editable, selecting Other here enables the
        // custom field through the listener.
        String value = null;

        value = jdElement.getDisp();
        if (value.equals("Input")) {
            jdinputrb.setSelected(true);
        } else if (value.equals("Output")) {
            jdoutputrb.setSelected(true);
        } else if (value.equals("I-O")) {
            jdiorb.setSelected(true);
        } else if (value.equals("Append")) {
            jdappendrb.setSelected(true);
        } else {
            jdinputrb.setSelected(true);
        }

        value = jdElement.getNormal();
        if (value.equals("Delete")) {
            jddeleterb.setSelected(true);
        } else if (value.equals("Keep")) {
            jdkeeprb.setSelected(true);
        } else {
            jdkeeprb.setSelected(true);
        }

        value = jdElement.getAbend();
        if (value.equals("Delete")) {
            jdabenddeleterb.setSelected(true);
        } else if (value.equals("Keep")) {
            jdabendkeeprb.setSelected(true);
        } else {
            jdabendkeeprb.setSelected(true);
        }


        value = jdElement.getRecfmt();
        if (value.equals("Fixed")) {
            jdfixedrb.setSelected(true);
        } else if (value.equals("Variable")) {
            jdvariablerb.setSelected(true);
        } else if (value.equals("Other")) {
            jdotherrb.setSelected(true);
        } else {
            jdfixedrb.setSelected(true);
        }

        value = jdElement.getRecsize();
        if (value != null) {
            jdrecordtxt.setText(value);
        } else {
            jdrecordtxt.setText("");
        }

        // Only a record type that no button names, as an import may bring, is a custom type.
        value = jdElement.getRecfmt();
        if (value != null && !value.equals("Fixed") && !value.equals("Variable") && !value.equals("Other")) {
            jdcustomtxt.setText(value);
        } else {
            jdcustomtxt.setText("");
        }


    }
    /** Make UI editable.
     */
    public void setUpdate() {

        jdinputrb.setEnabled(true);
        jdoutputrb.setEnabled(true);
        jdiorb.setEnabled(true);
        jdappendrb.setEnabled(true);

        jddeleterb.setEnabled(true);
        jdkeeprb.setEnabled(true);

        jdabenddeleterb.setEnabled(true);
        jdabendkeeprb.setEnabled(true);

        jdfixedrb.setEnabled(true);
        jdvariablerb.setEnabled(true);
        jdotherrb.setEnabled(true);

        // The custom field follows Other's selection, the same rule the listener keeps.
        if(jdotherrb.isSelected()) {
            jdcustomtxt.setEnabled(true);
        } else {
            jdcustomtxt.setEnabled(false);
        }

        // The record size field is always editable in update mode. The custom field depends on
        // Other, as set just above.
        jdrecordtxt.setEnabled(true);


    }

    /** Make UI Read Only.
     */
    public void setReadOnly() {

        // Disables every control, including the custom field, whatever is currently selected.
        jdinputrb.setEnabled(false);
        jdoutputrb.setEnabled(false);
        jdiorb.setEnabled(false);
        jdappendrb.setEnabled(false);

        jddeleterb.setEnabled(false);
        jdkeeprb.setEnabled(false);

        jdabenddeleterb.setEnabled(false);
        jdabendkeeprb.setEnabled(false);

        jdfixedrb.setEnabled(false);
        jdvariablerb.setEnabled(false);
        jdotherrb.setEnabled(false);

        jdrecordtxt.setEnabled(false);
        jdcustomtxt.setEnabled(false);
    }

    /** Checks that the record size is an integer; otherwise fills in the
     * invalid component details.
     */
    public boolean isInputValid(JdInvalidComponent component) {
        try {
            // parseInt accepts an optional sign and digits within int range. "80" and "-5" pass,
            // while "", " 80", "80.5" and values beyond int range fail.
            Integer.parseInt(this.jdrecordtxt.getText());
            return true;
        } catch (NumberFormatException num) {
            // Records the reason, the record-size label text and the offending field in the
            // caller's JdInvalidComponent, then reports the input as invalid.
            component.setJdReason(new String("The record size should be a number"));
            component.setJdLabel(new String(this.jdrecordsizelbl.getText()));
            component.setJdComponent(this.jdrecordtxt);
            return false;
        }

    }

    /**
     * Test harness that shows a JdPrintFile in a 300 by 300 frame. show casts its argument, so
     * JdPrintFile must implement JdISystemFile for this to run.
     */
    public static void main(String[] av) {
        JFrame jf = new JFrame();
        JdFileManagementUI jddui = new JdFileManagementUI();
        JdIElement jdp = new JdPrintFile();
        jddui.show(jdp);
        jf.getContentPane().add(jddui);
        jf.setSize(300, 300);
        jf.setVisible(true);
        // Calling update straight after show writes the displayed selections, including any
        // fallback defaults, back into the element.
        jddui.update();
    }
}
