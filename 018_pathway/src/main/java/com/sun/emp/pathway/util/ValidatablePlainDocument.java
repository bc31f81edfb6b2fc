package com.sun.emp.pathway.util;

import javax.swing.text.PlainDocument;

/**
 *
 * A ValidatablePlainDocument is a PlainDocument that can be validated.  Sub-classes
 * should implement their own validation method.
 *
 * @see PlainDocument
 */
public abstract class ValidatablePlainDocument extends PlainDocument {
    
    /**
     * Returns true if the text in this document passes some validation tests used 
     * by the implementing subclass.
     * @return boolean 
     */
    public abstract boolean isValid();

}
