/*
 * Loads one permission type from the security repository. The constructor confirms through the
 * database adapter that the name exists, checks through AccessController that the caller may read
 * it, and then stores the name together with the description read from the adapter. It begins its
 * own transaction only when none is active, and it commits or rolls back only that one. An outer
 * transaction is left for its owner. After construction the object just returns the cached name
 * and description.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.PermissionTypePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

public class PermissionType {

    private String _value = null;
    private String _description = null;
    // the database adapter
    SecurityDBInterface _adapter = null;
    // this will be used if an external transaction is used
    boolean _adapter_tx_already_active = false;

    SecurityObjectManager _som;

    /**
     * Creates a PermissionType object for the existing PermissionType called name.
     *
     * @param name The name of the PermissionType instance to create.
     *
     * @exception RBACSecurityException Throws PermissionTypeNotFoundException
     * if no PermissionType called name exists in the SecurityDB.
     */
    PermissionType(String name) throws RBACSecurityException {

        if (SecurityLog.trc.isLogging)
           SecurityLog.trc.entry(5L, this, "Constructor");

        _som = SecurityObjectManager.getHandle();
        _adapter = _som.getAdapter();

        // Without an adapter nothing can be checked. No transaction has been started yet, so there
        // is nothing to roll back.
        if (_adapter == null) {

           throw new RBACSecurityException("Couldn't access security repository for PermissionType " + name);
        }

           // Recorded once, so that every exit below knows whether this constructor owns the
           // transaction it has to end.
           _adapter_tx_already_active = (_adapter.isTxActive());

        // start a transaction
        if (_adapter_tx_already_active == false) {
            _adapter.beginTransaction();
        }

        boolean exists = false;
        // checked is set only after permissionTypeExists returns. The finally block therefore
        // rolls back an owned transaction only when that call threw; a normal return continues
        // with the transaction still open.
        boolean checked = false;
        try {
            exists = _adapter.permissionTypeExists(name);
            checked = true;
        } finally {
            if (!checked && _adapter_tx_already_active == false) {
                _adapter.rollbackTransaction(true);
            }
        }

        if (!exists) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(10L, this, "Constructor",
                                     "PermissionType does not exist! Could not create object for " + name);

            // Each failing exit from here on rolls back an owned transaction before throwing, so
            // none is left open by this constructor.
            if (_adapter_tx_already_active == false) {
                _adapter.rollbackTransaction(true);
            }
           throw new PermissionTypeNotFoundException(name);
        }

        try {
            // The read right is checked against this type's name. An AccessControlException
            // becomes an RBACSecurityException, and any other failure is treated as fatal.
            AccessController.checkPermission(new PermissionTypePermission(name, "read"));
        } catch (AccessControlException ex) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(8L, this, "Constructor", ex.toString());

            if (_adapter_tx_already_active == false) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException("No permission to instantiate PermissionType " + name);

        } catch (Exception ex) {

            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", ex);
                SecurityLog.trc.exception(7L, this, "Constructor", ex);
            }

            if (_adapter_tx_already_active == false) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred " + ex);
        }

        // The name is kept only after both the existence check and the permission check have
        // passed.
        _value = name;

        // keep this as a String for quick access
        try {
            // The description is read once, inside the same transaction, and cached.
            // getDescription then makes no repository call.
            _description = _adapter.getPermissionTypeDescription(name);

        } catch (Exception ex) {
            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", ex);
                SecurityLog.trc.exception(7L, this, "Constructor", ex);
            }

            if (_adapter_tx_already_active == false) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred " + ex);
        }

        // finish transaction
        if (_adapter_tx_already_active == false) {
            // Only a transaction this constructor began is committed here. An outer one stays open
            // for its owner.
            _adapter.commitTransaction(true);
        }

        if (SecurityLog.trc.isLogging)
           SecurityLog.trc.exit(6L, this, "Constructor", "permission type " + _value + " created");
    }

    /**
     * Returns the name of this currently activated PermissionType instance.
     *
     * @return The name of the PermissionType.
     */
    public String getName() {

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getName");

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "getName", _value);

    return _value;
    }

    /**
     * Returns the description of the PermissionType instance.
     *
     * @return The description of the PermissionType.
     */
    public final String getDescription() {

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getDescription");

        // Unlike getName, this also logs the name and description as message SecSvc_001 when
        // message logging is on.
        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getDescription", "SecSvc_001", _value + ": " +_description);

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getDescription", _value + ": " + _description);

        return _description;
    }

    /**
     * finalize method.
     */
    public void finalize() {

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "finalizing " + _value);

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "finalizing " + _value);

    }
}
