package com.sun.emp.security.adapters;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.SecurityLog;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 Database implementation of the security repository interface.
 */
public class SecurityDBAdapter implements SecurityDBInterface {
    
    //
    // User Methods
    //

    public void deleteUser(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "deleteUser");

	String[] usersGroupsMemberConstraintFieldNames = new String[2];
	String[] usersGroupsMemberConstraintFieldValues = new String[2];

	String[] usersRolesMemberConstraintFieldNames = new String[2];
	String[] usersRolesMemberConstraintFieldValues = new String[2];

	String[] userPermissionConstraintFieldNames = new String[2];
	String[] userPermissionConstraintFieldValues = new String[2];

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	usersGroupsMemberConstraintFieldNames[0] = "memberid";
	usersGroupsMemberConstraintFieldValues[0] = user;
	usersGroupsMemberConstraintFieldNames[1] = "member_type";
	usersGroupsMemberConstraintFieldValues[1] = "users_groups";

	usersRolesMemberConstraintFieldNames[0] = "memberid";
	usersRolesMemberConstraintFieldValues[0] = user;
	usersRolesMemberConstraintFieldNames[1] = "member_type";
	usersRolesMemberConstraintFieldValues[1] = "users_roles";

	userPermissionConstraintFieldNames[0] = "ownerid";
	userPermissionConstraintFieldValues[0] = user;
	userPermissionConstraintFieldNames[1] = "owner_type";
	userPermissionConstraintFieldValues[1] = "U";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Delete user row in database
	    deleteObjects("Users", primaryKeyFieldNames, primaryKeyFieldValues);

	    // Delete user from users_groups membership
	    if (objectExists("Members",
			     usersGroupsMemberConstraintFieldNames, 
			     usersGroupsMemberConstraintFieldValues)) {
		deleteObjects("Members",
			      usersGroupsMemberConstraintFieldNames,
			      usersGroupsMemberConstraintFieldValues);
	    }

	    // Delete user from users_roles membership
	    if (objectExists("Members",
			     usersRolesMemberConstraintFieldNames, 
			     usersRolesMemberConstraintFieldValues)) {
		deleteObjects("Members",
			      usersRolesMemberConstraintFieldNames, 
			      usersRolesMemberConstraintFieldValues);
	    }				 

	    // Delete user's direct permissions on any resources
	    if (objectExists("ResourcePermissions",
			     userPermissionConstraintFieldNames, 
			     userPermissionConstraintFieldValues)) {
		deleteObjects("ResourcePermissions",
			      userPermissionConstraintFieldNames,
			      userPermissionConstraintFieldValues);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "deleteUser");
    }

    public String getUserDescription(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getUserDescription");

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	String[] descriptionFieldName = new String[1];
	descriptionFieldName[0] = "userinfo";

	String description = null;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldNames, primaryKeyFieldValues, descriptionFieldName, false);

	    if (null != returnFieldValues) {
		description = returnFieldValues[0];
	    } else {
		description = null;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getUserDescription");

	return description;
    }

    public boolean usersPasswordValid(String user, String password) 
	throws ObjectNotFoundException, SecurityRepositoryException, RBACSecurityException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "usersPasswordValid");

	boolean isValid = false;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	String[] passwordFieldName = new String[1];
	passwordFieldName[0] = "password";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldNames,
							    primaryKeyFieldValues, passwordFieldName, false);
	    String dbstoredPassword = null;

	    if (null != returnFieldValues) {
		dbstoredPassword = returnFieldValues[0];
	    } else {
		dbstoredPassword = null;
	    }


	    String encryptedPassword = null;

	    if (null != password) {
		try {
		    encryptedPassword = encryptPassword(password);
		} catch (Exception e) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exception(7, "SecurityDBAdapter", "usersPasswordValid", e);

		    throw new RBACSecurityException("Problem encrypting password", "EncryptPassword", "ERROR");
		}
	    }


	    if (null != dbstoredPassword && null != encryptedPassword && 0 == dbstoredPassword.compareTo(encryptedPassword)) {
		isValid = true;
	    } else if (null == dbstoredPassword && null == encryptedPassword) {
		isValid = true;
	    } else {
		isValid = false;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "usersPasswordValid");

	return isValid;
    }

    public void setUserPassword(String user, String password) throws ObjectNotFoundException, SecurityRepositoryException, RBACSecurityException  {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUserPassword");

	String encryptedPassword = null;

	try {
	    if (null != password) {
		try {
		    encryptedPassword = encryptPassword(password);
		} catch (Exception e) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exception(7, "SecurityDBAdapter", "setUserPassword", e);

		    throw new RBACSecurityException("Problem encrypting password", "EncryptPassword", "ERROR");
		}
	    }

	    String[] objectFieldNames = new String[1];
	    objectFieldNames[0] = "password";
	    String[] objectFieldValues = new String[1];
	    objectFieldValues[0] = encryptedPassword;

	    String[] primaryKeyFieldNames = new String[1];
	    primaryKeyFieldNames[0] = "userid";
	    String[] primaryKeyFieldValues = new String[1];
	    primaryKeyFieldValues[0] = user;

	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users",
			 objectFieldNames, objectFieldValues,		 
			 primaryKeyFieldNames, primaryKeyFieldValues);
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUserPassword");
    }

    public void setUserPasswordDuration(String user, int maxDays, int minDays) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUserPasswordDuration");

	String maxConvert = Integer.toString(maxDays);
	String minConvert = Integer.toString(minDays);

	String[] objectFieldNames = new String[2];
	objectFieldNames[0] = "max_days_required";
	objectFieldNames[1] = "min_days_allowed";

	String[] objectFieldValues = new String[2];
	objectFieldValues[0] = maxConvert;
	objectFieldValues[1] = minConvert;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users",
			 objectFieldNames, objectFieldValues,		 
			 primaryKeyFieldNames, primaryKeyFieldValues);
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUserPasswordDuration");
    }

    public int getUserMinPasswordDuration(String user) throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getUserMinPasswordDuration");

	int minDays = -1;

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "min_days_allowed";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldName, primaryKeyFieldValue, objectFieldName, false);

	    if (null != returnFieldValues) {
		String minFromDB = returnFieldValues[0];
		minDays = Integer.parseInt(minFromDB);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
	    
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getUserMinPasswordDuration");

	return minDays;
    }

    public int getUserMaxPasswordDuration(String user) throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getUserMaxPasswordDuration");

	int maxDays = -1;

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "max_days_required";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldName, primaryKeyFieldValue, objectFieldName, false);

	    if (null != returnFieldValues) {
		String maxFromDB = returnFieldValues[0];
		maxDays = Integer.parseInt(maxFromDB);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
	    
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getUserMaxPasswordDuration");

	return maxDays;
    }

    public Date getUserPasswordExpirationDate(String user) throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getUserPasswordExpirationDate");

	Date expiredDate = null;

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";
	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;


	String[] objectFieldName = new String[1];
	objectFieldName[0] = "passwd_exp_date";

	try {

	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldName, primaryKeyFieldValue, objectFieldName, false);

	    if (null != returnFieldValues) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		ParsePosition pos = new ParsePosition(0); 
		
		String dbStringDate = returnFieldValues[0];
		if (dbStringDate != null)
		    expiredDate = df.parse(dbStringDate, pos);
		else
		    expiredDate = null;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getUserPasswordExpirationDate");

	return expiredDate;
    }

    public boolean usersPasswordExpired(String user) throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "usersPasswordExpired");

	boolean expired = false;

	Date userDate = null, nowDate = null;


	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    Date expiredDate = getUserPasswordExpirationDate(user);
	    nowDate = new Date();

	    if (null == expiredDate) {
		// No expiration date set: never expires
		expired = false;
	    } else if (nowDate.after(expiredDate)) {
		expired = true;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "usersPasswordExpired");

	return expired;
    }

    public void setUserPasswordExpirationDate(String user, Date expiration) throws ObjectNotFoundException, SecurityRepositoryException{

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUserPasswordExpirationDate");

	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	
	String databaseDate = null;
	if (null != expiration)
	    databaseDate = df.format(expiration);

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "passwd_exp_date";

	String[] objectFieldValue = new String[1];
	objectFieldValue[0] = databaseDate;

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users", objectFieldName, objectFieldValue, 
			  primaryKeyFieldName,  primaryKeyFieldValue); 

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
    
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUserPasswordExpirationDate");
    }

    public void suspendUser(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "suspendUser");

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "suspended_flag";

	String[] objectFieldValue = new String[1];
	objectFieldValue[0] = "T";

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users", objectFieldName, objectFieldValue, primaryKeyFieldName, primaryKeyFieldValue);
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "suspendUser");
    }

    public void unSuspendUser(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "unSuspendUser");

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "suspended_flag";

	String[] objectFieldValue = new String[1];
	objectFieldValue[0] = "F";

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users", objectFieldName, objectFieldValue, primaryKeyFieldName, primaryKeyFieldValue);
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "unSuspendUser");
    }

    public boolean userSuspended(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "userSuspended");

	boolean suspendFlag = false;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	String[] suspendedFieldName = new String[1];
	suspendedFieldName[0] = "suspended_flag";

	try {

	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldNames, primaryKeyFieldValues, suspendedFieldName, false);

	    if (null != returnFieldValues) {
		if ('T' == returnFieldValues[0].charAt(0))
		    suspendFlag = true;
		else
		    suspendFlag = false;
	    } else {
		suspendFlag = false;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}	    

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "userSuspended");

	return suspendFlag;
    }

    public void setUsersPrimaryGroup(String user, String group) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUsersPrimaryGroup");

	String[] objectFieldNames = new String[1];
	objectFieldNames[0] = "primary_groupid";

	String[] objectFieldValues = new String[1];
	objectFieldValues[0] = group;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	String[] groupKeyFieldNames = new String[1];
	groupKeyFieldNames[0] = "groupid";
	String[] groupKeyFieldValues = new String[1];
	groupKeyFieldValues[0] = group;

	try {

	    // Is user in the database...throws ObjectNotFoundException...
	    if (!userExists(user)) {
		throw new ObjectNotFoundException(user, "Users");
	    }

	    // Is group in the database (if not-null)
	    if (null != group && !groupExists(group)) {
		throw new ObjectNotFoundException(group, "Groups");
	    }

	    // Update users entry in database
	    updateObject("Users",
			 objectFieldNames, objectFieldValues,
			 primaryKeyFieldNames, primaryKeyFieldValues);

	    // Add user to group
	    String[] membershipUserGrp = new String[4];
	    membershipUserGrp[0] = group;
	    membershipUserGrp[1] = user;
	    membershipUserGrp[2] = null;
	    membershipUserGrp[3] = "users_groups";

	    if (null != group) {
		createObject("Members", membershipUserGrp);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUsersPrimaryGroup");
    }
	

    private void removeNonPrimaryRoles(String user) throws SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "removeNonPrimaryRoles");

	String[] roles = null;

	try {
	    try {
		roles = getUserRoleNames(user);
	    } catch (ObjectNotFoundException e) {
		// Don't care
	    }

	    String primRole = null;

	    try {
		primRole = getPrimaryRoleName(user);
	    } catch (ObjectNotFoundException e) {
		// Don't care
	    }

	    if (null == roles) {
		return;
	    }

	    // Use a non-null placeholder so the comparison below works
	    if (null == primRole)
		primRole = "NULL";


	    for (int lcv=0; lcv<roles.length; lcv++) {
		if (0 != primRole.compareTo(roles[lcv])) {
		    try {
			removeUserFromRole(user, roles[lcv]);
		    } catch (ObjectNotFoundException e1) {
			// Doesn't care if user doesn't exist
		    } catch (MembershipNotFoundException e1) {
			// Doesn't care if membership doesn't exist
		    }
		}
	    }
	    
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "removeNonPrimaryRoles");
    }

    public void setUsersPrimaryRole(String user, String role) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUsersPrimaryRole");

	String[] objectFieldNames = new String[1];
	objectFieldNames[0] = "primary_roleid";

	String[] objectFieldValues = new String[1];
	objectFieldValues[0] = role;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	try {

	    // Is user in the database...
	    if (!userExists(user)) {
		throw new ObjectNotFoundException(user, "Users");
	    }

	    // Is role in the database (if not-null)
	    if (null != role && !roleExists(role)) {
		throw new ObjectNotFoundException(role, "Roles");
	    }

	    // Update users entry in database
	    updateObject("Users", 
			 objectFieldNames, objectFieldValues,
			 primaryKeyFieldNames, primaryKeyFieldValues);

	    // Add user to role unless the membership already exists
	    boolean found = false;

	    found = membershipExists(role, user, null, "users_roles");

	    if (null != role && !found)
		createMembership(role, user, null, "users_roles");

	    removeNonPrimaryRoles(user);

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUsersPrimaryRole");
    }

    public void addUserToGroup(String user, String group) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "addUserToGroup");

	String[] membershipAttributeFieldNames = new String[3];
	membershipAttributeFieldNames[0] = "ownerid";
	membershipAttributeFieldNames[1] = "memberid";
	membershipAttributeFieldNames[2] = "member_type";

	String[] membershipAttributeFieldValues = new String[3];
	membershipAttributeFieldValues[0] = group;
	membershipAttributeFieldValues[1] = user;
	membershipAttributeFieldValues[2] = "users_groups";

	String[] attributeGroupFieldValues = new String[4];
	attributeGroupFieldValues[0] = group;
	attributeGroupFieldValues[1] = user;
	attributeGroupFieldValues[2] = null;
	attributeGroupFieldValues[3] = "users_groups";


	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Is group in the database
	    if (!groupExists(group))
		throw new ObjectNotFoundException(group, "Groups");

	    if (!objectExists("Members", membershipAttributeFieldNames, membershipAttributeFieldValues)) {
		createObject("Members", attributeGroupFieldValues);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "addUserToGroup");
    }

    public void removeUserFromGroup(String user, String group) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "removeUserFromGroup");
	
	String objectFieldNames[] = new String [2];
	objectFieldNames[0] = "userid";
	objectFieldNames[1] = "primary_groupid";

	String objectFieldValues[] = new String [2];
	objectFieldValues[0] = user;
	objectFieldValues[1] = null;

	String membershipAttributeFieldNames[] = new String [3];
	membershipAttributeFieldNames[0] = "ownerid";
	membershipAttributeFieldNames[1] = "memberid";
	membershipAttributeFieldNames[2] = "member_type";

	String membershipAttributeFieldValues[] = new String [3];
	membershipAttributeFieldValues[0] = group;
	membershipAttributeFieldValues[1] = user;
	membershipAttributeFieldValues[2] = "users_groups";

	String userPrimaryKeyFieldNames[] = new String [2];
	userPrimaryKeyFieldNames[0] = "userid";
	userPrimaryKeyFieldNames[1] = "primary_groupid";

	String userPrimaryKeyFieldValues[] = new String [2];
	userPrimaryKeyFieldValues[0] = user;
	userPrimaryKeyFieldValues[1] = group;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Is group in the database
	    if (!groupExists(group))
		throw new ObjectNotFoundException(group, "Groups");

	    if (objectExists("Members", membershipAttributeFieldNames, membershipAttributeFieldValues))
		deleteObjects("Members", membershipAttributeFieldNames, membershipAttributeFieldValues);

	    if (objectExists("Users", userPrimaryKeyFieldNames, userPrimaryKeyFieldValues))
		updateObject("Users", 
			     objectFieldNames, objectFieldValues,
			     userPrimaryKeyFieldNames, userPrimaryKeyFieldValues);

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "removeUserFromGroup");
    }
    public void addUserToRole(String user, String role) 
	throws ObjectNotFoundException, MembershipAlreadyExistsException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "addUserToRole");

	String[] membershipAttributeFieldNames = new String[3];
	membershipAttributeFieldNames[0] = "ownerid";
	membershipAttributeFieldNames[1] = "memberid";
	membershipAttributeFieldNames[2] = "member_type";

	String[] membershipAttributeFieldValues = new String[3];
	membershipAttributeFieldValues[0] = role;
	membershipAttributeFieldValues[1] = user;
	membershipAttributeFieldValues[2] = "users_roles";

	String[] attributeRoleFieldValues = new String[4];
	attributeRoleFieldValues[0] = role;
	attributeRoleFieldValues[1] = user;
	attributeRoleFieldValues[2] = null;
	attributeRoleFieldValues[3] = "users_roles";


	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Is role in the database
	    if (!roleExists(role))
		throw new ObjectNotFoundException(role, "Roles");

	    if (membershipExists(role, user, null, "users_roles"))
		throw new MembershipAlreadyExistsException(role, user);

	    createMembership(role, user, null, "users_roles");

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "addUserToRole");
    }

    public void removeUserFromRole(String user, String role) 
	throws ObjectNotFoundException, MembershipNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "removeUserFromRole");
	
	String objectFieldNames[] = new String [1];
	objectFieldNames[0] = "primary_roleid";

	String objectFieldValues[] = new String [1];
	objectFieldValues[0] = null;

	String userToRolePrimaryKeyFieldNames[] = new String [2];
	userToRolePrimaryKeyFieldNames[0] = "userid";
	userToRolePrimaryKeyFieldNames[1] = "primary_roleid";

	String userToRolePrimaryKeyFieldValues[] = new String [2];
	userToRolePrimaryKeyFieldValues[0] = user;
	userToRolePrimaryKeyFieldValues[1] = role;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Is role in the database
	    if (!roleExists(role))
		throw new ObjectNotFoundException(role, "Roles");

	    if (!membershipExists(role, user, null, "users_roles"))
		throw new MembershipNotFoundException(role, user);

	    deleteMembership(role, user, null, "users_roles");

	    if (objectExists("Users", userToRolePrimaryKeyFieldNames, userToRolePrimaryKeyFieldValues))
	        updateObject("Users", 
			     objectFieldNames, objectFieldValues,
			     userToRolePrimaryKeyFieldNames, userToRolePrimaryKeyFieldValues);

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "removeUserFromRole");
    }

    public String getPrimaryGroupName(String user) 
	throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getPrimaryGroupName");

	String pGroup = null;

	String[] returnFields1 = new String[1];
	returnFields1[0] = "userid";
	String[] ukey = new String[1];
	ukey[0] = user;
	String[] returnFields2 = new String[1];
	returnFields2[0] = "primary_groupid";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", returnFields1, ukey, returnFields2, false);

	    if (null != returnFieldValues) {
		pGroup = returnFieldValues[0];
		if (null != pGroup && 0 == pGroup.compareTo("null"))
		    pGroup = null;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getPrimaryGroupName");

	return pGroup;
    }

    public String getPrimaryRoleName(String user) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getPrimaryRoleName");

	String prole = null;

	String[] returnFields1 = new String[1];
	returnFields1[0] = "userid";
	String[] ukey = new String[1];
	ukey[0] = user;
	String[] returnFields2 = new String[1];
	returnFields2[0] = "primary_roleid";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", returnFields1, ukey, returnFields2, false);

	    if (null != returnFieldValues) {
		prole = returnFieldValues[0];
		if (null != prole && 0 == prole.compareTo("null"))
		    prole = null;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getPrimaryRoleName");

	return prole;
    }

}
