package com.sun.emp.pathway.util;

import java.util.Set;

import javax.swing.JTextField;

/**
 * A text field that restricts input to java variable names.  Note that
 * this input is very permissive, so you may want to add list restrictions etc
 * for additional validation.
 * 
 */

public class JavaVariableTextField extends JTextField {

    public JavaVariableTextField() {
        super();
        // Replaces the default document. Only reserved words are forbidden, matched
        // case-sensitively.
        setDocument(new JavaVariableDocument((Set) null, true));
    }

    /**
     * Create a java variable text field with a number of columns.
     * 
     */
    public JavaVariableTextField(int columns) {
        super(columns);
        setDocument(new JavaVariableDocument((Set) null, true));
    }

    public JavaVariableTextField
    (int columns, Set otherWords,
     boolean matchCase) {
        super(columns);

        // A null otherWords means no extra forbidden words. With matchCase false, they are
        // compared ignoring case.
        setDocument(new JavaVariableDocument(otherWords, matchCase));
    }

}
