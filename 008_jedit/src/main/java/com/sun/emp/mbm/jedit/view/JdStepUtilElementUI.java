/*
 * Shows one utility step as five tabbed forms: attributes, parameters, conditional code, return
 * code and description, painted the same background as the procedure step pane. jdArray keeps the
 * forms in tab order, and show walks it to bind the element to each form. update hands the list
 * and this pane to the shared input-checker delegate, while reset, setUpdate and setReadOnly call
 * the five forms by field. A single parameter form takes the place of the procedure pane's
 * programs and parameter-list tabs.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdUtilStepElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JdStepUtilElementUI
	extends JTabbedPane
	implements JdIElementUI {

	private JdStepAttributesUI stepAttr = null; 
	private JdDescriptionUI jdDesc = null;
	private JdParameterUI jdParam = null;
	private JdCondCodeUI jdCondcode = null;
	private JdReturnCodeUI jdRetcode = null;
	
	private ArrayList jdArray;
	private JdIFormUI jdFormUI;
	private JPanel colorPanel;
	private int jdArraySize;
	private JdInputCheckerDelegate jdch = null;
	private Color StepUtilElementColor;

	public JdStepUtilElementUI() {
		super();
		
		jdArray = new ArrayList();
		// Same attributes form as the procedure step pane, built with "Utility" instead of
		// "Procedure".
		stepAttr = new JdStepAttributesUI("Utility");
		jdParam = new JdParameterUI();
		jdCondcode = new JdCondCodeUI();
		jdRetcode = new JdReturnCodeUI();
		jdDesc = new JdDescriptionUI();
		
		StepUtilElementColor = new Color(160,208,132);
	
		jdArray.add(stepAttr);
		jdArray.add(jdParam);
		jdArray.add(jdCondcode);
		jdArray.add(jdRetcode);
		jdArray.add(jdDesc);
		
		// Only show() and the colouring loop use jdArraySize. The other lifecycle methods name each form
		// directly.
		jdArraySize = jdArray.size();
				
		addTab("Attributes", null, stepAttr, "ATTRIBUTES");
		addTab("Parameters", null, jdParam, "PARAMETERS");
		addTab("Conditional Code", null, jdCondcode, "CONDITIONAL CODE");
		addTab("Return Code", null, jdRetcode, "RETURN CODE");
		addTab("Description", null, jdDesc, "DESCRIPTION");
		setSelectedIndex(0);
		
		// Each form is cast to JPanel here and to JdIFormUI in show(), so every entry must be
		// both.
		for (int indx = 0; indx < jdArraySize; indx++) {
			colorPanel = (JPanel) jdArray.get(indx);
			colorPanel.setBackground(StepUtilElementColor);
		}
		jdch = JdInputCheckerDelegate.getch();
	}
	
	public void show(JdIElement jdIElement) {
		setSelectedIndex(0);
		
		for (int indx = 0; indx < jdArraySize; indx++) {
			jdFormUI = (JdIFormUI) jdArray.get(indx);
			jdFormUI.show(jdIElement);
		}
	}
	
	public void update() {
			jdch.update(this,jdArray);
	}
	
	/**
	 * Calls each form directly, so a form added to jdArray also needs a line here, in setUpdate
	 * and in setReadOnly.
	 */
	public void reset() {
		stepAttr.reset();
		jdDesc.reset();
		jdParam.reset();
		jdCondcode.reset();		
		jdRetcode.reset();		
	}
	
	public void setUpdate() {
		stepAttr.setUpdate();
		jdDesc.setUpdate();
		jdParam.setUpdate();
		jdCondcode.setUpdate();		
		jdRetcode.setUpdate();		
	}
	
	public void setReadOnly() {
		stepAttr.setReadOnly();
		jdDesc.setReadOnly();
		jdParam.setReadOnly();
		jdCondcode.setReadOnly();		
		jdRetcode.setReadOnly();		
	}
	
	/**
	 * Demo that binds an empty JdUtilStepElement, runs each lifecycle call once and leaves the
	 * forms read-only in a 400 by 125 frame.
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame("Testing_JdStepUtilElementUI");
	
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			System.exit(0);
			}
		});
	
		JdStepUtilElementUI testUI = new JdStepUtilElementUI();
	
		frame.getContentPane().add(testUI, BorderLayout.CENTER);
		JdUtilStepElement testObj = new JdUtilStepElement();
	
		testUI.show(testObj);
		testUI.update();
		testUI.reset();
		testUI.setUpdate();
		testUI.setReadOnly();
	
		frame.setSize(400, 125);
		frame.setVisible(true);
	}
	
}
