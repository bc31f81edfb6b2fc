package com.sun.emp.security.runtime;

import com.sun.emp.security.utilities.SecurityLog;

import java.util.Hashtable;

/**
 * Encapsulates the public credential of a Principal. Includes the granted
 * permissions.
 */
public class PublicCredential {

    /**
     * Hash table containing the permissions granted to the Principal associated with this
     * Credential.
     */
    private Hashtable grantedPermissions;

    /**
     * Creates a new PublicCredential object.
     *
     * @param permissions Hash table containing all permissions granted to the Principal
     * associated with this PublicCredential.
     */
    public PublicCredential(Hashtable permissions)
    {
        // The table is kept by reference, not copied, so later changes the caller makes to it show
        // up in getPermissions(). A null table is stored as null.
        grantedPermissions = permissions;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor", permissions);
        }
    }  // end PublicCredential(Hashtable)


    /**
     * Returns this PublicCredential object's granted permissions.
     *
     * @return Hashtable containing all permissions granted to this PublicCredential's
     * Principal.
     */
    public Hashtable getPermissions()
    {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissions", grantedPermissions);
        }
        // Returns the same table the constructor received, so a caller that modifies it changes
        // this credential's permissions.
        return grantedPermissions;
    }  // end getPermissions()
}
