package com.sun.emp.security;

/**
 * Signals that when an attempt to access or change an RBAC Object, the object already exists.
 */
public class ObjectAlreadyExistsException extends RBACSecurityException {
    /**
     * Constructs a <CODE>ObjectAlreadyExistsException</CODE> with the unknown detail message.
     */
    public ObjectAlreadyExistsException() {
        // Only the exception name is set, so the object type stays "Unknown" and toString prints
        // "ObjectAlreadyExistsException: " plus the message.
        super("Unknown ObjectAlreadyExistsException", "ObjectAlreadyExistsException");
    }

    /**
     * Constructs a <CODE>ObjectAlreadyExistsException</CODE> with the specified detail message.
     *
     * @param s
     *              the detail message.
     */
    public ObjectAlreadyExistsException(String s) {
        super(s, "ObjectAlreadyExistsException");
    }

    /**
     * Constructs a <CODE>ObjectAlreadyExistsException</CODE> with the specified detail message and object type name.
     *
     * @param s
     *              the detail message.
     * @param objectType
     *              the type of object that generated the exception
     */
    public ObjectAlreadyExistsException(String s, String objectType) {
        // The base constructor takes the exception name as its second argument, so the object type
        // is assigned here. A value other than "Unknown" adds the " Type:" suffix.
        super(s, "ObjectAlreadyExistsException");
        _objectType = objectType;
    }

} // class
