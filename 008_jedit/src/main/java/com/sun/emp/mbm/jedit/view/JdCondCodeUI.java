package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIStepElement;
import com.sun.emp.mbm.jedit.model.JdPgmStepElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdListChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** JdCondCodeUI.java
 *	This is a form type representing Conditions
 */
public class JdCondCodeUI extends javax.swing.JPanel implements JdIFormUI {

	//	Data Members

	private JdIStepElement jdElement;

	private JLabel jdiflbl;

	private JLabel jdthenlbl;

	private JLabel jdgotolbl;

	private JComboBox jdfirstcmb;

	private JComboBox jdthencmb;

	private JTextField jdgototxt;

	private JTextField jdvaluetxt;

	private JButton jdlistbtn;

	/** JdCondCodeUI::JdCondCodeUI() - constructs the components for the gui 
	 *  and the sections. I've divided it into different sections.
	 */
	public JdCondCodeUI() {

		// Construct the generic layout.
		JdFormLayout jdfl = new JdFormLayout(20, 30);

		//Set local layout properties.
		this.setLayout(jdfl);

		// Construct the Sections
		JPanel jp = new JPanel();

		// Construct the components.
		jdiflbl = new javax.swing.JLabel("If Condition Code");
		jdthenlbl = new javax.swing.JLabel("Then");
		jdgotolbl = new javax.swing.JLabel("Goto Step");
		jdfirstcmb = new JComboBox();
		jdvaluetxt = new JTextField(5);
		jdthencmb = new JComboBox();
		// This initial text does not last. Adding the first item to jdthencmb selects CONTINUE,
		// which fires the listener and clears it.
		jdgototxt = new JTextField("End Of Job");
		jdlistbtn = new JButton("List");

		//By default set the Goto fields to be disabled.
		jdlistbtn.setEnabled(false);		

		// Set some Listeners	
		jdthencmb.addActionListener(new ActionListener() {
			/** JdCondCodeUI::JdCondCodeUI::actionPerformed( ActionEvent ) - if the
			 *  combobox (parameter) is Goto then it sets the goto textField to be
			 *  editable and enables the list button.
			 */
			public void actionPerformed (ActionEvent e) { 
				// Cast the ActionEvent source to a JComboBox 
				JComboBox cb = (JComboBox)e.getSource(); 

				// find out what was selected 
				String str = (String)cb.getSelectedItem();
				// Only GOTO allows typing a step and using the List button; any other action
				// empties the goto field. GOTO chosen in an enabled box also enables the field.
				if( str.equals( "GOTO" ) ) {
					jdgototxt.setEditable( true );
					jdgototxt.setEnabled( cb.isEnabled() );
					jdlistbtn.setEnabled( true );
				} else {
					jdgototxt.setText( "" );
					jdgototxt.setEditable( false );
					jdlistbtn.setEnabled( false );
				}
			}
		});

    // These strings are stored as they are by update. An operator outside this list passed to
    // setSelectedItem leaves the selection unchanged.
    jdfirstcmb.addItem("EQ");
    jdfirstcmb.addItem("NE");
    jdfirstcmb.addItem("GT");
    jdfirstcmb.addItem("LT");
    jdfirstcmb.addItem("GE");
    jdfirstcmb.addItem("LE");

		jdthencmb.addItem("CONTINUE");
		jdthencmb.addItem("BYPASS");
		jdthencmb.addItem("GOTO");

		// Now add components to the sections.
		jp.add(jdiflbl);
		jp.add(jdfirstcmb);
		jp.add(jdvaluetxt);
		this.add(jp);
		this.add(jdthenlbl);
		this.add(jdthencmb);
		this.add(jdgotolbl);
		this.add(jdgototxt);
		jdlistbtn.addActionListener(new ActionListener(){
			/** JdCondCodeUI::JdCondCodeUI::actionPerformed( ActionEvent ) - 
			 *  should pop up the list of goto possibilities to choose from.
			 */
			public void actionPerformed( ActionEvent ae ){

				//get the list of gotos at this step
				ArrayList arr = JdMediator.getGotoStepList();
				//add end of job
				arr.add( "End Of Job" );
				//instantiate a list chooser
				JdListChooser listChooser =  new JdListChooser( 	
					"GoTo Step Chooser", "Select a GoTo Step", arr.toArray(), 
					jdlistbtn );
				//show it to the user for selection
				listChooser.setVisible( true );
				//if they made a selection set the goto textField with it.
				if( listChooser.getSelectedValue() != null ) 
					jdgototxt.setText( (String)listChooser.getSelectedValue() );

				//dispose the listChooser
				listChooser.dispose();
			}
		});
		this.add(jdlistbtn);

		//	Set some properties
		jp.setOpaque(false);
		jdlistbtn.setEnabled(false);
		jdgototxt.setEnabled(false);

	}

  /** JdCondCodeUI::show( JdIElement jdIElement ) - sets the gui comp's with
   *  the jdIElement's data.
   */
  public void show( JdIElement jdIElement ) {

		jdElement = ( JdIStepElement ) jdIElement;
		String str = jdElement.getCondOperator();
		// A missing operator selects index 0, EQ, as reset does.
		if( str == null ) jdfirstcmb.setSelectedIndex(0);
		else jdfirstcmb.setSelectedItem( str );
		str = jdElement.getCondValue();
		// A null value clears the field.
		jdvaluetxt.setText( str == null ? "" : str );

		str = jdElement.getCondAction();
		if( str == null ) jdthencmb.setSelectedIndex(0);
		else jdthencmb.setSelectedItem( str );
	
		// Must come after the action is selected, because selecting a non-GOTO action fires the
		// listener and clears this field. A null name clears the field.
		str = jdElement.getCondActionName();
		jdgototxt.setText(str);
		this.setReadOnly();
  }

  /** JdCondCodeUI::update() - sets the jdIElement's data to the appropriate
   *  data values of each component in the gui.
   */
  public void update() {
		// The goto text is saved even when the action is not GOTO, in which case the listener has
		// already emptied it.
		jdElement.setCondOperator( jdfirstcmb.getSelectedItem().toString() );
		jdElement.setCondValue( jdvaluetxt.getText() );
		jdElement.setCondAction( jdthencmb.getSelectedItem().toString() );
		String str = jdgototxt.getText();
		jdElement.setCondActionName( str );

  }

  /** JdCondCodeUI::reset() - resets the gui component's data.
   */
  public void reset() {
    String str = jdElement.getCondOperator();
    // When the element holds no operator or action, reset falls back to EQ and CONTINUE, as show does.
    if( str == null ) jdfirstcmb.setSelectedIndex(0);
    else jdfirstcmb.setSelectedItem( str );
    str = jdElement.getCondValue();
    jdvaluetxt.setText( str == null ? "" : str );

    str = jdElement.getCondAction();
    if( str == null ) jdthencmb.setSelectedIndex(0);
    else jdthencmb.setSelectedItem( str );
  
    str = jdElement.getCondActionName();
    jdgototxt.setText(str);
  }

  /** JdCondCodeUI::setUpdate() - sets the gui comp's to be enabled so they can
   *  be editable also if Goto is selected it sets the listbtn and the 
   *  goto textfield to be enabled.
   */
  public void setUpdate() {
    jdfirstcmb.setEnabled(true);
    jdvaluetxt.setEnabled(true);
    jdthencmb.setEnabled( true );
    // The goto field and List button are enabled only while GOTO is selected.
    if( ((String)jdthencmb.getSelectedItem()).equals("GOTO") ) {
      jdlistbtn.setEnabled( true );
      jdgototxt.setEnabled( true );
    } else {
      jdlistbtn.setEnabled( false );
      jdgototxt.setEnabled( false );
    }
  }

  /** JdCondCodeUI::setReadOnly() - sets the gui comp's to be disabled.
   */
  public void setReadOnly() {
		jdfirstcmb.setEnabled(false);
		jdvaluetxt.setEnabled(false);
		jdthencmb.setEnabled(false);
    jdgototxt.setEnabled(false);
    jdlistbtn.setEnabled(false);
  }

  /** Method isInputValid <BR>
   * Validates the form of the data and if not valid set
   * error fields of jdic object.
   * @param jdic object to have the error info.
   */
  public boolean isInputValid( JdInvalidComponent jdic ) {
      // GOTO requires a step name. Otherwise the value must parse as an int, for example "8" or
      // "-1"; "8.5" or values beyond the int range fail.
      if(	((String)jdthencmb.getSelectedItem()).equals( "GOTO" )
      && jdgototxt.getText().length() == 0 ) 
      {
			// Set the error fields of the InvalidComponent
			jdic.setJdReason( new String("The Goto Step cannot be empty"));
			jdic.setJdLabel( new String( jdgotolbl.getText()) );
			jdic.setJdComponent( jdgototxt );
			return false;
      } else try {
          // Check the value is an integer.
          String valstr = jdvaluetxt.getText();
          // An empty value is valid and is written straight to the element as null during
          // validation, before update runs.
          if( valstr.length() > 0 ) {
              Integer.parseInt( valstr );
          } else {
              //an empty value is stored as nothing in jdElement
              jdElement.setCondValue( null );
          }
          return true;
      } catch( NumberFormatException ex ) {
	  				// Set the error fields of the InvalidComponent
	  			jdic.setJdReason( new String("The Condition Code value should be a number"));
	  			// Unlike the other errors, this one sets no label on jdic.
	  			jdic.setJdComponent( jdvaluetxt );
      		return false;
      }
  }

  /**
   * Stand-alone run that shows a new JdPgmStepElement and immediately writes the form back to it.
   */
  public static void main( String args[] ){
    JFrame jf = new JFrame();
    JdCondCodeUI jdccui = new JdCondCodeUI();
    JdIElement jde = new JdPgmStepElement();
    jdccui.show( jde );
    jf.getContentPane().add( jdccui );
    jf.setSize( 300, 300 );
    jf.setVisible(true);
    jdccui.update();
  } //main
}
