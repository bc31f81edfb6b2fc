package com.sun.emp.security;

import java.security.PermissionCollection;

public class UserDefinedPermission extends BasePermission {
  private String _restype;

  public UserDefinedPermission(String res_type, String name, String actions) {
    // The stored name is type, underscore, name: ("FILE", "report") gives "FILE_report". A name of
    // "*" gives "FILE_*", which implies every "FILE_" name.
    super(res_type + "_" + name, actions);
    _restype = res_type;
  }

  /*
   * return PermissionCollection: permission Collection for my new permission
   * @return: UserDefinedPermissionCollection
   */
  public PermissionCollection newPermissionCollection() {
    return new UserDefinedPermissionCollection();
  }
  
  /**
   * Returns a string describing this permission.
   * @return toString
   */
  public String toString() {
    // Shows the class, the combined name and the canonical action list.
    return new String((this.getClass() + " " + getName() + " " + getActions()));
  }
}
