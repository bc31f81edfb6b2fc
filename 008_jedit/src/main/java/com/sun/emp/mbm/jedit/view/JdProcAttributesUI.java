/*
 * Presents a procedure element's name, author and verbose flag as a Swing form. show() loads the
 * element's values and disables the widgets, and setUpdate() enables them. isInputValid() checks
 * the name and author, update() copies the values back and reset() reloads them. The element is
 * stored by show(), which must therefore run before update() or reset().
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIProcElement;
import com.sun.emp.mbm.jedit.model.JdProcElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* This class defines UI component for proc attributes.
* It has textfield for Procedure Name and Author.
* It implements IFormUI interface.
*/
public class JdProcAttributesUI extends JPanel implements JdIFormUI 
{
  /**
   * Set only by show(); reset() and update() dereference it.
   */
  private JdIProcElement jdElement;
  private JLabel jdprocedurenamelbl, jdauthorlbl;
  private JTextField jdprocedurenametxt, jdauthortxt;
  private JCheckBox jdverbosechk;


  /**
  * Default constructor. 
  * Sets up the GUI with empty fields.
  */

  public JdProcAttributesUI()
  {
    JdFormLayout jdfl;
 
    // Set up the Layouts...
  
    jdfl = new JdFormLayout( 20, 30);
    setLayout(jdfl);

    // Initialize Labels and Text Boxes.
    jdprocedurenamelbl = new JLabel ("Procedure name");
    jdauthorlbl = new JLabel("Author");

    jdprocedurenametxt = new JTextField(20);

    jdauthortxt  = new JTextField(20);

    // Checkbox for verbose.
    jdverbosechk = new JCheckBox("Verbose");
    // Non-opaque, so the background set on this panel shows behind the checkbox.
    jdverbosechk.setOpaque(false);

    // Place in the layout...
    add(jdprocedurenamelbl);
    // Components are added label then field, with the checkbox last as a single component.
    add(jdprocedurenametxt);

    add(jdauthorlbl);
    add(jdauthortxt);

    add(jdverbosechk);

  }

  /**
  * Shows data.
  * @param jdIElement  object to be displayed.
  */
  public void show(JdIElement jdIElement) 
  {
    // Throws ClassCastException unless the element implements JdIProcElement.
    jdElement = (JdIProcElement)jdIElement;
    String str=null;
    boolean verbose = false;

     // Procedure Name
     str = jdElement.getName();
     // A null name or author becomes an empty field.
     if ( str == null )
       jdprocedurenametxt.setText("");
     else
       jdprocedurenametxt.setText(str);
     // Author 
      str = jdElement.getAuthor();
      if ( str == null )
        jdauthortxt.setText("");
      else
        jdauthortxt.setText(str);

      verbose = jdElement.getVerbose();
      jdverbosechk.setSelected(verbose);
      // Leaves the form disabled until setUpdate() is called.
      setReadOnly();
  }

  /**
  * Updates data.
  */
  public void update() 
  {
    // Writes the typed text as is; the verbose flag follows the checkbox.
    jdElement.setName(jdprocedurenametxt.getText());
    jdElement.setAuthor(jdauthortxt.getText());
    jdElement.setVerbose( jdverbosechk.isSelected() );
  }

  /**
  * Resets data.
  */

  public void reset() 
  {
    String str=null; 
    boolean verbose = false;

    // Same reload as show(), except that the enabled state is left unchanged.
    str = jdElement.getName();
    if ( str == null )
      jdprocedurenametxt.setText("");
    else
      jdprocedurenametxt.setText(str);

    str = jdElement.getAuthor();
    if ( str == null )
      jdauthortxt.setText("");
    else
      jdauthortxt.setText(str);

    verbose = jdElement.getVerbose();
    jdverbosechk.setSelected(verbose);

  } 

  /**
  * Makes data editable.
  */
  public void setUpdate() 
  {
    jdprocedurenametxt.setEnabled(true);
    jdauthortxt.setEnabled(true);
    jdverbosechk.setEnabled(true);
  }

  /**
  * Gives data for viewing or selection only.
  */
  public void setReadOnly() 
  {
    jdprocedurenametxt.setEnabled(false);
    jdauthortxt.setEnabled(false);
    jdverbosechk.setEnabled(false);
  }

  /**
  * Validates data.
  * @param jdObj out parameter used to send any data to caller.
  */
  public boolean isInputValid( JdInvalidComponent jdObj )
  {
    // Checks stop at the first failure, which fills jdObj with the reason, the field's label text
    // and the field itself. The name must be non-empty, contain no space and not be in
    // JdMediator.getBrotherList(). The author only has to be non-empty, so an author containing
    // spaces is accepted.
    if( (jdprocedurenametxt.getText()).length() == 0 )
    {
      jdObj.setJdReason( new String("The Procedure Name cannot be empty" ));
      jdObj.setJdLabel( new String(jdprocedurenamelbl.getText() ));
      jdObj.setJdComponent( jdprocedurenametxt );
      return false;
    }
    else if( (jdprocedurenametxt.getText ()).indexOf(' ') != -1 )
    {
      jdObj.setJdReason( new String("The Procedure Name cannot contain space" ));
      jdObj.setJdLabel( new String(jdprocedurenamelbl.getText() ));
      jdObj.setJdComponent( jdprocedurenametxt );
      return false;
    }
    else if (( JdMediator.getBrotherList()).contains( jdprocedurenametxt.getText()) )
    {
      // Reached when the list from JdMediator.getBrotherList() contains the typed name as it
      // stands.
      jdObj.setJdReason( new String("The Procedure Name already exists") );
      jdObj.setJdLabel( new String( jdprocedurenamelbl.getText() ) );
      jdObj.setJdComponent( jdprocedurenametxt);
      return false;
    }
    else if( (jdauthortxt.getText()).length() == 0 )
    {
      jdObj.setJdReason( new String("The Author cannot be empty") );
      jdObj.setJdLabel( new String( jdauthorlbl.getText() ) );
      jdObj.setJdComponent( jdauthortxt );
      return false;
    }
    
    // Reached only when every check above has passed; the verbose flag needs no check.
    return true;
  }

  /**
   * Demo: shows an empty JdProcElement in a 300 by 300 frame, then calls update() to copy the
   * form's values back into it.
   */
  public static void main (String [] av )
  {
    JFrame jf = new JFrame();

    JdProcAttributesUI jdpaui = new JdProcAttributesUI();

    JdIElement jdp = new JdProcElement();
    jdpaui.show( jdp );

    jf.getContentPane().add( jdpaui );

    jf.setSize(300, 300);
    jf.setVisible(true);

    jdpaui.update();

  }



}
