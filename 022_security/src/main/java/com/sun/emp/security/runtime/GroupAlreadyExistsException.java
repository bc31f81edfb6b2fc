package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 *
 * This exception is thrown when a group already exists while trying to create it
 *
 */

public class GroupAlreadyExistsException extends RBACSecurityException
{
    
/**
 *
 * Default constructor
 *
 */
    public GroupAlreadyExistsException()
    {
        // The default form uses a fixed placeholder message. The second argument is always this
        // class's name.
        super
        (
            "Unknown GroupAlreadyExistsException",
            
            "GroupAlreadyExistsException"
        );
    }
    
/**
 *
 * Message Constructor
 *
 * @param msg Exception Message
 *
 */
    public GroupAlreadyExistsException(String msg)
    {
        super(msg, "GroupAlreadyExistsException");
    }
    
/**
 *
 * Message Constructor
 *
 * @param msg Exception Message
 * @param ot   Object Type
 *
 */
    public GroupAlreadyExistsException(String msg, String ot)
    {
        super(msg, "GroupAlreadyExistsException");
        // Keeps the given object type in the inherited _objectType field. The type tag stays this
        // class's name.
        _objectType = ot;
    }
}
