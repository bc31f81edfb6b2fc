package com.sun.emp.security;

/**
 * Signals that an I/O exception of some sort occurred concerning the file containing the keys.
 */
public class KeyfileIOException extends RBACSecurityException {
    /**
     * Constructs a <CODE>KeyfileIOException</CODE> with the unknown detail message.
     */
    public KeyfileIOException() {
        // Only the exception name is set, so the object type stays "Unknown" and toString omits
        // the " Type:" suffix.
        super("Unknown KeyfileIOException", "KeyfileIOException");
    }

    /**
     * Constructs a <CODE>KeyfileIOException</CODE> with the specified detail message.
     *
     * @param s
     *              the detail message.
     */
    public KeyfileIOException(String s) {
        super(s, "KeyfileIOException");
    }

    /**
     * Constructs a <CODE>KeyfileIOException</CODE> with the specified detail message and object type name.
     *
     * @param s
     *              the detail message.
     * @param objectType
     *              the type of object that generated the exception
     */
    public KeyfileIOException(String s, String objectType) {
        // The base constructor takes the exception name as its second argument, so the object type
        // is assigned here, after super returns.
        super(s, "KeyfileIOException");
        _objectType = objectType;
    }
} // class
