package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/** <p>
*  PasswordExpiredException - thrown when a principal's password has expired.
*/
public class PasswordExpiredException extends RBACSecurityException
{

    /**
    * Constructs a <code>PasswordExpiredException</code> with no specific
    * detail message.
    */
    public PasswordExpiredException()
    {
        super("Unknown PasswordExpiredException","PasswordExpiredException");
    }

    /**
    * Constructs a <code>PasswordExpiredException</code> with specified detail message.
    *
    * @param mesgID - message identifier.
    */
    public PasswordExpiredException(String mesgID)
    {
        super(mesgID,"PasswordExpiredException");
    }

    /**
    * Constructs a <code>PasswordExpiredException</code> with the specified detail message
    *  and object type.
    *
    * @param mesgID - message identifier.
    * @param objectType - the object type where the error occurred.
    */
    public PasswordExpiredException(String mesgID, String objectType)
    {
        super(mesgID,"PasswordExpiredException");
		 _objectType = objectType;
    }

}
