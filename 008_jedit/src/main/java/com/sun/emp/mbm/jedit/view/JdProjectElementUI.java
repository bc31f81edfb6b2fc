/*
 * Tabbed container that shows one project element through two forms: an attributes tab and a
 * description tab. Both forms sit in jdArray in tab order and get the same fixed background color.
 * show selects the first tab and passes the element to each form in turn. update hands the
 * container and the form list to an input-checker delegate, while reset, setUpdate and setReadOnly
 * call the two forms directly.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdProjectElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JdProjectElementUI extends JTabbedPane 
implements JdIElementUI
{

	public JdProjectElementUI()
	{
        // The list order matches the tab order, and show walks it to populate each form.
        jdArray = new ArrayList();
		projAttr = new JdProjectAttributesUI();
        jdDesc = new JdDescriptionUI();
        ProjectElementColor = new Color( 158, 197, 202 );        
        jdArray.add(projAttr);
        jdArray.add(jdDesc); 
        // The size is cached once, so loops over jdArray see only the forms added here.
        jdArraySize = jdArray.size();
			  
	    //Add Element UI as Tab
		this.addTab("Attributes", null, projAttr, "ATTRIBUTES");
		this.addTab("Description", null, jdDesc, "DESCRIPTION");
		this.setSelectedIndex(0);
		
		// Every entry is cast to JPanel to set its background, so each form must be a JPanel.
		for (int indx=0;indx < jdArraySize ;indx++)
		{
		colorPanel = (JPanel) jdArray.get(indx);            
		colorPanel.setBackground( ProjectElementColor );	
		}
        
        // The delegate is fetched once at construction and used by every later update call.
        jdch=  JdInputCheckerDelegate.getch();
	}  

	public void  show(JdIElement jdIElement)
	{
	    // Each newly shown element starts on the Attributes tab.
	    this.setSelectedIndex(0);
		

//Populate the UIs
		for(int indx=0;indx < jdArraySize ; indx++ ){
        	// Every form receives the same element and casts it to its own type; the attributes
        	// form requires a JdIProjectElement.
        	jdFormUI = (JdIFormUI)jdArray.get(indx);
	        jdFormUI.show(jdIElement);
        }

	}
	
	public void update(){
		// update does not call the forms itself; the container and the form list go to the
		// delegate.
		jdch.update(this,jdArray);
	}
	
	public void reset(){
		projAttr.reset();
		jdDesc.reset();
	}
	
	public void setUpdate(){
		projAttr.setUpdate();
		jdDesc.setUpdate();
	}
	
	public void setReadOnly(){
		projAttr.setReadOnly();
		jdDesc.setReadOnly();
	}
	
	private JdProjectAttributesUI projAttr = null;
	private JdDescriptionUI  jdDesc = null;
	private ArrayList jdArray;
	private JdIFormUI jdFormUI;
	private JPanel colorPanel;
    private int jdArraySize;
    private JdInputCheckerDelegate jdch = null;
	
    private Color ProjectElementColor;
	
    /**
     * Demo frame whose close button ends the JVM through System.exit.
     */
    public static void main (String av[])
	{


		JFrame frame = new JFrame("Testing_JdProjectElement");
		frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		System.exit(0);}});
		JdProjectElementUI testUI = new JdProjectElementUI ();
		frame.getContentPane().add(testUI, BorderLayout.CENTER);
		JdProjectElement testObj = new JdProjectElement();
		testUI.show(testObj);
		frame.setSize(400, 200);
		frame.setVisible(true);

	}
    
}
