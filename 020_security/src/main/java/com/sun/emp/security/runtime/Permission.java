package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

import static com.sun.emp.security.utilities.SecurityLog.trc;

/**
 * This class represents the permissions associated with a target
 * and Resource combination.
 * <p><b>INTERNAL USE ONLY</b> No one should directly subclass this class.
 * <p>This class is intend to grant access rights to users.
 * <pre><trc>com.sun.emp.security</trc></pre>
 */
public class Permission {

  /**
   * Read Permission
   */
  public static final String ReadPerm = "read";
  /**
   * Write Permission
   */
  public static final String WritePerm = "write";
  /**
   * Execute Permission
   */
  public static final String ExecutePerm = "execute";
  /**
   * Manage Permission
   */
  public static final String ManagePerm = "manage";

  /**
   * Holds the array passed to the constructor, not a copy. getRights returns that same array, so a
   * caller's changes to it change this Permission.
   */
  private String[] _rights=null;  // List of assigned rights


  SecurityObjectManager _som;
  /**
   * Create a Permission from the passed rights array
   * @param rightsArray names of the permission types
   * @throws com.sun.emp.security.RBACSecurityException
   */
  public Permission(String [] rightsArray) 
     throws RBACSecurityException 
  {

      if(trc.isLogging) trc.entry(10, "Permission", "Constructor", rightsArray);

      _som = SecurityObjectManager.getHandle();

      // rightsArray must not be null. An empty array performs no lookups and gives a Permission
      // with no rights.
      for (int i=0 ; i < rightsArray.length ; i++) {
          try {
              // The lookup only checks that the right names an existing PermissionType. An unknown
              // name fails the whole construction.
              PermissionType pt = (PermissionType)_som.get("PermissionType", rightsArray[i]);
          }
          catch (PermissionTypeNotFoundException ptnfe) {
              // Rethrown with the constructor context and the name of the failing right.
              throw new PermissionTypeNotFoundException("In Permission " +
                  "constructor ", "Permission Type", rightsArray[i]);
          }
          catch (Exception e) {
              if(trc.isLogging) trc.exception(7, "Permission", "constructor", e);
              // Any other failure is wrapped as fatal and logged first.
              throw new RBACSecurityException("Unexpected exception: " + e,
                                              "SecSvc_FATAL");
          }
      }
      // Assigned only after every name has passed, so a half-checked array is never stored.
      _rights = rightsArray;

      if(trc.isLogging) trc.exit(6, this, "Constructor", rightsArray);

  }

  /**
   * Retrive Permission Rights 
   */
  public String[] getRights() {
      if(trc.isLogging) trc.text(9, this, "getRights", "returning: " + _rights);
      return _rights;
  }

  protected void finalize() {
      if(trc.isLogging) trc.text(9, this, "finalize", this.toString());
  }

}
