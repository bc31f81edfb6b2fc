package com.sun.emp.security.tools;

import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.SecurityObjectManager;

/**
 * Prints lists of security names (permission types, principals, resources,
 * domains, roles) and prints the role and resource domain hierarchies as trees.
 */
public final class SecAdmin {

  /**
   * Both managers must be set before any method here runs. While either is null, each call fails
   * with a NullPointerException, which the general catch logs as SecSvc_301 instead of
   * propagating.
   */
  private static SecurityAdministrator sapiMan = null;
  private static SecurityObjectManager _som = null;
  /**
   * Passed as the source name in every log message written by this class.
   */
  private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
  
  /////////////////////////////////////////////////////////////////////////
  //    Permission Functions


  private static void getAllPermissionTypeNames( String cmdStr ) {
        
    try{
        java.lang.System.out.println("\n[SecAdmin]: getAllPermissionTypeNames");
        // The section label is printed only after the call returns. When the repository call
        // throws, only the opening line appears before the log entry.
        java.lang.String[] permTypes = sapiMan.getAllPermissionTypeNames();

        java.lang.System.out.println("PermissionType Names:");
        // A null result and an empty array both print the label with no entries under it.
        if ( null == permTypes )
        {

        }
        else
        {
            for( int index = 0; index < permTypes.length; index++ )
            {
                java.lang.System.out.println("    "+permTypes[index]);
            }
        }

    } catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
        // Repository failures are logged at level 3 as SecSvc_300. Every other exception is logged
        // at level 4 as SecSvc_301 and does not propagate to the caller. All methods in this class
        // follow the same pattern.
        com.sun.emp.security.utilities.SecurityLog.out.message(
            3L,
            m_thisStr, "getAllPermissionTypeNames", "SecSvc_300", ex.toString() );
    }
    catch( java.lang.Exception msgs ){
        com.sun.emp.security.utilities.SecurityLog.out.message(
            4L,
            m_thisStr, "getAllPermissionTypeNames", "SecSvc_301", msgs.toString() );
    }
  }

  //////////////////////////////////////////////////////////////////////////
    //  Principal Functions




  private static void getAllPrincipalNames( String cmdStr ) {
    
        try{
            java.lang.System.out.println("\n[SecAdmin]: getAllPrincipalNames");
            java.lang.String[] princName = sapiMan.getAllPrincipalNames();

            java.lang.System.out.println("Principal Names:");
            if ( null == princName )
            {

            }
            else
            {
                for( int index = 0; index < princName.length; index++ )
                {
                    java.lang.System.out.println("    "+princName[index]);
                }
            }
 
        }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
            3L,
            m_thisStr, "getAllPrincipalNames", "SecSvc_300", ex.toString() );
        }
        catch( java.lang.Exception msgs ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
                4L,
                m_thisStr, "getAllPrincipalNames", "SecSvc_301", msgs.toString() );
        }
    }

  //////////////////////////////////////////////////////////////////////////
    //  Resource Functions




  private static void getAllResourceNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllResourceNames");
                java.lang.String[][] resNames = sapiMan.getAllResourceNames();

                java.lang.System.out.println("Resource Names:");
                if ( null == resNames )
                {

                }
                else
                {
                    for( int index = 0; index < resNames.length; index++ )
                    {
                        // Each entry is a pair printed as "first,second". An entry with fewer than
                        // two elements throws, is logged as SecSvc_301, and the entries after it
                        // are not printed.
                        java.lang.System.out.println("    "+resNames[index][0]+","+resNames[index][1]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    3L,
                    m_thisStr, "getAllResourceNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getAllResourceNames", "SecSvc_301", msgs.toString() );
            }
    }

  //////////////////////////////////////////////////////////////////////////
//  ResourceDomain Functions




  private static void getAllResourceDomainNames( String cmdStr ) {
    
        try{
            java.lang.System.out.println("\n[SecAdmin]: getAllResourceDomainNames");
            java.lang.String[] resDomNames = sapiMan.getAllResourceDomainNames();

            java.lang.System.out.println("ResourceDomain Names:");
            if ( null == resDomNames )
            {

            }
            else
            {
                for( int index = 0; index < resDomNames.length; index++ )
                {
                    java.lang.System.out.println("    "+resDomNames[index]);
                }
            }
    
        }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
                3L,
                m_thisStr, "getAllResourceDomainNames", "SecSvc_300", ex.toString() );
        }
        catch( java.lang.Exception msgs ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
                4L,
                m_thisStr, "getAllResourceDomainNames", "SecSvc_301", msgs.toString() );
        }
    }

  //////////////////////////////////////////////////////////////////////////
    //  ResourceType Functions




  private static void getAllResourceTypeNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllResourceTypeNames");
                java.lang.String[] resTypeNames = sapiMan.getAllResourceTypeNames();

                java.lang.System.out.println("ResourceType Names:");
                if ( null == resTypeNames )
                {

                }
                else
                {
                    for( int index = 0; index < resTypeNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+resTypeNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    3L,
                    m_thisStr, "getAllResourceTypeNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getAllResourceTypeNames", "SecSvc_301", msgs.toString() );
            }
    }

  //////////////////////////////////////////////////////////////////////////
    //  Role Functions



  private static void getAllRoleNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllRoleNames");
                java.lang.String[] roleNames = sapiMan.getAllRoleNames();

                java.lang.System.out.println("Role Names:");
                if ( null == roleNames )
                {

                }
                else
                {
                    for( int index = 0; index < roleNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+roleNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    3L,
                    m_thisStr, "getAllRoleNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getAllRoleNames", "SecSvc_301", msgs.toString() );
            }
    }


  private static void getAllRolelessPrincipalNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllRolelessPrincipalNames");
                // The roleless list comes from the adapter, not from the administrator directly.
                // It is printed in the same way as the other name lists.
                java.lang.String[] rolelessPrincNames = sapiMan.adapter().getAllRolelessUserNames();

                java.lang.System.out.println("Roleless Principal Names:");
                if ( null == rolelessPrincNames )
                {

                }
                else
                {
                    for( int index = 0; index < rolelessPrincNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+rolelessPrincNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    3L,
                    m_thisStr, "getAllRolelessPrincipalNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getAllRolelessPrincipalNames", "SecSvc_301", msgs.toString() );
            }
    }


  private static void getAllRootResourceDomainNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllRootResourceDomainNames");
                // Only domains the adapter reports as roots are listed here. Their sub domains are
                // listed by getSubResourceDomainNames or printDomainTree.
                java.lang.String[] rootResDomNames = sapiMan.adapter().getAllRootResourceDomainNames();

                java.lang.System.out.println("Root Resource Domain Names:");
                if ( null == rootResDomNames )
                {

                }
                else
                {
                    for( int index = 0; index < rootResDomNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+rootResDomNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    3L,
                    m_thisStr, "getAllRootResourceDomainNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getAllRootResourceDomainNames", "SecSvc_301", msgs.toString() );
            }
    }



  private static void getAllRootRoleNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllRootRoleNames");
                // Only roles the adapter reports as roots are listed here. printRoleTree uses the
                // same call when it is given no start role.
                java.lang.String[] rootRoleNames = sapiMan.adapter().getAllRootRoleNames();

                java.lang.System.out.println("RootRole Names:");
                if ( null == rootRoleNames )
                {

                }
                else
                {
                    for( int index = 0; index < rootRoleNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+rootRoleNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    3L,
                    m_thisStr, "getAllRootRoleNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getAllRootRoleNames", "SecSvc_301", msgs.toString() );
            }
    }



  private static void getDomainsResourceNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getDomainsResourceNames");

                // Exactly two comma-separated tokens are required: the command name, then the
                // domain name. "getDomainsResourceNames,d1" selects domain "d1". A missing name,
                // or any third token, prints the usage text and returns without touching the
                // repository.
                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To get Domains Resource Names, you must have the following:\ngetDomainsResourceNames;domainName;\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String domName = dataTokens.nextToken();

                // This inner try catches only repository failures, which are logged at level 3 as
                // SecSvc_300. Any other exception, including one from the lookup cast, reaches the
                // outer catch and is logged at level 4 as SecSvc_301.
                try{
                    ResourceDomain resDomMan = (ResourceDomain)_som.get("ResourceDomain", domName);

                    java.lang.String[][] rootResNames = sapiMan.adapter().getResourceDomainsResources(domName);

                    java.lang.System.out.println("Resource names for domain:"+domName);
                    if ( null == rootResNames )
                    {

                    }
                    else
                    {
                        for( int index = 0; index < rootResNames.length; index++ )
                        {
                            // Each entry is a pair printed as "first,second". A shorter entry
                            // throws, and the rest of the list is cut off.
                            java.lang.System.out.println("    "+rootResNames[index][0]+","+rootResNames[index][1]);
                        }
                    }
    
                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        3L,
                        m_thisStr, "getDomainsResourceNames", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getDomainsResourceNames", "SecSvc_301", msgs.toString() );
            }
    }


  private static void getPrincipalPrimaryRoleName( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getPrincipalPrimaryRoleName");

                // Exactly two comma-separated tokens are required: the command name, then the
                // principal name. Empty tokens between commas are skipped and do not count.
                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To getPrincipalPrimaryRoleName, you must have the following:\ngetPrincipalPrimaryRoleName;principalName;\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String userName = dataTokens.nextToken();

                try{
                    Principal user = (Principal)_som.get("Principal", userName);

                    // String concatenation prints a null result as the text "null", so a principal
                    // with no primary role still gets a line.
                    java.lang.String priamryRole = sapiMan.adapter().getPrimaryRoleName(userName);

                    java.lang.System.out.println("Primary role for principal:"+userName+" is role:"+priamryRole);

                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        3L,
                        m_thisStr, "getPrincipalPrimaryRoleName", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getPrincipalPrimaryRoleName", "SecSvc_301", msgs.toString() );
            }
    }



  private static void getRolePrincipalNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getRolePrincipalNames");

                // Exactly two comma-separated tokens are required: the command name, then the role
                // name.
                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To getRolePrincipalNames, you must have the following:\ngetRolePrincipalNames;roleName;\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String roleName = dataTokens.nextToken();

                try{
                    Role role = (Role)_som.get("Role", roleName);

                    // The role object comes from the lookup above. If the lookup throws, no
                    // principal names are fetched or printed.
                    java.lang.String[] princNames = sapiMan.getRolePrincipalNames(role);

                    java.lang.System.out.println("Principal names for role:"+roleName);
                    if ( null == princNames )
                    {

                    }
                    else
                    {
                        for( int index = 0; index < princNames.length; index++ )
                        {
                            java.lang.System.out.println("    "+princNames[index]);
                        }
                    }
    
                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        3L,
                        m_thisStr, "getRolePrincipalNames", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getRolePrincipalNames", "SecSvc_301", msgs.toString() );
            }
    }



  private static void getSubResourceDomainNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getSubResourceDomainNames");

                // Exactly two comma-separated tokens are required: the command name, then the
                // resource domain name.
                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To getSubResourceDomainNames, you must have the following:\ngetSubResourceDomainNames;domainName;\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String domName = dataTokens.nextToken();

                try{
                    ResourceDomain resDomMan = (ResourceDomain)_som.get("ResourceDomain", domName);

                    java.lang.String[] rootResNames = sapiMan.getSubResourceDomainNames(resDomMan);

                    java.lang.System.out.println("Sub Resource Domain Names for:"+domName);
                    if ( null == rootResNames )
                    {

                    }
                    else
                    {
                        for( int index = 0; index < rootResNames.length; index++ )
                        {
                            java.lang.System.out.println("    "+rootResNames[index]);
                        }
                    }
    
                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        3L,
                        m_thisStr, "getSubResourceDomainNames", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getSubResourceDomainNames", "SecSvc_301", msgs.toString() );
            }
    }



  private static void getSubRoleNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getSubRoleNames");

                // Exactly two comma-separated tokens are required: the command name, then the role
                // name.
                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To getSubRoleNames, you must have the following:\ngetSubRoleNames,<roleName>\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String roleName = dataTokens.nextToken();

                try{
                    Role roleMan = (Role)_som.get("Role", roleName);

                    java.lang.String[] rootResNames = sapiMan.getSubRoleNames(roleMan);

                    java.lang.System.out.println("Sub Role Names for:"+roleName);
                    if ( null == rootResNames )
                    {

                    }
                    else
                    {
                        for( int index = 0; index < rootResNames.length; index++ )
                        {
                            java.lang.System.out.println("    "+rootResNames[index]);
                        }
                    }
    
                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        3L,
                        m_thisStr, "getSubRoleNames", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    4L,
                    m_thisStr, "getSubRoleNames", "SecSvc_301", msgs.toString() );
            }
    }

  //////////////////////////////////////////////////////////////////////////
    //  Role and Domain Tree Functions


    // Role Functions


  private static void recurseRoleTree(int level, Role roleMan) {
          
        // Prints one role per line: indented by level spaces, then the role name, "-->", and each
        // principal name prefixed by "|". It then recurses into each sub role with level plus
        // four. For example, a role "r" at level 4 with principals "a" and "b" prints "
        // r-->|a|b". Each call has its own try, so a failure inside one sub role's call is logged
        // there, and the loop in the parent still moves on to the next sibling.
        try{
              // Do whitespace to indicate tree level
              for( int index = 0; index < level; index++ )
              {
                  java.lang.System.out.print(" ");
              }
              // Print role name
              java.lang.System.out.print(roleMan.getName());
              java.lang.System.out.print("-->");
    
              // Get users of this roleMan
              java.lang.String[] userPtr = sapiMan.getRolePrincipalNames( roleMan );
              // A role with no principals still prints its name and "-->" on a line of its own.
              if ( null == userPtr )
              {
                  // No principals for this roleMan
              }
              else
              {
                  for( int index = 0; index < userPtr.length; index++ )
                  {
                      // Print name
                      java.lang.System.out.print("|"+userPtr[index]);
                  }
              }
    
              // End the roleMan output line
              java.lang.System.out.println("");
    
              // Get all of the names of sub roles
              java.lang.String[] subRoles = sapiMan.getSubRoleNames( roleMan );
              // A role with no sub roles ends the recursion on that branch.
              if ( null == subRoles )
              {
                  // No sub roles
              }
              else
              {
                  for( int index = 0; index < subRoles.length; index++ )
                  {
                      // Increase level indent
                      int newLevel = (level + 4);
                      // get sub roleMan maneger
                      Role subRole = (Role)_som.get("Role", subRoles[index]);
                      // Recurse into the sub role
                      recurseRoleTree(newLevel,subRole);
                      subRole = null;
                  }
              }
    
        }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
               com.sun.emp.security.utilities.SecurityLog.out.message(
                3L,
                m_thisStr, "recurseRoleTree", "SecSvc_300", ex.toString() );
        }
        catch( java.lang.Exception msgs ){
               com.sun.emp.security.utilities.SecurityLog.out.message(
                4L,
                m_thisStr, "recurseRoleTree", "SecSvc_301", msgs.toString() );
        }


    }

    private static void printRoleTree( String cmdStr ){
        
        // The command string is split on commas and its first token, the command name, is dropped.
        // With one more token, the tree is printed starting at that role only. With none, every
        // root role from the adapter is printed as its own tree. Tokens after the second are
        // ignored.
        try{
             java.lang.System.out.println("\n[SecAdmin]: printRoleTree");
            
    
             // StringTokenizer skips empty tokens, so "printRoleTree,,r1" behaves the same as
             // "printRoleTree,r1".
             java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
             // Get the number of arguments off the command line
             if ( 1 > dataTokens.countTokens()  )
             {
                 java.lang.System.out.println("[SecAdmin]:ERROR:To printRoleTree, you must have the following:\nprintRoleTree[,roleName];\nNumber Of Tokens:"+dataTokens.countTokens());
                 return;
             }
             // get rid of token 1
             dataTokens.nextToken();
    
             Role roleMan = null;
             // Determine if this is root roleMan or sibling tree
             if ( dataTokens.hasMoreTokens() )
             {
                 String startRole = dataTokens.nextToken();
                 // The named role is printed at level 0 whether or not it is a root, together with
                 // everything below it.
                 roleMan = (Role)_som.get("Role", startRole);
                 recurseRoleTree( 0, roleMan);
             }
             else
             {
                // Get all of the root roleMan names
                java.lang.String[] roleNames = sapiMan.adapter().getAllRootRoleNames();
    
                if ( null == roleNames )
                {
                }
                else
                {
                    for( int index = 0; index < roleNames.length; index++ )
                    {
                        // Each root role starts its own tree at level 0, in the order the adapter
                        // returns the names.
                        roleMan = (Role)_som.get("Role", roleNames[index]);
                        // Print the tree of this root role
                        recurseRoleTree( 0, roleMan);
                    }
                }
             }

        }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
            3L,
            m_thisStr, "printRoleTree", "SecSvc_300", ex.toString() );
        }
        catch( java.lang.Exception msgs ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
            4L,
                m_thisStr, "printRoleTree", "SecSvc_301", msgs.toString() );
        }
    }

    // Domain Functions


    private static void recurseDomainTree( int level, ResourceDomain resDomMan ){
          
               // Prints one domain per line: indented by level spaces, then the domain name,
               // "-->", and each resource pair as "|first,second". It then recurses into each sub
               // domain with level plus four. For example, domain "d" at level 0 holding one
               // resource pair "x","y" prints "d-->|x,y". Each call has its own try, so a failure
               // in one sub domain is logged there and the parent's loop continues with the next
               // sibling.
               try{
                     // Do whitespace to indicate tree level
                     for( int index = 0; index < level; index++ )
                     {
                         java.lang.System.out.print(" ");
                     }
                     // Print domain name
                     String domName = resDomMan.getName();
                     java.lang.System.out.print(domName);
                     java.lang.System.out.print("-->");
           
                     // Get resources of this domain
                     java.lang.String[][] resNames = sapiMan.adapter().getResourceDomainsResources( domName );
                     // A domain with no resources still prints its name and "-->" on a line of its
                     // own.
                     if ( null == resNames )
                     {
                         // No resources
                     }
                     else
                     {
                         for( int index = 0; index < resNames.length; index++ )
                         {
                             // Print name
                             java.lang.System.out.print("|"+resNames[index][0]+","+resNames[index][1]);
                         }
                     }
           
                     // End the domain output line
                     java.lang.System.out.println("");
           
                     // Get all of the names of sub domains
                     java.lang.String[] subDomains = sapiMan.getSubResourceDomainNames( resDomMan );
                     // A domain with no sub domains ends the recursion on that branch.
                     if ( null == subDomains )
                     {
                         // No sub domains
                     }
                     else
                     {
                         for( int index = 0; index < subDomains.length; index++ )
                         {
                             // Increase level indent
                             int newLevel = (level + 4);
                             // get sub domain maneger
                             ResourceDomain subDom = (ResourceDomain)_som.get("ResourceDomain", subDomains[index]);
                             // Recurse into the sub domain
                             recurseDomainTree(newLevel,subDom);
                             subDom = null;
                         }
                     }
           
               }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                   com.sun.emp.security.utilities.SecurityLog.out.message(
                       3L,
                       m_thisStr, "recurseDomainTree", "SecSvc_300", ex.toString() );
               }
               catch( java.lang.Exception msgs ){
                   com.sun.emp.security.utilities.SecurityLog.out.message(
                       4L,
                       m_thisStr, "recurseDomainTree", "SecSvc_301", msgs.toString() );
               }


          }
    
    private static void printDomainTree( String cmdStr ){
             
           // Same argument rules as printRoleTree. One extra token prints the tree of that
           // resource domain only, no extra token prints every root resource domain, and further
           // tokens are ignored.
           try{
                java.lang.System.out.println("\n[SecAdmin]: printDomainTree");
               
       
                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 1 > dataTokens.countTokens()  )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To printDomainTree, you must have the following:\nprintDomainTree[,<resourceDomainName>];\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
       
                ResourceDomain resDomMan = null;
                // Determine if this is root domain or sibling tree
                if ( dataTokens.hasMoreTokens() )
                {
                    String startRole = dataTokens.nextToken();
                    resDomMan = (ResourceDomain)_som.get("ResourceDomain", startRole);
                    recurseDomainTree( 0, resDomMan);
                }
                else
                {
                   // Get all of the root domain names
                   java.lang.String[] roleNames = sapiMan.adapter().getAllRootResourceDomainNames();
       
                   if ( null == roleNames )
                   {
                   }
                   else
                   {
                       for( int index = 0; index < roleNames.length; index++ )
                       {
                           // Each root domain starts its own tree at level 0, in the order the
                           // adapter returns the names.
                           resDomMan = (ResourceDomain)_som.get("ResourceDomain", roleNames[index]);
                           // Print the tree of this root domain
                           recurseDomainTree( 0, resDomMan);
                       }
                   }
                }

           }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
               com.sun.emp.security.utilities.SecurityLog.out.message(
               3L,
               m_thisStr, "printDomainTree", "SecSvc_300", ex.toString() );
           }
           catch( java.lang.Exception msgs ){
               com.sun.emp.security.utilities.SecurityLog.out.message(
               4L,
               m_thisStr, "printDomainTree", "SecSvc_301", msgs.toString() );
           }
       }

}
