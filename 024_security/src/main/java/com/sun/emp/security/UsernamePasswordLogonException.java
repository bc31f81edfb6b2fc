package com.sun.emp.security;

/**
 * general class for catching exceptions thrown during the process of
 * logging in using a username/password.
 *
 */
public class UsernamePasswordLogonException
    extends RBACSecurityException {

    public UsernamePasswordLogonException() {
	super("Unknown UsernamePasswordLogonException",
		"UsernamePasswordLogonException");
    }

    public UsernamePasswordLogonException(String message) {
	super(message, "UsernamePasswordLogonException");
    }

    public UsernamePasswordLogonException(String message, String type) {
	// The type name passed up stays fixed, and the caller's second argument is stored in
	// _objectType instead.
	super(message, "UsernamePasswordLogonException");
	_objectType = type;
    }
}
