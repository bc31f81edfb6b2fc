/*
 * Edits the DD name, VSAM name and verbose flag of one VSAM file element. show binds the element,
 * copies its values into the widgets and disables them. setUpdate then enables them for editing,
 * reset reloads them from the bound element, and update writes the three values back. isInputValid
 * checks the fields in a fixed order and reports the first failure through the given
 * JdInvalidComponent. The VSAM name can be typed, picked with a file chooser or taken from the
 * mediator's name list.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIVsamFile;
import com.sun.emp.mbm.jedit.model.JdVsamFile;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdListChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JdVsamAttributesUI
	extends JPanel	
	implements JdIFormUI {
	
	/**
	 * Lets the anonymous listeners use this panel as dialog parent and background source, since
	 * inside them this names the listener.
	 */
	JPanel parent;
	/**
	 * Set only by show(); reset() and update() read it, so calling either before show() throws
	 * NullPointerException.
	 */
	private JdIVsamFile jdElement;
	private JLabel jdddlbl;		
	private JLabel jdvsamlbl;
	private JTextField jdddtxt;
	private JTextField jdvsamtxt;
	private JButton jdbrowse;
	private JButton jdlist;
	private JCheckBox jdverbose;	
	
	public JdVsamAttributesUI(){
		parent = this;		
		JdFormLayout jdfl = new JdFormLayout(20, 30);
		setLayout(jdfl);
		JPanel jp = new JPanel();
		
		jdddlbl = new JLabel("DD Name");
		jdvsamlbl = new JLabel("VSAM Name");
		jdddtxt = new JTextField(20);
		jdvsamtxt = new JTextField(20);
		jdbrowse = new JButton("Browse");
		jdlist = new JButton("List");		
		jdverbose = new JCheckBox("Verbose");
		
		jdbrowse.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Opens where the last pick was made; on the first click lastSelectedFile is
					// null and JFileChooser falls back to the user's default directory.
					final JFileChooser chooser = new JFileChooser(lastSelectedFile);
					chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					chooser.setBackground(parent.getBackground());
					final int option = chooser.showDialog(parent, "Select");
					if (option == JFileChooser.APPROVE_OPTION) {
						lastSelectedFile = chooser.getSelectedFile();
						// Only the file's name, without its directory, goes into the field;
						// cancelling leaves both the field and lastSelectedFile untouched.
						jdvsamtxt.setText(lastSelectedFile.getName());
					}
				}
			});
		
		jdlist.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
				
					// Offers the VSAM names JdMediator holds, with the List button passed as the
					// anchor component.
					JdListChooser listChooser = new JdListChooser(
					"Vsam Name Chooser",
					"Select a Vsam Name",
					JdMediator.getVsamNameList().toArray(),
					jdlist);
				
					listChooser.setVisible(true); 

					// The selection is read after setVisible returns; with no selection the
					// current text stays in place.
					if(listChooser.getSelectedValue() != null){
						jdvsamtxt.setText((String)listChooser.getSelectedValue());
					}
										
					listChooser.dispose();					
				}
			});
		
		add(jdddlbl); 
		add(jdddtxt); 
		add(jdvsamlbl);
		add(jdvsamtxt);
		add(jdbrowse);
		add(jdlist);
		// The checkbox sits in its own panel; both are made non-opaque so the colour that the
		// owning tab pane sets on this form shows behind them.
		jp.add(jdverbose);
		add(jp);
		
		jp.setOpaque(false);
		jdverbose.setOpaque(false);
	}
	
	public void show(JdIElement jdIElement) {
		
		jdElement = (JdIVsamFile) jdIElement;
		String str = null;
		str = jdElement.getName();
		
		if(str == null) {
			jdddtxt.setText("");
		} else {
			jdddtxt.setText(str);
		}
		
		str = jdElement.getVsamName();
		
		if(str == null) {
			jdvsamtxt.setText("");
		} else {
			jdvsamtxt.setText(str);
		}
		
		boolean verbose = false;
		
		verbose = jdElement.getVerbose();
		
		jdverbose.setSelected(verbose);
		
		// Every show() ends read-only, so the caller must call setUpdate() before the user can
		// edit.
		setReadOnly();
	}
	
	public void update() {
		jdElement.setName(jdddtxt.getText());
		jdElement.setVsamName(jdvsamtxt.getText());
		jdElement.setVerbose(jdverbose.isSelected());
	}
	
	/**
	 * Same copying as show(), but the enabled state is kept, so an edit in progress can be undone
	 * without locking the form.
	 */
	public void reset() {
		String str = null;
		str = jdElement.getName();
		
		if(str == null) {
			jdddtxt.setText("");
		} else {
			jdddtxt.setText(str);
		}
		
		str = jdElement.getVsamName();
		
		if(str == null) {
			jdvsamtxt.setText("");
		} else {
			jdvsamtxt.setText(str);
		}
		
		boolean verbose = false;
		
		verbose = jdElement.getVerbose();
		
		jdverbose.setSelected(verbose);
	}
	
	public void setUpdate() {		
		jdddtxt.setEnabled(true);
		jdvsamtxt.setEnabled(true);
		jdbrowse.setEnabled(true);
		jdlist.setEnabled(true);
		jdverbose.setEnabled(true);
	}
	
	public void setReadOnly() {		
		jdddtxt.setEnabled(false);
		jdvsamtxt.setEnabled(false);
		jdbrowse.setEnabled(false);
		jdlist.setEnabled(false);
		jdverbose.setEnabled(false);
	}
	
	/**
	 * Returns on the first failed rule, so component describes one problem only. E.g. DD name "MY
	 * DD" passes the empty check and fails the space check; VSAM name "CUSTOMERS1" (10 chars)
	 * passes the empty and space checks and fails the 8-character limit.
	 */
	public boolean isInputValid(JdInvalidComponent component) {
		if(jdddtxt.getText().length() == 0) {
			component.setJdReason(
				new String("The DD Name cannot be empty"));
			component.setJdLabel(new String(jdddlbl.getText()));
			component.setJdComponent(jdddtxt);
			
			return false;
		}
		
		// indexOf finds plain spaces only; a tab or other whitespace passes this check.
		if ((jdddtxt.getText().indexOf(' ')) != -1) {
			component.setJdReason(
				new String("The DD Name cannot contain space"));
			component.setJdLabel(new String(jdddlbl.getText()));
			component.setJdComponent(jdddtxt);
			
			return false;
		}
		
		// Any DD name already in the mediator's brother list is rejected.
		if (JdMediator.getBrotherList().contains(jdddtxt.getText())) {
			component.setJdReason(
				new String("The DD Name already exists"));
			component.setJdLabel(new String(jdddlbl.getText()));
			component.setJdComponent(jdddtxt);
			
			return false;
		}
					
		if(jdvsamtxt.getText().length() == 0) {
			component.setJdReason(
				new String("The Vsam Name cannot be empty"));
			component.setJdLabel(new String(jdvsamlbl.getText()));
			component.setJdComponent(jdvsamtxt);
			
			return false;
		}
		
		if ((jdvsamtxt.getText().indexOf(' ')) != -1) {
			component.setJdReason(
				new String("The Vsam Name cannot contain space "));
			component.setJdLabel(new String(jdvsamlbl.getText()));
			component.setJdComponent(jdvsamtxt);
			
			return false;
		}
		
		if(jdvsamtxt.getText().length() > 8) {
			component.setJdReason(
				new String("The Vsam Name cannot contain more than 8 chars"));
			component.setJdLabel(new String(jdvsamlbl.getText()));
			component.setJdComponent(jdvsamtxt);
			
			return false;
		}
							
		return true;
	}
	
	/**
	 * Kept across Browse clicks, so the chooser reopens in the directory of the last file picked.
	 */
	private File lastSelectedFile = null;
	
	/**
	 * Demo that shows an empty JdVsamFile, so the form appears disabled, then writes the
	 * still-empty fields back to it.
	 */
	public static void main(String argv[]) {
		JFrame jf = new JFrame();
		JdVsamAttributesUI jdsaui = new JdVsamAttributesUI();
		JdIElement jdp = new JdVsamFile();
		jdsaui.show(jdp);
		jf.getContentPane().add (jdsaui);
		jf.setSize(300,300);
		jf.setVisible(true);
		jdsaui.update();
	}
}
