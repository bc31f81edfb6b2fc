/*
 * Shows and edits a job element's name, author, routing name, printer class and verbose flag on
 * one form. show casts the element to JdIJobElement, keeps it in jdElement, copies each value into
 * its field and then disables every field. setUpdate enables the fields for editing, reset copies
 * the stored element's values back in, and update writes the field contents into that element.
 * isInputValid is the check meant to run before update, and it reports the first bad field through
 * the JdInvalidComponent it is given.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIJobElement;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The View portion of the Job Description file
 *  Form for showing the execution attributes of a job
 *
 */

public class JdJobAttributesUI extends JPanel implements JdIFormUI{

  /**
   * The element passed to show, held by reference, so update changes the caller's object directly.
   * It stays null until show runs, so reset or update must not be called before show.
   */
  private JdIJobElement jdElement;
  private JLabel jdjobnamelbl;
  private JLabel jdauthorlbl;
  private JLabel jdroutelbl;
  private JLabel jdprinterlbl;
  private JTextField jdjobnametxt;
  private JTextField jdauthortxt;
  private JTextField jdroutetxt;
  private JTextField jdprintertxt;
  private JCheckBox  jdverbosechk;

  public JdJobAttributesUI() {

    JdFormLayout jdfl = new JdFormLayout(20, 30);
    setLayout(jdfl);

    JPanel jp = new JPanel();

    jdjobnamelbl = new JLabel("Job Name");
    jdauthorlbl = new JLabel("Author");
    jdroutelbl = new JLabel("Routing Name");
    jdprinterlbl = new JLabel("Printer Class");

    jdjobnametxt = new JTextField(20);
    jdauthortxt = new JTextField(20);
    jdroutetxt = new JTextField(20);
    jdprintertxt = new JTextField(20);
    jdverbosechk = new JCheckBox("Verbose");

    add(jdjobnamelbl);
    add(jdjobnametxt);

    add(jdauthorlbl);
    add(jdauthortxt);

    add(jdroutelbl);
    add(jdroutetxt);

    add(jdprinterlbl);
    add(jdprintertxt);

    // The checkbox gets its own panel, and both are made non-opaque so the background colour a
    // parent sets on this form shows through behind them.
    jp.add(jdverbosechk);
    add(jp);

    jdverbosechk.setOpaque(false);
    jp.setOpaque(false);
  }

    /**
     * @param jdIElement takes in the Job Element
     *
     * Shows the attributes of the job; all fields are displayed as "Read Only"
     */
  public void show(JdIElement jdIElement) {
    jdElement = (JdIJobElement)jdIElement;
    boolean verbose = false;
    String str = null;

    // A null getter result is shown as empty text; for example, an element with no author shows a
    // blank Author field.
    str = jdElement.getName();
    if (str == null)
        jdjobnametxt.setText("");
    else
        jdjobnametxt.setText(str);

    str = jdElement.getAuthor();
    if (str == null)
        jdauthortxt.setText("");
    else
        jdauthortxt.setText(str);

    str = jdElement.getRouting();
    if (str == null)
        jdroutetxt.setText("");
    else
        jdroutetxt.setText(str);

    str = jdElement.getPrinterClass();
    if (str == null)
        jdprintertxt.setText("");
    else
        jdprintertxt.setText(str);

    verbose = jdElement.getVerbose();
    jdverbosechk.setSelected(verbose);

    // Always ends read-only, whatever the previous mode, so a caller that wants edits must call
    // setUpdate after show.
    setReadOnly();
  }

  public void update() {
      // for Editable Fields
      jdElement.setName(jdjobnametxt.getText());
      jdElement.setAuthor(jdauthortxt.getText());
      jdElement.setRouting(jdroutetxt.getText());
      jdElement.setPrinterClass(jdprintertxt.getText());
      jdElement.setVerbose(jdverbosechk.isSelected());

  }

  /**
   * Reloads the same values show does but leaves the enabled state alone, so discarding edits
   * keeps the form in edit mode.
   */
  public void reset() {
      boolean verbose = false;
      String str = null;

      str = jdElement.getName();
      if (str == null)
          jdjobnametxt.setText("");
      else
          jdjobnametxt.setText(str);

      str = jdElement.getAuthor();
      if (str == null)
          jdauthortxt.setText("");
      else
          jdauthortxt.setText(str);

      str = jdElement.getRouting();
      if (str == null)
          jdroutetxt.setText("");
      else
          jdroutetxt.setText(str);

      str = jdElement.getPrinterClass();
      if (str == null)
          jdprintertxt.setText("");
      else
          jdprintertxt.setText(str);

      verbose = jdElement.getVerbose();
      jdverbosechk.setSelected(verbose);
  }

  public void setUpdate() {
      jdjobnametxt.setEnabled(true);
      jdauthortxt.setEnabled(true);
      jdroutetxt.setEnabled(true);
      jdprintertxt.setEnabled(true);
      jdverbosechk.setEnabled(true);
  }

  public void setReadOnly() {
      jdjobnametxt.setEnabled(false);
      jdauthortxt.setEnabled(false);
      jdroutetxt.setEnabled(false);
      jdprintertxt.setEnabled(false);
      jdverbosechk.setEnabled(false);
  }

    /**
     * Checks for invalid fields before updating the Element: empty fields,
     * spaces and an already existing job name
     */

    public boolean isInputValid(JdInvalidComponent ic) {
        // Checks run in a fixed order and stop at the first failure, filling ic with the reason,
        // the field's label text and the field itself. For example, the job name "PAY RUN" passes
        // the empty check, then fails the space check with "cannot contain space". The routing
        // field is never checked.
        if ( jdjobnametxt.getText().length() == 0) {
            ic.setJdReason(new String("The Job Name cannot be empty"));
            ic.setJdLabel(new String(jdjobnamelbl.getText()));
            ic.setJdComponent(jdjobnametxt);
            return false;
        }
        if (jdjobnametxt.getText().indexOf(' ') != -1) // Contains Space
        {
            ic.setJdReason(new String("The Job Name cannot contain space"));
            ic.setJdLabel(new String(jdjobnamelbl.getText()));
            ic.setJdComponent(jdjobnametxt);
            return false;
        }
        // Rejects a job name that the list returned by JdMediator.getBrotherList already contains.
        if (JdMediator.getBrotherList().contains(jdjobnametxt.getText()))
        {
            ic.setJdReason(new String("The Job Name already exists"));
            ic.setJdLabel(new String(jdjobnamelbl.getText()));
            ic.setJdComponent(jdjobnametxt);
            return false;
        }

      if (jdauthortxt.getText().length() == 0) {
          ic.setJdReason(new String("The Author cannot be empty"));
          ic.setJdLabel(new String(jdauthorlbl.getText()));
          ic.setJdComponent(jdauthortxt);
          return false;
      }


      // Printer class gets the same empty and space checks as the job name but no duplicate check.
      // Author is only checked for emptiness, so spaces are allowed there.
      if (jdprintertxt.getText().length() == 0) {
          ic.setJdReason(new String("The Printer Class cannot be empty"));
          ic.setJdLabel(new String(jdprinterlbl.getText()));
          ic.setJdComponent(jdprintertxt);
          return false;
      }
      if (jdprintertxt.getText().indexOf(' ') != -1) // Contains Space
      {
          ic.setJdReason(new String("The Printer Class cannot contain space"));
          ic.setJdLabel(new String(jdprinterlbl.getText()));
          ic.setJdComponent(jdprintertxt);
          return false;
      }


      return true;
    }
  /**
   * Test harness that shows a new JdJobElement and then calls update, which writes the fields'
   * current text back into that element. Closing the window does not exit the JVM.
   */
  public static void main(String s[]) {
    JFrame jf = new JFrame();
    JdJobAttributesUI jdjaui = new JdJobAttributesUI();
    JdIElement jdp = new JdJobElement();
    
    jdjaui.show(jdp);
    jf.getContentPane().add(jdjaui);
    jf.setSize(300, 300);
    jf.setVisible(true);
    jdjaui.update();
  }
}
