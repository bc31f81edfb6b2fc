package com.sun.emp.security;

/**
 * Signals that when an attempt to access or change an RBAC Object, the object does not exist.
 */
public class ObjectNotFoundException extends RBACSecurityException {
    /**
     * Constructs a <CODE>ObjectNotFoundException</CODE> with the unknown detail message.
     */
    public ObjectNotFoundException() {
        // Only the exception name is set, so the object type stays "Unknown" and toString omits
        // the " Type:" suffix.
        super("Unknown ObjectNotFoundException", "ObjectNotFoundException");
    }

    /**
     * Constructs a <CODE>ObjectNotFoundException</CODE> with the specified detail message.
     *
     * @param s
     *              the detail message.
     */
    public ObjectNotFoundException(String s) {
        super(s, "ObjectNotFoundException");
    }

    /**
     * Constructs a <CODE>ObjectNotFoundException</CODE> with the specified detail message and object type name.
     *
     * @param s
     *              the detail message.
     * @param objectType
     *              the type of object that generated the exception
     */
    public ObjectNotFoundException(String s, String objectType) {
        // The base constructor takes the exception name as its second argument, so the object type
        // is assigned here, after super returns.
        super(s, "ObjectNotFoundException");
        _objectType = objectType;
    }

} // class
