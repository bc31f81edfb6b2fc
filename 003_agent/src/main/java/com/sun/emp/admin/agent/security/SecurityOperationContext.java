/*
 * An operation context with no fields, so cloning just makes a new instance.
 */
package com.sun.emp.admin.agent.security;

import com.sun.jdmk.OperationContext;

public class SecurityOperationContext implements OperationContext {

    public Object clone() {
        return new SecurityOperationContext();
    }
}
