package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.SecurityLog;

public class Permission {
    public static final String ReadPerm = "read";
    public static final String WritePerm = "write";
    public static final String ExecutePerm = "execute";
    public static final String ManagePerm = "manage";

    private String[] _rights = null;

    // cache a pointer to the security object manager
    SecurityObjectManager _som;

    /**
     * Creates a new permission using a set of string names of PermissionTypes.
     *
     * @param rights A list of names of PermissionTypes.
     *
     * @exception RBACSecurityException throws PermissionTypeNotFoundException when any name is not known.
     */
    public Permission(String[] rights) throws RBACSecurityException {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(10L, "Permission", "Constructor", rights);

        _som = SecurityObjectManager.getHandle();
        // make sure all the PermissionTypes exist
        for (int i = 0; i < rights.length; i++) {

            try {
                PermissionType permType= (PermissionType) _som.get("PermissionType", rights[i]);
            } catch (PermissionTypeNotFoundException pTypeNot) {
                throw new PermissionTypeNotFoundException("In Permission constructor ", "Permission Type", rights[i]);
            } catch (Exception ex) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, "Permission", "constructor", ex);
                }
                throw new RBACSecurityException("Unexpected exception: " + ex, "SecSvc_FATAL");
            }

        }

        // now save the rights that validate
        _rights = rights;

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "Constructor", rights);
    }

    /**
     * Returns the rights associated with this permission.
     *
     * @return A list of string names of PermissionTypes.
     */
    public String[] getRights() {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(9L, this, "getRights", "returning: " + _rights);

        return _rights;
    }

    /**
     * finalize method for Permission.
     *
     */
    public void finalize() {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(9L, this, "finalize", toString());
    }
}
