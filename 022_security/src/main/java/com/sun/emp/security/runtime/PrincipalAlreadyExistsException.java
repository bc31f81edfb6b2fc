/*
 * Specializes RBACSecurityException; every constructor passes the fixed string
 * "PrincipalAlreadyExistsException" as the second super argument.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

public class PrincipalAlreadyExistsException extends RBACSecurityException
{
	public PrincipalAlreadyExistsException()
	{
		super("Unknown PrincipalAlreadyExistsException", "PrincipalAlreadyExistsException");
	}

	public PrincipalAlreadyExistsException(String s)
	{
		super(s, "PrincipalAlreadyExistsException");
	}

	public PrincipalAlreadyExistsException(String s, String type)
	{
		super(s, "PrincipalAlreadyExistsException");
		// Here type lands only in the inherited _objectType field; it never replaces that fixed
		// string.
		_objectType = type;
	}

}
