/*
 * Installs an LDAP schema for the security store: each table in Tables becomes one structural
 * object class and each distinct column becomes one attribute type, all named with an MSF suffix.
 * main reads the directory URL from configuration, prompts for the directory manager's name and
 * password and calls initializeSecurityRepository. That method binds, fills htOID from TableOIDs,
 * then walks Tables in order, creating attribute definitions as columns first appear and passing
 * each finished table's MUST and MAY lists to createLDAPTable. Static fields carry the URL, schema
 * contexts and OID map between these calls, so m_url must be set and htOID filled before any class
 * is written.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ListIterator;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public final class CreateMSFLdapSchema{

  /**
   * Maps a plain table name, without the MSF suffix, to its object-class OID. It stays empty until
   * initializeSecurityRepository copies TableOIDs into it, so createLDAPTable would find no OID if
   * called earlier.
   */
  private static Hashtable htOID = new Hashtable();

  private static String[][] saaTableKeys=
  {{"Users","userid"},
   {"Roles","roleid"},
   {"Groups","groupid"},
   {"PermissionTypes","permissiontypeid"},
   {"Calendars","calendarid"},
   {"Applications","applicationid"},
   {"ResourceTypes","resourcetypeid"},
   {"Resources","resourcetypeid","resourceid"},
   {"ResourceDomains","resourcedomainid"},
   {"Members","ownerid","memberid","memberid2","membertype"},
   {"Relationship","parentid","childid","relationtype"},
   {"ResourcePermissions","ownerid","ownertype","resourcedomainid","permissiontypeid"},
   {"RequiredPermissions","resourcetypeid","resourceid"}};

  /**
   * Table name to class OID; each name must match the first column of Tables exactly, because
   * createLDAPTable looks the OID up by that name.
   */
  private static String[][] TableOIDs=
  {{"Users","1.3.6.1.4.1.42.2.27.4.88.1"},
   {"Groups","1.3.6.1.4.1.42.2.27.4.88.2"},
   {"Roles","1.3.6.1.4.1.42.2.27.4.88.3"},
   {"PermissionTypes","1.3.6.1.4.1.42.2.27.4.88.4"},
   {"Calendars","1.3.6.1.4.1.42.2.27.4.88.5"},
   {"Applications","1.3.6.1.4.1.42.2.27.4.88.6"},
   {"ResourceTypes","1.3.6.1.4.1.42.2.27.4.88.7"},
   {"Resources","1.3.6.1.4.1.42.2.27.4.88.8"},
   {"ResourceDomains","1.3.6.1.4.1.42.2.27.4.88.9"},
   {"Members","1.3.6.1.4.1.42.2.27.4.88.10"},
   {"Relationship","1.3.6.1.4.1.42.2.27.4.88.11"},
   {"ResourcePermissions","1.3.6.1.4.1.42.2.27.4.88.12"},
   {"RequiredPermissions","1.3.6.1.4.1.42.2.27.4.88.13"}};

  /**
   * Each row is table, column, MUST or MAY, attribute OID. Rows of one table must be contiguous,
   * since a table's class is written when the name changes. A row marked NA works only because the
   * same column was already defined by an earlier row, whose OID is reused.
   */
  private static String[][] Tables=
  {{"Users","userid","MUST",     "1.3.6.1.4.1.42.2.27.4.2.3.1.88.1"},
   {"Users","password","MAY",     "1.3.6.1.4.1.42.2.27.4.2.3.1.88.2"},
   {"Users","primarygroupid","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.3"},
   {"Users","primaryroleid","MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.4"},
   {"Users","passwdexpdate","MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.5"},
   {"Users","maxdaysrequired","MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.6"},
   {"Users","mindaysallowed","MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.7"},
   {"Users","suspendedflag","MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.8"},
   {"Users","userinfo","MAY",     "1.3.6.1.4.1.42.2.27.4.2.3.1.88.9"},
   {"Groups","groupid","MUST",    "1.3.6.1.4.1.42.2.27.4.2.3.1.88.10"},
   {"Groups","groupinfo","MAY",   "1.3.6.1.4.1.42.2.27.4.2.3.1.88.11"},
   {"Roles","roleid","MUST",      "1.3.6.1.4.1.42.2.27.4.2.3.1.88.12"},
   {"Roles","roleinfo","MAY",     "1.3.6.1.4.1.42.2.27.4.2.3.1.88.13"},
   {"PermissionTypes","permissiontypeid","MUST",   "1.3.6.1.4.1.42.2.27.4.2.3.1.88.14"},
   {"PermissionTypes","permissiontypeinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.15"},
   {"Calendars","calendarid","MUST",     "1.3.6.1.4.1.42.2.27.4.2.3.1.88.16"},
   {"Calendars","startdate","MAY",       "1.3.6.1.4.1.42.2.27.4.2.3.1.88.17"},
   {"Calendars","enddate","MAY",         "1.3.6.1.4.1.42.2.27.4.2.3.1.88.18"},
   {"Calendars","duration","MAY",        "1.3.6.1.4.1.42.2.27.4.2.3.1.88.19"},
   {"Calendars","periodicy","MAY",       "1.3.6.1.4.1.42.2.27.4.2.3.1.88.20"},
   {"Calendars","type","MAY",            "1.3.6.1.4.1.42.2.27.4.2.3.1.88.21"},
   {"Calendars","calendarinfo","MAY",    "1.3.6.1.4.1.42.2.27.4.2.3.1.88.22"},
   {"Applications","applicationid","MUST",   "1.3.6.1.4.1.42.2.27.4.2.3.1.88.23"},
   {"Applications","applicationinfo","MAY",  "1.3.6.1.4.1.42.2.27.4.2.3.1.88.24"},
   {"ResourceTypes","resourcetypeid","MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.25"},
   {"ResourceTypes","resourcetypeinfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.26"},
   {"Resources","resourcetypeid","MUST",     "1.3.6.1.4.1.42.2.27.4.2.3.1.88.27"},
   {"Resources","resourceid","MUST",         "1.3.6.1.4.1.42.2.27.4.2.3.1.88.28"},
   {"Resources","resourceinfo","MAY",        "1.3.6.1.4.1.42.2.27.4.2.3.1.88.29"},
   {"ResourceDomains","resourcedomainid","MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.30"},
   {"ResourceDomains","resourcedomaininfo","MAY","1.3.6.1.4.1.42.2.27.4.2.3.1.88.31"},
   {"Members","ownerid","MUST",              "1.3.6.1.4.1.42.2.27.4.2.3.1.88.32"},
   {"Members","memberid","MUST",             "1.3.6.1.4.1.42.2.27.4.2.3.1.88.33"},
   {"Members","memberid2","MAY",             "1.3.6.1.4.1.42.2.27.4.2.3.1.88.34"},
   {"Members","membertype","MUST",           "1.3.6.1.4.1.42.2.27.4.2.3.1.88.35"},
   {"Relationship","parentid","MUST",        "1.3.6.1.4.1.42.2.27.4.2.3.1.88.36"},
   {"Relationship","childid","MUST",         "1.3.6.1.4.1.42.2.27.4.2.3.1.88.37"},
   {"Relationship","relationtype","MUST",    "1.3.6.1.4.1.42.2.27.4.2.3.1.88.38"},
   {"ResourcePermissions","ownerid","MUST",            "NA"},
   {"ResourcePermissions","ownertype","MUST",          "1.3.6.1.4.1.42.2.27.4.2.3.1.88.39"},
   {"ResourcePermissions","resourcedomainid","MUST",   "NA"},
   {"ResourcePermissions","permissiontypeid","MUST",   "NA"},
   {"ResourcePermissions","applicationid","MAY",       "NA"},
   {"ResourcePermissions","calendarid","MAY",          "NA"},
   {"RequiredPermissions","resourcetypeid","MUST","NA"},
   {"RequiredPermissions","resourceid","MUST","NA"},
   {"RequiredPermissions","permissiontypearray","MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.40"},
   {"RequiredPermissions","combinator","MAY",   "1.3.6.1.4.1.42.2.27.4.2.3.1.88.41"}};

  private static DirContext m_SUPERcontext = null;
  private static DirContext m_ADMINcontext = null;
  /**
   * Schema subtree holding object-class definitions, set once the bind succeeds; createLDAPTable
   * writes into it.
   */
  private static DirContext m_CLASScontext = null;
  /**
   * Schema subtree holding attribute-type definitions; only the column loop writes into it.
   */
  private static DirContext m_ATTRcontext = null;
  private static String  m_sLdapRoot = null;
  /**
   * Provider URL read from configuration in main and used for the bind.
   */
  private static String m_url = null;
  private static String m_root = null;

  private static void cleanLeafs(String sTableName, String sLdapRoot) {

     System.out.println("Cleaning table:"+sTableName+"MSF");

     /* perform a lookup on the table to see if it exists */
     SearchControls cons = new SearchControls();
     StringBuffer sbFilter = new StringBuffer("");

     sbFilter.append("(nsuniqueid=*)");

     try {

        /* find the entries and remove them from the table */
        NamingEnumeration ne = m_ADMINcontext.search(
                                 "ou="+sTableName+"MSF"+","+sLdapRoot,
                                  sbFilter.toString(),
                                  cons);

        while (ne.hasMore()) {
           SearchResult sr =  (SearchResult)ne.next();
           String sName = sr.getName();
           m_ADMINcontext.destroySubcontext(sName+","+"ou="+sTableName+"MSF"+","+sLdapRoot);
        }

     } catch(NamingException  e) { // table doesn't exist
        System.out.println("cleanLeafs: Table doesn't exist, no big deal");
     }

  }

  /**
   * Writes one object class named sTableName plus MSF from the collected column names. For Users
   * it gets NUMERICOID from htOID, MUST {useridMSF} and MAY with the eight other Users columns. A
   * naming error from the create is passed to the caller.
   */
  private static void createLDAPTable(String sTableName,
                                      ArrayList alMUST, ArrayList alMAY)
                                  throws NamingException{

     String sTableMSFName = sTableName+"MSF";
     // create the class definition
     Attributes attrs = new BasicAttributes(false);
     attrs.put("NUMERICOID", (String)htOID.get(sTableName));
     attrs.put("NAME", sTableMSFName);
     attrs.put("DESC", sTableMSFName + " table for MSF Security");
     attrs.put("SUP", "top");
     attrs.put("STRUCTURAL", "true");

     // The first value is taken before the loop because BasicAttribute is built with it; the
     // isEmpty guard keeps that next() from failing, and a table with no such columns gets no MUST
     // or MAY attribute at all.
     if (!(alMUST.isEmpty())) {

        ListIterator li = alMUST.listIterator();

        Attribute attr= new BasicAttribute("MUST",(String)li.next());

        while(li.hasNext()){
           attr.add((String)li.next());
        }

        attrs.put(attr);
     }

     if (!(alMAY.isEmpty())) {
        ListIterator li = alMAY.listIterator();
        Attribute attr= new BasicAttribute("MAY",(String)li.next());
        while(li.hasNext()){
           attr.add((String)li.next());
        }

        attrs.put(attr);
     }

     try {

        // An existing class of the same name is removed first so the create below does not collide
        // with it; a failure here is only reported.
        m_CLASScontext.destroySubcontext(sTableMSFName);

     } catch(NamingException e) {
        System.out.println("createLDAPTable: Table doesn't exist, no big deal");
     }

     // The attribute types listed in MUST and MAY were all created earlier in the caller's loop,
     // before this class refers to them.
     m_CLASScontext.createSubcontext(sTableMSFName, attrs);

     if(SecurityLog.trc.isLogging) {
       SecurityLog.trc.text(SecurityLog.TYPE_WARN,
                       "com.sun.emp.security.tools.CreateMSFLdapSchema",
                       "createLDAPTable",
                       "Created this security schema class:"+sTableMSFName);
     }

  }

  /**
   * Connects as cn=<sAdministrator> with simple authentication, then writes all attribute and
   * class definitions. A failed connection ends the process with status -1. A naming error while
   * writing stops the loop, is traced and ends the process with status -1.
   */
  public static void initializeSecurityRepository(String sAdministrator,
                                                  String sAdminPassword)
                                           throws RBACSecurityException {

     // Simple bind through the JNDI LDAP provider, with the name given at the prompt prefixed by
     // cn= as the principal.
     Hashtable htEnv = new Hashtable(11);
     htEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
     htEnv.put(Context.PROVIDER_URL,m_url);
     htEnv.put(Context.SECURITY_PRINCIPAL,"cn="+sAdministrator);
     htEnv.put(Context.SECURITY_CREDENTIALS,sAdminPassword);
     htEnv.put(Context.SECURITY_AUTHENTICATION,"simple");


     // Must run before the loop below, because createLDAPTable reads class OIDs from htOID.
     for(int i = 0; i < TableOIDs.length; i++){
        htOID.put(TableOIDs[i][0], TableOIDs[i][1]);
     }

     // Either failure ends the process here, so the schema work below only runs with a bound
     // context.
     try{
        // Create the initial directory context
        m_SUPERcontext = new InitialDirContext( htEnv );
     } catch(AuthenticationException e){
        System.out.println("Directory manager name or password wrong.");
        System.exit(-1);
     } catch(NamingException eNE) {
        System.out.println("Problems connecting with the directory.");
        System.exit(-1);
     }

     try{

        // get the schema class and attribute definition contexts
        m_CLASScontext = (DirContext) m_SUPERcontext.getSchema("").lookup("ClassDefinition");
        // Both definition subtrees come from the root schema of the bound context and are looked
        // up once for the whole run.
        m_ATTRcontext = (DirContext) m_SUPERcontext.getSchema("").lookup("AttributeDefinition");

        // Column names already defined, mapped to the first table that used them. This keeps a
        // column shared by several tables from being defined twice.
        Hashtable htStored = new Hashtable();
        ArrayList alMUST= new ArrayList();
        ArrayList alMAY= new ArrayList();
        // Starting with the first table's name means row 0 does not trigger a flush of the empty
        // lists.
        String sPreviousTableName = Tables[0][0];

        int iTable = 0;
        int iColumn = 1;
        int iRequired = 2;
        int iAttrOID = 3;

        String sTableName=null;
        String sColumnName=null;
        String sRequired=null;
        String sOID=null;
        String sTableMSFName = null;
        String sColumnMSFName = null;


        Attributes attrs = new BasicAttributes(false);

        for (int i=0; i<Tables.length; i++){

           sTableName = Tables[i][iTable];
           sColumnName = Tables[i][iColumn];
           sRequired = Tables[i][iRequired];
           sOID = Tables[i][iAttrOID];

           sTableMSFName = sTableName+"MSF";
           sColumnMSFName = sColumnName+"MSF";

           // The table change is checked before the current row is added, so the previous table is
           // written with its own columns only. For example, at i = 9 the name changes from Users
           // to Groups, UsersMSF is written with 1 MUST and 8 MAY names, and groupidMSF then
           // starts the new lists.
           if(0 != sPreviousTableName.compareTo(sTableName)) {

              /* finalize the previous table for this column */
              createLDAPTable(sPreviousTableName, alMUST, alMAY);
              alMUST.clear();
              alMAY.clear();

              sPreviousTableName = new String(sTableName);

           }

           // Only the first row for a column defines it. resourcetypeid is first seen under
           // ResourceTypes with OID ...88.25, so the Resources and RequiredPermissions rows,
           // including their NA OIDs, are never used here.
           if (!(htStored.containsKey(sColumnName))){

               htStored.put(sColumnName,sTableName);

               /* create the attribute definition */
               attrs = new BasicAttributes(false);
               // Every attribute gets the same syntax, case-exact IA5 equality and a single value.
               // Only the OID, name and description differ.
               attrs.put("NUMERICOID", sOID);
               attrs.put("NAME", sColumnMSFName);
               attrs.put("DESC", sColumnMSFName + " for "+sTableMSFName );
               attrs.put("SYNTAX", "1.3.6.1.4.1.1466.115.121.1.26");
               attrs.put("EQUALITY", "caseExactIA5Match");
               attrs.put("SINGLE-VALUE","true");

               try {
                  // Deleting first lets a rerun replace the definition; a failed delete is treated
                  // as the attribute not being there.
                  m_ATTRcontext.destroySubcontext(sColumnMSFName);
               }catch(NamingException e) {
                  System.out.println(sColumnMSFName+" didn't exist, no problem...");
               }

               m_ATTRcontext.createSubcontext(sColumnMSFName, attrs);

               if(SecurityLog.trc.isLogging) {
                 SecurityLog.trc.text(SecurityLog.TYPE_WARN,
                                 "com.sun.emp.security.tools.CreateMSFLdapSchema",
                                 "initializeSecurityRepository",
                                 "Created this security schema attribute:"+sColumnMSFName);
               }

           }

           // Any value other than exactly MUST puts the column in the MAY list.
           if(0 == sRequired.compareTo("MUST")) {
              alMUST.add(sColumnMSFName);
           } else {
              alMAY.add(sColumnMSFName);
           }

           /* done with the last table, insert the entries */
           if (i == (Tables.length-1)) {
              // The last row gets no later name change, so the final table is written here. With
              // 48 rows that happens at i = 47 for RequiredPermissions.
              createLDAPTable(sTableName, alMUST, alMAY);
           }

       }

    }catch(NamingException e){

       // A failure partway leaves the definitions already written in the directory, then ends the
       // process. main's success message is therefore never logged in this case.
       if(SecurityLog.trc.isLogging) {
          SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "CreateMSFLdapSchema",
                                    "initializeSecurityRepository", e);
       }
       System.out.println("Problems creating the security schema.");
       System.exit(-1);

    }

  }

  /**
   * Reads one trimmed line from standard input with a new reader on each call. At end of input
   * readLine returns null, the trim throws, the stack trace is printed and null is returned.
   */
  private static String getLine() {

     String line = null;

     try
     {
         InputStreamReader ir = new InputStreamReader(System.in);
         BufferedReader br = new BufferedReader(ir);

         line = br.readLine();
         line = line.trim();

     } catch (Exception ex) {

         ex.printStackTrace();
     }

     return line;
  }

  public static void main (String[] args) {

    SecurityConfiguration config;
    String sAdminKeyFile=null;
    String sAdministrator=null;
    String sAdminPassword = null;

    if(SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,"CreateMSFLdapSchema","main");
    }

    try {

        // The admin name and password read from configuration are not used for the bind. The name
        // is replaced by the prompt below and the password comes from PasswordReader; only the URL
        // is used.
        config = SecurityConfiguration.load();

        /* we don't need the entries for the admin */
        sAdminKeyFile = config.getProperty("com.sun.emp.security.adapterKeyFile");
        sAdministrator = config.getProperty("com.sun.emp.security.adapterAdmin");
        sAdminPassword = config.getProperty("com.sun.emp.security.adapterUser");
        m_url = config.getProperty("com.sun.emp.security.adapterURL");

        System.out.print("Enter directory manager's name:");
        sAdministrator = getLine();

        System.out.print("Enter directory manager's password:");
        char[] password = null;

        try
        {
            // If reading the password fails, the process ends with status 2, so password is
            // non-null at the call below.
            password  = PasswordReader.readPassword();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.exit(2);
        }

        // Any connection or schema error inside this call exits the process itself, so control
        // returns here only after every table has been written.
        initializeSecurityRepository(sAdministrator,  new String(password));

        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,
                           "com.sun.emp.security.tools.CreateMSFLdapSchema",
                           "main",
                           "SecSvc_INFO",
                           "CreateMSFLdapSchema completed successfully!");

    } catch(Exception e) {

      if(SecurityLog.trc.isLogging) {
         SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "CreateMSFLdapSchema",
                                    "main", e);
      }
      // Reached for exceptions thrown in this method, such as a configuration load failure; the
      // process then ends with status -1 and skips the exit trace below.
      System.out.println("CreateMSFLdapSchema failed with this error:" + e);
      System.exit(-1);
    }

    if(SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,"CreateMSFLdapSchema","main");
    }
  }

}
