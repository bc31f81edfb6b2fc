/*
 * Modal dialog for starting a new script. It collects a class and package name, and whether to
 * keep the current emulator connection or open a new one with host, port, terminal model,
 * codepage, TN3270E and netname settings. Each document edit and each change of connection choice
 * runs checkFieldContents. That method enables OK only when the class and package are valid and,
 * for a new connection, the host is non-blank and the port is valid; otherwise it shows the first
 * failing reason in red. While "keep" is selected the connection fields are disabled. After OK
 * sets okWasPressed and disposes the dialog, callers read the choices through the getters.
 */
package com.sun.emp.pathway.recorder.workspace;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.codepages.Codepage;
import com.sun.emp.pathway.codepages.CodepageFactory;
import com.sun.emp.pathway.util.EnhancedJDialog;
import com.sun.emp.pathway.util.JavaVariableTextField;
import com.sun.emp.pathway.util.NumericPlainDocument;
import com.sun.emp.pathway.util.OptionLayout;
import com.sun.emp.pathway.util.StaticBucket;
import com.sun.emp.pathway.util.ValidatablePlainDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Dialog for starting a new script: the class and package names, and
 * whether to keep the current connection or open a new one.
 */
public class NewDlg
    extends com.sun.emp.pathway.util.EnhancedJDialog
    implements ActionListener, ItemListener, DocumentListener {

    /**
     * Supplies every label, tooltip and message; keys are prefixed "newdlg".
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sun.emp.pathway.recorder.workspace.resources");

    private JavaVariableTextField className;
    private JTextField packageName;
    private ValidatablePlainDocument packageNameDocument;
    private ValidatablePlainDocument classNameDocument;

    /**
     * Held as a ValidatablePlainDocument so checkFieldContents can ask isValid; the concrete
     * NumericPlainDocument limits the port to 0 to 65535.
     */
    private ValidatablePlainDocument portNumberDocument;

    private JTextField hostTextField;
    private JTextField portNumber;
    private JComboBox model;
    private JComboBox codepage;
    private JPanel connInfoPanel;

    private JCheckBox startRecording;
    private JRadioButton keepConn;
    private JRadioButton newConn;

    private JLabel messageLine;

    private JCheckBox allowTN3270ECheckBox;
    private JLabel netnameLabel;
    private JTextField netnameTextField;

    /**
     * Set only by the OK branch of actionPerformed, so Cancel or closing the window leaves it
     * false.
     */
    private boolean okWasPressed = false;

    /**
     * Positions matter: getModelString maps Terminal constants onto these entries, and getModel
     * returns the selected position.
     */
    private final static Object[] modelNames = {
            "3278-2", "3278-2-E"};

    /**
     * Spaces stand for "no message" while keeping the label wide enough for the longest message.
     */
    private final static String blankLabel = "                                                                                                                        ";

    public NewDlg(
        final JFrame frame,
        final String initialClassName,
        final String initialPackageName,
        final String initialHost,
        final int initialPort,
        final int initialModel,
        final String initialCodepage,
        final boolean initialAllowTN3270E) {

        // The true argument makes the dialog modal.
        super(frame, BUNDLE.getString("newdlg.title"), true);

        final JPanel contentPanel = new JPanel();

        getContentPane().add(contentPanel);

        final BorderLayout mainLayout = new BorderLayout();

        contentPanel.setLayout(mainLayout);

        final JPanel classPanel = new JPanel();
        classPanel.setBorder(new TitledBorder(BUNDLE.getString("newdlg.classdef")));
        classPanel.setLayout(new BoxLayout(classPanel, BoxLayout.X_AXIS));

        final JPanel classLabelPanel = new JPanel();

        classLabelPanel.setLayout(new BoxLayout(classLabelPanel, BoxLayout.Y_AXIS));

        final JLabel classLabel = new JLabel(BUNDLE.getString("newdlg.class"));
        final JLabel packageLabel = new JLabel(BUNDLE.getString("newdlg.package"));

        classLabelPanel.add(classLabel);
        classLabelPanel.add(Box.createVerticalGlue());
        classLabelPanel.add(packageLabel);

        final JPanel classFieldPanel = new JPanel();

        classFieldPanel.setLayout(new BoxLayout(classFieldPanel, BoxLayout.Y_AXIS));
        className = new JavaVariableTextField(20);
        classNameDocument = (ValidatablePlainDocument)className.getDocument();
        classNameDocument.addDocumentListener(this);

        packageName = new JTextField(20);
        packageNameDocument = new PackageNameDocument();
        packageName.setDocument(packageNameDocument);
        packageNameDocument.addDocumentListener(this);

        classFieldPanel.add(className);
        classFieldPanel.add(Box.createVerticalGlue());
        classFieldPanel.add(packageName);

        classPanel.add(classLabelPanel);
        classPanel.add(Box.createHorizontalStrut(5));
        classPanel.add(classFieldPanel);

        keepConn = new JRadioButton(BUNDLE.getString("newdlg.maintainconn"));
        keepConn.setActionCommand("keepconn");
        keepConn.addActionListener(this);

        newConn = new JRadioButton(BUNDLE.getString("newdlg.newconn"));
        newConn.setActionCommand("newconn");
        newConn.addActionListener(this);

        // This is needed to make the radio buttons work as a logical group.
        final ButtonGroup group = new ButtonGroup();
        group.add(keepConn);
        group.add(newConn);

        final JPanel connTypePanel = new JPanel();
        connTypePanel.setLayout(new BoxLayout(connTypePanel, BoxLayout.Y_AXIS));
        connTypePanel.add(Box.createVerticalGlue());
        connTypePanel.add(keepConn);
        connTypePanel.add(Box.createVerticalGlue());
        connTypePanel.add(newConn);
        connTypePanel.add(Box.createVerticalGlue());

        final JPanel connChoicePanel = new JPanel();
        connChoicePanel.setLayout(new BoxLayout(connChoicePanel, BoxLayout.X_AXIS));
        connChoicePanel.add(connTypePanel);
        connChoicePanel.add(Box.createHorizontalGlue());

        final JLabel hostLabel = createJLabel("newdlg.host");
        hostLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // The host is set here and again at the end of the constructor; the listener is added
        // afterwards, so only the later setText triggers a check.
        hostTextField = new JTextField(initialHost, 8);
        hostTextField.getDocument().addDocumentListener(this);

        final JLabel portLabel = createJLabel("newdlg.port");
        portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        portNumberDocument = new NumericPlainDocument(0, 65535);
        portNumberDocument.addDocumentListener(this);

        portNumber = new JTextField(8);
        portNumber.setDocument(portNumberDocument);

        final JLabel terminalTypeLabel = createJLabel("newdlg.terminaltype");
        terminalTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        model = new JComboBox(modelNames);

        final JLabel codepageLabel = createJLabel("newdlg.codepage");
        codepageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        codepage = new JComboBox();

        // Labels are added in the factory's order. getCodepage later returns only the first
        // whitespace-separated token of the selected label, so a label "X Y" yields "X".
        final Iterator codepages = CodepageFactory.getCodepagesOrdered().iterator();
        Codepage oneCodepage;

        while (codepages.hasNext()) {
            oneCodepage = (Codepage)codepages.next();
            codepage.addItem(oneCodepage.getLabel());
        }

        final JLabel tn3270eLabel = createJLabel("newdlg.tn3270elabel");
        tn3270eLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // The initial value is given before the item listener is attached, so no event fires now.
        // Netname enablement is first synchronised when a new connection is chosen.
        allowTN3270ECheckBox = new JCheckBox("", initialAllowTN3270E);
        allowTN3270ECheckBox.addItemListener(this);

        netnameLabel = createJLabel("newdlg.netname");
        netnameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        netnameTextField = new JTextField(25);

        connInfoPanel = new JPanel();
        connInfoPanel.setLayout(new OptionLayout(5, 5, 5, 5));
        connInfoPanel.add(hostLabel);
        connInfoPanel.add(hostTextField);
        connInfoPanel.add(portLabel);
        connInfoPanel.add(portNumber);
        connInfoPanel.add(terminalTypeLabel);
        connInfoPanel.add(model);
        connInfoPanel.add(codepageLabel);
        connInfoPanel.add(codepage);
        connInfoPanel.add(tn3270eLabel);
        connInfoPanel.add(allowTN3270ECheckBox);
        connInfoPanel.add(netnameLabel);
        connInfoPanel.add(netnameTextField);

        startRecording = new JCheckBox(BUNDLE.getString("newdlg.recordimmediately"));
        startRecording.setHorizontalAlignment(SwingConstants.LEFT);

        final JPanel emulatorPanel = new JPanel();
        emulatorPanel.setLayout(new BorderLayout());
        emulatorPanel.setBorder(new TitledBorder(BUNDLE.getString("newdlg.emudef")));

        emulatorPanel.add("North", connChoicePanel);
        emulatorPanel.add("Center", connInfoPanel);
        emulatorPanel.add("South", startRecording);

        final Box messagePanel = new Box(BoxLayout.X_AXIS);
        messageLine =
            new JLabel(blankLabel, JLabel.CENTER);
        messageLine.setForeground(Color.red);
        messagePanel.add(Box.createHorizontalGlue());
        messagePanel.add(messageLine);
        messagePanel.add(Box.createHorizontalGlue());

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        // OK starts disabled; only checkFieldContents enables it.
        this.getOKButton().setEnabled(false);
        this.getOKButton().addActionListener(this);
        buttonPanel.add(getOKButton());
        buttonPanel.add(getCancelButton());

        JPanel northPanel = new JPanel();
        northPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
        northPanel.add(classPanel);
        northPanel.add(Box.createVerticalStrut(20));
        northPanel.add(emulatorPanel);
        contentPanel.add("North", northPanel);

        contentPanel.add("Center", messagePanel);
        contentPanel.add("South", buttonPanel);

        // These setText calls fire checkFieldContents before keepConn is selected. newConn is not
        // selected either, so only the class and package are validated at this point.
        className.setText(initialClassName);
        packageName.setText(initialPackageName);
        hostTextField.setText(initialHost);
        portNumber.setText(String.valueOf(initialPort));
        // An unrecognised model constant falls back to the first model.
        model.setSelectedItem(getModelString(initialModel));
        final Codepage startingCodepage = CodepageFactory.getCodepage(initialCodepage);
        codepage.setSelectedItem(startingCodepage.getLabel());
        // setSelected fires no ActionEvent, so the connection panel has to be disabled explicitly
        // on the next line.
        keepConn.setSelected(true);
        // This disables every child, netname included, whatever the TN3270E box says.
        StaticBucket.setComponentEnabled(connInfoPanel, false);
        pack();

        className.requestFocus();
    }

    /**
     * Reads two keys, helpIdBase + ".name" for the text and helpIdBase + ".description" for the
     * tooltip; for example, "newdlg.host" reads "newdlg.host.name" and "newdlg.host.description".
     */
    private JLabel createJLabel(String helpIdBase) {
        JLabel jLabel = new JLabel(BUNDLE.getString(helpIdBase + ".name"));
        jLabel.setToolTipText(BUNDLE.getString(helpIdBase + ".description"));
        return jLabel;
    }

    /**
     * Convert the constants used elsewhere to the String constants here.
     */
    private static Object getModelString(final int model) {
        // Any value other than the two listed models maps to the first entry, the same as the
        // default.
        switch (model) {
            case Terminal.MODEL_3278_2: return modelNames[0];
            case Terminal.MODEL_3278_2_E: return modelNames[1];
        }
        return modelNames[0];
    }

    public void actionPerformed(ActionEvent e) {
        final Object source = e.getSource();

        // The radio buttons are told apart by their action commands; the OK button is matched by
        // source below.
        if (e.getActionCommand().equals("keepconn")) {
            StaticBucket.setComponentEnabled(connInfoPanel, false);
            checkFieldContents();
        }
        else if (e.getActionCommand().equals("newconn")) {
            // Enabling the whole panel also turns on the netname field, so the next call turns it
            // off again if TN3270E is unchecked.
            StaticBucket.setComponentEnabled(connInfoPanel, true);
            enableTN3270EComponents(allowTN3270ECheckBox.isSelected());
            checkFieldContents();
        }
        else if (source == this.getOKButton() &&
            this.getOKButton().isEnabled()
            ) {
            // Only reached while validation has enabled OK, so a true okWasPressed implies the
            // fields passed checkFieldContents.
            this.okWasPressed = true;
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Should reflect what the user pressed from while the dialog was showing.
     */
    public boolean okWasPressed() {
        return this.okWasPressed;
    }

    public void changedUpdate(DocumentEvent e) {
        checkFieldContents();
    }

    public void insertUpdate(DocumentEvent e) {
        checkFieldContents();
    }

    public void removeUpdate(DocumentEvent e) {
        checkFieldContents();
    }

    public String getClassName() {
        return className.getText();
    }

    public String getPackageName() {
        return packageName.getText();
    }

    public boolean getNewEmulator() {
        return newConn.isSelected();
    }

    public boolean getStartRecording() {
        return startRecording.isSelected();
    }

    public String getHost() {
        return hostTextField.getText().trim();
    }

    public int getPort() {
        // Throws NumberFormatException if the field is empty, e.g. while the port was invalid and
        // a kept connection let OK through.
        return Integer.parseInt(portNumber.getText());
    }

    public int getModel() {
        // Returns the combo position, 0 or 1, not the Terminal constant that was passed to the
        // constructor.
        return model.getSelectedIndex();
    }

    public String getCodepage() {
        final StringTokenizer codepageSelectionTokenizer =
            new StringTokenizer((String)codepage.getSelectedItem());
        // Keeps only the label's first token, so any text after the first space is dropped.
        return codepageSelectionTokenizer.nextToken();
    }

    public String getNetname() {
        return netnameTextField.getText().trim();
    }

    /**
     * Conditions are tested in order and the first failure decides the message. For example, with
     * a valid class and package, a new connection and an empty host, the host message shows and OK
     * is disabled.
     */
    private void checkFieldContents() {
        if (! classNameDocument.isValid()) {
            messageLine.setText(BUNDLE.getString("newdlg.badclass"));
            getOKButton().setEnabled(false);
        }
        else if (! packageNameDocument.isValid()) {
            messageLine.setText(BUNDLE.getString("newdlg.badpackage"));
            getOKButton().setEnabled(false);
        }
        else if (newConn.isSelected() && getHost().length() == 0) {
            messageLine.setText(BUNDLE.getString("newdlg.badhost"));
            getOKButton().setEnabled(false);
        }
        else if (newConn.isSelected() && ! portNumberDocument.isValid()) {
            messageLine.setText(BUNDLE.getString("newdlg.badport"));
            getOKButton().setEnabled(false);
        }
        else {
            getOKButton().setEnabled(true);
            try {
                // An empty class name throws here, so the message is blank and no warning is
                // shown.
                char ch1 = classNameDocument.getText(0, 1).charAt(0);
                // An empty package name throws here, leaving the message blank.
                packageNameDocument.getText(0, 1).charAt(0);
                 // A class starting in lowercase is only a warning: OK stays enabled.
                 if (Character.isLowerCase(ch1)) {
                    messageLine.
                        setText(BUNDLE.getString("newdlg.warningclass"));
                }
                else {
                    messageLine.setText(blankLabel);
                }
            }
            catch (BadLocationException ble) {
                messageLine.setText(blankLabel);
            }
        }
    }

    /**
     * Runs when the native window is created, so the dialog is re-packed and centred over its
     * owner just before it first appears.
     */
    public synchronized void addNotify() {
        super.addNotify();
        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }

    /**
     * Passing false forces a new connection; passing true only re-enables the keep option and
     * leaves the current choice unchanged.
     */
    public void setMaintainConnectionEnabled(boolean enable) {
        keepConn.setEnabled(enable);
        if (! enable) {
            // setSelected fires no action event, so the following steps repeat the "newconn"
            // branch of actionPerformed by hand.
            newConn.setSelected(true);
            StaticBucket.setComponentEnabled(connInfoPanel, true);
            enableTN3270EComponents(allowTN3270ECheckBox.isSelected());
            checkFieldContents();
        }
    }

    /**
     * Only the netname controls follow the checkbox; no validation runs, because the netname is
     * never checked.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == allowTN3270ECheckBox) {
            enableTN3270EComponents(allowTN3270ECheckBox.isSelected());
        }
    }

    /**
     * Toggles only the netname label and field; the checkbox itself stays as the connection choice
     * left it.
     */
    private void enableTN3270EComponents(boolean tN3270EEnable) {
        this.netnameLabel.setEnabled(tN3270EEnable);
        this.netnameTextField.setEnabled(tN3270EEnable);
    }

    public boolean isTN3270EAllowed() {
        return allowTN3270ECheckBox.isSelected();
    }
}
