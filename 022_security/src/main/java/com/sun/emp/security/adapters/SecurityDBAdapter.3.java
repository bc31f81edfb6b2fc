package com.sun.emp.security.adapters;

import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.RelationshipNotFoundException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.Vector;

/**
 * This adapter maps users, groups and roles onto the Users, Groups, Roles, Members, Relationship
 * and ResourcePermissions tables. Membership rows are told apart by member_type, and parent links
 * by relation_type ("groups" or "roles").
 */
public class SecurityDBAdapter implements SecurityDBInterface
{
    /**
     * The user is stored as memberid and the group as ownerid in Members, so the group names come
     * back from ownerid. A missing user throws ObjectNotFoundException before any query runs.
     */
    public String[] getUserGroupNames(String userName) throws ObjectNotFoundException, SecurityRepositoryException
	{
		// Trace calls are guarded by isLogging, so entry and exit calls are skipped when tracing
		// is off. Entry uses level 5 and exit uses level 6 throughout.
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getUserGroupNames");}

		String[] columns = new String[2];
		columns[0] = "memberid";
		columns[1] = "member_type";
		String[] values = new String[2];
		values[0] = userName;
		values[1] = "users_groups";
		String[] m_list = null;
		try {
			if( ! userExists(userName) )
				throw new ObjectNotFoundException(userName, "Users");
			m_list= getAllObjectIds("Members", columns, values, "ownerid");
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getUserGroupNames"); }
		return m_list;
	}

    /**
     * This uses the same Members layout as getUserGroupNames, with member_type "users_roles".
     * getAllUsersWithNoRole treats a null result as "no role".
     */
    public String[] getUserRoleNames(String userName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getUserRoleNames");}

		String[] columns = new String[2];
		columns[0] = "memberid";
		columns[1] = "member_type";
		String[] values = new String[2];
		values[0] = userName;
		values[1] = "users_roles";
		String[] m_list = null;
		try {
			if( ! userExists(userName) )
				throw new ObjectNotFoundException(userName, "Users");
			m_list= getAllObjectIds("Members", columns, values, "ownerid");
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getUserRoleNames"); }
		return m_list;
	}

	/*
		USERS
	*/

    public String[] findUsers(String pattern, int maxRows) throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "findUsers");}
		
		String[] list= null;		
		try {
		 list=  findObjects("Users", "userid", pattern, maxRows);
		}
		catch( SecurityRepositoryException e) {
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "findUsers"); }
		return list;
	}

    public  String[] getAllUngroupedUserNames() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllUngroupedUserNames");}

		Vector vec = new Vector(); 
		String[] columns = new String[1];
		columns[0] = "member_type";
		String[] values = new String[1];
		values[0] = "users_groups";
		String[] groupedUsers = null;
		// The '%' pattern with a row limit of 0 is the form getAllUserNames uses to list every
		// user.
		String[] allUsers = findObjects("Users", "userid", "%", 0);
		try {
			 groupedUsers = getAllObjectIds("Members", columns, values, "memberid");
		}
		catch (SecurityRepositoryException e) {
			 throw e;
		}
		// A null membership list means nobody is grouped, so every user is returned as ungrouped.
		if(null == groupedUsers) {
			if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUngroupedUserNames-groupedUsers was NULL"); }
			return allUsers;
		}
			
		// The comparison is exact and case-sensitive. Duplicate memberids are harmless, so users
		// {a, b, c} with grouped memberids {a, a, c} give {b}. The cost grows as users ×
		// memberships.
		for( int x= 0; x < allUsers.length; x++ ) {
			boolean ok = false;
			for( int y= 0; y < groupedUsers.length; y++ ) {
				if( 0 == allUsers[x].compareTo(groupedUsers[y]) )
					ok = true;
			}
			if (ok == false) vec.addElement(allUsers[x]);
		}
		String[] nugroupedUsers = new String[vec.size()];
		for( int x= 0; x < vec.size(); x++ ) nugroupedUsers[x] = (String) vec.elementAt(x);

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUngroupedUserNames"); }
		return nugroupedUsers;
	}

    public  String[] getAllRolelessUserNames() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllRolelessUserNames");}

		Vector vec = new Vector(); 
		String[] columns = new String[1];
		columns[0] = "member_type";
		String[] values = new String[1];
		values[0] = "users_roles";
		String[] roledUsers = null;
		String[] allUsers = null;
		try {
			allUsers = findObjects("Users", "userid", "%", 0);
			roledUsers = getAllObjectIds("Members", columns, values, "memberid");
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}
		if(null == roledUsers) {
			if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllRolelessUserNames-roledUsers was null"); }
			return allUsers;
		}
		// The same matching as in getAllUngroupedUserNames, but against "users_roles" members. For
		// example, users {a, b} with roled memberids {b} give {a}.
		for( int x= 0; x < allUsers.length; x++ ) {
			boolean ok = false;
			for( int y= 0; y < roledUsers.length; y++ ) {
				if( 0 == allUsers[x].compareTo(roledUsers[y]) )
					ok = true;
			}
			if (ok == false) vec.addElement(allUsers[x]);
		}
		String[] norole = new String[vec.size()];
		for( int x= 0; x < vec.size(); x++ ) norole[x] = (String) vec.elementAt(x);

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllRolelessUserNames"); }
		return norole;
	}

    public  String[] getAllUsersWithNoRole() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllUsersWithNoRole");}

		Vector vec = new Vector(); 
		String[] members = null;
		String[] nugroupedUsers = null;
		String[] allUsers = null;
		try {
			allUsers = findObjects("Users", "userid", "%", 0);
			// When there are no users at all, the result is null rather than an empty array.
			if( null == allUsers) {
				if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUsersWithNoRole-users was null"); }
				return null;
			}
			try {
				// Each user is checked through getUserRoleNames, so userExists runs once per user.
				// A user counts as roleless only when that call returns null, not when it returns
				// an empty array.
				for( int x= 0; x < allUsers.length; x++ ) {
					members = getUserRoleNames(allUsers[x]);
					if( null == members)
						vec.addElement(allUsers[x]);
				}
			}
			catch (ObjectNotFoundException e) {
				if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUsersWithNoRole-OFNE"+e); }
				return null;
			}
			nugroupedUsers = new String[vec.size()];
			for( int x= 0; x < vec.size(); x++ ) nugroupedUsers[x] = (String) vec.elementAt(x);
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUsersWithNoRole"); }
		return nugroupedUsers;
	}

    public String[] getAllUserNames() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllUserNames");}

		String[] allUsers = null;
		try {
			allUsers = findObjects("Users", "userid", "%", 0);
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUserNames"); }
		return allUsers;
	}

	/*
		GROUPS
	*/

    public boolean groupExists(String groupName) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "groupExists");}

		boolean found = false;
		String[] columns = new String[1];
		columns[0] = "groupid";
		String[] values = new String[1];
		values[0] = groupName;
	
        try {
			if(objectExists("Groups", columns,values) )
				found = true;
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "groupExists"); }
        return found;
    }

    public void createGroup(String groupName, String description) throws ObjectAlreadyExistsException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "createGroup");}
		String[] values = new String[2];
		values[0] = groupName ;
		values[1] = description;
	
        try {
			// The existence check and the insert are separate calls, so the duplicate check covers
			// only groups present at the time of the check.
			if(groupExists(groupName))
				throw new ObjectAlreadyExistsException(groupName, "Groups");
			createObject("Groups", values);
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "createGroup"); }
		return;
   }

    public void deleteGroup(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "deleteGroup");}
		String[] columns = new String[1];
		columns[0] = "groupid";
		String[] values = new String[1];
		values[0] = groupName;
		
        try {
			if(groupExists(groupName)) {
				String[] m_list=null;
				String[] childs=null;
				// Only the Groups row is deleted. Memberships, role links and parent links that
				// name the group are left as they are.
				deleteObjects("Groups", columns,values);
			}
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "deleteGroup"); }
		return;
    }

    public  String getGroupDescription(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getGroupDescription");}

		String list= null;
		String[] rlist;
		String[] columns = new String[1];
		columns[0] = "groupid";
		String[] values = new String[1];
		values[0] = groupName;
		String[] rvalues = new String[1];
		rvalues[0] = "groupinfo";
	
        try {
			if( groupExists(groupName))
			{
				rlist = getItemsFromObject("Groups", columns, values, rvalues, false);
				// Only the first value of the returned row is used. The result is null when no
				// groupinfo row is returned.
				if( null != rlist ) list = rlist[0];			
			}
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}
 
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupDescription"); }
	   return list;
    }

    public void setParentOfGroup(String groupName, String parentName) throws ObjectNotFoundException, CircularRelationException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "setParentOfGroup");}

		String[] values = new String[3];
		values[0] = parentName;		
		values[1] = groupName;
		values[2] = "groups";
	
        try {
         
			if(groupExists(parentName) == false)
				throw new ObjectNotFoundException(parentName, "Groups");

			if( groupExists(groupName) == false)
				throw new ObjectNotFoundException(groupName, "Groups");

			// A cycle is checked before the existing parent is touched, so a rejected request
			// changes nothing.
			if( circular(groupName, "groups", parentName) )
				throw new CircularRelationException("This action would create a circular tree", "Groups");
			else
			{
				 // Unlike setParentOfRole, the old parent is removed before the new link is
				 // written. If createObject fails, the group is left with no parent at all.
				 if(hasParent(groupName, "groups") ) removeGroupParent(groupName); 
				 // The values are parentName, groupName and "groups", in the same parentid,
				 // childid, relation_type order that removeGroupParent deletes by.
				 createObject("Relationship", values);
			}
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "setParentOfGroup"); }
		return;
    }

    public String getGroupParentName(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getGroupParentName");}

		String parentName=null;
	
        try {
			if( groupExists(groupName))
			{
				parentName = getParentName(groupName, "groups");
				// A stored parent of the literal text "NULL" is reported as no parent (null).
				// removeGroupParent does not make this distinction.
				if( null != parentName &&  0 == parentName.compareTo("NULL") )
					parentName = null;
			}
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupParentName"); }
		return parentName;
    }

    public void removeGroupParent(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "removeGroupParent");}

		String[] rcolumns = new String[3];
		rcolumns[0] = "parentid";		
		rcolumns[1] = "childid";
		rcolumns[2] = "relation_type";
	
        try {
			if( groupExists(groupName))
			{
				String parent = getParentName(groupName,"groups");
				// A group without a parent row is reported as ObjectNotFoundException, with "NO
				// PARENT FOUND" in place of a name.
				if(null == parent) throw new ObjectNotFoundException("NO PARENT FOUND", "Groups");
				String[] rvalues = new String[3];
				rvalues[0] = parent;		
				rvalues[1] = groupName;
				rvalues[2] = "groups";
				deleteObjects("Relationship", rcolumns,rvalues);
			}
			else {				
				throw new ObjectNotFoundException( groupName, "Groups");
			}
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "removeGroupParent"); }
		return;
    }

    public void setGroupRole(String groupName, String roleName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "setGroupRole");}
		// The row reads back in getGroupRoleName, which looks up ownerid = group and member_type
		// "groups_roles" and returns memberid, the role.
		String[] values = new String[4];
		values[0] = groupName;
		values[1] = roleName ;
		// The third column is left null for group-to-role rows.
		values[2] = null;
		values[3] = "groups_roles";
	
        try {
			if( roleExists(roleName) == false)
				throw new ObjectNotFoundException(roleName, "Roles");

			if( groupExists(groupName))
			{
				createObject("Members", values);
			}
			else {			
				throw new ObjectNotFoundException( groupName, "Groups");
			}
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "setGroupRole"); }
		return;
    }

    public void removeGroupRole(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "removeGroupRole");}
		String[] rcolumns = new String[2];
		rcolumns[0] = "ownerid";		
		rcolumns[1] = "member_type";
		String[] rvalues = new String[2];
		rvalues[0] = groupName;		
		rvalues[1] = "groups_roles";
	
        try {
			
			// This removes every "groups_roles" row owned by the group. A group with no role still
			// passes without error.
			if(groupExists(groupName))
				deleteObjects("Members", rcolumns,rvalues);
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "removeGroupRole"); }
		return;
    }

    public  String[] getChildGroupNames(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getChildGroupNames");}
		String[] list = null;

	
        try {
			if( groupExists(groupName))
				list = getChildrenNames(groupName,"groups");
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getChildGroupNames"); }
		return list;
    }

    public  String[] getGroupUserNames(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getGroupUserNames");}
		String users2D[][] = null;
	
        try {
			if( groupExists(groupName))
			{
				// Both return paths log their own exit, because this method returns from inside
				// the try block.
				users2D = getMemberNames(groupName, "users_groups");
				if( null != users2D) {
					if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupUserNames"); }
					return getRowsFrom2X(users2D);
				}
				else {
				   if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupUserNames-null"); }
				   return null;
				}
			}
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}
    }

    public String getGroupRoleName(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getGroupRoleName");}
		String[] rlist = null;
		String list = null;
		String[] columns = new String[2];
		columns[0] = "ownerid";
		columns[1] = "member_type";
		String[] values = new String[2];
		values[0] = groupName;
		values[1] = "groups_roles";
		String[] rvalues = new String[1];
		rvalues[0] = "memberid";
	
        try {
		
			if( groupExists(groupName))
			{
				rlist = getItemsFromObject("Members", columns, values, rvalues, false);
				// Only the first role found is returned. The result is null when the group has no
				// role row.
				if(null != rlist) list = rlist[0];
			}
			else throw new ObjectNotFoundException( groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupRoleName"); }
		return list;
    }

    public  String[] findGroups(String pattern, int maxRows) throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "findGroups");}
		String[] list= null;
	
        try {			 
			list = findObjects("Groups", "groupid", pattern, maxRows);
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "findGroups"); }
		return list;
   }

    public  String[] getAllGroupNames() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllGroupNames");}
		String[] list= null;
	
        try {			 
			list = findObjects("Groups", "groupid", "%", 0);
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllGroupNames"); }
		return list;
    }

	/*
		ROLES
	*/

    public boolean roleExists(String roleName) throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "roleExists");}

		boolean found = false;
		String[] columns = new String[1];
		columns[0] = "roleid";
		String[] values = new String[1];
		values[0] = roleName;
	
        try {
			if(objectExists("Roles", columns,values) )
				found = true;
        }
        catch (SecurityRepositoryException e) {
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "roleExists"); }
        return found;
	}

    public void createRole(String roleName, String description) throws ObjectAlreadyExistsException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "createRole");}
		String[] values = new String[2];
		values[0] =  roleName;
		values[1] =  description;
	
        try {
			// The existence check and the insert are separate calls, so a role created in between
			// is not caught here.
			if( roleExists( roleName ))
				throw new ObjectAlreadyExistsException(roleName, "Roles");
			else
				createObject("Roles", values);
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "createRole"); }
		return;	
    }

    public void deleteRole(String roleName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "deleteRole");}
		String[] rcolumns = new String[1];
		rcolumns[0] = "roleid";
		String[] rvalues = new String[1];
		rvalues[0] = roleName;
	
        try {
			if( roleExists( roleName ))
			{
				// The Roles row goes first, and the reference cleanup follows. If any later call
				// throws, the role is already gone and only some of its references have been
				// cleared.
				deleteObjects("Roles", rcolumns,rvalues);
				// clear the role from every user, permission, relationship and membership that refers to it
				String[] ucolumns = new String[1];
				ucolumns[0] = "primary_roleid";
				String[] uvalues = new String[1];
				uvalues[0] = roleName;
				String[] m_list = getAllObjectIds("Users", ucolumns, uvalues, "userid");
				if( null !=  m_list)
					for(int x=0; x <  m_list.length; x++)
						setUsersPrimaryRole(m_list[x],null);
				String[] Rcolumns = new String[2];
				Rcolumns[0] = "ownerid";
				Rcolumns[1] = "owner_type";
				String[] Rvalues = new String[2];
				Rvalues[0] = roleName;
				Rvalues[1] = "R";
				deleteObjects("ResourcePermissions", Rcolumns,Rvalues);
				// Rvalues[0] still holds roleName from the permission delete, and only the type
				// changes to "roles". This call removes the role's links to its child roles.
				Rcolumns[0] = "parentid";
				Rcolumns[1] = "relation_type";
				Rvalues[1] = "roles";
				deleteObjects("Relationship", Rcolumns,Rvalues);
				// Reusing the same arrays with childid removes the link from the role to its own
				// parent.
				Rcolumns[0] = "childid";
				Rvalues[0] = roleName;
				deleteObjects("Relationship", Rcolumns,Rvalues);
				// Membership rows owned by the role with type "users_roles" are removed, which
				// matches how getUserRoleNames finds a user's roles.
				rcolumns = new String[2];
				rcolumns[0] = "ownerid";
				rcolumns[1] = "member_type";
				rvalues = new String[2];
				rvalues[0] = roleName;
				rvalues[1] = "users_roles";
				deleteObjects("Members", rcolumns,rvalues);
			}
			else
				throw new ObjectNotFoundException(roleName, "Roles");
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "deleteRole"); }
		return;	
	}

    public  String getRoleDescription(String roleName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getRoleDescription");}
		
		String list= null;
		String[] rlist;
		String[] columns = new String[1];
		columns[0] = "roleid";
		String[] values = new String[1];
		values[0] = roleName;
		String[] rvalues = new String[1];
		rvalues[0] = "roleinfo";
	
        try {
			if( roleExists(roleName))
			{
				rlist = getItemsFromObject("Roles", columns, values, rvalues, false);
				if( null != rlist ) list = rlist[0];			
			}
			else throw new ObjectNotFoundException(roleName, "Roles");
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getRoleDescription"); }
        return list;
	}

    /**
     * A null parentName detaches the role from its current parent and returns; a role that has no
     * parent is not an error here, because RelationshipNotFoundException is caught and ignored. A
     * non-null parent must exist and must not create a cycle.
     */
    public void setParentOfRole(String roleName, String parentName) throws ObjectNotFoundException, CircularRelationException, RelationshipAlreadyExistsException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "setParentOfRole");}
	 		
	 	try {
			if(roleExists(roleName) == false)
				throw new ObjectNotFoundException(roleName, "Roles");
			if( null == parentName) {				
				try {
					removeRoleParent(roleName);
				}
				catch( RelationshipNotFoundException e) { }
				
				if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "setParentOfRole"); }
				return ; // no parent..
			}
			if(roleExists(parentName) == false) throw new ObjectNotFoundException(parentName, "Roles");
			if( circular( roleName, "roles", parentName) )
				throw new CircularRelationException("child:"+roleName+";parent:"+parentName,"Roles");
			else {
				String old_parent = null;
				if( hasParent(roleName, "roles") == true)
					old_parent = getParentName(roleName, "roles");
				// Setting the parent a role already has throws here, before anything is written.
				// If this check were missing, old_parent would equal parentName, and the delete
				// below would remove the link that was just created.
				if( relationshipExists(parentName, roleName, "roles") )
					throw new RelationshipAlreadyExistsException(parentName, roleName);
				// The new link is created before the old one is deleted, so a failed create leaves
				// the previous parent in place. Between the two calls, the role briefly has two
				// parent rows.
				createRelationship(parentName,roleName, "roles");
				if( old_parent != null )
					deleteRelationship(old_parent,roleName,"roles");
			}
		}
		catch ( SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "setParentOfRole"); }
		return;
	}

}
