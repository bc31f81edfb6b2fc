/*
 * Offers a manager interface for JDBC connections but keeps no state and ignores every argument:
 * validity checks answer false, connection requests yield null, and the remaining calls do
 * nothing.
 */
package com.sun.emp.security.adapters;

import com.sun.emp.security.RBACSecurityException;

import java.sql.Connection;

public class ConnectionManager {

  public static boolean isConnectionValid(String jdbcdriver,
                                          String url,
                                          String user,
                                          String password,
                                          String schema)
  throws RBACSecurityException {
    // Answers false for every input, so callers see each configuration as invalid.
    return false;
  }
    
  public Connection getConnection(String name, long timeout) {
 
      return null;
  }

  public Connection getConnection(String name) {

    return null;
  }
  
  public void freeConnection(String name, Connection con) {

  }

  public synchronized void release() {

  }
    
  public void addPool(String poolName, String user, String password) {

  }
}
