/*
 * Builds the attribute form for a GDG file element: DD name, suffix path, occurrence number, an
 * All Occurrences box, a GDG/Dummy choice and a Verbose box. show stores a JdIGdgFile, copies its
 * values into the controls and leaves them disabled until setUpdate enables them. reset reloads
 * that same element and update writes the controls back into it, so show must run before either.
 * isInputValid checks the fields in a fixed order and reports only the first failure through a
 * JdInvalidComponent. The Browse and List buttons only fill the suffix field.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIGdgFile;
import com.sun.emp.mbm.jedit.model.JdGdgFile;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdListChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This class represents the Attributes UI form panel for Gdg Files
 */
public class JdGdgAttributesUI
    extends JPanel
    implements JdIFormUI {
  /**
   * Holds this panel so the anonymous Browse listener can pass it as the file chooser's parent,
   * since inside the listener "this" is the listener.
   */
  JPanel parent;

  /**
   * Creates new JdGdgAttributesUI instance
   */
  public JdGdgAttributesUI() {
    parent = this;
    JdFormLayout jdfl = new JdFormLayout(20, 30);
    this.setLayout(jdfl);

    JPanel jp1 = new JPanel(); //All Occurrences
    JPanel jp2 = new JPanel(); //GDG/Dummy
    JPanel jp3 = new JPanel(); //Verbose

    jdddnamelbl = new JLabel("DD Name");
    jdsuffixlbl = new JLabel("Suffix Path Name");
    jdoccurrencelbl = new JLabel("Occurrence Number");

    jdddnametxt = new JTextField(15);
    jdsuffixtxt = new JTextField(15);
    jdbrowsebtn = new JButton("Browse");
    jdlistbtn = new JButton("List");
    jdallchk = new JCheckBox("All Occurrences");
    jdverbosechk = new JCheckBox("Verbose");
    // GDG starts selected, and the ButtonGroup keeps exactly one of GDG and Dummy selected after
    // that.
    jdgdgrb = new JRadioButton("GDG", true);
    jddummyrb = new JRadioButton("Dummy");
    jdbgroup = new ButtonGroup();
    jdbgroup.add(jdgdgrb);
    jdbgroup.add(jddummyrb);
    jdoccurrencetxt = new JTextField(5);

    jdbrowsebtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
            // The chooser opens at the last file picked; lastSelectedFile is null at first, so
            // JFileChooser starts in its default directory. Cancelling leaves both the suffix text
            // and lastSelectedFile unchanged.
            JFileChooser chooser = new JFileChooser(lastSelectedFile);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int option = chooser.showDialog(parent, "Select");
            if (option == JFileChooser.APPROVE_OPTION) {
                lastSelectedFile = chooser.getSelectedFile();
                jdsuffixtxt.setText(lastSelectedFile.getAbsolutePath());
            }/*end if*/
      }/*end actionPerformed*/
    });

    jdlistbtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // The chooser offers the names from JdMediator.getGdgNameList(). The selection is read
        // once setVisible returns; a null selection leaves the suffix text untouched, and the
        // chooser is disposed either way.
        JdListChooser listChooser = new JdListChooser("Gdg Name Chooser",
                                                      "Select a Gdg Name",
                                                      JdMediator.
            getGdgNameList().toArray(),
                                                      jdlistbtn);
        listChooser.setVisible(true);
        if (listChooser.getSelectedValue() != null) {
          jdsuffixtxt.setText( (String) listChooser.getSelectedValue());
        }
        listChooser.dispose();
      }
    });

    this.add(jdddnamelbl);
    this.add(jdddnametxt);
    this.add(jdsuffixlbl);
    this.add(jdsuffixtxt);
    this.add(jdbrowsebtn);
    this.add(jdlistbtn);
    this.add(jdoccurrencelbl);
    this.add(jdoccurrencetxt);

    jp1.add(jdallchk);
    this.add(jp1);
    jp2.add(jdgdgrb);
    jp2.add(jddummyrb);
    this.add(jp2);
    jp3.add(jdverbosechk);
    this.add(jp3);

    // Making the wrapper panels and buttons transparent lets the background colour set on this
    // panel show through them.
    jp1.setOpaque(false);
    jp2.setOpaque(false);
    jp3.setOpaque(false);
    jdallchk.setOpaque(false);
    jdverbosechk.setOpaque(false);
    jdgdgrb.setOpaque(false);
    jddummyrb.setOpaque(false);
  }

  /**
   * show the GdgAttrUI form
   * @param jdIElement - the JdIElement instance 
   */
  public void show(JdIElement jdIElement) {
    // The cast throws ClassCastException for any element that is not a JdIGdgFile. Null values are
    // shown as empty text, so later validation sees "" rather than null.
    jdElement = (JdIGdgFile) jdIElement;

    String str = jdElement.getName();
    if (str == null) {
      jdddnametxt.setText("");
    } else {
      jdddnametxt.setText(str);
    }

    str = jdElement.getSuffix();
    if (str == null) {
      jdsuffixtxt.setText("");
    } else {
      jdsuffixtxt.setText(str);
    }

    str = jdElement.getOccurrence();
    if (str == null) {
      jdoccurrencetxt.setText("");
    } else {
      jdoccurrencetxt.setText(str);
    }

    boolean verbose = false;
    verbose = jdElement.getVerbose();
    jdverbosechk.setSelected(verbose);

    if (jdElement.isDummy()) {
      jddummyrb.setSelected(true);
    } else {
      jdgdgrb.setSelected(true);
    }
    // An occurrence of exactly "All" ticks the All Occurrences box. Any other occurrence clears the
    // box.
    jdallchk.setSelected(jdoccurrencetxt.getText().equals("All"));

    // show always ends with every control disabled; the caller must call setUpdate before the user
    // can edit.
    this.setReadOnly();
  } //end show method

  /**
   * update the GdgAttrUI values to elements
   */
  public void update() {
    // Field text is stored as typed, with no checks here, except that a ticked All Occurrences
    // box stores "All". JdInputCheckerDelegate calls isInputValid on every form before calling update.
    jdElement.setName(jdddnametxt.getText());
    jdElement.setSuffix(jdsuffixtxt.getText());
    // A ticked box overrides the typed value: with "3" in the field and the box ticked, "All" is
    // stored.
    jdElement.setOccurrence(jdallchk.isSelected() ? "All" : jdoccurrencetxt.getText());
    // Dummy calls setDummy and GDG calls setDefault; the button group leaves one of them selected.
    if (jddummyrb.isSelected()) {
      jdElement.setDummy();
    } else if (jdgdgrb.isSelected()) {
      jdElement.setDefault();
    }

    jdElement.setVerbose(jdverbosechk.isSelected());
    jdElement.setVerbose(jdverbosechk.isSelected());
  } //end update method

  /**
   * reset the UI values
   */
  public void reset() {
    // Same loading as show, but the controls keep their current enabled state. It relies on
    // jdElement set by an earlier show.
    String str = jdElement.getName();
    if (str == null) {
      jdddnametxt.setText("");
    } else {
      jdddnametxt.setText(str);
    }

    str = jdElement.getSuffix();
    if (str == null) {
      jdsuffixtxt.setText("");
    } else {
      jdsuffixtxt.setText(str);
    }

    str = jdElement.getOccurrence();
    if (str == null) {
      jdoccurrencetxt.setText("");
    } else {
      jdoccurrencetxt.setText(str);
    }
    // Written as "All".equals(str) so a null occurrence simply clears the box.
    jdallchk.setSelected("All".equals(str));

    boolean verbose = false;

    verbose = jdElement.getVerbose();
    jdverbosechk.setSelected(verbose);

    if (jdElement.isDummy()) {
      jddummyrb.setSelected(true);
    } else {
      jdgdgrb.setSelected(true);
    }

  }
  /**
   * set the UI to update mode
   */
  public void setUpdate() {
    jdddnametxt.setEnabled(true);
    jdsuffixtxt.setEnabled(true);
    jdbrowsebtn.setEnabled(true);
    jdlistbtn.setEnabled(true);
    jdallchk.setEnabled(true);
    jdverbosechk.setEnabled(true);
    jdgdgrb.setEnabled(true);
    jddummyrb.setEnabled(true);
    jdoccurrencetxt.setEnabled(true);

  }

  /**
   * set the UI to read only mode
   */
  public void setReadOnly() {
    jdddnametxt.setEnabled(false);
    jdsuffixtxt.setEnabled(false);
    jdbrowsebtn.setEnabled(false);
    jdlistbtn.setEnabled(false);
    jdallchk.setEnabled(false);
    jdverbosechk.setEnabled(false);
    jdgdgrb.setEnabled(false);
    jddummyrb.setEnabled(false);
    jdoccurrencetxt.setEnabled(false);
  }

  /**
   * check for incorrect values entered in the UI components
   * @param component - a JdInvalidComponent instance
   */
  public boolean isInputValid(JdInvalidComponent component) {
    // Checks run in this order: empty DD name, space in DD name, DD name already in the brother
    // list, empty suffix, space in suffix, then the occurrence. Each failure fills reason, label
    // text and component, then returns at once.
    if (jdddnametxt.getText().length() == 0) {
      component.setJdReason(new String("The DD Name cannot be empty"));
      component.setJdLabel(new String(jdddnamelbl.getText()));
      component.setJdComponent(jdddnametxt);
      return false;
    }

    else if (jdddnametxt.getText().indexOf(' ') != -1) {
      component.setJdReason(new String("The DD Name cannot contain space"));
      component.setJdLabel(new String(jdddnamelbl.getText()));
      component.setJdComponent(jdddnametxt);
      return false;
    }

    else if (JdMediator.getBrotherList().contains(jdddnametxt.getText())) {
      component.setJdReason(new String("The DD Name already exists"));
      component.setJdLabel(new String(jdddnamelbl.getText()));
      component.setJdComponent(jdddnametxt);
      return false;
    }

    else if (jdsuffixtxt.getText().length() == 0) {
      component.setJdReason(new String("The Suffix Path Name cannot be empty"));
      component.setJdLabel(new String(jdsuffixlbl.getText()));
      component.setJdComponent(jdsuffixtxt);
      return false;
    }

    else if (jdsuffixtxt.getText().indexOf(' ') != -1) {
      component.setJdReason(new String(
          "The Suffix Path Name cannot contain space"));
      component.setJdLabel(new String(jdsuffixlbl.getText()));
      component.setJdComponent(jdsuffixtxt);
      return false;
    }
    else if (jdallchk.isSelected()) {
      return true;
    }
    else {
      // Worked cases: "+2" becomes "02" and parses, "-1" parses as is, a lone "+" becomes "0" and
      // passes, while "", "abc", "2+" and values beyond the int range throw and fail.
      try {
	StringBuffer ocBuf = new StringBuffer(jdoccurrencetxt.getText());
	// a leading '+' is accepted as a relative occurrence
	if (ocBuf.length() > 0 && ocBuf.charAt(0) == '+')
	    ocBuf.setCharAt(0,'0');
        Integer.parseInt(ocBuf.toString());
        return true;
      }
      catch (NumberFormatException num) {
        component.setJdReason(new String("The occurrence should be a number"));
        component.setJdLabel(new String(jdoccurrencelbl.getText()));
        component.setJdComponent(jdoccurrencetxt);
        return false;
      }
    }
  }

  private JLabel jdddnamelbl, jdsuffixlbl, jdoccurrencelbl;
  private JTextField jdddnametxt, jdsuffixtxt, jdoccurrencetxt;
  private JButton jdbrowsebtn, jdlistbtn;
  private JCheckBox jdallchk, jdverbosechk;
  private JRadioButton jdgdgrb, jddummyrb;
  private ButtonGroup jdbgroup;
  private JdIGdgFile jdElement;
  /**
   * Kept across Browse clicks so the next chooser starts from the previous pick.
   */
  private File lastSelectedFile = null;

  /**
   * Test driver: shows an empty JdGdgFile in a frame, then writes the still disabled controls back
   * with update.
   */
  public static void main(String[] av) {
    JFrame jf = new JFrame();
    JdGdgAttributesUI jdgdgui = new JdGdgAttributesUI();
    JdIElement jde = new JdGdgFile();
    jdgdgui.show(jde);
    jf.getContentPane().add(jdgdgui);
    jf.setSize(300, 350);
    jf.setVisible(true);
    jdgdgui.update();
  }

} //end JdGdgAttributesUI
