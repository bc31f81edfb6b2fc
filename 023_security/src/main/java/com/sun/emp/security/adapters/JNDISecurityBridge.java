package com.sun.emp.security.adapters;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.UsernamePasswordLogonException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

/**
 * This bridge provides access to the LDAP directory, ie the security repository
 */

class JNDISecurityBridge extends SecurityBridge {
/*
 * Translation table for attributes
 */

    private String[][] trnNameTbl =
    {{"userid", "uid"},{"primarygroupid", "sunMSFprimaryGroupId"},
    {"primaryroleid", "sunMSFprimaryRoleId"},{"passwdexpdate", "passwordExpirationTime"},
    {"lastpwchgdate","sunMSFlastpwChgDate"},{"maxdaysrequired", "passwordMaxAge"},
    {"mindaysallowed", "passwordMinAge"},{"suspendedflag", "passwordLockout"},
    {"userinfo", "description"},{"password","userPassword"},{"groupid","cn"},
    {"groupinfo","description"},{"roleid","cn"},{"roleinfo","description"},
    {"permissiontypeid","cn"},{"permissiontypeinfo","description"},
    {"startdate","sunMSFstartDate"},{"enddate","sunMSFendDate"},
    {"duration","sunMSFduration"},{"periodicy","description"},
    {"type","sunMSFtype"},{"calendarid","cn"},{"calendarinfo","description"},
    {"applicationid","cn"},{"applicationinfo","description"},
    {"resourcetypeinfo","description"},{"resourcetypeid","cn"},
    {"resourcedomaininfo","description"},{"resourcedomainid","cn"}};

    /**
     * Column-to-attribute names used only for ResourcePermissions, by translateColumns2Attribs2
     * and translateColumns2Attribs3. Here resourcedomainid becomes cn, so a grant entry is named
     * after its domain. The owner columns are not in this table and are handled separately.
     */
    private String[][] trnNameTblResPerm =
    {{"permissiontypeid","sunMSFpermissionType"},{"resourcedomainid","cn"},
     {"applicationid","sunMSFapplicationId"},{"calendarid","sunMSFcalendarId"}};

    /**
     * Column-to-attribute names used instead of trnNameTbl for Resources and RequiredPermissions.
     * Here resourcetypeid maps to sunMSFresourceTypeId, but in the main table it maps to cn, for
     * example for ResourceTypes.
     */
    private String[][] trnNameTblResource =
    {{"resourcetypeid","sunMSFresourceTypeId"},{"resourceid","cn"},
     {"permissiontypearray","sunMSFpermissionTypeArray"},
     {"combinator","sunMSFpermissionCombinator"},
     {"resourceinfo","description"}};

    /**
     * For each table, the attributes whose values make up the relative name of a new entry; every
     * element after the table name is a key attribute. Two keys give a multi-valued name such as
     * cn=x+sunMSFresourceTypeId=y, and the order inside that name follows the column order passed
     * to createObject, not the order here.
     */
    private String[][] saaTableKeys =
    {{"Users",	"uid"},
    {"Roles",	"cn"},
    {"Groups",	"cn"},
    {"PermissionTypes",	"cn"},
    {"Calendars",	"cn"},
    {"Applications","cn"},
    {"ResourceTypes","cn"},
    {"Resources","cn","sunMSFresourceTypeId"},
    {"ResourceDomains","cn"},
    {"ResourcePermissions","cn","sunMSFpermissionType"},
    {"RequiredPermissions","cn","sunMSFresourceTypeId"}};

    /**
     * Containers (ou entries below the LDAP root) that initializeSecurityRepository empties and
     * re-creates, in this order; People is only emptied, never re-created.
     */
    private String[] Tables =
    {"People", "Groups", "Roles", "PermissionTypes", "Calendars", "Applications", "ResourceTypes", "Resources", "ResourceDomains", "GrantedPermissions"};
 /**
 * Access the ContextManager
 */
    private ContextManager m_connMan = null;
 /**
 * User type the context pool is keyed by
 */
    private String m_userType = null;
    private String m_schemaDot = null;
    private String m_schemaName = null;
    /**
     * uid of the administrator entry; cleanLeafs puts it in the People filter, so that entry is
     * removed together with the user entries.
     */
    private String m_adminName = null;
    private String m_userName = null;

// instance variable for transactions
    private ThreadLocal  t_txActive =
        new ThreadLocal() {
            // Every thread starts with no transaction active; setTxActive and getTxActive only
            // read and write the calling thread's value.
            protected synchronized Object initialValue() {
                return new Boolean(false);
            }
        };
    private void setTxActive (boolean _txActive) {
        t_txActive.set(new Boolean(_txActive));
    }
   private boolean getTxActive () {
       return ((Boolean) t_txActive.get()).booleanValue();
    }    
/**
 * LDAP root
 */
    private String m_sLdapRoot = null;

/**
 * Per-thread connection
 */
    private ThreadLocal t_con = new ThreadLocal();
    /**
     * t_con holds one DirContext per thread for each bridge instance, so concurrent threads never
     * share a pooled context. A null slot means the thread holds none, and beginTransaction will
     * fetch one.
     */
    private void setDirContext (DirContext _con) {
	t_con.set(_con);
    }
   private DirContext getDirContext () {
	return (DirContext) t_con.get();
    }
    /**
     * Static, so the storage scheme read by the most recent initialize on any instance is what
     * getDefaultEncryptionAlgorithm returns for every instance.
     */
    private static String m_encryptionAlgorithm = null;
/*-------------------------------------------------*\
** METHODS                                          *
\*-------------------------------------------------*/
/**
 * default constructor
 */
    JNDISecurityBridge(String userType, String userName, String password)
				throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "Constructor");

        // Starts the constructing thread with an empty slot before initialize stores the context
        // it obtains.
        setDirContext (null);
        initialize(userType, userName, password);
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "Constructor");
    }

/**
 * initialize this instance
 */
    private void initialize(String userType, String userName, String password)
					throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "initialize");

        // m_userType keys every getContext and freeContext call of this instance, so contexts go
        // back to the pool they came from.
        m_userType = userType;
// connection handling area
        try {
            DirContext lcontext;

            m_connMan = ContextManager.getInstance();
            // Reads the adapter settings; m_sLdapRoot is the suffix appended to every container
            // name, as in ou=People,<root>.
            SecurityConfiguration config = SecurityConfiguration.load();
            m_userName = config.getProperty("com.sun.emp.security.adapterUser");
            m_adminName = config.getProperty("com.sun.emp.security.adapterAdmin");
            m_schemaName = config.getProperty("com.sun.emp.security.adapterSchema");
            m_sLdapRoot = config.getProperty("com.sun.emp.security.adapterRoot");

            // Only the SUPER_ADMIN type registers a pool with the given credentials. Other user
            // types take contexts from a pool the ContextManager must already hold, and their
            // userName and password are not used here.
            if (0 == m_userType.compareTo("SUPER_ADMIN")) {
                m_connMan.addPool(m_userType, userName, password);
            }

            // A null context is thrown as NO_CONTEXT, but the catch below rewraps it, like every
            // other failure here, as a problem in initialize.
            lcontext = m_connMan.getContext(m_userType);
            if (null == lcontext) {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(6L, this, "Constructor***-NO CONNECTION***");
                throw new RBACSecurityException("Can NOT get context", "NO_CONTEXT");
            }
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(8L, this, "Contructor", "Got Context");
            // The context stays in the constructing thread's slot until commitTransaction or
            // rollbackTransaction with release set, or finalize, gives it back.
            setDirContext (lcontext);

// the password storage scheme of the directory is kept in a static variable
            Attributes passwdPolicyAttributes = lcontext.getAttributes("cn=Password Policy,cn=config");
            // The directory's password policy entry gives the scheme name, which is wrapped in
            // braces to form the value prefix; for example SSHA becomes {SSHA}. If the policy
            // attribute is missing, get() is called on null and the catch below reports the
            // failure.
            String passwordStorageScheme = "{" + ((String) passwdPolicyAttributes.get("passwordStorageScheme").get()) + "}";
            // CRYPT is turned into the lower-case prefix {crypt}, and CLEAR yields an empty
            // prefix, meaning passwords are stored as given. Any other scheme keeps its braced
            // name unchanged.
            if (passwordStorageScheme.equals("{CRYPT}"))
                passwordStorageScheme = "{crypt}";
            else
            if (passwordStorageScheme.equals("{CLEAR}"))
                passwordStorageScheme = "";
            m_encryptionAlgorithm = passwordStorageScheme;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(3L, this, "initialize", e);
            // Any failure, including a missing configuration property or pool, surfaces as one
            // RBACSecurityException whose detail is the original exception's text.
            throw new RBACSecurityException("Problem in JNDISecurityBridge::initialize", "" + (Object)e);
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "initialize");
    }

/**
 * is this a valid connection
 */
    static boolean isConnectionValid(String userName, String password, String providerURL, String schema, String longSchema)
				throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, "JNDISecurityBridge", "isConnectionValid");

        DirContext tCon = null;
        // An empty password is rejected before binding because an LDAP simple bind with an empty
        // password is an unauthenticated bind, which a server may accept without checking the
        // user. This throw sits outside the try, so the generic handlers below do not rewrap it.
        if ((null == password) || (0 == password.length()))
            throw new UsernamePasswordLogonException(userName, "Password Wrong");
        try {
// bind as the user to check the credentials
            Hashtable userContextHt = new Hashtable();
            userContextHt.put(Context.PROVIDER_URL, providerURL);
            // The principal DN is uid=<escaped name>,<longSchema>; escaping keeps characters such
            // as ',' or '+' in a user name from changing the DN's structure.
            userContextHt.put(Context.SECURITY_PRINCIPAL,"uid=" + Rdn.escapeValue(userName) + "," + longSchema);

            userContextHt.put(Context.SECURITY_CREDENTIALS, password);
            userContextHt.put(Context.SECURITY_AUTHENTICATION, "simple");

            // Creating the context performs the bind. It is closed at once because only the
            // outcome of the bind is wanted, and success returns true.
            tCon = new InitialDirContext(userContextHt);
            tCon.close();
        } catch (AuthenticationException ax) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "JNDISecurityBridge", "newConnection", ax);
            String axMsg = ax.toString();
            // The server's error text decides the kind of failure: invalid credentials become
            // Password Wrong, a missing entry becomes User Not Found, and any other authentication
            // failure becomes a generic RBACSecurityException.
            if (0 <= axMsg.indexOf("Invalid Credentials"))
                throw new UsernamePasswordLogonException(userName, "Password Wrong");

            if (0 <= axMsg.indexOf("No Such Object"))
                throw new UsernamePasswordLogonException(userName, "User Not Found");

            // AuthenticationException extends NamingException, so its handler has to come first.
            // Other naming failures, such as an unreachable server, go to the NamingException
            // handler, which also writes them to the message log.
            throw new RBACSecurityException("AuthenticationException in JNDISecurityBridge::isConnectionValid() while attempting to get a connection:" + (Object)ax);
        } catch (NamingException ne) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "JNDISecurityBridge", "isConnectionValid", ne);
            SecurityLog.out.message(3L, "JNDISecurityBridge", "isConnectionValid", "SecSvc_300", ne.toString());
            throw new RBACSecurityException("NamingException in JNDISecurityBridge::isConnectionValid() while attempting to get a connection:" + (Object)ne);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(6L, "JNDISecurityBridge", "isConnectionValid" + e);
            throw new RBACSecurityException("JNDISecurityBridge::isConnectionValid():Exception thrown while attempting to get context:" + (Object)e, "UNKNOWN");
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, "JNDISecurityBridge", "isConnectionValid");
		
        return true;
    }
/**
 * Dropping the security repository is not done for LDAP; this only traces.
 */
    void dropSecurityRepository() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "dropSecurityRepository");

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "dropSecurityRepository");
    }

    /**
     * Removes grants matching attribs/values from GrantedPermissions; attribs[0]/values[0] name
     * the grantee (or the cn when deleting by domain), and the remaining pairs narrow the entries.
     * Example: {sunMSFgrantedPrincipalId, cn} with {alice, dom1} searches
     * (&(sunMSFgrantedPrincipalId=alice)(cn=dom1)(sunMSFpermissionType=*)). It drops alice from
     * each matching entry and deletes any entry left without a granted principal, role or group.
     */
    private void removeRPG(String[] attribs, String[] values) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry (5L, this, "removeRPG");

        String containerDN = new String("GrantedPermissions");
        SearchControls sCon = new SearchControls();
        StringBuffer filter = new StringBuffer("(&");
        // attribs and values run in parallel, and only values.length pairs go into the filter.
        for (int i = 0; i < values.length; i++)
            filter.append("(" + attribs[i] + "=" + escapeFilterValue(values[i], false) + ")");
        // Requiring a permission type limits the match to grant entries, which createObject names
        // by domain and permission type.
        filter.append("(sunMSFpermissionType=*)");
        filter.append(")");
        try {
            DirContext lcontext = getDirContext();

            // No scope is set, so the default one-level search returns only entries directly below
            // the container, which is where createObject puts grants.
            NamingEnumeration sEnum = lcontext.search("ou=" + containerDN + "," + m_sLdapRoot, filter.toString(), sCon);
            while (true == sEnum.hasMore()) {
                String result = ((SearchResult) sEnum.next()).getName();
                // The entry is read again for just the attribs; an entry without the first
                // attribute is skipped.
                Attributes attributes = lcontext.getAttributes(result + ",ou=" + containerDN + "," + m_sLdapRoot, attribs);
                Attribute atbName = null;
                if (null == (atbName = attributes.get(attribs[0])))
                    continue;
                NamingEnumeration atEnum2 = atbName.getAll();
                while (true == atEnum2.hasMore()) {
                    // Exact, case-sensitive comparison against each value of the first attribute;
                    // the first match ends the scan of this entry through the break below.
                    if (0 == ((String) atEnum2.next()).compareTo(values[0])) {
                        boolean deleteIt = true;
// A match on cn deletes the entry. Otherwise only the matching attribute value is removed,
// and the entry is deleted once no granted role, group or principal is left on it.
                        if (0 != attribs[0].compareTo("cn")) {
                            // Removing just this value leaves the other grantees on the shared
                            // entry intact.
                            ModificationItem[] mods = new ModificationItem[1];
                            mods[0] = new ModificationItem (DirContext.REMOVE_ATTRIBUTE, new BasicAttribute(attribs[0], values[0]));
                            lcontext.modifyAttributes(result + ",ou=" + containerDN + "," + m_sLdapRoot, mods);
                            String[] needles = {"sunMSFgrantedRoleId", "sunMSFgrantedGroupId","sunMSFgrantedPrincipalId"};
                            // After the removal, the entry is checked for any remaining grantee of
                            // the three kinds; if one is left, deleteIt becomes false and the
                            // entry stays.
                            Attributes attributes2 = lcontext.getAttributes(result + ",ou=" + containerDN + "," + m_sLdapRoot, needles);
                            Attribute atbName2 = null;

                            if (null != (atbName2 = attributes2.get(needles[0])))
				deleteIt = false;

                            if (null != (atbName2 = attributes2.get(needles[1])))
				deleteIt = false;

                            if (null != (atbName2 = attributes2.get(needles[2])))
				deleteIt = false;
                        }
                        if (true == deleteIt) {
			    lcontext.destroySubcontext(result + ",ou=" + containerDN + "," + m_sLdapRoot);
			    if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(10L, this, "removeRPG", "calling destroySubcontext() for:[" + result + "]");
			}
			break;
		    }
		}
	    }
        } catch (NamingException ne) {
            // Naming failures carry the filter text as detail, so the failing search can be
            // reproduced.
            throw new SecurityRepositoryException(ne.toString(), filter.toString());
        }
        if (SecurityLog.trc.isLogging) {
            // A single value means no domain was given, which the trace labels as all resource
            // domains.
            if (values.length == 1)
                SecurityLog.trc.exit(6L, this, "removeRPG " + attribs[0] + "/" + values[0] +"/" + "All ResourceDomains");
            else
                SecurityLog.trc.exit(6L, this, "removeRPG " + attribs[0] + "/" + values[0] +"/" + values[1]);
        }
    }

/**
 * Removes the entries below the given container, leaf entries first, searching again until
 * nothing is left. Entries that still have subordinates are skipped until their children are gone.
 * For People only the user entries and the admin entry are searched.
 */
    private void cleanLeafs(String ou, String root) {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry (5L, this, "cleanLeafs");

        // Subtree scope reaches nested entries, such as a child role stored as cn=admin,cn=staff
        // below ou=Roles.
        SearchControls sCon = new SearchControls();
        sCon.setSearchScope(sCon.SUBTREE_SCOPE);
        StringBuffer filter = new StringBuffer("");
        // For People the filter selects user entries and the admin entry. Other containers select
        // every entry with a cn, which the container itself, created with organizationalUnit only,
        // does not have.
        if (0 == ou.compareTo("People"))
            filter.append ("(|(objectclass=sunMSFuser)(uid=" + m_adminName+"))");
        else
            filter.append ("(cn=*)");

        String[] numSubs = new String[1];
        // numSubordinates is an operational attribute, so the directory returns it only when it is
        // requested by name.
        numSubs[0] = new String("numSubordinates");
        boolean modified = true;
        try {
            DirContext lcontext = getDirContext();
            // Each pass deletes the current leaves and searches again, because parents become
            // leaves once their children are gone; the loop ends only when a search returns
            // nothing. Example: for staff with child admin, admin is deleted in the first pass,
            // staff in the second, and the third search ends the loop.
            while (modified) {
                Attributes attributes = null;
                NamingEnumeration sEnum = lcontext.search("ou=" + ou + "," + m_sLdapRoot, filter.toString(), sCon);
                if (false == sEnum.hasMore()) {
                    modified = false;
                    break;
                } else {
                    while (true == sEnum.hasMore()) {
                        SearchResult result = (SearchResult) sEnum.next();
                        String name = result.getName();
                        if (0 != ou.compareTo("People")) {
// People is allowed to have no kids
                            attributes = lcontext.getAttributes(name + ",ou=" + ou + "," + m_sLdapRoot, numSubs);
                            Attribute atbName = attributes.get("numSubordinates");
                            // An entry that still reports subordinates is skipped in this pass; a
                            // missing numSubordinates attribute counts as a leaf.
                            if ((null != atbName) && (0 != Integer.parseInt ((String) atbName.get())))
                                continue;
                        }
                        // The deletion uses the root argument while the search uses m_sLdapRoot;
                        // createLDAPTable passes m_sLdapRoot, so both name the same entry.
                        lcontext.destroySubcontext(name + ",ou=" + ou + "," + root);
                    }

                }
            }
        } catch (NamingException ne) {
            // Failures are only traced, never thrown, so createLDAPTable goes on to remove and
            // re-create the container even after a partial cleanup.
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "JNDISecurityBridge", "cleanLeafs", ne);
        }
	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "cleanLeafs");
    }

//
// This routine removes the container if it exists, then creates the container. Calling this routine
// should empty any container. The People container is kept, only its entries are removed.
// Leafs are cleaned with cleanLeafs() before removing the container.
//
    private void createLDAPTable(String tableName) throws NamingException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry (5L, this, "createLDAPTable");

        String ou = tableName;
	Attributes attribs = new BasicAttributes(false);
	// Object classes for a plain organizational unit container.
	Attribute objectClass = new BasicAttribute("objectclass");
	objectClass.add("top");
	objectClass.add("organizationalUnit");
	attribs.put(objectClass);
// catch exc and ignore
        DirContext lcontext = getDirContext();
        try {
	    // The subtree is emptied first because LDAP refuses to delete an entry that still has
	    // children.
	    cleanLeafs (tableName, m_sLdapRoot);
	    // People stays as a container, so it is neither destroyed nor re-created.
	    if (0 == tableName.compareTo("People")) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(6L, this, "createLDAPTable");
		return;
	    }
            // A failure here, for example a container that does not exist yet on a first run, is
            // only traced, and createSubcontext below then creates it.
            lcontext.destroySubcontext("ou=" + ou + "," + m_sLdapRoot);
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "JNDISecurityBridge", "createLDAPTable", ne);
	}
	// This call is outside the try, so if the container still exists, the NamingException reaches
	// initializeSecurityRepository.
	lcontext.createSubcontext("ou=" + ou + "," + m_sLdapRoot, attribs);
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "createLDAPTable");
    }

/**
 * creates all containers in the security repository
 */
    void initializeSecurityRepository() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "initializeSecurityRepository");

        try {
            // Containers are processed in Tables order; the first failure stops the loop and
            // leaves the later containers untouched.
            for (int i = 0; i < Tables.length; i++)
                createLDAPTable(Tables[i]);

	} catch (NamingException names) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "JNDISecurityBridge", "initializeSecurityRepository", names);
            throw new RBACSecurityException("JNDISecurityBridge", "initializeSecurityRepository:" + names);
	} catch (Exception e2) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "JNDISecurityBridge", "initializeSecurityRepository", e2);
            throw new RBACSecurityException("JNDISecurityBridge", "initializeSecurityRepository:" + e2);
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "initializeSecurityRepository");
    }
/**
 * No grants are needed for LDAP; this only traces.
 */
    void grantTableAccess() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "grantTableAccess");
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(5L, this, "grantTableAccess");

    }
/**
 * Finalize the instance. makes sure to release the connection manager
 */
    protected void finalize() {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "finalize");

        // Returns the context held in the running thread's slot, if there is one, to the pool of
        // this user type.
        DirContext lcontext = getDirContext();
        if (null != lcontext) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(8L, this, "finalize", "calling freeContext()");
            m_connMan.freeContext(m_userType, lcontext);
	    setDirContext (null);
        }

        // Tells the ContextManager that this bridge no longer uses it.
        m_connMan.release();
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "finalize");

    }
/**
 * Begin a transaction from the pool
 */
    void beginTransaction() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "beginTransaction");

        // A thread that already holds a context, for example after commitTransaction(false),
        // reuses it instead of taking another from the pool.
        DirContext lcontext = getDirContext();
        try {
            if (null == lcontext) {
 		if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(8L, this, "beginTransaction", "calling getContext");
                lcontext = m_connMan.getContext(m_userType);
                setDirContext (lcontext);
            }

            // The RBACSecurityException thrown here is caught by the handler below and rethrown as
            // SecurityRepositoryException, like any other failure in this method.
            if (null == lcontext) {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(7L, this, "beginTransaction", "lcontext == NULL!");
                throw new RBACSecurityException("lcontext == NULL!", "beginTransaction");
            }
            // The flag is only a per-thread marker read by isTxActive; directory updates take
            // effect at once and are not held back until commit.
            setTxActive (true);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, this, "beginTransaction", e);
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message(4L, this, "beginTransaction", "SecSvc_FATAL", e.toString());
            throw new SecurityRepositoryException(e.toString(), "beginTransaction");
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "beginTransaction");
    }
/**
 * ends the transaction; returns the context to the pool when release is set
 */
    void commitTransaction(boolean release) throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "commitTransaction");

        try {
	    DirContext lcontext = getDirContext();
	    // With release set, the context goes back to the pool and the slot is cleared, so the next
	    // beginTransaction on this thread fetches a new context. Without release the thread keeps
	    // its context.
	    if (release)	{
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(8L, this, "commitTransaction", "calling freeContext");
		m_connMan.freeContext(m_userType, lcontext);
	        setDirContext (null);
	    }
            // Ending the transaction only clears the flag, and rollbackTransaction takes the same
            // steps, so changes made since beginTransaction remain in the directory either way.
            setTxActive (false);	
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, this, "commitTransaction", e);
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message(4L, this, "commitTransaction", "SecSvc_FATAL", e.toString());
            throw new SecurityRepositoryException(e.toString(), "commitTransaction");
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "commitTransaction");
    }
/**
 * ends the transaction; returns the context to the pool when release is set
 */
    void rollbackTransaction(boolean release) throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "rollbackTransaction");

        try {
	    DirContext lcontext = getDirContext();
	    // Same steps as commitTransaction: release returns the context to the pool, and then the
	    // flag is cleared.
	    if (release)	{
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(8L, this, "rollbackTransaction", "calling freeContext");
		m_connMan.freeContext(m_userType, lcontext);
	        setDirContext (null);
	    }
            setTxActive (false);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, this, "rollbackTransaction", e);
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message(4L, this, "rollbackTransaction", "SecSvc_FATAL", e.toString());
            throw new SecurityRepositoryException(e.toString(), "rollbackTransaction");
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "rollbackTransaction");
    }

/**
 * is a transaction active?
 */
    boolean isTxActive() {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "isTxActive");

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "isTxActive");

        return getTxActive();
    }

    /**
     * Returns Table's key attribute names from saaTableKeys; for example Resources gives [cn,
     * sunMSFresourceTypeId]. An unknown table gives an empty list, so no attribute becomes part of
     * the entry name.
     */
    private ArrayList getKeys (String Table) {
	ArrayList list = new ArrayList();
	int j = 0;

	while (j < saaTableKeys.length) {
	    if (0 == saaTableKeys[j][0].compareTo(Table)) {
		int len = saaTableKeys[j].length;
		for (int i = 1; i < len; i++)
		    list.add (saaTableKeys[j][i]);
		break;
	    }

	    j++;
	}

	return list;
    }

// Translates the columns to attributes and copies values2set into values
    private String[] translateColumns2Attribs (String Table, String[] columns, String[] values2set, String[] values) {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "translateColumns2Attribs");
	
	String[] CA = new String[columns.length];
        
	for (int i = 0; i < columns.length; i++) {
	    boolean processed = false;
	    // values receives each value unchanged at the same index; callers size it to
	    // columns.length, which must not exceed values2set.length.
	    values[i] = values2set[i];
	    // Resources and RequiredPermissions are mapped only with trnNameTblResource, and every
	    // other table only with trnNameTbl. For example, resourcetypeid gives sunMSFresourceTypeId
	    // for Resources but cn for ResourceTypes.
	    if ((0 == Table.compareTo("Resources")) || (0 == Table.compareTo("RequiredPermissions"))) {
		for (int j = 0; j < trnNameTblResource.length; j++)
		    if (0 == trnNameTblResource[j][0].compareTo(columns[i])) {
			processed = true;
			CA[i] = trnNameTblResource[j][1];
		    }
	    } else {
	    for (int j = 0; j < trnNameTbl.length; j++)
		if (0 == trnNameTbl[j][0].compareTo(columns[i])) {
		    processed = true;
		    CA[i] = trnNameTbl[j][1];
		}
	    }
	    // A column found in neither table is used unchanged as the attribute name.
	    if (false == processed)
		CA[i] = columns[i];
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "translateColumns2Attribs");
	return CA;
    }
// Translate columns to attributes without copying any values
    private String[] translateColumns2Attribs (String Table, String[] columns) {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "translateColumns2Attribs");

        String[] CA = new String[columns.length];

        for (int i = 0; i < columns.length; i++) {
            boolean processed = false;
	    // Same mapping as the four-argument form, for callers that build their own value arrays.
	    if ((0 == Table.compareTo("Resources")) || (0 == Table.compareTo("RequiredPermissions"))) {
		for (int j = 0; j < trnNameTblResource.length; j++)
		    if (0 == trnNameTblResource[j][0].compareTo(columns[i])) {
			processed = true;
			CA[i] = trnNameTblResource[j][1];
		    }
	    } else {
                for (int j = 0; j < trnNameTbl.length; j++)
                    if (0 == trnNameTbl[j][0].compareTo(columns[i])) {
                        processed = true;
                        CA[i] = trnNameTbl[j][1];
                    }
	    }
            if (false == processed)
                CA[i] = columns[i];
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "translateColumns2Attribs");
        return CA;
      }
 // Translate a single column to an attribute with the resource permission table
    private String translateColumns2Attribs3(String column) {
        // Used for single fields of ResourcePermissions; owner columns are not in this table and
        // come back unchanged.
        for (int i = 0; i < trnNameTblResPerm.length; i++)
           if (0 == trnNameTblResPerm[i][0].compareTo(column)) 
              return trnNameTblResPerm[i][1];
      return (column);
     }

// Translation for ResourcePermissions: the ownerid/ownertype pair becomes a single
// granted principal, role or group attribute, so that result is one entry shorter.
    private String[] translateColumns2Attribs2 (String[] columns, String[] values2set, String[] values) {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "translateColumns2Attribs2");

        String[] CA = null;
        // A leading ownerid must be followed by ownertype. The pair collapses into one attribute
        // named after the owner type and carrying the owner id, so CA and values are one element
        // shorter than columns. Example: {ownerid, ownertype, resourcedomainid, permissiontypeid}
        // with {alice, U, dom1, read} give {sunMSFgrantedPrincipalId, cn, sunMSFpermissionType}
        // and {alice, dom1, read}.
        if (columns[0].equals("ownerid")) {
          int k = 0;
          boolean flag = true;
          CA = new String[columns.length - 1];

          for (int i = 0; i<columns.length; i++) {
            for (int j = 0; j < trnNameTblResPerm.length; j++) {
              if (0 == trnNameTblResPerm[j][0].compareTo(columns[i])) {
	        CA[k] = trnNameTblResPerm[j][1];
                values[k] = values2set[i];
                k++;
              } else if (columns[i].equals("ownerid") && columns[i+1].equals("ownertype") && flag) {
                  flag = false;
                  // U, R and G select principal, role and group grants; any other type adds
                  // nothing, which leaves the last slot of CA null.
                  if (values2set[i+1].equals("U")) {
                    CA[k] = "sunMSFgrantedPrincipalId";
                    values[k] = values2set[i];
                    k++;
                  } else if (values2set[i+1].equals("R")) {
                    CA[k] = "sunMSFgrantedRoleId";
                    values[k] = values2set[i];
                    k++;
                  } else if (values2set[i+1].equals("G")) {
                    CA[k] = "sunMSFgrantedGroupId";
                    values[k] = values2set[i];
                    k++;
                  }
              }
            }
          }
        } else {
          // Without a leading ownerid, columns keep their positions. An ownertype column turns
          // into the matching granted attribute with the value *, which escapeFilterValue keeps as
          // a presence test. Example: {ownertype, resourcedomainid} with {R, dom1} give
          // {sunMSFgrantedRoleId, cn} and {*, dom1}.
          CA = new String[columns.length];
          for (int i = 0; i<columns.length; i++) {
            for (int j = 0; j < trnNameTblResPerm.length; j++) {
              if (0 == trnNameTblResPerm[j][0].compareTo(columns[i])) {
	        CA[i] = trnNameTblResPerm[j][1];
                values[i] = values2set[i];
              } else if (columns[i].equals("ownertype")) {
                if (values2set[i].equals("U"))
                  CA[i] = "sunMSFgrantedPrincipalId";
                else if (values2set[i].equals("R"))
                  CA[i] = "sunMSFgrantedRoleId";
                else if (values2set[i].equals("G"))
                  CA[i] = "sunMSFgrantedGroupId";
                values[i] = "*";
              }
            }
          }
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "translateColumns2Attribs2");

	return (CA);
    }

    /**
     * Returns the object class given to new entries of a table; tables not listed use their own
     * name as the class. Resources and RequiredPermissions both get sunMSFresource, and both are
     * stored in the Resources container.
     */
    private String getObjectClass (String table) {
	String[][] trnObjectClass =
	{{"Users","sunMSFuser"},
	{"Applications", "groupOfUniqueNames"},
	{"Calendars", "sunMSFcalendar"},
	{"ResourceDomains", "groupOfUniqueNames"},
	{"ResourceTypes", "groupOfUniqueNames"},
	{"Groups","groupOfUniqueNames"},
	{"Roles", "groupOfUniqueNames"},
	{"PermissionTypes", "groupOfUniqueNames"},
	{"Resources", "sunMSFresource"},
	{"RequiredPermissions", "sunMSFresource"},
	{"ResourcePermissions", "sunMSFgrantedPermissions"}};

	boolean processed = false;
	String ObjectClass = null;

	for (int i = 0; i < trnObjectClass.length; i++)
	    if (0 == trnObjectClass[i][0].compareTo(table)) {
		ObjectClass = trnObjectClass[i][1];
		processed = true;
	    }

	if (true != processed)
	    ObjectClass = table;

	return ObjectClass;
    }

    /**
     * Maps a table name to its container: Users to People, RequiredPermissions to Resources, and
     * ResourcePermissions to GrantedPermissions; every other table uses a container of its own
     * name.
     */
    private String getTabl2Ou (String table) {
	String[][] trnObjectClass =
	{{"Users","People"},
	{"RequiredPermissions", "Resources"},
	{"ResourcePermissions", "GrantedPermissions"}};
	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "getTabl2Ou");

	boolean processed = false;
	String Ou = null;

	for (int i = 0; i < trnObjectClass.length; i++)
	    if (0 == trnObjectClass[i][0].compareTo(table)) {
		Ou = trnObjectClass[i][1];
		processed = true;
	    }

	if (true != processed)
	    Ou = table;
	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getTabl2Ou");

	return Ou;
    }
/**
 * creates an objects of the specified type with the associated id and associations.
 */
    void createObject(String Table, String[] columns, String[] values) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "createObject");

        // The key attributes decide which attribute/value pairs are joined into the entry's
        // relative name below.
        ArrayList keys = getKeys (Table);
	String[] newvalues = null;	
	boolean needsModify = false;

        String objectClass = getObjectClass (Table);
	String[] attribs = null;
        // ResourcePermissions collapse the leading owner pair into one attribute, so the value
        // array is one element shorter.
        if (0 == Table.compareTo("ResourcePermissions")) {
            newvalues = new String[values.length-1];
	    attribs = translateColumns2Attribs2 (columns, values, newvalues);
	}
        else {
            newvalues = new String[values.length];
	    attribs = translateColumns2Attribs (Table, columns, values, newvalues);
	}
	StringBuffer sB = new StringBuffer("");

        Attributes attribs2 = new BasicAttributes(false);
	Attribute objectClass2 = new BasicAttribute("objectclass", objectClass);
        attribs2.put (objectClass2);

// Construct my Attrib and my search stuff.
        for (int i = 0; i < attribs.length; i++) {
	    // A null value is stored as the string NULL, which the reading methods turn back into
	    // null.
	    if (null == newvalues[i])
		newvalues[i] = "NULL";

	    // Example: for Users, a userid of bob gives the name part uid=bob. For Resources,
	    // resourcetypeid file followed by resourceid doc1 gives sunMSFresourceTypeId=file+cn=doc1.
	    if (keys.contains(attribs[i])) {
	        if (sB.length() != 0)
	            sB.append("+");
                sB.append(attribs[i] + "=" + Rdn.escapeValue(newvalues[i]));

	    }

// a user without a password gets no userPassword attribute
            if ((0 == Table.compareTo("Users")) && (0 == attribs[i].compareTo("userPassword")) && (0 == newvalues[i].compareTo("NULL"))) {
	
            } else {
	    // A suspendedflag value is passed on as passwordLockout, and each user entry created here
	    // also gets an explicit passwordMustChange value, which is on only for mcpw.
	    if ((0 == Table.compareTo("Users")) && (0 == attribs[i].compareTo("passwordLockout"))) {
// "mcpw" means not locked out, but the password must be changed
		if (0 == newvalues[i].compareTo("mcpw")) {
		    Attribute attrib = new BasicAttribute(attribs[i], "off");
		    attribs2.put(attrib);
		    Attribute mustChange = new BasicAttribute("passwordMustChange", "on");
		    attribs2.put(mustChange);
		} else {
		    Attribute attrib = new BasicAttribute(attribs[i], newvalues[i]);
		    attribs2.put(attrib);
		    Attribute mustChange = new BasicAttribute("passwordMustChange", "off");
		    attribs2.put(mustChange);
		}
	    } else {
	        Attribute attrib = new BasicAttribute(attribs[i], newvalues[i]);
	        attribs2.put(attrib);
            }
	    }
        }
        // User entries also get cn and sn, both set to NULL.
        if (0 == Table.compareTo("Users")) {
	    Attribute attrib = new BasicAttribute("cn", "NULL");
	    attribs2.put(attrib);
	    attrib = new BasicAttribute("sn", "NULL");
	    attribs2.put(attrib);
	}

	// rName keeps the bare relative name for the modify path, while sB grows into the full DN, for
	// example uid=bob,ou=People,<root>.
	String rName = new String(sB);
	String containerDN = getTabl2Ou (Table);

        sB.append(",ou=" + containerDN + "," + m_sLdapRoot);
        DirContext lcontext = getDirContext();
        try {
            lcontext.createSubcontext(sB.toString(), attribs2);
        } catch (NameAlreadyBoundException e) {
// existing grants and required permissions get the new values added instead
 	    if ((0 == containerDN.compareTo("GrantedPermissions")) || (0 == Table.compareTo("RequiredPermissions")))
	        needsModify = true;
            else
                throw new SecurityRepositoryException(e.toString(), "createObject");
        } catch (NamingException e) {
            if (SecurityLog.trc.isLogging){
		SecurityLog.trc.exception(7L, this, "createObject", e);
		SecurityLog.trc.text(7L, this, "createObject", "sb:" + sB.toString());
	    }
            throw new SecurityRepositoryException(e.toString(), sB.toString());
        }
	
	// An existing GrantedPermissions entry receives the new grantee value, for example
	// sunMSFgrantedRoleId=auditors added to cn=dom1+sunMSFpermissionType=read. An existing
	// RequiredPermissions entry receives every attribute after its key pair.
	if (true == needsModify) {
	    try {
    	        ModificationItem[] mods = null;
		if (0 == containerDN.compareTo("GrantedPermissions")) {
	           	mods = new ModificationItem[1];
		        mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE, new BasicAttribute (attribs[0], newvalues[0]));
		}
		else { // the first two attributes are the key
                    mods = new ModificationItem[attribs.length-2];
		    for (int i = 0; i < attribs.length-2; i++)
		        mods[i] = new ModificationItem(DirContext.ADD_ATTRIBUTE, new BasicAttribute (attribs[i+2], newvalues[i+2]));
		}
		lcontext.modifyAttributes (rName+",ou="+containerDN+","+m_sLdapRoot, mods);
	    } catch (AttributeInUseException nobc) {
                // A value that is already present raises AttributeInUseException, which is only
                // traced, so adding the same grant twice succeeds.
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(7L, this, "createObject", "Set again when already set[" + attribs[0] + "][" + newvalues[0] + "]");
            } catch (NamingException e) {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(7L, this, "createObject", e);
                throw new SecurityRepositoryException(e.toString(), rName);
	    }
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "createObject");
    }
/**
 * determines whether an object of the specified type exists with the associated id.
 */
    boolean objectExists(String Table, String[] columns, String[] values) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "objectExists");

        boolean result = false;
	String[] attribs = null;
	String[] newValues = null;
        int index = 0;
        if (0 == Table.compareTo("ResourcePermissions")) {
            // A single value gives a one-element array, since there is no owner pair to collapse.
            if (values.length == 1)
		newValues = new String[values.length];
	    else
		newValues = new String[values.length-1];
	    attribs = translateColumns2Attribs2 (columns, values, newValues);
	}
        else {
            newValues = new String[values.length];
            attribs = translateColumns2Attribs (Table, columns, values, newValues);
        }

 	SearchControls sCon = new SearchControls();
	sCon.setSearchScope(sCon.SUBTREE_SCOPE);
	StringBuffer filter = new StringBuffer("(&");
	// Every translated column becomes an equality term, with nulls written as NULL; index keeps
	// the position of the last cn term for the Resources check.
	for (int i = 0; i < attribs.length; i++) {
	    if (null == newValues[i])
		newValues[i] = "NULL";
	    if (0 == attribs[i].compareTo("cn"))
		index = i;
	    filter.append ("(" + attribs[i] + "=" + escapeFilterValue(newValues[i], false) + ")");
	}
        filter.append(")");
        DirContext lcontext = getDirContext();
	try {
	    String Ou = getTabl2Ou (Table);
	    // Subtree search below the table's container; a missing container raises
	    // NameNotFoundException, which counts as not found.
	    NamingEnumeration sEnum = lcontext.search("ou=" + Ou + "," + m_sLdapRoot, filter.toString(), sCon);
	    if (false != sEnum.hasMore()) {
// For Resources, one of the entries found must also match the cn
		result = true;
		// The directory's equality match on cn usually ignores case, but compareTo does not, so a
		// Resources entry only counts when its cn equals the given value exactly.
		if (0 == Table.compareTo("Resources")) {
		    result = false;
		    while (true == sEnum.hasMore()) {
			String name = (String) ((SearchResult) sEnum.next()).getAttributes().get("cn").get();
			if (0 == newValues[index].compareTo(name))
			    result = true;
		    }
		}
	    } else
		result = false;
	} catch (NameNotFoundException nnfe) {
	    result = false;
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, this, "objectExists", ne);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(7L, this, "objectExists", "searchstring:" + filter.toString());
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "objectExists " + result + " tablName=" + Table);
        return result;
    }
/**
 * deletes all objects of the the specified type with id.
 */
    void deleteObjects(String Table, String[] columns, String[] values) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "deleteObjects");

 	ArrayList keys = getKeys (Table);
	String[] newValues = null;
	String[] attribs = null;

        if (0 == Table.compareTo("ResourcePermissions")) {
	    if (values.length == 1)
		newValues = new String[values.length];
	    else
		newValues = new String[values.length-1];
	    attribs = translateColumns2Attribs2 (columns, values, newValues);
	}
        else {
            newValues = new String[values.length];
	    attribs = translateColumns2Attribs (Table, columns, values, newValues);
	}
	// Grants are removed value by value through removeRPG instead of deleting one named entry.
	if (0 == Table.compareTo("ResourcePermissions")) {
       	    try {
	        removeRPG (attribs,  newValues);
	    if (SecurityLog.trc.isLogging) 
		SecurityLog.trc.exit(6L, this, "deleteObjects");
	    } catch (SecurityRepositoryException e) {
            	if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(7L, this, "deleteObjects", e);
		throw e;
	    }
	
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(6L, this, "deleteObjects");
            return;
	}
	
// After this point we do not do ResourcePermissions	
	StringBuffer sB = new StringBuffer("");
        // The name is rebuilt from the key columns exactly as createObject built it, so the
        // columns must come in the same order; for example uid=bob gives uid=bob,ou=People,<root>.
        for (int i = 0; i < attribs.length; i++) {
	    if (null == newValues[i])
		newValues[i] = "NULL";

	    if (keys.contains(attribs[i])) {
	        if (sB.length() != 0)
	            sB.append("+");
                sB.append(attribs[i] + "=" + Rdn.escapeValue(newValues[i]));
	    }
        }

	String containerDN = getTabl2Ou (Table);
	DirContext lcontext = getDirContext();

        sB.append(",ou=" + containerDN + "," + m_sLdapRoot);
        try {
            // Deleting a missing entry, or one that still has children, fails and is reported with
            // the DN as detail.
            lcontext.destroySubcontext(sB.toString());
        } catch (NamingException e) {
            if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.exception(7L, this, "deleteObjects", e);
		SecurityLog.trc.text(7L, this, "deleteObjects", "searchstring:" + sB.toString());
	    }
            throw new SecurityRepositoryException(e.toString(), sB.toString());
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "deleteObjects");
    }
/**
 * updates or touches a single object of the the specified type with id.
 */
    void updateObject(String Table, String[] columns1, String[] values1, String[] columns2, String[] values2) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "updateObject");

	// columns1/values1 name the attributes to replace and their new values; columns2/values2
	// select the entry.
	String[] attribs = translateColumns2Attribs (Table, columns1);
	String[] attribs2 = translateColumns2Attribs (Table, columns2);

 	SearchControls sCon = new SearchControls();
	// The caller's values2 array is changed in place: null elements become NULL.
	StringBuffer filter = new StringBuffer("(&");
        for (int i = 0; i < attribs2.length; i++) {
	    if (null == values2[i])
		values2[i] = "NULL";

	    filter.append ("(" + attribs2[i] + "=" + escapeFilterValue(values2[i], false) + ")");
        }
        filter.append(")");
        DirContext lcontext = getDirContext();
	try {
	    String Ou = getTabl2Ou (Table);
	    NamingEnumeration sEnum = lcontext.search("ou=" + Ou + "," + m_sLdapRoot, filter.toString(), sCon);
	    // Exactly one entry must match. Two or more raise Too many, and none leaves the directory
	    // unchanged without any error.
	    if (false != sEnum.hasMore()) {
		SearchResult sResult = (SearchResult) sEnum.next();
                if (false != sEnum.hasMore())
                    throw new SecurityRepositoryException("Too many", "Too many");

		String result2 = sResult.getName();
		int size = attribs.length;
                ModificationItem[] mods = new ModificationItem[size];
                // Each attribute is replaced by its single new value from values1, at the same
                // index as in columns1.
                for (int i=0; i < size; i++)
		    mods[i] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute (attribs[i], values1[i]));
		lcontext.modifyAttributes (result2+",ou="+Ou+","+m_sLdapRoot, mods);
	    }
	} catch (InvalidAttributeValueException iavex) {
 		// An invalid value is reported without tracing, with the filter as detail.
 		throw new SecurityRepositoryException(iavex.toString(), filter.toString());
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, this, "updateObject", ne);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(7L, this, "updateObject", "searchstring:" + filter.toString());
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "updateObject");
    }
/**
 * returns all of the requested items from an object of the specified type with id.
 */
    String[] getItemsFromObject(String Table, String[] columns1, String[] values1, String[] columns2, boolean distinct) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "getItemsFromObject");
		
        // result has one slot per requested column. Values are placed in the order the entry's
        // attributes are enumerated, and slots for attributes the entry lacks stay null at the
        // end.
        String[] result = new String[columns2.length];
	String[] attribs = translateColumns2Attribs (Table, columns1);
	String[] attribs2 = translateColumns2Attribs (Table, columns2);

 	SearchControls sCon = new SearchControls();
	// Subtree scope is used, and only the first entry matching the filter is read.
	sCon.setSearchScope(sCon.SUBTREE_SCOPE);
	StringBuffer filter = new StringBuffer("(&");
        // Nulls in the caller's values1 array are replaced by NULL in place.
        for (int i = 0; i < attribs.length; i++) {
	    if (null == values1[i])
		values1[i] = "NULL";

	    filter.append ("(" + attribs[i] + "=" + escapeFilterValue(values1[i], false) + ")");
        }
        filter.append(")");

// the attributes to read back from the entry found
	String[] attribNames = new String[attribs2.length];
	for (int i = 0; i < attribNames.length; i++)
	    attribNames[i] = new String(attribs2[i]);
        DirContext lcontext = getDirContext();
        try {
	    String Ou = getTabl2Ou (Table);
	    NamingEnumeration sEnum = lcontext.search("ou=" + Ou + "," + m_sLdapRoot, filter.toString(), sCon);

	    ArrayList nary = new ArrayList();
	    String name = null;
	    if (false != sEnum.hasMore()) {
		name = ((SearchResult) sEnum.next()).getName();
		// The entry is read again, asking for just the requested attributes.
		Attributes attributes = lcontext.getAttributes(name + ",ou=" + Ou + "," + m_sLdapRoot, attribNames);
		NamingEnumeration atEnum = attributes.getAll();
	        while (true == atEnum.hasMore()) {
		    String value = null;
		    Attribute attrib = (Attribute) atEnum.next();
                    String id = attrib.getID();
		    for (int i=0; i < attribNames.length; i++) {
			if (0 == id.compareTo(attribs2[i])) {
			    NamingEnumeration val = attrib.getAll();
			    // The JNDI LDAP provider returns userPassword as a byte array, so it is converted
			    // to a String. Other attributes are read as strings, and only their first value is
			    // used.
			    if (0 == id.compareTo ("userPassword"))
				value = new String((byte []) val.next());
			    else
				value = (String) val.next();
			    if ((null == value) || (0 == value.compareTo("NULL")))
				value = null;
			    nary.add(value);
			    break;
			}
		    }
	        }
		for (int i = 0; i < nary.size(); i++)
		    result[i] = (String) nary.get(i);
		// No matching entry, or none of the requested attributes present, gives null instead of an
		// array.
		if (0 == nary.size())
		    result = null;
	    } else
		result = null;
	} catch (ClassCastException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "getItemsFromObject", e);
                SecurityLog.trc.text(7L, this, "getItemsFromObject", "searchstring:" + filter.toString());
            }
            throw new SecurityRepositoryException(e.toString(), filter.toString());
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "getItemsFromObject", ne);
                SecurityLog.trc.text(7L, this, "getItemsFromObject", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getItemsFromObject");
	
        return result;
    }
/**
 * returns the values of field for all objects of the specified type
 * where columns[i] = values[i]
 */
    String[] getAllObjectIds(String Table, String[] columns, String[] values, String field) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "getAllObjectIds");

        String[] result = null;
        String[] columnArray = new String[1];
	columnArray[0] = new String (field);
	String[] values2 = null;
	String[] attribs = null;
	String[] attribs2 = null;

        // For ResourcePermissions, field names the attribute to return, and ownerid takes the
        // second translated column, which callers make the ownertype column. Example:
        // {resourcedomainid, ownertype} with {dom1, U} searches
        // (&(cn=dom1)(sunMSFgrantedPrincipalId=*)) and returns the sunMSFgrantedPrincipalId
        // values.
        if (0 == Table.compareTo("ResourcePermissions")) {
	    values2 = new String[values.length];
	    attribs = translateColumns2Attribs2 (columns, values, values2);
	    attribs2 = new String[1];
	    if (0 == field.compareTo("ownerid"))
		attribs2[0] = attribs[1];
	    else
		attribs2[0] = translateColumns2Attribs3 (field);
	}
        else {
            values2 = new String[values.length];
	    attribs = translateColumns2Attribs (Table, columns, values, values2);
	    // For other tables, field is translated with the same table rules as the filter columns.
	    attribs2 = translateColumns2Attribs (Table, columnArray);
	}

 	// Default one-level scope: only entries directly below the container are searched.
 	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");
        for (int i = 0; i < attribs.length; i++) {
	    if (null == values2[i])
		values2[i] = "NULL";
	    filter.append ("(" + attribs[i] + "=" + escapeFilterValue(values2[i], false) + ")");
        }
        filter.append(")");
	
        DirContext lcontext = getDirContext();
        try {
	    String Ou = getTabl2Ou (Table);
            NamingEnumeration sEnum = lcontext.search("ou=" + Ou + "," + m_sLdapRoot, filter.toString(), sCon);

	    ArrayList nary = new ArrayList();
	    String name = null;
	    while (true == sEnum.hasMore()) {
		SearchResult result1 = (SearchResult) sEnum.next();
		name = result1.getName();
		Attributes attributes = result1.getAttributes();
		NamingEnumeration atEnum = attributes.getAll();
	        while (true == atEnum.hasMore()) {
		    Attribute attrib = (Attribute) atEnum.next();
                    String id = attrib.getID();
		    String value = null;
			if (0 == id.compareTo(attribs2[0])) {
// ResourcePermissions return every value of the attribute, the others only the first one
                        if (0 != Table.compareTo("ResourcePermissions")) {
			    value = (String) attrib.getAll().next();
			    if ((null == value) || (0 == value.compareTo("NULL")))
				value = null;
			    nary.add(value);
			    break;
			} else {
			    NamingEnumeration val2 = attrib.getAll();
			    while (true == val2.hasMore())
				nary.add((String) val2.next());

			    break;
			}
		    }
	        }
	    }
	    // Nothing found gives null; otherwise the array keeps the search order. Outside
	    // ResourcePermissions, a first value of NULL has already become null.
	    if (0 == nary.size())
		result = null;
	    else {
		result = new String[nary.size()];
		for (int i = 0; i < nary.size(); i++)
		    result[i] = (String) nary.get(i);
	    }
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "getAllObjectIds", ne);
                SecurityLog.trc.text(7L, this, "getAllObjectIds", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getAllObjectIds");
	
        return result;
    }
/**
 * returns the groups, roles or domains of a member. cookie holds the member
 * id(s) and, at index member.length-1, the membership type. If more than one
 * user matches, the exception is thrown.
 */
    String[] getAllMembers(String member[], String cookie[], String tablName) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "getAllMembers");

        String[] result = null;
	String ou = null;
	String currCol = null;

	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");

	// The selector is read at cookie[member.length-1], so member only supplies that index.
	// Example: cookie {bob, users_groups} with a two-element member searches People for
	// (&(uid=bob)) and returns every sunMSFgroupId of bob.
	if (0 == cookie[member.length-1].compareTo("users_groups")) {
	   ou = new String ("People");
	   currCol = new String ("sunMSFgroupId");
	   filter.append ("(uid=" + escapeFilterValue(cookie[0], false) + ")");
	} else if (0 == cookie[member.length-1].compareTo("users_roles")) {
	   ou = new String ("People");
	   currCol = new String ("sunMSFroleId");
	   filter.append ("(uid=" + escapeFilterValue(cookie[0], false) + ")");
	} else if (0 == cookie[member.length-1].compareTo("resources_domains")) {
	   ou = new String ("Resources");
	   currCol = new String ("sunMSFresourceDomain");
	   // Resources are picked by type id in cookie[0] and name in cookie[1], and they return their
	   // sunMSFresourceDomain values.
	   filter.append ("(sunMSFresourceTypeId=" + escapeFilterValue(cookie[0], false) + ")" + "(cn=" + escapeFilterValue(cookie[1], false) + ")");
	}

	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = null;
            sEnum = lcontext.search("ou=" + ou + "," + m_sLdapRoot, filter.toString(), sCon);
	    // A null enumeration is treated as no members.
	    if (null == sEnum)
		return result;
	    ArrayList nary = new ArrayList();
	    SearchResult result1 = null;
	    if (false != sEnum.hasMore()) {
		// Since the directory's cn match usually ignores case, the compare below takes the first
		// entry whose cn equals cookie[1] exactly, and null is returned when no entry does.
		if (0 == ou.compareTo("Resources")) {
// several resources can share a type id; the one whose cn matches is taken
		    boolean found = false;
		    while (true == sEnum.hasMore()) {
			result1 = (SearchResult) sEnum.next();
	                String name = (String) result1.getAttributes().get("cn").get();
			if (0 == cookie[1].compareTo(name)) {
			    found = true;
			    break;
			}
		    }

		    if (false == found)
			return result;
		} else {
		    // A uid must select a single user; a second match raises Too many.
		    result1 = (SearchResult) sEnum.next();
		    if (false != sEnum.hasMore())
			throw new SecurityRepositoryException("Too many", "Too many");
		}
		String name = result1.getName();
		Attributes attribs = result1.getAttributes();
		NamingEnumeration atEnum = attribs.getAll();
	        while (true == atEnum.hasMore()) {
		    Attribute attrib = (Attribute) atEnum.next();
                    String id = attrib.getID();
		    // Every value of the membership attribute is collected; an entry without that
		    // attribute gives null.
		    if (0 == id.compareTo(currCol)) {
			NamingEnumeration atEnum2 = attrib.getAll();
			while (true == atEnum2.hasMore())
			    nary.add((String) atEnum2.next());
		    }
		}
            }

	    if (0 == nary.size())
		result = null;
	    else {
		result = new String[nary.size()];
		for (int i = 0; i < nary.size(); i++)
		    result[i] = (String) nary.get(i);
	    }
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "getAllMembers", ne);
                SecurityLog.trc.text(7L, this, "getAllMembers", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getAllMembers");
	
        return result;
    }
/**
 * returns the values of field for all objects whose field matches pattern,
 * '%' being the wildcard. A limit of 0 means no limit.
 */
    String[] findObjects(String Table, String field, String pattern, int limit) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "findObjects");

        String[] result = null;
        String[] columnArray = new String[1];
	columnArray[0] = new String (field);
	String[] attribs = translateColumns2Attribs (Table, columnArray);
	String fAttrib = attribs[0];

 	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");

	// '%' becomes the LDAP wildcard and stays unescaped, while parentheses and backslashes are
	// escaped. Example: field userid with pattern adm% on Users searches ou=People for
	// (&(uid=adm*)).
	String keypattern = escapeFilterValue(pattern.replaceAll("%", "*"), true);

	sCon.setSearchScope(sCon.SUBTREE_SCOPE);
	filter.append ("(" + fAttrib + "=" + keypattern + ")");
	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    String Ou = getTabl2Ou (Table);
            NamingEnumeration sEnum = lcontext.search("ou=" + Ou + "," + m_sLdapRoot, filter.toString(), sCon);

	    ArrayList nary = new ArrayList();
	    String name = null;
	    while (true == sEnum.hasMore()) {
		SearchResult result1 = (SearchResult) sEnum.next();
		name = result1.getName();
		Attributes attributesa = result1.getAttributes();
		NamingEnumeration atEnum2 = attributesa.getAll();
	        while (true == atEnum2.hasMore()) {
		    Attribute attrib = (Attribute) atEnum2.next();
                    String id = attrib.getID();
		    String value = null;
			if (0 == id.compareTo(fAttrib)) {
			    value = (String) attrib.getAll().next();
			    if ((null == value) || (0 == value.compareTo("NULL")))
				value = null;
			    nary.add(value);
			    break;
			}
	        }
	    }
	    // A limit of 0 keeps every hit; otherwise the first limit hits in search order are kept,
	    // so five hits with limit 2 give two values.
	    int size = nary.size();
	    if (0 != limit)
		if (limit < nary.size())
		    size = limit;
	    result = new String[size];
	    for (int i = 0; i < size; i++)
		result[i] = (String) nary.get(i);

		// No hit gives null instead of an empty array. Each entry contributes the first value of
		// the field, with NULL turned into null.
		if (0 == size)
		    result = null;
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "findObjects", ne);
                SecurityLog.trc.text(7L, this, "findObjects", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "findObjects");
        return result;
    }
// Returns, for each object matching all field/pattern pairs ('%' being the wildcard),
// the values of those fields. A limit of 0 means no limit; ownerid is not used.

    String[][] findObjectsSpecial(String Table, String[] fields, String[] keys, String ownerid, int limit) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "findObjectsSpecial");

        // Each field gets a pattern term, and all terms must hold. Example: fields {userid,
        // userinfo} with keys {a%, %} give (&(uid=a*)(description=*)), the lone * being a presence
        // test.
        String[] result1 = translateColumns2Attribs (Table, fields);
        String[][] result = null;
	int size = fields.length;

	String[] keypattern = new String[size];
	StringBuffer filter = new StringBuffer("(&");

        for (int i = 0; i < size; i++) {
	    keypattern[i] = escapeFilterValue(keys[i].replaceAll("%", "*"), true);

	    filter.append ("(" + result1[i] + "=" + keypattern[i] + ")");
        }
	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    SearchControls sCon2 = new SearchControls();

	    String Ou = getTabl2Ou (Table);
	    NamingEnumeration sEnum = lcontext.search("ou=" + Ou + "," + m_sLdapRoot, filter.toString(), sCon2);

	    ArrayList nary = new ArrayList();

	    // Default one-level scope; each hit yields a row holding the first value of each requested
	    // attribute, with NULL turned into null.
	    while (true == sEnum.hasMore()) {
		SearchResult result2 = (SearchResult) sEnum.next();
		String name = result2.getName();
		Attributes attributesa = result2.getAttributes();
		ArrayList nary2 = new ArrayList();
		NamingEnumeration atEnum2 = attributesa.getAll();
	        while (true == atEnum2.hasMore()) {
		    Attribute attrib = (Attribute) atEnum2.next();
                    String id = attrib.getID();
		    String value = null;
		    // Values enter the row in the order the entry's attributes are enumerated, which is
		    // not necessarily the order of fields.
		    for (int i=0; i < size; i++) {
			if (0 == id.compareTo(result1[i])) {
			    value = (String) attrib.getAll().next();
			    if ((null == value) || (0 == value.compareTo("NULL")))
				value = null;
			    nary2.add(value);
			    break;
			}
		    }
	        }
		nary.add(nary2);
	    }
	
	    // A limit of 0 keeps all rows; otherwise only the first limit hits become rows. No hit
	    // gives null.
	    int size2 = nary.size();
	    if (0 != limit)
		if (limit < size2)
		    size2 = limit;
	    result  = new String[size2][size];
	    for (int jj = 0; jj < size2; jj++)
		    for (int ii = 0; ii < size; ii++) {
			ArrayList temp = (ArrayList) nary.get(jj);
			result[jj][ii] = (String) temp.get(ii);
			}

	    if (0 == size2)
		result = null;

	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "findObjectsSpecial", ne);
                SecurityLog.trc.text(7L, this, "findObjectsSpecial", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "findObjectsSpecial");
        return result;
    }
/**
 * determines whether a relationship exists between parent and child objects of the specified type,
 * ie whether typetwo sits directly below typeone.
 */
    boolean relationshipExists(String typeone, String typetwo, String type) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "relationshipExists " + typeone + "," + typetwo + "," + type);

        boolean result = false;
	String ou = null;

	// type selects the container: roles, groups or resourcedomains.
	if (0 == type.compareTo("roles")) ou = new String ("Roles");
	else if (0 == type.compareTo("groups")) ou = new String ("Groups");
	else if (0 == type.compareTo("resourcedomains")) ou = new String ("ResourceDomains");

	SearchControls sCon = new SearchControls();
	sCon.setSearchScope(sCon.SUBTREE_SCOPE);
	StringBuffer filter = new StringBuffer("(&");
	String dn = null;
	    // The expected relative name of typetwo directly below typeone. typetwo is searched
	    // anywhere in the subtree, and each name found is compared with this prefix.
	    dn = new String("cn=" + typetwo + ",cn=" + typeone + ",");
	    filter.append ("(cn=" + escapeFilterValue(typetwo, false) + ")");
	filter.append(")");
	
        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = null;
	    if (false != (sEnum = lcontext.search("ou=" + ou + "," + m_sLdapRoot, filter.toString(), sCon)).hasMore()) {
		String name;
		while (sEnum.hasMore()) {
		    SearchResult result2 = (SearchResult) sEnum.next();
		    name = result2.getName();
		    // The appended comma makes the prefix test stop at a name boundary. For parent staff,
		    // the name cn=admin,cn=staff2 becomes cn=admin,cn=staff2, which does not start with
		    // cn=admin,cn=staff, so it does not match. Because names are relative to the
		    // container, cn=admin,cn=staff,cn=all does match, so staff need not be a top-level
		    // entry.
		    String prefilterName = new String(name+",");
		    if (prefilterName.startsWith(dn)) {
			result = true;
			break;
		    }
		}
	    } else
		result = false;
	} catch (NameNotFoundException nnfe) {
	    result = false;
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "relationshipExists", ne);
                SecurityLog.trc.text(7L, this, "relationshipExists", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "relationshipExists=" + result);
	
        return result;
    }
    /**
     * Dispatches on type to the resource-domain check or the user group/role check; any other type
     * returns false. Failures are rethrown with all four arguments as detail.
     */
    boolean membershipExists(String owner, String member, String member2, String type) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "membershipExists " + owner + "," + member + "," + member2 + "," + type);

        boolean result = false;

	try {
	if (0 == type.compareTo("resources_domains")) result = membershipExistsRes (owner, member, member2, type);
	else if (0 == type.compareTo("users_groups")) result = membershipExistsGaR (owner, member, type);
	else if (0 == type.compareTo("users_roles")) result = membershipExistsGaR (owner, member, type);
	} catch (SecurityRepositoryException e){
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, this, "membershipExists", e);

	    throw new SecurityRepositoryException (e.toString(),
		"owner=" + owner + " member=" + member + " member2=" + member2 + " type=" + type);
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "membershipExists=" + result);
	
	return result;
    }
// Returns true if a resource with the given sunMSFresourceTypeId and cn belongs to the domain
// (to any domain when owner is null), or if the domain has any resource when typeId and cn are null.
    boolean membershipExistsRes(String owner, String typeId, String cn, String type) throws SecurityRepositoryException {
        boolean result = false;
	String ou = null;

	if (0 == type.compareTo("resources_domains")) ou = new String ("Resources");

	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");
	// Three filters: with no owner the resource may be in any domain; with no typeId and cn any
	// resource of the domain matches; otherwise the given resource must be in the given domain.
	if (null == owner)
	    filter.append ("(sunMSFresourceTypeId=" + escapeFilterValue(typeId, false) + ")"+ "(cn="+ escapeFilterValue(cn, false) + ")"+ "(sunMSFresourceDomain=*)");
	else
	    if ((null == cn) && (null == typeId))
	        filter.append ("(sunMSFresourceTypeId=*)(cn=*)(sunMSFresourceDomain="+ escapeFilterValue(owner, false) +")");
	    else
	        filter.append ("(sunMSFresourceTypeId=" + escapeFilterValue(typeId, false) + ")"+ "(cn="+ escapeFilterValue(cn, false) + ")(sunMSFresourceDomain="+ escapeFilterValue(owner, false) +")");

	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = null;
            sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);

	    if (true == sEnum.hasMore()) {
		result = false;
		while (sEnum.hasMore()) {
		    SearchResult result2 = (SearchResult) sEnum.next();
		    String name2 = (String) result2.getAttributes().get("cn").get();
		    // With no owner, or with a named resource, the entry's cn must equal cn exactly; when
		    // both typeId and cn are null, any hit is enough.
		    if ((null == owner) && (0 == cn.compareTo(name2)))
			return true;
		    else
		    if ((null == cn) && (null == typeId))
			return true;
		    else if (0 == cn.compareTo(name2)) {
			result = true;
			break;
		    }
		}

	    }
	} catch (NameNotFoundException nnfe) {
	    result = false;
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "membershipExistsRes", ne);
                SecurityLog.trc.text(7L, this, "membershipExistsRes", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

	return result;
    }

    /**
     * Checks a user's group (users_groups) or role (users_roles) membership in that user's
     * multi-valued attribute. A null gname asks whether the user has any such membership, and a
     * null uid asks whether any user holds gname.
     */
    boolean membershipExistsGaR(String gname, String uid, String type) throws SecurityRepositoryException {
        boolean result = false;
	String ou = "People";
	String attribName = null;

	if (0 == type.compareTo("users_groups")) attribName = new String("sunMSFgroupId");
	if (0 == type.compareTo("users_roles")) attribName = new String("sunMSFroleId");

	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");
	if (null == uid)
	    filter.append ("(uid=*)" + "(" + attribName + "=" + escapeFilterValue(gname, false) + ")");
	else 
	    if (null == gname)
	        filter.append ("(uid=" + escapeFilterValue(uid, false) +")");
	    else
	    filter.append ("(uid=" + escapeFilterValue(uid, false) +")"+ "(" + attribName + "=" + escapeFilterValue(gname, false) + ")");

	filter.append(")");

        DirContext lcontext = getDirContext();
	boolean gNameFound = false;
        try {
	    NamingEnumeration sEnum = null;
            sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);

	    if (false != sEnum.hasMore()) {
		while (sEnum.hasMore()) {
		    SearchResult result2 = (SearchResult) sEnum.next();
		    // Whichever arguments are null, the search may match only one user entry; a second one
		    // raises Too many.
		    if (false != sEnum.hasMore())
			throw new SecurityRepositoryException("Too many", "Too many");
		    Attributes attribs = result2.getAttributes();
                    NamingEnumeration atEnum = attribs.getAll();
                    while (true == atEnum.hasMore()) {
                        Attribute attrib = (Attribute) atEnum.next();
                        String id = attrib.getID();
			if (0 == id.compareTo(attribName)) {
			    NamingEnumeration atEnum2 = attrib.getAll();
			    while (atEnum2.hasMore()) {
				String name = (String) atEnum2.next();
				// Values are compared exactly, case included.
				if ((gname != null) && (0 == name.compareTo(gname))) {
				    gNameFound = true;
				    result = true;
				    break;
				} else
				if (null == gname) { //gname == null, we just want the members
				    gNameFound = true;
				    result = true;
				}
			    }

			    break;
			}

		    if (true == gNameFound)
			break;
		    }
		}
	    } else
		result = false;
	} catch (NameNotFoundException nnfe) {
	    result = false;
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "membershipExistsGaR", ne);
                SecurityLog.trc.text(7L, this, "membershipExistsGaR", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        return result;
    }
/**
 * creates a relationship between two objects of the specified type.
 */
    void createRelationship(String typeone, String typetwo, String type) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "createRelationship");

	String ou = null;

	if (0 == type.compareTo("roles")) ou = new String ("Roles");
	else if (0 == type.compareTo("groups")) ou = new String ("Groups");
	else if (0 == type.compareTo("resourcedomains")) ou = new String ("ResourceDomains");

	SearchControls sCon = new SearchControls();
	sCon.setSearchScope (sCon.SUBTREE_SCOPE);
	// The child typetwo is looked up anywhere below the container.
	StringBuffer filter = new StringBuffer("(&(cn=" + escapeFilterValue(typetwo, false) + "))");


        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
	    if (false != sEnum.hasMore()) {
// The child entry is removed and re-created below the parent with the same attributes.
		SearchResult child = (SearchResult) sEnum.next();
		String name = child.getName();
		Attributes attribs = child.getAttributes();
		// Only a leaf can move, because the whole entry is deleted and created again; a child that
		// has its own children is refused.
		String filter2 = "numSubordinates";
		String attriblist[] = new String[1];
		attriblist[0] = filter2;
		Attributes attributes = lcontext.getAttributes (name + ",ou="+ou+","+m_sLdapRoot, attriblist);
		Attribute atbName = attributes.get("numSubordinates");
// only a leaf node can be moved
		if (null != atbName)
        	    if (0 != Integer.parseInt ((String) atbName.get()))
			throw new SecurityRepositoryException("Child(" + typetwo +")" + " not a leaf node", "Child(" + typetwo +")" + " not a leaf node");
// insert our new guy.
		filter = new StringBuffer("(&(cn=" + escapeFilterValue(typeone, false) + "))");
		// If the parent typeone is not found, nothing changes and the child stays where it was.
		sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
		StringBuffer sB = new StringBuffer("");
		if (false != sEnum.hasMore()) {
                    // The old child entry is deleted first and then created again as
                    // cn=<child>,<parent's relative name>, with the attributes from the search
                    // result. Example: admin moved under staff becomes
                    // cn=admin,cn=staff,ou=Roles,<root>.
                    lcontext.destroySubcontext(name + ",ou="+ou+","+m_sLdapRoot);
		    name = ((SearchResult) sEnum.next()).getName();
		    sB.append ("cn=" + Rdn.escapeValue(typetwo) + ",");
		    sB.append (name);
		    sB.append (",ou="+ou+","+m_sLdapRoot);
        	    lcontext.createSubcontext (sB.toString(), attribs);
		}
	    }
        } catch (NamingException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "createRelationship", e);
                SecurityLog.trc.text(7L, this, "createRelationship", "searchstring:" + filter.toString());
            }
            throw new SecurityRepositoryException(e.toString(), filter.toString());
        }
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L, this, "createRelationship:Parent/" + typeone + " Child/" + typetwo +" Type/" + type);
    }

    /**
     * Dispatches on type like membershipExists; an unknown type does nothing. Failures are
     * rethrown with all four arguments as detail.
     */
    void createMembership (String owner, String member, String member2, String type) throws SecurityRepositoryException {

        try {
	if (0 == type.compareTo("resources_domains")) createMembershipRes (owner, member, member2, type);
	else if (0 == type.compareTo("users_groups")) createMembershipGaR (owner, member, type);
	else if (0 == type.compareTo("users_roles")) createMembershipGaR (owner, member, type);
	} catch (SecurityRepositoryException e){
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, this, "createMembership", e);

	    throw new SecurityRepositoryException (e.toString(),
		"owner=" + owner + " member=" + member + " member2=" + member2 + " type=" + type);
	}
    }
// Sets the domain of the resource with the given sunMSFresourceTypeId and cn.
    void createMembershipRes(String domain, String typeId, String cn, String type) throws SecurityRepositoryException {
	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "createMembershipRes");

	String ou = "Resources";

	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");
	// Default one-level search for resources by type id and name.
	filter.append ("(sunMSFresourceTypeId=" + escapeFilterValue(typeId, false) + ")"+ "(cn="+ escapeFilterValue(cn, false) + ")");

	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = null;
            sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);

	    String name;
	    if (true == sEnum.hasMore()) {
		SearchResult result2 = null;
		boolean result = false;
		while (sEnum.hasMore()) {
		    result2 = (SearchResult) sEnum.next();
		    String name2 = (String) result2.getAttributes().get("cn").get();
		    // Exact cn comparison: hits that differ only in case are passed over.
		    if (0 == cn.compareTo(name2))
		    {
			result = true;
			break;
		    }
		}

		// No search hit at all returns without any change, while hits without an exact cn match
		// throw.
		if (false == result)
		    throw new SecurityRepositoryException("Resource not found", "Resource not found");

		name = result2.getName();
		ModificationItem[] mods = new ModificationItem[1];
		// REPLACE leaves the resource in this one domain only, dropping any domain it had before.
		mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute ("sunMSFresourceDomain" , domain));
		lcontext.modifyAttributes (name+",ou="+ou+","+m_sLdapRoot, mods);
	    }
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "createMembershipRes", ne);
                SecurityLog.trc.text(7L, this, "createMembershipRes", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L, this, "createMembershipRes");
    }
    /**
     * Adds gname as a group (users_groups) or role (users_roles) of the single user uid; an
     * unknown user leaves the directory unchanged.
     */
    void createMembershipGaR(String gname, String uid, String type) throws SecurityRepositoryException {
	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "createMembershipGaR");

	String ou = "People";

	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");
	filter.append ("(uid=" + escapeFilterValue(uid, false) + ")");

	filter.append(")");
	BasicAttribute mod0 = null;

        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = null;
            sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
	    String name;
	    if (true == sEnum.hasMore()) {
		SearchResult result2 = (SearchResult) sEnum.next();
		if (false != sEnum.hasMore())
		    throw new SecurityRepositoryException("Too many", "Too many");
		name = result2.getName();
		ModificationItem[] mods = new ModificationItem[1];
		if (0 == type.compareTo("users_groups"))
		    mod0 = new BasicAttribute ("sunMSFgroupId" , gname);
		else if (0 == type.compareTo("users_roles"))
		    mod0 = new BasicAttribute ("sunMSFroleId" , gname);
		// ADD keeps existing memberships. Adding one the user already has raises
		// AttributeInUseException, which is traced below and otherwise ignored, so repeating the
		// call has no further effect.
		mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE, mod0);
		lcontext.modifyAttributes (name+",ou="+ou+","+m_sLdapRoot, mods);
	    }
	} catch (AttributeInUseException nobc) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(7L, this, "createMembershipGaR", "Set again when already set:[" + mod0.toString() + "]");
        } catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "createMembershipGaR", ne);
                SecurityLog.trc.text(7L, this, "createMembershipGaR", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L, this, "createMembershipGaR");
    }
/**
 * deletes a relationship between two objects of the specified type.
 */
    void deleteRelationship(String typeone, String typetwo, String type) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "deleteRelationship");

	// Without both parent and child there is nothing to detach.
	if ((null == typeone) || (null == typetwo))
	    return;

	String ou = null;

	if (0 == type.compareTo("roles")) ou = new String ("Roles");
	else if (0 == type.compareTo("groups")) ou = new String ("Groups");
	else if (0 == type.compareTo("resourcedomains")) ou = new String ("ResourceDomains");

	SearchControls sCon = new SearchControls();
	sCon.setSearchScope (sCon.SUBTREE_SCOPE);
	StringBuffer filter = new StringBuffer("(&");
	filter.append ("(cn="+escapeFilterValue(typetwo, false)+")");

	filter.append(")");
	// Relative name of the child directly below the parent, compared with a trailing comma, as in
	// relationshipExists.
	String typetwoDN = new String("cn=" + Rdn.escapeValue(typetwo) + ",cn=" + Rdn.escapeValue(typeone) + ",");
        DirContext lcontext = getDirContext();
        // A missing container or entry raises NameNotFoundException, which the empty handler below
        // ignores.
        try {
	    NamingEnumeration sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
	    String name = null;
	    if (false != sEnum.hasMore()) {
		while (sEnum.hasMore()) {
		SearchResult result2 = (SearchResult) sEnum.next();
		name = result2.getName();
		String prefilterName = new String(name+",");
		if (prefilterName.startsWith(typetwoDN)) {
// re-create the child at the top of the container, detached from its parent
		Attributes attributes = result2.getAttributes();

                // The child is deleted and re-created as cn=<child> directly below the container,
                // which makes it a top-level entry. LDAP refuses to delete an entry that still has
                // children, so only leaf children can be detached.
                lcontext.destroySubcontext(name + ",ou="+ou+","+m_sLdapRoot);

		// cn is set to typetwo, replacing any cn value the search returned.
		attributes.put(new BasicAttribute("cn", typetwo));
		filter = new StringBuffer("");
		filter.append ("cn=" + Rdn.escapeValue(typetwo));
		filter.append (",ou="+ou+","+m_sLdapRoot);
		lcontext.createSubcontext (filter.toString(), attributes);
		}
		}
	    }
	} catch (NameNotFoundException nnfe) {
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "deleteRelationship", ne);
                SecurityLog.trc.text(7L, this, "deleteRelationship", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L, this, "deleteRelationship");
    }

    /**
     * Dispatches like membershipExists and createMembership, rethrowing failures with all four
     * arguments as detail.
     */
    void deleteMembership(String owner, String member, String member2, String type) throws SecurityRepositoryException {
        try {
	if (0 == type.compareTo("resources_domains")) deleteMembershipRes (owner, member, member2, type);
	else if (0 == type.compareTo("users_groups")) deleteMembershipGaR (owner, member, type);
	else if (0 == type.compareTo("users_roles")) deleteMembershipGaR (owner, member, type);
	} catch (SecurityRepositoryException e){
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, this, "deleteMembership", e);

	    throw new SecurityRepositoryException (e.toString(),
		"owner=" + owner + " member=" + member + " member2=" + member2 + " type=" + type);
	}
    }
// Removes the domain from a resource. With no domain the resource loses all domains;
// with no typeId and cn every resource of the domain loses it.
    void deleteMembershipRes(String domain, String typeId, String cn, String type) throws SecurityRepositoryException {
	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "deleteMembershipRes");

	String ou = "Resources";

	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");
	// Same three filters as membershipExistsRes: with no domain the resource may be in any domain,
	// and with no typeId and cn every resource of the domain is selected.
	if (null == domain)
	    filter.append ("(sunMSFresourceTypeId=" + escapeFilterValue(typeId, false) + ")"+ "(cn="+ escapeFilterValue(cn, false) + ")"+ "(sunMSFresourceDomain=*)");
	else
	    if ((null == cn) && (null == typeId))
	    filter.append ("(sunMSFresourceTypeId=*)(cn=*)(sunMSFresourceDomain="+ escapeFilterValue(domain, false) +")");
	else
	filter.append ("(sunMSFresourceTypeId=" + escapeFilterValue(typeId, false) + ")"+ "(cn="+ escapeFilterValue(cn, false) + ")(sunMSFresourceDomain="+ escapeFilterValue(domain, false) +")");

	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = null;
            sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);

	    // With no domain, each hit whose cn matches exactly loses its whole sunMSFresourceDomain
	    // attribute.
	    if (null == domain) {
		while (sEnum.hasMore()) {
		    SearchResult result2 = (SearchResult) sEnum.next();
		    String name = result2.getName();
		    String name2 = (String) result2.getAttributes().get("cn").get();
		    if (0 == cn.compareTo(name2)) {
			ModificationItem[] mods = new ModificationItem[1];
			mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute ("sunMSFresourceDomain"));
	                lcontext.modifyAttributes (name+",ou="+ou+","+m_sLdapRoot, mods);
		    }
		}
	    } else {
	    // A named resource loses just this domain value; the loop stops at the first exact cn
	    // match.
	    if ((null != cn) || (null != typeId)) {
	    String name = null;
	    while (sEnum.hasMore()) {
		SearchResult result2 = (SearchResult) sEnum.next();
		name = result2.getName();
		String name2 = (String) result2.getAttributes().get("cn").get();
		if (0 == cn.compareTo(name2))
		    break;
	    }
	    ModificationItem[] mods = new ModificationItem[1];
	    mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute ("sunMSFresourceDomain" , domain));
	                lcontext.modifyAttributes (name+",ou="+ou+","+m_sLdapRoot, mods);
	    } else {
	    // With no resource given, every resource of the domain has that domain value removed.
	    String name = null;
	    while (sEnum.hasMore()) {
		SearchResult result2 = (SearchResult) sEnum.next();
		name = result2.getName();
	    
	    ModificationItem[] mods = new ModificationItem[1];
	    mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute ("sunMSFresourceDomain" , domain));
	                lcontext.modifyAttributes (name+",ou="+ou+","+m_sLdapRoot, mods);
	    }
	    }
	    }
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "deleteMembershipRes", ne);
                SecurityLog.trc.text(7L, this, "deleteMembershipRes", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L, this, "deleteMembershipRes");
    }

    /**
     * Removes group or role memberships from People entries; any type other than users_groups is
     * treated as roles.
     */
    void deleteMembershipGaR(String gname, String uid, String type) throws SecurityRepositoryException {
	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "deleteMembershipGaR");

	String ou = "People";
	String attribName = null;

	if (0 == type.compareTo("users_groups")) attribName = new String("sunMSFgroupId");
	else  attribName = new String("sunMSFroleId");

	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");
	// A null uid selects every user holding gname; a null gname selects just the user's entry.
	if (null == uid)
	    filter.append ("(uid=*)" + "(" + attribName + "=" + escapeFilterValue(gname, false) + ")");
	else 
	    if (null == gname)
	        filter.append ("(uid=" + escapeFilterValue(uid, false) +")");
	    else
	    filter.append ("(uid=" + escapeFilterValue(uid, false) +")"+ "(" + attribName + "=" + escapeFilterValue(gname, false) + ")");

	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = null;
            sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
	    while (sEnum.hasMore()) {
		SearchResult result2 = (SearchResult) sEnum.next();
		String name = result2.getName();
		Attributes attribs = result2.getAttributes();

		Attribute atb = attribs.get(attribName);
		// Users without the attribute are skipped.
		if (null == atb) continue;

		// With no gname, all of the user's memberships of this kind are removed at once.
		if (null == gname) {
		    ModificationItem[] mods = new ModificationItem[1];
		    mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute (attribName));
		    lcontext.modifyAttributes (name+",ou="+ou+","+m_sLdapRoot, mods);
		    break;
		} else {
		    ModificationItem[] mods = new ModificationItem[1];
	            mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute (attribName , gname));
	            lcontext.modifyAttributes (name+",ou="+ou+","+m_sLdapRoot, mods);
		}

		// With a uid only that user is changed; with a null uid the loop goes on, so every holder
		// of gname loses it.
		if (null != uid)
		    break;
	    }
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "deleteMembershipGaR", ne);
                SecurityLog.trc.text(7L, this, "deleteMembershipGaR", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L, this, "deleteMembershipGaR");
    }

/**
 * returns the name of the parent of the given object, or null if it has none.
 */
    String getParentName(String typetwo, String type) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "getParentName", typetwo, type);

	String result = null;
	String ou = null;

	if (0 == type.compareTo("roles")) ou = new String("Roles");
	else if (0 == type.compareTo("groups")) ou = new String("Groups");
	else if (0 == type.compareTo("resourcedomains")) ou = new String ("ResourceDomains");

	String[] attriblist = new String[1];
	String filter2 = null;
	Attributes attributes = null;
	SearchControls sCon = new SearchControls();
	sCon.setSearchScope (sCon.SUBTREE_SCOPE);
	StringBuffer filter = new StringBuffer("(&");
	filter.append ("(cn="+escapeFilterValue(typetwo, false)+")");

	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    // entryid and parentid are operational attributes of the directory. A top-level entry's
	    // parentid equals the container's entryid, and that equality is what marks an entry as
	    // having no parent.
	    attriblist[0] = new String ("entryid");
	    filter2 = "entryid";
	    attributes = lcontext.getAttributes ("ou="+ou+","+m_sLdapRoot, attriblist);
	    String EntryID = (String) attributes.get(filter2).get();
// first look for specific entryId
	    NamingEnumeration sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
	    if (false != sEnum.hasMore()) {
		String name = ((SearchResult) sEnum.next()).getName();
	        attriblist[0] = new String ("parentid");
	        filter2 = "parentid";
	        attributes = lcontext.getAttributes (name + ",ou="+ou+","+m_sLdapRoot, attriblist);
// a parent that is the container itself means no parent
		if (0 == EntryID.compareTo((String) attributes.get(filter2).get())) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L, this, "getParentName", typetwo + "(has no parent)", type);
		    return result;
		}

		String parentId = (String) attributes.get(filter2).get();
		// Subtree search for the entry whose entryid equals that parentid.
		filter = new StringBuffer("(&(entryid="+parentId+"))");
// Next we look for the entry whose entryid is the parentID
		sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
		if (false != sEnum.hasMore()) {
		    name = ((SearchResult) sEnum.next()).getName();
		    // The parent's relative name gives its cn once the leading cn= and any further
		    // ancestors are dropped: cn=staff,cn=all yields staff, and cn=staff also yields staff.
		    int indexOfName = name.indexOf(",cn=");
		    if (indexOfName == -1)
			result = name.substring(3);
		    else
			result = name.substring(3,indexOfName);
		}
	    }
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "getParentName", ne);
                SecurityLog.trc.text(7L, this, "getParentName", "searchstring:" + filter.toString());
            }
            throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L, this, "getParentName", typetwo + "(" + (String) result + ")", type);

        return result;
    }

    /**
     * Returns the cn values of the entries directly below typetwo, or null when it has none or is
     * not found.
     */
    String[] getChildrenNames(String typetwo, String type) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "getChildrenNames", typetwo, type);
	String[] results = null;

	String filter2 = null;
	String ou = null;

	if (0 == type.compareTo("roles")) ou = new String("Roles");
	else if (0 == type.compareTo("groups")) ou = new String("Groups");
	else if (0 == type.compareTo("resourcedomains")) ou = new String ("ResourceDomains");

	String[] attriblist = new String[1];
	Attributes attributes = null;
	SearchControls sCon = new SearchControls();
	sCon.setSearchScope (sCon.SUBTREE_SCOPE);
	StringBuffer filter = new StringBuffer("(&");
	filter.append ("(cn="+escapeFilterValue(typetwo, false)+")");

	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
	    if (false != sEnum.hasMore()) {
		String name = ((SearchResult) sEnum.next()).getName();
	        attriblist[0] = new String ("numSubordinates");
	        filter2 = "numSubordinates";
	        attributes = lcontext.getAttributes (name + ",ou="+ou+","+m_sLdapRoot, attriblist);
		Attribute atbName = attributes.get(filter2);
		// A missing or zero numSubordinates means no children, so null is returned without a
		// second search.
		if (atbName == null)
			return results;
		else if (Integer.parseInt ((String) atbName.get()) == 0) {
		    return results;
		}

	        attriblist[0] = new String ("entryid");
	        filter2 = "entryid";
	        attributes = lcontext.getAttributes (name + ",ou="+ou+","+m_sLdapRoot, attriblist);
		String EntryID = (String) attributes.get(filter2).get();
		// Matching parentid against typetwo's entryid keeps grandchildren out of the subtree
		// search below.
		filter = new StringBuffer("(&(parentid="+EntryID+"))");
		ArrayList nary = new ArrayList();
		sEnum = lcontext.search(name + ",ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
		while (true == sEnum.hasMore()) {
		    String name2 = ((SearchResult) sEnum.next()).getName();
		    // Names are relative to typetwo's entry, for example cn=admin, so dropping the first
		    // three characters leaves admin.
		    nary.add(name2.substring(3));
		}
    		results = new String[nary.size()];
    		for (int i = 0; i < nary.size(); i++)
		    results[i] = (String) nary.get(i);
        }
        } catch (NamingException npge) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "getChildrenNames", npge);
                SecurityLog.trc.text(7L, this, "getChildrenNames", "searchstring:" + filter.toString());
            }
            throw new SecurityRepositoryException(npge.toString(), filter.toString());
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getChildrenNames", typetwo, type);

        return (String[]) results;
    }

    /**
     * Returns one row per member of gname, [sunMSFresourceTypeId, cn] for resources in a domain
     * and [uid] for users in a group or role, or null when there are none.
     */
    String[][] getMemberNames(String gname, String type) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "getMemberNames", gname, type);

        String ou = null;
	String attribNames[] = null;

	if (0 == type.compareTo("resources_domains")) {
	    ou = new String ("Resources");
	    attribNames = new String[2];
	    attribNames[0] = "sunMSFresourceTypeId";
	    attribNames[1] = "cn";
	} else if (0 == type.compareTo("users_groups")) {
	    ou = new String ("People");
	    attribNames = new String[1];
	    attribNames[0] = "uid";
	} else if (0 == type.compareTo("users_roles")) {
	    ou = new String ("People");
	    attribNames = new String[1];
	    attribNames[0] = "uid";
	}

	int pool_small = attribNames.length;

	String[][] result = null;

	SearchControls sCon = new SearchControls();
	StringBuffer filter = new StringBuffer("(&");
	// LDAP attribute names are case-insensitive, so sunMSFGroupId here matches the sunMSFgroupId
	// attribute written by createMembershipGaR.
	if (0 == type.compareTo("resources_domains"))
	    filter.append ("(sunMSFresourceDomain=" + escapeFilterValue(gname, false) + ")");
	else if (0 == type.compareTo("users_groups"))
	    filter.append ("(sunMSFGroupId=" + escapeFilterValue(gname, false) + ")");
	else if (0 == type.compareTo("users_roles"))
	    filter.append ("(sunMSFroleId=" + escapeFilterValue(gname, false) + ")");

	filter.append(")");

        DirContext lcontext = getDirContext();
        try {
	    NamingEnumeration sEnum = lcontext.search("ou="+ou+","+m_sLdapRoot, filter.toString(), sCon);
	    ArrayList nary = new ArrayList();
	    while (sEnum.hasMore()) {
		SearchResult result1 = (SearchResult) sEnum.next();
		String name = result1.getName();
		Attributes attributesa = result1.getAttributes();
		// temp is indexed by position in attribNames, so each row keeps the order of attribNames
		// whatever order the attributes arrive in; an absent attribute stays null.
		String[] temp = new String[pool_small];
		NamingEnumeration atEnum2 = attributesa.getAll();
	        while (true == atEnum2.hasMore()) {
		    Attribute attrib = (Attribute) atEnum2.next();
                    String id = attrib.getID();
		    String value = null;
		    for (int i=0; i < attribNames.length; i++) {
			if (0 == id.compareTo(attribNames[i])) {
			    value = (String) attrib.getAll().next();
			    if ((null == value) || (0 == value.compareTo("NULL")))
				value = null;
			    temp[i] = value;
			    break;
			}
		    }
	        }
		nary.add(temp);
	    }
			
	result = new String[nary.size()][pool_small];
	for (int jj = 0; jj < nary.size(); jj++) {
	    String[] temp = (String[]) nary.get(jj);
	    for (int ii = 0; ii < pool_small; ii++)
		result[jj][ii] = temp[ii];
	    }
	if (0 == nary.size())
	    result = null;
	} catch (NamingException ne) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "getMemberNames", ne);
                SecurityLog.trc.text(7L, this, "getMemberNames", "searchstring:" + filter.toString());
            }
 		throw new SecurityRepositoryException(ne.toString(), filter.toString());
	}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getMemberNames", gname, type);
        return result;
    }

// Escapes a value for use in a search filter (RFC 4515). A value of "*" alone stays a
// presence match; with wildcards set, '*' is kept as the wildcard throughout.
    private static String escapeFilterValue(String value, boolean wildcards) {
        // A null value stays null.
        if (null == value)
            return null;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '\\': sb.append("\\5c"); break;
            case '(': sb.append("\\28"); break;
            case ')': sb.append("\\29"); break;
            case '\0': sb.append("\\00"); break;
            // With wildcards off, a value that is a single * stays a presence test and any other *
            // is escaped, so (a*) becomes \28a\2a\29. With wildcards on, adm* stays adm*.
            case '*': sb.append((wildcards || 1 == value.length()) ? "*" : "\\2a"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the braced storage-scheme prefix found by initialize, such as {crypt}, or an empty
     * string for CLEAR; it is null until some instance has run initialize.
     */
    String getDefaultEncryptionAlgorithm(){
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "getDefaultEncryptionAlgorithm");
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getDefaultEncryptionAlgorithm", m_encryptionAlgorithm);

	return m_encryptionAlgorithm;
    }
}
