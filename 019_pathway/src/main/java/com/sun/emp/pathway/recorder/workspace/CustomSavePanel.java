/*
 * Builds a panel with class and package name fields, the file names derived from the class name,
 * and a red message line. Every edit to either field runs checkFieldContents. It warns about a
 * class name starting in lowercase or a package name with uppercase letters, and tells the owning
 * DirectoryChooserDlg whether saving is allowed. While both names are valid, each keystroke writes
 * them into Register.ini, regenerates all code and retitles the code viewer. cancel writes back
 * the values read when the panel was built.
 */
package com.sun.emp.pathway.recorder.workspace;

import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.util.DirectoryChooserDlg;
import com.sun.emp.pathway.util.JavaVariableTextField;
import com.sun.emp.pathway.util.ValidatablePlainDocument;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * CustomSavePanel:
 * Lets the user set the class and package names used when saving,
 * and shows which files will be written for that class name.
 * Saving in the owning DirectoryChooserDlg is only permitted while
 * both names are valid.
 */
public class CustomSavePanel extends JPanel
    implements DocumentListener {

    /**
     * Prefix for every resource key looked up through Register.kixBundle.
     */
    private static final String PREFIX = "custsave";
    private DirectoryChooserDlg dcd;
    private JavaVariableTextField className;
    private JTextField packageName;
    private ValidatablePlainDocument packageNameDocument;
    private ValidatablePlainDocument classNameDocument;
    private JLabel messageLine;
    /**
     * A run of spaces stands for "no message" and keeps the label wide, so the layout does not
     * shrink when a message clears.
     */
    private String blankLabel = "                                                            ";
    private JLabel javaFileLabel;
    private JLabel beanInfoFileLabel;
    private JLabel manifestStubFileLabel;
    private JLabel jarFileLabel;
    /**
     * Read once, when the instance is created; cancel restores these values.
     */
    private String classNameInitValue = (String)Register.ini.
        get("class.name");
    private String packageNameInitValue = (String)Register.ini.
        get("package.name");

    public CustomSavePanel(DirectoryChooserDlg d) {
        super();
        this.setLayout(new BorderLayout(5, 5));
        dcd = d;

        JPanel namePanel = new JPanel();
        namePanel.setBorder(BorderFactory.createTitledBorder(
                                Register.kixBundle.getMRI(PREFIX +
            ".classdef")));
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        JLabel classLabel = new JLabel(Register.kixBundle.getMRI(PREFIX +
            ".class"));
        JLabel packageLabel = new JLabel(Register.kixBundle.getMRI(PREFIX +
            ".package"));
        labelPanel.add(classLabel);
        labelPanel.add(Box.createVerticalGlue());
        labelPanel.add(packageLabel);

        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        className = new JavaVariableTextField(20);
        // The cast assumes JavaVariableTextField is backed by a ValidatablePlainDocument; isValid
        // on it drives the save permission.
        classNameDocument = (ValidatablePlainDocument)className.getDocument();
        classNameDocument.addDocumentListener(this);

        packageName = new JTextField(20);
        // The listener is attached after setDocument, so events come from this validating document
        // and not from the field's default one.
        packageNameDocument = new PackageNameDocument();
        packageName.setDocument(packageNameDocument);
        packageNameDocument.addDocumentListener(this);

        fieldPanel.add(className);
        fieldPanel.add(Box.createVerticalGlue());
        fieldPanel.add(packageName);

        namePanel.add(labelPanel);
        namePanel.add(Box.createHorizontalStrut(5));
        namePanel.add(fieldPanel);
        this.add("North", namePanel);

        JPanel filesPanel = new JPanel();
        filesPanel.setBorder(BorderFactory.createTitledBorder(
                                 Register.kixBundle.getMRI(PREFIX +
            ".files")));
        BoxLayout layout = new BoxLayout(filesPanel, BoxLayout.Y_AXIS);

        filesPanel.setLayout(layout);

        javaFileLabel = new JLabel();
        beanInfoFileLabel = new JLabel();
        manifestStubFileLabel = new JLabel();
        jarFileLabel = new JLabel();

        filesPanel.add(javaFileLabel);
        filesPanel.add(beanInfoFileLabel);
        filesPanel.add(manifestStubFileLabel);
        filesPanel.add(jarFileLabel);

        this.add("Center", filesPanel);

        Box messagePanel = new Box(BoxLayout.X_AXIS);
        messageLine = new JLabel(blankLabel, JLabel.CENTER);
        messageLine.setForeground(Color.red);
        messagePanel.add(Box.createHorizontalGlue());
        messagePanel.add(messageLine);
        messagePanel.add(Box.createHorizontalGlue());
        this.add("South", messagePanel);
        // The listeners are already attached, so these two calls run checkFieldContents during
        // construction. That updates the file labels, writes to Register.ini and regenerates code,
        // so every label and the dialog reference must exist before this point.
        className.setText(classNameInitValue);
        packageName.setText(packageNameInitValue);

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

    private void checkFieldContents() {
        // Later checks overwrite earlier ones: a class warning replaces a package warning, and an
        // invalid-name message replaces both.
        String message = blankLabel;

        int len = 0;
        String str = "";

        try {
            len = packageNameDocument.getLength();
            str = packageNameDocument.getText(0, len);
            // A package such as "Com.acme" differs from its lowercase form, so it gets the
            // warning; "com.acme" does not.
            if (!str.equals(str.toLowerCase())) {
                message = Register.kixBundle.getMRI(PREFIX + ".packagewarning");
            }
        }
        catch (BadLocationException ble) {
        }

        char ch;

        try {
            // An empty class document makes getText(0, 1) throw BadLocationException, so no class
            // warning is shown.
            ch = classNameDocument.getText(0, 1).charAt(0);

            if (Character.isLowerCase(ch)) {
                message = Register.kixBundle.getMRI(PREFIX + ".classwarning");
            }
        }
        catch (BadLocationException ble) {
        }

        // When both names are valid, any case warning set above stays on screen while saving is
        // still permitted.
        if (classNameDocument.isValid() && packageNameDocument.isValid()) {
            dcd.setSavePermitted(true);
            String classNameValue = className.getText();
            // The names go into the shared settings at once, not at save time; cancel is the only
            // way back.
            Register.ini.put("class.name", classNameValue);
            Register.ini.put("package.name", packageName.getText());
            Register.coordinatorControl.generateAllCode();

            // For a class "Foo" the labels read Foo.java, FooBeanInfo.java, Foo.ManifestStub and
            // Foo.jar. The invalid branches leave the last valid names shown.
            javaFileLabel.setText(classNameValue + ".java");
            beanInfoFileLabel.setText(classNameValue + "BeanInfo.java");
            manifestStubFileLabel.setText(classNameValue + ".ManifestStub");
            jarFileLabel.setText(classNameValue + ".jar");

            Register.codeViewerControl.updateTitle();
        }
        else if (!classNameDocument.isValid()) {
            message = Register.kixBundle.getMRI(PREFIX + ".badclass");
            dcd.setSavePermitted(false);
        }
        else if (!packageNameDocument.isValid()) {
            message = Register.kixBundle.getMRI(PREFIX + ".badpackage");
            dcd.setSavePermitted(false);
        }

        messageLine.setText(message);
    }

    /**
     * Restores the class and package names held when the panel was created.
     */
    public void cancel() {
        // Only the settings and the generated code are restored; the text fields and the save
        // permission keep their current state.
        Register.ini.put("class.name", classNameInitValue);
        Register.ini.put("package.name", packageNameInitValue);
        Register.coordinatorControl.generateAllCode();
        Register.codeViewerControl.updateTitle();
    }
}
