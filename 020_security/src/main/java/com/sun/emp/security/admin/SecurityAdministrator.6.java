package com.sun.emp.security.admin;
import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RolePermission;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.Group;
import com.sun.emp.security.runtime.GroupNotFoundException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/** The SecurityAdministrator Class implements SecurityAdministration Process.
 1.Role Administration
 ...Addition/Removal of User from a Role
 ...Addition/Removal of Group from a Role
 */

public final class SecurityAdministrator {
	private static boolean initialized = false;
	private String _adminName;
	private SecurityDBInterface m_sdbAdapter = null;
	private SecurityObjectManager _som;

	/**
	 * Adds a Principal to the specified Role.
	 *
	 * @param principal
	 *            The Principal we want to add to the Role.
	 * @param role
	 *            The Role to which the Principal must be added.
	 * @exception RBACSecurityException
	 *                Thrown when there is a general security exception.
	 * @exception AccessDeniedException
	 *                Thrown when user has no permission.
	 * @exception PrincipalNotFoundException
	 *                Thrown when a Principal is not existing.
	 * @exception RoleNotFoundException
	 *                Thrown when a Role is not existing.
	 * @exception MembershipAlreadyExistsException
	 *                Thrown when the Principal is already a member of the Role.
	 * @exception SecurityRepositoryException
	 *                Thrown when an access to the security repository fails.
	 */
	public void addPrincipalToRole(Principal principal, Role role)
			throws RBACSecurityException {
		// Runs in a fixed order: initialisation check, null checks, write permission on the
		// Principal, write permission on the Role, repository update, removal from the object
		// manager, transaction log. A failure at any step throws and skips every later step.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(5L, this, "addPrincipalToRole", _adminName);

		// Every public method checks this flag before anything else, including the null checks, so
		// an uninitialised administrator reports SecSvc_FATAL even for null arguments. The flag is
		// static, so a single value governs every instance.
		if (!initialized) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(6L, this, "addPrincipalToRole",
						"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
					"SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		// Null arguments are reported as not-found exceptions rather than NullPointerException.
		// Because they are rejected here, the getName calls below never see null.
		if (null == principal)
			throw new PrincipalNotFoundException(
					"addPrincipalToRole():Problem with input parameters:principal is null!!");

		if (null == role)
			throw new RoleNotFoundException(
					"addPrincipalToRole():Problem with input parameters:roleName is null!!");

		String principalName = principal.getName();
		String roleName = role.getName();

		// Check Permission
		// Write permission on both the Principal and the Role is needed

		try {
			// The Principal is checked before the Role, so a caller denied both is told only about
			// the Principal. Both checks finish before the repository is touched.
			AccessController.checkPermission(new PrincipalPermission(
					principalName, "write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "addPrincipalToRole", ex
						.toString());

			throw new AccessDeniedException(
					"No permission to modify Principal " + principalName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "addPrincipalToRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "addPrincipalToRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			AccessController.checkPermission(new RolePermission(role.getName(),
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "addPrincipalToRole", ex
						.toString());

			throw new AccessDeniedException("No permission to modify Role "
					+ roleName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "addPrincipalToRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "addPrincipalToRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			m_sdbAdapter.addUserToRole(principalName, roleName);
		}

		catch (ObjectNotFoundException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "addPrincipalToRole", ex
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(2L, this, "addPrincipalToRole",
						"SecSvc_119", new String[] { principalName, roleName,
								_adminName, ex.getObjectType(), "not found" });

			// Only the object type "Role" maps to RoleNotFoundException. Any other type reported
			// by the repository is surfaced as PrincipalNotFoundException.
			if (ex.getObjectType().equals("Role")) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(10L, this, "addPrincipalToRole",
							"Role " + roleName + "does not exist!");

				throw new RoleNotFoundException(roleName);
			}

			else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(10L, this, "addPrincipalToRole",
							"Principal " + principalName + "does not exist!");

				throw new PrincipalNotFoundException(principalName);
			}
		}

		catch (MembershipAlreadyExistsException exception) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "addPrincipalToRole", exception
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(2L, this, "addPrincipalToRole",
						"SecSvc_119", new String[] { principalName, roleName,
								_adminName, "Role", "already has this member" });

			// A fresh exception is built from the names and thrown, so the caller sees the role
			// name and principal name rather than the repository's own message.
			throw new MembershipAlreadyExistsException(roleName, principalName);
		}

		catch (SecurityRepositoryException e) {
			// Repository failures pass through unchanged. This clause sits ahead of the catch of
			// Exception, which would otherwise wrap them as SecSvc_FATAL.
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "addPrincipalToRole",
						"SecSvc_300", e.toString());

			throw e;
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "addPrincipalToRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "addPrincipalToRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		// Reached only after the repository call succeeded: every failure path above throws first.
		// The object manager is therefore left as it was whenever the membership did not change.
		_som.remove("Principal", principalName);

		// Failures of disassociate are only traced and never propagate. A failure here neither
		// undoes the repository change nor stops the Role entry from being removed below.
		try {
			role.disassociate(false);
		} catch (RBACSecurityException e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(9L, this, "remove", "ERROR - "
						+ e.toString());
		} catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(9L, this, "remove", "ERROR - "
						+ ex.toString());
		}

		// The Role entry is removed after disassociate has run, so disassociate still works on the
		// Role object while its entry is present.
		_som.remove("Role", roleName);

		// The transaction log entry is written only on success, after the object manager has been
		// updated.
		if (SecurityLog.txl.isLogging)
			SecurityLog.txl.message(2L, this, "addPrincipalToRole",
					"SecSvc_116", new String[] { principalName, roleName,
							_adminName });

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L, this, "addPrincipalToRole", new String[] {
					principalName, roleName, _adminName });
	}
	/**
	 * Removes a Principal from the specified Role.
	 *
	 * @param principal
	 *            The Principal we want to remove from the Role.
	 * @param role
	 *            The Role from which the Principal must be removed.
	 * @exception RBACSecurityException
	 *                Thrown when there is a general security exception.
	 * @exception AccessDeniedException
	 *                Thrown when user has no permission.
	 * @exception PrincipalNotFoundException
	 *                Thrown when a Principal is not existing.
	 * @exception RoleNotFoundException
	 *                Thrown when a Role is not existing.
	 * @exception MembershipNotFoundException
	 *                Thrown when the Principal is not a member of the Role.
	 * @exception SecurityRepositoryException
	 *                Thrown when an access to the security repository fails.
	 */
	public void removePrincipalfromRole(Principal principal, Role role)
			throws RBACSecurityException {
		// Mirrors addPrincipalToRole step for step. The differences are the repository call, the
		// message codes SecSvc_121 and SecSvc_120, and MembershipNotFoundException in place of
		// MembershipAlreadyExistsException.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(5L, this, "removePrincipalfromRole", _adminName);

		if (!initialized) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(6L, this, "removePrincipalfromRole",
						"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
					"SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		if (null == principal)
			throw new PrincipalNotFoundException(
					"removePrincipalfromRole():Problem with input parameters:principalName is null!!");

		if (null == role)
			throw new RoleNotFoundException(
					"removePrincipalfromRole():Problem with input parameters:roleName is null!!");

		String principalName = principal.getName();
		String roleName = role.getName();

		// Check Permission
		// Write permission on both the Principal and the Role is needed

		try {
			AccessController.checkPermission(new PrincipalPermission(
					principalName, "write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "removePrincipalfromRole", ex
						.toString());

			throw new AccessDeniedException(
					"No permission to modify Principal " + principalName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc
						.exception(7L, this, "removePrincipalfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "removePrincipalfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			AccessController.checkPermission(new RolePermission(roleName,
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "removePrincipalfromRole", ex
						.toString());

			throw new AccessDeniedException("No permission to modify Role "
					+ roleName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "removePrincipalfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "removePrincipalfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			m_sdbAdapter.removeUserFromRole(principalName, roleName);
		}

		catch (ObjectNotFoundException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "removePrincipalfromRole", ex
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(2L, this, "removePrincipalfromRole",
						"SecSvc_121", new String[] { principalName, roleName,
								_adminName, ex.getObjectType(), "not found" });

			// Only the object type "Role" maps to RoleNotFoundException. Any other type is
			// surfaced as PrincipalNotFoundException.
			if (ex.getObjectType().equals("Role")) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(10L, this, "removePrincipalfromRole",
							"Role " + roleName + "does not exist!");

				throw new RoleNotFoundException(roleName);
			}

			else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(10L, this, "removePrincipalfromRole",
							"Principal " + principalName + "does not exist!");

				throw new PrincipalNotFoundException(principalName);
			}
		}

		catch (MembershipNotFoundException exception) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "removeUserFromRole", exception
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(2L, this, "removeUserFromRole",
						"SecSvc_121", new String[] { principalName, roleName,
								_adminName, "Role", "does not have this member" });

			// A fresh exception is built from the role name and principal name rather than
			// rethrowing the repository's instance.
			throw new MembershipNotFoundException(roleName, principalName);
		}

		catch (SecurityRepositoryException e) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "removePrincipalfromRole",
						"SecSvc_300", e.toString());

			throw e;
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc
						.exception(7L, this, "removePrincipalfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "removePrincipalfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		// Reached only after the repository removed the membership. Any earlier failure leaves the
		// object manager untouched.
		_som.remove("Principal", principalName);

		// Failures of disassociate are only traced. The Role entry below is removed regardless.
		try {
			role.disassociate(false);
		} catch (RBACSecurityException e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(9L, this, "remove", "ERROR - "
						+ e.toString());
		} catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(9L, this, "remove", "ERROR - "
						+ ex.toString());
		}

		_som.remove("Role", roleName);

		if (SecurityLog.txl.isLogging)
			SecurityLog.txl.message(2L, this, "removePrincipalfromRole",
					"SecSvc_120", new String[] { principalName, roleName,
							_adminName });

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L, this, "removePrincipalfromRole",
					new String[] { principalName, roleName, _adminName });
	}

	/**
	 * Assigns the specified Role to the specified Group.
	 *
	 * @param group
	 *            The Group to which the Role has to be assigned.
	 * @param role
	 *            The Role which has to be assigned to the Group.
	 * @exception RBACSecurityException
	 *                Thrown when there is a general security exception.
	 * @exception AccessDeniedException
	 *                Thrown when user has no permission.
	 * @exception GroupNotFoundException
	 *                Thrown when a Group is not existing.
	 * @exception RoleNotFoundException
	 *                Thrown when a Role is not existing.
	 * @exception SecurityRepositoryException
	 *                Thrown when an access to the security repository fails.
	 */
	public void setGroupRole(Group group, Role role)
			throws RBACSecurityException {
		// Same order of steps as the Principal methods, using a Group permission in place of a
		// Principal permission. There is no membership-exists case, and no object manager entries
		// are removed afterwards.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(5L, this, "setGroupRole", _adminName);

		if (!initialized) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(6L, this, "setGroupRole",
						"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
					"SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		if (null == group)
			throw new GroupNotFoundException(
					"setGroupRole():Problem with input parameters:group is null!!");

		if (null == role)
			throw new RoleNotFoundException(
					"setGroupRole():Problem with input parameters:roleName is null!!");

		String groupName = group.getName();
		String roleName = role.getName();

		// Check Permission
		// Write permission on both the Group and the Role is needed

		try {
			// The Group is checked before the Role. A denial on either throws
			// AccessDeniedException before the repository is called.
			AccessController.checkPermission(new GroupPermission(groupName,
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "setGroupRole", ex.toString());

			throw new AccessDeniedException("No permission to modify Group "
					+ groupName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "setGroupRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "setGroupRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			AccessController.checkPermission(new RolePermission(role.getName(),
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "setGroupRole", ex.toString());

			throw new AccessDeniedException("No permission to modify Role "
					+ roleName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "setGroupRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "setGroupRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			m_sdbAdapter.setGroupRole(groupName, roleName);
		}

		catch (ObjectNotFoundException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "setGroupRole", ex.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(2L, this, "setGroupRole",
						"SecSvc_119", new String[] { groupName, roleName,
								_adminName, ex.getObjectType(), "not found" });

			// Only the object type "Role" maps to RoleNotFoundException. Any other type is
			// surfaced as GroupNotFoundException.
			if (ex.getObjectType().equals("Role")) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(10L, this, "setGroupRole",
							"Role " + roleName + "does not exist!");

				throw new RoleNotFoundException(roleName);
			}

			else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(10L, this, "setGroupRole",
							"Group " + groupName + "does not exist!");

				throw new GroupNotFoundException(groupName);
			}
		}

		catch (SecurityRepositoryException e) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "setGroupRole", "SecSvc_300",
						e.toString());

			throw e;
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "setGroupRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "setGroupRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		// The transaction log uses SecSvc_118 and is written only after the repository call
		// returned normally.
		if (SecurityLog.txl.isLogging)
			SecurityLog.txl.message(2L, this, "setGroupRole", "SecSvc_118",
					new String[] { groupName, roleName, _adminName });

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L, this, "setGroupRole", new String[] {
					groupName, roleName, _adminName });
	}
	/**
	 * Removes the Role from the specified Group.
	 *
	 * @param group
	 *            The Group which has to be removed from the Role.
	 * @param role
	 *            The Role from which the group should be removed.
	 * @exception RBACSecurityException
	 *                Thrown when there is a general security exception.
	 * @exception AccessDeniedException
	 *                Thrown when user has no permission.
	 * @exception GroupNotFoundException
	 *                Thrown when a Group is not existing.
	 * @exception RoleNotFoundException
	 *                Thrown when a Role is not existing.
	 * @exception SecurityRepositoryException
	 *                Thrown when an access to the security repository fails.
	 */
	public void removeGroupfromRole(Group group, Role role)
			throws RBACSecurityException {
		// Same order of steps as setGroupRole: initialisation check, null checks, Group
		// permission, Role permission, repository call, transaction log.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(5L, this, "removeGroupfromRole", _adminName);

		if (!initialized) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(6L, this, "removeGroupfromRole",
						"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
					"SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		if (null == group)
			throw new GroupNotFoundException(
					"removeGroupfromRole():Problem with input parameters:groupName is null!!");

		if (null == role)
			throw new RoleNotFoundException(
					"removeGroupfromRole():Problem with input parameters:roleName is null!!");

		String groupName = group.getName();
		String roleName = role.getName();

		// Check Permission
		// Write permission on both the Group and the Role is needed

		try {
			AccessController.checkPermission(new GroupPermission(groupName,
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "removeGroupfromRole", ex
						.toString());

			throw new AccessDeniedException("No permission to modify Group "
					+ groupName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "removeGroupfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "removeGroupfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			AccessController.checkPermission(new RolePermission(roleName,
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "removeGroupfromRole", ex
						.toString());

			throw new AccessDeniedException("No permission to modify Role "
					+ roleName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "removeGroupfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "removeGroupfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			// The repository call receives only the group name. roleName serves the permission
			// check and the log entries.
			m_sdbAdapter.removeGroupRole(groupName);
		}

		catch (ObjectNotFoundException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(8L, this, "removeGroupfromRole", ex
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(2L, this, "removeGroupfromRole",
						"SecSvc_121", new String[] { groupName, roleName,
								_adminName, ex.getObjectType(), "not found" });

			// Only the object type "Role" maps to RoleNotFoundException. Any other type is
			// surfaced as GroupNotFoundException.
			if (ex.getObjectType().equals("Role")) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(10L, this, "removeGroupfromRole",
							"Role " + roleName + "does not exist!");

				throw new RoleNotFoundException(roleName);
			}

			else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(10L, this, "removeGroupfromRole",
							"Group " + groupName + "does not exist!");

				throw new GroupNotFoundException(groupName);
			}
		}

		catch (SecurityRepositoryException e) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "removeGroupfromRole",
						"SecSvc_300", e.toString());

			throw e;
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "removeGroupfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "removeGroupfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		// Written only on success, with the same code SecSvc_120 that removePrincipalfromRole
		// uses.
		if (SecurityLog.txl.isLogging)
			SecurityLog.txl.message(2L, this, "removeGroupfromRole",
					"SecSvc_120",
					new String[] { groupName, roleName, _adminName });

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L, this, "removeGroupfromRole", new String[] {
					groupName, roleName, _adminName });
	}

}
