package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.gui.chart.Gauge;
import com.sun.emp.admin.gui.chart.GridStyle;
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
* A Panel for altering the settings of an AdminGauge.
*/
class GaugeSettingsPanel extends JPanel {
    /**
    * Translation resources.
    */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
	"com.sun.emp.admin.gui.adminchart.resources");

    /**
    * The AdminGauge that is currently being set through this dialog
    */
    private AdminGauge adminGauge;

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
    * A checkbox to alter the gauge's dashed horizontal gridlines.
    */
    private JCheckBox horizontalGridCheckBox;

    /**
    * A checkbox to toggle the gauge's 3D display style.
    */
    private JCheckBox threeDCheckBox;


    /**
    * A checkbox to alter the visibility of the object's legend/keys.
    */
    private JCheckBox legendCheckBox;

    /**
    * A radio button to determine the automatic y-scale setting.
    */
    private JRadioButton automaticRadioButton;


    /**
    * Creates a new settings panel, to alter the settings of an AdminGauge.
    */
    public GaugeSettingsPanel(AdminGauge adminGauge) {
	/* 
	* Record details of the entry we're altering.
	*/
	this.adminGauge = adminGauge;
	
	/*
	* Create the listeners to handle user updates.
	*/
	SettingsItemListener itemListener = new SettingsItemListener();
	// Both listeners are attached only after each control already holds its starting value, so
	// building the panel never calls setAllValues. An earlier call would read fields that are
	// still null.
	SettingsDocumentListener documentListener =
	    new SettingsDocumentListener();


	/*
	 * Set up the entry title entry/edit field.
	 */
	titleEntryField = new JTextField(adminGauge.getTitle());
	// Every edit, including each deleted character, writes all settings back to the gauge, not
	// just the title.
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
	    (this.adminGauge.getGauge().getYScalePolicy()
	    == Gauge.SCALE_POLICY_AUTOMATIC);
	// The starting selection is passed here, before the item listener is added, so construction
	// fires no ItemEvent.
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

	// The group makes the two buttons exclusive, so setAllValues can read the policy from
	// automaticRadioButton alone.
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
	// The limit is cast to long for display, so 2.75 shows as 2. This text also passes through
	// NumericDocument, so only its digits and a leading minus sign are kept.
	lowerLimitField = new JTextField(
	    new NumericDocument(true),
	    Long.toString((long)(adminGauge.getGauge().getYScaleMinValue())), 8);
	lowerLimitField.getDocument().addDocumentListener(
	    documentListener);
	JLabel upperLimitLabel = new JLabel(
	    BUNDLE.getString("configuredlg.generaltab.upperlimitlabel"));
	upperLimitField = new JTextField(
	    new NumericDocument(true),
	    Long.toString((long)(adminGauge.getGauge().getYScaleMaxValue())), 8);
	upperLimitField.getDocument().addDocumentListener(
	    documentListener);
	JLabel tickIntervalLabel = new JLabel(
	    BUNDLE.getString("configuredlg.generaltab.tickintervallabel"));
	tickIntervalField = new JTextField(
	    new NumericDocument(false),
	    Long.toString((long)(adminGauge.getGauge().getHorizontalGridInterval())),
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
	// Added as pairs in this order, each radio button followed by the panel whose enabled state it
	// controls.
	verticalAxisPanel.add(automaticRadioButton);
	verticalAxisPanel.add(automaticYAxisPanel);
	verticalAxisPanel.add(manualRadioButton);
	verticalAxisPanel.add(manualYAxisPanel);

	verticalAxisPanel.setBorder(
	    BorderFactory.createTitledBorder(
		BUNDLE.getString("configuredlg.generaltab.verticalaxislabel")));


	/*
	* Set up the horizontal grid checkbox.
	*/
	horizontalGridCheckBox = new JCheckBox(
	    BUNDLE.getString("configuredlg.generaltab.horizontalgridcheckbox"),
	    (this.adminGauge.getGauge().getHorizontalGridStyle()
	    != GridStyle.TICK));
	// Checked for any style other than TICK, but setAllValues writes back only DASH or TICK, so
	// any other style becomes DASH on the first update.
	horizontalGridCheckBox.addItemListener(itemListener);

	/*
	* Set up the legend checkbox.
	*/
	legendCheckBox = new JCheckBox(
	    BUNDLE.getString("configuredlg.generaltab.showkeycheckbox"),
	    adminGauge.isKeyVisible());
	legendCheckBox.addItemListener(itemListener);

	/*
	* Set up the 3D checkbox.
	*/
	threeDCheckBox = new JCheckBox(
	    BUNDLE.getString("configuredlg.generaltab.3dcheckbox"),
	    adminGauge.getGauge().is3D());
	threeDCheckBox.addItemListener(itemListener);

	/*
	 * Assemble the entire panel.
	 */
	this.setLayout(new VerticalFlowLayout(
	    VerticalFlowLayout.TOP, 5, true));
	this.add(titlePanel);
	this.add(verticalAxisPanel);
	this.add(horizontalGridCheckBox);
        this.add(legendCheckBox);
	this.add(threeDCheckBox);
	this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	// The buttons already hold this selection from their constructors, so setSelected fires no
	// ItemEvent here. This switch only decides which options panel is enabled.
	switch(this.adminGauge.getGauge().getYScalePolicy()) {
	case Gauge.SCALE_POLICY_MANUAL:
	    manualRadioButton.setSelected(true);
	    setEnabled(automaticYAxisPanel, false);
 	    setEnabled(manualYAxisPanel, true);
	    break;
	case Gauge.SCALE_POLICY_AUTOMATIC:
	    automaticRadioButton.setSelected(true);
	    setEnabled(manualYAxisPanel, false);
	    setEnabled(automaticYAxisPanel, true);
	    break;
	// Any other policy value leaves manual selected and both panels enabled until the first
	// change.
	default:
	}
    }

    /**
    * Sets the enabled state of a component, and all of its subcomponents.
    * @param comp Component to update (and its subcomponents).
    * @param enabled What to set the enabled state to.
    */
    private static void setEnabled(Component comp, boolean enabled) {
	// Disabling a Swing container does not disable its children, so descendants are set first,
	// then the container itself.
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
	adminGauge.setTitle(titleEntryField.getText());
	// Runs on every change to any control, so all settings are rewritten each time, not only the
	// one that changed. The y-scale policy is 1 for automatic and 0 for manual.
	adminGauge.getGauge().setYScalePolicy(
	    automaticRadioButton.isSelected()
	    ? Gauge.SCALE_POLICY_AUTOMATIC
	    : Gauge.SCALE_POLICY_MANUAL);
	// The grid policy follows the same automatic/manual choice as the y-scale policy.
	adminGauge.getGauge().setHorizontalGridPolicy(
	    automaticRadioButton.isSelected()
	    ? Gauge.GRID_POLICY_AUTOMATIC
	    : Gauge.GRID_POLICY_MANUAL);

	/*
	*  Update the 3D flag.
	*/
	adminGauge.getGauge().set3D(threeDCheckBox.isSelected());


	/*
	* Get the y-axis settings.
	*/
	double lowerLimit;
	try {
	    // The field holds only digits and an optional leading minus sign, so parsing fails only on
	    // empty text, a lone minus sign or a value outside the long range. These fall back to 0,
	    // so clearing the field sets the limit to 0 at once.
	    lowerLimit = Long.parseLong(lowerLimitField.getText());
	} catch (NumberFormatException e) {
	    lowerLimit = 0;
	}
	adminGauge.getGauge().setYScaleMinValue(lowerLimit);

	double upperLimit;
	try {
	    upperLimit = Long.parseLong(upperLimitField.getText());
	} catch (NumberFormatException e) {
	    upperLimit = 0;
	}
	adminGauge.getGauge().setYScaleMaxValue(upperLimit);

	double tickInterval;
	try {
	    tickInterval = Long.parseLong(tickIntervalField.getText());
	} catch (NumberFormatException e) {
	    tickInterval = 0;
	}
	adminGauge.getGauge().setHorizontalGridInterval(tickInterval);

	/*
	* Get the horizontal grid style and legend visibility properties.
	*/
        adminGauge.getGauge().setHorizontalGridStyle(
	    horizontalGridCheckBox.isSelected() ? GridStyle.DASH : GridStyle.TICK);
        adminGauge.setKeyVisible(legendCheckBox.isSelected());
   }


    /**
    * A class to listen for update events from the checkboxes and radiobuttons.
    */
    private class SettingsItemListener implements ItemListener {


	public void itemStateChanged(ItemEvent e) {
	    // A radio click fires one event for the deselected button and one for the selected one.
	    // Reading the button state rather than the event makes both runs give the same result.
	    if (automaticRadioButton.isSelected()) {
 		setEnabled(manualYAxisPanel, false);
		setEnabled(automaticYAxisPanel, true);
	    } else {
 		setEnabled(automaticYAxisPanel, false);
		setEnabled(manualYAxisPanel, true);
	    }
	    // Checkbox changes also pass through the enabling step above, which only repeats the
	    // current state.
	    setAllValues();
	}
    }

    /**
    * A class to listen for update events from the text fields.
    */
    private class SettingsDocumentListener implements DocumentListener {
	/**
	 * Removing the last character runs setAllValues with an empty field, which writes 0 for a
	 * y-axis value.
	 */
	public void insertUpdate(DocumentEvent e) {
	    setAllValues();
	}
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

	// Only the y-axis limits take a minus sign; the gauge refuses a negative tick interval.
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
		// Character.isDigit also accepts non-ASCII digits, which Long.parseLong still reads.
		// Pasting "1a2" inserts "12".
		if (Character.isDigit(c)
		    || (signed && c == '-' && offs + acceptedCharacters.length() == 0
			&& (getLength() == 0 || !getText(0, 1).equals("-")))) {
		    acceptedCharacters.append(c);
		}
	    }

	    // If nothing passes the filter, an empty string is handed on. It inserts nothing and fires
	    // no document event.
	    super.insertString(offs, acceptedCharacters.toString(), a);
	}
    }

}
