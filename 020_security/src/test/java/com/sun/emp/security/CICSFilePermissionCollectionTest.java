/*
 * Checks that a CICS file permission collection implies a request only when a granted entry covers
 * both its name and all of its actions.
 */
package com.sun.emp.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.PermissionCollection;

import org.junit.Test;

public class CICSFilePermissionCollectionTest {

    @Test
    public void grantImpliesNarrowerRequestsOnly() {
	PermissionCollection granted = new CICSFilePermission("PAY*", "read,write").newPermissionCollection();
	granted.add(new CICSFilePermission("PAY*", "read,write"));

	assertTrue(granted.implies(new CICSFilePermission("PAYROLL", "read")));
	// Action lists match regardless of case and order, as WRITE,read shows; an action outside the
	// grant, a name outside PAY*, or a program permission with a matching name is refused.
	assertTrue(granted.implies(new CICSFilePermission("PAYROLL", "WRITE,read")));
	assertFalse(granted.implies(new CICSFilePermission("PAYROLL", "read,delete")));
	assertFalse(granted.implies(new CICSFilePermission("STOCK", "read")));
	assertFalse(granted.implies(new CICSProgramPermission("PAYROLL", "read")));
    }
}
