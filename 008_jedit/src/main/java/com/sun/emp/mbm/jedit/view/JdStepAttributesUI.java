package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIStepElement;
import com.sun.emp.mbm.jedit.model.JdUtilStepElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdListChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The purpose of this class is to display a pane with the Attributes of
 * a Step Element. The class is passed to a JTabbedPane and the path
 * specified (if so) is used to acquire the data while is put on the fields.
 *
 */
public class JdStepAttributesUI extends JPanel implements JdIFormUI {

  /**
   * Captured so the anonymous listeners can pass this panel as the dialog parent.
   */
  JPanel parent = this;

    private JdIStepElement jdElement;
    private JLabel jdsteplbl;
    private JLabel jdexecutablelbl;
    private JTextField jdsteptxt;
    private JTextField jdexecutabletxt;
    private JButton jdbrowse;
    private JButton jdlist;
    private JCheckBox jdverbose;
    private Object[] listData;

    /**
  * Constructor. It displays a label for the step name and one for the
  * executable name acording to their type.  JCheckBox for verbose and
  * JButton for browsing and listing the files.
  */
  public JdStepAttributesUI() {
  super();
  JdFormLayout jdfl = new JdFormLayout(20, 30);
  setLayout(jdfl);
  jdsteplbl = new JLabel("Step Name");
  jdexecutablelbl = new JLabel ("Excecutable Name");
  jdsteptxt = new JTextField(20);
  jdexecutabletxt = new JTextField(20);
  jdbrowse = new JButton("Browse");
  jdlist = new JButton("List");
  jdverbose = new JCheckBox("Verbose");

  // The chooser starts in the default directory until a file is approved.
  lastSelectedFile = null;

  jdbrowse.addActionListener ( new ActionListener() {
    public void actionPerformed ( ActionEvent ae ) {
      JFileChooser chooser = new JFileChooser(lastSelectedFile);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int option = chooser.showDialog ( parent, "Select" );
      if ( option == JFileChooser.APPROVE_OPTION ) {
        lastSelectedFile = chooser.getSelectedFile();
        // Only the bare file name is kept, so the directory is lost from the field.
        // lastSelectedFile still reopens the chooser there.
        jdexecutabletxt.setText ( lastSelectedFile.getName() );
      }
    }

  });
    /*
     * Arranges the atributes' elements in the corresponding layouts
     * for step name, executable step and browsing.
     */
  add(jdsteplbl);
  add(jdsteptxt);
  add(jdexecutablelbl);
  add(jdexecutabletxt);
  // The List button and Verbose box are added only by the typed constructor, so a panel built with
  // this constructor alone has neither.
  add(jdbrowse);
  }

   /**
     * Constructor overloaded to display a JButton for listing the executable
     * type passed as parameter.
     *
     * @param executableType the type of the executable Step Element.
     */
  public JdStepAttributesUI(final String executableType) {
  this();
  // For example, "Program" gives the label "Program Name", which isInputValid also reports as the
  // field label.
  jdexecutablelbl.setText(executableType+" Name");
  // Initialize the contents of the List Box
  listData     = null;
  final String execType = executableType;

  jdlist.addActionListener( new ActionListener() {
    public void actionPerformed( ActionEvent ae ) {
      // The list is read again on every click. For any type other than these three, listData keeps
      // its previous value, which starts as null.
      if (execType.equals("Utility")) listData = JdMediator.getUtilityNameList().toArray();
      else if (execType.equals("Program")) listData = JdMediator.getProgramNameList().toArray();
      else if (execType.equals("Procedure")) listData = JdMediator.getProcedureNameList().toArray();

      // For example, "Utility" gives the title "Utility Name Chooser".
      JdListChooser listChooser = new JdListChooser( execType+" Name Chooser", "Select the "+execType+" Name",
                listData, jdlist );
      listChooser.setVisible( true );
      // A cancelled or empty choice leaves the executable field unchanged. The cast requires
      // String entries.
      if ( listChooser.getSelectedValue() != null ) jdexecutabletxt.setText( (String)listChooser.getSelectedValue() );
      listChooser.dispose();
    }
  });
        /*
         * Establish verbose and list to get a window/pane on which the user
         * can listing the executable step.
         */
  JPanel jp = new JPanel();
  add(jdlist);
  jp.add(jdverbose);
  add(jp);
  jp.setOpaque(false);
  jdverbose.setOpaque(false);
  }

   /**
    * Shows the value on corresponding parts of the Ui.
    *
    * @param jdIElement the element with the values to display.
    */
  public void show(JdIElement jdIElement) {
  // Throws ClassCastException for a non-step element. update and reset need show to have run
  // first.
  jdElement = (JdIStepElement) jdIElement;
  String str = jdElement.getName();
  boolean verbose = false;
  if(str == null)
    jdsteptxt.setText("");
  else
    jdsteptxt.setText(str);
  str = jdElement.getExecName();
  if(str == null)
    jdexecutabletxt.setText("");
  else
    jdexecutabletxt.setText(str);
  verbose = jdElement.getVerbose();
  jdverbose.setSelected(verbose);
  // Showing always leaves the form read-only.
  setReadOnly();
    }

   /**
    * Writes the values of the UI's fields back to the element.
    */
  public void update()
   {
  jdElement.setName(jdsteptxt.getText());
  jdElement.setExecName(jdexecutabletxt.getText());
  // This writes without validating, so isInputValid has to be checked before calling it.
  jdElement.setVerbose(jdverbose.isSelected());
   }

   /**
    * Reloads the original values on the fields of the UI.
    */
  public void reset() {
  // Same loading as show, but the enabled state is left as it is.
  String str = jdElement.getName();
  boolean verbose = false;
  if(str == null)
    jdsteptxt.setText("");
  else
    jdsteptxt.setText(str);
  str = jdElement.getExecName();
  if(str == null)
    jdexecutabletxt.setText("");
  else
    jdexecutabletxt.setText(str);
  verbose = jdElement.getVerbose();
  jdverbose.setSelected(verbose);

    }

   /**
    * Makes all fields of the UI to be able to be modified.
    */
  public void setUpdate()
   {
  jdsteptxt.setEnabled(true);
  jdexecutabletxt.setEnabled(true);
  jdverbose.setEnabled(true);
  jdbrowse.setEnabled(true);
  // jdlist is toggled even when the no-argument constructor left it off the panel.
  jdlist.setEnabled(true);
   }

  /**
   * Makes all the fields to display only.
   */
  public void setReadOnly()
   {
  jdsteptxt.setEnabled(false);
  jdexecutabletxt.setEnabled(false);
  jdverbose.setEnabled(false);
  jdbrowse.setEnabled(false);
  jdlist.setEnabled(false);
   }

    /**
     * Checks the input data to be valid names with out spaces.
     *
     * @param component where the error is located.
     */
  public boolean isInputValid(JdInvalidComponent component)
   {

  // The first failing check fills component and returns false. Later problems are reported only
  // after it is corrected.
  if(jdsteptxt.getText().length() == 0) {
    component.setJdReason(new String ("The Step Name cannot be empty"));
    component.setJdLabel(new String (jdsteplbl.getText()));
    component.setJdComponent(jdsteptxt);
    return false;
  }
  // Only the space character is rejected.
  if(jdsteptxt.getText().indexOf(' ') != -1) {
    component.setJdReason(new String ("The Step Name cannot contain space"));
    component.setJdLabel(new String (jdsteplbl.getText()));
    component.setJdComponent(jdsteptxt);
    return false;
  }
  // The step name must not equal any sibling name from the mediator, compared as typed.
  if ( JdMediator.getBrotherList().contains(jdsteptxt.getText()) ) {
    component.setJdReason(new String ("The Step Name already exists"));
    component.setJdLabel(new String (jdsteplbl.getText()));
    component.setJdComponent(jdsteptxt);
          return false;
  }
  if(jdexecutabletxt.getText().length() == 0) {
    component.setJdReason(new String ("The Executable Name cannot be empty"));
    component.setJdLabel(new String (jdexecutablelbl.getText()));
    component.setJdComponent(jdexecutabletxt);
    return false;
  }
  if(jdexecutabletxt.getText().indexOf(' ') != -1) {
    component.setJdReason(new String ("The Executable Name cannot contain space"));
    component.setJdLabel(new String (jdexecutablelbl.getText()));
    component.setJdComponent(jdexecutabletxt);
    return false;
  }
  return true;
   }

    private java.io.File lastSelectedFile = null;

    // for testing purposes
  public static void main(String av[]) {
  JFrame jf = new JFrame();
  JdStepAttributesUI jdsaui = new JdStepAttributesUI("Utility");
  JdIElement jdp = new JdUtilStepElement();
  jdsaui.show(jdp);

  jf.getContentPane().add(jdsaui);
  jf.setSize(300, 300);
  jf.setVisible(true);
  jdsaui.update();

   }

}
