package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * Exception class for passing information about Role not found
 * errors occurring in accessing the security repository
 *
 */
public class RoleNotFoundException extends RBACSecurityException {

    public RoleNotFoundException() {
        // The second argument to super is the type name, and it is passed unchanged by all three
        // constructors.
        super("Unknown RoleNotFoundException", "RoleNotFoundException");
    }

    public RoleNotFoundException(String msg) {
        super(msg, "RoleNotFoundException");
    }

    public RoleNotFoundException(String msg, String owner) {
        super(msg, "RoleNotFoundException");
        // The owner is written to the inherited _objectType field after super has set it.
        _objectType = owner;
    }
}
