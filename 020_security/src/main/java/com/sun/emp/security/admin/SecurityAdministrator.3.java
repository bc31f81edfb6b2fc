package com.sun.emp.security.admin;

import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RolePermission;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.Group;
import com.sun.emp.security.runtime.GroupAlreadyExistsException;
import com.sun.emp.security.runtime.GroupNotFoundException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessController;

/**
 * Administers principals, groups and roles held in the security repository.
 */
public final class SecurityAdministrator {
    /**
     * Shared by all instances. Every public method checks it first and throws a fatal
     * RBACSecurityException while it is false, before looking at arguments or the repository.
     */
    private static boolean initialized;
    private String                 _adminName;    // administrator name

    /* m_sdbAdapter: Adapter to security repository */
    private SecurityDBInterface m_sdbAdapter=null;
    private SecurityObjectManager _som;

    /**
     * Sets a principal's primary group.
     */
    public void setPrimaryGroup(Principal principal, Group group)
            throws RBACSecurityException {

		String principalName;
		String groupName;

		if (SecurityLog.trc.isLogging)
	   SecurityLog.trc.entry(
			   5L,
			   this,
			   "setPrimaryGroup",
			   _adminName);

		if (initialized == false) {
			if (SecurityLog.trc.isLogging)
		        SecurityLog.trc.exit(
		                6L,
		                this,
		                "setPrimaryGroup",
		        		"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException(
		"SecurityAdministrator not initialized properly",
			"SecSvc_FATAL");
		}

		// validate arguments
		if (null == principal)	{
			// A null argument is reported as not found rather than as an illegal argument, so
			// callers see the same exception types as for a missing repository entry.
			throw new PrincipalNotFoundException(
				"setPrimaryGroup():Problem with input parameters:principal"+
				" is null!!");
		}
		if (null == group)	{
			throw new GroupNotFoundException(
				"setPrimaryGroup():Problem with input parameters:groupName"+
				" is null!!");
		}

		principalName = principal.getName();
		groupName = group.getName();
		// check authorization for setting a users primary group
		try {
			// Write permission on the principal and then on the group must both pass before the
			// repository is touched. A denial from either leaves the stored primary group
			// unchanged.
			AccessController.checkPermission(
					new PrincipalPermission(   principalName,
											"write"));
		}
		catch (java.security.AccessControlException ace){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						8L,
						this,
						"setPrimaryGroup",
						ace.toString () );
			// Only AccessControlException becomes AccessDeniedException. Any other exception from
			// the check is logged and wrapped as SecSvc_FATAL below. This catch must stay ahead of
			// catch (Exception), since Java rejects a subclass catch placed after its superclass.
			throw new AccessDeniedException(
				"No permission to modify Principal "+principalName);
		}
		catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						7L,
						this,
						"setPrimaryGroup",
						e);

			if (SecurityLog.msg.isLogging)
	          SecurityLog.msg.message(
	              4L,
					  this,
	              "setPrimaryGroup",
					  "SecSvc_FATAL",
					  e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}

		// check authorization for setting a this group as this users
		// primary group
		try {
			AccessController.checkPermission(
					new GroupPermission(	groupName,
											"write"));
		}
		catch (java.security.AccessControlException ace){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						8L,
						this,
						"setPrimaryGroup",
						ace.toString () );
			throw new AccessDeniedException(
				"No permission to modify Group "+groupName);
		}
		catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						7L,
						this,
						"setPrimaryGroup",
						e);

			if (SecurityLog.msg.isLogging)
	          SecurityLog.msg.message(
	              4L,
					  this,
	              "setPrimaryGroup",
					  "SecSvc_FATAL",
					  e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}

		/* Set user's primary group */
		try {
			m_sdbAdapter.setUsersPrimaryGroup(
				principalName,
				groupName);
		} catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						8L,
						this,
						"setPrimaryGroup",
						onfe.toString () );

			if (SecurityLog.msg.isLogging)
	           SecurityLog.msg.message(
	                2L,
					   this,
					   "setPrimaryGroup",
					   "SecSvc_123",
	                    new String[]{principalName,
										groupName,
										_adminName,
										onfe.getObjectType(),
										"not found" } );

			// The repository's object type decides which exception escapes. Exactly "Group" gives
			// GroupNotFoundException, and any other type is treated as the principal missing.
			// Exceptions thrown inside a catch leave the method; the later catch clauses of the
			// same try never see them.
			if (onfe.getObjectType().equals("Group")){
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text (
							10L,
							this,
							"addPrincipalToGroup",
							"Group " + groupName + "does not exist!");
				throw new GroupNotFoundException(groupName);
			} else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text (
							10L,
							this,
							"setPrimaryGroup",
							"Principal " + 
								principalName + "does not exist!");
				throw new PrincipalNotFoundException(principalName);
			}


		} catch (SecurityRepositoryException srep) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
					4L,
					   this,
					   "setPrimaryGroup",
					   "SecSvc_300",
					   srep.toString());

			// Repository errors propagate with their own type. Only exceptions outside that
			// hierarchy are wrapped as fatal below.
			throw srep;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						7L,
						this,
						"setPrimaryGroup",
						e);

			if (SecurityLog.msg.isLogging)
	           SecurityLog.msg.message(
					   4L,
					   this,
					   "setPrimaryGroup",
					   "SecSvc_FATAL",
					   e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}


        // The transaction log entry is written only after the repository call returned normally.
        if (SecurityLog.txl.isLogging)
	       SecurityLog.txl.message(
	              2L,
	              this,
	              "setPrimaryGroup",
	              "SecSvc_122",
	              new String[] { principalName, groupName, _adminName } );

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L,
				this,
				"setPrimaryGroup",
				new String[] {	principalName,
										groupName,
										_adminName });
		}
    }


    /**
     * Sets a principal's primary role.
     */
    public Principal setPrimaryRole(Principal principal,
    								Role role)
            throws RBACSecurityException {

		String principalName;
		String roleName;
		Principal directRead;

		if (SecurityLog.trc.isLogging)
	   SecurityLog.trc.entry(
			   5L,
			   this,
			   "setPrimaryRole",
			   _adminName);

		if (initialized == false) {
			if (SecurityLog.trc.isLogging)
		        SecurityLog.trc.exit(
		                6L,
		                this,
		                "setPrimaryRole",
		        		"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException(
		"SecurityAdministrator not initialized properly",
			"SecSvc_FATAL");
		}

		// validate arguments
		if (null == principal)	{
			throw new PrincipalNotFoundException(
				"setPrimaryRole():Problem with input parameters:principal"+
				" is null!!");
		}

		principalName = principal.getName();
		// role may be null; the role permission is then not checked
		if (null == role) {
			roleName = null;
		} else {
			roleName = role.getName();
		}

		// check authorization for setting a users primary Role
		try {
			AccessController.checkPermission(
					new PrincipalPermission(   principalName,
											"write"));
		}
		catch (java.security.AccessControlException ace){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						8L,
						this,
						"setPrimaryRole",
						ace.toString () );
			throw new AccessDeniedException(
				"No permission to modify Principal "+principalName);
		}
		catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						7L,
						this,
						"setPrimaryRole",
						e);

			if (SecurityLog.msg.isLogging)
	          SecurityLog.msg.message(
	              4L,
					  this,
	              "setPrimaryRole",
					  "SecSvc_FATAL",
					  e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}

		// check authorization for setting a this role as this users
		// primary Role
		// only check if roleName isn't null
		if (null != role) {
				try {
					AccessController.checkPermission(
							new RolePermission(	roleName,
											"write"));
				}
				catch (java.security.AccessControlException ace){
					if (SecurityLog.trc.isLogging)
						SecurityLog.trc.text (
								8L,
								this,
								"setPrimaryRole",
								ace.toString () );
					throw new AccessDeniedException(
						"No permission to modify Role "+roleName);
				}
				catch (Exception e) {
					if (SecurityLog.trc.isLogging)
						SecurityLog.trc.exception(
								7L,
								this,
								"setPrimaryRole",
								e);
		
					if (SecurityLog.msg.isLogging)
		          SecurityLog.msg.message(
		              4L,
							  this,
		              "setPrimaryRole",
							  "SecSvc_FATAL",
							  e.toString());
		
					throw new RBACSecurityException(
						"Unexpected Exception Occurred "+ e,
							"SecSvc_FATAL");
				}
		}

		/* Set user's primary Role */
		try {
			// With a null role, roleName is null and is passed to the repository as it is.
			m_sdbAdapter.setUsersPrimaryRole(
				principalName,
				roleName);

			// Read straight after the write. This is the object returned to the caller.
			directRead = (Principal)_som.get("Principal",
				principalName);

		} catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						8L,
						this,
						"setPrimaryRole",
						onfe.toString () );

			if (SecurityLog.msg.isLogging)
	           SecurityLog.msg.message(
	                2L,
					   this,
					   "setPrimaryRole",
					   "SecSvc_123",
	                    new String[]{principalName,
										roleName,
										_adminName,
										onfe.getObjectType(),
										"not found" } );

			// Same mapping as for groups: exactly "Role" gives RoleNotFoundException, and any
			// other type is reported as the principal missing.
			if (onfe.getObjectType().equals("Role")){
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text (
							10L,
							this,
							"setPrimaryRole",
							"Role " + roleName + "does not exist!");
				throw new RoleNotFoundException(roleName);
			} else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text (
							10L,
							this,
							"setPrimaryRole",
							"Principal " + 
								principalName + "does not exist!");
				throw new PrincipalNotFoundException(principalName);
			}


		} catch (SecurityRepositoryException srep) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
					4L,
					   this,
					   "setPrimaryRole",
					   "SecSvc_300",
					   srep.toString());

			throw srep;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						7L,
						this,
						"setPrimaryRole",
						e);

			if (SecurityLog.msg.isLogging)
	           SecurityLog.msg.message(
					   4L,
					   this,
					   "setPrimaryRole",
					   "SecSvc_FATAL",
					   e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}

		// remove the principal from the object manager
		_som.remove("Principal",principalName);
		// if new role isn't null remove it from the object manager
		if (null != role) {
			// A failure of disassociate is only traced. The role is still removed from the object
			// manager and the method still returns normally.
			try {
				role.disassociate(false);
			} catch (RBACSecurityException sece) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.exit(
							9L,
							this,
							"remove",
							"ERROR - "+sece.toString());
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.exit(
							9L,
							this,
							"remove",
							"ERROR - "+e.toString());
			}
			_som.remove("Role",roleName);
		}


        if (SecurityLog.txl.isLogging)
	       SecurityLog.txl.message(
	              2L,
	              this,
	              "setPrimaryRole",
	              "SecSvc_122",
	              new String[] { principalName, roleName, _adminName } );

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(6L,
				this,
				"setPrimaryRole",
				new String[] {	principalName,
										roleName,
										_adminName });
		}
        // This principal was read before its entry was removed from the object manager above.
        return directRead;
    }



    /**
     * Returns the names of all principals the caller may read.
     * @return The array of principal names, or null if there are none.
     */
    public String [] getAllPrincipalNames ()
        throws RBACSecurityException
    {
		String resultArray[] = null;
        String allPrincipals[];
		String principalArray[];
		int arrayElCnt = 0;

        if (SecurityLog.trc.isLogging)
           SecurityLog.trc.entry(
                   5L,
                   this,
                   "getAllPrincipalNames",
                   _adminName);

		if (initialized == false) {

			if (SecurityLog.trc.isLogging)
		        SecurityLog.trc.exit(
		                6L,
		                this,
		                "getAllPrincipalNames",
		        		"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException(	"SecurityAdministrator not initialized properly",
											"SecSvc_FATAL");
		}

		try {

			allPrincipals = m_sdbAdapter.getAllUserNames();

		} catch (SecurityRepositoryException sre) {

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
					4L,
					this,
					"getAllPrincipalNames",
					"SecSvc_300",
					sre.toString());

			throw sre;

		} catch (Exception re){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
					7L,
					this,
					"getAllPrincipalNames",
					re);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(

						4L,
						this,
                    "getAllPrincipalNames",
						"SecSvc_FATAL",
                    re.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred "+re,
					"SecSvc_FATAL");
		}

		// A null from the repository returns null, not an empty array, so callers must treat null
		// as "none".
		if (null == allPrincipals) {
			if (SecurityLog.trc.isLogging)
		        SecurityLog.trc.exit(
				6L,
				this,
		        "getAllPrincipalNames",
		        		"NULL");

			return resultArray;
		}

		// Sized for the case where every name is readable. arrayElCnt counts the names kept so far
		// and is the next free index.
		principalArray = new String[allPrincipals.length];

		for(int i=0; i< allPrincipals.length; i++) {
			try {
			   // A denied read skips that name quietly. Any other exception aborts the whole
			   // listing with a fatal error.
			   AccessController.checkPermission(
													new PrincipalPermission(allPrincipals[i],
														"read"));
			} catch (java.security.AccessControlException ace) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text (
						8L,
						this,
						"getAllPrincipals",
						ace.toString () );

				}
				continue;
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(
						7L, this, "getAllPrincipals", e);
				}

				if (SecurityLog.msg.isLogging) {
					SecurityLog.msg.message(
						4L,
						this,
						"getAllPrincipalNames",
						"SecSvc_FATAL",
						e.toString());
				}
				throw new RBACSecurityException(
					"Unexpected Exception Occurred "+ e,
						"SecSvc_FATAL");
			}

			// new String gives the caller String instances distinct from the ones the repository
			// returned.
			principalArray[arrayElCnt++] = new String(allPrincipals[i]);
		}

		// Trims to the kept names. For example, 5 names with 2 denied gives arrayElCnt 3 and a
		// 3-element result. When no name is kept, including when the repository returns an empty
		// array, the result stays null.
		if ( arrayElCnt > 0) {
			resultArray = new String[arrayElCnt];

			for(int i=0; i<arrayElCnt; i++) {
				resultArray[i] = principalArray[i];
			}
		}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(
                    6L,
                    this,
                    "getAllPrincipalNames: " + _adminName,
                    arrayElCnt);
        return resultArray;
    }


    /**
	 * Returns the names of the principals matching a filter that the
	 * caller may read.
	 * @param  filterString filter string passed to the repository.
	 * @param  maxEntries Specifies the maximum number of user entries to be
	 *		returned.
	 * @return The array of principal names, or null if there are none.
	 */
    public String [] findPrincipals (String filterString,
											 int maxEntries)
        throws RBACSecurityException
    {
		String resultArray[] = null;
		String foundPrincipals[];
		String principalArray[];
		int arrayElCnt = 0;

		if (SecurityLog.trc.isLogging)
		   SecurityLog.trc.entry(
				   5L,
				   this,
				   "findPrincipals",
				   _adminName);

		if (initialized == false) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(
						6L,
						this,
                    "findPrincipals",
						"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException( "SecurityAdministrator not initialized properly",
											"SecSvc_FATAL");
		}

		try {

			// filterString and maxEntries go to the repository unchanged. Nothing here checks
			// them.
			foundPrincipals = m_sdbAdapter.findUsers(	filterString,
														maxEntries);
		} catch (SecurityRepositoryException sre) {

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
					4L,
					this,
                "findPrincipals",
					"SecSvc_300",
                sre.toString());

			throw sre;

		} catch (Exception re){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						7L,
						this,
                    "findPrincipals",
						re);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
						4L,
						this,
                    "findPrincipals",
						"SecSvc_FATAL",
                    re.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred "+re,
					"SecSvc_FATAL");
		}

		if (null == foundPrincipals) {
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(
				6L,
				this,
	        "findPrincipals",
				"NULL");

			return resultArray;
		}

		// Read filtering happens after the repository call, so the result can only be shorter than
		// what findUsers returned.
		principalArray = new String[foundPrincipals.length];

		for(int i=0; i< foundPrincipals.length; i++) {
			try {
				AccessController.checkPermission(
													new PrincipalPermission(foundPrincipals[i],
														"read"));
			} catch (java.security.AccessControlException ace) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text (
						8L,
						this,
						"findPrincipals",
						ace.toString () );

				}
				continue;
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(
						7L, this, "findPrincipals", e);
				}

				if (SecurityLog.msg.isLogging) {
					SecurityLog.msg.message(
						4L,
						this,
						"findPrincipals",
						"SecSvc_FATAL",
						e.toString());
				}
				throw new RBACSecurityException(
					"Unexpected Exception Occurred "+ e,
						"SecSvc_FATAL");
			}

			principalArray[arrayElCnt++] = new String(foundPrincipals[i]);
		}

		// Same trimming as in getAllPrincipalNames. The result is null when no match is found or
		// every match is denied.
		if ( arrayElCnt > 0) {
			resultArray = new String[arrayElCnt];

			for(int i=0; i<arrayElCnt; i++) {
				resultArray[i] = principalArray[i];
			}
		}

        if (SecurityLog.trc.isLogging)
           SecurityLog.trc.exit(
                   6L,
                   this,
                   "findPrincipals: " + _adminName,
                   arrayElCnt);

        return resultArray;
    }


	/**
    * Add a new group to the list of all groups.
    * @param groupParent parent of the group to be added, may be null
    * @param groupName name of the group to be added
    * @param desc description of the group to be added
    * @return Group created
    */
    public Group createGroup(Group groupParent,
							String groupName,
							String desc)
        throws RBACSecurityException
    {
	    Group result = null;
		// "NULL" is only a label for logs, messages and exceptions. The parent is set in the
		// repository only when groupParent is non-null.
		String parentGroup =

			(null == groupParent ? "NULL" : groupParent.getName() );

        if (SecurityLog.trc.isLogging)
           SecurityLog.trc.entry(
				5L,
            this,
				"createGroup",
				_adminName + ":" +
						"parent group=\"" + parentGroup +
							"\" group to add=\"" + groupName);

		if (initialized == false) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(
						6L,
						this,
                   "createGroup",
						"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException( "SecurityAdministrator not initialized properly",
											"SecSvc_FATAL");
		}

		// compareTo("") returns 0 only for the empty string, so both null and empty names are
		// rejected. This runs before the permission checks, so they never see such a name.
		if ((groupName == null) || (0 == groupName.compareTo("")))	{
			throw new RBACSecurityException(
				"Error with input parameters: groupName NULL or invalid"
				);
		}
	    // Is this thread allowed to access Groups...
		try {
			// Creating a group needs manage on the new name. Attaching it to a parent also needs
			// write on the parent. Both checks pass before any repository change.
			AccessController.checkPermission(
				new GroupPermission(		groupName,
										"manage"));
			// Only check groupParent if it isn't null
			// You only must have manage on child and write on parent
			if (null != groupParent) {
				AccessController.checkPermission(
					new GroupPermission(		parentGroup,
											"write"));
			}
        } catch (java.security.AccessControlException ace) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (8L, this, "createGroup",
					ace.toString () );
			throw new AccessDeniedException(
						"No permission to create Group "+groupName);
        } catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "createGroup", e);


	        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(4L, this, "createGroup",
	                "SecSvc_FATAL", e.toString());

            throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e, "SecSvc_FATAL");
        }

		try {
			// The group is created before its parent is set. An error from setParentOfGroup
			// therefore arrives after createGroup has already returned.
			m_sdbAdapter.createGroup(groupName, desc);
			// if groupParent isn't null set it in the directory
			if (null != groupParent) {
				m_sdbAdapter.setParentOfGroup(groupName, parentGroup);
			}
		} catch (ObjectAlreadyExistsException oaee) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (8L, this, "createGroup",
					oaee.toString () );

			if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(2L, this, "createGroup",
				"SecSvc_112",
					groupName,
					_adminName);

			// A duplicate name surfaces as GroupAlreadyExistsException, the runtime type, not the
			// repository's own exception.
			throw new GroupAlreadyExistsException(groupName);
		} catch (ObjectNotFoundException onfe) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (8L, this, "createGroup",
					onfe.toString () );

			if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(2L, this, "createGroup",
				"SecSvc_117",
				new String[] {parentGroup, groupName, _adminName, "not found"} );

			// Every ObjectNotFoundException from this block is reported as the parent missing.
			// When there was no parent, the name given is "NULL".
			throw new GroupNotFoundException(parentGroup) ;
		} catch (SecurityRepositoryException srep) {

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "createGroup",
						"SecSvc_300",
							srep.toString());

	           throw srep;
	       } catch (Exception e) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, this, "createGroup", e);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(4L, this, "createGroup",
				"SecSvc_FATAL", e.toString() );

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e, "SecSvc_FATAL");
        }
		// Looked up by name through the object manager once both repository calls have succeeded.
		result = (Group)_som.get("Group", groupName);
		if (SecurityLog.txl.isLogging)
        SecurityLog.txl.message(2L, this, "createGroup",
	          "SecSvc_111",
	          	new String[] {groupName, parentGroup, _adminName} );


		if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit(6L, this, "createGroup",
	          new String[] {groupName, parentGroup,_adminName});

       }
	    return result;

    }

}
