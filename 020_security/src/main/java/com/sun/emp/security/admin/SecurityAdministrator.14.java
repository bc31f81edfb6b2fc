package com.sun.emp.security.admin;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourcePermission;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.Permission;
import com.sun.emp.security.runtime.Resource;
import com.sun.emp.security.runtime.ResourceNotFoundException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * Administrative operations on the security repository. These cover
 * setting required permissions on resources and listing resources,
 * checking each call against the caller's permissions and logging failures.
 */
public final class SecurityAdministrator {
   
   /**
    * Indicator of whether the admin class is initialized properly.
    */
   private static boolean initialized = false;

   /**
    * The instance name used for the security admin class.
    */
   private String _adminName;


   private SecurityDBInterface m_sdbAdapter = null;
   private SecurityObjectManager _som;
   
   
   /**
    * Sets the required permissions on a Resource.
    * @param resource The <code>Resource</code> for which required
    * permissions are being set.
    * @param required The <code>Permission</code> holding the rights
    * required for the resource.
    * @param nextRole The value stored with the required permissions.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    * @exception AccessDeniedException Indicates that a valid
    * <code>ResourcePermission</code> has not been
    * granted to this administrative code.
    * @exception ResourceNotFoundException Indicates that the resource
    * could not be found.
    */
   public void setResourceRequiredPermissions(Resource resource,
                    Permission required, short nextRole)
          throws RBACSecurityException
   {
      // The resource must not be null: its string form is taken before the initialization check
      // and serves as the permission target and the text of every log entry and exception below.
      String resString = resource.toString();
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.entry(5L,this,
               "setResourceRequiredPermissions",_adminName,
              " Resource to add=" + resString);
      }
      
      // The flag is static, so it is shared by every SecurityAdministrator instance rather than
      // tracked per instance.
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,
                  "setResourceRequiredPermissions",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      /* first verify permissions are alright */
      try {
         ResourcePermission perm = new ResourcePermission(
               resString, "write");
         // The check covers every protection domain on the call stack, so each caller in the chain
         // must hold write permission on this resource, not only the immediate one.
         AccessController.checkPermission(perm);
      } catch ( AccessControlException ae ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.text(8L,this,
                  "setResourceRequiredPermissions",ae.toString());
         }
         // Thrown from a catch clause, so the catch (Exception) clause of the same try does not
         // intercept it and the caller sees the access denial, not a fatal error.
         throw new AccessDeniedException(
            "No permission to set RequiredPermissions for Resource " +
            resString);
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(7L,this,
                  "setResourceRequiredPermissions",e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,
                  "setResourceRequiredPermissions","SecSvc_FATAL",
                  e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      String rname = resource.getType().getName();
      String name = resource.getName();
      // A null required permission fails here, outside any try, so the caller gets the raw runtime
      // exception instead of an RBACSecurityException.
      String[] perms = required.getRights();

      try {
         // The role number is stored as its decimal string, for example 3 becomes "3" and -1
         // becomes "-1".
         m_sdbAdapter.setResourceRequiredPermissions(rname, name,
               perms, String.valueOf(nextRole));
      } catch ( ObjectNotFoundException onf ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.text(8L,this,
                  "setResourceRequiredPermissions",onf.toString());
         }
         throw new ResourceNotFoundException(resString);
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,
                  "setResourceRequiredPermissions","SecSvc_300",
                  sre.toString());
         }
         // Repository errors are rethrown unchanged, after a message log entry, so callers can
         // tell them apart from the fatal wrapper used below.
         throw sre;
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(7L,this,
                  "setResourceRequiredPermissions",e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,
                  "setResourceRequiredPermissions","SecSvc_FATAL",
                  e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      /* remove this resource from the cache */
      ResourceType rt = (ResourceType) _som.get("ResourceType", rname);
      // Reached only after the repository update succeeded. If the update throws, the cached entry
      // stays as it was.
      _som.remove("Resource", rt, name);

      // log the transaction
      if ( SecurityLog.txl.isLogging ) {
         // Joins the rights with colons for the transaction log, for example {"read", "write"}
         // gives "read:write". An empty rights array gives an empty string.
         StringBuffer sb = new StringBuffer("");
         for ( int i = 0; i < perms.length; i++ ) {
            sb.append(perms[i]);
            if ( i < perms.length -1 )
               sb.append(":");
         }
         // The transaction entry carries three values in order: the resource string, the joined
         // rights and the role number.
         SecurityLog.txl.message(2L,this,
               "setResourceRequiredPermissions","SecSvc_040",
               new String[] {resString,sb.toString(),
                             String.valueOf(nextRole)});
      }
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.exit(6L,this,"setResourceRequiredPermissions: "+_adminName,
                              resString);
      }
   }

   /**
    * Returns the names of all resources that the caller may read.
    * @return String[][] The String array is an array of Strings that 
    * contains the resource type name and the resource
    * object name, or null if there are none.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    */
   public String[][] getAllResourceNames()
          throws RBACSecurityException
   {
      // Stays null both when the repository returns nothing and when the caller may read none of
      // the resources, so callers never receive an empty array.
      String resNames[][] = null;

      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L, this, "getAllResourceNames",
               _adminName);
      }
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,"getAllResourceNames",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      String[][] ret = null;
      try {
         // Each returned row is read as {type name, resource name}, so every row needs at least
         // two elements.
         ret = m_sdbAdapter.getAllResources();
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,"getAllResourceNames",
                  "SecSvc_300",sre.toString());
         }
         throw sre;
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(7L,this,"getAllResourceNames",
                  e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,"getAllResourceNames",
                  "SecSvc_FATAL",e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      // did we get back anything?
      if ( ret == null ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,"getAllResourceNames: "+_adminName,
                                 "NULL");
         }
         return resNames;
      }

      // for each of the resources, check that we have permission to access
      int ct = 0;
      // Sized for the case where every resource is readable. The result is trimmed to the readable
      // count after the loop.
      String[][] names = new String[ret.length][2];
      for ( int i = 0; i < ret.length; i++ ) {
         // Builds the permission target as the quoted type name, a space, then the resource name.
         // For type Printer and name lp1 this gives "Printer" lp1, including the quotes.
         String stemp = new StringBuffer().append("\"").append(ret[i][0]).
               append("\" ").append(ret[i][1]).toString();
         try {
            ResourcePermission perm = new ResourcePermission(stemp, "read");
            // A denied resource is left out of the result and logged to trace only. Any other
            // failure aborts the whole listing.
            AccessController.checkPermission(perm);
         } catch ( AccessControlException ae ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.text(8L,this,"getAllResourceNames",
                     ae.toString());
            }
            continue;
         } catch ( Exception e ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.exception(7L,this,"getAllResourceNames",
                     e);
            }
            if ( SecurityLog.msg.isLogging ) {
               SecurityLog.msg.message(4L,this,"getAllResourceNames",
                     "SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException(
                        "Unexpected Exception Occurred " + e,
                        "SecSvc_FATAL");
         }
         names[ct][0] = new String(ret[i][0]);
         // The counter advances only after the second column is written, so both names of a
         // readable resource land in the same row.
         names[ct++][1] = new String(ret[i][1]);
      }
      // return the array of resources or null
      if ( ct > 0 ) {
         // Copies only the filled rows. For example, five rows with two denied give ct = 3 and a 3
         // x 2 result.
         resNames = new String[ct][2];
         for ( int i = 0; i < ct; i++ ) {
            resNames[i][0] = names[i][0];
            resNames[i][1] = names[i][1];
         }
      }
      if ( SecurityLog.trc.isLogging ) {
         // The logged count is 0 exactly when null is returned.
         SecurityLog.trc.exit(6L,this,"getAllResourceNames: "+_adminName,ct);
      }
      return resNames;
   }

   /**
    * Returns the names of the matching resources that the caller may read.
    * @param resourceType The resource type for the search.
    * @param resourceName The resource name for the search.
    * @param depth The depth of the search.
    * @return String[][] The String array is an array of Strings that 
    * contains the resource type name and the resource
    * object name, or null if there are none.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    */
   public String[][]
          findResources(String resourceType, String resourceName,
                        int depth)
                   throws RBACSecurityException
   {
      // Null is returned both for no match and for no readable match, never an empty array.
      String resNames[][] = null;

      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L, this, "findResources",
               _adminName);
      }
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,"findResources",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      String[][] ret = null;
      try {
         // The search values, depth included, are passed to the repository unchanged. Each
         // returned row is read as {type name, resource name}.
         ret = m_sdbAdapter.findResources(resourceType, resourceName, depth);
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,"findResources",
                  "SecSvc_300",sre.toString());
         }
         throw sre;
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(7L,this,"findResources",
                  e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,"findResources",
                  "SecSvc_FATAL",e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      // did we get back anything?
      if ( ret == null ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,"findResources: "+_adminName,
                                 "NULL");
         }
         return resNames;
      }

      // for each of the resources, check that we have permission to access
      int ct = 0;
      String[][] names = new String[ret.length][2];
      for ( int i = 0; i < ret.length; i++ ) {
         // Same target format as in getAllResourceNames, so a permission granted for a listing
         // also covers search results.
         String stemp = new StringBuffer().append("\"").append(ret[i][0]).
               append("\" ").append(ret[i][1]).toString();
         try {
            ResourcePermission perm = new ResourcePermission(stemp, "read");
            // Resources the caller may not read are skipped, while unexpected failures abort the
            // search.
            AccessController.checkPermission(perm);
         } catch ( AccessControlException ae ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.text(8L,this,"findResources",
                     ae.toString());
            }
            continue;
         } catch ( Exception e ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.exception(7L,this,"findResources",
                     e);
            }
            if ( SecurityLog.msg.isLogging ) {
               SecurityLog.msg.message(4L,this,"findResources",
                     "SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException(
                        "Unexpected Exception Occurred " + e,
                        "SecSvc_FATAL");
         }
         names[ct][0] = new String(ret[i][0]);
         names[ct++][1] = new String(ret[i][1]);
      }
      // return the array of resources or null
      if ( ct > 0 ) {
         // Trims the worst-case buffer to the ct rows that passed the read check.
         resNames = new String[ct][2];
         for ( int i = 0; i < ct; i++ ) {
            resNames[i][0] = names[i][0];
            resNames[i][1] = names[i][1];
         }
      }
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.exit(6L,this,"findResources: "+_adminName,ct);
      }
      return resNames;
   }

   /**
    * Returns the resources that have not been assigned to any domain
    * and that the caller may read.
    * @return Resource[] The Resource array is an array of Resources that 
    * are not assigned to a domain, or null if there are none.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    */
   public Resource[]
      getAllResourcesLackingAnyDomain()
                   throws RBACSecurityException
   {
      // Null is returned both when the repository reports no such resources and when none are
      // readable.
      Resource[] resources = null;
      
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L, this, "getAllResourcesLackingAnyDomain",
               _adminName);
      }
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,"getAllResourcesLackingAnyDomain",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      String[][] ret = null;
      try {
         // Only repository errors are caught here, so a runtime exception from the adapter reaches
         // the caller unwrapped.
         ret = m_sdbAdapter.getAllResourcesWithNoDomain();
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,"getAllResourcesLackingAnyDomain",
                  "SecSvc_300",sre.toString());
         }
         throw sre;
      }

      // did we get back anything?
      if ( ret == null ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,"getAllResourcesLackingAnyDomain: "+_adminName,
                                 "NULL");
         }
         return resources;
      }

      // for each of the resources, check that we have permission to access
      int ct = 0;
      String[][] names = new String[ret.length][2];
      for ( int i = 0; i < ret.length; i++ ) {
         // Same quoted-type target format as in the other listing methods.
         String stemp = new StringBuffer().append("\"").append(ret[i][0]).
               append("\" ").append(ret[i][1]).toString();
         try {
            ResourcePermission perm = new ResourcePermission(stemp, "read");
            // Unreadable resources are dropped from the result rather than failing the call.
            AccessController.checkPermission(perm);
         } catch ( AccessControlException ae ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.text(8L,this,"getAllResourcesLackingAnyDomain",
                     ae.toString());
            }
            continue;
         } catch ( Exception e ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.exception(7L,this,"getAllResourceNamesLackingAnyDomain",
                     e);
            }
            if ( SecurityLog.msg.isLogging ) {
               SecurityLog.msg.message(4L,this,"getAllResourcesLackingAnyDomain",
                     "SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException(
                        "Unexpected Exception Occurred " + e,
                        "SecSvc_FATAL");
         }
         names[ct][0] = new String(ret[i][0]);
         names[ct++][1] = new String(ret[i][1]);
      }
      // return the array of resources or null
      if ( ct > 0 ) {
         // Built only from resources that passed the read check, in the order the repository
         // returned them.
         resources = new Resource[ct];
         for ( int i = 0; i < ct; i++ ) {
            // Each readable name is resolved through the object manager, first its type by type
            // name, then the resource by that type and its name.
            ResourceType rt = (ResourceType) _som.get("ResourceType", names[i][0]);
            resources[i] = _som.get("Resource", rt, names[i][1]);
         }
      }
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.exit(6L,this,"getAllResourceNamesLackingAnyDomain: "+_adminName,
                              ct);
      }
      return resources;
   }
   
   /**
    * Returns the names of the resources that have not been assigned to
    * any domain and that the caller may read.
    * @return String[][] The String list is an array of Strings that 
    * contains the resource type name and the resource
    * object name, or null if there are none.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    */
   public String[][]
      getAllResourceNamesLackingAnyDomain()
                   throws RBACSecurityException
   {
      // Null is returned both when the repository reports no such resources and when none are
      // readable.
      String resNames[][] = null;
      Resource[] resources = null;
      
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L, this, "getAllResourceNamesLackingAnyDomain",
               _adminName);
      }
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,"getAllResourceNamesLackingAnyDomain",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      String[][] ret = null;
      try {
         // Same repository query as getAllResourcesLackingAnyDomain, but only the names are
         // returned, without resolving Resource objects.
         ret = m_sdbAdapter.getAllResourcesWithNoDomain();
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,"getAllResourceNamesLackingAnyDomain",
                  "SecSvc_300",sre.toString());
         }
         throw sre;
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(7L,this,"getAllResourceNamesLackingAnyDomain",
                  e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(4L,this,"getAllResourceNamesLackingAnyDomain",
                  "SecSvc_FATAL",e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      // did we get back anything?
      if ( ret == null ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(6L,this,"getAllResourceNamesLackingAnyDomain: "+_adminName,
                                 "NULL");
         }
         return resNames;
      }

      // for each of the resources, check that we have permission to access
      int ct = 0;
      String[][] names = new String[ret.length][2];
      for ( int i = 0; i < ret.length; i++ ) {
         // Same quoted-type target format as in the other listing methods.
         String stemp = new StringBuffer().append("\"").append(ret[i][0]).
               append("\" ").append(ret[i][1]).toString();
         try {
            ResourcePermission perm = new ResourcePermission(stemp, "read");
            // Denied resources are skipped and logged to trace, and other failures abort the call.
            AccessController.checkPermission(perm);
         } catch ( AccessControlException ae ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.text(8L,this,"getAllResourceNamesLackingAnyDomain",
                     ae.toString());
            }
            continue;
         } catch ( Exception e ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.exception(7L,this,"getAllResourceNamesLackingAnyDomain",
                     e);
            }
            if ( SecurityLog.msg.isLogging ) {
               SecurityLog.msg.message(4L,this,"getAllResourcesLackingAnyDomain",
                     "SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException(
                        "Unexpected Exception Occurred " + e,
                        "SecSvc_FATAL");
         }
         names[ct][0] = new String(ret[i][0]);
         names[ct++][1] = new String(ret[i][1]);
      }
      // return the array of resources or null
      if ( ct > 0 ) {
         // Trims the worst-case buffer to the ct rows that passed the read check.
         resNames = new String[ct][2];
         for ( int i = 0; i < ct; i++ ) {
            resNames[i][0] = names[i][0];
            resNames[i][1] = names[i][1];
         }
      }
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.exit(6L,this,"getAllResourceNamesLackingAnyDomain: "+_adminName,
                              ct);
      }
      return resNames;
   }
}
