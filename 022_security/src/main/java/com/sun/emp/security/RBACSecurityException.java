package com.sun.emp.security;

/**
 * This is the base class for all exceptions for RBAC.
 */

public class RBACSecurityException extends Exception {
    /**
     * Constructs a <CODE>RBACSecurityException</CODE> with the unknown detail message.
     */
    public RBACSecurityException() {
        // _msg stays empty here, so toString gives "Unknown: " while getMessage returns this text.
        super("Unknown RBACSecurityException");
    }

    /**
     * Constructs a <CODE>RBACSecurityException</CODE> with the specified detail message.
     *
     * @param s
     *           the detail message.
     */
    public RBACSecurityException(String s) {
        // The exception name stays "Unknown", so toString prints "Unknown: " followed by the
        // message.
        super(s);
        _msg = s;
    }

    /**
     * Constructs a <CODE>RBACSecurityException</CODE> with the specified detail message and exception name.
     *
     * @param s
     *               the detail message.
     * @param exceptionName
     *               the name of the exception
     */
    public RBACSecurityException(String s, String exceptionName) {
        super(s);
        _msg = s;
        _exceptionName = exceptionName;
    }

    /**
     * Constructs a <CODE>RBACSecurityException</CODE> with the specified detail message,exception name object type
     * name.
     *
     * @param s
     *               the detail message.
     * @param exceptionName
     *               the name of the exception
     * @param objectType
     *               the type of object that generate the exception
     */
    public RBACSecurityException(String s, String exceptionName, String objectType) {
        super(s);
        _msg = s;
        _exceptionName = exceptionName;
        _objectType = objectType;
    }

    /**
     * Return a formatted String of Error message.
     * 
     * @return the RBAC exception message formatted.
     * 
     */
    public String toString() {
        // "Unknown" is the field default. Only a set object type adds the suffix, and that form
        // has no space after the colon, e.g. "ObjectNotFoundException:no such role Type:Role".
        if (_objectType.equals("Unknown")) {
            return (_exceptionName + ": " + _msg);
        } else {
            return (_exceptionName + ":" + _msg + " Type:" + _objectType);
        }
    }

    /**
     * Return the type of exception
     * 
     * @return the type of exception
     * 
     */
    public String getPrimitiveException() {
        return _exceptionName;
    }

    /**
     * Return the type of object.
     * 
     * @return the object type
     * 
     */
    public String getObjectType() {
        return _objectType;
    }

    private String _exceptionName = "Unknown";
    /**
     * Protected so subclasses can set it after calling the two-argument constructor, whose second
     * argument is the exception name.
     */
    protected String _objectType = "Unknown";
    private String _msg = "";
} // class
