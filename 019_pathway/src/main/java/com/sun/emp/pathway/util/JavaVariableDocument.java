package com.sun.emp.pathway.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document that only allows valid java variable characters.
 *
 */

public class JavaVariableDocument extends ValidatablePlainDocument {

    private Set resWords;
    private Set otherWords;
    private boolean caseSensitive;

    /**
     * Creates an empty document.
     * 
     */
    public JavaVariableDocument(Set invalidStrings, boolean cs) {
        caseSensitive = cs;

        // Reserved words are checked by exact match, whatever caseSensitive is set to.
        resWords = JavaReservedWords.getReservedWords();

        if (invalidStrings != null) {
            otherWords = invalidStrings;
        } else {
            // A null set means no extra forbidden words.
            otherWords = Collections.EMPTY_SET;
        }
    }

    /**
     * Inserts only the characters of the given string that are in the
     * java identifier set.
     * 
     */
    public void insertString(int offset, String str, AttributeSet a)
                throws BadLocationException {
        StringBuffer legalChars = new StringBuffer();

        char[] arr = str.toCharArray();

        int i = 0;

        // Only an insert at the start is trimmed. For example, pasting "1abc" at offset 0 inserts
        // "abc", and "12" inserts nothing.
        if (offset == 0) {
            // strip invalid preceding characters if someone pasted a value
            // somehow
            for(;
                i < arr.length && 
                  !Character.isJavaIdentifierStart(arr[i]); i++);
        }

        for(int x = i; x < arr.length; x++) {
            // Illegal characters are dropped anywhere in the string, so "a-b c" becomes "abc".
            if (Character.isJavaIdentifierPart(arr[x])) {
                legalChars.append(arr[x]);
            } // else ignore
        }

        super.insertString(offset, legalChars.toString(), a);
    }

    /**
     * Validates text for reasonable java variable rules.
     * 
     */
    public boolean isValid() {
        try {
            String str =  getText(0, getLength());
            
            // empty text is not a valid name
            if (str.length() == 0) {
                return false;
            }
            
            // A deletion can leave a non-start character first. For example, deleting "a" from
            // "a1" leaves "1".
            if (!Character.isJavaIdentifierStart(str.charAt(0))) {
                return false;
            }

            if (resWords.contains(str)) {
                return false;
            }

            if (otherWords.contains(str)) {
                return false;
            }

            if (caseSensitive) {
                if (otherWords.contains(str)) {
                    return false;
                }
            } else {
                // Without case sensitivity, any forbidden word that matches ignoring case rejects
                // the text.
                Iterator it = otherWords.iterator();
                while(it.hasNext()) {
                    if (((String) it.next()).equalsIgnoreCase(str)) {
                        return false;
                    }
                }
            }
        } catch (BadLocationException e) {
            // Any text that cannot be read counts as invalid.
            return false;
        }
        
        return true;
    }
}
