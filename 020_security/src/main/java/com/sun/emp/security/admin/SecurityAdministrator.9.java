package com.sun.emp.security.admin;

import com.sun.emp.security.ApplicationRulePermission;
import com.sun.emp.security.CalendarRulePermission;
import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PermissionTypePermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourceDomainPermission;
import com.sun.emp.security.RolePermission;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.CalendarRule;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.Group;
import com.sun.emp.security.runtime.GroupNotFoundException;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * <p>
 * This is the administrative API used by RBAC administrators to
 * perform RBAC operations, such as granting and revoking the permissions
 * of <a href="../../../../../com/sun/emp/security/runtime/Group.html">Groups</a> and
 * <a href="../../../../../com/sun/emp/security/runtime/Role.html">Roles</a> on
 * <a href="../../../../../com/sun/emp/security/runtime/ResourceDomain.html">ResourceDomains</a>.
 * <p>
 * The API reaches the RBAC repository via an adapter to the configured SecurityDB.
 */ 

public final class SecurityAdministrator {

    /**
     * This is static, so one flag gates every instance. Each public method checks it before any
     * repository or cache access and throws "SecSvc_FATAL" when it is false.
     */
    private	static boolean		initialized = false; 

  /**
   * This is a handle to the database object responsible 
   * for RBAC data repository functionality.
   */ 
    private SecurityDBInterface		m_sdbAdapter = null;
    /**
     * The administrator name is recorded as the actor in trace and transaction log entries.
     */
    private String			_adminName;
    /**
     * This is the object cache that entries are fetched from and removed from by a type string
     * ("Role", "ResourceDomain") and a name after permission changes.
     */
    private SecurityObjectManager	_som;

  /************************************************************
   *
   * removeGroupPermissions method
   * 
   * public void removeGroupPermissions(Group group,GrantedPermissions permissionsToRemove) throws RBACSecurityException;
   *
   * Removes the permissions of the group on the resource domain of the given permissions.
   *
   * @param group Group
   * @param permissionsToRemove GrantedPermissions
   *
   * @return Nothing
   * @exception com.sun.emp.security.RBACSecurityException throws when there's an unexcptected 
   * exception occurred while running the method.  
   * @exception  com.sun.emp.security.SecurityRepositoryException 
   * - a subclass of RBACSecurityException. Rethrown when the repository reports an error.
   * @exception com.sun.emp.security.runtime.ResourceDomainNotFoundException - Thrown if the resource domain is not found.
   * @exception com.sun.emp.security.runtime.GroupNotFoundException  - Thrown if the group is not found.
   * @exception com.sun.emp.security.runtime.AccessDeniedException - Thrown if the current user does not have write permission on the group and ResourceDomain.
   */

    public void removeGroupPermissions(Group group,GrantedPermissions permissionsToRemove)
         throws RBACSecurityException {
        // A null group or permissionsToRemove fails here with a NullPointerException, before the
        // initialization check and before any logging.
        String rd = permissionsToRemove.getResourceDomain().getName();
        String groupName = group.getName();
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,this,"removePrincipalPermissions",_adminName,
                                  "Group="+groupName+" Permissions to remove="
                                  + "\""+permissionsToRemove.getPermissions().getRights()
                                  + "\" ResourceDomain="+rd);
        }
        // When not initialized, the method fails before any permission check, so the caller gets
        // RBACSecurityException rather than AccessDeniedException.
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(6L,this,"removeGroupPermissions",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
        }
        // Both write checks run against the caller's access control context before the repository
        // is touched, so a denied caller changes nothing. The first failed check stops the method.
        try {
            AccessController.checkPermission(new GroupPermission(groupName,"write"));
            AccessController.checkPermission(new ResourceDomainPermission(rd,"write"));
        }
        catch (AccessControlException ace) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(8L,this,"removeGroupPermissions",ace.toString());
        }
        // This is thrown from inside a catch clause, so the catch (Exception) below does not
        // rewrap it.
        throw new AccessDeniedException("No permission to remove GroupPermissions for " + groupName
        + " to ResourceDomain " + rd);
      }
      catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L,this,"removeGroupPermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"removeGroupPermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }

        try {
            // Only the principal type, the principal name and the domain name reach the
            // repository. The rights in permissionsToRemove are used only in the log lines below.
            m_sdbAdapter.removePermissions('G',groupName,rd);
        } catch (ObjectNotFoundException onfe) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(8L,this,"removeGroupPermissions",onfe.toString());
                }
            // Any object type other than "ResourceDomain" is reported as a missing group.
            if (onfe.getObjectType().equals("ResourceDomain")) { 
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(10L,this,"removeGroupPermissions",
				 "Resource Domain "+ rd + "does not exist!"); 
		}           
                throw new ResourceDomainNotFoundException(rd);
            }
            else {
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(10L,this,"removeGroupPermissions",
				 "Group "+ groupName + "does not exist!"); 
		} 
                throw new GroupNotFoundException(groupName); 
            }
        }
        catch (SecurityRepositoryException sre) {
            // Repository errors are logged under "SecSvc_300" and rethrown unchanged, so callers
            // can tell them apart from the generic "SecSvc_FATAL" wrap.
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"removeGroupPermissions",
                "SecSvc_300",sre.toString());
            }
            throw sre;
        }
        catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L,this,"removeGroupPermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"removeGroupPermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }

        // The transaction log entry is written only after the repository call returned normally,
        // because every failure path above throws.
        if (SecurityLog.txl.isLogging) {
            String rightsStr[] = permissionsToRemove.getPermissions().getRights();
            String txRightsStr = concatRightsString(rightsStr);
            SecurityLog.txl.message(2L,this,"removeGroupPermissions","SecSvc_131",new
                String[] {txRightsStr,rd,groupName,_adminName});
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,this,"removeGroupPermissions", new String [] {
               permissionsToRemove.getPermissions().getRights().toString(),rd,groupName,_adminName});
        }

        return;

    }

  /************************************************************
   *
   * addRolePermissions method
   * 
   * public void addRolePermissions(Role role,
   *                                GrantedPermissions granted,
   *                                CalendarRule rule,
   *                                String applicationRuleName)
   *    throws RBACSecurityException
   * 
   * @param role Role object
   * @param granted GrantedPermissions object
   * @param rule CalendarRule object, may be null
   * @param applicationRuleName application rule name, may be null
   * @return Nothing
   * @exception com.sun.emp.security.SecurityRepositoryException               - Rethrown when the repository reports an error.
   * @exception com.sun.emp.security.RBACSecurityException                     - Thrown if an unexpected exception occurs and prevents the method from running correctly
   * @exception com.sun.emp.security.runtime.RoleNotFoundException             - Thrown if the specified role is not found.
   * @exception com.sun.emp.security.runtime.ResourceDomainNotFoundException   - Thrown if the specified resource domain is not found.
   * @exception com.sun.emp.security.runtime.AccessDeniedException             - Thrown if the current user lacks write permission on the role and ResourceDomain or read permission on the rules.
   **************************************************************/

    public void addRolePermissions(Role role,
                                      GrantedPermissions granted,
                                      CalendarRule rule,
				      String applicationRuleName)
         throws RBACSecurityException {
        // A null role or granted fails here with a NullPointerException, before the initialization
        // check.
        String rd = granted.getResourceDomain().getName();
        String r = role.getName();
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,this,"addRolePermissions",_adminName,
                                  "Role="+r+" Permissions to add="
                                  + "\""+granted.getPermissions().getRights()+ "\""
                                  + " ResourceDomain="+rd);
        }
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(6L,this,"addRolePermissions",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
       }
        // The role and domain must both be writable. The calendar and application rules are
        // checked for read only when they are supplied, and a null rule is passed to the
        // repository as a null name.
        try {
            AccessController.checkPermission(new RolePermission(r,"write"));
            AccessController.checkPermission(new ResourceDomainPermission(rd,"write"));
            if (rule != null) {
                AccessController.checkPermission(new CalendarRulePermission(rule.getName(),"read"));
            }
            if (applicationRuleName != null) {
                AccessController.checkPermission(new ApplicationRulePermission(applicationRuleName,"read"));
            }
        }
        catch (AccessControlException ace) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(8L,this,"addRolePermissions",ace.toString());
        }
	throw new AccessDeniedException("No permission to add RolePermissions for " + r
        + " to ResourceDomain " + rd);
      }
      catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L,this,"addRolePermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"addRolePermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }        
        // The rights are read once before the write and reused for the transaction log and the
        // exit trace.
        String [] actions = granted.getPermissions().getRights();
        try {
            // 'R' is the type code passed for roles, as 'G' is for groups in
            // removeGroupPermissions.
            m_sdbAdapter.setPermissions('R',r,rd,actions,
                                        rule == null ? null : rule.getName(),applicationRuleName);
            rule = null;
        } catch (ObjectNotFoundException onfe) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(8L,this,"addRolePermissions",onfe.toString());
                }
            // Any object type other than "ResourceDomain" is reported as a missing role.
            if (onfe.getObjectType().equals("ResourceDomain")) { 
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(10L,this,"addRolePermissions",
				 "Resource Domain "+ rd + "does not exist!"); 
		}           
                throw new ResourceDomainNotFoundException(rd);
            }
            else {
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(10L,this,"addRolePermissions",
				 "Role "+ r + "does not exist!"); 
		} 
                throw new RoleNotFoundException(r); 
            }
        }
        catch (SecurityRepositoryException sre) {
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"addRolePermissions",
                                        "SecSvc_300",sre.toString());
            }
            throw sre;
        }
        catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L,this,"addRolePermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"addRolePermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }
        // The cached Role and ResourceDomain are dropped from _som only after the repository write
        // has succeeded, since every failure above throws first. A failure while disassociating is
        // only traced, so the repository change stands and both remove calls below still run.
        try { 
            // The cast and the get sit inside the try, so a missing entry or an object of another
            // type ends in the catch (Exception) below instead of escaping to the caller.
            ResourceDomain r1 = (ResourceDomain)_som.get("ResourceDomain",rd);
            role.disassociate(false);
            r1.disassociate(false); 
        } catch (com.sun.emp.security.RBACSecurityException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(9L,this,"remove",new String("ERROR - "+ e.toString())); 
            }
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(9L,this,"remove",new String("ERROR - "+ e.toString())); 
            }
        }
      _som.remove("Role",r);
      _som.remove("ResourceDomain",rd);
      // This is reached only after a successful write. Cache clean-up failures do not prevent this
      // entry.
      if (SecurityLog.txl.isLogging) {
            String txRightsStr = concatRightsString(actions);
            SecurityLog.txl.message(2L,this,"addRolePermissions","SecSvc_130",new
                String[] {txRightsStr,rd,r,_adminName});
      }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,this,"addRolePermissions",new String [] {
               actions.toString(),rd,r,_adminName});
        }

        return;
    }


  /************************************************************
   *
   * removeRolePermissions method
   * 
   * public void removeRolePermissions(Role role,GrantedPermissions permissionsToRemove)
   *     throws RBACSecurityException {
   *
   * @param role The <a href="../../../../../com/sun/emp/security/runtime/Role.html">Role</a> Object for which permissions are to be revoked.
   * @param permissionsToRemove The set of <a href="../../../../../com/sun/emp/security/runtime/GrantedPermissions.html">GrantedPermissions</a> to 
   * be revoked from the specified Role.
   * @return Nothing.
   * @exception  com.sun.emp.security.SecurityRepositoryException 
   * - a subclass of RBACSecurityException. Rethrown when the repository reports an error.
   * @exception com.sun.emp.security.runtime.ResourceDomainNotFoundException - Thrown if the resource domain is not found.
   * @exception com.sun.emp.security.runtime.RoleNotFoundException - Thrown if the role is not found.
   * @exception com.sun.emp.security.runtime.AccessDeniedException - Thrown if the current user does not have write permission on the role and ResourceDomain.
   **************************************************************/

    public void removeRolePermissions(Role role,GrantedPermissions permissionsToRemove)
         throws RBACSecurityException {
        // A null role or permissionsToRemove fails here with a NullPointerException, before the
        // initialization check.
        String rd = permissionsToRemove.getResourceDomain().getName();
        String r = role.getName();
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,this,"removePrincipalPermissions",_adminName,
                                  "Role="+r+" Permissions to remove="
                                  + "\""+permissionsToRemove.getPermissions().getRights() + "\""
                                  + " ResourceDomain="+rd);
        }
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(6L,this,"removeRolePermissions",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
        }
        try {
            AccessController.checkPermission(new RolePermission(r,"write"));
            AccessController.checkPermission(new ResourceDomainPermission(rd,"write"));
        }
        catch (AccessControlException ace) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(8L,this,"removeRolePermissions",ace.toString());
        }
        throw new AccessDeniedException("No permission to remove RolePermissions for " + r
        + " to ResourceDomain " + rd); 
      }
      catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L,this,"removeRolePermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"removeRolePermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }
        try {
            m_sdbAdapter.removePermissions('R',r,rd);
        } catch (ObjectNotFoundException onfe) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(8L,this,"removeRolePermissions",onfe.toString());
                }
            // Any object type other than "ResourceDomain" is reported as a missing role.
            if (onfe.getObjectType().equals("ResourceDomain")) { 
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(10L,this,"removeRolePermissions",
				 "Resource Domain "+ rd + "does not exist!"); 
		}           
                throw new ResourceDomainNotFoundException(rd);
            }
            else {
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(10L,this,"removeRolePermissions",
				 "Role "+ r + "does not exist!"); 
		} 
                throw new RoleNotFoundException(r); 
            }
        }
        catch (SecurityRepositoryException sre) {
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"removeRolePermissions",
                                        "SecSvc_300",sre.toString());
            }
            throw sre;
      }
        catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L,this,"removeRolePermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"removeRolePermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
        }
       // The domain and the role are disassociated in separate try blocks, so a failure on one
       // never skips clearing the other from _som.
       try { 
            ResourceDomain r1 = (ResourceDomain)_som.get("ResourceDomain",rd);
            r1.disassociate(false); 
        } catch (com.sun.emp.security.RBACSecurityException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(9L,this,"remove",new String("ERROR - "+ e.toString())); 
            }
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(9L,this,"remove",new String("ERROR - "+ e.toString())); 
            }
      }
      _som.remove("ResourceDomain",rd);
      try {
            role.disassociate(false);
        } catch (com.sun.emp.security.RBACSecurityException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(9L,this,"remove",new String("ERROR - "+ e.toString())); 
            }
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(9L,this,"remove",new String("ERROR - "+ e.toString())); 
            }
      }
      _som.remove("Role",r);
        // This is reached only after a successful repository removal, whatever happened during
        // cache clean-up.
        if (SecurityLog.txl.isLogging) {
            String rightsStr[] = permissionsToRemove.getPermissions().getRights();
            String txRightsStr = concatRightsString(rightsStr);
            SecurityLog.txl.message(2L,this,"removeRolePermissions","SecSvc_131",new String[] {
               txRightsStr,rd,r,_adminName});
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,this,"removeRolePermissions", new String [] {
              permissionsToRemove.getPermissions().getRights().toString(),rd,r,_adminName});
        }


    }

  /************************************************************
   *
   * getAllPermissionTypeNames method
   *
   * Gets the names of all permission types that the current user
   * has read permission on.
   *
   * @exception com.sun.emp.security.RBACSecurityException Thrown if an unexpected 
   * exception occurs that prevents the method from running correctly.
   * @return An array of the readable PermissionType names, or null if there are none.
   **************************************************************/

    public String[] getAllPermissionTypeNames() throws RBACSecurityException {
        String[] permTypeArray = null;
        String permTypeArrayCopy[];
        int j = 0;
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,this,"getAllPermissionTypeNames",_adminName);
        }
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(6L,this,"getAllPermissionTypeNames",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
	  }
	  try { 
         	permTypeArray = m_sdbAdapter.getAllPermissionTypeNames();
	   }catch
	   (SecurityRepositoryException sre) {
                if (SecurityLog.msg.isLogging) {
                    SecurityLog.msg.message(4L,this,"getAllPermissionTypeNames",
                                            "SecSvc_300",sre.toString());
                }
                throw sre;
	   }
	   catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L,this,"getAllPermissionTypeNames",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"getAllPermissionTypeNames","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
	      }
	  // A null answer from the repository is passed straight back as null, without any permission
	  // filtering.
	  if (permTypeArray == null) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L,this,"getAllPermissionTypeNames: "+_adminName,
                                    "NULL");
            }
            return permTypeArray;
       }
        permTypeArrayCopy = new String[permTypeArray.length];
	 // This keeps only the names the caller may read, in repository order, and j counts them. For
	 // example, with ["A","B","C"] and read denied on "B", the copy holds "A","C" and j is 2.
	 for(int i = 0; i < permTypeArray.length; i++) {
		try {
            		AccessController.checkPermission(new PermissionTypePermission(permTypeArray[i],"read"));
        	    } 
        	catch (AccessControlException ace) {
            	if (SecurityLog.trc.isLogging){
                	SecurityLog.trc.text(8L,this,"getAllPermissionTypeNames",ace.toString());
        	}
        	// A denied name is skipped silently. It is not an error for the whole call.
        	continue;
      		}
      		catch(Exception e) {
            		if (SecurityLog.trc.isLogging){
                		SecurityLog.trc.exception(7L,this,"getAllPermissionTypeNames",e); 
	    		}         
            		if (SecurityLog.msg.isLogging) {
                	SecurityLog.msg.message(4L,this,"getAllPermissionTypeNames","SecSvc_FATAL",e.toString());
            		}
            		throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
            		}
			// The returned array holds new String objects, not the references the repository
			// returned.
			String tempPermTypeStr = new String(permTypeArray[i]);
			permTypeArrayCopy[j++] = tempPermTypeStr;
	 	  
	   }
	 // The result is trimmed to exactly j entries. When nothing is readable, including a
	 // zero-length array from the repository, null is returned rather than an empty array.
	 if(j > 0) {
        	permTypeArray = new String[j];
          	for (int k = 0; k < j; k++) {
              	permTypeArray[k] = permTypeArrayCopy[k];
          		}
	  }
	  else {
         	permTypeArray = null;
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,this,"getAllPermissionTypeNames: "+_adminName,
                                 j );
        }
        return permTypeArray;

    }
  /************************************************************
   *
   * findPermissionTypes method
   * 
   * Given a query string and a count, gets the names of the matching
   * permission types that the current user has read permission on.
   *
   * @param query The search string passed to the repository.
   * @param increment The count passed to the repository with the query.
   * @exception com.sun.emp.security.RBACSecurityException Thrown if an unexpected 
   * exception occurs that prevents the method from running correctly.
   * @return An array of the readable PermissionType names, or null if there are none.
   *
   **************************************************************/

    public String[] findPermissionTypes(String query,int increment) throws RBACSecurityException {
        String[] permTypeArray = null;
        String permTypeArrayCopy[];
        int j = 0;
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,this,"findPermissionTypes",_adminName);
        }
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(6L,this,"findPermissionTypes",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
	  }
	  // The query and increment are passed to the repository unchanged. The read filter below may
	  // return fewer names than the repository did.
	  try { 
         	permTypeArray = m_sdbAdapter.findPermissionTypes(query,increment);
	   }catch
	   (SecurityRepositoryException sre) {
                if (SecurityLog.msg.isLogging) {
                    SecurityLog.msg.message(4L,this,"findPermissionTypes",
                                            "SecSvc_300",sre.toString());
                }
                throw sre;
	   }
	   catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L,this,"findPermissionTypes",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(4L,this,"findPermissionTypes","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
	      }
	  if (permTypeArray == null) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L,this,"findPermissionTypes: "+_adminName,
                                    "NULL");
            }
            return permTypeArray;
       }
        permTypeArrayCopy = new String[permTypeArray.length];
	 // This is the same read filter as in getAllPermissionTypeNames: unreadable names are skipped,
	 // and j counts the ones kept.
	 for(int i = 0; i < permTypeArray.length; i++) {
		try {
            		AccessController.checkPermission(new PermissionTypePermission(permTypeArray[i],"read"));
        	    } 
        	catch (AccessControlException ace) {
            	if (SecurityLog.trc.isLogging){
                	SecurityLog.trc.text(8L,this,"findPermissionTypes",ace.toString());
        	}
        	continue;
      		}
      		catch(Exception e) {
            		if (SecurityLog.trc.isLogging){
                		SecurityLog.trc.exception(7L,this,"findPermissionTypes",e); 
	    		}         
            		if (SecurityLog.msg.isLogging) {
                		SecurityLog.msg.message(4L,this,"findPermissionTypes","SecSvc_FATAL",e.toString());
            		}
            		throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
            		}
			String tempPermTypeStr = new String(permTypeArray[i]);
			permTypeArrayCopy[j++] = tempPermTypeStr;
	 	  
	   }
	 // The result is trimmed to j entries, and null is returned when none survive the filter,
	 // including a zero-length repository result.
	 if(j > 0) {
        	permTypeArray = new String[j];
          	for (int k = 0; k < j; k++) {
              	permTypeArray[k] = permTypeArrayCopy[k];
          		}
	  }
	  else {
         	permTypeArray = null;
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,this,"findPermissionTypes: "+_adminName,
                                 j );
        }
        return permTypeArray;

    }

 }
