package com.sun.emp.security;

/**
 * general class for catching exceptions that interrupt init in repositories.
 *
 */
public class RepositoryInitException
    extends RBACSecurityException {

    public RepositoryInitException() {
	super("Unknown RepositoryInitException", "RepositoryInitException");
    }

    public RepositoryInitException(String message) {
	super(message, "RepositoryInitException");
    }

    public RepositoryInitException(String message, String type) {
	// The type name passed up stays fixed; the caller's type is kept separately in _objectType.
	super(message, "RepositoryInitException");
	_objectType = type;
    }
}
