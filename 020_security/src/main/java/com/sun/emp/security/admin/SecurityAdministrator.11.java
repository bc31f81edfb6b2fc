package com.sun.emp.security.admin;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessController;

/**
*	This is the main API for System Administrators to manage the JavaSO security information.
**/

public final class SecurityAdministrator {
	/**
	 * The flag is static, so it is shared by every SecurityAdministrator instance; each public
	 * method below checks it first and throws a SecSvc_FATAL RBACSecurityException while it is
	 * false.
	 */
	private static boolean initialized;
	private String _adminName;
	private com.sun.emp.security.interfaces.SecurityDBInterface m_sdbAdapter = null;
	private com.sun.emp.security.runtime.SecurityObjectManager _som;

	/**
	 * Returns only the application names the caller holds "read" ApplicationRulePermission for.
	 * The result is null, never an empty array, when the adapter returns null or every name is
	 * denied.
	 */
	public String[] getAllApplicationNames() throws RBACSecurityException {
		String[] gancs = null;

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(5L, this, "getAllApplicationNames", _adminName);
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(6L, this, "getAllApplicationNames", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		try {
			gancs = m_sdbAdapter.getAllApplicationNames();
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "getAllApplicationNames",
						"SecSvc_300", se.toString());
			}
			// Repository exceptions are caught ahead of the generic handler so they reach the
			// caller unwrapped, instead of as a new SecSvc_FATAL exception.
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, this, "getAllApplicationNames", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "getAllApplicationNames",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (gancs == null) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(6L, this, "getAllApplicationNames: " + _adminName, "NULL");
			}
			return gancs;
		}

		// Sized for the case where every name passes; only the first count slots are filled.
		String[] temp = new String[gancs.length];

		int count = 0;

		for (int i = 0; i < gancs.length; i++) {
			// Skip applications the caller may not read
			try {
				AccessController.checkPermission(
						new com.sun.emp.security.ApplicationRulePermission(gancs[i], "read"));
			} catch (java.security.AccessControlException ac) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(8L, this, "getAllApplicationNames", ac.toString());
				}
				// A denied name is left out silently and only traced; the rest of the list is
				// still returned.
				continue; // Don't take it if no permissions
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(7L, this, "getAllApplicationNames", e);
				}
				if (SecurityLog.msg.isLogging) {
					SecurityLog.msg.message(4L, this, "getAllApplicationNames",
							"SecSvc_FATAL", e.toString());
				}
				throw new RBACSecurityException(
						"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
			}
			temp[count++] = new String(gancs[i]);
		}

		// Trims the result to the permitted names. For example, 5 names with 2 denied gives count
		// 3 and a 3-element array; count 0 gives null.
		if (count > 0) {
			String[] ret = new String[count];
			for (int i = 0; i < count; i++) {
				ret[i] = temp[i];
			}
			gancs = ret;
		} else {
			gancs = null;
		}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L, this, "getAllApplicationNames: " + _adminName, count);
		}
		return gancs;
	}

	/**
	 * regexAdminName and maxNum go to the adapter unchanged, and the permission filter runs
	 * afterwards. The result can therefore hold fewer than maxNum names even when more matching
	 * applications exist.
	 */
	public String[] findApplications(String regexAdminName, int maxNum) throws RBACSecurityException {
		String[] gancs = null;

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(5L, this, "findApplications", _adminName);
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(6L, this, "findApplications", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		try {
			gancs = m_sdbAdapter.findApplications(regexAdminName, maxNum);
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "findApplications",
						"SecSvc_300", se.toString());
			}
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, this, "findApplications", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "findApplications",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (gancs == null) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(6L, this, "findApplications: " + _adminName, "NULL");
			}
			return gancs;
		}

		String[] temp = new String[gancs.length];

		int count = 0;

		for (int i = 0; i < gancs.length; i++) {
			// Skip applications the caller may not read
			try {
				AccessController.checkPermission(
						new com.sun.emp.security.ApplicationRulePermission(gancs[i], "read"));
			} catch (java.security.AccessControlException ac) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(8L, this, "findApplications", ac.toString());
				}
				continue; // Don't take it if no permissions
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(7L, this, "findApplications", e);
				}
				if (SecurityLog.msg.isLogging) {
					SecurityLog.msg.message(4L, this, "findApplications",
							"SecSvc_FATAL", e.toString());
				}
				throw new RBACSecurityException(
						"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
			}
			temp[count++] = new String(gancs[i]);
		}

		if (count > 0) {

			String[] ret = new String[count];
			for (int i = 0; i < count; i++) {
				ret[i] = temp[i];
			}
			gancs = ret;
		} else {
			gancs = null;
		}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L, this, "findApplications: " + _adminName, count);
		}
		return gancs;
	}

	/**
	 * A null parent creates a top-level domain. pString then holds "NULL", which appears only in
	 * log messages and exceptions; the parent permission check and the parent link are skipped.
	 */
	public com.sun.emp.security.runtime.ResourceDomain createResourceDomain(
			com.sun.emp.security.runtime.ResourceDomain parent, String resourceDomainName, String resourceDomainDescription)
			throws RBACSecurityException {

		com.sun.emp.security.runtime.ResourceDomain groupInterface = null;

		String pString = null == parent ? "NULL" : parent.getName();

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(5L, this, "createResourceDomain", _adminName,
					"parent resourceDomain=\"" + pString + "\" resourceDomain to add=\"" + resourceDomainName + "\"");
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(6L, this, "createResourceDomain", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		// The name is checked only after initialization, and before any permission check. Both
		// null and "" are rejected.
		if (resourceDomainName == null || 0 == resourceDomainName.compareTo("")) {
			throw new RBACSecurityException(
					"Error with input parameters: resourceDomainName NULL or invalid");
		}

		// make sure caller may manage the new ResourceDomain and write to its parent
		try {
			// Check with the AccessController to see if I have permission to
			// manage resourceDomains
			AccessController.checkPermission(
					new com.sun.emp.security.ResourceDomainPermission(resourceDomainName, "manage"));
			// Check with the AccessController to see if I have permission to
			// write resourceDomains to the parent
			if (null != parent)
				AccessController.checkPermission(
						new com.sun.emp.security.ResourceDomainPermission(pString, "write"));

		} catch (java.security.AccessControlException ac) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "createResourceDomain", ac.toString());
			}
			throw new com.sun.emp.security.runtime.AccessDeniedException(
					"No permission to create ResourceDomain " + resourceDomainName);
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, this, "createResourceDomain", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "createResourceDomain",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The domain is created first and linked to its parent second, so the parent link needs
		// the new name to exist already. An ObjectNotFoundException from either call is reported
		// against the parent name.
		try {
			m_sdbAdapter.createResourceDomain(resourceDomainName, resourceDomainDescription);
			// set the parent relationship
			if (null != parent)
				m_sdbAdapter.setParentOfResourceDomain(resourceDomainName, pString);

		} catch (com.sun.emp.security.ObjectAlreadyExistsException oe) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "createResourceDomain", oe.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(2L, this, "createResourceDomain",
						"SecSvc_112", resourceDomainName,
						_adminName);
			}
			// A duplicate name is reported as ResourceDomainAlreadyExistsException, and the parent
			// link is never attempted.
			throw new com.sun.emp.security.runtime.ResourceDomainAlreadyExistsException(
					resourceDomainName);
		} catch (com.sun.emp.security.ObjectNotFoundException onf) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "createResourceDomain", onf.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(2L, this, "createResourceDomain",
						"SecSvc_117",
						new String[] { pString, resourceDomainName, _adminName, "not found" });
			}
			throw new com.sun.emp.security.runtime.ResourceDomainNotFoundException(pString);
		} catch (com.sun.emp.security.CircularRelationException cr) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "createResourceDomain", cr.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(2L, this, "createResourceDomain",
						"SecSvc_117",
						new String[] { pString, resourceDomainName, _adminName, "circular relationship would result" });
			}
			// Raised when linking to the parent would make a domain its own ancestor; the domain
			// created just above it is left in place.
			throw new com.sun.emp.security.CircularRelationException(pString, resourceDomainName);
		} catch (com.sun.emp.security.RelationshipAlreadyExistsException rae) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "createResourceDomain", rae.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(2L, this, "createResourceDomain",
						"SecSvc_117",
						new String[] { pString, resourceDomainName, _adminName, "relationship already exists" });
			}
			throw new com.sun.emp.security.RelationshipAlreadyExistsException(pString, resourceDomainName);
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "createResourceDomain",
						"SecSvc_300", se.toString());
			}
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, this, "createResourceDomain", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "createResourceDomain",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}
		if (SecurityLog.txl.isLogging) {
			SecurityLog.txl.message(2L, this, "createResourceDomain",
					"SecSvc_111",
					new String[] { resourceDomainName, pString, _adminName });
		}
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L, this, "createResourceDomain",
					new String[] { resourceDomainName, pString, _adminName });
		}

		// The returned object is looked up in _som by name after the repository write; it is not
		// built here.
		groupInterface = (com.sun.emp.security.runtime.ResourceDomain) _som.get("ResourceDomain", resourceDomainName);
		return groupInterface;
	}

	/**
	 * resourceDomain must not be null, since its name is read for the trace before the
	 * initialization check. adminName receives the parent's name, and only that name is checked
	 * for write permission.
	 */
	public void deleteResourceDomain(com.sun.emp.security.runtime.ResourceDomain resourceDomain)
			throws RBACSecurityException {

		String adminName = "";
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(5L, this, "deleteResourceDomain", _adminName,
					"resourceDomain to delete=\"" + resourceDomain.getName() + "\"");
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(6L, this, "deleteResourceDomain", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		// Name and parent are taken from the runtime object passed in, not read back from the
		// repository.
		String resourceDomainName = resourceDomain.getName();
		com.sun.emp.security.runtime.ResourceDomain parent = resourceDomain.getParent();
		if (parent != null)
			adminName = parent.getName();

		// make sure caller may manage the ResourceDomain and write to its parent
		try {
			// Check with the AccessController to see if I have permission to
			// manage resourceDomains
			AccessController.checkPermission(
					new com.sun.emp.security.ResourceDomainPermission(resourceDomainName, "manage"));
			// Check with the AccessController to see if I have permission to
			// write resourceDomains to the parent
			if (null != parent)
				AccessController.checkPermission(
						new com.sun.emp.security.ResourceDomainPermission(adminName, "write"));

		} catch (java.security.AccessControlException ac) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "deleteResourceDomain", ac.toString());
			}
			throw new com.sun.emp.security.runtime.AccessDeniedException(
					"No permission to delete ResourceDomain " + resourceDomainName);
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, this, "deleteResourceDomain", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "deleteResourceDomain",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The parent link is removed before the domain itself is deleted, and only when the domain
		// had a parent.
		try {

			// remove the parent    
			if (null != parent)
				m_sdbAdapter.removeResourceDomainParent(resourceDomainName);

			m_sdbAdapter.deleteResourceDomain(resourceDomainName);
		} catch (com.sun.emp.security.ObjectNotFoundException oe) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "deleteResourceDomain", oe.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(2L, this, "deleteResourceDomain",
						"SecSvc_115", resourceDomainName,
						_adminName);
			}
			// Raised for a missing domain whether the parent removal or the delete itself failed
			// to find it.
			throw new com.sun.emp.security.runtime.ResourceDomainNotFoundException(
					resourceDomainName);
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "deleteResourceDomain",
						"SecSvc_300", se.toString());
			}
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, this, "deleteResourceDomain", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "deleteResourceDomain",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(8L, this, "deleteResourceDomain",
					"deleted resourceDomain=\"" + resourceDomainName + "\"");
		}
		if (SecurityLog.txl.isLogging) {
			SecurityLog.txl.message(2L, this, "deleteResourceDomain",
					"SecSvc_114", resourceDomainName, _adminName);
		}

		Object obj = null;

		// A failure to disassociate the cached domain is only traced and never stops the delete;
		// the entry is still removed from _som below, after the repository delete has already
		// succeeded.
		try {
			com.sun.emp.security.runtime.ResourceDomain rd = (com.sun.emp.security.runtime.ResourceDomain) _som.get("ResourceDomain", resourceDomainName);
			rd.disassociate(true);
		} catch (com.sun.emp.security.RBACSecurityException rbsx) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(9L, this, "remove", "ERROR - " + rbsx.toString());
			}
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(9L, this, "remove", "ERROR - " + e.toString());
			}
		}

		_som.remove("ResourceDomain", resourceDomainName);
		obj = null;

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L, this, "deleteResourceDomain: " + _adminName, resourceDomainName);
		}
	}

	/**
	 * Moves resourceDomain under newParent, or detaches it when newParent is null. resourceDomain
	 * must not be null, since its name is read before the initialization check. The caller needs
	 * write permission on the domain, and also on newParent when one is given.
	 */
	public void setResourceDomainParent(com.sun.emp.security.runtime.ResourceDomain resourceDomain,
			com.sun.emp.security.runtime.ResourceDomain newParent) throws RBACSecurityException {
		String resourceDomainName = resourceDomain.getName();
		String parentName = null == newParent ? null : newParent.getName();
		com.sun.emp.security.runtime.ResourceDomain formerParent;

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(5L, this, "setResourceDomainParent", _adminName);
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(6L, this, "setResourceDomainParent", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		// make sure caller has write permission to the ResourceDomain and
		// its new parent
		try {
			// Check with the AccessController to see if I have permission to
			// write to to resourceDomain
			AccessController.checkPermission(
					new com.sun.emp.security.ResourceDomainPermission(resourceDomainName, "write"));
			// Check with the AccessController to see if I have permission to
			// write new parent
			if (null != newParent)
				AccessController.checkPermission(
						new com.sun.emp.security.ResourceDomainPermission(parentName, "write"));

		} catch (java.security.AccessControlException ac) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "setResourceDomainParent", ac.toString());
			}
			throw new com.sun.emp.security.runtime.AccessDeniedException(
					"No permission to setResourceDomainParent " + resourceDomainName);
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, this, "setResourceDomainParent", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "setResourceDomainParent",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		Object obj = null;

		// The former parent is read before the repository update, so the old parent is still known
		// after the new link replaces it.
		try {
			// set the parent relationship
			formerParent = resourceDomain.getParent();
			m_sdbAdapter.setParentOfResourceDomain(resourceDomainName, parentName);
		} catch (com.sun.emp.security.ObjectNotFoundException onf) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "setResourceDomainParent", onf.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(2L, this, "setResourceDomainParent",
						"SecSvc_117",
						new String[] { parentName, resourceDomainName, _adminName, "not found" });
			}
			// The message carries the repository exception text, not the domain name as in
			// createResourceDomain.
			throw new com.sun.emp.security.runtime.ResourceDomainNotFoundException(onf.toString());
		} catch (com.sun.emp.security.CircularRelationException cr) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "setResourceDomainParent", cr.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(2L, this, "setResourceDomainParent",
						"SecSvc_117",
						new String[] { parentName, resourceDomainName, _adminName, "circular relationship would result" });
			}
			throw new com.sun.emp.security.CircularRelationException(parentName, resourceDomainName);
		} catch (com.sun.emp.security.RelationshipAlreadyExistsException rae) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L, this, "setResourceDomainParent", rae.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(2L, this, "createResourceDomain",
						"SecSvc_117",
						new String[] { parentName, resourceDomainName, _adminName, "relationship already exists" });
			}
			throw new com.sun.emp.security.RelationshipAlreadyExistsException(parentName, resourceDomainName);
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "setResourceDomainParent",
						"SecSvc_300", se.toString());
			}
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, this, "setResourceDomainParent", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(4L, this, "setResourceDomainParent",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// the former parent must be cleared
		if (formerParent != null) {
			// The former parent's cached object is disassociated without the flag used on delete,
			// and its entry is then removed from _som whether or not that call failed.
			try {
				com.sun.emp.security.runtime.ResourceDomain rd = (com.sun.emp.security.runtime.ResourceDomain) _som.get("ResourceDomain", formerParent.getName());
				rd.disassociate(false);
			} catch (com.sun.emp.security.RBACSecurityException rbsx) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(9L, this, "remove", "ERROR - " + rbsx.toString());
				}
			} catch (java.lang.Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(9L, this, "remove", "ERROR - " + e.toString());
				}
			}
			_som.remove("ResourceDomain", formerParent.getName());
		}

		// finally, update the runtime parent reference
		if (newParent != null) {
			// The runtime parent reference changes only after the repository update succeeded; any
			// repository error above leaves the in-memory objects unchanged.
			newParent.addChild(resourceDomainName, resourceDomain);
		} else {
			// Detaching clears only this domain's own parent reference; no parent object is told
			// to drop it as a child.
			resourceDomain.clearParent();
		}
		if (SecurityLog.txl.isLogging) {
			SecurityLog.txl.message(2L, this, "setResourceDomainParent",
					"SecSvc_113",
					new String[] { parentName, resourceDomainName, _adminName });
		}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L, this, "setParent", new String[] { parentName, resourceDomainName, _adminName });
		}

	}
}
