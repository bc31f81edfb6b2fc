package com.sun.emp.security;

/**
 * Signals that a setChild(parent,child) would create a "circular" hierarchy of users and roles.
 */
public class CircularRelationException extends RBACSecurityException {
    /**
     * Constructs a <CODE>CircularRelationException</CODE> with the unknown detail message.
     */
    public CircularRelationException() {
        // Only the exception name is set here, so toString prints "CircularRelationException: "
        // plus the message, and the object type stays "Unknown".
        super("Unknown CircularRelationException", "CircularRelationException");
    }

    /**
     * Constructs a <CODE>CircularRelationException</CODE> with the specified detail message.
     *
     * @param s
     *              the detail message.
     */
    public CircularRelationException(String s) {
        super(s, "CircularRelationException");
    }

    /**
     * Constructs a <CODE>CircularRelationException</CODE> with the specified detail message and object type name.
     *
     * @param s
     *              the detail message.
     * @param objectType
     *              the type of object that generated the exception
     */
    public CircularRelationException(String s, String objectType) {
        // The second base argument is the exception name, not the object type, so the type is
        // stored in the protected field afterwards.
        super(s, "CircularRelationException");
        // Once this is set to anything other than "Unknown", toString appends " Type:" and this
        // value.
        _objectType = objectType;
    }
} // class
