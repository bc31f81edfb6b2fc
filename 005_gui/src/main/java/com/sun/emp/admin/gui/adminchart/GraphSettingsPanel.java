package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.gui.chart.GridStyle;
import com.sun.emp.admin.gui.chart.TimeGraph;
import com.sun.emp.admin.gui.util.OptionLayout;
import com.sun.emp.admin.gui.util.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
* A Panel for altering the settings of an AdminGraph.
*/
class GraphSettingsPanel extends JPanel {
    /**
    * Translation resources.
    */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
	"com.sun.emp.admin.gui.adminchart.resources");

    /**
    * The AdminGraph that is currently being set through this dialog
    */
    private AdminGraph adminGraph;

    /**
    * Panel containing the automatic y-axis selection option.
    */
    private JPanel automaticYAxisPanel;

    /**
    * Panel containing the manual y-axis selection options.
    */
    private JPanel manualYAxisPanel;

    /**
    * Entry field to set the entry's title.
    */
    private JTextField titleEntryField;

    /**
    * Entry field to set the entry's graph time range.
    */
    private JTextField timeRangeField;


    /**
    * Entry field to set the entry's lower y-axis limit (in manual mode).
    */
    private JTextField lowerLimitField;

    /**
    * Entry field to set the entry's upper y-axis limit (in manual mode).
    */
    private JTextField upperLimitField;

    /**
    * Entry field to set the entry's y-gridline tick interval (in manual mode).
    */
    private JTextField tickIntervalField;

    /**
    * A checkbox to alter the graph's dashed horizontal gridlines.
    */
    private JCheckBox horizontalGridCheckBox;


    /**
    * A checkbox to alter the visibility of the object's legend/keys.
    */
    private JCheckBox legendCheckBox;

    /**
    * A radio button to determine the automatic y-scale setting.
    */
    private JRadioButton automaticRadioButton;

    /**
    * Creates a new settings panel, to alter the settings of an AdminGraph.
    */
    public GraphSettingsPanel(AdminGraph adminGraph) {
	/*
	* Create the listeners to handle user updates.
	*/
	SettingsItemListener itemListener = new SettingsItemListener();
	// No listener fires during construction, so adminGraph can be recorded after the listeners are
	// created.
	SettingsDocumentListener documentListener =
	    new SettingsDocumentListener();

	/*
	* Record details of the entry we're altering.
	*/
	this.adminGraph = adminGraph;


	/*
	 * Set up the entry title entry/edit field.
	 */
	titleEntryField = new JTextField(adminGraph.getTitle());
	// Each keystroke, including deletions, writes every setting back to the graph, not only the
	// title.
	titleEntryField.getDocument().addDocumentListener(
	    documentListener);
	JPanel titlePanel = new JPanel();
	titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
	titlePanel.add(new JLabel(
	    BUNDLE.getString("configuredlg.generaltab.titlelabel")));
	titlePanel.add(Box.createHorizontalStrut(5));
	titlePanel.add(titleEntryField);
	titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));


	/*
	* Set up the y-scale policies (1 = automatic, 0 = manual).
	*/
	boolean automatic =
	    (this.adminGraph.getTimeGraph().getYScalePolicy()
	    ==TimeGraph.SCALE_POLICY_AUTOMATIC);
	// The initial selection is set before the listener is attached, so building the panel fires no
	// ItemEvent.
	automaticRadioButton = new JRadioButton(
	    BUNDLE.getString("configuredlg.generaltab.automaticradiobutton"),
	    automatic);
	automaticRadioButton.setVerticalAlignment(JRadioButton.TOP);
	automaticRadioButton.addItemListener(itemListener);
        JRadioButton manualRadioButton = new JRadioButton(
	    BUNDLE.getString("configuredlg.generaltab.manualradiobutton"),
	    !automatic);
	manualRadioButton.setVerticalAlignment(JRadioButton.TOP);
	manualRadioButton.addItemListener(itemListener);

	// Exclusive selection lets setAllValues derive the policy from automaticRadioButton alone.
	ButtonGroup radioGroup = new ButtonGroup();
	radioGroup.add(automaticRadioButton);
	radioGroup.add(manualRadioButton);


	/*
	* Set up the automatic and manual y-axis panels.
	*/
	automaticYAxisPanel = new JPanel();
	automaticYAxisPanel.setLayout(
	    new FlowLayout(FlowLayout.LEADING));
	JLabel lowerLimitLabel = new JLabel(
	    BUNDLE.getString("configuredlg.generaltab.lowerlimitlabel"));
	// The cast to long truncates the shown value, so 2.75 appears as 2. NumericDocument also
	// filters this initial text, keeping only its digits and a leading minus sign.
	lowerLimitField = new JTextField(
	    new NumericDocument(true),
	    Long.toString((long)(adminGraph.getTimeGraph().getYScaleMinValue())), 8);
	lowerLimitField.getDocument().addDocumentListener(
	    documentListener);
	JLabel upperLimitLabel = new JLabel(
	    BUNDLE.getString("configuredlg.generaltab.upperlimitlabel"));
	upperLimitField = new JTextField(
	    new NumericDocument(true),
	    Long.toString((long)(adminGraph.getTimeGraph().getYScaleMaxValue())), 8);
	upperLimitField.getDocument().addDocumentListener(
	    documentListener);
	JLabel tickIntervalLabel = new JLabel(
	    BUNDLE.getString("configuredlg.generaltab.tickintervallabel"));
	tickIntervalField = new JTextField(
	    new NumericDocument(false),
	    Long.toString((long)(adminGraph.getTimeGraph().getHorizontalGridInterval())),
	    8);
	tickIntervalField.getDocument().addDocumentListener(
	    documentListener);

	JPanel lowerLimitPanel = new JPanel();
	lowerLimitPanel.setLayout(
	    new FlowLayout(FlowLayout.LEADING, 5, 1));
	lowerLimitPanel.add(lowerLimitField);
	lowerLimitPanel.add(lowerLimitLabel);

	JPanel upperLimitPanel = new JPanel();
	upperLimitPanel.setLayout(
	    new FlowLayout(FlowLayout.LEADING, 5, 1));
	upperLimitPanel.add(upperLimitField);
	upperLimitPanel.add(upperLimitLabel);

	JPanel tickIntervalPanel = new JPanel();
	tickIntervalPanel.setLayout(
	    new FlowLayout(FlowLayout.LEADING, 5, 1));
	tickIntervalPanel.add(tickIntervalField);
	tickIntervalPanel.add(tickIntervalLabel);

	manualYAxisPanel = new JPanel();
	manualYAxisPanel.setLayout(
	    new BoxLayout(manualYAxisPanel, BoxLayout.Y_AXIS));
	manualYAxisPanel.add(lowerLimitPanel);
	manualYAxisPanel.add(upperLimitPanel);
	manualYAxisPanel.add(tickIntervalPanel);

	manualYAxisPanel.setBorder(
	    BorderFactory.createTitledBorder(""));

	JPanel radioPanel = new JPanel();
	radioPanel.setLayout(
	    new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
	radioPanel.add(automaticRadioButton);
	radioPanel.add(manualRadioButton);

	JPanel verticalAxisPanel = new JPanel();
	verticalAxisPanel.setLayout(
	    new OptionLayout(2, 10, 5, 5));
	// Added as pairs in this order, each radio button followed by the panel it enables.
	verticalAxisPanel.add(automaticRadioButton);
	verticalAxisPanel.add(automaticYAxisPanel);
	verticalAxisPanel.add(manualRadioButton);
	verticalAxisPanel.add(manualYAxisPanel);

	verticalAxisPanel.setBorder(
	    BorderFactory.createTitledBorder(
		BUNDLE.getString("configuredlg.generaltab.verticalaxislabel")));


	/*
	* Set up the horizontal panel.
	*/
	JPanel horizontalAxisPanel = new JPanel();
	horizontalAxisPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
	horizontalAxisPanel.add(new JLabel(
	    BUNDLE.getString("configuredlg.generaltab.timerangelabel")));
	// The range is stored in milliseconds and shown in whole minutes. 300000 ms shows as 5, and
	// 90000 ms is truncated to 1.
	timeRangeField =
	    new JTextField(new NumericDocument(false),
		Long.toString(adminGraph.getTimeRange()/(60 * 1000)),
		5);
	timeRangeField.getDocument().addDocumentListener(
	    documentListener);
	horizontalAxisPanel.add(timeRangeField);
	horizontalAxisPanel.add(new JLabel(
	    BUNDLE.getString("configuredlg.generaltab.minuteslabel")));

	horizontalAxisPanel.setBorder(
	    BorderFactory.createTitledBorder(
		BUNDLE.getString("configuredlg.generaltab.horizontalaxislabel")));

	/*
	* Set up the horizontal grid checkbox.
	*/
	horizontalGridCheckBox = new JCheckBox(
	    BUNDLE.getString("configuredlg.generaltab.horizontalgridcheckbox"),
	    this.adminGraph.getTimeGraph().getHorizontalGridStyle()
	    != GridStyle.TICK);
	// Checked for any style but TICK. setAllValues writes back only DASH or TICK, so another style
	// turns into DASH on the first update.
	horizontalGridCheckBox.addItemListener(itemListener);

	/*
	* Set up the legend checkbox.
	*/
	legendCheckBox = new JCheckBox(
	    BUNDLE.getString("configuredlg.generaltab.showkeycheckbox"),
	    adminGraph.isKeyVisible());
	legendCheckBox.addItemListener(itemListener);

	/*
	 * Assemble the entire panel.
	 */
	this.setLayout(new VerticalFlowLayout(
	    VerticalFlowLayout.TOP, 5, true));
	this.add(titlePanel);
	this.add(verticalAxisPanel);
	this.add(horizontalAxisPanel);
	this.add(horizontalGridCheckBox);
        this.add(legendCheckBox);
	this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	// The selection already matches the constructor arguments, so no ItemEvent fires here. Only
	// the enabled state of the options panels is set.
	switch(this.adminGraph.getTimeGraph().getYScalePolicy()) {
	case TimeGraph.SCALE_POLICY_MANUAL:
	    manualRadioButton.setSelected(true);
	    setEnabled(automaticYAxisPanel, false);
 	    setEnabled(manualYAxisPanel, true);
	    break;
	case TimeGraph.SCALE_POLICY_AUTOMATIC:
	    automaticRadioButton.setSelected(true);
	    setEnabled(manualYAxisPanel, false);
	    setEnabled(automaticYAxisPanel, true);
	    break;
	// An unknown policy leaves manual selected with both panels enabled until the user changes
	// something.
	default:
	}
    }

    /**
    * Sets the enabled state of a component, and all of its subcomponents.
    * @param comp Component to update (and its subcomponents).
    * @param enabled What to set the enabled state to.
    */
    private static void setEnabled(Component comp, boolean enabled) {
	// A disabled Swing container leaves its children enabled, so each descendant is set before the
	// container.
	if (comp instanceof Container) {
	    Component[] comps = (((Container)(comp)).getComponents());
	    for (int i = 0; i < comps.length; i++) {
		setEnabled(comps[i], enabled);
	    }
	}
	comp.setEnabled(enabled);
    }

    /**
    * Set all parameter values.
    */
    private void setAllValues() {
	/*
	* Update the entry title.
	*/
	adminGraph.setTitle(titleEntryField.getText());

	/*
	* Get the time range.
	*/
	try {
	    // Only digits can be typed, so this fails only on empty text or a value above 2147483647.
	    // In that case, and for 0, the previous range stays unchanged, unlike the y-axis fields,
	    // which fall back to 0.
	    int timeRange = Integer.parseInt(this.timeRangeField.getText());
	    if (timeRange > 0) {
		// Long arithmetic keeps large entries from overflowing int. For example, 100000 minutes is
		// 6000000000 ms.
		adminGraph.setTimeRange(
		    60L * 1000L * timeRange);
	    }
	} catch (NumberFormatException e) {
	    /* Ignore it. */
	}


	// The y-scale policy is 1 for automatic and 0 for manual. The grid policy below follows the
	// same choice.
	adminGraph.getTimeGraph().setYScalePolicy(
	    automaticRadioButton.isSelected()
	    ? TimeGraph.SCALE_POLICY_AUTOMATIC
	    : TimeGraph.SCALE_POLICY_MANUAL);
	adminGraph.getTimeGraph().setHorizontalGridPolicy(
	    automaticRadioButton.isSelected()
	    ? TimeGraph.GRID_POLICY_AUTOMATIC
	    : TimeGraph.GRID_POLICY_MANUAL);
	/*
	* Get the y-axis settings.
	*/
	double lowerLimit;
	try {
	    // Digits and an optional leading minus sign, so parsing fails only on empty text, a lone
	    // minus sign or a value outside the long range. These fall back to 0, so clearing the field
	    // applies 0 immediately.
	    lowerLimit = Long.parseLong(lowerLimitField.getText());
	} catch (NumberFormatException e) {
	    lowerLimit = 0;
	}
	adminGraph.getTimeGraph().setYScaleMinValue(lowerLimit);

	double upperLimit;
	try {
	    upperLimit = Long.parseLong(upperLimitField.getText());
	} catch (NumberFormatException e) {
	    upperLimit = 0;
	}
	adminGraph.getTimeGraph().setYScaleMaxValue(upperLimit);

	double tickInterval;
	try {
	    tickInterval = Long.parseLong(tickIntervalField.getText());
	} catch (NumberFormatException e) {
	    tickInterval = 0;
	}
	adminGraph.getTimeGraph().setHorizontalGridInterval(tickInterval);

	/*
	* Get the horizontal grid style and legend visibility properties.
	*/
        adminGraph.getTimeGraph().setHorizontalGridStyle(
	    horizontalGridCheckBox.isSelected() ? GridStyle.DASH : GridStyle.TICK);
        adminGraph.setKeyVisible(legendCheckBox.isSelected());
    }


    /**
    * A class to listen for update events from the checkboxes and radiobuttons.
    */
    private class SettingsItemListener implements ItemListener {


	public void itemStateChanged(ItemEvent e) {
	    // One radio click raises events for both the deselected and the selected button. Reading
	    // the current state keeps the two runs consistent.
	    if (automaticRadioButton.isSelected()) {
 		setEnabled(manualYAxisPanel, false);
		setEnabled(automaticYAxisPanel, true);
	    } else {
 		setEnabled(automaticYAxisPanel, false);
		setEnabled(manualYAxisPanel, true);
	    }
	    // Checkbox events also pass through here, which only reapplies the current enabling.
	    setAllValues();
	}
    }

    /**
    * A class to listen for update events from the text fields.
    */
    private class SettingsDocumentListener implements DocumentListener {
	public void insertUpdate(DocumentEvent e) {
	    setAllValues();
	}
	/**
	 * Deleting the last character runs setAllValues with an empty field, which writes 0 for a
	 * y-axis value and leaves the time range unchanged.
	 */
	public void removeUpdate(DocumentEvent e) {
	    setAllValues();
	}
	public void changedUpdate(DocumentEvent e) {
	    setAllValues();
	}
    }



    /**
    * A version of the plain document which only accepts numerical input.
    */
    private static class NumericDocument extends PlainDocument {

	// Only the y-axis limits take a minus sign.
	private final boolean signed;

	NumericDocument(boolean signed) {
	    this.signed = signed;
	}

	/**
	 * Insert string data into this document, ensuring that no non-numeric
	 * characters are added.
	 */
	public void insertString(int offs, String str, AttributeSet a)
	    throws BadLocationException {

	    StringBuffer acceptedCharacters = new StringBuffer();
	    char[] characters = str.toCharArray();

	    for (int i=0; i<characters.length; i++) {
		char c = characters[i];
		// Character.isDigit accepts non-ASCII digits too, which the parse methods still read.
		// Pasting "1a2" inserts "12".
		if (Character.isDigit(c)
		    || (signed && c == '-' && offs + acceptedCharacters.length() == 0
			&& (getLength() == 0 || !getText(0, 1).equals("-")))) {
		    acceptedCharacters.append(c);
		}
	    }

	    // An all-rejected string becomes empty. It inserts nothing and fires no document event.
	    super.insertString(offs, acceptedCharacters.toString(), a);
	}
    }

}
