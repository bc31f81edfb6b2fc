package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIInputFile;
import com.sun.emp.mbm.jedit.model.JdInputFile;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * This class represents the UI for the input file element
 * @see JdIInputFile
 */
public class JdInputAttributesUI extends JPanel implements JdIFormUI
{
  /**
   * This constructor creates the JdInputAttributesUI instance 
   */

  public JdInputAttributesUI() {

    JdFormLayout jdfl = new JdFormLayout(20, 30);
    this.setLayout(jdfl);
    JPanel jp = new JPanel();

    jdddnamelbl = new JLabel("DD Name");
    jdinputlbl = new JLabel("Input Data");
    jdddnametxt = new JTextField(20);

    jdinputtxa = new JTextArea(5, 15);
    jdinputtxa.setBorder(new EtchedBorder());
    jdverbosechk = new JCheckBox("Verbose");
    this.add(jdddnamelbl);
    this.add(jdddnametxt);
    jp.add(jdinputlbl);
    jp.add(jdinputtxa);
	this.add(jp);
    this.add(jdverbosechk);
    jp.setOpaque(false);
    jdverbosechk.setOpaque(false);

  } //end constructor

  /**
   * Displays the UI with the present contents of the JdIInputFile - jdIElement
   * @param jdIElement - the JdIInputFile instance that has the present contents
   */

  public void show(JdIElement jdIElement)
  {
    // Throws ClassCastException if the element is not a JdIInputFile.
    jdElement = (JdIInputFile) jdIElement;

    String str = jdElement.getName();
    if (str == null) {
      jdddnametxt.setText("");
    } else {
      jdddnametxt.setText(str);
    }

    str = jdElement.getInputData();
    if (str == null) {
      jdinputtxa.setText("");
    } else {
      jdinputtxa.setText(str);
    }

    boolean verbose = false;

    verbose = jdElement.getVerbose();
    jdverbosechk.setSelected(verbose);

    // The form is always shown disabled until setUpdate is called.
    this.setReadOnly();

  } //end show

  /**
   * Updates the UI present contents to the element JdIInputFile - jdElement
   */

  public void update()
  {
    // Values are stored as typed. Only the DD Name is checked, in isInputValid.
    jdElement.setName(jdddnametxt.getText());
    jdElement.setInputData(jdinputtxa.getText());
    jdElement.setVerbose(jdverbosechk.isSelected());

  } //end UPDATE

  /** 
   * Rolls back to the last updated values
   */

  public void reset()
  {
    String str = jdElement.getName();
    if (str == null) {
      jdddnametxt.setText("");
    } else {
      jdddnametxt.setText(str);
    }

    str = jdElement.getInputData();
    if (str == null) {
      jdinputtxa.setText("");
    } else {
      jdinputtxa.setText(str);
    }

    boolean verbose = false;

    verbose = jdElement.getVerbose();
    jdverbosechk.setSelected(verbose);

  } //end RESET

  /*
   * This method sets the buttons and text boxes for update
   */
  public void setUpdate()
  {
    jdddnametxt.setEnabled(true);
    jdinputtxa.setEnabled(true);
    jdverbosechk.setEnabled(true);

  } //end setUpdate

  /**
   * This method sets the buttons and text boxes as readonly
   */
  public void setReadOnly()
  {
    jdddnametxt.setEnabled(false);
    jdinputtxa.setEnabled(false);
    jdverbosechk.setEnabled(false);

  } //end setReadOnly

  /**
   * This method validates the values input by the user in the UI
   * @param component - JdInvalidComponent instance
   */
  public boolean isInputValid(JdInvalidComponent component)
  {

    // Only the DD Name is checked, and the checks stop at the first failure. Input data and
    // verbose are accepted as they are.
    if (jdddnametxt.getText().length() == 0) {
      component.setJdReason(new String("The DD Name cannot be empty"));
      component.setJdLabel(new String(jdddnamelbl.getText()));
      component.setJdComponent(jdddnametxt);
      return false;
    } else if (jdddnametxt.getText().indexOf(' ') != -1) {
      component.setJdReason(new String("The DD Name cannot contain space"));
      component.setJdLabel(new String(jdddnamelbl.getText()));
      component.setJdComponent(jdddnametxt);
      return false;
    } else if (JdMediator.getBrotherList().contains(jdddnametxt.getText())) {
      component.setJdReason(new String("The DD Name already exists"));
      component.setJdLabel(new String(jdddnamelbl.getText()));
      component.setJdComponent(jdddnametxt);
      return false;
    }

    return true;
  } //end isInputvalid

  private JdIInputFile jdElement;
  private JLabel jdddnamelbl, jdinputlbl;
  private JTextField jdddnametxt;
  private JCheckBox jdverbosechk;
  private JTextArea jdinputtxa;

  /**
   * Main program to test the constructor
   * @param av [] - command line arguments
   */

  public static void main(String[] av) {
    // Test driver. Because update runs right after show, it writes the freshly loaded values back
    // into the element.
    JFrame jf = new JFrame();
    JdInputAttributesUI jdiaui = new JdInputAttributesUI();
    JdIElement jdp = new JdInputFile();
    jdiaui.show(jdp);
    jdiaui.update();
    jf.getContentPane().add(jdiaui);
    jf.setSize(300, 300);
    jf.setVisible(true);
  }
} //end JdInputAttributesUI
