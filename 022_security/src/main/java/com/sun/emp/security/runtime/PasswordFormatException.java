package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/** <p>
*  PasswordFormatException - signals a password format error.
*/
public class PasswordFormatException extends RBACSecurityException
{

    /**
    * Constructs a <code>PasswordFormatException</code> with no specific
    * detail message.
    */
    public PasswordFormatException()
    {
        super("Unknown PasswordFormatException","PasswordFormatException");
    }

    /**
    * Constructs a <code>PasswordFormatException</code> with the specified detail message.
    *
    * @param mesgID - message identifier.
    */
    public PasswordFormatException(String mesgID)
    {
        super(mesgID,"PasswordFormatException");
    }

    /**
    * Constructs a <code>PasswordFormatException</code> with the specified detail message
    *  and object type.
    *
    * @param mesgID - message identifier.
    * @param objectType - the object type where the error occurred.
    */
    public PasswordFormatException(String mesgID, String objectType)
    {
        super(mesgID,"PasswordFormatException");
		 _objectType = objectType;
    }

}
