package com.sun.emp.security;

/**
 * Signals that an attempt to create an RBAC Object contains illegal characters or Strings
 */
public class IllegalNameException extends RBACSecurityException {
    /**
     * Constructs a <CODE>IllegalNameException</CODE> with the unknown detail message.
     */
    public IllegalNameException() {
        // Only the exception name is set, so the object type stays "Unknown" and toString omits
        // the " Type:" suffix.
        super("Unknown IllegalNameException", "IllegalNameException");
    }

    /**
     * Constructs a <CODE>IllegalNameException</CODE> with the specified detail message.
     *
     * @param s
     *              the detail message.
     */
    public IllegalNameException(String s) {
        super(s, "IllegalNameException");
    }

    /**
     * Constructs a <CODE>IllegalNameException</CODE> with the specified detail message and object type name.
     *
     * @param s
     *              the detail message.
     * @param objectType
     *              the type of object that generated the exception
     */
    public IllegalNameException(String s, String objectType) {
        // The base constructor takes the exception name as its second argument, so the object type
        // is assigned here, after super returns.
        super(s, "IllegalNameException");
        _objectType = objectType;
    }
} // class
