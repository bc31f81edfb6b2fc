package com.sun.emp.security.runtime;

import com.sun.emp.security.PermissionTypePermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;

import static com.sun.emp.security.utilities.SecurityLog.msg;
import static com.sun.emp.security.utilities.SecurityLog.trc;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * Class designed to manage the PermissionType Entity.
 * PermissionType Represents the action that a <i>Principal</i> or    
 * <i>Security Group</i> is allowed on a 
 * <i>Securable Item</i> that is (associated 
 * with a <i>Target</i>. Permission Types are:
 * <ul>
 * <li>read</li>
 * <li>write</li>
 * <li>execute</li>
 * <li>manage</li>
 *</ul>
 * Each PermissionType is uniquely identified
 * by its <b>Name</b>.
 *<p><b>INTERNAL USE ONLY</b> No one should directly subclass this class.
 * <p>This class is used to retrieve previously added PermissionType in the
 * Security Database. It provides access to the Name and Description
 * of the PermissionType Entity. The PermissionType you are trying to retrieve 
 * must exist in order for this class to successfully be created.
 * <pre>
 * <trc>com.sun.emp.security</trc>
 * <msg>com.sun.emp.security</msg>
 * </pre>
*/

public class PermissionType {

  private String _value;
  private String _description;
  SecurityDBInterface _adapter = null;
  boolean _adapter_tx_already_active = false;

  SecurityObjectManager _som;

  /**
   * Instantiate a Permission Type Entity with the
   * passed <b>name</b>.
   * The <b>name</b> is the value that identifies
   * a single PermissionType.
   * @param name the permission type name
   * @exception com.sun.emp.security.RBACSecurityException
   */
  PermissionType(String name) 
    throws RBACSecurityException 
  {
      if(trc.isLogging) trc.entry(5, this, "Constructor");

      _som = SecurityObjectManager.getHandle();

      // All reads below go through this repository adapter. Without it the PermissionType cannot
      // be built.
      _adapter = _som.getAdapter();
      if (_adapter == null) {
          throw new RBACSecurityException(
              "Couldn't access security repository for PermissionType " +
              name);
      }

      // When a transaction is already active, this constructor joins it and never commits or rolls
      // it back. Otherwise it owns the transaction. Every exit must then roll back on failure or
      // commit on success, as each throw below does.
      _adapter_tx_already_active = _adapter.isTxActive();
      if (!_adapter_tx_already_active) {
          _adapter.beginTransaction();
      }

      // 
      // Throw exception if PermissionType is not present in database.
      //
      boolean exists = false;
      boolean existsChecked = false;
      try {
          exists = _adapter.permissionTypeExists(name);
          existsChecked = true;
      } finally {
          if (!existsChecked && !_adapter_tx_already_active) {
              _adapter.rollbackTransaction(true);
          }
      }
      if(!exists) {
          if(trc.isLogging) trc.text(10, this, "Constructor", 
                        "PermissionType does not exist! Could not create " +
                        "object for " + name);
          // Rolls back before throwing so an owned transaction is not left open.
          if (!_adapter_tx_already_active) {
              _adapter.rollbackTransaction(true);
          }
          throw new PermissionTypeNotFoundException(name);
      }

      //
      // Perform access controll on PermissionType.
      // If client does not have appropriate rights, 
      // exception will be thrown.
      //
      try {
          // The caller's access-control context must hold read permission on this type name. The
          // check runs only after the type is known to exist, so a missing type reports not-found
          // rather than a permission failure.
          AccessController.checkPermission(new PermissionTypePermission(name, "read"));
      }
      catch (AccessControlException e) {
          if(trc.isLogging) trc.text(8, this, "Constructor", e.toString());
          if (!_adapter_tx_already_active) {
              _adapter.rollbackTransaction(true);
          }
          // The AccessControlException is reported as an RBACSecurityException naming the type.
          throw new RBACSecurityException(
                    "No permission to instantiate PermissionType " + name);
      }
      catch (Exception e) {
          if(trc.isLogging) new NestedException(
              "SecSvc_FATAL: Unexpected Exception Occurred " , e);
          if(trc.isLogging) trc.exception(7, this, "Constructor", e);
          if (!_adapter_tx_already_active) {
              _adapter.rollbackTransaction(true);
          }
          throw new RBACSecurityException("SecSvc_FATAL: " + 
              "Unexpected Exception Occurred " + e);
      }

      // Set only after the existence and permission checks pass.
      _value=name;

      //
      // Retrieve description from database. 
      //
      try {
          // The description is read inside the same transaction as the existence check.
          _description = _adapter.getPermissionTypeDescription(name);
      } catch (Exception ex) {
          if(trc.isLogging) new NestedException(
              "SecSvc_FATAL: Unexpected Exception Occurred " , ex);
          if(trc.isLogging) trc.exception(7, this, "Constructor", ex);
          if (!_adapter_tx_already_active) {
              _adapter.rollbackTransaction(true);
          }
          throw new RBACSecurityException("SecSvc_FATAL: " + 
              "Unexpected Exception Occurred " + ex);
      }

      // Committed only when this constructor began the transaction. A caller's transaction is left
      // for the caller to finish.
      if (!_adapter_tx_already_active) {
          _adapter.commitTransaction(true);
      }

      if(trc.isLogging) trc.exit(6, this, "Constructor", "permission type " + _value + 
                                 " created");
  }


  /**
   * Return name (unique key) for Permission Type.
   * @return String
   */
  public String getName() {
      if(trc.isLogging) trc.entry(5, this, "getName");
      if(trc.isLogging) trc.exit(6, this, "getName", _value);
      // The name is fixed at construction and is the unique key for the type.
      return _value;
  }

  /**
   * Retrieve the description of the <i>Permission Type</i>.
   * @return String description
   */
  public final String getDescription() {
      if(trc.isLogging) trc.entry(5, this, "getDescription");
      if(msg.isLogging) msg.message(1, this, "getDescription", "SecSvc_001",
                                    _value + ": " + _description);
      if(trc.isLogging) trc.exit(6, this, "getDescription", _value + ": " + _description);
      return _description;
  }

  
  protected void finalize() {
      if(trc.isLogging) trc.entry(5, this, "finalizing " + _value);
      if(trc.isLogging) trc.exit(6, this, "finalizing " + _value);
  }

}
