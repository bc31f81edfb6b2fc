package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * This exception is thrown by the Security Service when
 * a principal is suspended.
 */
public class PrincipalSuspendedException extends RBACSecurityException {

  /**
   * Constructs a PrincipalSuspendedException with a default description.
   */
  public PrincipalSuspendedException()
  {
    super ("Unknown PrincipalSuspendedException", "PrincipalSuspendedException");
  }

  /**
   * Constructs a PrincipalSuspendedException with a description.
   */
  public PrincipalSuspendedException(String msg)
  {
    super (msg, "PrincipalSuspendedException");
   }
  /**
   * Constructs a PrincipalSuspendedException with a description and an object type.
   */
  public PrincipalSuspendedException(String msg, String objecttype)
  {
    super (msg, "PrincipalSuspendedException");
    // The parent constructor only takes the message and the fixed exception name, so the object
    // type is set on the inherited field afterwards.
    _objectType = objecttype;
   }
}
