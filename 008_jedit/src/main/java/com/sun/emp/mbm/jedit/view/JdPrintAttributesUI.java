/*
 * Presents a print file element's attributes as a Swing form: DD name, printer destination,
 * printer class, copy count, a Print/Dummy choice and a Verbose flag. show() copies the element's
 * values into the widgets and disables them. setUpdate() enables them for editing, isInputValid()
 * checks the typed values and update() writes them back into the element. reset() reloads the
 * element's values. The element is kept from the last show() call, so show() must run before
 * update() or reset().
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIPrintFile;
import com.sun.emp.mbm.jedit.model.JdPrintFile;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
*This class represents user interface for Print File Attributes.
*The attributes are "dd name",  "printer destination", "printer class",
* "choose print or duumy", "verbose", "copies".
*/
public class JdPrintAttributesUI extends JPanel implements JdIFormUI
{
  /**
   * Element from the last show() call; update() and reset() read and write through it, so both
   * throw a NullPointerException if show() has not run first.
   */
  private JdIPrintFile jdElement;
  private JLabel jdddnamelbl, jdprinterdeslbl, jdprinterclslbl, jdcopieslbl;
  private JTextField jdddnametxt,  jdprinterdestxt, jdprinterclstxt, jdcopiestxt;
  private JRadioButton jdprintrb, jddummyrb;
  private JCheckBox jdverbosechk;
  /**
   * Groups the Print and Dummy buttons so that selecting one deselects the other.
   */
  private ButtonGroup jdbgroup;

  /**
  * Default Constructor. Set up the GUI with empty fields.
  */
  public JdPrintAttributesUI()
  {
    JdFormLayout jdfl;
    JPanel jp1, jp2;

    jdfl = new JdFormLayout( 20, 20);
    setLayout(jdfl);
    // Panels holding the radio buttons and the checkbox.
    jp1 = new JPanel();
    jp2 = new JPanel();

    // Initialize Labels and Text Boxes.
    jdddnamelbl = new JLabel ("DD Name");
    jdprinterdeslbl = new JLabel ("Printer Destination");
    jdprinterclslbl = new JLabel ("Printer Class");
    jdcopieslbl = new JLabel ("Copies");

    jdddnametxt = new JTextField(20);
    jdprinterdestxt = new JTextField(20);
    jdprinterclstxt = new JTextField(20);
    jdcopiestxt = new JTextField(5);

    // radio buttons for print or dummy.
    jdbgroup = new ButtonGroup();

    jdprintrb = new JRadioButton("Print");
    jddummyrb = new JRadioButton("Dummy");
    jdbgroup.add(jdprintrb);
    jdbgroup.add(jddummyrb);

    // Checkbox for verbose.
    jdverbosechk = new JCheckBox("Verbose");

    // Place in the layout...
    add(jdddnamelbl);
    // Each label is added directly before its field, so the four pairs reach the form layout in
    // label, field order.
    add(jdddnametxt);
    add(jdprinterdeslbl);
    add(jdprinterdestxt);
    add(jdprinterclslbl);
    add(jdprinterclstxt);
    add(jdcopieslbl);
    add(jdcopiestxt);

    // The radio buttons and the checkbox sit in their own panels, and each panel is added to the
    // form as one component after the four label-field pairs.
    jp1.add(jdprintrb);
    jp1.add(jddummyrb);
    add(jp1);
    jp2.add(jdverbosechk);
    add(jp2);
    // Turning off opacity on the inner panels and buttons lets the background colour set on this
    // form show through, instead of their default background.
    jp1.setOpaque(false);
    jp2.setOpaque(false);
    jdprintrb.setOpaque(false);
    jddummyrb.setOpaque(false);
    jdverbosechk.setOpaque(false);

  }

  /**
  * Displays data.
  * @param jdIElement  the print file attributes to be displayed.
  */
  public void show(JdIElement jdIElement)
  {
    // The element must implement JdIPrintFile; any other element type throws a ClassCastException
    // here.
    jdElement = (JdIPrintFile)jdIElement;
    boolean verbose = false;
    String str;

    str = jdElement.getName();
    // A null value from the element is shown as an empty field; the same rule applies to the three
    // fields below.
    if ( str == null )
      jdddnametxt.setText("");
    else
      jdddnametxt.setText(str);

    str = jdElement.getDest();
    if ( str == null )
      jdprinterdestxt.setText("");
    else
      jdprinterdestxt.setText(str);

    str = jdElement.getPrinterClass() ;
    if ( str == null )
      jdprinterclstxt.setText("");
    else
      jdprinterclstxt.setText(str);

    str = jdElement.getCopies() ;
    if ( str == null )
      jdcopiestxt.setText("");
    else
      jdcopiestxt.setText(str);

    verbose = jdElement.getVerbose();
    jdverbosechk.setSelected(verbose);

    // One of the pair is selected once this runs, so editing starts with a definite Print or Dummy
    // choice.
    if ( jdElement.isDummy())
        jddummyrb.setSelected(true);
    else
        jdprintrb.setSelected(true);

    // Displayed data starts disabled; setUpdate() must be called before the user can edit it.
    setReadOnly();
  }


  /**
  * Updates data.
  */
  public void update()
  {
    // Text is written back exactly as typed, with no trimming; checking these values is left to
    // isInputValid().
    jdElement.setName(jdddnametxt.getText());
    jdElement.setDest(jdprinterdestxt.getText());
    jdElement.setPrinterClass(jdprinterclstxt.getText());
    jdElement.setCopies(jdcopiestxt.getText());

    // setDummy() or setDefault() follows the selected button; if neither is selected, the
    // element's print/dummy setting is left unchanged.
    if ( jddummyrb.isSelected())
    {
      jdElement.setDummy();
    }
    else if ( jdprintrb.isSelected())
    {
      jdElement.setDefault();
    }

    jdElement.setVerbose( jdverbosechk.isSelected() );
  }
  /**
  * Resets data.
  */
  public void reset() {
  // Reloads the widgets from the element in the same way as show(), but leaves the enabled state
  // as it is, so edits typed since show() are discarded without disabling the form.
  boolean verbose = false;
  String str;

    str = jdElement.getName();
    if ( str == null )
      jdddnametxt.setText("");
    else
      jdddnametxt.setText(str);

    str = jdElement.getDest();
    if ( str == null )
      jdprinterdestxt.setText("");
    else
      jdprinterdestxt.setText(str);

    str = jdElement.getPrinterClass() ;
    if ( str == null )
      jdprinterclstxt.setText("");
    else
      jdprinterclstxt.setText(str);

    str = jdElement.getCopies() ;
    if ( str == null )
      jdcopiestxt.setText("");
    else
      jdcopiestxt.setText(str);

    verbose = jdElement.getVerbose();
    jdverbosechk.setSelected(verbose);

    if ( jdElement.isDummy())
        jddummyrb.setSelected(true);
    else
        jdprintrb.setSelected(true);
  }

  /**
  * Sets the object to a mode to accept changed data.
  */
  public void setUpdate()
  {
    jdddnametxt.setEnabled(true);
    jdprinterdestxt.setEnabled(true);
    jdprinterclstxt.setEnabled(true);
    jdprintrb.setEnabled(true);
    jddummyrb.setEnabled(true);
    jdverbosechk.setEnabled(true);
    jdcopiestxt.setEnabled(true);
  }

  /**
  * Sets the object to a mode where the data cannot be changed.
  */
  public void setReadOnly()
  {
    jdddnametxt.setEnabled(false);
    jdprinterdestxt.setEnabled(false);
    jdprinterclstxt.setEnabled(false);
    jdprintrb.setEnabled(false);
    jddummyrb.setEnabled(false);
    jdverbosechk.setEnabled(false);
    jdcopiestxt.setEnabled(false);
  }

  /**
  * Validates data.
  * @param jdObj Any data to be returned by the routine.
  */
  public boolean isInputValid( JdInvalidComponent jdObj )
  {
    // Checks run in a fixed order and stop at the first failure. That failure fills jdObj with a
    // reason, the label text of the failing field and the field itself, so the caller can point at
    // it. For example, an empty DD name is reported before any printer field is examined.
    if ((jdddnametxt.getText()).length() == 0 )
    {
      jdObj.setJdReason( new String("The DD Name cannot be empty") );
      jdObj.setJdLabel( new String( jdddnamelbl.getText() ) );
      jdObj.setJdComponent( jdddnametxt );
      return false;
    }
    else if ( (jdddnametxt.getText ()).indexOf(' ') != -1 )
    {
      jdObj.setJdReason( new String("The DD Name cannot contain space") );
      jdObj.setJdLabel( new String( jdddnamelbl.getText() ) );
      jdObj.setJdComponent( jdddnametxt);
      return false;
    }
    else if (( JdMediator.getBrotherList()).contains( jdddnametxt.getText()) )
    {
      // Reached when the list returned by JdMediator.getBrotherList() contains the typed DD name.
      jdObj.setJdReason( new String("The DD Name already exists") );
      jdObj.setJdLabel( new String( jdddnamelbl.getText() ) );
      jdObj.setJdComponent( jdddnametxt);
      return false;
    }
    else if ( (jdprinterdestxt.getText()).length() == 0 )
    {
      jdObj.setJdReason( new String("The Printer Destination cannot be empty") );
      jdObj.setJdLabel( new String( jdprinterdeslbl.getText() ) );
      jdObj.setJdComponent( jdprinterdestxt );
      return false;
    }
    else if ( (jdprinterdestxt.getText ()).indexOf(' ') != -1 )
    {
      jdObj.setJdReason( new String("The Printer Destination cannot contain space") );
      jdObj.setJdLabel( new String( jdprinterdeslbl.getText() ) );
      jdObj.setJdComponent( jdprinterdestxt);
      return false;
    }
    else if ( (jdprinterclstxt.getText()).length() == 0 )
    {
      jdObj.setJdReason( new String("The Printer Class cannot be empty") );
      jdObj.setJdLabel( new String( jdprinterclslbl.getText() ) );
      jdObj.setJdComponent( jdprinterclstxt );
      return false;
    }
    else if ( (jdprinterclstxt.getText ()).indexOf(' ') != -1 )
    {
      jdObj.setJdReason( new String("The Printer Class cannot contain space") );
      jdObj.setJdLabel( new String( jdprinterclslbl.getText() ) );
      jdObj.setJdComponent( jdprinterclstxt);
      return false;
    }
    else 
    {
      try {
         // The copies field only has to parse as an int: "3" and "-2" pass, while an empty field,
         // "3 " or "three" throw NumberFormatException and fail.
         Integer.parseInt(jdcopiestxt.getText());
         return true;
      }
      catch (NumberFormatException num)
      {
         jdObj.setJdReason( new String("The copies should be a number") );
         jdObj.setJdLabel( new String( jdcopieslbl.getText() ) );
         jdObj.setJdComponent( jdcopiestxt);
         return false;
      }
    }
 }

  /**
   * Standalone demo: shows an empty JdPrintFile in a 300 by 300 frame and then calls update(),
   * which copies the form's current values into that element.
   */
  public static void main( String[] av )
  {
    JFrame jf = new JFrame();

    JdPrintAttributesUI jdjaui = new JdPrintAttributesUI();

    JdIElement jdp = new JdPrintFile();
    jdjaui.show( jdp );

    jf.getContentPane().add( jdjaui );

    jf.setSize(300, 300);
    jf.setVisible(true);

    jdjaui.update();

  }


}
