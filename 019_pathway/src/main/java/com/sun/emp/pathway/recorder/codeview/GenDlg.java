/*
 * A modal dialog that edits code-generation settings (class name, package name, indent size, three
 * code-style flags, and a wait strategy with an interval) and applies each edit straight away to
 * the shared Register.ini map and Register.codeHints object. Valid class or package name edits
 * also call Register.coordinatorControl.generateAllCode(), and a class name edit also retitles the
 * code view frame passed in as jif. The constructor first snapshots the hints and both names, and
 * Cancel later writes those snapshots back, while OK only hides the dialog because every change is
 * already live. Listeners on the name and interval documents are attached only after the fields
 * are filled, so filling them triggers nothing. The validity of all three documents decides
 * whether OK is enabled and what the red message line says.
 */
package com.sun.emp.pathway.recorder.codeview;

import com.sun.emp.pathway.recorder.glue.CodeHints;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.workspace.PackageNameDocument;
import com.sun.emp.pathway.util.EnhancedJDialog;
import com.sun.emp.pathway.util.JavaVariableTextField;
import com.sun.emp.pathway.util.NumericPlainDocument;
import com.sun.emp.pathway.util.ValidatablePlainDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Generate Code dialog box
 *
 */
class GenDlg extends EnhancedJDialog
    implements ActionListener, DocumentListener, ChangeListener {
    
    /**
     * Prepended to every resource key looked up in Register.kixBundle, so ".title" becomes the key
     * "gendlg.title".
     */
    private final static String PREFIX = "gendlg";
    private JavaVariableTextField className;
    private ValidatablePlainDocument classNameDocument;
    private JTextField packageName;
    private ValidatablePlainDocument packageNameDocument;
    private JSlider indentSlider;
    private JCheckBox obCB, acmCB, javadocCommentsCB;
    private JLabel messageLine;
    /**
     * These snapshots are written once in the constructor and read only when Cancel restores the
     * earlier settings.
     */
    private String originalClassName, originalPackageName;
    private CodeHints originalHints;
    /**
     * A run of spaces rather than an empty string, shown when nothing is wrong; because the dialog
     * is packed with this text, the message line keeps room for error messages.
     */
    private String blankLabel =
        "                                                            ";
    private JInternalFrame jif;
    private JRadioButton waitStrategy1Button, waitStrategy2Button;
    private JRadioButton waitStrategy3Button;
    private JTextField overrideInterval;
    private ValidatablePlainDocument overrideIntervalDocument;
    private JPanel waitOptsPanel;
    private JLabel overrideLabel, minLabel;

    /**
     * Constructor
     *
     * @param frame the main frame
     * @param jif we use this to set its title
     */
    public GenDlg(JFrame frame, JInternalFrame jif) {
        // The final true makes the dialog modal.
        super(frame, Register.kixBundle.getMRI(PREFIX+".title"), true);
        this.jif = jif;
        // The clone gives Cancel a separate object to copy back from, so edits made through
        // Register.codeHints while the dialog is open do not reach the snapshot.
        originalHints = (CodeHints) Register.codeHints.clone();
        originalClassName = (String)Register.ini.get("class.name");
        originalPackageName = (String)Register.ini.get("package.name");
        messageLine = new JLabel(blankLabel, SwingConstants.CENTER);
        messageLine.setForeground(Color.red);
    	
        Box topBox = new Box(BoxLayout.Y_AXIS);
        getContentPane().add(topBox);

        JPanel topPanel = new JPanel();
        topPanel.setBorder(new TitledBorder(Register.kixBundle.getMRI(PREFIX+".classdef")));
        topBox.add(topPanel);
        
        Box classBox = new Box(BoxLayout.X_AXIS);
        topPanel.add(classBox);
        
        Box labelBox = new Box(BoxLayout.Y_AXIS);
        JLabel classLabel = new JLabel(Register.kixBundle.getMRI(PREFIX+".class"));
        JLabel packageLabel = new JLabel(Register.kixBundle.getMRI(PREFIX+".package"));
        labelBox.add(classLabel);
        labelBox.add(packageLabel);
        classBox.add(labelBox);
        classBox.add(Box.createHorizontalStrut(50));
        
        Box textFieldBox = new Box(BoxLayout.Y_AXIS);

        className = new JavaVariableTextField(20);
        packageName = new JTextField(20);

        // The class field's own document must be a ValidatablePlainDocument, or this cast throws
        // ClassCastException; the package field instead gets a PackageNameDocument installed
        // below.
        classNameDocument = (ValidatablePlainDocument)className.getDocument();
        packageNameDocument = new PackageNameDocument();
        packageName.setDocument(packageNameDocument);

        textFieldBox.add(className);
        textFieldBox.add(packageName);
        classBox.add(textFieldBox);
        
        JPanel indentPanel = new JPanel();
        indentPanel.setBorder(new TitledBorder(Register.kixBundle.getMRI(PREFIX+".indent")));
        topBox.add(indentPanel);
        // The range is 0 to 8, starting at the current indent size; a stored size outside that
        // range makes the slider's model throw IllegalArgumentException.
        indentSlider = new JSlider(JSlider.HORIZONTAL, 0,8,
            Register.codeHints.getIndentSize());
        indentSlider.setPaintLabels(true);
        indentSlider.putClientProperty( "JSlider.isFilled", Boolean.TRUE );
        indentSlider.setPaintTicks(true);
        // Major spacing 4 places the painted labels at 0, 4 and 8, and minor spacing 1 with
        // snapping keeps every integer from 0 to 8 selectable.
        indentSlider.setMajorTickSpacing(4);
        indentSlider.setMinorTickSpacing(1);
        indentSlider.setPaintLabels(true);
        indentSlider.setSnapToTicks(true);
        indentPanel.add("Center",indentSlider);
        // stateChanged fires on every value change, including during a drag, so the indent size is
        // stored continuously.
        indentSlider.addChangeListener(this);
        JPanel braceACMPanel = new JPanel();
        Box bracePanel = new Box(BoxLayout.Y_AXIS);
        obCB = new JCheckBox(Register.kixBundle.getMRI(PREFIX+".braces"),
            Register.codeHints.getNewLineBrace());
        obCB.addActionListener(this);
        acmCB = new JCheckBox(Register.kixBundle.getMRI(PREFIX+".cursormovement"),
            Register.codeHints.getAbsoluteCursorMovement());
        acmCB.addActionListener(this);
        javadocCommentsCB = new JCheckBox(Register.kixBundle.getMRI(PREFIX+".javadoccomments"),
            Register.codeHints.getJavadocComments());
        javadocCommentsCB.addActionListener(this);
        bracePanel.add(obCB);
        bracePanel.add(acmCB);
        bracePanel.add(javadocCommentsCB);
        braceACMPanel.add(BorderLayout.WEST,bracePanel);
        topBox.add(braceACMPanel);

        waitStrategy1Button = new JRadioButton(Register.kixBundle.getMRI(PREFIX+".waitstrat1"));
        waitStrategy2Button = new JRadioButton(Register.kixBundle.getMRI(PREFIX+".waitstrat2"));
        waitStrategy3Button = new JRadioButton(Register.kixBundle.getMRI(PREFIX+".waitstrat3"));
        
        // override interval text field
        overrideIntervalDocument =
            new NumericPlainDocument(0, 1000000);
        overrideInterval = new JTextField(7);
        overrideInterval.setDocument(overrideIntervalDocument);
        // The text is set before the listener is added at 151, so this first fill does not call
        // insertUpdate.
        overrideInterval.setText
            (String.valueOf(Register.codeHints.getHeuristicWaitInterval()));
        overrideIntervalDocument.addDocumentListener(this);

        waitOptsPanel = new JPanel();
        waitOptsPanel.setLayout
            (new BoxLayout(waitOptsPanel, BoxLayout.X_AXIS));
        JPanel timeoutPrompt = new JPanel();
        timeoutPrompt.setLayout
            (new BoxLayout(timeoutPrompt, BoxLayout.Y_AXIS));
        overrideLabel = new JLabel(Register.kixBundle.getMRI(PREFIX+".timeout"));
        overrideLabel.setVerticalAlignment(SwingConstants.CENTER);
        timeoutPrompt.add(overrideLabel);
        JPanel timeoutPanel = new JPanel();
        timeoutPanel.setLayout
            (new BoxLayout(timeoutPanel, BoxLayout.Y_AXIS));
        timeoutPanel.add(overrideInterval);
        // The minimum shown is twice getMaxNeededHWT(); for example, a value of 250 makes the
        // label read "(" plus the resource text plus ": 500)".
        minLabel = new JLabel("(" + Register.kixBundle.getMRI(PREFIX+".min") +
                              ": " +
                              2 * Register.codeHints.getMaxNeededHWT() + ")");
        JPanel min = new JPanel();
        min.setLayout(new BoxLayout(min, BoxLayout.Y_AXIS)); 
        min.add(minLabel);
        waitOptsPanel.add(Box.createHorizontalStrut(5));
        waitOptsPanel.add(timeoutPrompt);
        waitOptsPanel.add(Box.createHorizontalStrut(5));
        waitOptsPanel.add(timeoutPanel);
        waitOptsPanel.add(Box.createHorizontalStrut(5));
        waitOptsPanel.add(min);
        waitOptsPanel.add(Box.createHorizontalGlue());
        waitOptsPanel.add(Box.createHorizontalStrut(5));
        
        JPanel waitPanel = new JPanel();
        waitPanel.setLayout(new BoxLayout(waitPanel, BoxLayout.Y_AXIS));
        waitPanel.setBorder(new TitledBorder(Register.kixBundle.getMRI(PREFIX+".waiting")));
        JPanel waitButtons = new JPanel();
        waitButtons.setLayout(new BoxLayout(waitButtons, BoxLayout.Y_AXIS));
        waitButtons.add(Box.createVerticalGlue());
        waitButtons.add(waitStrategy1Button);
        waitButtons.add(Box.createVerticalGlue());
        waitButtons.add(waitStrategy2Button);
        waitButtons.add(Box.createVerticalGlue());
        waitButtons.add(waitStrategy3Button);
        waitButtons.add(Box.createVerticalGlue());
        JPanel buttonFiller = new JPanel();
        buttonFiller.setLayout
            (new BoxLayout(buttonFiller, BoxLayout.X_AXIS));
        buttonFiller.add(waitButtons); buttonFiller.add(Box.createHorizontalGlue());
        // The group makes the three buttons mutually exclusive, and each button's action listener
        // stores its own strategy.
        ButtonGroup waitStrategies = new ButtonGroup();
        waitStrategies.add(waitStrategy1Button);
        waitStrategies.add(waitStrategy2Button);
        waitStrategies.add(waitStrategy3Button);
        waitStrategy3Button.addActionListener(this);
        waitStrategy2Button.addActionListener(this);
        waitStrategy1Button.addActionListener(this);
        // The snapshot equals the live hints at this point. Strategy 1 greys out the interval
        // label, field and minimum, matching actionPerformed. Any other value leaves no button
        // selected.
        switch(originalHints.getWaitStrategy()) {
        case CodeHints.WAIT_STRATEGY_1:
            waitStrategy1Button.setSelected(true);
            overrideLabel.setEnabled(false);
            overrideInterval.setEnabled(false);
            minLabel.setEnabled(false);
            break;
        case CodeHints.WAIT_STRATEGY_2:
            waitStrategy2Button.setSelected(true);
            break;
        case CodeHints.WAIT_STRATEGY_3:
            waitStrategy3Button.setSelected(true);
            break;
        default:
            break;
        }    
        waitPanel.add(buttonFiller);
        waitPanel.add(waitOptsPanel);
        topBox.add(waitPanel);
        Box messageBox = new Box(BoxLayout.X_AXIS);
        messageBox.add(Box.createHorizontalGlue());
        messageBox.add(messageLine);
        messageBox.add(Box.createHorizontalGlue());
        topBox.add(messageBox);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        // OK starts enabled even though no validity check has run yet; checkTextFieldContents
        // first runs on the first document event.
        getOKButton().setEnabled(true);
        getOKButton().addActionListener(this);
        getCancelButton().addActionListener(this);
        buttonPanel.add(getOKButton());
        buttonPanel.add(getCancelButton());
        topBox.add(buttonPanel);

        // Both names are filled before their listeners are attached at 240–241, so opening the
        // dialog neither regenerates code nor changes the frame title.
        className.setText((String)Register.ini.get("class.name"));
        packageName.setText((String)Register.ini.get("package.name"));
        classNameDocument.addDocumentListener(this);
        packageNameDocument.addDocumentListener(this);
    }


    /**
     * Override
     *
     * This puts up a dialog centered on the given component.
     */
    public synchronized void addNotify() {
        // addNotify runs when the dialog gets its native peer, before it is first shown, so
        // packing here sizes it to its contents and then centers it on the parent frame.
        super.addNotify();
        this.pack();
        setLocationRelativeTo(getParent());
    }


    /**
     * Document event handlers
     */
    public void insertUpdate(DocumentEvent e) {
        // Validation runs before the branch, so the message line and OK button reflect all three
        // documents even when the edited one is invalid and is not stored.
        checkTextFieldContents();
        // Only a valid value reaches the shared state; an invalid edit leaves the last valid value
        // in Register.codeHints or Register.ini.
        if (e.getDocument() == overrideIntervalDocument) {
            if (overrideIntervalDocument.isValid()) {
                int timeOutValue = Integer.parseInt(overrideInterval.getText());
                Register.codeHints.setHeuristicWaitInterval(timeOutValue);
            }
        } else if (e.getDocument() == classNameDocument) {
            if (classNameDocument.isValid()) {
                Register.ini.put("class.name", className.getText());
                // A valid class name regenerates all code and retitles the frame; for a name like
                // Foo, the title becomes the codeview.title text followed by " - Foo.java".
                Register.coordinatorControl.generateAllCode();
                jif.setTitle(Register.kixBundle.getMRI("codeview.title") +
                    " - " + Register.ini.get("class.name") + ".java");
            }
        } else if (e.getDocument() == packageNameDocument) {
            if (packageNameDocument.isValid()) {
                Register.ini.put("package.name", packageName.getText());
                // The package name regenerates code without a retitle, because the title shows
                // only the class name.
                Register.coordinatorControl.generateAllCode();
            }
        }
    }
    /**
     * Removals and attribute changes take the same path as insertions, so deleting characters also
     * validates, stores and regenerates.
     */
    public void removeUpdate(DocumentEvent e) { insertUpdate(e); }
    public void changedUpdate(DocumentEvent e) { insertUpdate(e); }

    /**
     * Action event handlers
     */
    public void actionPerformed(ActionEvent e) {
        Object eventSource = e.getSource();

        if (eventSource == getOKButton()) {
            // OK only hides the dialog, since every setting was already applied when it was
            // edited.
            this.setVisible(false);
        } else if (eventSource == getCancelButton()) {
            // Cancel writes the snapshot names back into Register.ini, and copy restores the hints
            // inside the existing Register.codeHints object, so other holders of that object see
            // the restored values.
            Register.ini.put("class.name", originalClassName);
            Register.ini.put("package.name", originalPackageName);
            Register.codeHints.copy(originalHints);
            // The title is rebuilt from the snapshot class name, undoing any retitle made during
            // editing.
            jif.setTitle(Register.kixBundle.getMRI("codeview.title") +
                " - " + originalClassName + ".java");
        } else if (eventSource == obCB) {
            Register.codeHints.setNewLineBrace(obCB.isSelected());
        } else if (eventSource == acmCB) {
            Register.codeHints.setAbsoluteCursorMovement(acmCB.isSelected());
        } else if (eventSource == waitStrategy3Button) {
            Register.codeHints.setWaitStrategy(CodeHints.WAIT_STRATEGY_3);
            overrideLabel.setEnabled(true);
            overrideInterval.setEnabled(true);
            minLabel.setEnabled(true);
        } else if (eventSource == waitStrategy2Button) {
            Register.codeHints.setWaitStrategy(CodeHints.WAIT_STRATEGY_2);
            overrideLabel.setEnabled(true);
            overrideInterval.setEnabled(true);
            minLabel.setEnabled(true);
        } else if (eventSource == waitStrategy1Button) {
            Register.codeHints.setWaitStrategy(CodeHints.WAIT_STRATEGY_1);
            overrideLabel.setEnabled(false);
            overrideInterval.setEnabled(false);
            minLabel.setEnabled(false);
        } else if (eventSource==javadocCommentsCB) {
            Register.codeHints.setJavadocComments(javadocCommentsCB.isSelected());
        }
    }

    /**
     * Inspect the contents of our textfields.
     * Handle end result of validity inspection by enabling/disabling the OK
     * button and sending appropriate messages to the user.
     */
    private void checkTextFieldContents() {
        // The checks run in a fixed order and the first failure wins; if both the class and
        // package names are bad, only the badclass message shows.
        if (!classNameDocument.isValid()) {
            messageLine.setText(Register.kixBundle.getMRI(PREFIX+".badclass"));
            getOKButton().setEnabled(false);
        } else if (!packageNameDocument.isValid()) {
            messageLine.setText(Register.kixBundle.getMRI(PREFIX+".badpackage"));
            getOKButton().setEnabled(false);
        } else if (!overrideIntervalDocument.isValid()) {
            messageLine.setText(Register.kixBundle.getMRI(PREFIX+".badinterval"));
            getOKButton().setEnabled(false);
        } else {
            messageLine.setText(blankLabel);
            getOKButton().setEnabled(true);
        }
    }

    /**
     * ChangeEvent listener
     */
    public void stateChanged(ChangeEvent ce) {
        // The slider's range keeps this value between 0 and 8.
        int i = indentSlider.getValue();
        Register.codeHints.setIndentSize(i);
    }
}
