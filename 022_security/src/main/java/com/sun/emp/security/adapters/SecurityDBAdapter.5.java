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
 * Adapter that implements SecurityDBInterface for calendars, applications, resource domains and
 * resource types. Every public method follows one pattern: check that the object exists (or does
 * not), then make one or more generic row calls. Each clause array is paired index by index with
 * its values array.
 */
public class SecurityDBAdapter 
        implements SecurityDBInterface
{
    public void deleteCalendar(String cname)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      // Tracing is guarded by isLogging, so nothing is built when tracing is off. Entry always
      // uses level 5L and exit uses 6L.
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "deleteCalendar");

      String[] clause = { "calendarid" };
      String[] values = { cname };

      try
        {
          // verify that the calendar exists!
          if (!calendarExists(cname))
            throw new ObjectNotFoundException(cname,"Calendars");

          // now delete the object
          deleteObjects("Calendars", clause, values);

        }
      catch (SecurityRepositoryException ex)
        {
          // Every catch in this class rethrows the same exception without wrapping it. On that
          // path the exit trace is not logged, only the entry trace.
          throw ex;
        }
            
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "deleteCalendar");
      return;
    }

    public String getCalendarDescription(String cname)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getCalendarDescription");

      String infoArray = null;
      String[] clause = { "calendarid" };
      String[] values = { cname };
      String[] items = { "calendarinfo" };
      String[] retValue = null;

      try
        {
          // verify that the calendar exists!
          if (!calendarExists(cname))
            throw new ObjectNotFoundException(cname,"Calendars");

          // now get the description
          retValue = getItemsFromObject("Calendars", clause, values, 
                               items, false);
          // The items array names a single column, so only element 0 is read. A null result gives
          // a null description, even though the existence check passed.
          if (null != retValue)
            infoArray = retValue[0];
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }
      
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getCalendarDescription");
      return infoArray;
    }

    public String[] findCalendars(String filter, int maxResults)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "findCalendars");

      String[] retKeys = null;

      try
        {
          // The filter and maxResults are passed to findObjects unchanged, and the lookup matches
          // against the calendarid column.
          retKeys = findObjects("Calendars","calendarid", 
                                filter,maxResults);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "findCalendars");
      return retKeys;
    }

    public String[] getAllCalendarNames()
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getAllCalendarNames");

      String[] retKeys = null;

      try
        {
          // Every getAll*Names method passes the filter "%" and maxResults 0 to findObjects, the
          // same values used in getAllRootResourceDomainNames.
          retKeys = findObjects("Calendars",
                                "calendarid",
                                "%",0);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getAllCalendarNames");
      return retKeys;
    }

    public boolean applicationExists(String applicationName)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "applicationExists");

      // The initial value is never read, because both branches below assign doesExist.
      boolean doesExist = true;
      String[] clause = { "applicationid" };
      String[] values = {  applicationName };

      try
        {
          if (objectExists("Applications", clause, values))
            doesExist = true;
          else
            doesExist = false;
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "applicationExists");
      return doesExist;
    }

    public void createApplication(String applicationName, String info) 
        throws ObjectAlreadyExistsException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "createApplication");

      // The values are passed positionally to createObject, name first and info second.
      String[] values = { applicationName, info };

      try 
        {
          // now make sure the application does not exist
          if (applicationExists(applicationName))
            throw new ObjectAlreadyExistsException(applicationName,
                                                   "Applications");

          // createObject is reached only when applicationExists returned false just before.
          createObject("Applications", values);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "createApplication");
      return;
    }

    public void deleteApplication(String applicationName)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "deleteApplication");

      String[] clause = { "applicationid" };
      String[] values = { applicationName };

      try
        {
          // verify that the application exists!
          if (!applicationExists(applicationName))
            throw new ObjectNotFoundException(applicationName,
                                              "Applications");

          // now delete the object
          deleteObjects("Applications", clause, values);
        }
      catch (SecurityRepositoryException e) 
        {
          throw e;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "deleteApplication");
      return;
    }

    public String getApplicationDescription(String applicationName)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getApplicationDescription");

      String infoArray = null;
      String[] clause = { "applicationid" };
      String[] values = { applicationName };
      String[] items = { "applicationinfo" };
      String[] retValue = null;

      try
        {
          // verify that the application exists!
          if (!applicationExists(applicationName))
            throw new ObjectNotFoundException(applicationName,
                                              "Applications");

          // now get the description
          retValue = getItemsFromObject("Applications", clause, 
                                        values, items, false);
          if (null != retValue)
            infoArray = retValue[0];
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getApplicationDescription");
      return infoArray;
    }

    public String[] findApplications(String filter, int maxResults) 
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "findApplications");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("Applications", 
                                "applicationid", 
                                filter,maxResults);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "findApplications");
      return retKeys;
    }

    public String[] getAllApplicationNames()
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getAllApplicationNames");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("Applications",
                                "applicationid",
                                "%",0);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getAllApplicationNames");
      return retKeys;
    }

    public boolean resourceDomainExists(String domainName)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "resourceDomainExists");

      boolean doesExist = true;
      String[] clause = { "resource_domainid" };
      String[] values = {  domainName };

      try
        {
          if (objectExists("ResourceDomains", clause, values))
            doesExist = true;
          else
            doesExist = false;
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "resourceDomainExists");
      return doesExist;
    }

    public void createResourceDomain(String domainName, String info) 
        throws ObjectAlreadyExistsException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "createResourceDomain");

      String[] values = { domainName, info };

      try 
        {
          // now make sure the domain does not exist
          if (resourceDomainExists(domainName))
            throw new ObjectAlreadyExistsException(domainName,
                                                   "ResourceDomains");

          createObject("ResourceDomains", values);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "createResourceDomain");
      return;
    }

    /**
     * Removes the domain row, then every relationship row that names it as parent or as child,
     * then its member rows, then its resource permissions. These are separate calls. If one
     * throws, the rows it has not reached yet are left in place.
     */
    public void deleteResourceDomain(String domainName)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "deleteResourceDomain");

      String[] clause = { "resource_domainid" };
      String[] values = { domainName };
      String[] resPermClause = { "resource_domainid" };
      String[] resPermValues = { domainName };

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // now delete the domain
          deleteObjects("ResourceDomains", clause, values);

          // delete relationship
          deleteObjects("Relationship",
                        new String[] {"parentid", 
                                      "relation_type"},
                        new String[] {domainName,"resourcedomains"});
          // Rows where this domain is the child are removed too, not only the rows that point to
          // its children. Note the spelling: relation_type uses "resourcedomains", while
          // member_type below uses "resources_domains". Each value has to match what is stored.
          deleteObjects("Relationship",
                        new String[] {"childid", 
                                      "relation_type"},
                        new String[] {domainName,"resourcedomains"});

          // delete members
          deleteObjects("Members",
                        new String[] {"ownerid", 
                                      "member_type"},
                        new String[] { domainName, "resources_domains" });

          // delete resource permissions
          if (objectExists("ResourcePermissions", resPermClause, resPermValues))
            {
              // The permission rows are deleted only after objectExists reports that at least one
              // is present.
              deleteObjects("ResourcePermissions", 
                            resPermClause, resPermValues);
            }

        }
      catch (SecurityRepositoryException ex) 
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "deleteResourceDomain");
      return;
    }

    public String getResourceDomainDescription(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainDescription");

      String infoArray = null;
      String[] clause = { "resource_domainid" };
      String[] values = { domainName };
      String[] items = { "resource_domaininfo" };
      String[] retValue = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // now get the description
          retValue = getItemsFromObject("ResourceDomains", 
                                        clause, values, items, false);
          if (null != retValue)
            infoArray = retValue[0];
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainDescription");
      return infoArray;
    }

    /**
     * Replaces the domain's parent, or clears it when parentName is null. Checks run in a fixed
     * order: the domain exists, the parent exists, the link would not be circular, and the link is
     * not already there. Only after all of these pass is anything written.
     */
    public void setParentOfResourceDomain(String domainName,String parentName)
        throws ObjectNotFoundException, /* could throw two of these */
               CircularRelationException,
               RelationshipAlreadyExistsException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "setParentOfResourceDomain");

      String oldParent = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // if the parentName is null (no parent)
          if (null == parentName)
            {
              // remove the parent
              try
                {
                  // Clearing the parent of a domain that has none counts as success. The
                  // RelationshipNotFoundException below is swallowed for that reason.
                  removeResourceDomainParent(domainName);
                }
              catch (RelationshipNotFoundException ie)
                {
                  // absorb as we've no parent to remove and that's what we want
                }
              if (SecurityLog.trc.isLogging) 
                SecurityLog.trc.exit(6L, 
                                     this, "setParentOfResourceDomain");
              // This early return skips the rest of the method, so it logs its own exit trace
              // first.
              return;
            }

          // verify that the parent domain exists!
          if (!resourceDomainExists(parentName))
            throw new ObjectNotFoundException(parentName,
                                              "ResourceDomains");

          // is this a circular relationship
          if (circular(domainName, "resourcedomains", 
                       parentName))
            throw new CircularRelationException(new StringBuffer().append(
                                                  "child:").append(domainName).
                                                append(";parent:").
                                                append(parentName).toString(), 
                                                "ResourceDomains");

          // does the domain have a parent; if so remember it
          if (hasParent(domainName, "resourcedomains"))
            oldParent = getParentName(domainName, 
                                      "resourcedomains");

          // does the relationship aleady exist if so let us know
          if (relationshipExists(parentName, domainName, 
                                 "resourcedomains"))
            throw new RelationshipAlreadyExistsException(parentName, domainName);

          // OK now create a relationship
          createRelationship(parentName, domainName, 
                             "resourcedomains");
          // Now remove old parent
          if (null != oldParent)
            {
              // The new link is created before the old one is removed, so for a moment the domain
              // is linked to two parents. If createRelationship throws, the old parent stays in
              // place. oldParent cannot equal parentName here, because relationshipExists would
              // already have thrown.
              deleteRelationship(oldParent, domainName, 
                                 "resourcedomains");
            }
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "setParentOfResourceDomain");
      return;
    }

    /**
     * Returns null when the domain has no parent. getParentName may return null or the literal
     * string "NULL" for a root domain, and both are mapped to null.
     */
    public String getResourceDomainParentName(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainParentName");

      String parentName = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          parentName = getParentName(domainName, 
                                     "resourcedomains");
          // a stored "NULL" parent means there is no parent
          if ((null == parentName) || (0 == parentName.compareTo("NULL")))
            parentName = null;

        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainParentName");
      return parentName;
    }

    /**
     * Throws RelationshipNotFoundException when the domain has no parent. The domain's existence
     * is checked first, so a missing domain gives ObjectNotFoundException instead.
     */
    public void removeResourceDomainParent(String domainName)
        throws ObjectNotFoundException, 
               RelationshipNotFoundException, 
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "removeResourceDomainParent");
      String parentName = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // does the domain have a parent; if not we have an exception
          parentName = getParentName(domainName, 
                                     "resourcedomains");
          // The exception carries a null parent name because there is no parent to report.
          if (null == parentName)
            throw new RelationshipNotFoundException(null, domainName);


          // now delete relationship
          deleteRelationship(parentName, domainName, 
                             "resourcedomains");

        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "removeResourceDomainParent");
      return;
    }

    /**
     * Returns getChildrenNames for this domain as it stands. An unknown domain raises
     * ObjectNotFoundException rather than returning an empty list.
     */
    public String[] getChildResourceDomainNames(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getChildResourceDomainNames");

      String[] retNames = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // The type "resourcedomains" must match the relation_type that setParentOfResourceDomain
          // writes.
          retNames = getChildrenNames(domainName, 
                                      "resourcedomains");
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getChildResourceDomainNames");
      return retNames;
    }

    /**
     * Each row of the result comes from getMemberNames for member_type "resources_domains".
     * deleteResourceDomain deletes member rows under the same key.
     */
    public String[][] getResourceDomainsResources(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainsResources");

      String retKeys[][] = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // getMemberNames is called only after the existence check, so an unknown domain never
          // reaches it.
          retKeys = getMemberNames(domainName, "resources_domains");

        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainsResources");
      return retKeys;
    }

    /**
     * Returns the distinct strings in the order they first appear; for example {"a","b","a"}
     * becomes {"a","b"}. Both the list and its entries must be non-null, because list.length and
     * compareTo are called on them. Each entry is compared with every entry kept so far, so the
     * cost grows with the square of the length.
     */
    private String[] eliminateDuplicates(String[] list)
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "eliminateDuplicates");
      Vector vec = new Vector();

      for (int sp = 0; sp < list.length; sp++)
        {
          // The first entry is added without any comparison, since nothing has been kept yet.
          if (0 != sp)
            {
              boolean exists = false;

              for (int op = 0, quant = vec.size(); op < quant; op++)
                {
                  // The loop keeps scanning after a match. Only the exists flag matters.
                  if (((Comparable)list[sp]).compareTo(vec.elementAt(op)) == 0) 
                    exists = true;
                }
              if (exists == false) 
                vec.addElement(list[sp]);
            }
          else
            vec.addElement(list[sp]);
        }
      // now create an array
      list = new String[vec.size()];

      for (int i = 0, s = vec.size(); i < s; ++i)
        list[i] = (String)vec.elementAt(i);
      vec = null;
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "eliminateDuplicates");
      return list;
    }

    public String[] getResourceDomainUserNames(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainUserNames");

      String[] retKeys = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // Users are the ResourcePermissions rows with owner_type "U" for this domain. One owner
          // can hold several permission rows, which is why the ids are de-duplicated.
          String userClause[] = { "resource_domainid", 
                                  "owner_type" };

          String userValues[] = { domainName, "U" };
          String[] retValue = getAllObjectIds("ResourcePermissions", 
                                              userClause, userValues, 
                                              "ownerid");
          // A null from getAllObjectIds is returned as null, not as an empty array.
          if (null != retValue)
            retKeys = eliminateDuplicates(retValue);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainUserNames");
      return retKeys;
    }

    public String[] getResourceDomainGroupNames(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainGroupNames");

      String[] retKeys = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          String groupClause[] = { "resource_domainid", 
                                   "owner_type" };

          // Groups are the rows with owner_type "G"; otherwise this method matches
          // getResourceDomainUserNames.
          String groupValues[] = { domainName, "G" };
          String[] retValue = getAllObjectIds("ResourcePermissions", 
                                              groupClause, groupValues, 
                                              "ownerid");
          if (null != retValue)
            retKeys = eliminateDuplicates(retValue);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainGroupNames");
      return retKeys;
    }

    public String[] getResourceDomainRoleNames(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainRoleNames");

      String[] retKeys = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          String roleClause[] = { "resource_domainid", 
                                  "owner_type" };

          // Roles are the rows with owner_type "R".
          String roleValues[] = { domainName, "R" };
          String[] retValue = getAllObjectIds("ResourcePermissions", 
                                              roleClause, roleValues, 
                                              "ownerid");
          if (null != retValue)
            retKeys = eliminateDuplicates(retValue);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainRoleNames");
      return retKeys;
    }

    public String[] findResourceDomains(String filter, int maxResults)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "findResourceDomains");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("ResourceDomains",
                                "resource_domainid", 
                                filter,maxResults);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "findResourceDomains");
      return retKeys;
    }

    public String[] getAllResourceDomainNames()
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getAllResourceDomainNames");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("ResourceDomains",
                                "resource_domainid",
                                "%",0);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getAllResourceDomainNames");
      return retKeys;
    }

    /**
     * Lists the domains whose getResourceDomainParentName is null. If findObjects returns null,
     * the result is an empty array, not null. If any domain disappears between the listing and its
     * parent lookup, the whole call returns null.
     */
    public String[] getAllRootResourceDomainNames()
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, 
                              "getAllRootResourceDomainNames");

      // result stays null if findObjects throws, but that path rethrows before result is used.
      Vector result = null;
      String[] retKeys = null;

      try
        {
          // first get all the resource domain names
          retKeys = findObjects("ResourceDomains",
                                "resource_domainid",
                                "%",0);
          result = new Vector();

          try
            {
              // Each call to getResourceDomainParentName checks the domain's existence again, so
              // this loop makes several repository calls per domain.
              if (null != retKeys)
                {
                  for (int i =0; i < retKeys.length; ++i)
                    if (null == getResourceDomainParentName(retKeys[i]))
                      result.addElement(retKeys[i]);
                }
            }
          catch (ObjectNotFoundException ex)
            {
              // because we are unable to get a name for a ResDom
              if (SecurityLog.trc.isLogging) 
                SecurityLog.trc.exit(6L, 
                                     this, "getAllRootResourceDomainNames-onfe");
              // A single domain that cannot be found discards every result gathered so far.
              return null;
            }

          // now create an array of strings
          retKeys = new String[result.size()];

          // Copies the Vector into the String[] that the interface returns.
          for(int i = 0, s = result.size(); i < s; ++i )
            retKeys[i] = (String)result.elementAt(i);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, 
                             "getAllRootResourceDomainNames");
      return retKeys;
    }

    public boolean resourceTypeExists(String rname)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "resourceTypeExists");

      boolean doesExist = true;
      String[] clause = { "resourcetypeid" };
      String[] values = {  rname };

      try
        {
          if (objectExists("ResourceTypes", clause, values))
            doesExist = true;
          else
            doesExist = false;
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "resourceTypeExists");
      return doesExist;
    }

    public void createResourceType(String rname, String info) 
        throws ObjectAlreadyExistsException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "createResourceType");

      try 
        {
          // now make sure the resource type does not exist
          if (resourceTypeExists(rname))
            throw new ObjectAlreadyExistsException(rname,
                                                   "ResourceTypes");

          // The row is built inline in the same order as createApplication, name then info.
          createObject("ResourceTypes", new String[] { rname, info });
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "createResourceType");
      return;
    }

}
