/*
 * Form panel for an alias-file element with a DD name, an alias name and a verbose flag. show
 * binds the element, loads the fields and leaves them disabled; setUpdate enables them, reset
 * reloads them from the bound element, isInputValid checks them and update writes them back. show
 * must come before update or reset, since jdElement is set only there. The List button fills the
 * alias name from the mediator's alias name list.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIAliasFile;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdAliasFile;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdListChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JdAliasAttributesUI extends JPanel
                                  implements JdIFormUI
{
    /**
     * Element bound by the last show call; null until then.
     */
    private JdIAliasFile jdElement;
    private JLabel jdddlbl, jdpathlbl;
    private JTextField jdddtxt, jdpathtxt;
    private JButton jdlistbtn;
    private JCheckBox jdverbosechk;
    private ButtonGroup jdbg;
    JPanel parent ;

    public JdAliasAttributesUI()
    {
      parent = this;
      JdFormLayout jdfl = new JdFormLayout(30,30);

      setLayout(jdfl);
      JPanel jp1 = new JPanel();

      jdddlbl = new JLabel("DD Name");
      jdpathlbl = new JLabel("Alias Name");

      jdddtxt = new JTextField("",25);
      jdpathtxt  = new JTextField("",25);

      jdlistbtn = new JButton("List");

      jdverbosechk = new JCheckBox("Verbose");

      jdlistbtn.addActionListener(new ActionListener()
                {
                  public void actionPerformed(ActionEvent ae)
                  {

                     // The selection is read once setVisible returns; with no selection, the alias
                     // field keeps its text, and the chooser is disposed either way.
                     JdListChooser listChooser = new JdListChooser("Alias Name Chooser",
                                                   "Select a Alias Name",
                                                   JdMediator.getAliasNameList().toArray(),
                                                   jdlistbtn);
                     listChooser.setVisible(true);

                    if (listChooser.getSelectedValue() != null)
                       jdpathtxt.setText((String)listChooser.getSelectedValue());

                     listChooser.dispose();
                  }
                });

      add(jdddlbl);
      add(jdddtxt);
      add(jdpathlbl);
      add(jdpathtxt);
      add(jdlistbtn);
      jp1.add(jdverbosechk);
      add(jp1);
      jp1.setOpaque(false);
      jdverbosechk.setOpaque(false);


    }

    public void show(JdIElement jdIElement)
    {
      // The element must implement JdIAliasFile, otherwise the cast throws ClassCastException.
      jdElement = (JdIAliasFile) jdIElement;

      //initilizing the member variable values here...

      String text = null;

      text = jdElement.getName();
      // A null name or alias name is shown as an empty field.
      if (text == null)
         jdddtxt.setText("");
      else
         jdddtxt.setText(text);

      text = jdElement.getAliasName();
      if (text == null)
         jdpathtxt.setText("");
      else
         jdpathtxt.setText(text);

      boolean verbose = false;
      verbose = jdElement.getVerbose();

      jdverbosechk.setSelected(verbose);

      // default mode
      setReadOnly();
    }


    /**
     * Copies the fields back exactly as typed, with no checks; the rules live in isInputValid.
     */
    public void update()
    {
       //updated through the jdch.update(this, jdArray) in the AliasFileUI
       jdElement.setName(jdddtxt.getText());
       jdElement.setAliasName(jdpathtxt.getText());
       jdElement.setVerbose(jdverbosechk.isSelected());
    }

    /**
     * Loads the same values as show but leaves the enabled state as it is, so an editable form
     * stays editable.
     */
    public void reset()
    {

      String text = null;

      text = jdElement.getName();
      if (text == null)
         jdddtxt.setText("");
      else
         jdddtxt.setText(text);

      text = jdElement.getAliasName();
      if (text == null)
         jdpathtxt.setText("");
      else
         jdpathtxt.setText(text);

      boolean verbose = false;
      verbose = jdElement.getVerbose();

      jdverbosechk.setSelected(verbose);

    }
    public void setUpdate()
    {
      jdddtxt.setEnabled(true);
      jdpathtxt.setEnabled(true);
      jdlistbtn.setEnabled(true);
      jdverbosechk.setEnabled(true);
    }
    public void setReadOnly()
    {
      jdddtxt.setEnabled(false);
      jdpathtxt.setEnabled(false);
      jdlistbtn.setEnabled(false);
      jdverbosechk.setEnabled(false);
    }
    /**
     * Rules are checked in order, and the first failure fills component with a reason, the field's
     * label and the field itself, then returns false. For example, "MY DD" passes the empty check
     * and fails on the space. A DD name already in the mediator's brother list fails as a
     * duplicate before the alias name is looked at.
     */
    public boolean isInputValid(JdInvalidComponent component)
    {
      if(jdddtxt.getText().length() == 0)
      {
       component.setJdReason(new String("The DD Name" + " cannot be empty"));
       component.setJdLabel(new String(jdddlbl.getText()));
       component.setJdComponent(jdddtxt);
       return false;
      }
      //reject a DD Name containing a space
      if(jdddtxt.getText().indexOf(' ')!= -1)
      {
       component.setJdReason(new String("The DD Name" + " cannot contain space"));
       component.setJdLabel(new String(jdddlbl.getText()));
       component.setJdComponent(jdddtxt);
       return false;
      }
      if(JdMediator.getBrotherList().contains(jdddtxt.getText()))
      {
	 component.setJdReason(new String("The DD Name" + " already exists"));
	component.setJdLabel(new String(jdddlbl.getText()));
	component.setJdComponent(jdddtxt);
	return false;
      }
      if(jdpathtxt.getText().length() == 0 )
      {
       component.setJdReason(new String("The Alias Name" + " cannot be empty"));
       component.setJdLabel(new String(jdpathlbl.getText()));
       component.setJdComponent(jdpathtxt);
       return false;
      }
      //reject an Alias Name containing a space
      if(jdpathtxt.getText().indexOf(' ')!= -1)
      {
       component.setJdReason(new String("The Alias Name" + " cannot contain space"));
       component.setJdLabel(new String(jdpathlbl.getText()));
       component.setJdComponent(jdpathtxt);
       return false;
      }

      return true;
    }

    //Variable to store the last selected file
    private File lastSelectedFile = null;

    // test main
  public static void main(String[] args) 
   {
     // Shows a new JdAliasFile in a frame and calls update right away, writing the empty fields
     // back into it.
     JFrame jf = new JFrame();
     JdAliasAttributesUI jddui = new JdAliasAttributesUI();
     JdIElement jdp = new JdAliasFile();     
     
     jddui.show(jdp);
     jf.getContentPane().add    (jddui);     
     jf.setSize(300,300);
     jf.setVisible(true);     
     jddui.update();
  }
}
