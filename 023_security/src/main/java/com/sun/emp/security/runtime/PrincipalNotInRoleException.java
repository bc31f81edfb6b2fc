package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/** The PrincipalNotInRoleException class signals that the
 *  username is not a part of the role being modified in a
 *  role or roleList.
 *
 */

public class PrincipalNotInRoleException extends RBACSecurityException
{

  public PrincipalNotInRoleException()  // default cstr
  {
    // The default message marks an exception raised without a specific reason. The type string is
    // always the class name.
    super("Unknown PrincipalNotInRoleException", "PrincipalNotInRoleException");
  }

  /**
   *  @param msg the exception string 
   */

  public PrincipalNotInRoleException(String msg)  // cstr
  {
    super(msg,  "PrincipalNotInRoleException");
  }

  /**
   *  @param msg the exception string 
   *  @param objectType the object type string
   */

  public PrincipalNotInRoleException(String msg, String objectType) // cstr
  {
    super(msg,  "PrincipalNotInRoleException");
    // objectType is kept separately. The type passed to the superclass is still the class name.
    _objectType = objectType;
  }
}
