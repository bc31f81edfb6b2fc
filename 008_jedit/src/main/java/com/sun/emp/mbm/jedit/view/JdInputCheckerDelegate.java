/*
 * Keeps one shared frame and modal error dialog used to validate a tabbed group of forms before
 * they are committed. update asks each JdIFormUI in the list to validate itself. On a failure it
 * selects that form's tab, shows the reason, the label and the bad text in the dialog, copies the
 * corrected text back and checks the same form again. It calls update on the forms, in list order,
 * only after the last form has passed. getch creates the instance on first use and returns the
 * same one afterwards.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 *Delegate class for error checking and handling
 *Class implements Singleton pattern
 */

public class JdInputCheckerDelegate
    extends JFrame {

  private JDialog jderrorDialog = null;
  private static JdInputCheckerDelegate jdnv = null;
  private JdInvalidComponent jdiv = null;
  private JLabel jdReasontxt = null;
  private JButton jdjb = null;
  private JdIFormUI jdFormUI;
  private JTextField jdtext;

  /**
   * The dialog is modal and owned by this frame, which is never shown; setVisible(true) blocks
   * until OK hides it, which is what lets update read the edited text right after.
   */
  private JdInputCheckerDelegate() {
    jderrorDialog = new JDialog(this, "Invalid Data", true);
    jdReasontxt = new JLabel("Initial Reason");
    jdReasontxt.setFont(new Font("SansSerif", Font.PLAIN, 14));
    jdReasontxt.setForeground(Color.black);
    jdReasontxt.setToolTipText("Correct the field, then click OK");
    jdLabeltxt = new JLabel("New Label");
    jdLabeltxt.setToolTipText("Correct the field, then click OK");
    jdjb = new JButton("OK");
    jdjb.setToolTipText("Correct the field above, then click OK");
    jdtext = new JTextField(30);
    jdtext.setToolTipText("Correct the field, then click OK");

    JPanel jPanel = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();

    jPanel.add(jdReasontxt);
    jPanel2.add(jdjb);
    jPanel3.add(jdtext);
    jPanel4.add(jdLabeltxt);

    jderrorDialog.getContentPane().add(jPanel3, "Center");
    jderrorDialog.getContentPane().add(jPanel, "North");
    jderrorDialog.getContentPane().add(jPanel4, "West");
    jderrorDialog.getContentPane().add(jPanel2, "South");
    jderrorDialog.setSize(550, 150);
    jderrorDialog.setTitle("ERROR:   Invalid Data");
    jderrorDialog.setLocation(300, 300);

    jdjb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jderrorDialog.setVisible(false);
      }
    });
  } //end JdInputCheckerDelegate

  /**
   * Returns the JdInputCheckerDelegate instance. Constructor is private
    *  since its a singleton class
   * @return JdInputCheckerDelegate instance
   */
  public static JdInputCheckerDelegate getch() {
    // Created lazily, so the dialog and the reused JdInvalidComponent are shared by every caller
    // of getch.
    if (jdnv == null) {
      jdnv = new JdInputCheckerDelegate();
    }
    return jdnv;
  } //end getch method

  private JTextField jdTextField;
  private JLabel jdLabeltxt;

  public void update(JTabbedPane jdtab, ArrayList jdArray) {
    // One JdInvalidComponent is reused; each failing form overwrites its reason, label and
    // component.
    if (jdiv == null) {
      jdiv = new JdInvalidComponent();
    }

    int jdArraySize = jdArray.size();
    for (int indx = 0; indx < jdArraySize; indx++) {

      jdFormUI = (JdIFormUI) jdArray.get(indx);

      boolean valid_data = jdFormUI.isInputValid(jdiv);
      if (valid_data == false) {
        String jdReason = jdiv.getJdReason();
        Component jdComponent = jdiv.getJdComponent();
        // The list index is used as the tab index, so forms must sit in the list in the same order
        // as their tabs, as JdGdgFileUI adds them.
        jdtab.setSelectedIndex(indx);
        jdReasontxt.setText(jdReason);
        String jdLabelString = jdiv.getJdLabel();
        jdLabeltxt.setText(jdLabelString);

        // Only a JTextField can be corrected in the dialog; any other component logs E00002, shows
        // the dialog with a blank field and returns without updating any form.
        try {
          jdTextField = (JTextField) jdComponent;
        }
        catch (ClassCastException e) {
          Log.displayMessage(this, "update", e.toString(),
                             "E00002", e.toString());
          jdtext.setText(" ");
          Toolkit.getDefaultToolkit().beep();
          jderrorDialog.setVisible(true);
          return;
        }

        // The dialog field starts with the rejected text. For example, a DD name "MY DD" edited to
        // "MYDD" is copied back into the form field, and that form is checked again.
        String jdOldText = jdTextField.getText();
        jdtext.setText(jdOldText);
        jdtext.requestFocus();
        Toolkit.getDefaultToolkit().beep();
        jderrorDialog.setVisible(true);
        String jdNewText = jdtext.getText();
        jdTextField.setText(jdNewText);
        // revalidate the same form with the corrected value
        indx--;
      }
    }

    // Commit phase: update runs on each form in list order.
    for (int indx = 0; indx < jdArraySize; indx++) {
      jdFormUI = (JdIFormUI) jdArray.get(indx);
      jdFormUI.update();
    }

  } //end update method

  /**
   * Only constructs an instance; nothing is shown.
   */
  public static void main(String[] av) {
    new JdInputCheckerDelegate();
  }
}
//end JdInputCheckerDelegate
