package com.sun.emp.security.adapters;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RelationshipNotFoundException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.Vector;

/* This class provides the Meta Data Repository interface to User Manager Features
   Components. */
public class SecurityDBAdapter implements SecurityDBInterface
{

  /* get Parent Name for a given role */

  public String getRoleParentName(String roleName)
  throws ObjectNotFoundException, SecurityRepositoryException
  {
    String rvalue = null;
    // Trace entry is written at level 5 and exit at level 6 in every method. Early returns write
    // their own exit with a suffix that tells the paths apart.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getRoleParentName");

    try {
      // The role is checked first, so an unknown role raises ObjectNotFoundException before any
      // parent lookup.
      if (!roleExists(roleName))
          throw new ObjectNotFoundException(roleName, "Roles");
      rvalue = getParentName(roleName, "roles");
      // The repository may hold the literal text "NULL" for a role with no parent. Both that
      // marker and a real null come back as null, so callers test a single value.
      // getAllRootRoleNames depends on this to spot root roles.
      if (null == rvalue
          || 0 == rvalue.compareTo("NULL"))
          rvalue = null;
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getRoleParentName");
    return (rvalue);
  }

  /* remove role parent for given role */

  public void removeRoleParent(String roleName)
  throws ObjectNotFoundException, RelationshipNotFoundException, SecurityRepositoryException
  {
    String parentName = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "removeRoleParent");

    try {

      if (!roleExists(roleName))
        throw new ObjectNotFoundException(roleName, "Roles");

      // Unlike getRoleParentName, the "NULL" marker is not mapped to null here. It is passed on to
      // relationshipExists as a parent name.
      parentName = getParentName(roleName, "roles");
      if (null == parentName)
        throw new RelationshipNotFoundException(parentName, roleName);
      // The relationship is confirmed before deleting, so a missing link raises
      // RelationshipNotFoundException instead of reaching deleteRelationship.
      if (!relationshipExists(parentName, roleName, "roles"))
        throw new RelationshipNotFoundException(parentName, roleName);
      deleteRelationship(parentName, roleName, "roles");
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "removeRoleParent");

  }

  /* get Names of Role Children for given roleName */

  public String[] getChildRoleNames(String roleName)
  throws ObjectNotFoundException, SecurityRepositoryException
  {
    String rvalues[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getChildRoleNames");

    try {
      if (!roleExists(roleName))
        throw new ObjectNotFoundException(roleName, "Roles");

      rvalues = getChildrenNames(roleName,"roles");
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getChildRoleNames");
    return (rvalues);
  }

  /* get User Names for a given Role */

  public String[] getRoleUserNames(String roleName)
  throws ObjectNotFoundException, SecurityRepositoryException
  {
    String res[][] = null;

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getRoleUserNames");

    try {
      if (!roleExists(roleName))
        throw new ObjectNotFoundException(roleName, "Roles");

      res = getMemberNames(roleName,"users_roles");
      // A null result from getMemberNames is passed on as null, not as an empty array.
      if (null == res) {
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6, this, "getRoleUserNames-null");
        return null;
      }
      else {
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6, this, "getRoleUserNames-non null");
        return (getRowsFrom2X(res));
      }
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }

  }

  /* get Group Names for a given Role */

  public String[] getRoleGroupNames(String roleName)
  throws ObjectNotFoundException, SecurityRepositoryException {

    String rvalues[] = null;

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getRoleGroupNames");

    try {
      if (!roleExists(roleName))
        throw new ObjectNotFoundException(roleName, "Roles");

      // The role is the member here and the group is the owner. Rows are matched on memberid with
      // type "groups_roles", and ownerid gives the group names.
      String []whereFields =
          new String[] {
           "memberid",
           "member_type",
      };
      String []whereValues = new String[] {
          roleName,
          "groups_roles",
      };
      String []selectFields =
          new String[] {
              "ownerid",
      };
      // Passes false as the last argument, which is the same value used for the description
      // lookup.
      rvalues = getItemsFromObject("Members",
                               whereFields, whereValues, selectFields, false);
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getRoleGroupNames");
    return (rvalues);

  }

/* find Roles whose pattern matches */

  public String[] findRoles(String pattern, int maxRows)
  throws SecurityRepositoryException
  {
    String rvalues[] = null;

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "findRoles");

    try {
      // maxRows is passed through unchanged to findObjects, and so is pattern.
      rvalues =
          findObjects("Roles",
                      "roleid",
                      pattern, maxRows);

    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "findRoles");
    return (rvalues);

  }


  /* get names of all Roles */

  public String[] getAllRoleNames()
  throws SecurityRepositoryException
  {
    String rvalues[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getAllRoleNames");

    try {
      // This is the same lookup as findRoles, with the match-all pattern "%" over roleid and a row
      // limit of 0.
      rvalues =
          findObjects("Roles",
                      "roleid",
                      "%", 0);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getAllRoleNames");
    return (rvalues);
  }

  /* get Names of all Root Roles (Roles that have no parent) */

  public String[] getAllRootRoleNames()
  throws SecurityRepositoryException
  {
    String names[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getAllRootRoleNames");

    try {
      names =
          findObjects("Roles",
                      "roleid",
                      "%", 0);
      Vector vroles = new Vector();
      try {
        if (null != names) {
          for (int i = 0; i < names.length; i++) {
            // This runs one parent lookup per role, so the cost grows with the number of roles. A
            // role counts as a root only when getRoleParentName maps its parent to null.
            String parent = getRoleParentName(names[i]);
            if (null == parent) // root node -- add to vector
              vroles.addElement(names[i]);
          }
        }

      }
      catch (ObjectNotFoundException onfe) {
        // If any role cannot be found during the scan, the whole result is null rather than a
        // partial list. That can happen when a role is removed after the names were read.
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6, this, "getAllRootRoleNames-onfe");
        return (null);
      }

      // Copies the matches into an exact-size array. When no role is a root, or findObjects
      // returned null, the result is an empty array, not null.
      String returnNames[] = new String[vroles.size()];
      for (int j = 0; j < vroles.size(); j++)
        returnNames[j] = (String)vroles.elementAt(j);

      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6, this, "getAllRootRoleNames");
      return (returnNames);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
  }

  /* determine if given permission type, specified by ID, exists */

  public boolean permissionTypeExists(String permissionTypeID)
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "permissionTypeExists");

    boolean exists = false;

    try {
      String attrs[] = { "permissiontypeid",
                       };
      String vals[] =  { permissionTypeID
                       };
      // This is an exact match on permissiontypeid. The create, delete, read and setPermissions
      // methods all call it before touching PermissionTypes or ResourcePermissions.
      exists = objectExists("PermissionTypes",
                                 attrs, vals);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "permissionTypeExists");
    return (exists);
  }


  /* create permission type with given ID and info */

  public void createPermissionType(String permissionTypeID, String info)
  throws ObjectAlreadyExistsException, SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "createPermissionType");

    // The values follow the column order of PermissionTypes: identifier first, then descriptive
    // info.
    String[] atts = {permissionTypeID, info};

    try {
      // The existence check comes first, so a duplicate identifier raises
      // ObjectAlreadyExistsException instead of reaching createObject.
      if (permissionTypeExists(permissionTypeID))
          throw new ObjectAlreadyExistsException(permissionTypeID,
                                                 "PermissionTypes");
      createObject("PermissionTypes", atts);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "createPermissionType");
  }

  /* delete given permission type, specified by ID */

  public void deletePermissionType(String permissionType)
     throws ObjectNotFoundException, SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "deletePermissionType");

    try {
      String attrs[] = { "permissiontypeid"
                       };
      String vals[] =  { permissionType
                       };
      // The existence check comes first, so deleting an unknown type raises
      // ObjectNotFoundException instead of silently matching no rows.
      if (!permissionTypeExists(permissionType)) {
        throw new ObjectNotFoundException(permissionType, "PermissionTypes");
      }
      deleteObjects("PermissionTypes",
                                 attrs, vals);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "deletePermissionType");
  }

  /* Read permission type information, given permission type ID */

  public String getPermissionTypeDescription(String permissionType)
  throws ObjectNotFoundException, SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getPermissionTypeDescription");

    String attrs[] = { "permissiontypeid"
                     };
    String vals[] =  { permissionType
                     };
    String selectAttrs[] =
        {
        "permissiontypeinfo"
        };

    String ptypeName = null;
    try {
      // An unknown type raises ObjectNotFoundException. A known type whose lookup returns null
      // gives a null description.
      if (!permissionTypeExists(permissionType))
         throw new ObjectNotFoundException(permissionType, "PermissionTypes");
      String[] results =
          getItemsFromObject("PermissionTypes", attrs,
                             vals, selectAttrs, false);
      // Only the first result is used, since the identifier picks a single permission type.
      if (null != results)
        ptypeName = results[0];


    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getPermissionTypeDescription");
    return (ptypeName);
  }


   /* Find permission types whose pattern matches */

  public String[] findPermissionTypes(String pattern, int maxRows)
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "findPermissionTypes");
    String rvalues[] = null;


    try {
      // Uses the same lookup shape as findRoles, over permissiontypeid in PermissionTypes.
      rvalues =
          findObjects("PermissionTypes",
                      "permissiontypeid",
                      pattern, maxRows);

    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "findPermissionTypes");
    return (rvalues);
}

 /* Find all Permission Types */

  public String[] getAllPermissionTypeNames()
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getAllPermissionTypeNames");

    String[] names = null;
    try {
      // Uses the match-all pattern "%" with a row limit of 0, like getAllRoleNames.
      names = findObjects("PermissionTypes",
                            "permissiontypeid", "%",0);
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getAllPermissionTypeNames");
    return (names);
  }

 /* Check if given owner type is valid -- Users, Groups, or Roles */
  private boolean ownerTypeValid(char ownertype) {
    boolean rvalue = false;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "ownerTypeValid");
    // Only the upper-case codes 'U' (users), 'G' (groups) and 'R' (roles) are accepted. Any other
    // character, lower case included, is rejected.
    if (('U' == ownertype) ||
        ('G' == ownertype) ||
        ('R' == ownertype)) rvalue = true;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "ownerTypeValid");
    return (rvalue);
  }

  /* determine if given owner name is valid */

  private boolean ownerNameValid(char ownerType, String ownerName)
  throws SecurityRepositoryException {
    boolean rvalue = false;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "ownerNameValid");

    // Any owner type other than 'U', 'G' or 'R' falls through and gives false. Callers check
    // ownerTypeValid first, so the exception names the type rather than the name.
    try {
      if ('U' == ownerType) {
        if (userExists(ownerName))
          rvalue = true;
      }
      else if ('G' == ownerType) {
        if (groupExists(ownerName))
          rvalue = true;
      }
      else if ('R' == ownerType) {
        if (roleExists(ownerName))
          rvalue = true;
      }
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "ownerNameValid");
    return (rvalue);
  }

   /* Get domains names to which owner has permission */

  public String[] getDomainNamesForOwnerType(char ownerType, String ownerName)
  throws ObjectNotFoundException, SecurityRepositoryException {
    String names[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getDomainNamesForOwnerType");

    try {
      // Checks run in this order: type, then name, then domain. The first failure decides which
      // ObjectNotFoundException is thrown. The same order is used in every permission method
      // below.
      if (!ownerTypeValid(ownerType))
          throw new ObjectNotFoundException(String.valueOf(ownerType),
                                            "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
          throw new ObjectNotFoundException(ownerName, "Owner name invalid");
      String stype = String.valueOf(ownerType);

      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
             };

     String   selectField = "resource_domainid";

     names = getAllObjectIds("ResourcePermissions",
                                   whereFields, whereValues,
                                   selectField);

     // A domain appears once for each permission row the owner holds in it. Duplicates are removed
     // so that each domain is listed once.
     if (null != names)
       names = eliminateDuplicates(names);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getDomainNamesForOwnerType");

    return (names);
  }

  /* Get permissions associated with a owner type, name, and domain */

  public String[] getPermissions(char ownerType, String ownerName, String domain)
  throws ObjectNotFoundException, SecurityRepositoryException {
    String names[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getPermissions");

    try {
      if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType),
                                          "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName, "Owner name invalid");
      if (!resourceDomainExists(domain))
        throw new ObjectNotFoundException(domain, "Resource Domains");
      String stype = String.valueOf(ownerType);

      String []whereFields =
            new String[] {
                 "ownerid",
                 "owner_type",
                 "resource_domainid",
           };
      String []whereValues =
            new String[] {
                ownerName,
                stype,
                domain,
           };

      String   selectField = "permissiontypeid";

      names = getAllObjectIds("ResourcePermissions",
                                     whereFields, whereValues,
                                     selectField);
      // One row can exist for each calendar or application combination, so the same permission
      // type may repeat. Duplicates are removed.
      if (null != names)
          names = eliminateDuplicates(names);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getPermissions");

    return (names);
  }

  /* Set permissions in given domain to given owner Type and name */

  public void setPermissions(char ownerType, String ownerName, String domain,
                         String[] permissionTypes, String calendar,
                         String application)
                        throws ObjectNotFoundException, SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "setPermissions");

    try {
      if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType), "Owner type");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName,
                                          "Owner name");
      if (!resourceDomainExists(domain))
        throw new ObjectNotFoundException(domain, "Resource Domains");
      // A null array is reported as ObjectNotFoundException rather than failing later in the loop.
      // An empty array passes and creates no rows.
      if (null == permissionTypes)
        throw new ObjectNotFoundException("Permission Type Array NULL",
                                          "Permission Type Names");
      // Calendar and application are optional. A null skips the existence check and is stored as
      // null in each row.
      if (null != calendar) {
        if (!calendarExists(calendar))
          throw new ObjectNotFoundException(calendar, "Calendars");
      }
      if (null != application) {
        if (!applicationExists(application))
          throw new ObjectNotFoundException(application, "Applications");
      }
      String stype = String.valueOf(ownerType);
      // Each permission type is checked just before its row is created. If an unknown type appears
      // partway through, rows for the earlier entries have already been written, and nothing here
      // removes them.
      for (int i = 0; i < permissionTypes.length; i++) {
        if (!permissionTypeExists(permissionTypes[i]))
          throw new ObjectNotFoundException(permissionTypes[i],
                                            "Permission Types");
        String[] whereFields =
                 new String[] {
                 "ownerid",
                 "owner_type",
                 "resource_domainid",
                 "permissiontypeid",
                 "applicationid",
                 "calendarid",
        };
        // The values must follow the column order of ResourcePermissions: owner, owner type,
        // domain, permission type, application, calendar. createObject receives only these values,
        // not field names.
        String[] attrValues  = new String[] {
                ownerName,
                stype,
                domain,
                permissionTypes[i],
                application,
                calendar,
        };

        // One row is written per permission type. Nothing here checks whether the same row already
        // exists.
        createObject("ResourcePermissions", attrValues);
      }
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "setPermissions");

  }

  /* remove all permissions associated with ownerType and ownerName */

  public void removeAllPermissions(char ownerType, String ownerName)
  throws ObjectNotFoundException, SecurityRepositoryException  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "removeAllPermissions");

    try {
      if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType),
                                          "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName, "Owner name invalid");
      String stype = String.valueOf(ownerType);
      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
             };

     // This removes the owner's permission rows in every domain at once.
     deleteObjects("ResourcePermissions", whereFields, whereValues);
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "removeAllPermissions");


  }

  /* remove all permissions, for the specified ownerType, ownerName, and domain */

  public void removePermissions(char ownerType, String ownerName, String domain)
  throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "removePermissions");

    try {
      if (!ownerTypeValid(ownerType))
          throw new ObjectNotFoundException(String.valueOf(ownerType),
                                            "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName, "Owner name invalid");
      if (!resourceDomainExists(domain))
          throw new ObjectNotFoundException(domain, "Resource Domains");
      String stype = String.valueOf(ownerType);
      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
                   "resource_domainid",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
                  domain,
             };

     deleteObjects("ResourcePermissions", whereFields, whereValues);
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "removePermissions");


  }

  /* remove all permissions, for the specified ownerType, ownerName, domain, and
     permission Type Names */

  public void removePermissions(char ownerType, String ownerName,
                              String domain, String[] permissionTypes)
  throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "removePermissions");

    try {
      if (!ownerTypeValid(ownerType))
          throw new ObjectNotFoundException(String.valueOf(ownerType),
                                            "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName,
                                          "Owner name invalid");
      if (!resourceDomainExists(domain))
          throw new ObjectNotFoundException(domain, "Resource Domains");
      String stype = String.valueOf(ownerType);
      // The permission type names are not checked against PermissionTypes. Each name gets its own
      // delete, limited to this owner and domain. A null array throws NullPointerException, but
      // only after the owner and domain checks pass.
      for (int i = 0; i < permissionTypes.length; i++) {
        String []whereFields =
                new String[] {
                     "ownerid",
                     "owner_type",
                     "resource_domainid",
                     "permissiontypeid",
               };
        String []whereValues =
                new String[] {
                    ownerName,
                    stype,
                    domain,
                    permissionTypes[i],
               };

         deleteObjects("ResourcePermissions", whereFields, whereValues);
      }
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "removePermissions");


  }

  /* get Calendar associated with a permission */

 public String getPermissionCalendar(char ownerType, String ownerName,
                                     String domain)
  throws ObjectNotFoundException, SecurityRepositoryException {

  if (SecurityLog.trc.isLogging)
    SecurityLog.trc.entry(5, this, "getPermissionCalendar");

  String calendarName = null;

  try {
    if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType),
                                          "Owner type invalid");
    if (!ownerNameValid(ownerType, ownerName))
      throw new ObjectNotFoundException(ownerName,
                                        "Owner name invalid");
    if (!resourceDomainExists(domain))
        throw new ObjectNotFoundException(domain, "Resource Domains");
    String stype = String.valueOf(ownerType);

      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
                   "resource_domainid",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
                  domain,
             };

     String   selectField = "calendarid";

     String[] calendars =
        getAllObjectIds("ResourcePermissions",
                                  whereFields, whereValues,
                                  selectField);
     // Only the first matching row's calendar is returned. If rows for different permission types
     // in this domain carry different calendars, the others are ignored.
     if (null != calendars) {
       calendarName = calendars[0];
       System.out.println("calendarName = " + calendarName);
     }
   }
      catch (SecurityRepositoryException sre) {
        throw (sre);
      }
  if (SecurityLog.trc.isLogging)
    SecurityLog.trc.exit(6, this, "getPermissionCalendar");
  return (calendarName);
}

  /* get Application associated with permission */

 public String getPermissionApplication(char ownerType, String ownerName,
                                        String domain)
  throws ObjectNotFoundException, SecurityRepositoryException {

  if (SecurityLog.trc.isLogging)
    SecurityLog.trc.entry(5, this, "getPermissionApplication");

  String applicationName = null;

  try {
    if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType),
                                          "Owner type invalid");
    if (!ownerNameValid(ownerType, ownerName))
      throw new ObjectNotFoundException(ownerName,
                                        "Owner name invalid");
    if (!resourceDomainExists(domain))
        throw new ObjectNotFoundException(domain, "Resource Domains");
    String stype = String.valueOf(ownerType);

      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
                   "resource_domainid",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
                  domain,
             };

     String   selectField = "applicationid";

     String[] applications =
         getAllObjectIds("ResourcePermissions",
                                   whereFields, whereValues,
                                   selectField);
     // Only the first matching row's application is returned. Other rows for the same owner and
     // domain are ignored.
     if (null != applications) {
       applicationName = applications[0];
       System.out.println("applicationName = " + applicationName);
     }
   }
   catch (SecurityRepositoryException sre) {
        throw (sre);
   }
   if (SecurityLog.trc.isLogging)
    SecurityLog.trc.exit(6, this, "getPermissionApplication");
   return (applicationName);

}

  /* determine if given calendar exists, based on calendar ID */

  public boolean calendarExists(String calendarID)
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "calendarExists");

    boolean exists = false;

    try {
      String attrs[] = { "calendarid",
                       };
      String vals[] =  { calendarID
                       };
      // This is an exact match on calendarid. setPermissions uses it to validate an optional
      // calendar.
      exists = objectExists("Calendars",
                                 attrs, vals);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "calendarExists");
    return (exists);
  }

  /* create calendar specified by ID and stored in Calendars */

  public void createCalendar(String calendarID, String attr1, String attr2,
                             String attr3, String attr4,
                             String attr5, String attr6)
  throws ObjectAlreadyExistsException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "createCalendar");


    // The seven values are passed in Calendars column order, identifier first. The six attributes
    // are stored as given, nulls included.
    String atts[] = { calendarID, attr1, attr2, attr3 , attr4 , attr5, attr6};

    try {
      // A duplicate calendar identifier raises ObjectAlreadyExistsException before any row is
      // written.
      if (calendarExists(calendarID))
        throw new ObjectAlreadyExistsException(calendarID, "Calendars");
      createObject("Calendars", atts);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "createCalendar");
  }

}
