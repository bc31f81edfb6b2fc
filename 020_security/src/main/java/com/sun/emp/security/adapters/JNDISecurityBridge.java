package com.sun.emp.security.adapters;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.UsernamePasswordLogonException;
import com.sun.emp.security.interfaces.ISecurityBridge;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

/**
 * Stores the security tables in an LDAP directory through JNDI. A table maps to the
 * organizationalUnit "ou=<table>MSF" under m_sLdapRoot, and a row maps to an entry of objectclass
 * "<table>MSF". A column maps to the attribute "<column>MSF", and a row's RDN is built from its
 * table's key columns in saaTableKeys. Null column values are stored as the string "NULL", and the
 * readers turn "NULL" back into null.
 */
public class JNDISecurityBridge implements ISecurityBridge {

  private Hashtable htOID = new Hashtable();

  // Key column names per table, used to build the RDN of an entry
  private String saaTableKeys[][] = {
    { "Users","userid"},
    { "Roles","roleid"},
    { "Groups","groupid"},
    { "PermissionTypes","permissiontypeid"},
    { "Calendars","calendarid"},
    { "Applications","applicationid"},
    { "ResourceTypes","resourcetypeid"},
    { "Resources","resourcetypeid","resourceid"},
    { "ResourceDomains","resourcedomainid"},
    { "Members","ownerid","memberid","memberid2","membertype"},
    { "Relationship","parentid","childid","relationtype"},
    { "ResourcePermissions","ownerid","ownertype","resourcedomainid","permissiontypeid"},
    { "RequiredPermissions","resourcetypeid","resourceid"}
  };

  private String TableOIDs[][] = {
    { "Users","1.3.6.1.4.1.42.2.27.4.88.1"},
    { "Groups","1.3.6.1.4.1.42.2.27.4.88.2"},
    { "Roles","1.3.6.1.4.1.42.2.27.4.88.3"},
    { "PermissionTypes","1.3.6.1.4.1.42.2.27.4.88.4"},
    { "Calendars","1.3.6.1.4.1.42.2.27.4.88.5"},
    { "Applications","1.3.6.1.4.1.42.2.27.4.88.6"},
    { "ResourceTypes","1.3.6.1.4.1.42.2.27.4.88.7"},
    { "Resources","1.3.6.1.4.1.42.2.27.4.88.8"},
    { "ResourceDomains","1.3.6.1.4.1.42.2.27.4.88.9"},
    { "Members","1.3.6.1.4.1.42.2.27.4.88.10"},
    { "Relationship","1.3.6.1.4.1.42.2.27.4.88.11"},
    { "ResourcePermissions","1.3.6.1.4.1.42.2.27.4.88.12"},
    { "RequiredPermissions","1.3.6.1.4.1.42.2.27.4.88.13"}
  };

  /**
   * The columns are table name, column name, MUST or MAY, and an OID or "NA".
   * initializeSecurityRepository creates one ou each time the table name changes, so all rows of
   * one table must stay contiguous. A table whose rows were split would have its ou destroyed and
   * created twice.
   */
  private String [][] Tables = {
    { "Users","userid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.1"},
    { "Users","password","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.2"},
    { "Users","primarygroupid","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.3"},
    { "Users","primaryroleid","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.4"},
    { "Users","passwdexpdate","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.5"},
    { "Users","maxdaysrequired","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.6"},
    { "Users","mindaysallowed","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.7"},
    { "Users","suspendedflag","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.8"},
    { "Users","userinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.9"},
    { "Groups","groupid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.10"},
    { "Groups","groupinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.11"},
    { "Roles","roleid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.12"},
    { "Roles","roleinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.13"},
    { "PermissionTypes","permissiontypeid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.14"},
    { "PermissionTypes","permissiontypeinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.15"},
    { "Calendars","calendarid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.16"},
    { "Calendars","startdate","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.17"},
    { "Calendars","enddate","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.18"},
    { "Calendars","duration","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.19"},
    { "Calendars","periodicy","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.20"},
    { "Calendars","type","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.21"},
    { "Calendars","calendarinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.22"},
    { "Applications","applicationid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.23"},
    { "Applications","applicationinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.24"},
    { "ResourceTypes","resourcetypeid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.25"},
    { "ResourceTypes","resourcetypeinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.26"},
    { "Resources","resourcetypeid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.27"},
    { "Resources","resourceid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.28"},
    { "Resources","resourceinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.29"},
    { "ResourceDomains","resourcedomainid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.30"},
    { "ResourceDomains","resourcedomaininfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.31"},
    { "Members","ownerid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.32"},
    { "Members","memberid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.33"},
    { "Members","memberid2","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.34"},
    { "Members","membertype","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.35"},
    { "Relationship","parentid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.36"},
    { "Relationship","childid","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.37"},
    { "Relationship","relationtype","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.38"},
    { "ResourcePermissions","ownerid","MUST","NA"},
    { "ResourcePermissions","ownertype","MUST","1.3.6.1.4.1.42.2.27.4.2.3.1.88.39"},
    { "ResourcePermissions","resourcedomainid","MUST","NA"},
    { "ResourcePermissions","permissiontypeid","MUST","NA"},
    { "ResourcePermissions","applicationid","MAY","NA"},
    { "ResourcePermissions","calendarid","MAY","NA"},
    { "RequiredPermissions","resourcetypeid","MUST","NA"},
    { "RequiredPermissions","resourceid","MUST","NA"},
    { "RequiredPermissions","permissiontypearray","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.40"},
    { "RequiredPermissions","combinator","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.41"}
  };

  // Hands out and takes back the directory contexts.
  protected DBConnectionManager m_connMan;

  // Value identifying the type of connection we want
  protected String m_userType = null;

  private boolean m_txActive = false;

  private String m_schemaDot = null;

  private String m_schemaName = null;

  private String m_adminName = null;

  // What name we connect to the db with.
  private String m_userName = null;

  // Currently unused
  private String m_brand = null;

  // Our connect context.
  private DirContext m_context = null;

  private DirContext m_SUPERcontext = null;

  private String m_sLdapRoot = null;

  /**
  * Escapes a value for use inside an LDAP search filter (RFC 4515).
  *
  * @param sValue the value to escape
  * @param bKeepWildcard true if '*' keeps its meaning as a wildcard
  * @return the escaped value
  */
  private static String escapeFilterValue(String sValue, boolean bKeepWildcard) {
    // Each character is handled on its own, so the case order does not matter and a backslash
    // already in the input is escaped again. For example, "a*(b)" becomes "a\2a\28b\29" with
    // bKeepWildcard false and "a*\28b\29" with true. A null sValue throws NullPointerException.
    StringBuffer sbOut = new StringBuffer();
    for (int i = 0; i < sValue.length(); i++) {
      char c = sValue.charAt(i);
      switch (c) {
        case '\\': sbOut.append("\\5c"); break;
        case '*':  sbOut.append(bKeepWildcard ? "*" : "\\2a"); break;
        case '(':  sbOut.append("\\28"); break;
        case ')':  sbOut.append("\\29"); break;
        case '\0': sbOut.append("\\00"); break;
        default:   sbOut.append(c);
      }
    }
    return sbOut.toString();
  }

  /**
   * The constructor sets up nothing. initialize must run before any other call, since it obtains
   * the connection manager and the context.
   */
  public JNDISecurityBridge() throws RBACSecurityException {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor");
    }

    m_context = null;

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "Constructor");
    }

    return;
  }

  /**
  * Initializes this interface.  should be the first call made on an instance
  *
  * @param sBrand A String used only for identifying this interface
  * @param sUserType A String naming the type of context to get from the
  *                  connection manager
  * @return void
  * @exception RBACSecurityException If something goes wrong.
  * @see ISecurityBridge#initialize
  */
  public void initialize(String sBrand,String sUserType) throws RBACSecurityException {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "initialize");
    }

    m_brand = sBrand;
    // Each instance keeps its own m_userType and passes it to getContext and freeContext.
    m_userType = sUserType;

    try {
      m_connMan = DBConnectionManager.getInstance();
      SecurityConfiguration config = SecurityConfiguration.load();
      m_userName = config.getProperty("com.sun.emp.security.adapterUser");
      m_adminName = config.getProperty("com.sun.emp.security.adapterAdmin");
      m_schemaName = config.getProperty("com.sun.emp.security.adapterSchema");
      m_sLdapRoot = config.getProperty("com.sun.emp.security.adapterRoot");

      m_context = m_connMan.getContext(m_userType);

      if (null == m_context) {
        if(SecurityLog.trc.isLogging){
          SecurityLog.trc.exit(6, this, "Constructor***-NO CONNECTION***");
        }

        throw new RBACSecurityException("Can NOT get context","NO_CONTEXT");
      }

      if(SecurityLog.trc.isLogging){
        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "Contructor", "Got Context");
      }
    }
    catch(Exception e) {
      if(SecurityLog.trc.isLogging){
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR, this, "initialize", e);
      }

      throw new RBACSecurityException("Problem in JNDISecurityBridge::initialize",""+e);
    }

    if(SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "initialize");

    return;
  }

  /**
  * Checks the user's credentials by binding to the LDAP server with them.
  *
  * @param sUserName A String containing the uid used in the bind DN.
  * @param sPassword The password of the user.
  * @param sURI URL of the LDAP server
  * @param sRole unused
  * @param sBaseDN base DN appended to the uid to form the bind DN
  * @return boolean true if the bind succeeded; failures are thrown
  * @exception RBACSecurityException if something goes wrong
  * @see ISecurityBridge#isConnectionValid
  */
  public boolean isConnectionValid(String sUserName,String sPassword,String sURI,String sRole,String sBaseDN) throws RBACSecurityException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isConnectionValid");
    }

    InitialDirContext idc = null;

    // A simple bind with an empty password is treated by servers as anonymous, so it is refused.
    if ("".equals(sPassword)) {
      throw new UsernamePasswordLogonException(sUserName,"Password Wrong");
    }

    try {
      // Get a LDAP InitialDirContext.  Can throw exceptions if
      //  1) bind fails
      //  2) url is bogus to where the ldap server resides
      //  3) connections can't be made under current ldap password limits
      //     (don't add a pwdReset:no to your dn)
      // We catch these in this block, and throw the appropraite RBAC Exception.
      Hashtable env = new Hashtable();
      env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.PROVIDER_URL, sURI);
      // The uid is escaped with Rdn.escapeValue so DN-special characters stay part of the value.
      // For example, user "a,b" with base "ou=People,dc=ex" binds as "uid=a\,b,ou=People,dc=ex".
      // sBaseDN is appended exactly as given.
      String sPrincipal = "uid=" + Rdn.escapeValue(sUserName) + "," + sBaseDN;
      env.put(Context.SECURITY_PRINCIPAL,sPrincipal);
      env.put(Context.SECURITY_CREDENTIALS, sPassword);
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      // The bind happens while the context is constructed, so reaching the next line means the
      // credentials were accepted. This method never returns false; every failure is thrown.
      idc = new InitialDirContext(env);

      // we have Credentials at this point, can them
      idc.close();
      idc = null;
    }
    catch (AuthenticationException authenE) {
      if(SecurityLog.trc.isLogging){
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "newConnection", authenE);
      }
      String sException = authenE.toString();
      int iResult = sException.indexOf("Invalid Credentials");
      if(0<=iResult){
        throw new UsernamePasswordLogonException(sUserName,"Password Wrong");
      }
      iResult = sException.indexOf("No Such Object");
      if(0<=iResult){
        throw new UsernamePasswordLogonException(sUserName,"User Not Found");
      }
      throw new RBACSecurityException("AuthenticationException in JNDISecurityBridge::isConnectionValid() while attempting to get a connection:"+authenE);
    }
    catch (NamingException namingexception) {
      if(SecurityLog.trc.isLogging){
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "isConnectionValid", namingexception);
      }

      throw new RBACSecurityException("NamingException in JNDISecurityBridge::isConnectionValid() while attempting to get a connection:"+namingexception);
    }
    catch(Exception e) {
      if(SecurityLog.trc.isLogging){
        SecurityLog.trc.exit(6, this, "isConnectionValid" + e);
      }

      throw new RBACSecurityException("JNDISecurityBridge::isConnectionValid():Exception thrown while attempting to get context:"+e,"UNKNOWN");
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "isConnectionValid");
    }

    return true;
  }

  /**
  * Does nothing for this bridge apart from tracing.
  *
  * @return void
  * @exception RBACSecurityException if something goes wrong
  * @see ISecurityBridge#dropSecurityRepository
  */
  public void dropSecurityRepository() throws RBACSecurityException {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "dropSecurityRepository");
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "dropSecurityRepository");
    }

    return;
  }

  /**
  * Local routine to delete every entry below the ou of a table, so that
  * the ou itself can be removed afterwards.  Errors are only traced.
  *
  * @param sPrename name of the table whose entries we're removing
  * @param sStem root DN the table's ou lives under
  * @return void
  */
  private void cleanLeafs(String sPrename, String sStem) {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "cleanLeafs");
    }

    SearchControls contList = new SearchControls();
    StringBuffer sb = new StringBuffer("");
    // This filter matches every entry carrying the nsuniqueid attribute; entries without it are
    // neither found nor deleted.
    sb.append("(nsuniqueid=*)");

    try{
      // The search is one-level (the SearchControls default scope), so only direct children of the
      // ou are found and deleted. Result names are relative to the search base, which is why the
      // base is appended. An entry that has children of its own makes its delete fail; the loop
      // stops there and the error is only traced.
      NamingEnumeration tables = m_context.search("ou="+sPrename+"MSF,"+sStem, sb.toString(),contList);
      while(tables.hasMore()){
        SearchResult sr = (SearchResult) tables.next();
        String sName = sr.getName();
        m_context.destroySubcontext(sName+",ou="+sPrename+"MSF,"+sStem);
      }
    }
    catch (NamingException ne){
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"JNDISecurityBridge",
                                  "cleanLeafs", ne);
      }
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "cleanLeafs");
    }

    return;
  }

  /**
  * Local routine to (re)create the organizationalUnit that holds the
  * entries of one table.  Any existing ou and its entries are removed
  * first.  The MUST/MAY lists are currently not used.
  *
  * @param sPrename name of the table we're creating
  * @param alMust ArrayList of MUST attributes
  * @param alMay ArrayList of MAY attributes
  * @return void
  */
  private void createLDAPTable(String sPrename, ArrayList alMust, ArrayList alMay) throws NamingException {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createLDAPTable");
    }

    String  sStem = m_sLdapRoot;
    String sOuName = sPrename+"MSF";  // We key our objectclasses with an ou=prename

    String sClass;

    sClass = "objectclass";

    // Attributes of the ou entry
    Attributes ats = new BasicAttributes(false);
    Attribute ssa = new BasicAttribute(sClass);
    ssa.add("top");
    ssa.add("organizationalUnit");
    ats.put(ssa);

    // Because the old ou is removed first, calling this wipes every existing entry of the table.
    // If the ou could not be emptied, its destroy fails and is swallowed, and the create below
    // then throws a NamingException that reaches the caller.
    try {
      // This destory will fail if the object is not in Ir
      // If it is in Ir it must be 'leafless' to be destroyed
      cleanLeafs(sPrename,sStem);

      // This kills the 'root' of the objectclass, the ou=  line
      m_context.destroySubcontext("ou="+sOuName+","+sStem);
    }
    catch (NamingException e) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"JNDISecurityBridge",
                                  "createLDAPTable", e);
      }
      // Swallow.
      // If you get here, the objectclass did not exist
    }

    // Now create a fresh new ou.
    // Put's the ou=<prename> back in Ir
    m_context.createSubcontext("ou="+sOuName+","+sStem,ats);

    if(SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "createLDAPTable");

    return;
  }

  /**
  * Driver routine to create the ou of every table listed in Tables.
  *
  * @return void
  * @exception RBACSecurityException is something goes wrong.
  * @see JNDISecurityBridge#createLDAPTable
  * @see ISecurityBridge#initializeSecurityRepository
  */
  public void initializeSecurityRepository() throws RBACSecurityException {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "initializeSecurityRepository");
    }

    try {
      Hashtable htAttr = new Hashtable();
      ArrayList alMust = new ArrayList();
      ArrayList alMay = new ArrayList();

      // Tables is a fixed non-empty array, so row 0 can seed the current table. The four indices
      // name the columns of a Tables row.
      String sCurrentTable = Tables[0][0];
      int iTNDX = 0;
      int iATNDX = 1;
      int iMTNDX = 2;
      int iOTNDX = 3;


      // Running this destroys and recreates the ou of every table, so all stored data is lost. A
      // NamingException is rethrown as RBACSecurityException, and tables rebuilt before the
      // failure stay rebuilt.
      for(int i=0;i<Tables.length;i++) {
        String sTable = Tables[i][iTNDX];
        String sAttribute = Tables[i][iATNDX];
        String sMust = Tables[i][iMTNDX];
        String sOID = Tables[i][iOTNDX];

        String sTableMSF = sTable+"MSF";
        String sAttributeMSF = sAttribute+"MSF";

        // A change of table name closes the previous group. The ou of sCurrentTable is built from
        // the lists gathered so far, and the lists are then cleared for the new table. For
        // example, reaching row 9 ("Groups") creates the ou for "Users" (rows 0 to 8).
        if( 0 != sCurrentTable.compareTo(sTable)) {
          // we're changing tables, time to do other processing
          createLDAPTable(sCurrentTable,alMust,alMay);
          alMust.clear();
          alMay.clear();
          sCurrentTable = new String(sTable);
        }

        // smush the attribute into one of our worker arrays
        if( 0 == sMust.compareTo("MUST")) {
          alMust.add(sAttributeMSF);
        }
        else{
          alMay.add(sAttributeMSF);
        }

        // do the build on the last table
        if(i == Tables.length-1) {
          // The last table has no following row to trigger the change branch, so it is built here.
          createLDAPTable(sTable,alMust,alMay);
        }
      }
    }
    catch(NamingException ne) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"JNDISecurityBridge",
                                  "initializeSecurityRepository", ne);
      }
      throw new RBACSecurityException("JNDISecurityBridge","initializeSecurityRepository:"+ne);
    }
    catch(Exception e) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"JNDISecurityBridge",
                                  "initializeSecurityRepository", e);
      }
      throw new RBACSecurityException("JNDISecurityBridge","initializeSecurityRepository:"+e);
    }

    if(SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "initializeSecurityRepository");

    return;
  }

  // Does nothing for this bridge apart from tracing.
  public void grantTableAccess() throws RBACSecurityException {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "grantTableAccess");
    }

    if(SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(5, this, "grantTableAccess");

    return;
  }

  /**
  * Hands the current context back to the connection manager and releases it.
  *
  * @return void
  */
  public void finalize() {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "finalize");
    }

    // This overrides Object.finalize, so the garbage collector may run it as well as callers. The
    // context is given back first, then the manager is released.
    if (null != m_context) {
      if(SecurityLog.trc.isLogging){
        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "finalize","calling freeConnection()");
      }
      m_connMan.freeContext(m_userType, m_context);
    }
    m_connMan.release();

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "finalize");
    }

    return;
  }

  /**
  * Controls the beginning of a transaction.
  *
  * @return void
  * @exception RBACSecurityException if something goes wrong
  * @see ISecurityBridge#beginTransaction
  */
  public void beginTransaction() throws RBACSecurityException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "beginTransaction");
    }

    try {
      // A commit or rollback with releaseContext true sets m_context to null, so a new context is
      // obtained here for the next transaction. No directory-side transaction is started; only
      // m_txActive records that one is open.
      if (null==m_context) {
        if (SecurityLog.trc.isLogging) {
          SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "beginTransaction","calling getConnection");
        }
        m_context=m_connMan.getContext(m_userType);
      }
      if (null==m_context) {
        if (SecurityLog.trc.isLogging) {
          SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "beginTransaction","m_context == NULL!");
        }
        RBACSecurityException e = new RBACSecurityException("m_context == NULL!","beginTransaction");
        throw e;
      }
      m_txActive = true;
    }
    catch(Exception e) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,
        "beginTransaction", e);
      }

      if (SecurityLog.msg.isLogging) {
        SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"beginTransaction",
                                "SecSvc_FATAL",
                                e.toString());
      }
      // Every failure, including the null-context exception above, reaches callers as a
      // SecurityRepositoryException.
      SecurityRepositoryException sre = new SecurityRepositoryException(e.toString(),"beginTransaction");
      throw sre;
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "beginTransaction");
    }

    return;
  }

  /**
  * Controls the commit of the current transaction.  The context is handed
  * back to the connection manager only if releaseContext is true.
  *
  * @param releaseContext flag telling whether the context is to be freed.
  * @return void
  * @exception RBACSecurityException if something goes wrong
  * @see ISecurityBridge#commitTransaction
  */
  public void commitTransaction(boolean releaseContext) throws RBACSecurityException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "commitTransaction");
    }

    try {
      // Directory changes are applied as each call is made, so commit only hands the context back
      // on request and clears the flag. After a release, beginTransaction must run before the next
      // repository method, because those methods use m_context directly.
      if (releaseContext) {
        if (SecurityLog.trc.isLogging) {
          SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "commitTransaction","calling freeConnection");
        }
        m_connMan.freeContext(m_userType, m_context);
        m_context = null;
      }
      m_txActive = false;
    }
    catch(Exception e) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"commitTransaction", e);
      }
      if (SecurityLog.msg.isLogging) {
        SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"commitTransaction","SecSvc_FATAL",e.toString());
      }
      SecurityRepositoryException sre = new SecurityRepositoryException(e.toString(),"commitTransaction");
      throw sre;
    }

    if(SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(6, this, "commitTransaction");
    }

    return;
  }

  /**
  * Roll Back a Transaction
  *
  * @param releaseContext flag telling whether the context is to be freed.
  * @return void
  * @exception RBACSecurityException if something goes wrong.
  * @see ISecurityBridge#rollbackTransaction
  */
  public void rollbackTransaction(boolean releaseContext) throws RBACSecurityException {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "rollbackTransaction");
    }

    try {
      // Changes already sent to the directory are not undone. Rollback only hands the context back
      // when asked and clears the flag.
      if (releaseContext) {
        if (SecurityLog.trc.isLogging) {
          SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "rollbackTransaction","calling freeConnection");
        }
        m_connMan.freeContext(m_userType, m_context);
        m_context=null;
      }
      m_txActive = false;
    }
    catch(Exception e) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "rollbackTransaction", e);
      }
      if (SecurityLog.msg.isLogging) {
        SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"rollbackTransaction","SecSvc_FATAL",e.toString());
      }
      SecurityRepositoryException sre = new SecurityRepositoryException(e.toString(),"rollbackTransaction");
      throw sre;
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "rollbackTransaction");
    }

    return;
  }

  /**
  * Status check for the transaction
  *
  * @return boolean true = a transaction is in progress at this level, false = no
  * @see ISecurityBridge#isTxActive
  */
  public boolean isTxActive() {
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isTxActive");
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "isTxActive");
    }

    return m_txActive;
  }


  /**
  * Utility routine to return a list of the key column names for a table
  *
  * @param sTableName name of the table we want column names for
  * @return ArrayList of column names
  */
  private ArrayList getKeys(String sTableName) {
    ArrayList alTheKeys = new ArrayList();

    // The lookup is a linear, case-sensitive match on the table name, and the first matching row
    // wins. An unknown table yields an empty list.
    for(int i=0;i<saaTableKeys.length;i++) {
      if( 0 == saaTableKeys[i][0].compareTo(sTableName)) {
        // we're in the right table
        int l = saaTableKeys[i].length;
        for(int j=1;j<l;j++) {
          alTheKeys.add(saaTableKeys[i][j]);
        }
        break;
      }
    }

    return alTheKeys;
  }


  /**
  *
  * we'll use the text based createSubcontext
  *
  * @param sTableName String naming the table to put the data into
  * @param sColumnNames String Array of columns to insert
  * @param sColumnValues String Array of values for the columns to insert
  * @return void
  * @exception SecurityRepositoryException if something goes wrong
  * @see ISecurityBridge#createObject
  */
  public void createObject(String sTableName,String sColumnNames[],String sColumnValues[])
  throws SecurityRepositoryException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createObject");
    }

    Attributes ats = null;

    // we always have a key value, but it may be an array
    ArrayList alKeys = getKeys(sTableName);

    // String requires a text rendering
    StringBuffer sb = new StringBuffer("");

    ats = new BasicAttributes(false);
    ats.put(new BasicAttribute("objectclass",sTableName+"MSF"));

    int iLength = sColumnNames.length;
    for(int i=0;i<iLength;i++){

      // A null value is stored as the literal string "NULL", and the caller's array is modified in
      // place.
      if(null==sColumnValues[i]) {
        sColumnValues[i]="NULL";
      }

      // Only the table's key columns go into the RDN. They are joined with '+' into a multi-valued
      // RDN, in the order they appear in sColumnNames. Every column, key or not, is also stored as
      // an attribute. For Resources with resourcetypeid "T" and resourceid "R", the DN is
      // "resourcetypeidMSF=T+resourceidMSF=R,ou=ResourcesMSF,<root>".
      if(alKeys.contains(sColumnNames[i])){
        if(0 != sb.length()) {
          sb.append("+");
        }
        sb.append(sColumnNames[i]+"MSF=");
        sb.append(Rdn.escapeValue(sColumnValues[i]));
      }

      Attribute attr = new BasicAttribute(sColumnNames[i]+"MSF",sColumnValues[i]);
      ats.put(attr);
    }

    // The ou and root follow the RDN; e.g. the key "useridMSF=u1" gives
    // "useridMSF=u1,ou=UsersMSF,<root>".
    sb.append(",ou="+sTableName+"MSF,");

    sb.append(m_sLdapRoot);

    try {
      m_context.createSubcontext(sb.toString(),ats);
    }
    catch(NamingException e) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createObject", e);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "createObject", "sb:"+sb.toString());
      }
      throw new SecurityRepositoryException(e.toString(),sb.toString());
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "createObject");
    }

    return;
  }

  /**
  * Checks to see if a row exists in the database, returns boolean based on
  * the results
  *
  * @param sTableName String naming the table of interest
  * @param sNames String Array containing the column names to use in the qualifier
  * @param sValues String Array containing the values paired with the column names
  * @return true = at least one match, false = none or the table is missing
  * @exception SecurityRepositoryException if something goes wrong
  * @see ISecurityBridge#objectExists
  */
  public boolean objectExists(String sTableName, String sNames[],String sValues[])
  throws SecurityRepositoryException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "objectExists");
    }

    boolean bRC = false;
    SearchControls contList = new SearchControls();
    StringBuffer sb = new StringBuffer("(&");
    StringBuffer sbObjectClass = new StringBuffer("objectclass="+sTableName+"MSF");
    // A null qualifier is matched as the stored string "NULL" and written back into the caller's
    // array. Values are escaped with '*' kept literal, so a qualifier never widens into a
    // wildcard. All pairs are ANDed, e.g. "(&(owneridMSF=o)(membertypeMSF=t))".
    for(int i=0;i<sNames.length;i++) {
      if ( null==sValues[i] )
        sValues[i]="NULL";
      sb.append("("+sNames[i]+"MSF="+escapeFilterValue(sValues[i], false)+")");
    }
    sb.append(")");

    try{
      // Only direct children of the table's ou are searched, because the default scope is one
      // level. A missing ou raises NameNotFoundException, which is reported as "no match" rather
      // than an error.
      NamingEnumeration items = m_context.search("ou="+sTableName+"MSF,"+m_sLdapRoot,sb.toString(),contList);
      if(items.hasMore()){
        bRC = true;
      }
      else{
        bRC = false;
      }
    }
    catch(NameNotFoundException nnfe){
      bRC = false;
    }
    catch (NamingException ne){
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "objectExists", ne);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "objectExists", "searchstring:"+sb.toString());
      }
      throw new SecurityRepositoryException(ne.toString(),sb.toString());
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "objectExists");
    }

    return bRC;
  }

  /**
  * Routine to remove an object in the DB that matches the column/value pairs
  * in sNames/sValues
  *
  * @param sTableName String naming the table the object is to be removed from
  * @param sNames String array of column names to use as a qualifier
  * @param sValues String array of values for the columns
  * @return void
  * @exception SecurityRepositoryException if something goes wrong
  * @see ISecurityBridge#deleteObjects
  */
  public void deleteObjects(String sTableName,String sNames[],String sValues[])
  throws SecurityRepositoryException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteObjects");
    }

    SearchControls contList = new SearchControls();
    StringBuffer sb = new StringBuffer("(&");

    int iLength = sNames.length;
    for(int i=0;i<iLength;i++){

      if(null==sValues[i]) {
        sValues[i]="NULL";
      }

      // The pairs are matched as objectExists matches them, so names that give only part of a
      // table's key remove every entry of the table that matches them all.
      sb.append("("+sNames[i]+"MSF="+escapeFilterValue(sValues[i], false)+")");
    }
    sb.append(")");

    try {
      NamingEnumeration items = m_context.search("ou="+sTableName+"MSF,"+m_sLdapRoot,sb.toString(),contList);
      // No match removes nothing and raises no error. Each name is relative to the search base.
      while(items.hasMore()){
        SearchResult sr = (SearchResult) items.next();
        m_context.destroySubcontext(sr.getName()+",ou="+sTableName+"MSF,"+m_sLdapRoot);
      }
    }
    catch(NamingException e) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteObjects", e);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "deleteObjects", "searchstring:"+sb.toString());
      }
      throw new SecurityRepositoryException(e.toString(),sb.toString());
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "deleteObjects");
    }

    return;
  }

  /**
  * Routine to change the value of columns in a row in the DB.
  * sNames/sValues are used as qualifying pairs,
  * sNewNames/sNewValues tell what the new values of the columns in
  * the row need to be
  *
  * @param sTableName String naming the table in question
  * @param sNewNames String array of column names to change
  * @param sNewValues String array of new values for the columns
  * @param sNames String array of column names for the qualifier
  * @param sValues String array of values for the qualifying column names
  * @return void
  * @exception SecurityRepositoryException if something goes wrong
  * @see ISecurityBridge#updateObject
  */
  public void updateObject(String sTableName,String sNewNames[],String sNewValues[],String sNames[],String sValues[])
  throws SecurityRepositoryException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "updateObject");
    }

    SearchControls contList = new SearchControls();
    StringBuffer sb = new StringBuffer("(&");
    StringBuffer sbObjectClass = new StringBuffer("objectclass="+sTableName+"MSF");
    for(int i=0;i<sNames.length;i++) {
      if ( null==sValues[i] )
        sValues[i]="NULL";
      sb.append("("+sNames[i]+"MSF="+escapeFilterValue(sValues[i], false)+")");
    }
    sb.append(")");

    try{
      NamingEnumeration items = m_context.search("ou="+sTableName+"MSF,"+m_sLdapRoot,sb.toString(),contList);
      // No match changes nothing and raises no error. More than one match throws "Too many" before
      // anything is modified.
      if(items.hasMore()){
        SearchResult sr = (SearchResult) items.next();
        if(items.hasMore()) {
          // more than one match is an error
          throw new SecurityRepositoryException("Too many","Too many");
        }

        String sName = sr.getName();

        int iLength = sNewNames.length;
        ModificationItem[] mods = new ModificationItem[iLength];
        for(int i=0;i<iLength;i++){
          // REPLACE_ATTRIBUTE sets each named attribute to exactly the one new value. A null new
          // value is stored as "NULL", as createObject stores it.
          mods[i] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                                         new BasicAttribute(sNewNames[i]+"MSF",
                                                            (null == sNewValues[i]) ? "NULL" : sNewValues[i]));
        }

        // sr.getName() is relative to the search base, so the ou and root are appended to address
        // the entry.
        m_context.modifyAttributes(sName+",ou="+sTableName+"MSF,"+m_sLdapRoot, mods);
      }
    }
    catch(NamingException ne){
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "updateObject", ne);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "updateObject", "searchstring:"+sb.toString());
      }
      throw new SecurityRepositoryException(ne.toString(),sb.toString());
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "updateObject");
    }

    return;
  }

  /**
  * Routine to return values from the columns (sColumnNames) in the ONLY row
  * where the column names (sNames) match the values (sValues).
  *
  * @param sTableName String naming the table to access
  * @param sNames String array of qualifying column names
  * @param sValues String array of qualifying column values
  * @param sColumnNames String array of columns whose values are returned
  * @param forUpdate unused
  * @return String array of values for columns asked for in sColumnNames,
  *         null if nothing matched
  * @exception SecurityRepositoryException if something goes wrong
  * @see ISecurityBridge#getItemsFromObject
  */
  public String[] getItemsFromObject(String sTableName,String sNames[],String sValues[],String sColumnNames[], boolean forUpdate)
  throws SecurityRepositoryException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getItemsFromObject");
    }

    int iLength = sColumnNames.length;
    String[] sResult = new String[iLength];

    SearchControls contList = new SearchControls();
    StringBuffer sb = new StringBuffer("(&");
    StringBuffer sbObjectClass = new StringBuffer("objectclass="+sTableName+"MSF");
    for(int i=0;i<sNames.length;i++) {
      if ( null==sValues[i] )
        sValues[i]="NULL";
      sb.append("("+sNames[i]+"MSF="+escapeFilterValue(sValues[i], false)+")");
    }
    sb.append(")");

    try{
      NamingEnumeration matches = m_context.search("ou="+sTableName+"MSF,"+m_sLdapRoot,sb.toString(),contList);

      ArrayList alItems = new ArrayList();

      if(matches.hasMore()){
        SearchResult sr = (SearchResult) matches.next();
        // The qualifiers must select at most one entry; a second match throws "Too many".
        if(matches.hasMore()) {
          // more than one match is an error
          throw new SecurityRepositoryException("Too many","Too many");
        }

        String sDN = sr.getName();

        // Get the attributes that match what we're looking for
        Attributes ats = sr.getAttributes();
        NamingEnumeration allAttribs = ats.getAll();
        while(allAttribs.hasMore()) {
          Attribute at = (Attribute)allAttribs.next();
          String s = at.getID();
          for(int i=0;i<iLength;i++) {
            if(0 == s.compareTo(sColumnNames[i]+"MSF")) {
              // get the attribute objects out
              NamingEnumeration vals = at.getAll();
              // Only the first value of a multi-valued attribute is read, and the stored string
              // "NULL" is returned as null.
              String sVal = (String) vals.next();
              if(null == sVal || 0 == sVal.compareTo("NULL")) {
                sVal = null;
              }

              sResult[i] = sVal;
              alItems.add(sVal);
              break;
            }
          }
        }

        // The array always has sColumnNames.length slots, in the order of sColumnNames. A wanted
        // attribute that was not found leaves its slot null.

        // Null is returned both when nothing matched and when the matching entry has none of the
        // wanted attributes.
        if(0 == alItems.size()) {
          sResult = null;
        }
      }
      else{
        // no match
        sResult = null;
      }
    }
    catch(NamingException ne){
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getItemsFromObject", ne);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "getItemsFromObject", "searchstring:"+sb.toString());
      }
      throw new SecurityRepositoryException(ne.toString(),sb.toString());
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "getItemsFromObject");
    }

    return sResult;
  }

  /**
  * Returns the value of one column for every row where the column names
  * (sNames) match the values (sValues).
  *
  * @param sTableName String naming the table to access
  * @param sNames String array of qualifying column names
  * @param sValues String array of qualifying column values
  * @param sIdColumn String naming the column whose values are returned
  * @return String array of values, null if nothing matched
  * @exception SecurityRepositoryException if something goes wrong
  * @see ISecurityBridge#getAllObjectIds
  */
  public String[] getAllObjectIds(String sTableName,String sNames[],String sValues[],String sIdColumn)
  throws SecurityRepositoryException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllObjectIds");
    }

    String [] saResult = null;

    SearchControls contList = new SearchControls();
    StringBuffer sb = new StringBuffer("(&");
    StringBuffer sbObjectClass = new StringBuffer("objectclass="+sTableName+"MSF");
    for(int i=0;i<sNames.length;i++) {
      if ( null==sValues[i] )
        sValues[i]="NULL";
      sb.append("("+sNames[i]+"MSF="+escapeFilterValue(sValues[i], false)+")");
    }
    sb.append(")");

    try{
      NamingEnumeration matches = m_context.search("ou="+sTableName+"MSF,"+m_sLdapRoot,sb.toString(),contList);

      ArrayList alItems = new ArrayList();

      // Each match contributes at most one value. An entry without the sIdColumn attribute is
      // skipped, so the result can be shorter than the number of matches.
      while(matches.hasMore()){
        SearchResult sr = (SearchResult) matches.next();
        String sDN = sr.getName();

        // Only the first attribute with the wanted name is taken
        Attributes ats = sr.getAttributes();
        NamingEnumeration allAttribs = ats.getAll();
        while(allAttribs.hasMore()) {
          Attribute at = (Attribute)allAttribs.next();
          if(0 == at.getID().compareTo(sIdColumn+"MSF")) {
            NamingEnumeration vals = at.getAll();
            String sVal = (String) vals.next();
            if(null == sVal || 0 == sVal.compareTo("NULL")) {
              sVal = null;
            }

            alItems.add(sVal);
            break;
          }
        }
      }

      if(0 == alItems.size()) {
        saResult = null;
      }
      else{
        saResult = new String[alItems.size()];
        for(int i=0;i<alItems.size();i++) {
          saResult[i] = (String) alItems.get(i);
        }
      }
    }
    catch(NamingException ne){
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getAllObjectIds", ne);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "getAllObjectIds", "searchstring:"+sb.toString());
      }
      throw new SecurityRepositoryException(ne.toString(),sb.toString());
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "getAllObjectIds");
    }

    return saResult;
  }

  /**
  * Returns the values of the columns in sColumnNames for every row where the
  * column names (sNames) match the values (sValues).
  *
  * @param sTableName String naming the table to access
  * @param sNames String array of qualifying column names
  * @param sValues String array of qualifying column values
  * @param sColumnNames String array of columns whose values are returned
  * @return two dimensional String Array, one row per match, null if nothing matched
  * @exception SecurityRepositoryException, if something goes wrong
  * @see ISecurityBridge#getAllObjectCols
  */
  public String[][] getAllObjectCols(String sTableName,String sNames[],String sValues[],String sColumnNames[])
      throws SecurityRepositoryException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllObjectCols");
    }

    int iLength = sColumnNames.length;
    String[][] sResult = null;

    SearchControls contList = new SearchControls();
    StringBuffer sb = new StringBuffer("(&");
    StringBuffer sbObjectClass = new StringBuffer("objectclass="+sTableName+"MSF");
    for(int i=0;i<sNames.length;i++) {
      if ( null==sValues[i] )
        sValues[i]="NULL";
      sb.append("("+sNames[i]+"MSF="+escapeFilterValue(sValues[i], false)+")");
    }
    sb.append(")");

    try{
      NamingEnumeration matches = m_context.search("ou="+sTableName+"MSF,"+m_sLdapRoot,sb.toString(),contList);

      ArrayList alItems = new ArrayList();

      while(matches.hasMore()){
        SearchResult sr = (SearchResult) matches.next();
        String sDN = sr.getName();

        // Get the attributes that match what we're looking for
        Attributes ats = sr.getAttributes();
        ArrayList alRow = new ArrayList(Arrays.asList(new String[iLength]));

        NamingEnumeration allAttribs = ats.getAll();
        while(allAttribs.hasMore()) {
          Attribute at = (Attribute)allAttribs.next();
          String s = at.getID();
          for(int i=0;i<iLength;i++) {
            if(0 == s.compareTo(sColumnNames[i]+"MSF")) {
              // get the attribute objects out
              NamingEnumeration vals = at.getAll();
              String sVal = (String) vals.next();
              if(null == sVal || 0 == sVal.compareTo("NULL")) {
                sVal = null;
              }

              alRow.set(i, sVal);
              break;
            }
          }
        }
        // Out of ArrayList for row
        alItems.add(alRow);
      }

      sResult = new String[alItems.size()][sColumnNames.length];
      for(int i=0;i<alItems.size();i++) {
        for(int j=0;j<sColumnNames.length;j++) {
          ArrayList alRow = (ArrayList) alItems.get(i);
          sResult[i][j] = (String) alRow.get(j);
        }
      }
      // An empty result is returned as null, never as a zero-length array.
      if(0 == alItems.size()) {
        sResult = null;
      }
    }
    catch(NamingException ne){
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getAllObjectCols", ne);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "getAllObjectCols", "searchstring:"+sb.toString());
      }
      throw new SecurityRepositoryException(ne.toString(),sb.toString());
    }

    if(SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(6, this, "getAllObjectCols");
    }

    return sResult;
  }

  // Not implemented for this bridge; always throws.
  public void removeItemsFromObject(String sTableName,String sNames[],String sValues[],String sRemoveNames[])
  throws SecurityRepositoryException{
    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeItemsFromObject");
    }

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.exit(6, this, "removeItemsFromObject");
    }

    throw new SecurityRepositoryException("NI","NI");
  }

  /**
  * This routine finds the values of one column for every row where that
  * column matches the search value.  '%' in the search value is used as
  * a wildcard.
  *
  * @param sTableName String naming the table to access
  * @param sColumnName String naming the column to check for the values
  * @param sSearchItems String search value
  * @param iMaxReturn int describing the max number of results to return, 0 = all
  * @return String array of values if successful, null if nothing matched
  * @exception SecurityRepositoryException, if something goes wrong
  * @see ISecurityBridge#findObjects
  */
  public String[] findObjects(String sTableName, String sColumnName,String sSearchItems,int iMaxReturn)
      throws SecurityRepositoryException{

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findObjects");
    }

    String [] saResult = null;

    // turn SQL style wildcards into LDAP ones
    String sWorkingSearchItem = escapeFilterValue(sSearchItems, true).replaceAll("%","*");

    SearchControls contList = new SearchControls();
    StringBuffer sb = new StringBuffer("(&");
    StringBuffer sbObjectClass = new StringBuffer("objectclass="+sTableName+"MSF");
    sb.append("("+sColumnName+"MSF="+sWorkingSearchItem+")");
    sb.append(")");

    try{
      NamingEnumeration matches = m_context.search("ou="+sTableName+"MSF,"+m_sLdapRoot,sb.toString(),contList);

      ArrayList alItems = new ArrayList();

      while(matches.hasMore()){
        SearchResult sr = (SearchResult) matches.next();
        String sDN = sr.getName();

        // Get the attributes that match what we're looking for
        Attributes ats = sr.getAttributes();

        NamingEnumeration allAttribs = ats.getAll();
        while(allAttribs.hasMore()) {
          Attribute at = (Attribute)allAttribs.next();
          String s = at.getID();
          if(0 == s.compareTo(sColumnName+"MSF")) {
            // get the attribute objects out
            NamingEnumeration vals = at.getAll();
            String sVal = (String) vals.next();
            if(null == sVal || 0 == sVal.compareTo("NULL")) {
              sVal = null;
            }

            alItems.add(sVal);
            break;
          }
        }
      }

      // check to see if we have no more than MaxReturn
      // if we do, whittle it down
      int iResultCount = alItems.size();
      // The cap is applied after every match has been read, so it limits the returned array, not
      // the search. 0 means no limit. For example, 7 matches with iMaxReturn 5 return the first 5
      // in the order the server sent them. iMaxReturn must not be negative.
      if(0 != iMaxReturn && iMaxReturn < alItems.size()) {
        iResultCount = iMaxReturn;
      }

      saResult = new String[iResultCount];
      for(int i=0;i<iResultCount;i++) {
        saResult[i] = (String) alItems.get(i);
      }

      if(0 == iResultCount) {
        // resultset is null
        saResult = null;
      }
    }
    catch(NamingException ne){
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "findObjects", ne);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "findObjects", "searchstring:"+sb.toString());
      }
      throw new SecurityRepositoryException(ne.toString(),sb.toString());
    }

    if(SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(6, this, "findObjects");
    }

    return saResult;
  }

  /**
   * Returns the sColumnNames values of every entry in the table whose columns match all the
   * sColumnValues patterns. The result has one row per entry, capped at iMaxReturn when that is
   * non-zero, and is null if nothing matched.
   */
  public String[][] findObjectsSpecial(String sTableName, String sColumnNames[], String sColumnValues[], String sWhereClause,int iMaxReturn)
      throws SecurityRepositoryException{
    String [][] saResults = null;

    if(SecurityLog.trc.isLogging){
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findObjectsSpecial");
    }

    int iLength = sColumnNames.length;

    String [] sWorkingSearchItem = new String[iLength];

    // turn SQL style wildcards into LDAP ones and set up the search
    StringBuffer sbSearch = new StringBuffer("(&");

    for(int i=0;i<iLength;i++) {
      // Values are escaped the same way as in findObjects, so '%' or '*' act as wildcards in every
      // value. All terms are ANDed: names {ownerid, membertype} with values {"a%", "x"} give
      // "(&(owneridMSF=a*)(membertypeMSF=x))". Nulls are not mapped to "NULL" in this method, so a
      // null value throws NullPointerException.
      sWorkingSearchItem[i] = escapeFilterValue(sColumnValues[i], true).replaceAll("%","*");
      sbSearch.append("("+sColumnNames[i]+"MSF="+sWorkingSearchItem[i]+")");
    }

    sbSearch.append(")");

    try {
      SearchControls contList = new SearchControls();
      NamingEnumeration matches = m_context.search("ou="+sTableName+"MSF,"+m_sLdapRoot,sbSearch.toString(),contList);

      ArrayList alItems = new ArrayList();

      while(matches.hasMore()){
        SearchResult sr = (SearchResult) matches.next();
        String sDN = sr.getName();

        // Get the attributes that match what we're looking for
        Attributes ats = sr.getAttributes();
        ArrayList alRow = new ArrayList(Arrays.asList(new String[iLength]));

        NamingEnumeration allAttribs = ats.getAll();
        while(allAttribs.hasMore()) {
          Attribute at = (Attribute)allAttribs.next();
          String s = at.getID();
          for(int i=0;i<iLength;i++) {
            if(0 == s.compareTo(sColumnNames[i]+"MSF")) {
              // get the attribute objects out
              NamingEnumeration vals = at.getAll();
              String sVal = (String) vals.next();
              if(null == sVal || 0 == sVal.compareTo("NULL")) {
                sVal = null;
              }

              alRow.set(i, sVal);
              break;
            }
          }
        }
        alItems.add(alRow);
      }

      int iResultCount = alItems.size();
      // Same cap as in findObjects: 0 returns every row, and a positive value keeps that many rows
      // in server order.
      if(0 != iMaxReturn && iMaxReturn < iResultCount) {
        iResultCount = iMaxReturn;
      }

      saResults = new String[iResultCount][sColumnNames.length];
      for(int i=0;i<iResultCount;i++) {
        for(int j=0;j<sColumnNames.length;j++) {
          ArrayList alRow = (ArrayList) alItems.get(i);
          saResults[i][j] = (String) alRow.get(j);
        }
      }

      if(0 == iResultCount) {
        // resultset is null
        saResults = null;
      }
    }
    catch(NamingException ne){
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "findObjectsSpecial", ne);
        SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, this, "findObjectsSpecial", "searchstring:"+sbSearch.toString());
      }
      throw new SecurityRepositoryException(ne.toString(),sbSearch.toString());
    }

    if(SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(6, this, "findObjectsSpecial");
    }

    return saResults;
  }

}
