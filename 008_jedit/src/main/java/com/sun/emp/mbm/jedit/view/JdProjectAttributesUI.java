/*
 * Form panel for viewing and editing a project element's name and directory pathname. show copies
 * the element's values into two text fields and locks the form, setUpdate unlocks it, update
 * writes the field text back to the same element, and reset reloads from it, so show must run
 * before update or reset. The directory field can also be filled from a directory-only file
 * chooser or from the project directory list that JdMediator supplies. isInputValid checks both
 * fields in a fixed order and reports the first failure through the JdInvalidComponent it is
 * given.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIProjectElement;
import com.sun.emp.mbm.jedit.model.JdProjectElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdListChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JdProjectAttributesUI
extends JPanel
implements JdIFormUI {
	
	/**
	 * Kept so the anonymous browse listener can pass this panel as the dialog owner, because
	 * inside that listener "this" is the listener itself.
	 */
	JPanel parent = this;
	
	public JdProjectAttributesUI(){
		
		JdFormLayout jdfl = new JdFormLayout(20,30);
		setLayout(jdfl);
		
		jdprojectlbl = new JLabel("Project Name");
		jddirectorylbl = new JLabel("Directory pathname");
		jdprojecttxt = new JTextField(20);
		jddirectorytxt = new JTextField(20);
		jdbrowse = new JButton("Browse");
		jdlist = new JButton("List");
		
		add(jdprojectlbl);
		add(jdprojecttxt);
		add(jddirectorylbl);
		add(jddirectorytxt);
		jdbrowse.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
			 JFileChooser chooser = new JFileChooser();
			 chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			 // showDialog blocks until the dialog closes, and only an approved choice replaces the
			 // field text; cancelling leaves it unchanged.
			 int option = chooser.showDialog(parent,"Select");
			 if (option == JFileChooser.APPROVE_OPTION) {
			 	jddirectorytxt.setText(chooser.getSelectedFile().getAbsolutePath());
			 }
			}
		});
		jdlist.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// The selection is read right after setVisible returns; a null selection leaves
				// the field as it was, and the dialog is disposed in both cases.
				JdListChooser listChooser = new JdListChooser ("Project Directory Chooser","Select a Project Directory",JdMediator.getProjectDirectoryList().toArray(),jdlist);
				listChooser.setVisible(true);
				if (listChooser.getSelectedValue() != null){
					jddirectorytxt.setText((String)listChooser.getSelectedValue());
				}
				listChooser.dispose();
			}
		});
		add(jdbrowse);
		add(jdlist);
	}
	
	
	public void show(JdIElement jdIElement){

		// The element must be a JdIProjectElement or the cast throws; it is kept for later update
		// and reset calls.
		jdElement = (JdIProjectElement)jdIElement;
		String str = null;
		
		str = jdElement.getName();

		if (str == null)
			  jdprojecttxt.setText("");
		else
		  jdprojecttxt.setText(str);
		// With no pathname object the field shows placeholder text, and update will not write that
		// text back because it only writes when the object exists.
		if(jdElement.getDirectoryPathname() != null){
			str = jdElement.getDirectoryPathname().getPathname();
			if (str == null)
				jddirectorytxt.setText("");
			else
				jddirectorytxt.setText(str);
		} else {
			jddirectorytxt.setText("Directory Name");
		}
	 
		// The form is always locked after show, so a caller must call setUpdate before the fields
		// can be edited.
		setReadOnly();

	}

	/**
	 * Writes the raw field text with no checks of its own; validation lives only in isInputValid.
	 */
	public void update(){
		jdElement.setName(jdprojecttxt.getText());
		if(jdElement.getDirectoryPathname() != null){
			jdElement.getDirectoryPathname().setPathname(jddirectorytxt.getText());
		}
	}
	
	/**
	 * Reloads the same values as show but leaves the enabled state alone, so pending edits are
	 * discarded while the form stays editable.
	 */
	public void reset(){
		String str = null;
		
		str = jdElement.getName();

		if (str == null)
			  jdprojecttxt.setText("");
		else
		  jdprojecttxt.setText(str);
		if(jdElement.getDirectoryPathname() != null){
			str = jdElement.getDirectoryPathname().getPathname();
			if (str == null)
				jddirectorytxt.setText("");
			else
				jddirectorytxt.setText(str);
		} else {
			jddirectorytxt.setText("Directory Name");
		}
	}
	
	public void setUpdate(){
		jdprojecttxt.setEnabled(true);
		jddirectorytxt.setEnabled(true);
		jdbrowse.setEnabled(true);
		jdlist.setEnabled(true);
	}
	
	public void setReadOnly(){
		jdprojecttxt.setEnabled(false);
		jddirectorytxt.setEnabled(false);
		jdbrowse.setEnabled(false);
		jdlist.setEnabled(false);
	}
	
	/**
	 * Returns false at the first failing check; for example "my proj" passes the empty check, then
	 * fails the space check. The empty-name case sets a reason and component but no label.
	 */
	public boolean isInputValid(JdInvalidComponent component){
		if (jdprojecttxt.getText().length() == 0){
			component.setJdReason(new String("The Project name cannot be empty"));
			component.setJdComponent(jdprojecttxt);
			return false;
		}
		if(jdprojecttxt.getText().indexOf(' ') != -1){
			component.setJdReason(new String("The Project name cannot contain space"));
			component.setJdLabel(new String(jdprojectlbl.getText()));
			component.setJdComponent(jdprojecttxt);
			return false;
		}
		// The name is rejected when the list JdMediator returns already holds an equal entry.
		if (JdMediator.getBrotherList().contains(jdprojecttxt.getText())){
			component.setJdReason(new String("The Project Name already exists"));
			component.setJdLabel(new String(jdprojectlbl.getText()));
			component.setJdComponent(jdprojecttxt);
			return false;
		}
		// Directory checks run only after every name check passes, so a bad name is reported
		// before a bad directory.
		if (jddirectorytxt.getText().length() == 0){
			component.setJdReason(new String("The Directory Pathname cannot be empty"));
			component.setJdLabel(new String(jddirectorylbl.getText()));
			component.setJdComponent(jddirectorytxt);
			return false;
		}
		
		if(jddirectorytxt.getText().indexOf(' ') != -1){
			component.setJdReason(new String("The Directory Pathname cannot contain space"));
			component.setJdLabel(new String(jddirectorylbl.getText()));
			component.setJdComponent(jddirectorytxt);
			return false;
		}
		return true;
	}
	
	/**
	 * Demo that shows a new JdProjectElement in a frame and then calls update at once, writing the
	 * loaded field text back to it.
	 */
	public static void main(String av[]){
		JFrame jf = new JFrame();
		JdProjectAttributesUI jdpaui = new JdProjectAttributesUI ();
		JdIElement jdp = new JdProjectElement ();
		
		jdpaui.show (jdp);
		jf.getContentPane().add(jdpaui);
		jf.setSize(300,300);
		jf.setVisible(true);
		jdpaui.update();
	}
	
	private JdIProjectElement jdElement;
	private JLabel jdprojectlbl;
	private JLabel jddirectorylbl;
	private JTextField jdprojecttxt;
	private JTextField jddirectorytxt;
	private JButton jdbrowse;
	private JButton jdlist;
	

}
