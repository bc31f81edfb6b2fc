package com.sun.emp.security.tools;

import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.StringTokenizer;

/**
 * Command-line helper whose methods each handle one comma-separated command string, such as
 * "listRoles" or "listRoles,adm*". The first token is always the command name and is skipped.
 * Every method catches its own exceptions, so a failed lookup never reaches the caller.
 */
public final class SecAdmin {
    /**
     * Read by every list method without a null check. It must be assigned before any command runs.
     * If it is still null, the call fails inside the try and is logged under SecSvc_301.
     */
    private static SecurityAdministrator sapiMan = null;
    /**
     * Same rule as sapiMan: the detail lookups for one named object go through this field, so it
     * must be set before any single-name listing.
     */
    private static com.sun.emp.security.runtime.SecurityObjectManager _som;

    /**
     * Passed as the source name on every SecurityLog message from this class.
     */
    static private String m_thisStr= "com.sun.emp.security.tools.SecAdmin";

// 
// listPrincipals
// 
    private static void listPrincipals(String s) {
        // Handles "listPrincipals", "listPrincipals,<name>" and "listPrincipals,<pattern>". An
        // empty input string has no command token, so the first nextToken throws
        // NoSuchElementException, which lands in the generic catch.
        try {
            StringTokenizer st = new StringTokenizer(s, ",");
            short index=0;

            // Skip the command token
            st.nextToken();

            // Only the second token is read. Any further tokens are ignored, so
            // "listPrincipals,a,b" shows details for "a" alone.
            boolean nameFilterEnabled=false;
            String nameFilter=null;

            if (true == st.hasMoreTokens()) {
                nameFilterEnabled = true;
                // Check for filter
                nameFilter = st.nextToken();
            }
            // DO WE WANT TO LIST ONLY ONE PRINCIPAL OR ALL?
            if (nameFilterEnabled == true) {
                Role rv = null;
               
                // handle wildcards
                if (0 <= nameFilter.indexOf("*")) {
                    // Need to search
                    // Convert wildcards
                    String lpattern = nameFilter.replace('*','%');
                    //
                    // Get list
                    //
                    String[] ret = sapiMan.findPrincipals(lpattern,index);
                    // Show results
                    System.out.println("[SecAdmin] Principals matching '" + nameFilter + "':");
                    // Each '*' in the filter is passed to the search as '%', so "adm*" is searched
                    // as "adm%". A null result prints only the heading, the same as no matches.
                    if (null != ret) {
                        for (int i=0; i<ret.length; i=(i+1)) {
                            System.out.println("    " + ret[i]);
                        }
                    }
                } else {
                    //
                    // NO WILDCARDS - SHOW DETAILS
                    //
                    System.out.println("[SecAdmin] listPrincipal for:" + nameFilter );
                    //
                    // Attempt to locate the principal
                    //
                    Principal principalObj= (Principal)_som.get("Principal",nameFilter);
                    // The principal returned by _som.get is used without a null check. If the name
                    // does not resolve to an object, the NullPointerException here is logged under
                    // SecSvc_301 instead of printing a message.
                    Role primaryRole=principalObj.getPrimaryRole();
                    Role[] additionalRoles=principalObj.getRoles();
                    boolean suspended=principalObj.getSuspendedState();
                    String expDate=formatDate(principalObj.getPasswordExpirationDate());
                    int maxAge=principalObj.getMaxPasswordDuration();
                    int minAge=principalObj.getMinPasswordDuration();
                    String desc=principalObj.getDescription();
                    GrantedPermissions[] gps=principalObj.getGrantedPermissions();
                 
                    //  Show Details
                    System.out.println("    Principal Name:" + nameFilter );
                    if (null != primaryRole) {
                        System.out.println("    Primary Role:" + primaryRole.getName());
                    } else {
                        System.out.println("    Primary Role: NULL" );
                    }
                    System.out.println("    Roles:");
                    // A null array prints "NO ROLES". An empty array prints the "Roles:" heading
                    // with nothing under it.
                    if (null != additionalRoles) {
                        for (int i=0;i<additionalRoles.length;i=(i+1)) {
                            System.out.println("        role#" + i + ":" + 
                                additionalRoles[i].getName());
                        }
                    } else {
                        System.out.println("       NO ROLES" );
                    }
                    System.out.println("    Suspended State:"+ suspended);
                    System.out.println("    Password Expiration Date:"+expDate);
                    System.out.println("    Maximum Password Duration:"+maxAge);
                    System.out.println("    Minimum Password Duration:"+minAge);
                    System.out.println("    Description:"+desc);

                    System.out.println("    Granted Permissions:");
                    if (null != gps) {
                        for (int i=0; i < gps.length; i = (i+1)) {
                            System.out.println("        Granted perm #" + i);

                            // The domain line is left out when a grant has no resource domain, but
                            // the grant number is still printed.
                            ResourceDomain tmpResourceDomainObj = gps[i].getResourceDomain();
                            if(tmpResourceDomainObj != null) {
                                String domainName=tmpResourceDomainObj.getName();
                                System.out.println("            Resource Domain Name: " + domainName);
                            }

                            com.sun.emp.security.runtime.Permission permObj = gps[i].getPermissions();
                            if (null != permObj) {
                                // Rights are joined with ';' on one line, e.g. {"read","write"}
                                // prints "read;write". The newline is written only after the last
                                // right, so an empty array prints "Permissions: " with no line end
                                // and the next output continues on that line.
                                java.lang.String rights[]=permObj.getRights();
                                if (null != rights) {
                                    System.out.print("            Permissions: ");
                                    for (int z=0; z < rights.length; z = (z+1)) {
                                        System.out.print(rights[z]);
                                        if( z < rights.length-1 ) {
                                            System.out.print(";");
                                        } else {
                                            System.out.println("");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Printed only when the array itself is null. An empty array prints just
                        // the heading.
                        System.out.println("        No Granted Permissions found");
                    }
                }
            } else {
                // List all principals
                System.out.println("");
                System.out.println("Principals:");
                System.out.println("========================================");

                // The full listing makes one repository call for names only. No per-principal
                // details are fetched.
                String[] principalNames= sapiMan.getAllPrincipalNames();
                if (null != principalNames) {
                    for (int i=0;i<principalNames.length;i=(i+1)) {
                        System.out.println("    " + principalNames[i]);
                    }
                } 
            }
        } catch(SecurityRepositoryException se) {
            // Repository failures are logged under SecSvc_300. Every other exception, including
            // bad input and null results, is logged under SecSvc_301.
            SecurityLog.out.message(3L, m_thisStr, "listPrincipals", "SecSvc_300", se.toString());
        } catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "listPrincipals", "SecSvc_301", e.toString());
        }
    }

// 
// listRole
// 
    private static void listRoles(String s) {
        // Declared outside the try so the not-found handler can name the role. It stays null when
        // no name token was given.
        String roleName=null;
        try {
            StringTokenizer st = new StringTokenizer(s, ",");
            short index=0;
            // Skip the command token
            st.nextToken();
            boolean nameFilterEnabled=false;
            String nameFilter=null;
            // Only the second token is used as the role name or pattern. Later tokens are ignored.
            if (true == st.hasMoreTokens()) {
                nameFilterEnabled = true;
                nameFilter = st.nextToken();
                roleName=nameFilter;
            } 
            // If one Role, or list all roles
            if (nameFilterEnabled == true) {
                Role rv = null;
               
                // handle wildcards
                if (0 <= nameFilter.indexOf("*")) {
                    // Need to search
                    // Convert wildcards
                    String lpattern = nameFilter.replace('*','%');
                    // '*' becomes '%' before the search, e.g. "sec*" is searched as "sec%". A name
                    // with no '*' skips the search and goes straight to the detail lookup below.
                    String[] ret = sapiMan.findRoles(lpattern,index);
                    // Show results
                    System.out.println("[SecAdmin] Roles matching '" + nameFilter + "':");
                    if (null != ret) {
                        for (int i=0; i<ret.length; i=(i+1)) {
                                System.out.println("    " + ret[i]);
                        }
                    }
                } else {
                    // No wildcards - show listRole details for SecAdmin
                    System.out.println("[SecAdmin] listRole for:" + nameFilter );
                    //
                    // Attempt to locate the role
                    //
                    Role roleObj= (Role)_som.get("Role",nameFilter);
                    // A role name that does not resolve is expected to raise RoleNotFoundException
                    // from the lookup above. That is caught first, so it prints a message to
                    // stdout instead of going to the log.
                    Principal[] principals=roleObj.getPrincipals();
                    Role[] childRoles=roleObj.getChildren();
                    String desc=roleObj.getDescription();
                    GrantedPermissions[] gps=roleObj.getGrantedPermissions();
                    com.sun.emp.security.runtime.Role parentRole=roleObj.getParent();

                    // dump the information for SecAdmin
                    System.out.println("    Role Name:" + nameFilter );
                    if (null != parentRole) {
                        System.out.println("    Parent Role:" + parentRole.getName());
                    } else {
                        System.out.println("    Parent Role: NULL" );
                    }
                    System.out.println("    Principals:");
                    // A null array prints "NO PRINCIPALS". An empty array prints only the heading.
                    if (null != principals) {
                        for (int j=0;j<principals.length;j=(j+1)) {
                            System.out.println("        principals#" + j + ":" + 
                                principals[j].getName());
                        }
                    } else {
                        System.out.println("       NO PRINCIPALS" );
                    }

                    System.out.println("    Sub-Roles:");
                    if (null != childRoles) {
                        for (int j=0;j<childRoles.length;j=(j+1)) {
                            System.out.println("        subRole#" + j + ":" + childRoles[j].getName());
                        }
                    } else {
                        System.out.println("       NO SUB-ROLES" );
                    }

                    System.out.println("    Description:"+desc);

                    System.out.println("    Granted Permissions:");
                    if (null != gps) {
                        for (int i=0; i < gps.length; i = (i+1)) {
                            System.out.println("        Granted perm #" + i);

                            ResourceDomain tmpResourceDomainObj = gps[i].getResourceDomain();
                            if(tmpResourceDomainObj != null) {
                                String domainName=tmpResourceDomainObj.getName();
                                System.out.println("            Resource Domain Name: " + domainName);
                            }

                            com.sun.emp.security.runtime.Permission permObj = gps[i].getPermissions();
                            if (null != permObj) {
                                java.lang.String rights[]=permObj.getRights();
                                if (null != rights) {
                                    System.out.print("            Permissions: ");
                                    for (int z=0; z < rights.length; z = (z+1)) {
                                        System.out.print(rights[z]);
                                        if( z < rights.length-1 ) {
                                            System.out.print(";");
                                        } else {
                                            System.out.println("");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        System.out.println("        No Granted Permissions found");
                    }
                }
            } else {
                // List all
                System.out.println("\n\n[SecAdmin]: listRoles");
                System.out.println("========================================");
                System.out.println("");
                System.out.println("Roles:");
                String[] roleNames= sapiMan.getAllRoleNames();
                if (null != roleNames) {
                    for (int i=0;i<roleNames.length;i=(i+1)) {
                        System.out.println("    " + roleNames[i]);
                    }
                } 
            }
        } catch (RoleNotFoundException rnfe) {
          // ERROR: Caught a no role exception
          System.out.println("[SecAdmin]:ERROR: Role was not found:" + roleName);

        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "listRoles", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(4L, m_thisStr, "listRoles", 
                                        "SecSvc_301", e.toString());
        }
    }
 

// 
// listResourceDomain
// 
    private static void listResourceDomains(String s) {
        // Handles "listResourceDomains" with an optional name or '*' pattern, in the same layout
        // as listRoles.
        String theDomain=null;
        try {
            StringTokenizer st = new StringTokenizer(s, ",");
            short index=0;
            // Skip the command token
            st.nextToken();
            boolean nameFilterEnabled=false;
            String nameFilter=null;
            if (true == st.hasMoreTokens()) {
                nameFilterEnabled = true;
                nameFilter = st.nextToken();
                // Kept for the not-found message, since nameFilter is scoped inside the try.
                theDomain=nameFilter;
            } 
            // If one ResourceDomain, or list all ResourceDomains
            if (nameFilterEnabled == true) {
                ResourceDomain rv = null;
                
                // handle wildcards
                if (0 <= nameFilter.indexOf("*")) {
                    // Need to search
                    // Convert wildcards
                    String lpattern = nameFilter.replace('*','%');
                    // '*' is passed to the search as '%', e.g. "Dom*" is searched as "Dom%".
                    String[] ret = sapiMan.findResourceDomains(lpattern,index);
                    // Show results
                    System.out.println("[SecAdmin] Resource Domains matching '" + nameFilter + "':");
                    if (null != ret) {
                        for (int i=0; i<ret.length; i=(i+1)) {
                            System.out.println("    " + ret[i]);
                        }
                    }
                } else {
                    //
                    // Attempt to locate the ResourceDomain
                    //
                    ResourceDomain rdObj= (ResourceDomain)_som.get("ResourceDomain",nameFilter);
                    // The domain object is used without a null check. Only a
                    // ResourceDomainNotFoundException from the lookup gets the plain "not found"
                    // message.
                    Principal[] principals=rdObj.getPrincipals();
                    Role[] roles=rdObj.getRoles();
                    com.sun.emp.security.runtime.Resource[] resources=rdObj.getResources();
                    ResourceDomain[] subDomains=rdObj.getChildren();
                    String desc=rdObj.getDescription();
                    com.sun.emp.security.runtime.ResourceDomain parentDomain=rdObj.getParent();

                    // dump the information for SecAdmin
                    System.out.println("[SecAdmin] listResourceDomain for: " + nameFilter );
                    System.out.println("    Resource Domain Name:" + nameFilter );
                    if (null != parentDomain) {
                        System.out.println("    Parent Domain:" + parentDomain.getName());
                    } else {
                        System.out.println("    Parent Domain: NULL" );
                    }
                    System.out.println("    Resources:");
                    if (null != resources) {
                        for (int j=0;j<resources.length;j=(j+1)) {
                            // Printed as "type,name", the same order as the rows returned by the
                            // resource searches.
                            System.out.println("        resource#" + j + ":" + resources[j].getType().getName() + "," + resources[j].getName());
                        }
                    } else {
                        System.out.println("       NO RESOURCES" );
                    }

                    System.out.println("    Principals w/ Granted Permissions:");
                    if (null != principals) {
                        for (int j=0;j<principals.length;j=(j+1)) {
                            System.out.println("        principal#" + j + ":" + principals[j].getName());
                        }
                    } else {
                        System.out.println("       NO Principals w/ Granted Permissions" );
                    }
                    System.out.println("    Roles w/ Granted Permissions:");
                    if (null != roles) {
                        for (int j=0;j<roles.length;j=(j+1)) {
                            System.out.println("        role#" + j + ":" + roles[j].getName());
                        }
                    } else {
                        System.out.println("       NO Roles w/ Granted Permissions" );
                    }

                    System.out.println("    Sub-Domains:");
                    if (null != subDomains) {
                        for (int j=0;j<subDomains.length;j=(j+1)) {
                            System.out.println("        subDomain#" + j + ":" + subDomains[j].getName());
                        }
                    } else {
                        System.out.println("       NO SUB-DOMAINS" );
                    }
                    System.out.println("    Description:"+desc);

                }
            } else {
                // List all
                System.out.println("\n\n[SecAdmin]: listResourceDomains");
                System.out.println("========================================");
                System.out.println("");
                System.out.println("ResourceDomains:");
                String[] resourceDomainNames= sapiMan.getAllResourceDomainNames();
                if (null != resourceDomainNames) {
                    for (int i=0;i<resourceDomainNames.length;i=(i+1)) {
                        System.out.println("    " + resourceDomainNames[i]);
                    }
                } 
            }
        } catch (ResourceDomainNotFoundException rnfe) {
          // ERROR: Caught a ResourceDomain DomainNotFound exception
          System.out.println("[SecAdmin]:ERROR: Resource Domain was not found:" + theDomain);

        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "listResourceDomains", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(4L, m_thisStr, "listResourceDomains", 
                                        "SecSvc_301", e.toString());
        }
    }

// 
// listResource
// 
    private static void listResources(String s) {
        // Accepts exactly one token ("listResources") or three ("listResources,<type>,<name>").
        // StringTokenizer drops empty tokens, so "listResources,,x" counts as two and is rejected
        // with the usage text.
        try {
            StringTokenizer st = new StringTokenizer(s, ",");

            // countTokens counts only the tokens not yet consumed, so this check must run before
            // the command token is skipped. Moved below it, the valid counts would become 0 or 2.
            if (!(1 == st.countTokens() || 3 == st.countTokens()) ) {
                System.out.println("[SecAdmin]:ERROR:This command can be used in the following:\n"
                    + "listResoures\n" +
                    "listResoures,<searchTypeString>,<searchNameString>\n" +
                    "If wildcards are used, then a search will be performed.\n" +
                    "If no wildcards are used, then a detailed description will be given.\n"+
                    "Number Of Tokens:"+st.countTokens());
                return;
            }

            // Get the command token out
            st.nextToken();

            //
            // Find out if this is a list-all-resources command or a search
            //

            boolean nameFilterEnabled=false;
            // These tokens go together
            String nameTypeFilter=null;
            String nameFilter=null;

            // The count check above guarantees that when a second token exists, a third exists
            // too, so both nextToken calls succeed.
            if (true == st.hasMoreTokens()) {
                nameFilterEnabled = true;
               
                // These tokens go together
                nameTypeFilter = st.nextToken();
                nameFilter = st.nextToken();
            }

            if (nameFilterEnabled == true) {
                //
                // If here: List 0 or more resources
                //
                
                // handle wildcards
                com.sun.emp.security.runtime.ResourceType typeObj=null;
                com.sun.emp.security.runtime.Resource resourceObj=null;
                // A '*' in either the type or the name starts a search. For example, "Trans*,ABC"
                // searches type "Trans%" with the exact name "ABC".
                if (0 <= (nameTypeFilter.indexOf("*")) || 0 <= (nameFilter.indexOf("*"))) {
                    // Need to search
                    // Convert wildcards
                    String tpattern = nameTypeFilter.replace('*','%');
                    String rpattern = nameFilter.replace('*','%');

                    // Each returned row is read as [type, name], so every row must hold at least
                    // two entries.
                    String[][] ret = sapiMan.findResources(tpattern,rpattern,(short)0);
                    
                    // Show results
                    System.out.println("[SecAdmin] Resources matching '" + nameTypeFilter + "' and '" +nameFilter+":");
                    if (null != ret) {
                        for (int i=0; i<ret.length; i=(i+1)) {
                                System.out.println("    " + ret[i][0] + "," + ret[i][1] );
                        }
                    }
                } else {
                    //
                    // If here: list a particular resource
                    //

                    // Get the resource thats of the correct type out of the database
                    typeObj= (com.sun.emp.security.runtime.ResourceType)_som.get("ResourceType",nameTypeFilter);
                    // The type is resolved first because the resource lookup is keyed by the type
                    // object together with the name. A type that does not resolve fails here and
                    // is logged.
                    resourceObj=(com.sun.emp.security.runtime.Resource)_som.get("Resource",typeObj,nameFilter);

                    // 
                    // Dump the resource information
                    //
                    if(null != resourceObj) {
                        // Get Runtime Values:
                        short combinator=resourceObj.getCombinator();
                        String desc=resourceObj.getDescription();
                        ResourceDomain resourceDomain=resourceObj.getResourceDomain();

                        // Display info
                        System.out.println("    Resource Type:" + nameTypeFilter );
                        // Display resource name
                        System.out.println("    Resource Name:" + nameFilter );
                        
                        // A resource with no domain is still listed, showing "NULL" for the
                        // domain.
                        if (null != resourceDomain) {
                            System.out.println("    Resource Domain:" + resourceDomain.getName());
                        } else {
                            System.out.println("    Resource Domain: NULL" );
                        }  
                        System.out.println("    Description:"+desc);
                        // The combinator is shown as its raw short value, with no name.
                        System.out.println("    Combinator short value:" + combinator);
                    } else {
                        // Reached only when the lookup returns null rather than throwing.
                        System.out.println("Resource was NULL!");
                    }
                }
            } else {
                // List all Resources
                System.out.println("\n\n[SecAdmin]: listResources");
                System.out.println("");
                System.out.println("Resources:");
                System.out.println("========================================");
                String resourceNames[][]= sapiMan.getAllResourceNames();
                if (null != resourceNames) {
                    for (int i=0;i<resourceNames.length;i=(i+1)) {
                        System.out.println("    " + resourceNames[i][0] + "," + resourceNames[i][1]);
                    }
                } 
            }
        } catch(SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "listResources", "SecSvc_300", se.toString());
        } catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "listResources", "SecSvc_301", e.toString());
            // The stack trace is written only when tracing is on. The SecSvc_301 message above is
            // always written.
            if(SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L,"com.sun.emp.security.tools.SecAdmin","listResources",e);
            }
        }
    }
 
// 
// listResourcesWithNoDomain
// 
    private static void listResourcesWithNoDomain(String s) {
        // The argument is not parsed. Anything after the command name is ignored.
        try {
            // List all Resources
            System.out.println("\n\n[SecAdmin] listResourcesWithNoDomain");
            System.out.println("");
            System.out.println("Resources with no Resource Domain:");
            System.out.println("========================================");
            String resourceNames[][]= sapiMan.getAllResourceNamesLackingAnyDomain();
            if (null != resourceNames) {
                for (int i=0;i<resourceNames.length;i=(i+1)) {
                    // Rows are read as [type, name], the same as in the full resource listing.
                    System.out.println("    " + resourceNames[i][0]+","+ resourceNames[i][1]);
                }
            } 
        } catch(SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "listResourcesWithNoDomain",
                                    "SecSvc_300", se.toString());
        } catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "listResourcesWithNoDomain", 
                                    "SecSvc_301", e.toString());
        }
    }
 

// 
// listResourceTypes
// 
    private static void listResourceTypes(String s) {
        // Takes no filter. The argument is not read.
        try {
            // List all ResourceTypes
            System.out.println("\n[SecAdmin]: listResourceTypes");
            System.out.println("");
            System.out.println("Resource Types:");
            System.out.println("========================================");
            String[] resTypeNames= sapiMan.getAllResourceTypeNames();
            if (null != resTypeNames) {
                for (int i=0;i<resTypeNames.length;i=(i+1)) {
                    System.out.println("    " + resTypeNames[i]);
                }
            } 
        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "listResourceTypes", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(4L, m_thisStr, "listResourceTypes", 
                                        "SecSvc_301", e.toString());
        }
    }

// 
// listPermissionTypes
// 
    private static void listPermissionTypes(String s) {
        // Takes no filter. The argument is not read.
        try {
            // List all PermissionTypes
            System.out.println("\n\n[SecAdmin]: listPermissionTypes");
            System.out.println("");
            System.out.println("Permission Types:");
            System.out.println("========================================");
            String[] connNames= sapiMan.getAllPermissionTypeNames();
            if (null != connNames) {
                for (int i=0;i<connNames.length;i=(i+1)) {
                    System.out.println("    " + connNames[i]);
                }
            } 
        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "listPermissionTypes", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(4L, m_thisStr, "listPermissionTypes", 
                                        "SecSvc_301", e.toString());
        }
    }

// 
// listCalendarRules
// 
    private static void listCalendarRules(String s) {
        // Takes no filter. The argument is not read.
        try {
            // List all calendar rules
            System.out.println("\n\n[SecAdmin]: listCalendarRules");
            System.out.println("");
            System.out.println("Calendar Rules:");
            System.out.println("========================================");
            // Names come from getAllCalendarNames. Like the other listings, a null result prints
            // only the heading.
            String[] calRuleNames= sapiMan.getAllCalendarNames();
            if (null != calRuleNames) {
                for (int i=0;i<calRuleNames.length;i=(i+1)) {
                    System.out.println("    " + calRuleNames[i]);
                }
            } 
        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "listCalendarRules", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(4L, m_thisStr, "listCalendarRules", 
                                        "SecSvc_301", e.toString());
        }
    }
}
