package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/** The MinPWDurationException class signals that the
 *  username's password cannot be changed at this time
 *  because the minimum duration between changes has
 *  not been respected.
 *
 */

public class MinPWDurationException extends RBACSecurityException
{

  public MinPWDurationException()  // default cstr
  {
    // The default message marks an exception raised without a specific reason. The type string is
    // always the class name.
    super("Unknown MinPWDurationException", "MinPWDurationException");
  }

  /**
   *  @param msg the exception string 
   */

  public MinPWDurationException(String msg)  // cstr
  {
    super(msg,  "MinPWDurationException");
  }

  /**
   *  @param msg the exception string 
   *  @param objectType the object type string
   */

  public MinPWDurationException(String msg, String objectType) // cstr
  {
    super(msg,  "MinPWDurationException");
    // objectType is kept separately. The type passed to the superclass is still the class name.
    _objectType = objectType;
  }
}
