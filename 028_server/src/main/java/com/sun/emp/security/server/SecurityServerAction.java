/*
 * Performs one role-based authorization check as a privileged action. The constructor stores a
 * resource type, a resource name and a lowercased permission string. run then picks a permission
 * class by type prefix, reuses or caches the instance in the shared SecurityServer.m_permsCreated
 * map, and asks the admin AccessController to check it. Any denial or failure comes back as an
 * RBACSecurityException, and success returns the current access control context.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.admin.BasicPermission;
import com.sun.emp.security.admin.CICSApplicationPermission;
import com.sun.emp.security.admin.CICSCommandPermission;
import com.sun.emp.security.admin.CICSFilePermission;
import com.sun.emp.security.admin.CICSJournalPermission;
import com.sun.emp.security.admin.CICSProgramPermission;
import com.sun.emp.security.admin.CICSTempStoragePermission;
import com.sun.emp.security.admin.CICSTerminalPermission;
import com.sun.emp.security.admin.CICSTransientDataPermission;
import com.sun.emp.security.admin.CICSTxAttachPermission;
import com.sun.emp.security.admin.CICSTxStartPermission;
import com.sun.emp.security.admin.ObjectRefPermission;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.util.Iterator;

import javax.security.auth.Subject;

class SecurityServerAction implements java.security.PrivilegedExceptionAction {
	private String _resourceType;
	private String _resourceName;
	private String _permissions;

	/**
	* Prepares an RBAC authorization check that the (possibly new)
	* user has permission for a specific access type on a specified object.
	*/
	public SecurityServerAction(String resourceType, String resourceName, String permissions) {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(5L, this, "Constructor",
				"Resource Type: "+resourceType+ " Name: " + resourceName + " Permissions: "+permissions);
		}

		_resourceType = resourceType;
		_resourceName = resourceName;
		// Lowercasing keeps cache keys consistent, so "READ" and "read" share one cached
		// permission; a null permissions string throws here.
		_permissions = permissions.toLowerCase(); // _permissions are lowercase

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(5L, this, "Constructor");
		}
	}

	/**
	* This executes the security check. It throws an RBACSecurityException
	* when the permission check fails or an unexpected error occurs.
	*/
	public Object run() throws Exception {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(5L, this, "run",
			"Checking: "+_resourceType+" "+_resourceName+" "+_permissions);
		}

	try {
		if (SecurityLog.trc.isLogging) {
			// This block only runs when tracing is on and logs each runtime Principal in the JAAS
			// Subject bound to the current context; getSubject returns null when no Subject is
			// bound, and the chained call then throws.
			Iterator i =	Subject.getSubject(java.security.AccessController.getContext()).
				getPrincipals(Class.forName("com.sun.emp.security.runtime.Principal").asSubclass(java.security.Principal.class)).iterator();
			Principal prin = null;
			while (i.hasNext()) {
				prin = (Principal) i.next();
				SecurityLog.trc.text(10L, this, "run",
					"JAAS Subject contains authenticated user Principal: "+prin.getName());
			}
		}
	} catch (Exception e) {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exception(7L, this, "run", e);
		}
		// The exception is rethrown unwrapped, so a failure while tracing ends run before any
		// permission is built or checked.
		throw e;
	}

	try {
		BasicPermission perm;

		// The lock makes the lookup and insert one step, so two threads missing on the same key
		// cannot both build and store a permission; the check itself runs after the lock is
		// released.
		synchronized(SecurityServer.m_permsCreated) {
		// permissions are cached by "type name:permissions"
		perm = (BasicPermission) SecurityServer.m_permsCreated.get(_resourceType+" "+_resourceName+":"+_permissions);
		if (null == perm) {
			// Types are matched by prefix in this order and the first match wins, so "KIX_FILE2"
			// also becomes a file permission; an unmatched type throws and nothing is cached.
			if (_resourceType.startsWith("KIX_REGION")) {
				perm = new CICSApplicationPermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_COMMAND")) {
				perm = new CICSCommandPermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_FILE")) {
				perm = new CICSFilePermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_JOURNAL")) {
				perm = new CICSJournalPermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_PROGRAM")) {
				perm = new CICSProgramPermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_TSQUEUE")) {
				perm = new CICSTempStoragePermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_TERMINAL")) {
				perm = new CICSTerminalPermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_TDQUEUE")) {
				perm = new CICSTransientDataPermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_ATTACH_TRANS")) {
				perm = new CICSTxAttachPermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("KIX_START_TRANS")) {
				perm = new CICSTxStartPermission(_resourceName, _permissions);
			} else if (_resourceType.startsWith("ObjectRef")) {
				perm = new ObjectRefPermission(_resourceName, _permissions);
			} else throw new AccessControlException("Unrecognized SecurityServer resource");
			// The instance is stored only after a class was chosen.
			SecurityServer.m_permsCreated.put(_resourceType+" "+_resourceName+":"+_permissions, perm);
		}
		} //synch permcreated
		// perform the check
		com.sun.emp.security.admin.AccessController.checkPermission(perm);
	}
	catch( java.security.AccessControlException ae ) {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L, this, "run",
				toString()+" AccessControlException: "+ae);
		}
		// Both a failed check and an unrecognized resource type end here and are reported as a
		// denial naming the permissions, type and name.
		throw new RBACSecurityException("Permission "+_permissions+" denied, for access to "
			+"\""+_resourceType+"\" "+_resourceName, "AccessControlException");
	} catch( Exception e ) {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exception(7L, this, "run", e);
		}
		// Any other failure, such as a permission constructor rejecting its arguments, is also
		// reported as a denial but tagged with the unexpected exception.
		throw new RBACSecurityException("Permission "+_permissions+" denied, for access to CICSResource "
			+"\""+_resourceType+"\" "+_resourceName,
			"UnexpectedException "+e);
	}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L, this, "run",
				"Authorized: "+toString());
		}
		// The returned context carries no allow or deny result; a denial is signalled only by the
		// exceptions above.
		return java.security.AccessController.getContext();
	}
}
