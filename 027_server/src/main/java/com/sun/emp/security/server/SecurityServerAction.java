/*
 * Checks whether the current access-control context grants a permission on a named resource,
 * packaged as a privileged action. The constructor stores the resource type, the name and a
 * lowercased permission list. run then traces the Subject's principals if tracing is on, builds a
 * Permission object chosen by resource-type prefix or reuses a cached one, and asks
 * AccessController to check it. Denials and other failures are rethrown as RBACSecurityException,
 * and success returns the current AccessControlContext. The cache is a map in SecurityServer,
 * locked by synchronizing on the map itself.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.AdminPermission;
import com.sun.emp.security.BasePermission;
import com.sun.emp.security.CICSApplicationPermission;
import com.sun.emp.security.CICSCommandPermission;
import com.sun.emp.security.CICSFilePermission;
import com.sun.emp.security.CICSJournalPermission;
import com.sun.emp.security.CICSProgramPermission;
import com.sun.emp.security.CICSTempStoragePermission;
import com.sun.emp.security.CICSTerminalPermission;
import com.sun.emp.security.CICSTransientDataPermission;
import com.sun.emp.security.CICSTxAttachPermission;
import com.sun.emp.security.CICSTxStartPermission;
import com.sun.emp.security.ObjectRefPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlContext;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

class SecurityServerAction implements PrivilegedExceptionAction {

     private String	_resourceType;
     private String	_resourceName;
     private String 	_permissions;

    /**
     Constructor for the SecurityServerAction class
     <p>
     @param sResourceType is resourceType eg KIX_Region
     @param sResourceName is resourceName
     @param sPermissions is permissions eg read, write

     */
    public SecurityServerAction(String sResourceType, String sResourceName, String sPermissions) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,this,"Constructor","Resource Type: "+
                sResourceType+" Name: "+sResourceName+" Permissions: "+sPermissions);
        }

        _resourceType = sResourceType;
        _resourceName = sResourceName;
        // Lowercasing makes "READ" and "read" produce the same cache key and permission; a null
        // sPermissions throws NullPointerException here.
        _permissions = sPermissions.toLowerCase();

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(5L,this,"Constructor");
        }

    }


    public Object run() throws Exception {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,this,"run","Checking: "+
                _resourceType+" "+_resourceName+" "+_permissions);
        }

    /// For dignostic purposes only
    try {
    if (SecurityLog.trc.isLogging) {
        // This block runs only while tracing. Any exception it raises is logged and rethrown
        // unchanged by the catch below, so run ends before any permission check.
        AccessControlContext acc = AccessController.getContext();

        Subject sub = Subject.getSubject(acc);
        Class principalClass  = Class.forName("com.sun.emp.security.runtime.Principal");
        Set principals = sub.getPrincipals(principalClass);
        Iterator iter = principals.iterator();
        Principal loginPrincipal = null;
        while (iter.hasNext() ) {
            loginPrincipal = (Principal)iter.next();
            SecurityLog.trc.text(10L,this,"run","JAAS Subject contains authenticated user Principal: "+
                loginPrincipal.getName());
        }
    }
    } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L,this,"run",e);
            }
            throw e;
    }
    //// End dignostic

    try {
        Permission perm = null;

        // Holding the map's lock across the get and the put means two threads in this block cannot
        // both build a Permission for the same key.
        synchronized(SecurityServer.m_permsCreated) {
	        // The key joins type, name and permissions; for example type "KIX_FILE", name "CUST"
	        // and permissions "read" give "KIX_FILE CUST:read".
	        perm = (BasePermission)SecurityServer.m_permsCreated.get(_resourceType+" "+_resourceName+":"+_permissions);
	        if (perm == null) {
		        //Cache permission
		        if (_resourceType.startsWith("KIX_REGION")) {
			        perm = new CICSApplicationPermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_COMMAND")) {
			        perm = new CICSCommandPermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_FILE")) {
			        perm = new CICSFilePermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_JOURNAL")) {
			        perm = new CICSJournalPermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_PROGRAM")) {
			        perm = new CICSProgramPermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_TSQUEUE")) {
			        perm = new CICSTempStoragePermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_TERMINAL")) {
			        perm = new CICSTerminalPermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_TDQUEUE")) {
			        perm = new CICSTransientDataPermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_ATTACH_TRANS")) {
			        perm = new CICSTxAttachPermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("KIX_START_TRANS")) {
			        perm = new CICSTxStartPermission(_resourceName,_permissions);
		        } else if (_resourceType.startsWith("ObjectRef")) {
		            perm = new ObjectRefPermission(_resourceName,_permissions);
				} else if (_resourceType.startsWith("AdministrationFramework")) {
					perm = new AdminPermission(_resourceName,_permissions);
		        } else throw new AccessControlException("Unrecognized SecurityServer resource");
		        SecurityServer.m_permsCreated.put(_resourceType+" "+_resourceName+":"+_permissions,perm);
	        }
        }

        // Throws AccessControlException when the protection domains in the current context do not
        // grant perm.
        AccessController.checkPermission(perm);

    } catch(AccessControlException ace) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,this,"run",toString() + " AccessControlException: " + ace);
        }
        // Denials are wrapped in RBACSecurityException tagged "AccessControlException", so callers
        // only see this one exception type.
        throw new RBACSecurityException("Permission "+_permissions+" denied, for access to \"" + _resourceType + "\" "+_resourceName,
                "AccessControlException");
    } catch(Exception e) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exception(7L,this,"run",e);
        }
        // Any other failure, such as a Permission constructor rejecting the name or actions, is
        // reported as a denial tagged "UnexpectedException" with the original exception.
        throw new RBACSecurityException("Permission "+_permissions+" denied, for access to CICSResource \"" +
            _resourceType + "\" "+_resourceName, "UnexpectedException " + e);
    }

       if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,this,"run","Authorized: " + toString());
        }

        // Reached only when the check passed; the caller gets the AccessControlContext in effect
        // during the check.
        return AccessController.getContext();
    }

}
