/*
 * Form panel for a step's return-code rule: if a step (or "Any") has a return code that compares
 * with a value by an operator, then CONTINUE, BYPASS or GOTO a named step. show loads five values
 * from a JdIStepElement and locks the form, setUpdate unlocks it, update writes the values back,
 * and reset reloads them. A listener on the action box makes the goto field and its List button
 * follow the chosen action. isInputValid requires a goto step for GOTO and a numeric return-code
 * value.
 */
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
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JdReturnCodeUI
extends JPanel
implements JdIFormUI
{    
	public JdReturnCodeUI(){
	
		JdFormLayout jdfl = new JdFormLayout(20,30);
		setLayout(jdfl);
		// This inner row groups the "If ... Return Code operator value" controls so the form
		// layout places them as one component; it is made transparent later so the panel
		// background shows through.
		JPanel jp = new JPanel();
	
		jdiflbl = new JLabel("If ");
		jdreturnlbl = new JLabel("Return Code");
		jdthenlbl = new JLabel("Then");
		jdgotolbl = new JLabel("Goto Step");
		jdiftxt = new JTextField(10);
		jdiflistbtn = new JButton("List");
		jdsecondcmb = new JComboBox();
		jdvaluetxt = new JTextField(5);
		jdthencmb = new JComboBox();
		jdgototxt = new JTextField("End Of Job");
		jdlistbtn = new JButton("List");
		
		jp.add(jdiflbl);
		jp.add(jdiftxt);
		jp.add(jdiflistbtn);
		jp.add(jdreturnlbl);
		jp.add(jdsecondcmb);
		
		jdlistbtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// "End Of Job" is appended as the last choice after the step names.
				ArrayList arr = JdMediator.getBrotherList();
				arr.add("End Of Job");
				JdListChooser listChooser = new JdListChooser ("GoTo Step Chooser","Select a GoTo Step",arr.toArray(),jdlistbtn);
				listChooser.setVisible(true);
				if (listChooser.getSelectedValue() != null){
					jdgototxt.setText((String)listChooser.getSelectedValue());
				}
				listChooser.dispose();
			}
		});
		
		jdiflistbtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// "Any" is inserted at index 0, so it is listed first, ahead of the step names.
				ArrayList arr = JdMediator.getGotoStepList();
				arr.add(0,"Any");
				JdListChooser listChooser = new JdListChooser("List chooser","Select a value",arr.toArray(),jdiflistbtn);
				listChooser.setVisible(true);
				
				if (listChooser.getSelectedValue() != null){
					jdiftxt.setText((String)listChooser.getSelectedValue());
				}
				listChooser.dispose();
			}
		});
		// JComboBox also fires this listener when show or reset set the selection in code, so
		// loading a non-GOTO action clears the goto text.
		jdthencmb.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						JComboBox cb =(JComboBox)e.getSource();
						String str = (String)cb.getSelectedItem();
						if (str.equals("GOTO")){
							jdgototxt.setEditable(true);
							// The goto field follows the box's own enabled state, so choosing GOTO
							// while the form is locked does not enable the field.
							jdgototxt.setEnabled(cb.isEnabled());
							jdlistbtn.setEnabled(true);
						}
						else {
							// Clearing here means update writes an empty goto step name for
							// CONTINUE and BYPASS.
							jdgototxt.setText("");
							jdgototxt.setEditable(false);
							jdlistbtn.setEnabled(false);
						}
					}
				});
		// "EQ" is index 0, the operator that show and reset select when the element has none.
		jdsecondcmb.addItem("EQ");
		jdsecondcmb.addItem("NE");
		jdsecondcmb.addItem("GT");
		jdsecondcmb.addItem("LT");
		jdsecondcmb.addItem("GE");
		jdsecondcmb.addItem("LE");
		jp.add(jdvaluetxt);
		add(jp);
		add(jdthenlbl);
		add(jdthencmb);
		
		// "CONTINUE" is index 0, the default action for a null value.
		jdthencmb.addItem("CONTINUE");
		jdthencmb.addItem("BYPASS");
		jdthencmb.addItem("GOTO");
		add(jdgotolbl);
		add(jdgototxt);
		add(jdlistbtn);
		
		jp.setOpaque(false);
		// Starts with the goto field uneditable and its list button disabled, matching the default
		// CONTINUE action.
		jdgototxt.setEditable(false);
		jdlistbtn.setEnabled(false);
		
		
	}	
	
	public void show(JdIElement jdIElement){

		// The element must be a JdIStepElement or the cast throws; it is kept for update and
		// reset.
		jdElement = (JdIStepElement)jdIElement;
		String str = jdElement.getRetStepName();
		// A null step name shows as "Any", the same wildcard the If list offers.
		if (str == null)
			  jdiftxt.setText("Any");
		else
		  jdiftxt.setText(str);
		
		str = jdElement.getRetOperator();
		if (str == null)
			  jdsecondcmb.setSelectedIndex(0);
		else
		  jdsecondcmb.setSelectedItem(str);
		// A null value clears the field.
		str = jdElement.getRetValue();
		if (str != null)
		  jdvaluetxt.setText(str);
		else
		  jdvaluetxt.setText("");
			
		str = jdElement.getRetAction();
		if (str == null)
			  jdthencmb.setSelectedIndex(0);
		else
		  jdthencmb.setSelectedItem(str);
			
		// Loaded after the action, because selecting a non-GOTO action through the listener clears
		// this field.
		str = jdElement.getRetActionStepName();
		if (str == null)
			  jdgototxt.setText("");
		else
		  jdgototxt.setText(str);

            
		// The form is always locked after show until setUpdate is called.
		setReadOnly();
	}
	
	public void update(){
		jdElement.setRetStepName(jdiftxt.getText());
		// getSelectedItem is not null here because both boxes have items and a selection from
		// construction on.
		jdElement.setRetOperator(jdsecondcmb.getSelectedItem().toString());
		jdElement.setRetValue(jdvaluetxt.getText());
		jdElement.setRetAction(jdthencmb.getSelectedItem().toString());
		jdElement.setRetActionStepName(jdgototxt.getText());
				
	}
	
	/**
	 * Same loading as show, but the enabled state is left as it is.
	 */
	public void reset(){
		String str = jdElement.getRetStepName();
		if (str == null)
			  jdiftxt.setText("Any");
		else
		  jdiftxt.setText(str);
		
		str = jdElement.getRetOperator();
		// A null value falls back to the first item, as show does.
		if (str == null)
			jdsecondcmb.setSelectedIndex(0);
		else
		  jdsecondcmb.setSelectedItem(str);
		str = jdElement.getRetValue();
		if (str != null)
		  jdvaluetxt.setText(str);
		else
		  jdvaluetxt.setText("");
			
		str = jdElement.getRetAction();
		if (str == null)
			jdthencmb.setSelectedIndex(0);
		else
		  jdthencmb.setSelectedItem(str);
					
		str = jdElement.getRetActionStepName();
		if (str == null)
			  jdgototxt.setText("");
		else
		  jdgototxt.setText(str);
	}
	
	/**
	 * The goto field and its list are enabled only while the action is GOTO. The listener also
	 * enables them when GOTO is chosen while the action box is enabled.
	 */
	public void setUpdate(){
		jdiftxt.setEnabled(true);
		jdsecondcmb.setEnabled(true);
		jdvaluetxt.setEnabled(true);
		jdthencmb.setEnabled(true);
		jdiflistbtn.setEnabled(true);
		// Compared against "GOTO" in the same way as the listener, so both paths agree on when the
		// goto controls are active.
		if(jdthencmb.getSelectedItem().equals("GOTO")) {
			jdlistbtn.setEnabled(true);
			jdgototxt.setEnabled(true);
		}
		else {
			jdlistbtn.setEnabled(false);
			jdgototxt.setEnabled(false);
		}
	}
	
	public void setReadOnly(){
		jdiftxt.setEnabled(false);
		jdsecondcmb.setEnabled(false);
		jdvaluetxt.setEnabled(false);
		jdthencmb.setEnabled(false);
		jdgototxt.setEnabled(false);
		jdlistbtn.setEnabled(false);
		jdiflistbtn.setEnabled(false);
	}
	
	public boolean isInputValid(JdInvalidComponent component){
		// Only GOTO needs a target step; BYPASS with an empty goto field passes this check.
		if (jdthencmb.getSelectedItem().equals("GOTO") && (jdgototxt.getText().length() == 0)){
			component.setJdReason(new String ("The Goto Step cannot be empty"));
			component.setJdLabel(new String(jdgotolbl.getText()));
			component.setJdComponent(jdgototxt);
			return false;
		}
		
		// An empty value sets the element's return value to null as a side effect; otherwise
		// parseInt only checks the text, so "12" passes while "1a" or "99999999999", past the int
		// range, throws and fails.
		try{
			String valstr = jdvaluetxt.getText();
			if (valstr.length() >0)
				Integer.parseInt(valstr);
			else
				jdElement.setRetValue(null);
			return true;
		}catch (NumberFormatException num){
			component.setJdReason(new String ("The Return Code value should be a number"));
			component.setJdComponent(jdvaluetxt);
			return false;
		}
	}
	
	/**
	 * Demo that shows a new JdUtilStepElement in a frame and then calls update at once, writing
	 * the loaded values back to it.
	 */
	public static void main(String av[]){
		JFrame jf = new JFrame();
		JdReturnCodeUI jdrcui = new JdReturnCodeUI();
		JdIElement jdp = new JdUtilStepElement();
		
		jdrcui.show (jdp);
		jf.getContentPane().add(jdrcui);
		jf.setSize(300,300);
		jf.setVisible(true);
		jdrcui.update();
	}
	private JdIStepElement jdElement;
    private JLabel jdiflbl;
	private JLabel jdreturnlbl;
	private JLabel jdthenlbl;
	private JLabel jdgotolbl;
	private JComboBox jdsecondcmb;
	private JComboBox jdthencmb;
	private JTextField jdgototxt;
	private JTextField jdiftxt;
	private JTextField jdvaluetxt;
	private JButton jdlistbtn;
	private JButton jdiflistbtn;
}
