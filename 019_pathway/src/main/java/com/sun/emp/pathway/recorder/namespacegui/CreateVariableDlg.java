/*
 * Collects a name, description and type (string or string vector) for a new namespace variable and
 * builds that variable when OK is pressed. The constructor gathers the existing variable names
 * into a set that it hands to the name field, lays out the panels, and then lets the filter
 * preselect or lock the type. Every edit of the name document runs checkFieldContents again, and
 * that method alone enables OK. After the dialog closes, callers check wasOKClicked and, if it is
 * true, read the variable from getNewVariable.
 */
package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpaceFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;
import com.sun.emp.pathway.util.EnhancedJDialog;
import com.sun.emp.pathway.util.JavaVariableTextField;
import com.sun.emp.pathway.util.ValidatablePlainDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialogue for creating a new variable.
 */

class CreateVariableDlg extends EnhancedJDialog implements ActionListener,
 DocumentListener
{
	private JRadioButton vectorRadioButton, stringRadioButton;
	private JavaVariableTextField nameTextField;
	private ValidatablePlainDocument nameDocument;
	private JTextField descTextField;
	private JTextField defaultTextField, currentTextField;
	private JLabel defaultLabel, currentLabel;

	/**
	 * Set only after createVariable has run for an enabled OK press, so getNewVariable stays null
	 * unless OK was accepted.
	 */
	private boolean wasOKClicked = false;
	private NameSpaceVariable newVariable;
	private JLabel statusLabel;
	/**
	 * Spaces rather than an empty string, so the status label has a width while idle. The dialog
	 * is packed while this blank text is shown, which reserves the label's space for later
	 * messages.
	 */
	private String blankLabel = "                                                                                                                              ";
	/*
	 * The prefix for this dialogue's resource keys.
	 */
	private static final String PREFIX = "cvd.";
	/**
	 * Action command given to each text field.
	 */
	private static final String OK_ACTION = "ok";

	/**
	 * Construct the create variable dialogue.
	 *
	 * @param frame the JFrame parent
	 */
	public CreateVariableDlg(JFrame frame, NameSpaceFilter filter,
	 Enumeration existingNameEnum)
	{
		super(frame, Register.kixBundle.getMRI(PREFIX + "title"), true);
		getContentPane().setLayout(new BorderLayout());
		JLabel nameLabel = new JLabel(Register.kixBundle.getMRI(PREFIX +
		 "varname"));
		JLabel descLabel = new JLabel(Register.kixBundle.getMRI(PREFIX +
		 "vardesc"));

		// Build set of variables already in namespace

		HashSet names = new HashSet();
		// Each element must be a NameSpaceVariable, and only its name goes into the set, so
		// duplicate names collapse into one entry.
		while (existingNameEnum.hasMoreElements())
			names.add(((NameSpaceVariable)
			 existingNameEnum.nextElement()).getName());
		nameTextField = new JavaVariableTextField(15, names, false);
		nameTextField.setActionCommand(OK_ACTION);
		// The cast assumes JavaVariableTextField uses a ValidatablePlainDocument, whose isValid
		// result checkFieldContents consults.
		nameDocument = (ValidatablePlainDocument) nameTextField.getDocument();
		nameDocument.addDocumentListener(this);
		descTextField = new JTextField(20);
		descTextField.setActionCommand(OK_ACTION);

		// Use grid bag layout for upper panel

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc =
		 new GridBagConstraints();
		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(gbl);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(nameLabel, gbc);
		upperPanel.add(nameLabel);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(nameTextField, gbc);
		upperPanel.add(nameTextField);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(descLabel, gbc);
		upperPanel.add(descLabel);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(descTextField, gbc);
		upperPanel.add(descTextField);

		// Build left hand radio button subpanel

		stringRadioButton =
		 new JRadioButton(Register.kixBundle.getMRI(PREFIX + "stringtype"));
		vectorRadioButton =
		 new JRadioButton(Register.kixBundle.getMRI(PREFIX + "vectortype"));
		stringRadioButton.addActionListener(this);
		vectorRadioButton.addActionListener(this);
		ButtonGroup bg = new ButtonGroup();
		bg.add(stringRadioButton);
		bg.add(vectorRadioButton);
		JPanel lhsPanel = new JPanel();
		lhsPanel.setLayout(new GridLayout(2, 1));
		lhsPanel.setBorder(
		 BorderFactory.createTitledBorder(Register.kixBundle.getMRI(PREFIX
		 + "typetitle")));
		lhsPanel.add(stringRadioButton);
		lhsPanel.add(vectorRadioButton);

		// Build right hand panel containing default and current values

		JPanel rhsPanel = new JPanel();
		rhsPanel.setLayout(new BorderLayout());
		rhsPanel.setBorder(
		 BorderFactory.createTitledBorder(Register.kixBundle.getMRI(PREFIX
		 + "valuestitle")));
		JPanel defaultPanel = new JPanel();
		defaultPanel.setLayout(new BorderLayout());
		defaultLabel = new JLabel(Register.kixBundle.getMRI(PREFIX +
		 "default"));
		defaultTextField = new JTextField(25);
		defaultTextField.setActionCommand(OK_ACTION);
		defaultPanel.add("North", defaultLabel);
		defaultPanel.add("Center", defaultTextField);
		JPanel currentPanel = new JPanel();
		currentPanel.setLayout(new BorderLayout());
		currentLabel = new JLabel(Register.kixBundle.getMRI(PREFIX +
		 "current"));
		currentTextField = new JTextField(25);
		currentTextField.setActionCommand(OK_ACTION);
		currentPanel.add("North", currentLabel);
		currentPanel.add("Center", currentTextField);
		rhsPanel.add("North", defaultPanel);
		rhsPanel.add("Center", currentPanel);

		// Bottom panel has message and/or buttons

		JPanel buttonPanel = new JPanel();
		// OK starts disabled because the name field is empty; checkFieldContents turns it on once
		// a non-empty, valid name is typed.
		getOKButton().setEnabled(false);
		getOKButton().addActionListener(this);
		getCancelButton().addActionListener(this);
		buttonPanel.add(getOKButton());
		buttonPanel.add(getCancelButton());
		statusLabel = new JLabel(blankLabel);
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setForeground(Color.red);
		Box msgBox = new Box(BoxLayout.X_AXIS);
		msgBox.add(Box.createHorizontalGlue());
		msgBox.add(statusLabel);
		msgBox.add(Box.createHorizontalGlue());
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add("North", msgBox);
		bottomPanel.add("South", buttonPanel);

		// Add top, left, right and bottom panels

		getContentPane().add("North", upperPanel);
		getContentPane().add("West", lhsPanel);
		getContentPane().add("Center", rhsPanel);
		getContentPane().add("South", bottomPanel);
		// pack makes the window displayable, which runs addNotify below. Packing happens before
		// setupRadioButtons, so the filter only changes button and field states, not the layout.
		pack();
		setupRadioButtons(filter);
		nameTextField.requestFocus();
	}

	/*
	 * Setup radio buttons according to filter.
	 */

	private void setupRadioButtons(NameSpaceFilter filter)
	{
		// A null filter leaves both types available with string selected, and the value fields are
		// already enabled, so no handler call is needed. If the filter's class matches neither
		// type, no button is selected and createVariable falls through to building a string
		// variable.
		if (filter == null)
			stringRadioButton.setSelected(true);
		else if (filter.getFilterClass().equals(
		 NameSpaceVariableString.class))
		{
			// Filter class NameSpaceVariableString locks the choice to vector: the string button
			// is disabled and the value fields are greyed out.
			stringRadioButton.setEnabled(false);
			vectorRadioButton.setSelected(true);
			vectorRadioButtonSelected();
		}
		else if (filter.getFilterClass().equals(
		 NameSpaceVariableStringVector.class))
		{
			// Filter class NameSpaceVariableStringVector locks the choice to string and keeps the
			// value fields enabled.
			stringRadioButton.setSelected(true);
			vectorRadioButton.setEnabled(false);
			stringRadioButtonSelected();
		}
	}

	/**
	 * Enables the default and current value inputs, which only string variables use.
	 */
	private void stringRadioButtonSelected()
	{
		defaultTextField.setEnabled(true);
		currentTextField.setEnabled(true);
		defaultLabel.setEnabled(true);
		currentLabel.setEnabled(true);
		defaultLabel.repaint();
		currentLabel.repaint();
	}

	/**
	 * Disables the value inputs because createVariable ignores them for vectors.
	 */
	private void vectorRadioButtonSelected()
	{
		defaultTextField.setEnabled(false);
		currentTextField.setEnabled(false);
		defaultLabel.setEnabled(false);
		currentLabel.setEnabled(false);
		defaultLabel.repaint();
		currentLabel.repaint();
	}

	/**
	 * Dispatches by event source. OK is acted on only while it is enabled, so a disabled button
	 * never creates a variable. The variable is built before wasOKClicked is set and the dialog is
	 * hidden. Cancel hides the dialog without building anything.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		if (source == stringRadioButton)
			stringRadioButtonSelected();
		else if (source == vectorRadioButton)
			vectorRadioButtonSelected();
		else if (source == getCancelButton())
			setVisible(false);
		else if (source == getOKButton() && getOKButton().isEnabled())
		{
			createVariable();
			wasOKClicked = true;
			setVisible(false);
		}
	}

	/**
	 * True only after an accepted OK press, false otherwise.
	 */
	public boolean wasOKClicked()
	{
		return wasOKClicked;
	}

	public NameSpaceVariable getNewVariable()
	{
		return newVariable;
	}

	/**
	 * Builds the variable from the current field text. A vector takes only the name and
	 * description. A string also copies the default and current value fields, which may be empty
	 * strings.
	 */
	private void createVariable()
	{
		if (vectorRadioButton.isSelected())
			newVariable = new NameSpaceVariableStringVector(
			 nameTextField.getText(), descTextField.getText());
		else
		{
			NameSpaceVariableString nsvs = new NameSpaceVariableString(
			 nameTextField.getText(), descTextField.getText());
			nsvs.setDefaultValue(defaultTextField.getText());
			nsvs.setValue(currentTextField.getText());
			newVariable = nsvs;
		}
	}

	/**
	 * All three document callbacks only check the name again, so insertions, deletions and
	 * attribute changes are treated alike.
	 */
	public void removeUpdate(DocumentEvent evt)
	{
		checkFieldContents();
	}

	public void changedUpdate(DocumentEvent evt)
	{
		checkFieldContents();
	}

	public void insertUpdate(DocumentEvent evt)
	{
		checkFieldContents();
	}

	/**
	 * Sets the OK state and status message from the name. An empty name gives a blank status and
	 * OK off. A name the document reports as invalid gives the error message and OK off. Otherwise
	 * OK is on, with a warning when the first character is upper case: typing "Count" warns, while
	 * "count" does not.
	 */
	private void checkFieldContents()
	{
		String name = nameTextField.getText();
		if (name.length() == 0)
		{
			statusLabel.setText(blankLabel);
			getOKButton().setEnabled(false);
		}
		else if (!nameDocument.isValid())
		{
			statusLabel.setText(Register.kixBundle.getMRI(PREFIX + "error"));
			getOKButton().setEnabled(false);
		}
		else
		{
			if (Character.isUpperCase(name.charAt(0)))
				statusLabel.setText(Register.kixBundle.getMRI(PREFIX +
				 "warning"));
			else
				statusLabel.setText(blankLabel);
			getOKButton().setEnabled(true);
		}
	}

	/**
	 * Overrides Component.addNotify
	 */
	public synchronized void addNotify()
	{
		super.addNotify();
		// Packs again and centres the dialog over its parent each time the dialog is made
		// displayable.
		pack();
		setLocationRelativeTo(getParent());
	}
}
