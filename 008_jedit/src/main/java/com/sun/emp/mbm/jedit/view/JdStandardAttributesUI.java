/*
 * A Swing form that edits a standard-file element's DD name, path name, kind (standard, temporary
 * or dummy) and verbose flag. show() binds the element, fills the fields and locks them;
 * setUpdate() unlocks them for editing; isInputValid() checks the text fields; update() copies the
 * fields back into the bound element; reset() reloads the fields from it. update() and reset()
 * both use the element stored by show(), so show() must run first. The path can be typed, picked
 * through a file chooser, or picked from the mediator's list of standard names.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIStandardFile;
import com.sun.emp.mbm.jedit.model.JdStandardFile;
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
 * The purpose of this class is to display a pane with the Attributes of a
 * Standard File. The class is passed to a JTabbedPane and the path specified
 * (if so) is used to acquire the data whil is put on the fields.
 *
 */

public class JdStandardAttributesUI extends JPanel implements JdIFormUI {

  /**
   * Kept so the anonymous listeners can pass this panel as the dialog owner, since inside them
   * "this" is the listener.
   */
  JPanel parent = this;

    private JdIStandardFile jdElement;
    private JLabel jdddlbl;
    private JLabel jdpathlbl;
    private JTextField jdddtxt;
    private JTextField jdpathtxt;
    private JButton jdbrowsebtn;
    private JButton jdlistbtn;
    private JRadioButton jdstandardrb;
    private JRadioButton jdtemporaryrb;
    private JRadioButton jddummyrb;
    private JCheckBox jdverbosechk;
    /**
     * Holds the three radio buttons so that selecting one clears the others.
     */
    private ButtonGroup jdbg;

  /**
   * Constructor. It sets the layout and adds the elemnts to the pane.
   *
   */
    public JdStandardAttributesUI() {
  super();
  JdFormLayout jdfl = new JdFormLayout(20, 30);
  setLayout(jdfl);
  JPanel jp = new JPanel();
  JPanel jp1 = new JPanel();
  jdddlbl = new JLabel("DD Name");
  jdpathlbl = new JLabel("Path Name");
  jdddtxt = new JTextField("");
  jdpathtxt = new JTextField("");
  jdbrowsebtn = new JButton("Browse");
  jdlistbtn = new JButton("List");
  jdstandardrb = new JRadioButton("Standard");
  jdtemporaryrb = new JRadioButton("Temporary");
  jddummyrb = new JRadioButton("Dummy");
  jdverbosechk = new JCheckBox("Verbose");
  jdbg = new ButtonGroup();
  jdbg.add(jdstandardrb);
  jdbg.add(jdtemporaryrb);
  jdbg.add(jddummyrb);
  jdbrowsebtn.addActionListener ( new ActionListener() {
    public void actionPerformed ( ActionEvent ae ) {
      // Opens in the folder of the last approved file; lastSelectedFile is null before that, so
      // the chooser starts in its default directory.
      JFileChooser chooser = new JFileChooser(lastSelectedFile);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int option = chooser.showDialog ( parent, "Select" );
      if ( option == JFileChooser.APPROVE_OPTION ) {
        // The full absolute path is stored, and the file is remembered for the next Browse click.
        lastSelectedFile = chooser.getSelectedFile();
        jdpathtxt.setText ( lastSelectedFile.getAbsolutePath() );
      }
    }

  });
  jdlistbtn.addActionListener( new ActionListener() {
    public void actionPerformed( ActionEvent ae ) {
      // The list offers the mediator's standard names. A null selection after the dialog closes
      // leaves the path text unchanged.
      JdListChooser listChooser = new JdListChooser( "Standard Name Chooser", "Select a Standard Name",
             JdMediator.getStandardNameList().toArray(), jdlistbtn );
      listChooser.setVisible( true );
      if ( listChooser.getSelectedValue() != null ) jdpathtxt.setText( (String)listChooser.getSelectedValue() );
      listChooser.dispose();
    }
  });
  // Components are added in label/field order, and the layout receives them in this sequence.
  add(jdddlbl);
  add(jdddtxt);
  add(jdpathlbl);
  add(jdpathtxt);
  add(jdbrowsebtn);
  add(jdlistbtn);
  jp.add(jdstandardrb);
  jp.add(jdtemporaryrb);
  jp.add(jddummyrb);
  add(jp);
  jp1.add(jdverbosechk);
  add(jp1);
  // Non-opaque so the panel's background colour shows behind the radio buttons and checkbox.
  jp.setOpaque(false);
  jdstandardrb.setOpaque(false);
  jdtemporaryrb.setOpaque(false);
  jddummyrb.setOpaque(false);
  jp1.setOpaque(false);
  jdverbosechk.setOpaque(false);
   }

  /**
   * Shows the value on corresponding parts of the Ui.
   *
   * @param jdIElement the element with the values to display.
   */
  public void show(JdIElement jdIElement)
   {
  // Throws ClassCastException if the element is not a JdIStandardFile. The stored element is the
  // one later written by update().
  jdElement = (JdIStandardFile) jdIElement;
  String str = null;
  // write data to form
  str = jdElement.getName();
  if(str == null)
    jdddtxt.setText("");
  else
    jdddtxt.setText(str);
  str = jdElement.getPathName();
  if(str == null)
    jdpathtxt.setText("");
  else
    jdpathtxt.setText(str);

  // Dummy takes precedence over temporary, which takes precedence over default. An element flagged
  // both dummy and temp shows Dummy. If no flag is true, the previous radio selection stays.
  if (jdElement.isDummy())
      jddummyrb.setSelected(true);
  else
      if (jdElement.isTemp())
    jdtemporaryrb.setSelected(true);
      else
    if (jdElement.isDefault())
      jdstandardrb.setSelected(true);

  boolean verbose = false;
  verbose = jdElement.getVerbose();
  jdverbosechk.setSelected(verbose);
  // Fields always end up disabled after show(); setUpdate() is needed before the user can edit.
  setReadOnly();
   }

  /**
   * Writes the values of the UI's fields back to the element.
   */
  public void update()
  {
  // Text is written as typed, so an empty field becomes an empty string, not null.
  jdElement.setName(jdddtxt.getText());
  jdElement.setPathName(jdpathtxt.getText());
  // The group allows at most one selection, so the test order does not matter. If none is
  // selected, no setter runs and the element keeps its kind.
  if (jdtemporaryrb.isSelected())
      jdElement.setTemp();
  else
      if (jddummyrb.isSelected())
    jdElement.setDummy();
      else
    if (jdstandardrb.isSelected())
      jdElement.setDefault();

  jdElement.setVerbose(jdverbosechk.isSelected());
  }

  /**
   * Reloads the original values on the fields of the UI.
   */
  public void reset()
   {
  // write data to form
  String str = null;
  // Same as show() except that the enabled state of the fields is left as it is.
  str = jdElement.getName();
  if(str == null)
    jdddtxt.setText("");
  else
    jdddtxt.setText(str);
  str = jdElement.getPathName();
  if(str == null)
    jdpathtxt.setText("");
  else
    jdpathtxt.setText(str);

  if (jdElement.isDummy())
      jddummyrb.setSelected(true);
  else
      if (jdElement.isTemp())
    jdtemporaryrb.setSelected(true);
      else
    if (jdElement.isDefault())
      jdstandardrb.setSelected(true);

  boolean verbose = false;
  verbose = jdElement.getVerbose();
  jdverbosechk.setSelected(verbose);

   }

  /**
   * Makes all fields of the UI to be able to be modified.
   */
  public void setUpdate()
   {
  jdddtxt.setEnabled(true);
  jdpathtxt.setEnabled(true);
  jdbrowsebtn.setEnabled(true);
  jdlistbtn.setEnabled(true);
  jdstandardrb.setEnabled(true);
  jdtemporaryrb.setEnabled(true);
  jddummyrb.setEnabled(true);
  jdverbosechk.setEnabled(true);
   }

  /**
   * Makes all the fields to display only.
   */
  public void setReadOnly()
   {
  jdddtxt.setEnabled(false);
  jdpathtxt.setEnabled(false);
  jdbrowsebtn.setEnabled(false);
  jdlistbtn.setEnabled(false);
  jdstandardrb.setEnabled(false);
  jdtemporaryrb.setEnabled(false);
  jddummyrb.setEnabled(false);
  jdverbosechk.setEnabled(false);
   }

  /**
   * Checks the values of the UI.
   *
   * @param component where the error is located.
   */
  public boolean isInputValid(JdInvalidComponent component)
   {

  // Checks run in order and stop at the first failure, which fills the reason, label and
  // component. For example, DD name "A B" passes the empty check, then fails the space check.
  if(jdddtxt.getText().length() == 0) {
    component.setJdReason(new String ("The DD Name cannot be empty"));
    component.setJdLabel(new String (jdddlbl.getText()));
    component.setJdComponent(jdddtxt);
    return false;
  }
  // Only the space character is rejected; tabs and other whitespace pass.
  if(jdddtxt.getText().indexOf(' ') != -1) {
    component.setJdReason(new String ("The DD Name cannot contain space"));
    component.setJdLabel(new String (jdddlbl.getText()));
    component.setJdComponent(jdddtxt);
    return false;
  }
  // Rejects a DD name already present in the mediator's brother list.
  if ( JdMediator.getBrotherList().contains(jdddtxt.getText()) ) {
    component.setJdReason(new String ("The DD Name already exists"));
    component.setJdLabel(new String (jdddlbl.getText()));
    component.setJdComponent(jdddtxt);
          return false;
  }
  if(jdpathtxt.getText().length() == 0) {
    component.setJdReason(new String ("The Path Name cannot be empty"));
    component.setJdLabel(new String (jdpathlbl.getText()));
    component.setJdComponent(jdpathtxt);
    return false;
  }
  if(jdpathtxt.getText().indexOf(' ') != -1) {
    component.setJdReason(new String ("The Path Name cannot contain space"));
    component.setJdLabel(new String (jdpathlbl.getText()));
    component.setJdComponent(jdpathtxt);
    return false;
  }
  return true;

   }

    /**
     * Shared by the Browse listener across clicks; null until a file is approved.
     */
    private java.io.File lastSelectedFile = null;

    // for testing
    public static void main(String av[]) {
  // Test harness: the form is shown with a new element, and update() then copies the initially
  // filled fields back into it.
  JFrame jf = new JFrame();
  JdStandardAttributesUI jddui = new JdStandardAttributesUI();
  JdIElement jdp = new JdStandardFile();
  jddui.show(jdp);
  jf.getContentPane().add(jddui);
  jf.setSize(300, 300);
  jf.setVisible(true);
  jddui.update();
    }

}
