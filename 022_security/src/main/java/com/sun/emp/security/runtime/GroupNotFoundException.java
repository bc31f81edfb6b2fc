package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 *
 * This exception is thrown when a group cannot be found
 *
 */

public class GroupNotFoundException extends RBACSecurityException
{

/**
 *
 * Default constructor
 *
 */
    public GroupNotFoundException()
    {
        super
        (
            "Unknown GroupNotFoundException",
            "GroupNotFoundException"
        );
    }
    
/**
 *
 * Message Constructor
 *
 * @param msg Exception Message
 *
 */
    public GroupNotFoundException(String msg)
    {
        // Group's constructor throws this with the missing group's name as the message.
        super(msg, "GroupNotFoundException");
    }
    
/**
 *
 * Message Constructor
 *
 * @param msg Exception Message
 * @param ot   Object Type
 *
 */
    public GroupNotFoundException(String msg, String ot)
    {
        super(msg, "GroupNotFoundException");
        // Stores the object type in the inherited _objectType field, separate from the fixed type
        // tag.
        _objectType = ot;
    }
}
