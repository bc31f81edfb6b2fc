/*
 * Builds a permission object from a resource type, a resource name and a permission string, then
 * asks the access controller to check it against the current context, returning that context when
 * access is granted. The constructor stores the three values and lowercases the permission string.
 * run() first lists the subject's principals when tracing is on, then looks up or creates the
 * permission in the cache held on SecurityServer, locking that map for both the lookup and the
 * insert. A denial, or any other exception raised while building or checking the permission, is
 * rethrown as an RBACSecurityException.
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
import com.sun.emp.security.UserDefinedPermission;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
* Privileged action that checks the current access control context against
* the permission built for a resource type, resource name and permissions.
*   
* @see com.sun.emp.security.RBACSecurityException
* @see com.sun.emp.security.server.SecurityServer
*/
class SecurityServerAction implements PrivilegedExceptionAction {

	private String _resourceType;
	private String _resourceName;
	private String _permissions;

	/**
	* Constructs the SecurityServerAction.
	* 
	* @param _resourceType            resource class - objectRef | kix region | pass thru etc
	* @param _resourceName        name of resource
	* @param _permissions             requested permission,
	*/

	public SecurityServerAction(String _resourceType, String _resourceName, String _permissions) {

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
				this,
				"Constructor",
				"Resource Type: "
					+ _resourceType
					+ " Name: "
					+ _resourceName
					+ " Permissions: "
					+ _permissions);

		this._resourceType = _resourceType;
		this._resourceName = _resourceName;
		// Lowercasing makes "READ" and "read" share one cache key and one permission object; a
		// null permission string fails here, before any check is made.
		this._permissions = _permissions.toLowerCase();

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(SecurityLog.TYPE_ENTRY, this, "Constructor");

	}

	/**
	 * Checks the requested permission against the current access control context
	 * and returns that context when access is granted.
	 */

	public Object run() throws Exception {

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(
				SecurityLog.TYPE_ENTRY,
				this,
				"run",
				"Checking: " + _resourceType + " " + _resourceName + " " + _permissions);

		/* introspect and display information about the Principal(s) */

		try {
			// This runs only while tracing. A failure here aborts the check before any permission
			// is tested.
			if (SecurityLog.trc.isLogging) {

				// Subject.getSubject returns null when no Subject is bound to the context, so the
				// next line would throw and the catch below would rethrow that exception.
				Subject subjectBeingRun = Subject.getSubject(AccessController.getContext());

				Iterator i = subjectBeingRun.getPrincipals(Principal.class).iterator();

				com.sun.emp.security.runtime.Principal p = null;

				// Only principals of the runtime Principal class are listed; other principal types
				// in the subject are skipped.
				while (i.hasNext()) {
					p = (Principal) i.next();
					SecurityLog.trc.text( SecurityLog.TYPE_LEVEL3,
							this,
							"run",
							"JAAS Subject contains authenticated user Principal: " + p.getName());
				}
			}
		} catch (Exception e) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "run", e);

			// Pass the failure back to the AccessController
			throw e;
		}

		try {

			BasePermission permissionToCheck = null;

			/* Created permissions are cached by resource type, name and permissions */
			synchronized (SecurityServer.m_permsCreated) {

				// The cache key joins type, space, name, colon and permissions, so type
				// "KIX_FILE", name "ACCT" and permissions "read" give "KIX_FILE ACCT:read".
				permissionToCheck =
					(BasePermission) SecurityServer.m_permsCreated.get(
						_resourceType + " " + _resourceName + ":" + _permissions);

				if (null == permissionToCheck) {
					/* The resource type prefix selects the permission class */
					if (_resourceType.startsWith("KIX_REGION")) {
						permissionToCheck =
							new CICSApplicationPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_COMMAND")) {
						permissionToCheck = new CICSCommandPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_FILE")) {
						permissionToCheck = new CICSFilePermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_JOURNAL")) {
						permissionToCheck = new CICSJournalPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_PROGRAM")) {
						permissionToCheck = new CICSProgramPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_TSQUEUE")) {
						permissionToCheck =
							new CICSTempStoragePermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_TERMINAL")) {
						permissionToCheck = new CICSTerminalPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_TDQUEUE")) {
						permissionToCheck =
							new CICSTransientDataPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_ATTACH_TRANS")) {
						permissionToCheck =
							new CICSTxAttachPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("KIX_START_TRANS")) {
						permissionToCheck = new CICSTxStartPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("ObjectRef")) {
						permissionToCheck = new ObjectRefPermission(_resourceName, _permissions);

					} else if (_resourceType.startsWith("AdministrationFramework")) {
						permissionToCheck = new AdminPermission(_resourceName, _permissions);

					} else {
						// Only this permission also takes the resource type, since the type is not
						// fixed by the class chosen.
						permissionToCheck = new UserDefinedPermission(_resourceType,_resourceName, _permissions);
					}
					// Stored under the same key used for the lookup while the map is still locked,
					// so callers with the same key create and store only one permission.
					SecurityServer.m_permsCreated.put(_resourceType + " " + _resourceName + ":" + _permissions, permissionToCheck);
				}

			}

			// Runs outside the lock, so a slow check does not hold up other cache lookups; a
			// denial surfaces as AccessControlException.
			AccessController.checkPermission(permissionToCheck);

		} catch (AccessControlException e) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(
					SecurityLog.TYPE_EXIT,
					this,
					"run",
					toString() + " AccessControlException: " + e);

			// The message carries the lowercased permissions with the quoted type, and the second
			// argument records the kind of failure.
			throw new RBACSecurityException(
				"Permission " + _permissions + " denied, for access to \"" + _resourceType + "\" " + _resourceName,
					"AccessControlException");

		} catch (Exception e) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "run", e);

			// Any other exception, such as one thrown by a permission constructor, is reported as
			// a denial whose second argument includes the cause text.
			throw new RBACSecurityException(
				"Permission "
					+ _permissions
					+ " denied, for access to CICSResource \""
					+ _resourceType
					+ "\" "
					+ _resourceName,
				"UnexpectedException " + e);
		}

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "run", "Authorized: " + toString());

		// Reached only after checkPermission returned without throwing, so the context handed back
		// is the one that passed the check.
		return AccessController.getContext();
	}

}
