/*
 * A form panel that edits one concatenated file element: its DD name, whether it is dummy or
 * concatenated, and its verbose flag. show stores the element, copies its values into the widgets
 * and then disables them; setUpdate enables them for editing, update writes widget values back to
 * the element, and reset reloads them from the element without changing enabled state.
 * isInputValid checks the DD name and reports the first problem through the JdInvalidComponent it
 * is given.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIConcatenatedFile;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/** JdConcatenatedAttributesUI.java
 *	This is a form type UI, for concatenated file attributes.
 */
public class JdConcatenatedAttributesUI extends javax.swing.JPanel implements
		JdIFormUI {
	/**
	 * Set only by show, so update and reset rely on show having been called first.
	 */
	private JdIConcatenatedFile jdElement;

	private JLabel jdddnamelbl;

	private JTextField jdddnametxt;

	private JCheckBox jdverbosechk;

	private JRadioButton jdconcatenatedrb;

	private JRadioButton jddummyrb;

	private ButtonGroup jdbgroup;

	/** Constructor for JdConcatenatedAttributesUI <BR>
	 * This constructor is divided into different sections.
	 */
	public JdConcatenatedAttributesUI() {

		JdFormLayout jdfl = new JdFormLayout(20, 30);
		this.setLayout(jdfl);

		//Sections
		JPanel jp = new JPanel();
		JPanel jp1 = new JPanel();

		//Components
		jdddnamelbl = new JLabel("DDName");
		jdddnametxt = new JTextField(15);
		jdverbosechk = new JCheckBox("Verbose");
		jdconcatenatedrb = new JRadioButton("Concatenated");
		jddummyrb = new JRadioButton("Dummy");
		// The group makes the two radio buttons mutually exclusive; neither is selected until show
		// or reset picks one.
		jdbgroup = new ButtonGroup();
		jdbgroup.add(jdconcatenatedrb);
		jdbgroup.add(jddummyrb);

		//Adding to sections
		this.add(jdddnamelbl);
		this.add(jdddnametxt);
		jp.add(jdconcatenatedrb);
		jp.add(jddummyrb);
		this.add(jp);
		jp1.add(jdverbosechk);
		this.add(jp1);

		// Non-opaque panels and buttons let the form's background colour, set by the containing
		// tabbed pane, show through.
		jp.setOpaque(false);
		jp1.setOpaque(false);
		jdverbosechk.setOpaque(false);
		jdconcatenatedrb.setOpaque(false);
		jddummyrb.setOpaque(false);

	}

	public void show(JdIElement jdIElement) {
		jdElement = (JdIConcatenatedFile) jdIElement;
		String str = null;
		str = jdElement.getName();
		if (str == null)
			jdddnametxt.setText("");
		else
			jdddnametxt.setText(str);
		// Exactly one radio button ends up selected: Dummy when the element is dummy, otherwise
		// Concatenated.
		if (jdElement.isDummy())
			jddummyrb.setSelected(true);
		else
			jdconcatenatedrb.setSelected(true);
		boolean verbose = false;
		verbose = jdElement.getVerbose();
		jdverbosechk.setSelected(verbose);
		setReadOnly();
	}

	public void update() {
		jdElement.setName(jdddnametxt.getText());
		// The Concatenated choice is stored through setDefault, and the Dummy choice through
		// setDummy.
		if (jdconcatenatedrb.isSelected())
			jdElement.setDefault();
		else if (jddummyrb.isSelected())
			jdElement.setDummy();
		jdElement.setName(jdddnametxt.getText());
		jdElement.setVerbose(jdverbosechk.isSelected());

	}

	public void reset() {
		String str = null;
		str = jdElement.getName();
		if (str == null)
			jdddnametxt.setText("");
		else
			jdddnametxt.setText(str);
		if (jdElement.isDummy())
			jddummyrb.setSelected(true);
		else
			jdconcatenatedrb.setSelected(true);
		boolean verbose = false;
		verbose = jdElement.getVerbose();
		jdverbosechk.setSelected(verbose);

	}

	public void setUpdate() {
		jdddnametxt.setEnabled(true);
		jdverbosechk.setEnabled(true);
		jdconcatenatedrb.setEnabled(true);
		jddummyrb.setEnabled(true);
	}

	/**
	 * Disables every editable widget; show calls this, so a freshly shown element is always
	 * read-only until setUpdate is called.
	 */
	public void setReadOnly() {
		jdddnametxt.setEnabled(false);
		jdverbosechk.setEnabled(false);
		jdconcatenatedrb.setEnabled(false);
		jddummyrb.setEnabled(false);
	}

	/** Method isInputValid <BR>
	 * Validates the form of the data and if not valid set
	 * error fields of jdic object.
	 * @param jdic object to have the error info.
	 */
	public boolean isInputValid(JdInvalidComponent jdic) {

		// Checks run in order: empty name, name containing a space, then name already present in
		// the sibling list from JdMediator. The first failure fills in jdic's reason, label and
		// component and returns false. For example, "DD 1" is rejected for its space before the
		// sibling check runs.
		if (jdddnametxt.getText().length() == 0) {
			// Set the error fields of the InvalidComponent
			jdic.setJdReason(new String("The DD Name cannot be empty"));
			jdic.setJdLabel(new String(jdddnamelbl.getText()));
			jdic.setJdComponent(jdddnametxt);
			return false;
		}

		else if (jdddnametxt.getText().indexOf(' ') != -1) {
			// TODO check the name is a valid JCL
			// Set the error fields of the InvalidComponent
			jdic.setJdReason(new String("The DD Name cannot contain space"));
			jdic.setJdLabel(new String(jdddnamelbl.getText()));
			jdic.setJdComponent(jdddnametxt);
			return false;
		} else if (JdMediator.getBrotherList().contains(jdddnametxt.getText())) {
			// Set the error fields of the InvalidComponent
			jdic.setJdReason(new String("The DD Name already exists"));
			jdic.setJdLabel(new String(jdddnamelbl.getText()));
			jdic.setJdComponent(jdddnametxt);
			return false;
		}
		return true;
	}

	/**
	 * Demo that shows a new JdConcatenatedFile in a frame and then calls update at once, writing
	 * the widget values back into it.
	 */
	public static void main(String[] args) {

		JFrame jf = new JFrame();
		JdConcatenatedAttributesUI jcaui = new JdConcatenatedAttributesUI();
		JdIElement jdp = new JdConcatenatedFile();
		jcaui.show(jdp);
		jf.getContentPane().add(jcaui);
		jf.setSize(300, 300);
		jf.setVisible(true);
		jcaui.update();

	}
}
