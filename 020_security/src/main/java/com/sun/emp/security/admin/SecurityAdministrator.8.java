package com.sun.emp.security.admin;

import com.sun.emp.security.ApplicationRulePermission;
import com.sun.emp.security.CalendarRulePermission;
import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PermissionTypePermission;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourceDomainPermission;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.CalendarRule;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.Group;
import com.sun.emp.security.runtime.GroupNotFoundException;
import com.sun.emp.security.runtime.PermissionType;
import com.sun.emp.security.runtime.PermissionTypeAlreadyExistsException;
import com.sun.emp.security.runtime.PermissionTypeNotFoundException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * SecurityAdministrator serves as the administration interface to the security service.
 * All of the administration APIs pertaining to the myriad of objects managed by the service
 * are encapsulated by this class, which provides an essentially uniform manner of interacting with
 * the security service.  For example:
 * <br><br>To delete a principal:
 * <pre>
 *
 *	// Create Administrator
 *	SecurityAdministrator sa = SecurityAdministrator.getAdministrator("AdministratorName");
 * 	// Delete Principal
 *	sa.delete(Principal p);
 * </pre>
 *
 */
public final class SecurityAdministrator
{
	// set to true once initialization has finished
	private static boolean initialized = false;

	/**
	 * This is used only in log and trace messages in these methods.
	 */
	private String _adminName = null;

	// access to DB
	private SecurityDBInterface m_sdbAdapter = null;

	// manager for everything we retrieve or create
	private SecurityObjectManager _som;


 /**
  * add a <code>PermissionType</code> to the repository.
  *
  * @param name String - the PermissionType name.
  *
  * @param description String - the PermissionType description.
  *
  * @return PermissionType - a reference to the added PermissionType.
  *
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	 public PermissionType createPermissionType(String name, String description)
	 throws RBACSecurityException
	 {
		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createPermissionType", _adminName, " PermissionType to add=\""+name+"\" "+description);

		// initialized is static, so one flag covers every administrator instance. It is checked
		// before any permission check or repository call.
		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createPermissionType", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		try
		{
			// This checks the whole calling stack. AccessControlException must be caught before
			// the general Exception clause because it is itself an Exception. An
			// AccessDeniedException thrown from that clause is not caught by the clause after it.
			AccessController.checkPermission(new PermissionTypePermission(name, "manage"));
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "createPermissionType", ace.toString());
			throw new AccessDeniedException("No permission to create PermissionType " + name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "createPermissionType", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "createPermissionType", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The repository is only touched once the permission check has passed.
		try
		{
			m_sdbAdapter.createPermissionType(name, description);

		}
		catch(SecurityRepositoryException re)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "createPermissionType", "SecSvc_300", re.toString());
			throw re;
		}
		catch(ObjectAlreadyExistsException oae)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "createPermissionType", oae.toString());
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(2, this, "createPermissionType", "SecSvc_112", name, _adminName);
			throw new PermissionTypeAlreadyExistsException(name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "createPermissionType", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "createPermissionType", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The transaction log entry is written only after the repository call has succeeded.
		if(SecurityLog.txl.isLogging) SecurityLog.txl.message(2, this, "createPermissionType", "SecSvc_110",	name, _adminName);
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createPermissionType: " + _adminName, name);

		// The object is read back through the object manager after the repository write, so the
		// caller gets the managed instance for the new name.
		return (PermissionType)_som.get("PermissionType", name);
	}

 /**
  * delete a PermissionType from the repository.
  *
  * @param type PermissionType reference to the PermissionType to be deleted.
  *
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	 public void deletePermissionType(PermissionType type)
	 throws RBACSecurityException
	 {
		// A null type fails with a NullPointerException here when tracing is on, or at the getName
		// call below otherwise. Either way this happens before the initialization check.
		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deletePermissionType", _adminName, " PermissionType to delete=\""+type.getName()+"\"");

		// Same static flag as in createPermissionType, checked before the permission check.
		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deletePermissionType", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// The name is read once and used for the permission check, the repository delete and the
		// cache removal.
		String name = type.getName();

		try
		{
			AccessController.checkPermission(new PermissionTypePermission(name, "manage"));
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "deletePermissionType", ace.toString());
			throw new AccessDeniedException("No permission to delete PermissionType " + name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "deletePermissionType", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "deletePermissionType", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		try
		{
			m_sdbAdapter.deletePermissionType(name);
		}
		catch(SecurityRepositoryException re)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "deletePermissionType", "SecSvc_300", re.toString());
			throw re;
		}
		catch(ObjectNotFoundException onf)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "deletePermissionType", onf.toString());
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(2, this, "deletePermissionType", "SecSvc_115", name, _adminName);
			throw new PermissionTypeNotFoundException(name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "deletePermissionType", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "deletePermissionType", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The cache entry is dropped only after the repository delete succeeds. If the delete
		// throws, the cached PermissionType stays.
		_som.remove("PermissionType", name);

		if(SecurityLog.txl.isLogging) SecurityLog.txl.message(2, this, "deletePermissionType", "SecSvc_114", name, _adminName);
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deletePermissionType: " + _adminName, name);

	}

	// return String version of rights string for GrantedPermissions, null if null rights
	private String concatRightsString(String rights[])
	{
		// This joins the rights with commas and no spaces, e.g. {"read","write"} gives
		// "read,write". An empty array gives "" and a null array gives null.
		StringBuffer tmp = new StringBuffer("");

		if(null == rights)
		{
			return null;
		}

		for(int i=0; i<rights.length; i++)
		{
			tmp.append(rights[i]);
			// The comma is appended only between elements, so there is none after the last right.
			if (i < (rights.length - 1))
			{
				tmp.append(",");
			}
		}
		return tmp.toString();
	}


 /**
  * add <code>GrantedPermissions</code> to the repository
  * that are associated with the specified <code>Principal</code> and 
  * <code>ResourceDomain</code> of the specified <code>GrantedPermissions</code>.
  *
  * @param principal - the <code>Principal</code> that is to be granted the <code>GrantedPermissions</code>.
  * 
  * @param gp - the <code>GrantedPermissions</code> that are to be granted to the <code>Principal</code>.
  * 
  * @param rule - a calendar rule specifying a time when principal will have these permissions
  * 
  * @param applicationRule - a rule consisting of an SQL-like syntax; used to filter data during retrieval
  * 			i.e.   "CREDIT_RATING = 'GOOD' AND ACCOUNT_LOCATION = 'SWITZERLAND'"; null means no rule
  *
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	public void addPrincipalPermissions(Principal principal, GrantedPermissions gp, CalendarRule rule, String applicationRule)
	throws RBACSecurityException
	{
		// Principal, gp and its resource domain must be non-null. They are dereferenced before the
		// initialization check, so a null gives a NullPointerException, not an
		// RBACSecurityException.
		String rdp_name = gp.getResourceDomain().getName();
		String pp_name = principal.getName();

		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "addPrincipalPermissions", _adminName, "Principal="+pp_name+" Permissions to add=\""+gp.getPermissions().getRights()+"\" ResourceDomain="+rdp_name);

		// No permission check or repository call happens until initialization has finished.
		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addPrincipalPermissions", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// Writing both the principal and the domain is required. The calendar rule and the
		// application rule are checked for read only when they are supplied.
		try
		{
			AccessController.checkPermission(new PrincipalPermission(pp_name, "write"));
			AccessController.checkPermission(new ResourceDomainPermission(rdp_name, "write"));
			if (rule != null)
			{
				AccessController.checkPermission(new CalendarRulePermission(rule.getName(), "read"));
			}
			if (applicationRule != null)
			{
				AccessController.checkPermission(new ApplicationRulePermission(applicationRule, "read"));
			}
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "addPrincipalPermissions", ace.toString());
			throw new AccessDeniedException("No permission to add PrincipalPermissions for " + pp_name + " to ResourceDomain " + rdp_name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "addPrincipalPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addPrincipalPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// Rights are read once and the same array is written to the repository and logged.
		String[] rights = gp.getPermissions().getRights();
		try
		{
			// 'U' is passed for a principal here, and addGroupPermissions passes 'G' for a group.
			// A null calendar rule is passed on as a null rule name, and a null application rule
			// is passed as is.
			m_sdbAdapter.setPermissions('U', pp_name, rdp_name, rights,
									(rule == null) ? null : rule.getName(),
									applicationRule);

			
		}
		catch(SecurityRepositoryException se)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addPrincipalPermissions", "SecSvc_300", se.toString());
			throw se;
		}
		catch(ObjectNotFoundException onf)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "addPrincipalPermissions", onf.toString());
			// The repository names the missing object's type. Only "ResourceDomain" maps to
			// ResourceDomainNotFoundException; any other type is reported as a missing principal.
			if (onf.getObjectType().equals("ResourceDomain"))
			{
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "addPrincipalPermissions", "Resource Domain " + rdp_name + "does not exist!");
				throw new ResourceDomainNotFoundException(rdp_name);
			}
			else
			{						  
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "addPrincipalPermissions", "Principal " + pp_name + "does not exist!");
				throw new PrincipalNotFoundException(pp_name);
			}
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "addPrincipalPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addPrincipalPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		//
		// must remove object to force refresh from DB, else will be old cached value
		//

		_som.remove("Principal", pp_name);
		// The principal and its domain both hold the changed grant, so both cache entries are
		// dropped. Otherwise later lookups would return the old cached value.
		ResourceDomain rdp = null;
		try
		{
			// The domain is fetched and disassociated before its cache entry is dropped. Failures
			// here are only traced and never rethrown, because the repository change has already
			// been made and the call should still succeed.
			rdp = (ResourceDomain)_som.get("ResourceDomain", rdp_name);
			rdp.disassociate(false);
		}
		catch(RBACSecurityException rbse)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(9, this, "remove", "ERROR - " + rbse.toString());
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(9, this, "remove", "ERROR - " + e.toString());
		}
		// This runs whether or not the disassociate above worked, so the next lookup of this
		// domain always goes back to the repository.
		_som.remove("ResourceDomain", rdp_name);

		if(SecurityLog.txl.isLogging) SecurityLog.txl.message(2, this, "addPrincipalPermissions", "SecSvc_130", new String[] { concatRightsString(rights), rdp_name, pp_name, _adminName });
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addPrincipalPermissions", new String[]{ rights.toString(), rdp_name, pp_name, _adminName });

	}


 /**
  * Removes the permissions that are associated with the specified <code>Principal</code> in 
  * the <code>ResourceDomain</code> of the specified <code>GrantedPermissions</code> from the repository.
  *
  * @param principal - the <code>Principal</code> whose permissions are to be removed.
  * 
  * @param gp - the <code>GrantedPermissions</code> that are to be removed from the <code>Principal</code>.
  * 
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	 public void removePrincipalPermissions(Principal principal, GrantedPermissions gp)
	 throws RBACSecurityException
	 {
		// Both arguments and gp's resource domain are dereferenced before the initialization
		// check.
		String rdp_name = gp.getResourceDomain().getName();
		String pp_name = principal.getName();

		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "removePrincipalPermissions", _adminName, "Principal="+pp_name+" Permissions to remove=\""+gp.getPermissions().getRights()+"\" ResourceDomain="+rdp_name);

		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "removePrincipalPermissions", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		try
		{
			AccessController.checkPermission(new PrincipalPermission(pp_name, "write"));
			AccessController.checkPermission(new ResourceDomainPermission(rdp_name, "write"));
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "removePrincipalPermissions", ace.toString());
			throw new AccessDeniedException("No permission to remove PrincipalPermissions for " + pp_name + " to ResourceDomain " + rdp_name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "removePrincipalPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "removePrincipalPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		try
		{
			// Only the principal and domain names are sent, so every right this principal holds in
			// the domain is removed, not just the rights listed in gp.
			m_sdbAdapter.removePermissions('U', pp_name, rdp_name);
		}
		catch(ObjectNotFoundException onf)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "removePrincipalPermissions", onf.toString());
			// As when adding, any object type other than "ResourceDomain" is reported as a missing
			// principal.
			if (onf.getObjectType().equals("ResourceDomain"))
			{
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "removePrincipalPermissions", "Resource Domain " + rdp_name + "does not exist!");
				throw new ResourceDomainNotFoundException(rdp_name);
			}
			else
			{						  
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "removePrincipalPermissions", "Principal " + pp_name + "does not exist!");
				throw new PrincipalNotFoundException(pp_name);
			}

		}
		catch(SecurityRepositoryException se)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "removePrincipalPermissions", "SecSvc_300", se.toString());
			throw se;
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "removePrincipalPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "removePrincipalPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		//
		// must remove object to force refresh from DB, else will be old cached value
		//
		_som.remove("Principal", pp_name);
		// Same refresh as in addPrincipalPermissions: drop the principal, disassociate the domain
		// and drop it, ignoring any failure in between.
		ResourceDomain rdp = null;
		try
		{
			rdp = (ResourceDomain)_som.get("ResourceDomain", rdp_name);
			rdp.disassociate(false);
		}
		catch(RBACSecurityException rbse)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(9, this, "remove", "ERROR - " + rbse.toString());
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(9, this, "remove", "ERROR - " + e.toString());
		}

		_som.remove("ResourceDomain", rdp_name);

		// The rights are only fetched for the transaction log when that log is on.
		if(SecurityLog.txl.isLogging)
		{
			String rights[] = gp.getPermissions().getRights();
			SecurityLog.txl.message(2, this, "removePrincipalPermissions", "SecSvc_131", new String[] { concatRightsString(rights), rdp_name, pp_name, _adminName });
		}
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "removePrincipalPermissions", new String[]{ gp.getPermissions().getRights().toString(), rdp_name, pp_name, _adminName });
	}


 /**
  * add <code>GrantedPermissions</code> to the repository
  * that are associated with the specified <code>Group</code> and 
  * <code>ResourceDomain</code> of the specified <code>GrantedPermissions</code>.
  *
  * @param group - the <code>Group</code> that is to be granted the <code>GrantedPermissions</code>.
  * 
  * @param gp - the <code>GrantedPermissions</code> that are to be granted to the <code>Group</code>.
  * 
  * @param rule - a calendar rule specifying a time when group will have these permissions
  * 
  * @param applicationRule - a rule consisting of an SQL-like syntax; used to filter data during retrieval
  * 			i.e.   "CREDIT_RATING = 'GOOD' AND ACCOUNT_LOCATION = 'SWITZERLAND'"; null means no rule
  *
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	public void addGroupPermissions(Group group, GrantedPermissions gp, CalendarRule rule, String applicationRule)
	throws RBACSecurityException
	{
		// Group, gp and gp's resource domain must be non-null. They are dereferenced before the
		// initialization check.
		String rdp_name = gp.getResourceDomain().getName();
		String g_name = group.getName();

		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "addGroupPermissions", _adminName, "Group="+g_name+" Permissions to add=\""+gp.getPermissions().getRights()+"\" ResourceDomain="+rdp_name);

		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addGroupPermissions", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// Writing both the group and the domain is required. Rule permissions are checked only for
		// rules that are supplied.
		try
		{
			AccessController.checkPermission(new GroupPermission(g_name, "write"));
			AccessController.checkPermission(new ResourceDomainPermission(rdp_name, "write"));
			if (rule != null)
			{
				AccessController.checkPermission(new CalendarRulePermission(rule.getName(), "read"));
			}
			if (applicationRule != null)
			{
				AccessController.checkPermission(new ApplicationRulePermission(applicationRule, "read"));
			}
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "addGroupPermissions", ace.toString());
			throw new AccessDeniedException("No permission to add GroupPermissions for " + group + " to ResourceDomain " + rdp_name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "addGroupPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addGroupPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}
		String[] rights = gp.getPermissions().getRights();
		try
		{
			// A null calendar rule becomes a null rule name in the repository call.
			m_sdbAdapter.setPermissions('G', g_name, rdp_name, rights,
			(rule == null) ? null : rule.getName(), applicationRule);
		}
		catch(ObjectNotFoundException onf)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "addGroupPermissions", onf.toString());
			// Any object type other than "ResourceDomain" is reported as a missing group.
			if (onf.getObjectType().equals("ResourceDomain"))
			{
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "addGroupPermissions", "Resource Domain " + rdp_name + "does not exist!");
				throw new ResourceDomainNotFoundException(rdp_name);
			}
			else
			{						  
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "addGroupPermissions", "Group " + g_name + "does not exist!");
				throw new GroupNotFoundException(g_name);
			}
		}
		catch(SecurityRepositoryException se)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addGroupPermissions", "SecSvc_300", se.toString());
			throw se;
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "addGroupPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addGroupPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if(SecurityLog.txl.isLogging) SecurityLog.txl.message(2, this, "addGroupPermissions", "SecSvc_130", new String[] { concatRightsString(rights), rdp_name, g_name, _adminName });
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addGroupPermissions", new String[]{ rights.toString(), rdp_name, g_name, _adminName });

	}

}
