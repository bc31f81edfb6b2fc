/*
 * Permission collection that UserDefinedPermission creates; it inherits all behavior from
 * BasePermissionCollection.
 */
package com.sun.emp.security;

public class UserDefinedPermissionCollection extends BasePermissionCollection {
  
  public UserDefinedPermissionCollection() {
    super();
  }
}
