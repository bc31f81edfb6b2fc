/*
 * Checks one role-based permission when run as a privileged action, turning a resource type, name
 * and action list into a permission object for the admin access controller. The constructor stores
 * the inputs with the actions lowercased. When tracing is on, run first lists the current JAAS
 * subject's principals. It then builds and checks the permission, and on success returns the
 * current access control context.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.admin.BasicPermission;
import com.sun.emp.security.admin.CICSResourcePermission;
import com.sun.emp.security.admin.ObjectRefPermission;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * This class is used to check object permissions.
 *
 */
class SecurityServerAction implements PrivilegedExceptionAction {
    private String  _resourceType = null;
    private String  _resourceName = null;
    private String  _permissions = null;

    public SecurityServerAction(String resourceType,
                                String resourceName,
				String permissions) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5, this, "Constructor",
		"Resource Type: " + resourceType + " Name: " +
		 resourceName + " Permissions: " + permissions );
        }
	_resourceType = resourceType;
	_resourceName = resourceName;
	// Actions are lowercased once here, so the permission and any denial message use that form; a
	// null permissions argument throws a NullPointerException here.
	_permissions = permissions.toLowerCase();

	if (SecurityLog.trc.isLogging) {
	    SecurityLog.trc.exit(5, this, "Constructor");
	}
    }

    public Object run() throws Exception {
        BasicPermission bp = null;

	if (SecurityLog.trc.isLogging) 
	    SecurityLog.trc.entry(5, this, "run",
	    "Checking: " +
		    _resourceType + " " + _resourceName + " " + _permissions);

	try {
	    // Principals are read only when tracing is on; any exception from this lookup is traced
	    // and rethrown unchanged, before any permission check is made.
	    if (SecurityLog.trc.isLogging) {
		Subject subject =
		    Subject.getSubject(AccessController.getContext());

		Iterator i =
		subject.getPrincipals(Class.forName(
		    "com.sun.emp.security.runtime.Principal").asSubclass(java.security.Principal.class)).iterator();
		Principal p = null;
		while (i.hasNext()) {
		    p = (Principal)i.next();
		    SecurityLog.trc.text(10, this, "run",
					 "JAAS Subject contains authenticated user Principal: "
					 + p.getName());
		}
	    }

	} catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, this, "run", e);
            }
	    throw e;
	}

	try {
	    // The type prefix selects the permission class: type "KIXTRAN" with name "ABC" gives a
	    // CICSResourcePermission named "\"KIXTRAN\" ABC". Any other prefix throws an
	    // AccessControlException, which the first catch below reports as a denial.
	    if (_resourceType.startsWith("KIX")) {
	       bp = new CICSResourcePermission(
                   "\"" + _resourceType + "\" " + _resourceName,
		    _permissions);
		} else if (_resourceType.startsWith("ObjectRef")) {
			bp = new ObjectRefPermission(
                   _resourceName, _permissions);
        } else {
            throw new AccessControlException(
                "Unrecognized SecurityServer resource");
        }

	    com.sun.emp.security.admin.AccessController.checkPermission(bp);
	} catch (java.security.AccessControlException ace) {
	    if (SecurityLog.trc.isLogging) 
		SecurityLog.trc.exit(6, this, "run", "" +
		this + 
		" AccessControlException: " + ace); 

	    throw new RBACSecurityException(
		"Permission " + _permissions + " denied, for access to \"" +
			_resourceType + "\" " + _resourceName,
		"AccessControlException");
	} catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, this, "run", e);
            }
		
	    // Any other failure from building or checking the permission is also reported as a denial,
	    // with the cause's text as the detail.
	    throw new RBACSecurityException(
		"Permission " + _permissions +
		" denied, for access to CICSResource \"" +
			_resourceType + "\" " + _resourceName,
		"UnexpectedException " + e);
	}

	if (SecurityLog.trc.isLogging) 
	    SecurityLog.trc.exit(6, this, "run", 
		"Authorized: " + this); 

	return AccessController.getContext();
    }
}
