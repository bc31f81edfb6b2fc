/*
 * Shows one VSAM file element as two tabbed forms, the VSAM attributes and a description, on a
 * shared background colour. show returns to the first tab and binds the element to both forms
 * through jdArray. update passes this pane and the list to the shared input-checker delegate,
 * while reset, setUpdate and setReadOnly call the two forms by field.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdVsamFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JdVsamFileUI
	extends JTabbedPane
	implements JdIElementUI {

	private JdVsamAttributesUI vsamAttr = null;
	private JdDescriptionUI jdDesc = null;
	
	private ArrayList jdArray;
	private JdIFormUI jdFormUI;
	private JPanel colorPanel;
	private int jdArraySize; 
	private JdInputCheckerDelegate jdch = null;
	private Color VsamFileColor;

	public JdVsamFileUI() {
		super();
		
		jdArray = new ArrayList();
		vsamAttr = new JdVsamAttributesUI();
		jdDesc = new JdDescriptionUI();
		VsamFileColor = new Color(236,172,184);
		
		// List order matches tab order; each entry must be both a JPanel and a JdIFormUI for the
		// casts below.
		jdArray.add(vsamAttr);
		jdArray.add(jdDesc);
		
		// Only show() and the colouring loop use jdArraySize.
		jdArraySize = jdArray.size();
		
		addTab("Attributes", null, vsamAttr, "ATTRIBUTES");
		addTab("Description", null, jdDesc, "DESCRIPTION");
		setSelectedIndex(0);
		
		for (int indx = 0; indx < jdArraySize; indx++) {			
			colorPanel = (JPanel) jdArray.get(indx);
			colorPanel.setBackground(VsamFileColor);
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
		// Writing back goes through the delegate rather than straight to vsamAttr.update(), with
		// this pane passed along with both forms.
		jdch.update(this,jdArray);
	}
	
	public void reset() {
		vsamAttr.reset();
		jdDesc.reset();
	}
	
	public void setUpdate() {
		vsamAttr.setUpdate();
		jdDesc.setUpdate();
	}
	
	public void setReadOnly() {
		vsamAttr.setReadOnly();
		jdDesc.setReadOnly();
	}

	/**
	 * Demo that only shows an empty JdVsamFile; the attributes form stays read-only because
	 * nothing calls setUpdate().
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame("Testing_JdVsamFileUI");
	
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			System.exit(0);
			}
		});
	
		JdVsamFileUI testUI = new JdVsamFileUI();
	
		frame.getContentPane().add(testUI, BorderLayout.CENTER);
		JdVsamFile testObj = new JdVsamFile();
		testUI.show(testObj);
	
		frame.setSize(400, 410);
		frame.setVisible(true);
	}
				
}
