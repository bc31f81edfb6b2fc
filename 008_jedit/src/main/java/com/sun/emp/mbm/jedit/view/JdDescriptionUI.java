package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIEditableElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdProjectElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

/** JdDescriptionUI.java
 *  This is a ui that allows the input of the description of an element.
 *  It also loads up it's corresponding element.
 */
public class JdDescriptionUI extends javax.swing.JPanel
											implements JdIFormUI{
	
	//	Data Members
	private JdIEditableElement jdElement;
	/**
	 * A single text area holds the whole description.
	 */
	private JTextArea desctxta;
	
	/** JdDescriptionUI::JdDescriptionUI() - constructs the components 
	 *  for the gui and the sections. 
	 *  I've divided it into different sections.
	 */
	public JdDescriptionUI() {
		
    //	Construct the generic layout.
		JdFormLayout jdfl = new JdFormLayout(20,5);
		
    //	Set local layout properties.
		this.setLayout(jdfl);
		
    // 	Construct the Sections
		JPanel jp = new JPanel();
		
    //	construct the components and add them to the sections.
		desctxta = new JTextArea(20,20);
		desctxta.setBorder( new EtchedBorder() );
    jp.add( desctxta );
		this.add(jp);
		
		//	Set some properties
		jp.setOpaque(false);
		
	}	// JdDescriptionUI
	
  /** JdDescriptionUI::show( JdIElement jdIElement ) - loads gui comp 
   *  with correct data.
   */
  public void show( JdIElement jdIElement ) {
		// The element must be a JdIEditableElement or the cast throws. A null description shows as
		// empty text, and the form is left read-only.
		jdElement = ( JdIEditableElement ) jdIElement;
		String str = jdElement.getDescription();
		if( str == null ) desctxta.setText("");
		else desctxta.setText( str );
		this.setReadOnly();
  }

  /** JdDescriptionUI::update() - update data for jdElement.
   */
  public void update() {
	  // Text is stored exactly as typed, so an empty area stores "" rather than null.
	  jdElement.setDescription( desctxta.getText() );
  }

  /** JdDescriptionUI::reset() - resets the gui component's data.
   */
  public void reset() {
	  String str = jdElement.getDescription();
	  if( str == null ) desctxta.setText("");
	  else desctxta.setText( str );
  }

  /** JdDescriptionUI::setUpdate() - sets the gui comp's to be enabled so they can
   *  be editable.
   */
  public void setUpdate(){
	  desctxta.setEnabled( true );
  }

  /** JdDescriptionUI::setReadOnly() - sets the gui comp's to be disabled.
   */
  public void setReadOnly(){
	  desctxta.setEnabled( false );
  }

	/** Method isInputValid <BR>
	* Validates the form of the data and if not valid set
	* error fields of jdic object.
	* @param jdic object to have the error info.
	*/
	public boolean isInputValid( JdInvalidComponent jdic ) {
		// Any text, including empty, is accepted.
		return true;
	}
  
  /**
   * Stand-alone run that shows a new JdProjectElement and writes it back before the frame is
   * visible.
   */
  public static void main( String args[] ){
      JFrame jf = new JFrame();
      JdDescriptionUI jddui = new JdDescriptionUI();
      JdIElement jdp = new JdProjectElement();
      jddui.show( jdp );
      jddui.update();
      jf.getContentPane().add( jddui );
      jf.setSize( 300, 300 );
      jf.setVisible(true);
  }

}// JdDescriptionUI
