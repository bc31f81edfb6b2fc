package com.sun.emp.security.admin;

import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.RolePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.Group;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleAlreadyExistsException;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * Administration of the security repository's groups and roles, with permission checks and logging.
 * It uses the administrator's initialization flag, admin name, repository adapter and object manager.
 */
public final class SecurityAdministrator {

	/**
	 * Static, so this flag is shared by every instance; each method checks a class-wide state
	 * rather than this object's own setup.
	 */
	private static boolean initialized;
	private String _adminName;
	private SecurityDBInterface m_sdbAdapter = null;
	private SecurityObjectManager _som;

	/**
	 * Lists the direct child groups of group that the caller may read. group must not be null.
	 * Returns null, never an empty array, when the repository gives null or when no child passes
	 * the read check.
	 */
	public String[] getSubGroupNames( Group group ) throws RBACSecurityException {

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(
				5L,
				this,
				"getSubGroupNames",
				_adminName);
		}

		if( !initialized ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				6L,
				this,
				"getSubGroupNames",
				"SecurityAdministrator not initialized properly");
			}

			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly",
				"SecSvc_FATAL");
		}

		String inputName = group.getName();

		// Always replaced by the adapter result, since every failure path below throws instead.
		String[] names = new String[0];

		try {
			names = m_sdbAdapter.getChildGroupNames( inputName );
		} catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					4L,
					this,
					"getSubGroupNames",
					"SecSvc_300",
					repReX.toString() );
			}
			// Repository errors propagate unchanged. This catch must stay ahead of the generic
			// one, which wraps everything else as a fatal RBACSecurityException.
			throw repReX;
		} catch( Exception e ) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				7L,
				this,
				"getSubGroupNames",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					4L,
					this,
					"getSubGroupNames",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");
		}

		if (names == null) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				6L,
				this,
				"getSubGroupNames: "  + _adminName,
				names);
			}
			return(names);
		}

		// keep only the groups the caller may read
		int iIndex=0;
		// Sized for the case where every name is readable; only the first iIndex slots get filled.
		String groupNames[] = new String[names.length];
		for (int i=0;i<names.length;i++) {
			try {
				AccessController.checkPermission(
						new GroupPermission(names[i],"read"));
			} catch( AccessControlException accessEX ) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text( 8L,
						this,
						"getSubGroupNames",
						accessEX.toString()
						);
				}

				// A denied read hides just that one group and the loop goes on; any other failure
				// in the check aborts the whole listing.
				continue;
			} catch( Exception e) {

				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exception(
					7L,
					this,
					"getSubGroupNames",
					e);
				}

				if( SecurityLog.msg.isLogging ) {
					SecurityLog.msg.message(
						4L,
						this,
						"getSubGroupNames",
						"SecSvc_FATAL",
						e.toString() );
				}

				throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e,
					"SecSvc_FATAL");

			}
			groupNames[iIndex++] = new String(names[i]);
		}
		if (iIndex > 0) {
			// Trim to the filled count, e.g. 5 children with 2 denied gives an array of 3.
			names = new String[iIndex];
			for (int i2=0;i2<iIndex;i2++) {
				names[i2] = groupNames[i2];
			}
		}
		else {
			// No readable child is reported as null, the same as a null from the repository.
			names = null;
		}

		if( SecurityLog.trc.isLogging ) {
			// The exit trace records how many names were kept, not the names themselves.
			SecurityLog.trc.exit(
				6L,
				this,
				"getSubGroupNames: "  + _adminName,
				iIndex);
		}

		return(names);
	}


	/**
	 * Creates roleName in the repository and, when role is non-null, makes role its parent. This
	 * needs "manage" on the new name and "write" on the parent. Returns the object the object
	 * manager holds for the new name, not the role argument.
	 */
	public Role createRole(Role role, String roleName, String supressWarnings)
		throws RBACSecurityException {
		Object o = null;

		// "NULL" marks a missing parent only in log text; the parent link below is set only when
		// role is non-null.
		String roleParentName = (null == role)?"NULL":role.getName();

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(
				5L,
				this,
				"addRole",
				_adminName + ":" +
				"parent role=" + "\"" + roleParentName + "\"" +
				" role to add=" + "\"" + roleName );
		}

		if( !initialized ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				6L,
				this,
				"createRole",
				"SecurityAdministrator not initialized properly");
			}

			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly",
				"SecSvc_FATAL");
		}

		// Null or empty names are rejected before any permission check; any other string,
		// including blanks, is passed on.
		if ((roleName == null) || (0 == roleName.compareTo(""))) {
			throw new RBACSecurityException(
				"Error with input parameters: roleName NULL or invalid");
		}

		try {
			AccessController.checkPermission( new RolePermission(
					roleName,"manage"));
			if (null != role) {
				AccessController.checkPermission(
					new RolePermission(roleParentName, "write"));
			}
		} catch( AccessControlException accessEX ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( 8L,
					this,
					"createRole",
					accessEX.toString()
					);
			}

			throw new AccessDeniedException("No permission to create Role " +
									roleName );

		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				7L,
				this,
				"createrole",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					4L,
					this,
					"createRole",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");

		}


		try {
			m_sdbAdapter.createRole( roleName, supressWarnings);
		} catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					4L,
					this,
					"createRole",
					"SecSvc_300",
					repReX.toString() );
			}
			throw repReX;

		} catch( com.sun.emp.security.ObjectAlreadyExistsException oaeX ) {
			// An existing name becomes RoleAlreadyExistsException, logged as a level 2 message
			// rather than as a fatal error.
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( 8L,
					this,
					"createRole",
					oaeX.toString()
					);

			}


			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					2L,
					this,
					"createRole",
					"SecSvc_112",
					roleName,
					_adminName );

			}
			throw new RoleAlreadyExistsException(roleName);
		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				7L,
				this,
				"createRole",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					4L,
					this,
					"createRole",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred" + e,
				"SecSvc_FATAL");

		}

		if (null != role) {
			try {
				m_sdbAdapter.setParentOfRole( roleName, roleParentName );
			} catch( com.sun.emp.security.ObjectNotFoundException onfE ) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text( 8L,
						this,
						"createRole",
						onfE.toString()
						);

				}


				if( SecurityLog.msg.isLogging ) {
					SecurityLog.msg.message(
						2L,
						this,
						"createRole",
						"SecSvc_117",
						new String[] {
							roleParentName,
							roleName,
							_adminName,
							"not found" } );
				}
				// A missing parent is reported by the parent's name.
				throw new RoleNotFoundException(roleParentName);
			} catch( com.sun.emp.security.CircularRelationException crE ) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text( 8L,
						this,
						"createRole",
						crE.toString()
						);

				}

				if( SecurityLog.msg.isLogging ) {
					SecurityLog.msg.message(
						2L,
						this,
						"createRole",
						"SecSvc_117",
						new String[] {
							roleParentName,
							roleName,
							_adminName,
							"circular relationship would result" } );
				}

				throw new
					CircularRelationException(roleParentName, roleName);
			} catch( com.sun.emp.security.RelationshipAlreadyExistsException
						raeE ) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text( 8L,
						this,
						"createRole",
						raeE.toString()
						);

				}

				if( SecurityLog.msg.isLogging ) {
					SecurityLog.msg.message(
						2L,
						this,
						"createRole",
						"SecSvc_117",
						new String[] {
							roleParentName,
							roleName,
							_adminName,
							"relationship already exists" } );
				}

				throw new
					RelationshipAlreadyExistsException(roleParentName,
													   roleName);
			}
			catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
					if( SecurityLog.msg.isLogging ) {
						SecurityLog.msg.message(
							4L,
							this,
							"createRole",
							"SecSvc_300",
							repReX.toString() );
					}
					throw repReX;
			} catch( Exception e) {
					if( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exception(
						7L,
						this,
						"createRole",
						e);
					}

					if( SecurityLog.msg.isLogging ) {
						SecurityLog.msg.message(
							4L,
							this,
							"createRole",
							"SecSvc_FATAL",
							e.toString() );
					}

					throw new RBACSecurityException(
						"Unexpected Exception Occurred" + e,
						"SecSvc_FATAL");

			}
		}

		if( SecurityLog.txl.isLogging ) {
			SecurityLog.txl.message(
				2L,
				this,
				"createRole",
				"SecSvc_111",
				new String[] {roleName,
							roleParentName,
							_adminName } );
		}

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(
			6L,
			this,
			"createRole",
			new String[] {roleName,
						roleParentName,
						_adminName } );
		}

		// Looked up by name after the repository writes. The cast expects the manager to return a
		// Role for the "Role" type.
		Role roleLocal = (Role)_som.get("Role",roleName);
		return(roleLocal);
	}

	/**
	 * Removes role from the repository and from the object manager. role must not be null, because
	 * its name is read for tracing before the initialization check. This needs "manage" on the
	 * role and "write" on its parent, if it has one.
	 */
	public void deleteRole(Role role) throws RBACSecurityException {
		Object o = null;
		Role roleParent = null;
		String roleParentName = "";


		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(
				5L,
				this,
				"deleteRole",
				_adminName + ":" +
				"role to delete=" + "\"" + role.getName() + "\"" );
		}

		if( !initialized ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				6L,
				this,
				"deleteRole",
				"SecurityAdministrator not initialized properly");
			}

			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly",
				"SecSvc_FATAL");
		}

		String roleName = role.getName();
		if ((roleParent = role.getParent()) != null) {
			roleParentName = roleParent.getName();
		}


		try {
			AccessController.checkPermission(
				new RolePermission(roleName, "manage"));
			if (null != roleParent) {
				AccessController.checkPermission(
					new RolePermission(roleParentName, "write"));
			}

		} catch( AccessControlException accessEX ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( 8L,
					this,
					"deleteRole",
					accessEX.toString()
					);
			}

			throw new AccessDeniedException("No permission to delete Role " +
									roleName );

		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				7L,
				this,
				"deleteRole",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					4L,
					this,
					"deleteRole",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");

		}


		try {
			// The parent link is removed first, then the role itself, and both steps share one
			// error mapping.
			if (null != roleParent)
				m_sdbAdapter.removeRoleParent( roleName);

			m_sdbAdapter.deleteRole( roleName);
		} catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					4L,
					this,
					"deleteRole",
					"SecSvc_300",
					repReX.toString() );
			}
			throw repReX;
		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				7L,
				this,
				"deleteRole",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					4L,
					this,
					"deleteRole",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");

		}

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.text(
				8L,
				this,
				"deleteRole",
				"deleted role=" + "\"" + role.getName() + "\"" );
		}

		if( SecurityLog.txl.isLogging ) {
			SecurityLog.txl.message(
				2L,
				this,
				"deleteRole",
				"SecSvc_114",
				roleName,
				_adminName );
		}

		Role roleLocal = role;
		// A failed disassociate is only traced. The repository delete has already happened, and
		// the object manager entry is removed regardless.
		try {
			roleLocal.disassociate(true);
		} catch (RBACSecurityException rbacex) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				9L,
				this,
				"remove",
				"ERROR - " + rbacex.toString() );
			}
		} catch (Exception ex) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				9L,
				this,
				"remove",
				"ERROR - " + ex.toString() );
			}
		}

		_som.remove("Role",roleName);

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(
			6L,
			this,
			"deleteRole" + ": " + _adminName,
			roleName);
		}
	}


	/**
	 * Moves role under parentRole, or detaches it when parentRole is null. This needs "write" on
	 * the child and, if given, on the new parent. The old parent is found from role itself.
	 */
	public void setRoleParent(Role role, Role parentRole)
		throws RBACSecurityException {

		String childRoleName = role.getName();
		String roleParentName = null == parentRole?null:parentRole.getName();

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(
				5L,
				this,
				"setRoleParent",
				_adminName);
		}

		if( !initialized ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				6L,
				this,
				"setRoleParent",
				"SecurityAdministrator not initialized properly");
			}

			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly",
				"SecSvc_FATAL");
		}


		try {
			AccessController.checkPermission(
				new RolePermission(childRoleName, "write"));
			if (null != parentRole)
				AccessController.checkPermission(
					new RolePermission(roleParentName, "write"));

		} catch( AccessControlException accessEX ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( 8L,
					this,
					"setRoleParent",
					accessEX.toString()
					);
			}

			throw new AccessDeniedException(
			"No permission to setRoleParent " + childRoleName );

		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				7L,
				this,
				"setRoleParent",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
				4L,
				this,
				"setRoleParent",
				"SecSvc_FATAL",
				e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");

		}

		Object o = null;
		Role roleParentOld = null;
		Role roleLocal = null;

		try {
			//get current parent

			roleParentOld = role.getParent ();

			// When detaching, roleParentName is null and goes to the adapter as is.
			m_sdbAdapter.setParentOfRole( childRoleName, roleParentName );
		} catch( com.sun.emp.security.ObjectNotFoundException onfE ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( 8L,
					this,
					"setRoleParent",
					onfE.toString()
					);

			}


			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					2L,
					this,
					"setRoleParent",
					"SecSvc_117",
					new String[] {
								roleParentName,
								childRoleName,
								_adminName,
								"not found" } );
			}
			// Unlike createRole, this exception carries the repository exception text, not the
			// parent name.
			throw new RoleNotFoundException(onfE.toString());
		} catch( com.sun.emp.security.CircularRelationException crE ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( 8L,
					this,
					"setRoleParent",
					crE.toString()
					);

			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					2L,
					this,
					"setRoleParent",
					"SecSvc_117",
					new String[] {
								roleParentName,
								childRoleName,
								_adminName,
								"circular relationship would result" } );
			}

			throw new
			CircularRelationException(roleParentName, childRoleName);
		} catch
			( com.sun.emp.security.RelationshipAlreadyExistsException rae ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( 8L,
					this,
					"setRoleParent",
					rae.toString()
					);

			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					2L,
					this,
					"setRoleParent",
					"SecSvc_117",
					new String[] {
								roleParentName,
								childRoleName,
								_adminName,
								"relationship already exists" } );
			}

			throw new
			RelationshipAlreadyExistsException(roleParentName, childRoleName);
		}	catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
				4L,
				this,
				"setRoleParent",
				"SecSvc_300",
				repReX.toString() );
			}
			throw repReX;
		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				7L,
				this,
				"setRoleParent",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
				4L,
				this,
				"setRoleParent",
				"SecSvc_FATAL",
				e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred" + e,
				"SecSvc_FATAL");

		}

		// The old parent, read before the repository change, is disassociated with false, not the
		// true used in deleteRole. It is then dropped from the object manager, and failures are
		// only traced.
		if (roleParentOld != null) {
			roleLocal = roleParentOld;
			try {
				roleLocal.disassociate(false);
			} catch (RBACSecurityException rbacex) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(
					9L,
					this,
					"remove",
					"ERROR - " + rbacex.toString() );
				}
			} catch (Exception ex) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(
					9L,
					this,
					"remove",
					"ERROR - " + ex.toString() );
				}
			}

			_som.remove( "Role", roleParentOld.getName());
		}

		// The in-memory link follows the repository: either register the child with the new parent
		// or clear the child's parent.
		if (null != parentRole)
		{
			parentRole.addChild(childRoleName, role);
		}
		else {
			role.clearParent();
		}

		if( SecurityLog.txl.isLogging ) {
			SecurityLog.txl.message(
				2L,
				this,
				"setRoleParent",
				"SecSvc_113",
				new String[] {roleParentName,
							  childRoleName,
							  _adminName } );
		}

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(
			6L,
			this,
			"setRoleParent",
			new String[] {roleParentName,
						  childRoleName,
						  _adminName } );
		}

	}

}
