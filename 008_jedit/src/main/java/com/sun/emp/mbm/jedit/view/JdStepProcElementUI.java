/*
 * Shows one procedure step as six tabbed forms: attributes, programs, parameters, conditional
 * code, return code and description. The constructor keeps the forms in jdArray in tab order and
 * paints each one the same background. show, reset, setUpdate and setReadOnly then walk that list
 * and pass the call to every form. update instead hands this pane and the whole list to the shared
 * input-checker delegate.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdProcStepElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JdStepProcElementUI
	extends JTabbedPane
	implements JdIElementUI {
	
	/**
	 * Each form is held both by name and in jdArray; in this class the named fields are only used
	 * to build the list and the tabs.
	 */
	private JdStepAttributesUI stepAttr = null;
	private JdProgramsUI jdProgs = null;	
	private JdParameterListUI parmList = null;
	private JdCondCodeUI condCode = null;
	private JdReturnCodeUI retCode = null;
	private JdDescriptionUI jdDesc = null;
	
	/**
	 * Forms in tab order; each entry must be both a JPanel, for colouring, and a JdIFormUI, for
	 * the lifecycle calls, or the casts in the loops throw ClassCastException.
	 */
	private ArrayList jdArray;
	private JdIFormUI jdFormUI;
	private JPanel colorPanel;
	private int jdArraySize;
	private JdInputCheckerDelegate jdch = null;
	private Color StepProcElementColor;

	public JdStepProcElementUI() {
		super();
		
		jdArray = new ArrayList();
		// The shared attributes form takes the step kind as a string; the utility step pane builds
		// it with "Utility" instead.
		stepAttr = new JdStepAttributesUI("Procedure");
		jdProgs = new JdProgramsUI();	
		parmList = new JdParameterListUI();
		condCode = new JdCondCodeUI();
		retCode = new JdReturnCodeUI();
		jdDesc = new JdDescriptionUI();
		
		StepProcElementColor = new Color(160,208,132);
	
		jdArray.add(stepAttr);
		jdArray.add(jdProgs);
		jdArray.add(parmList);
		jdArray.add(condCode);
		jdArray.add(retCode);
		jdArray.add(jdDesc);
		
		// The loops below run to jdArraySize, not jdArray.size(). A form added to jdArray after this
		// line is never coloured, shown, reset or toggled.
		jdArraySize = jdArray.size();
				
		addTab("Attributes", null, stepAttr, "ATTRIBUTES");
		addTab("Programs", null, jdProgs, "PROGRAMS");		
		addTab("Parameters", null, parmList, "PARAMETERS");
		addTab("Conditional Code", null, condCode, "COND CODE");
		addTab("Return Code", null, retCode, "RETURN CODE");
		addTab("Description", null, jdDesc, "DESCRIPTION");
		setSelectedIndex(0);
		
		for (int indx = 0; indx < jdArraySize; indx++) {
			colorPanel = (JPanel) jdArray.get(indx);
			colorPanel.setBackground(StepProcElementColor);
		}
		jdch = JdInputCheckerDelegate.getch();
	}
	
	public void show(JdIElement jdIElement) {
		// Going back to the first tab means each newly shown element opens on Attributes, whatever
		// tab the previous element was left on.
		setSelectedIndex(0);
		
		for (int indx = 0; indx < jdArraySize; indx++) {
			jdFormUI = (JdIFormUI) jdArray.get(indx);
			jdFormUI.show(jdIElement);
		}
	}
	
	public void update() {
			// Writing the forms back is left to the delegate, which gets this pane and the full
			// form list rather than just the first jdArraySize entries.
			jdch.update(this,jdArray);
	}
	
	public void reset() {
		for (int indx = 0; indx < jdArraySize; indx++) {
			jdFormUI = (JdIFormUI) jdArray.get(indx);
			jdFormUI.reset();
		}
	}
	
	public void setUpdate() {
		for (int indx = 0; indx < jdArraySize; indx++) {
			jdFormUI = (JdIFormUI) jdArray.get(indx);
			jdFormUI.setUpdate();
		}
	}
	
	public void setReadOnly() {
		for (int indx = 0; indx < jdArraySize; indx++) {
			jdFormUI = (JdIFormUI) jdArray.get(indx);
			jdFormUI.setReadOnly();
		}
	}
	
	/**
	 * Stand-alone demo: binds a fresh JdProcStepElement and runs every lifecycle call once before
	 * the frame is shown, so the forms end read-only.
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame("Testing_JdStepProcElement");
	
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			System.exit(0);
			}
		});
	
		JdStepProcElementUI testUI = new JdStepProcElementUI();
	
		frame.getContentPane().add(testUI, BorderLayout.CENTER);
		JdProcStepElement testObj = new JdProcStepElement();
	
		testUI.show(testObj);
		testUI.update();
		testUI.reset();
		testUI.setUpdate();
		testUI.setReadOnly();

		frame.setSize(315, 410);
		frame.setVisible(true);
	}
	
}
