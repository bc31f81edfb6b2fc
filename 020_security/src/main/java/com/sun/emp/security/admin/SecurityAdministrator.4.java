package com.sun.emp.security.admin;
import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.Group;
import com.sun.emp.security.runtime.GroupNotFoundException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
  This class provides methods required for the administration of security objects.
  These methods perform creation, deletion, authorization,
  and update operations on the core RBACSecurity objects such as
  Group, Principals, Resources, and ActionSets.
  */

public final class SecurityAdministrator
{
    /**
     * All reads and writes of the repository go through this adapter. This class makes the
     * permission checks and filters lists by permission itself.
     */
    private SecurityDBInterface m_sdbAdapter = null;
    private SecurityObjectManager _som;
    /**
     * Name of Administrator.
     */
    private  String _adminName;
    /**
     * True if the class was initialized properly.
     */
    private static boolean initialized = false;

    /**
     * Deletes a group.
     *
     * @param group The group to be deleted.
     * @exception GroupNotFoundException A group of the given name does not
     * exist.
     * @exception SecurityRepositoryException An unexpected error occured 
     *             during an interaction with the database.
     * @exception AccessDeniedException if the caller does not have permission
     *     to delete the group.   
     */
    public void deleteGroup(Group group)
	throws
        com.sun.emp.security.RBACSecurityException
    {
	String groupName;                      //group name
	// This stays empty for a group without a parent and is used only when a parent exists.
	String parentName; parentName = "";    //parent group name
        // Each trace and log call is guarded by isLogging, so its message string is built only
        // when that log is on.
        if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,this,"deleteGroup",
		   _adminName+":group to delete="+
				    "\""+group.getName()+"\"");

        // When the class-wide flag is false, every method fails with SecSvc_FATAL before any
        // permission check or repository call. A null group still throws NullPointerException, and
        // with tracing on it does so even before this check.
        if (false == initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,this,"deleteGroup",
			"SecurityAdministrator not initialized properly" );
            throw new RBACSecurityException(
	    	"SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

	groupName = group.getName();

	//retrive parent group name for security check
	Group parentGroup = group.getParent();

	if (null != parentGroup) {
	    parentName=parentGroup.getName();
	}

	// Check permission
	try {
	    // Check if user has delete permission
	    AccessController.checkPermission(new GroupPermission(groupName,
							  "manage"));

      	    // User must also have write permission on the parent group
	    if (null != parentGroup) {
	    	// Deleting a group needs "manage" on the group and, only when it has a parent, "write"
	    	// on that parent too. A group with no parent is deleted after the "manage" check
	    	// alone.
	    	AccessController.checkPermission(new GroupPermission(parentName,
							"write"));
	    }
	} catch (AccessControlException e) {

	    // The denial detail goes only to the trace. The caller gets an AccessDeniedException that
	    // names just the group.
	    if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.text(8L,this,"deleteGroup", e.toString());

            // No Log message
	    throw new com.sun.emp.security.runtime.AccessDeniedException(
		"No permission to delete Group " + groupName );
	} catch (Exception e ) {
    	    // AccessControlException is itself an Exception, so its catch must stay first. Any
    	    // other failure from the checks is reported as fatal rather than as a denial.
    	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L, this, "deleteGroup", e);

	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"deleteGroup","SecSvc_FATAL",
		   e.toString());
	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
						"SecSvc_FATAL");
	}


	// The group is detached from its parent before it is deleted. If removeGroupParent throws,
	// deleteGroup is never called. If deleteGroup throws after removeGroupParent succeeded, the
	// group stays in the repository with no parent.
	try {
	    if (null != parentGroup) {
		// Delete this group from its parent
		m_sdbAdapter.removeGroupParent(groupName);
	    }
	    // Delete this group
	    m_sdbAdapter.deleteGroup(groupName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,this,"deleteGroup",e.toString());

	    //log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(2L,this,"deleteGroup",
		"SecSvc_115",groupName,_adminName);

	    // A missing object in either repository call becomes GroupNotFoundException carrying the
	    // original exception's text.
	    throw new GroupNotFoundException(e.toString());
	}
	catch(SecurityRepositoryException e) {
		//log message
		if(SecurityLog.msg.isLogging)
		   SecurityLog.msg.message(4L, this, "deleteGroup", "SecSvc_300",
			   e.toString());
		// Repository errors are rethrown unchanged so callers can tell them apart from the fatal
		// wrapper thrown below.
		throw e;
	}
	catch(Exception e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L, this, "deleteGroup", e);

	    //log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"deleteGroup","SecSvc_FATAL",
		e.toString());

	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
					    "SecSvc_FATAL");
	}

	if(SecurityLog.trc.isLogging)
        SecurityLog.trc.text(8L,this,"deleteGroup",
                                        "deleted group=\"" + groupName+"\"");

        // The transaction log entry is written only after both repository calls succeed.
        if(SecurityLog.txl.isLogging)
       SecurityLog.txl.message(2L,this,"deleteGroup","SecSvc_114",groupName,
        _adminName);

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
		6L,this,"deleteGroup: " + _adminName,groupName);
        }
    }

    /**
     * Sets the parent group for this group.
     * <b>Preconditions:</b> The caller must have write permission for the
     * group and, if the parent is a non-null value, for the parent group.
     * If the parent is null then "NULL" is passed to the repository as
     * the parent name.
     *
     * @param group The group whose parent group is being set.
     * @param parentGroup The parent group.
     * @exception  AccessDeniedException if the caller does not have write
     *     permission on the group or the parent group.
     * @see Group#getParent
     */
    public void setGroupParent(Group group, Group parentGroup)
        throws RBACSecurityException
    {
	String groupName;
	String parentName;

        // Log activity.
        groupName = group.getName();
	// When no parent is given, the literal string "NULL" is sent to the repository as the parent
	// name and also appears in the log messages. The parent write check is skipped in that case.
	parentName = "NULL";
        if (null != parentGroup) {
	    parentName = parentGroup.getName();
	}
        if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,this,
				"setGroupParent",(_adminName+":"+groupName));
        if (false == initialized) {
	    if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(6L,this,"setGroupParent",
			"SecurityAdministrator not initialized properly" );
	    throw new RBACSecurityException(
				    "SecurityAdministrator not initialized properly",
				    "SecSvc_FATAL");
        }

	try {
	    // Both permission checks run before the repository is touched, so a denied caller leaves
	    // the group's parent unchanged.
	    AccessController.checkPermission(new GroupPermission(groupName,
							  "write"));

	    // If the new parent is not the RootGroup then we need to make
	    // sure that the user has permission to modify the new parent
	    // of the group as well.
	    if (null != parentGroup) {
		AccessController.checkPermission(new GroupPermission(parentName,
							      "write"));
	    }
	}
	catch (AccessControlException e) {

	    if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.text(8L,this,"setGroupParent", e.toString());

	    throw new com.sun.emp.security.runtime.AccessDeniedException(
		"No permission to setGroupParent " + groupName);

	}
	catch (Exception e)
	{
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"setGroupParent", e);

	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"setGroupParent","SecSvc_FATAL",
		e.toString());

	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
							"SecSvc_FATAL");
	}

        // Now handle setting the parent.
	try {
	  // An ObjectNotFoundException here may concern either the group or the new parent, so the
	  // message log records both names.
	  m_sdbAdapter.setParentOfGroup(groupName,parentName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,this,"setGroupParent",e.toString());

	    // Log message
	    if(SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(2L,this,"setGroupParent",
               "SecSvc_117", new String[]{ parentName, groupName,
		     _adminName, "not found" });
	    }
	    throw new GroupNotFoundException(e.toString());
	}
	catch(SecurityRepositoryException e)
	{
	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"setGroupParent","SecSvc_300",
		e.toString());
	    throw e;
	}
	catch(Exception e)
	{
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"setGroupParent", e);

	    //log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"setGroupParent","SecSvc_FATAL",
		e.toString());

	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
						       "SecSvc_FATAL");
	}

        //Log message
        if(SecurityLog.txl.isLogging)
	SecurityLog.txl.message(2L,this,"setGroupParent","SecSvc_113",
	new String[]{ parentName, groupName, _adminName});
        if(SecurityLog.trc.isLogging)
	SecurityLog.trc.exit(6L,this,"setGroupParent",
	new String[]{ parentName, groupName, _adminName});
    }

    /**
     * Returns the names of the groups the caller has read permission on,
     * or null if there are none.
     *
     * @param onlyRootGroups not used; all group names are read from the
     *        repository whatever its value.
     */
    private String [] getAllGroupNames(boolean onlyRootGroups)
        throws RBACSecurityException
    {
        String returnValue[] = null; // Return value of method
        String allGroupNames[] = null;

        if(SecurityLog.trc.isLogging) {
             SecurityLog.trc.entry(5L,this,
		    "getAllGroupNames",_adminName);
        }

        if (false == initialized) {
             if(SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(
		   6L,this,"getAllGroupNames",
		     "SecurityAdministrator not initialized properly" );
             }

             throw new RBACSecurityException(
			"SecurityAdministrator not initialized properly",
                        "SecSvc_FATAL");
        }

        try {
	    allGroupNames = m_sdbAdapter.getAllGroupNames();
        } // end of try block
        catch(SecurityRepositoryException e) {
            //Log message
            if(SecurityLog.msg.isLogging) {
              SecurityLog.msg.message(4L,this,"getAllGroupNames","SecSvc_300",
                e.toString());
	    }
	    throw e;
        }
        catch (Exception e) {
             if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"getAllGroupNames",e);

             //Log message
             if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"getAllGroupNames","SecSvc_FATAL",
		   e.toString());

             throw new RBACSecurityException(
			"Unexpected Exception Occurred " + e,
                          "SecSvc_FATAL");
         }

        // A null list from the repository returns null at once, with no permission checks made.
        if (allGroupNames == null) {
         if(SecurityLog.trc.isLogging) {
          SecurityLog.trc.exit(6L,this,"getAllGroupNames",returnValue);
	}

       return returnValue; /* Note that the return value is null */
      }

      // we found some groups
      // go through array of strings. Only keep those that are readable.

      int numValues=0;
      // Sized for the case where every name is readable. The readable prefix is then copied into
      // an exactly sized array. For example, 5 names of which 2 are readable leave numValues at 2
      // and return a 2-element array.
      String tempArray[] = new String[allGroupNames.length];

      for(int i=0; i<allGroupNames.length ;i++) {
         try {
            // Check if security policy allows for read of the group.
            AccessController.checkPermission(
			new GroupPermission(allGroupNames[i],"read"));
         }
         catch (AccessControlException e) {
               if(SecurityLog.trc.isLogging)
		   SecurityLog.trc.text(8L,this,"getAllGroups", e.toString());
	       // A name the caller may not read is skipped and only traced.
	       continue;
         }
         catch (Exception e) {
               if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"getAllGroups", e);

               //Log message
               if(SecurityLog.msg.isLogging)
                 SecurityLog.msg.message(4L,this,"getAllGroupNames",
                         "SecSvc_FATAL", e.toString());

               // Any failure other than a denial aborts the whole listing instead of skipping that
               // one name.
               throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
                                     "SecSvc_FATAL");
         }

         // if we get here, then we can read.
         tempArray[numValues++] = new String(allGroupNames[i]);

         } // end of for loop

         // An empty result is reported as null, never as a zero-length array. Both a null from the
         // repository and a list with no readable name come back as null, so callers must test for
         // null rather than for length.
         if (numValues > 0) {
            returnValue = new String[numValues];
            for (int i0 = 0; i0 < numValues; i0++)
                  returnValue[i0] = tempArray[i0];
          } // end of if statement

          if(SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                     6L,this,"getAllGroupNames: " + _adminName,numValues);
        }

        return returnValue;
    }



    /**
     * Returns the names of all the groups the caller has read permission on.
     *
     * @return An array of group names, or null if there are none.
     */
    public String[] getAllGroupNames()
	throws
		com.sun.emp.security.RBACSecurityException  {
			return getAllGroupNames(false);
	}


    /**
     * Returns the names of the groups the caller has read permission on,
     * as read by getAllGroupNames(boolean).
     *
     * @return An array of group names, or null if there are none.
     */
    public String[] getAllRootGroupNames()
	throws
		com.sun.emp.security.RBACSecurityException  {
			return getAllGroupNames(true);
	}


    /**
     * Returns an array containing the names of the groups that match
     * the given pattern and that the caller has read permission on.
     * @param pattern the pattern passed to the repository search.
     * @param filter the filter passed to the repository search.
     *
     * @exception SecurityRepositoryException An unexpected error occured during
     *             an interaction with a database.
     * @return An array of group names, or null if none was found.
     */

    public String[] findGroups(String pattern, int filter)
		throws
		com.sun.emp.security.RBACSecurityException {

        String returnValue[] = null; /* Return value of method */
        String m_cacheValues[]; /* return values from the repository */

        if(SecurityLog.trc.isLogging)
	SecurityLog.trc.entry(5L,this,"findGroups",_adminName);

        if (false == initialized) {
           if(SecurityLog.trc.isLogging)
       	     SecurityLog.trc.exit(
		6L,this,"findGroups","SecurityAdministrator not initialized properly" );

           throw new RBACSecurityException(
	         "SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        try {
         // The pattern and filter are passed to the repository as given.
         m_cacheValues = m_sdbAdapter.findGroups(pattern, filter);
        } // end of try block
        catch(SecurityRepositoryException e) {
         //Log message
         if(SecurityLog.msg.isLogging)
           SecurityLog.msg.message(4L,this,"findGroups","SecSvc_300",
                           e.toString());
         throw e;
        }
        catch (Exception e) {
           if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"findGroups",e);

           //Log message
           if(SecurityLog.msg.isLogging)
	      SecurityLog.msg.message(4L,this,"findGroups","SecSvc_FATAL",
		    e.toString());

           throw new RBACSecurityException(
			"Unexpected Exception Occurred " + e,
			   "SecSvc_FATAL");
        }

        if (m_cacheValues == null) {
           if(SecurityLog.trc.isLogging) {
               SecurityLog.trc.exit(6L,this,"findGroups","NULL");
           }
          return returnValue; /* Note that the return value is null */
        }

        // we found some groups
        // go through array of strings. Only keep those that are readable.

        int numValues=0;
        String tempArray[] = new String[m_cacheValues.length];

        for(int i=0; i<m_cacheValues.length ;i++) {
          try {
            // Check if security policy allows for read of the group.
            AccessController.checkPermission(
			new GroupPermission(m_cacheValues[i],"read"));
          }
          catch (AccessControlException e) {
               if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,this,"findGroups", e.toString());

              // No Log message since this is not a "problem" per se.
              continue;
          }
          catch (Exception e) {
               if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"findGroups", e);

               if(SecurityLog.msg.isLogging)
                 SecurityLog.msg.message(4L,this,"findGroups",
                      "SecSvc_FATAL", e.toString());

               throw new RBACSecurityException(
			"Unexpected Exception Occurred " + e,"SecSvc_FATAL");
          }

          // if we get here, then we can read.
          tempArray[numValues++] = new String(m_cacheValues[i]);

        } // end of for loop

        if (numValues > 0) {
          returnValue = new String[numValues];
          for (int i0 = 0; i0 < numValues; i0++)
            returnValue[i0] = tempArray[i0];
        } // end of if statement

	if(SecurityLog.trc.isLogging) {
		// The exit trace records how many names are returned, not the names themselves.
		SecurityLog.trc.exit(6L,this,"findGroups: " + _adminName,numValues);
        }

        return returnValue;
    }

    /**
     * Retrieve an array of all the Principals who have not been assigned do a
     * group
     * @return An array of Principals, or null if there are none.
     */

    public com.sun.emp.security.runtime.Principal[] getAllUngroupedPrincipals()
	throws com.sun.emp.security.RBACSecurityException
    {
	String[] nameArray;
        com.sun.emp.security.runtime.Principal[] returnValue = null;

        // Log activity.
        if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,this,
	      "getAllUngroupedPrincipals",_adminName);

        if (false == initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,this,"getAllUngroupedPrincipals",
			"SecurityAdministrator not initialized properly" );
	     throw new RBACSecurityException(
  		 "SecurityAdministrator not initialized properly",
				 "SecSvc_FATAL");
        }

	// The names come from the public method, which repeats the initialization check and drops
	// principals the caller may not read. Objects are therefore fetched only for readable
	// principals.
	nameArray = getAllUngroupedPrincipalNames();

	if (nameArray != null && nameArray.length > 0)
	{
	    // One object per name is looked up under the type "Principal", keeping the order of the
	    // names.
	    returnValue = new com.sun.emp.security.runtime.Principal[nameArray.length];
	    for (int i = 0; i < nameArray.length; i++) {
	        returnValue[i] = (com.sun.emp.security.runtime.Principal)_som.get(
		    "Principal",nameArray[i]);
	    }
	}


        if(SecurityLog.trc.isLogging) {
	    // The traced count is the number of readable names, or 0 when there were none.
	    SecurityLog.trc.exit(
		6L,this,"getAllUngroupedPrincipals: " + _adminName,
				nameArray == null ? 0 : nameArray.length);
        }

        return returnValue;
    }

    /**
     * Retrieve an array of the names of all the Principals who have not been assigned do a
     * group and that the caller has read permission on.
     * @return An array of principal names, or null if there are none.
     */

    public String[] getAllUngroupedPrincipalNames()
	throws
		com.sun.emp.security.RBACSecurityException {

	String returnValue[] = null; /* Return value of method */
	String cacheValues[]; /* return values from the repository */

	// Log activity.
	if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.entry(5L,this,"getAllUngroupedPrincipalNames",_adminName);

	if (false == initialized) {
	    if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.exit(6L,this,"getAllUngroupedPrincipalNames",
			"SecurityAdministrator not initialized properly");
	    throw new RBACSecurityException(
		"SecurityAdministrator not initialized properly","SecSvc_FATAL");
	}

	try {
	    cacheValues = m_sdbAdapter.getAllUngroupedUserNames();
	} // end of try block
	catch(SecurityRepositoryException e)
	{
	    // Log message.
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"getAllUngroupedPrincipalNames",
							"SecSvc_300",e.toString());
	    throw e;
	}
	catch(Exception e)
	{
      	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"getAllUngroupedPrincipalNames", e);

	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"getAllUngroupedPrincipalNames",
							"SecSvc_FATAL",e.toString());

	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
							   "SecSvc_FATAL");
	}

   	if (cacheValues == null) {
       	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,this,"getAllUngroupedPrincipalNames: " +
				_adminName,returnValue);
	    return returnValue; // Note that the return value is null.
	}

	// we found some principals
	// go through array of strings. Only keep those that are readable.

	int numValues = 0;
	String tempArray[] = new String[cacheValues.length];

	for (int i=0; i< cacheValues.length ;i++) {
	    // Principals are checked with PrincipalPermission "read", whereas group listings use
	    // GroupPermission.
	    try {

	        // Check if security policy allows the admin user to read
	        // the cacheValues.
		AccessController.checkPermission(
		    new PrincipalPermission(cacheValues[i],"read"));
	    }
	    catch (AccessControlException e) {
    	        if(SecurityLog.trc.isLogging)
	            SecurityLog.trc.text(8L,this,"getAllUngroupedPrincipalNames",
							e.toString());

	        // No Log message since this is not a "problem" per se.
	        continue;
	    }
	    catch (Exception e) {
    	        if(SecurityLog.trc.isLogging)
	            SecurityLog.trc.exception(7L,this,"getAllUngroupedPrincipalNames", e);

	        // Log message
	        if(SecurityLog.msg.isLogging)
		    SecurityLog.msg.message(4L,this,"getAllUngroupedPrincipalNames",
						"SecSvc_FATAL",e.toString());
	            throw new RBACSecurityException("Unexpected Exception Occurred " + e,
							    "SecSvc_FATAL");
	    }

	    // if we get here, then we can read.
	    tempArray[numValues++] = new String(cacheValues[i]);

	} // end of for loop

	if (numValues > 0) {
	    returnValue = new String[numValues];
	    for (int i = 0; i < numValues; i++) {
		returnValue[i] = tempArray[i];
	    }
	}


	if(SecurityLog.trc.isLogging) {
	    SecurityLog.trc.exit(6L,this,"getAllUngroupedPrincipalNames: " +
							_adminName,numValues);
	}
	return returnValue;
    }

    /**
     * Returns an array containing principal names stored in this group.
     * @exception SecurityRepositoryException An unexpected error occured
     *             during an interaction with a database.
     * @return An array of principal names, or null if there are none.
     * @exception AccessDeniedException if the caller does not have read permission
     *     on the group.
     */

    public String[] getGroupPrincipalNames(Group group)
        throws
        com.sun.emp.security.RBACSecurityException {
	String returnValue[] = null;  /* Return value of method */
	String cacheValues[]; /* return values from the repository */
	    // Log activity.
	if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.entry(5L,this,"getGroupPrincipalNames",_adminName);

	if (false == initialized) {
		 if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(6L,this,"getGroupPrincipalNames",
			"SecurityAdministrator not initialized properly" );
		 throw new RBACSecurityException(
		     "SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
	}

        // Unlike in deleteGroup, the group name is read only after the initialization check.
        String groupName = group.getName();
	try {
	    // Check if security policy allows for read of the group.
	    AccessController.checkPermission(
		new GroupPermission(groupName,"read"));
	}
	catch (AccessControlException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(8L,this,"getGroupPrincipalNames",e.toString());

	    throw new com.sun.emp.security.runtime.AccessDeniedException(
		"No permission to getGroupPrincipalNames " + groupName);

	}
	catch (Exception e)
	{
  	     if(SecurityLog.trc.isLogging)
		 SecurityLog.trc.exception(7L,this,"getGroupPrincipalNames", e);

	     // Log message
	     if(SecurityLog.msg.isLogging)
		 SecurityLog.msg.message(4L,this,"getGroupPrincipalNames","SecSvc_FATAL",
		   e.toString());
	     throw new RBACSecurityException("Unexpected Exception Occurred " + e,
		    						 "SecSvc_FATAL");
	}

        // Now that we've determined that we can read the group,
	// retrieve the names of the users assigned to it.
	try {
	    // Only read permission on the group itself is checked. The principal names in it are
	    // returned without a per-principal read check, unlike in getAllUngroupedPrincipalNames.
	    cacheValues = m_sdbAdapter.getGroupUserNames(groupName);
	} // end of try block
	catch(SecurityRepositoryException e)
	{
	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"getGroupPrincipalNames","SecSvc_300",
						e.toString());
  	    throw e;
	}
	catch(Exception e)
	{
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,this,"getGroupPrincipalNames", e);

	    //log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(4L,this,"getGroupPrincipalNames",
				"SecSvc_FATAL",e.toString());
	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
							"SecSvc_FATAL");
	}

   	if (cacheValues == null) {
         	if(SecurityLog.trc.isLogging) {
	    	SecurityLog.trc.exit(
		    6L,this,"getGroupPrincipalNames: " +
					_adminName,returnValue);
		}

	    return returnValue; // Note that the return value is null.
	}

	// we found some principals
	// copy the names into the array to return.

	int numValues=0;
	String tempArray[] = new String[cacheValues.length];

	for(int i=0; i<cacheValues.length ;i++) {

	    tempArray[numValues++] = new String(cacheValues[i]);

	} // end of for loop

        // Every name is copied, so numValues equals cacheValues.length. Null is returned only when
        // the repository returned null or an empty array.
        if (numValues > 0) {
          returnValue = new String[numValues];
          for (int i0 = 0; i0 < numValues; i0++)
            returnValue[i0] = tempArray[i0];
        } // end of if statement

	if(SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(6L,this,"getGroupPrincipalNames: " +
					_adminName,numValues);
	}
	return returnValue;
    }
}
