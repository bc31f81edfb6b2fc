package com.sun.emp.security.admin;

import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RolePermission;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessController;

/**
 * Administrative queries over the security repository through m_sdbAdapter. Role and principal
 * lists are filtered by the caller's "read" permissions, and principal names are resolved to
 * objects through _som.
 */
public final class SecurityAdministrator {

    private String _adminName;

	private SecurityObjectManager _som;
	/**
	 * Static, so one flag is shared by every instance. While it is false, every query method
	 * throws SecSvc_FATAL before using the adapter or the object manager.
	 */
	private static boolean initialized = false; // used to ensure correct usage of API

	private SecurityDBInterface m_sdbAdapter = null;

    // complete the list of roles from the database.
    // It filters the list based on the permissions of the current user.
	private String [] getAllRoleNames(boolean rootOnly)
			throws RBACSecurityException {
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				5L, this,"getAllRoles", _adminName);

		// The initialization test runs before any adapter call, so an uninitialized instance never
		// reaches the repository.
		if( !initialized ) {
				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exit( 
					6L, this, "getAllRoleNames",
					"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		String [] rolenames=null;
		String [] response=null;
		try {
			// complete the list of roles from the database
			if (rootOnly)
				rolenames = m_sdbAdapter.getAllRootRoleNames ( );
			else
				rolenames = m_sdbAdapter.getAllRoleNames ( );
		} 
		catch (SecurityRepositoryException sre) {
			// The repository's own exception is caught ahead of the generic handler, so it reaches
			// the caller unwrapped after being logged as SecSvc_300. Any other exception is
			// wrapped as SecSvc_FATAL.
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getAllRoles", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					7L, this,"getAllRoles", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getAllRoleNames", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// A null list from the repository is passed on as null rather than as an empty array.
		if (rolenames == null)
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, 
					"getAllRoles: "+_adminName,
					"NULL");
			return response;
			}

		int i, j;

		j = 0;
		// Sized for the case where nothing is filtered; j counts the kept entries, and only the
		// first j slots are copied into the exact-length result.
		String[] tmpRole = new String[rolenames.length];

		// Each name is kept only if the caller's access control context holds read permission on
		// that role. A denied role is skipped silently, while any other failure from the check
		// aborts the whole listing with SecSvc_FATAL. For example, 5 names with 2 denied gives j =
		// 3 and a 3-element result.
		for (i=0; i < rolenames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					(new RolePermission( rolenames[i], "read") );
			}
			catch( java.security.AccessControlException ace )
				{
				// log an acces control exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.text( 
						8L, this,"getAllRoles", ace.toString());

				// skip this role
				continue;
				} catch (Exception exception) {

				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exception( 
						7L, this,"getAllRoles", exception);
				if (SecurityLog.msg.isLogging) 
					{
					SecurityLog.msg.message( 
						4L, this,"getAllRoleNames", "SecSvc_FATAL", 
						exception.toString() );
					}

				// throw a new exception that instances is unable to return the requested roles
				throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
				}
			// A new String object is stored, so the returned array does not share string instances
			// with the adapter's array.
			tmpRole[j++] = new String(rolenames[i]);
			}

		// An empty result comes back as null, never as a zero-length array. Callers must test for
		// null whether the repository held nothing or every entry was filtered out.
		if (j > 0) 
			{
				response = new String[j];
				for (i=0; i<j; i++) 
					{
					response[i] = tmpRole[i];
					}
			}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				6L, this, 
				"getAllRoles: "+_adminName,j); 

		return response;
	}

	/**
	 * Lists every role the caller may read; returns null when none remain.
	 */
	public String [] getAllRoleNames() throws RBACSecurityException {
	    return getAllRoleNames(false);
	};

	/**
	 * Same as getAllRoleNames but limited to root roles as the adapter defines them; returns null
	 * when none remain.
	 */
	public String [] getAllRootRoleNames() throws RBACSecurityException {
	    return getAllRoleNames(true);
	};

	public String [] findRoles(String string, int maxrecords) 
			throws RBACSecurityException {
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				5L, this,"findRoles", _adminName);

		if( !initialized ) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, "findRoles",
					"SecurityAdministrator not initialized properly");
					throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		String [] rolenames=null;
		String [] response=null;
		try {
			// complete the list of roles from the database
			rolenames = m_sdbAdapter.findRoles ( string, maxrecords );
		} 
		catch (SecurityRepositoryException sre) {
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"findRoles", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					7L, this,"findRoles", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"findRoles", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (rolenames == null)
			{
				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exit( 
						6L, this, 
						"findRoles: "+_adminName,
						"NULL");
				return response;
			}

		int i, j;

		j = 0;
		String[] tmpRole = new String[rolenames.length];

		for (i=0; i < rolenames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					( new RolePermission( rolenames[i], "read" ) );
			}
			catch( java.security.AccessControlException ace )
				{
				// log an acces control exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.text( 
						8L, this,"findRoles", ace.toString());

				// skip this role
				continue;
				} catch (Exception exception) {

				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exception( 
						7L, this,"findRoles", exception);
				if (SecurityLog.msg.isLogging) 
					{
					SecurityLog.msg.message( 
						4L, this,"findRoles", "SecSvc_FATAL", 
						exception.toString() );
					}

				// throw a new exception that instances is unable to return the requested roles
				throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
				}
			tmpRole[j++] = new String(rolenames[i]);
			}

			if (j > 0) 
				{
				response = new String[j];
				for (i=0; i<j; i++) 
					{
					response[i] = tmpRole[i];
					}
				}

			if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				6L, this, 
				"findRoles: "+_adminName,j); 

			return response;
	}

	// complete the list of Principals from the database that have no roles assigned
	public Principal[] getAllPrincipalsLackingAnyRole () throws RBACSecurityException {

		// Returns Principal objects for names that have no role assigned and that the caller may
		// read, or null when there are none.
		Principal[] response=null;

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				5L, this,"getAllPrincipalsLackingAnyRole", _adminName);

		if( !initialized ) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, "getAllPrincipalsLackingAnyRole",
							"SecurityAdministrator not initialized properly");
							throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// These names have already passed the PrincipalPermission read filter inside this call.
		// The loop below applies the same check again before each surviving name is resolved.
		String [] usernames = getAllPrincipalNamesLackingAnyRole ();

		if (usernames == null)
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, 
					"getAllPrincipalsLackingAnyRole: "+_adminName,
					usernames);
			return response;
			}

		int i, j;

		j = 0;
		String[] tmpStr = new String[usernames.length];

		for (i=0; i < usernames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					(new PrincipalPermission( usernames[i], "read") );
			}
			catch( java.security.AccessControlException ace )
				{
				// log an acces control exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.text( 
						8L, this,"getAllPrincipalsLackingAnyRole", ace.toString());

				// skip this username
				continue;
				} catch (Exception exception) {

				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exception( 
						7L, this,"getAllPrincipalsLackingAnyRole", exception);
				if (SecurityLog.msg.isLogging) 
					{
					SecurityLog.msg.message( 
						4L, this,"getAllPrincipalsLackingAnyRole", "SecSvc_FATAL", 
						exception.toString() );
					}

				// throw a new exception that instances is unable to return the requested users
				throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
				}
				tmpStr[j++] = new String(usernames[i]);
			}

		if (j > 0) 
			{
				response = new Principal[j];
			for (i=0; i<j; i++) 
				{
				// Each permitted name is resolved through the object manager under type
				// "Principal" and cast. The order follows the name order from the repository.
				response[i] = (Principal) _som.get( "Principal", tmpStr[i] );
				}
			}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				6L, this, 
				"getAllPrincipalsLackingAnyRole: "+_adminName,j); 

			return response;
	};

	/**
	 * Returns the names of principals with no role assigned, filtered by PrincipalPermission
	 * "read", or null when none remain.
	 */
	public String[] getAllPrincipalNamesLackingAnyRole ()
			throws RBACSecurityException {

		String [] response = null;

		String [] usernames=null;
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				5L, this,"getAllPrincipalNamesLackingAnyRole", 
				_adminName);

		if( !initialized ) 
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, 
					"getAllPrincipalNamesLackingAnyRole",
					"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly", "SecSvc_FATAL");
			}

		try {
			// complete the list of usernames from the database
			usernames = m_sdbAdapter.getAllUsersWithNoRole ( );
		} 
		catch (SecurityRepositoryException sre) {
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getAllPrincipalNamesLackingAnyRole", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					7L, this,"getAllPrincipalNamesLackingAnyRole", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getAllPrincipalsLackingAnyRole", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (usernames == null)
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, 
					"getAllPrincipalNamesLackingAnyRole: "+_adminName,
					response);
			return response;
			}

		int i, j;

		j = 0;
		String[] tmpStr = new String[usernames.length];

		// A denied principal is skipped, but any other failure from the check aborts the whole
		// call with SecSvc_FATAL.
		for (i=0; i < usernames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					(new PrincipalPermission( usernames[i], 
						"read") );
				}
				catch( java.security.AccessControlException ace )
					{
					// log an acces control exception
					if (SecurityLog.trc.isLogging) 
						SecurityLog.trc.text( 
							8L, this,
							"getAllPrincipalNamesLackingAnyRole", ace.toString());

					// skip this username
					continue;
					} catch (Exception exception) {

					// log an exception
					if (SecurityLog.trc.isLogging) 
						SecurityLog.trc.exception( 
							7L, this,
							"getAllPrincipalNamesLackingAnyRole", exception);
					if (SecurityLog.msg.isLogging) 
						{
						SecurityLog.msg.message( 
							4L, this,"getAllPrincipalsLackingAnyRole", 
							"SecSvc_FATAL", exception.toString() );
						}

					// throw a new exception that instances is unable to return the requested users
					throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
					}
					tmpStr[j++] = new String(usernames[i]);
			}

		if (j > 0) 
			{
				response = new String[j];
			for (i=0; i<j; i++) 
				{
				response[i] = tmpStr[i];
				}
			}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				6L, this, 
				"getAllPrincipalNamesLackingAnyRole: "+_adminName,j); 

			return response;
	}

	// complete the list of principals from the database
	public String[] getRolePrincipalNames (Role role)
			throws RBACSecurityException {
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				5L, this,"getRolePrincipalNames", _adminName);

		if( !initialized ) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
				6L, this, "getRolePrincipalNames",
				"SecurityAdministrator not initialized properly");
						throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// A null role throws NullPointerException here, after the initialization check and before
		// any permission check.
		String rolename = role.getName();
		try {
			// Unlike the list methods, this is a single check on the named role for the whole
			// call. Denial throws AccessDeniedException instead of filtering, and the member names
			// returned afterwards are not checked one by one.
			AccessController.checkPermission 
				(new RolePermission(rolename, "read") );
		}
		catch( java.security.AccessControlException ace )
			{
			// log an acces control exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.text( 
					8L, this,"getRolePrincipalNames", ace.toString());

			// throw AccessDeniedException
			throw new AccessDeniedException("No permission to getRolePrincipalNames " + rolename);

			}
			catch (Exception exception) {

			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					7L, this,"getRolePrincipalNames", exception);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getRolePrincipalNames", "SecSvc_FATAL", 
					exception.toString() );
				}

			// throw a new exception that instances is unable to return the requested users
			throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
			}

		String [] usernames=null;
		String [] response=null;
		try {
			// complete the list of users from the database
			usernames = m_sdbAdapter.getRoleUserNames( rolename );
		} 
		catch (SecurityRepositoryException sre) {
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getRolePrincipalNames", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					7L, this,"getRolePrincipalNames", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getRolePrincipalNames", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (usernames == null)
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, 
					"getRolePrincipalNames: "+_adminName,
					"NULL");
			return response;
			}

		int i, j;

		j = 0;
		String[] tmpStr = new String[usernames.length];

		// There is no permission filter in this loop, so j always ends equal to usernames.length.
		// An empty list still yields null through the j > 0 test.
		for (i=0; i<usernames.length; i++) 
			{
			tmpStr[j++] = new String(usernames[i]);
		}

		if (j > 0) 
			{
			response = new String[j];
			for (i=0; i<j; i++) 
				{
				response[i] = tmpStr[i];
				}
			}
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, 
						"getRolePrincipalNames: "+_adminName,j); 

			return response;
		}
		
		// complete the list of Group names from the database
		public String[] getRoleGroupNames (Role role)
				throws RBACSecurityException {
					if (SecurityLog.trc.isLogging) 
						SecurityLog.trc.entry( 
							5L, this,"getRoleGroupNames", _adminName);
			
					if( !initialized ) {
						// log an exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.exit( 
							6L, this, "getRoleGroupNames",
							"SecurityAdministrator not initialized properly");
									throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
					}
			
					String reponse[] = null;
					String rolename = role.getName();
					try {
						// A single read check on the role guards the whole call; denial throws
						// AccessDeniedException, and the group names returned are not checked
						// individually.
						AccessController.checkPermission 
							(new RolePermission( rolename, "read") );
					}
					catch( java.security.AccessControlException ace )
						{
						// log an acces control exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.text( 
								8L, this,"createRole", ace.toString());
			
						// throw AccessDeniedException
						throw new AccessDeniedException("No permission to getRoleGroupNames " + rolename);
		
						}
						catch (Exception exception) {
			
						// log an exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.exception( 
								7L, this,"getRoleGroupNames", exception);
						if (SecurityLog.msg.isLogging) 
							{
							SecurityLog.msg.message( 
								4L, this,"getRoleGroupNames", "SecSvc_FATAL", 
								exception.toString() );
							}
			
						// throw a new exception that instances is unable to return the requested groups
						throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
						}
			
					String [] roleGroupNames=null;
					String [] tmpStr=null;
					try {
						// complete the list of groups from the database
						roleGroupNames = 
							m_sdbAdapter.getRoleGroupNames( rolename );
					} 
					catch (SecurityRepositoryException sre) {
						if (SecurityLog.msg.isLogging) 
							{
							SecurityLog.msg.message( 
								4L, this,"getRoleGroupNames", "SecSvc_300", 
								sre.toString() );
							}
						throw sre;
					} 
					catch (Exception e) {
						// log an exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.exception( 
								7L, this,"getRoleGroupNames", e);
						if (SecurityLog.msg.isLogging) 
							{
							SecurityLog.msg.message( 
								4L, this,"getRoleGroupNames", "SecSvc_FATAL", 
								e.toString() );
							}
			
						throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
					}
			
					if (roleGroupNames == null)
						{
						// log an exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.exit( 
								6L, this, 
								"getRoleGroupNames: "+_adminName,
								"NULL");
						// reponse is still null here, so a null group list from the repository is
						// returned as null.
						return reponse;
						}
			
					String[] response = null;
					int i, j=0;
					tmpStr = new String [roleGroupNames.length];
					for (i=0; i<roleGroupNames.length; i++) 
						{
						// Every group name is copied unfiltered, so j equals
						// roleGroupNames.length; an empty list yields null.
						tmpStr[j++] = new String( roleGroupNames[i]);
					}
		
					if (j > 0) 
						{
						response = new String[j];
						for (i=0; i<j; i++) 
							{
							response[i] = tmpStr[i];
							}
						}
			
					if (SecurityLog.trc.isLogging) 
						SecurityLog.trc.exit( 
							6L, this, 
							"getRoleGroupNames: "+_adminName,j); 
		
					return response;
				}

	// complete the list of subRole names from the database
	public String[] getSubRoleNames( Role role ) 
			throws RBACSecurityException {

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				5L, this,"getSubRoles", _adminName);

		if( !initialized ) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					6L, this, 
					"getSubRoleNames",
					"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly", 
				"SecSvc_FATAL");
		}

		// Only the child roles are permission-checked below; read access to the parent role is not
		// tested. A null role throws NullPointerException here.
		String parentRole = role.getName();

		String [] rolenames=null;
		String [] response=null;
		try {
			// complete the list of roles from the database
			rolenames = m_sdbAdapter.getChildRoleNames ( parentRole );
		} 
		catch (SecurityRepositoryException sre) {
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getSubRoles", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					7L, this,"getSubRoles", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					4L, this,"getSubRoleNames", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (rolenames == null)
			{
				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exit( 
						6L, this, 
						"getSubRoles: "+_adminName,
						"NULL");
				return response;
			}

		int i, j;

		j = 0;
		String[] tmpRole = new String[rolenames.length];

		// Children the caller cannot read are dropped; the others keep the order the repository
		// returned.
		for (i=0; i < rolenames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					( new RolePermission( rolenames[i], "read" ) );
			}
			catch( java.security.AccessControlException ace )
				{
				// log an acces control exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.text( 
						8L, this,"getSubRoles", ace.toString());

				// skip this role
				continue;
				} catch (Exception exception) {

				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exception( 
						7L, this,"getSubRoles", exception);
				if (SecurityLog.msg.isLogging) 
					{
					SecurityLog.msg.message( 
						4L, this,"getSubRoleNames", "SecSvc_FATAL", 
						exception.toString() );
					}

				// throw a new exception that instances is unable to return the requested roles
				throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
				}
			tmpRole[j++] = new String(rolenames[i]);
			}

			if (j > 0) 
				{
				response = new String[j];
				for (i=0; i<j; i++) 
					{
					response[i] = tmpRole[i];
					}
				}

			if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				6L, this, 
				"getSubRoles: "+_adminName,j); 

			return response;
	}
}
