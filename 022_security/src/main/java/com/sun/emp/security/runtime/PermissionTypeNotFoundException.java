package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/** <p>
*  PermissionTypeNotFoundException - thrown when a named PermissionType was not 
*	found in the DIT.
*/
public class PermissionTypeNotFoundException extends RBACSecurityException
{

    /**
    * Constructs a <code>PermissionTypeNotFoundException</code> with no specific
    * detail message.
    */
    public PermissionTypeNotFoundException()
    {
        super("Unknown PermissionTypeNotFoundException","PermissionTypeNotFoundException");
    }

    /**
    * Constructs a <code>PermissionTypeNotFoundException</code> with the specified detail message.
    *
    * @param mesgID - message identifier.
    */
    public PermissionTypeNotFoundException(String mesgID)
    {
        super(mesgID,"PermissionTypeNotFoundException");
    }

    /**
    * Constructs a <code>PermissionTypeNotFoundException</code> with the specified detail message
    *  and object type.
    *
    * @param mesgID - message identifier.
    * @param objectType - the object type where the error occurred.
    */
    public PermissionTypeNotFoundException(String mesgID, String objectType)
    {
        super(mesgID,"Permission Type");
		 _objectType = objectType;
    }
   
   public PermissionTypeNotFoundException(String mesgID, String objectType, String value){
        super(mesgID,"PermissionTypeNotFoundException", value);
   }

}
