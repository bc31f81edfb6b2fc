/*
 * Specializes RBACSecurityException; each constructor hands super the fixed string
 * "PrincipalNotAuthenticatedException" as its second argument, with only the message varying.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

public class PrincipalNotAuthenticatedException extends RBACSecurityException
{
	public PrincipalNotAuthenticatedException()
	{
		super("Unknown PrincipalNotAuthenticatedException", "PrincipalNotAuthenticatedException");
	}

	public PrincipalNotAuthenticatedException(String s)
	{
		super(s, "PrincipalNotAuthenticatedException");
	}

	public PrincipalNotAuthenticatedException(String s, String type)
	{
		super(s, "PrincipalNotAuthenticatedException");
		// The type argument is kept only in inherited _objectType.
		_objectType = type;
	}

}
