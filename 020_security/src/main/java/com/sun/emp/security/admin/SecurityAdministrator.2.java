package com.sun.emp.security.admin;
import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.Group;
import com.sun.emp.security.runtime.GroupNotFoundException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Date;

/**
 * Administrative operations on principals and groups in the security
 * repository. Each operation checks permissions, calls the security
 * database, and logs its outcome.
 */
public final class SecurityAdministrator {

    /**
     * Static, so one successful initialization opens every instance, and every public method
     * refuses to run while it is false.
     */
    private static boolean initialized=false;
    /**
     * Only ever written into trace, message and audit log entries here, never into a permission
     * check.
     */
    private String _adminName;
    private SecurityDBInterface m_sdbAdapter = null;
    private SecurityObjectManager _som;

    /**
     * Reset the password durations for the given user.
     * @param principal Represents the identifier of the user to reset.
     * @param minDuration The first password duration passed to the repository.
     * @param maxDuration The second password duration passed to the repository.
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    resetting the password durations.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to modify the user.
     */
    public void resetPasswordDuration(Principal principal,int minDuration,int maxDuration)
	throws RBACSecurityException
    {
	// Make sure that initialize was successful
	if(!initialized) {
	    // An exit trace is written with no matching entry trace, because the entry trace comes
	    // after this check.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,
				     this, "resetPasswordDuration",
				     "SecurityAdministrator not initialized properly");
	    throw new
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL");
	}

	// Every trace and log call is guarded by isLogging, so the string concatenation and array
	// building are skipped when that log is off.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
				  this, "resetPasswordDuration",_adminName);

	if(null == principal)
	    throw new PrincipalNotFoundException("resetPasswordDuration:Problem with input parameters, principal is null!!");
	// A null principal is reported as PrincipalNotFoundException before any permission check or
	// repository call is made.
	String principalName = principal.getName();

	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.text(8L,
				 this, "resetPasswordDuration",
				 "Principal = " + principalName);

	// The permission check comes first in the same try block, so a denied admin never reaches the
	// repository write and nothing is evicted or audited.
	try {
	    // Make sure we have permission to do this
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write"));

	    // Do the deed
	    m_sdbAdapter.setUserPasswordDuration(principalName, minDuration, maxDuration);
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"resetPasswordDuration",
				     accessEx.toString());
	    // Throwing from a catch clause leaves the method directly, so the later catch(Exception)
	    // of this same try never rewraps this exception.
	    throw new AccessDeniedException("No permission to reset password durations for " +
			  principalName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"resetPasswordDuration",
				     e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(2L,this,
					"resetPasswordDuration",
					"SecSvc_115",principalName,
					_adminName);
	    // The repository's not-found is turned into a PrincipalNotFoundException carrying only the
	    // name, so callers do not see the original cause.
	    throw new PrincipalNotFoundException(principalName);
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,
					this, "resetPasswordDuration",
					"SecSvc_300",repEx.toString());

	    // Rethrown unchanged so callers get the repository's own failure rather than the
	    // SecSvc_FATAL wrapper below.
	    throw repEx;
	}
	catch(Exception ex) {
	    // Anything not matched above, including runtime exceptions from the permission constructor
	    // or the adapter, ends up as an RBACSecurityException with code SecSvc_FATAL.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,
					  this, "resetPasswordDuration", ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,
					this, "resetPasswordDuration",
					"SecSvc_FATAL",ex.toString());
	    // Every catch clause throws, so the cache eviction and audit entry below run only after
	    // the repository write has succeeded.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}
	//
	// Remove the principal attributes from the cache
	//
	_som.remove("Principal",principalName);

	// audit log

	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(2L,this,
				    "resetPasswordDuration",
				    "SecSvc_101",
				    new String[]{principalName,_adminName,
						 String.valueOf(minDuration),
						 String.valueOf(maxDuration)});

	// The values follow the audit entry's order: principal, admin, minDuration, maxDuration.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,
				 this,
				 "resetPasswordDuration",
				 new String[]{principalName,_adminName,
					      String.valueOf(minDuration),
					      String.valueOf(maxDuration)});
    }

    /**
     * Reset the password expiration date for the given user. 
     * @param principal Represents the identifier of the user to reset. 
     * @param date Represents the new password expiration date.
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    resetting the password expiration date.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to modify the user.
     */
    public void resetPasswordExpirationDate(Principal principal,Date date)
	throws RBACSecurityException
    {
	// Make sure that initialize was successful
	if(!initialized) {
	    // Same initialization, null and permission order as resetPasswordDuration.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,
				     this, "resetPasswordExpirationDate",
				     "SecurityAdministrator not initialized properly");
	    throw new
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL");
	}
	
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
				  this, "resetPasswordExpirationDate",_adminName);
	
	if(null == principal)
	    throw new PrincipalNotFoundException("resetPasswordExpirationDate: Problem with input parameters, principal is null!!");
	// The date is not checked for null and goes to the repository unchanged.
	String principalName = principal.getName();

	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.text(8L,
				 this, "resetPasswordExpirationDate",
				 "Principal = " + principalName);

	try {
	    // Make sure we have permission to do this
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write"));
	    
	    // Do the deed
	    m_sdbAdapter.setUserPasswordExpirationDate(principalName, date);
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"resetPasswordExpirationDate",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to reset password durations for " + 
			  principalName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"resetPasswordExpirationDate",
				     e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(2L,this,
					"resetPasswordExpirationDate",
					"SecSvc_115",principalName,
					_adminName);
	    // As in the other principal operations, the not-found is reported with the principal name
	    // alone.
	    throw new PrincipalNotFoundException(principalName);
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,
					this, "resetPasswordExpirationDate",
					"SecSvc_300",repEx.toString());
				
	    throw repEx;
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,
					  this, "resetPasswordExpirationDate", ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,
					this, "resetPasswordExpirationDate",
					"SecSvc_FATAL",ex.toString());
	    // Every catch clause throws, so the eviction below happens only after a successful update.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}
	//
	// Remove the principal attributes from the cache
	//
	_som.remove("Principal",principalName);

	// audit log

	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(2L,this,
				    "resetPasswordExpirationDate",
				    "SecSvc_104",
				    new String[]{principalName,_adminName,(date!=null)?date.toString():null});

    
	// A null date is logged as a null element rather than the text "null".
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,
				 this, 
				 "resetPasswordExpirationDate",
				 new String[]{principalName,_adminName,(date!=null)?date.toString():null});
   
    }

    /**
     * Suspend the given user from accessing the server application.
     * @param principal Update the suspension setting for this user
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    suspending the user.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to modify the user.
     */
    public void suspendPrincipal(Principal principal)
	throws RBACSecurityException
    {
	// Make sure that initialize was successful
	if(!initialized) {
	    // Same initialization, null and permission order as the password methods.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,
				     this, "suspendPrincipal",
				     "SecurityAdministrator not initialized properly");
	    throw new
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL");
	}
	
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
				  this, "suspendPrincipal", _adminName);
	
	if(null == principal)
	    throw new PrincipalNotFoundException("suspendPrincipal:Problem with input parameters, principal is null!!");
	String principalName = principal.getName();

	// The suspension is written to the repository first. Only after that succeeds is the cached
	// principal removed below.
	try {
	    // Make sure we have permission to do this
	    AccessController.checkPermission(new PrincipalPermission(principalName, "write"));

	    // Do the deed
	    m_sdbAdapter.suspendUser(principalName);
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"suspendPrincipal",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to suspend "+principalName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this ,"suspendPrincipal",e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(2L,this,
					"suspendPrincipal","SecSvc_115",
					principalName, _adminName);
	    throw new PrincipalNotFoundException(principalName);
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"suspendPrincipal","SecSvc_300",
					repEx.toString());
	    throw repEx;
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,
					  this,"suspendPrincipal",
					  ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"suspendPrincipal","SecSvc_FATAL",
					ex.toString());
	    // Every catch clause throws, so a failed suspension leaves the cache entry for the
	    // principal in place.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
		
	}

	//
	// Remove the principal from cache
	//
	_som.remove("Principal",principalName);

	// Audit log

	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(2L,this,
				    "suspendPrincipal","SecSvc_102",
				    principalName, _adminName);
	// The admin name is appended to the method name here, unlike the exit traces of the password
	// methods.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,
				 this,
				 "suspendPrincipal: "+_adminName,
				 principalName);
    }

    /**
     * Unsuspend the given user so that it can access the server application.
     * @param principal Update the suspension setting for this user.
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    enabling the user.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to modify the user.
     */
    public void enablePrincipal(Principal principal)
	throws RBACSecurityException
    {
	
	// Here the entry trace is written before the initialization check, so a failed initialization
	// shows both entry and exit traces.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
				  this, "enablePrincipal",_adminName);
	
	// Make sure that initialize was successful
	if(!initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,
				     this, "enablePrincipal",
				     "SecurityAdministrator not initialized properly");
	    throw new 
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL"); 
	}

	if(null == principal)
	    throw new PrincipalNotFoundException("enablePrincipal:Problem with input parameters, principal is null!!");
	String principalName = principal.getName();

	// The write permission is checked before the repository call, as in suspendPrincipal.
	try {
	    // Make sure we have permission to do this
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write"));

	    // Do the deed
	    m_sdbAdapter.unSuspendUser(principalName);
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"enablePrincipal",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to enable "+principalName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"enablePrincipal",e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(2L,this,
					"enablePrincipal","SecSvc_115",
					principalName,_adminName);
	    throw new PrincipalNotFoundException(principalName);
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"enablePrincipal","SecSvc_300",
					repEx.toString());
	    throw repEx;
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,
					  this,"enablePrincipal",ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"enablePrincipal","SecSvc_FATAL",
					ex.toString());
	    // Every catch clause throws, so the eviction below follows only a successful update.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
		
	}

	//
	// Remove the principal attributes from the cache
	//
	_som.remove("Principal",principalName);

	// Audit log

	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(2L,this,
				    "enablePrincipal","SecSvc_103",
				    principalName, _adminName);
     
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,
				 this,
				 "enablePrincipal: "+_adminName,
				 principalName);
    }
	
    /**
     * Add a user to a group.
     * @param principal Represents the identifier of the user.
     * @param group Represents the identifier of the group.
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    adding the user to the group.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to add the user
     *    to the group.
     */
    public void addPrincipalToGroup(Principal principal,Group group)
	throws RBACSecurityException
    {
    
	// Entry is traced before the initialization check, as in enablePrincipal.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
				  this, "addPrincipalToGroup",_adminName);
	
	// Make sure that initialize was successful
	if(!initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,
				     this, "addPrincipalToGroup",
				     "SecurityAdministrator not initialized properly");
	    throw new 
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL"); 
	}

	// The principal is checked before the group, so if both are null the caller gets
	// PrincipalNotFoundException.
	if(null == principal)
	    throw new PrincipalNotFoundException("addPrincipalToGroup():Problem with input parameters:principal is null!!");
	// A null group gets GroupNotFoundException. No name lookup is attempted.
	if(null == group)
	    throw new GroupNotFoundException("addPrincipalToGroup():Problem with input parameters:groupName is null!!");
	String principalName = principal.getName();
	String groupName     = group.getName();

	//
	// Check for permissions
	//
	try {
	    // Make sure this admin has permission
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write") );
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"addPrincipalToGroup",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to modify Principal "+principalName);
	}
	catch(Exception ex) {
	    // This covers anything other than AccessControlException thrown while building or checking
	    // the permission. It is wrapped as SecSvc_FATAL and no repository call is made.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"addPrincipalToGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"addPrincipalToGroup","SecSvc_FATAL",
					ex.toString());
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}
    
	// Runs only after the principal check passed, so denial here means the admin may change the
	// principal but not the group.
	try {
	    // Make sure this admin has permission
	    AccessController.checkPermission( new GroupPermission(group.getName(),"write") );
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"addPrincipalToGroup",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to modify Group "+groupName);
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,
					  this,"addPrincipalToGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"addPrincipalToGroup","SecSvc_FATAL",
					ex.toString());
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}

	// Do the deed
	try {
	    // The repository call is in its own try block, after both permission checks have passed.
	    m_sdbAdapter.addUserToGroup(principalName,groupName);
	} 
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,
				     this,"addPrincipalToGroup",e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(2L,this,
					"addPrincipalToGroup","SecSvc_119",
					new String[]{principalName,groupName,
						     _adminName,e.getObjectType(),
						     "not found"});
	    // Only the object type "Group" maps to GroupNotFoundException. Any other type is reported
	    // as a missing principal.
	    if (e.getObjectType().equals("Group")) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(10L,this,
					 "addPrincipalToGroup","Group "+groupName+
					 "does not exist!");
		throw new GroupNotFoundException(groupName);
	    }
	    else {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(10L,this,
					 "addPrincipalToGroup","Principal "+
					 principalName+"does not exist!");
		
		throw new PrincipalNotFoundException(principalName);
	    }
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"addPrincipalToGroup","SecSvc_300",
					repEx.toString());
	    // Repository failures pass through unchanged, as in the principal operations.
	    throw repEx;
	}
	catch (Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,
					  this,"addPrincipalToGroup", ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"addPrincipalToGroup","SecSvc_FATAL",
					ex.toString());
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}
	//
	// Audit log
	//
	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(2L,this,
				    "addPrincipalToGroup","SecSvc_116",
				    new String[]{principalName,groupName,
						 _adminName});
	// The exit trace repeats the audit values in the same order: principal, group, admin.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,
				 this,
				 "addPrincipalToGroup",
				 new String[]{principalName,groupName,
					      _adminName});
    }

    /**
     * Remove a user from a group.
     * @param principal Represents the identifier of the user
     * @param group Represents the identifier of the group
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    removing the user from the group.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to remove the user
     *    from the group.
     */
    public void removePrincipalfromGroup(Principal principal,Group group)
	throws RBACSecurityException
    {
	// Entry is traced before the initialization check, as in addPrincipalToGroup.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
				  this,"removePrincipalfromGroup",_adminName);
	
	// Make sure that initialize was successful
	if(!initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,
				     this, "removePrincipalfromGroup",
				     "SecurityAdministrator not initialized properly");
	    throw new 
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL"); 
	}

	// Same null order as addPrincipalToGroup: principal first, then group.
	if(null == principal)
	    throw new PrincipalNotFoundException("removePrincipalfromGroup():Problem with input parameters:principalName is null!!");
	if(null == group)
	    throw new GroupNotFoundException("removePrincipalfromGroup():Problem with input parameters:groupName is null!!");
	String principalName = principal.getName();
	String groupName     = group.getName();

	// Same two-step check as addPrincipalToGroup: principal write first, then group write, each
	// with its own denial message.
	try {
	    //
	    // Check for permissions
	    //

	    // Make sure this admin has permission
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write"));
	}
	catch(AccessControlException accessEx) {

	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,this,
				     "removePrincipalfromGroup",accessEx.toString());
	    throw new AccessDeniedException("No permission to modify Principal "+principalName);
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,
					  "removePrincipalfromGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"removePrincipalfromGroup","SecSvc_FATAL",
					ex.toString());
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");

	}

	// Runs only when principal write permission was granted.
	try {
	    // Make sure this admin has permission
	    AccessController.checkPermission(new GroupPermission(groupName,"write"));
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,this,
				     "removePrincipalfromGroup",accessEx.toString());

	    throw new AccessDeniedException("No permission to modify Group " + 
			  groupName);
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,
					  "removePrincipalfromGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"removePrincipalfromGroup","SecSvc_FATAL",
					ex.toString());
	    
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}

	// Do the deed
	try {
	    // Reached only after both permissions are granted.
	    m_sdbAdapter.removeUserFromGroup(principalName,groupName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,this,
				     "removePrincipalfromGroup",e.toString());
	    
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(2L,this,
					"removePrinciplFromGroup","SecSvc_121",
					new String[]{principalName,groupName,
						     _adminName,e.getObjectType(),
						     "not found"});
	    
	    // Only the object type "Group" gives GroupNotFoundException. Any other type is reported
	    // against the principal.
	    if (e.getObjectType().equals("Group")) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(10L,this,
					 "addPrincipalToGroup","Group "+groupName+"does not exist!");
		throw new GroupNotFoundException(groupName);
	    }
	    else {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(10L,this,
					 "addPrincipalToGroup","Principal "+principalName+"does not exist!");
		
		throw new PrincipalNotFoundException(principalName);
	    }
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"removePrincipalFromGroup","SecSvc_300",
					repEx.toString());
	    throw repEx;
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,
					  "removePrincipalFromGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,
					"removePrincipalfromGroup","SecSvc_FATAL",
					ex.toString());

	    // Every catch clause throws, so the audit entry below records only removals the repository
	    // accepted.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
		
	}

	//
	// Audit log
	//
	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(2L,this,
				    "removePrincipalFromGroup","SecSvc_120",
				    new String[]{principalName,groupName,
						 _adminName});

	// As with adding, no cache entry is removed after the membership change.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,
				 this,
				 "removePrincipalFromGroup",
				 new String[]{principalName,groupName,
					      _adminName});
    }
}
