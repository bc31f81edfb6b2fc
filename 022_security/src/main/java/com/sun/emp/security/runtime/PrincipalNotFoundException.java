/*
 * Specializes RBACSecurityException; all three constructors pass "PrincipalNotFoundException" as
 * super's second argument.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

public class PrincipalNotFoundException extends RBACSecurityException
{
	public PrincipalNotFoundException()
	{
		super("Unknown PrincipalNotFoundException", "PrincipalNotFoundException");
	}

	public PrincipalNotFoundException(String s)
	{
		super(s, "PrincipalNotFoundException");
	}

	public PrincipalNotFoundException(String s, String type)
	{
		super(s, "PrincipalNotFoundException");
		// The caller's type goes to the inherited _objectType field, not to super.
		_objectType = type;
	}

}
