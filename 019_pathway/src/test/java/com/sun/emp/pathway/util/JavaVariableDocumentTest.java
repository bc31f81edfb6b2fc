/*
 * Checks that the class-name text field and the package-name document refuse a Java keyword and
 * accept an ordinary name, reading each verdict from the document's isValid after the text is set.
 */
package com.sun.emp.pathway.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.emp.pathway.recorder.workspace.PackageNameDocument;

import javax.swing.JTextField;

import org.junit.Test;

/** The class and package name fields of the recorder's New, Save and code generation dialogs. */
public class JavaVariableDocumentTest {

    @Test
    public void javaKeywordIsRefusedAsClassOrPackageName() {
        JavaVariableTextField className = new JavaVariableTextField(20);
        className.setText("class");
        assertFalse(((ValidatablePlainDocument) className.getDocument()).isValid());
        className.setText("Greeter");
        assertTrue(((ValidatablePlainDocument) className.getDocument()).isValid());

        // The package name is refused because its segment new is a keyword, even though the other
        // segments are ordinary; my.replay has no keyword segment.
        PackageNameDocument packageName = new PackageNameDocument();
        JTextField field = new JTextField(packageName, "my.new.pkg", 20);
        assertFalse(packageName.isValid());
        field.setText("my.replay");
        assertTrue(packageName.isValid());
    }
}
