package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * Exception class for passing information about Role already exists
 * errors occurring in accessing the security repository
 *
 */
public class RoleAlreadyExistsException extends RBACSecurityException {

    public RoleAlreadyExistsException() {
        // The second argument to super is the exception type name. It is the same in every
        // constructor of this class.
        super("Unknown RoleAlreadyExistsException", "RoleAlreadyExistsException");
    }

    public RoleAlreadyExistsException(String msg) {
        super(msg, "RoleAlreadyExistsException");
    }

    public RoleAlreadyExistsException(String msg, String owner) {
        super(msg, "RoleAlreadyExistsException");
        // The owner replaces the inherited _objectType after the superclass constructor has run.
        _objectType = owner;
    }
}
