/*
 * Command-line tool that builds a fresh directory repository for one suffix, given on the command
 * line, on an LDAP server. main reads the server URL, root, admin uid and user uid from
 * SecurityConfiguration, prompts for the directory manager's name and password, and calls
 * initializeSecurityRepository. That method binds as the manager and, after a yes/no confirmation,
 * deletes the suffix's backend entries leaf-first. It then recreates the backend, its mapping-tree
 * entry, a domain root object, ou=People and two users whose passwords are read from the console,
 * and adds ACIs on the root and on cn=Password Policy,cn=config. State passes through static
 * fields set by main; m_secPassKey must be set before getPasswordFromCmdLine runs, and most
 * failures end the process via System.exit.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;
import com.sun.emp.security.utilities.SecurityPasswordKey;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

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

/**
 * All members are static; the tool keeps one shared connection and configuration for the whole run
 * and is never instantiated by the code shown.
 */
public final class CreateLdapRepository {
    /**
     * Bound connection opened in initializeSecurityRepository; every later search, create, delete
     * and modify goes through it.
     */
    private static DirContext m_SUPERcontext = null;
    private static String m_sLdapRoot = null;
    private static String m_url = null;
    private static String m_root = null;
    /**
     * Backend name taken from the single command-line argument; it becomes the cn of the entry
     * under cn=ldbm database,cn=plugins,cn=config.
     */
    private static String m_suffix = null;
    /**
     * Read from the adapterSchema property and handed to initializeSecurityRepository as the uid
     * placed in the first ACI on the root object.
     */
    private static String m_schema = null;
    /**
     * uid of the repository administrator entry created under ou=People; also matched as
     * "uid=<value>," when pruning old Password Policy ACIs.
     */
    private static String m_admin = null;
    private static String m_user = null;
    /**
     * Needed only for its checkPasswordForBogusChars call in getPasswordFromCmdLine; it is fetched
     * just before the first password prompt.
     */
    private static SecurityPasswordKey m_secPassKey = null;

    /**
     * Returns 'y' only for a trimmed line equal to "y" or "Y"; anything else, end of input
     * (readLine gives null) or an exception yields 'n', so the safe default is to stop.
     */
    private static char get_yes_no_answer() {
        char method_result = 'n';
        String choice = null;
        try {

            InputStreamReader inp = new InputStreamReader(System.in);
            BufferedReader inbr = new BufferedReader(inp);
            choice = inbr.readLine();
            if (null != choice) {
                choice = choice.trim(); // take away spaces
                if ((0 == choice.compareTo("y")) || 
                    (0 == choice.compareTo("Y"))) {
                    method_result = 'y';
                }
            }
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(7L, "CreateLdapRepository",
                         "get_yes_no_answer", e.toString());
        }
        return method_result;
    }

    /**
     * Runs the whole rebuild in a fixed order: bind, clear old backend entries, create backend,
     * mapping tree, root object, ou=People, root ACI, admin and user entries, then their ACIs.
     * Each step relies on entries made by the earlier ones, and most failures call System.exit
     * rather than return.
     */
    private static void initializeSecurityRepository(String adminName, 
                                                     String adminPassword,
                                                     String ldapRootSuffix, 
                                                     String ldapSuffix,
                                                     String ldapAdminUid) throws RBACSecurityException {
        final String methodName = "initializeSecurityRepository";

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, "CreateLdapRepository", methodName);

        Hashtable env = new Hashtable(11);
        // set the provider url
        env.put(Context.PROVIDER_URL, m_url);
        // specify the user to be authenticated
        env.put(Context.SECURITY_PRINCIPAL, new StringBuffer("cn=").append(adminName).toString());
        // specify the credentials to be used in the authentication process
        env.put(Context.SECURITY_CREDENTIALS, adminPassword);
        // set the authentication method to be used
        env.put(Context.SECURITY_AUTHENTICATION, "simple");

        try {
            // Create the initial directory context and 
            // Connect with LDAP server
            m_SUPERcontext = new InitialDirContext(env);

        } catch (AuthenticationException ae) {
            System.out.println("Directory manager name or password wrong.");
            System.exit(-1);
        } catch (NamingException ne) {
            System.out.println(new StringBuffer("Problems connecting with the directory[").append(ne.toString()).append("]").toString());
            System.exit(-1);
        }

        /* ------------------------------------------------- */
        /* look for this repository, it should not yet exist */
        boolean firstTime = true;
        // Keeps the deletion loop going while the last pass saw at least one entry that still had
        // subordinates.
        boolean mayHaveLdif = true;
        SearchControls controls = new SearchControls();
        // Subtree scope makes each search return the backend entry itself (empty relative name)
        // plus every entry beneath it.
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        /* ------------------------------- */
        StringBuffer filter = new StringBuffer("");
        filter.append("(cn=*)");

        // Only numSubordinates is requested per entry, to decide whether it is a leaf that can be
        // deleted on this pass.
        String[] attrIDs = { "numSubordinates" };
        // remove leaf nodes
        try {
            // Deletion works inward from the leaves. Each pass deletes every entry with no
            // subordinates, and any entry that still has children allows another pass. The loop
            // ends when a pass finds no parents or deletes nothing, or when the search or any
            // other step throws.
            while (mayHaveLdif) {
                NamingEnumeration srchEnum = null;
                // If the backend entry does not exist this search throws, the catch below is
                // reached, and no confirmation prompt is shown; creation then proceeds directly.
                srchEnum = m_SUPERcontext.search(new StringBuffer("cn=").append(ldapSuffix).append(",cn=ldbm database,cn=plugins,cn=config").toString(), filter.toString(), controls);
                // The prompt is shown once, after the first search succeeds, meaning a backend
                // with this name exists; answering anything but y/Y exits with status 0 before any
                // deletion.
                if (firstTime) {
                    firstTime = false;
                    System.out.println(new StringBuffer("A repository of suffix: [").append(ldapSuffix).append("] already exists\n").append("Do you want to continue? (Y/N)").toString());
                    char answer = get_yes_no_answer();
                    if ('y' == answer) {
                        // we'll delete previous entries
                    } else {
                        System.out.println("CreateLdapRepository terminated without creating anything");
                        System.exit(0);
                    }
                }  // 1st time

                // Reset per pass; it is set back to true only if some returned entry still has
                // children.
                mayHaveLdif = false;
                boolean deletedAny = false;

                while (srchEnum.hasMore()) {
                    Attributes aVal = null;
                    SearchResult item = (SearchResult)srchEnum.next();
                    // Names are relative to the search base, so the backend entry itself comes
                    // back as "" and is addressed by the base DN, while others get
                    // ",cn=<suffix>,cn=ldbm database,..." appended.
                    String key = item.getName();
                    if (key != null) {
                        Attribute numSubs = null;
                        if (key.compareTo("") == 0) { // root node
                            aVal = m_SUPERcontext.getAttributes(new StringBuffer("cn=").append(ldapSuffix).append(",cn=ldbm database,cn=plugins,cn=config").toString(), attrIDs);
                        } else {
                            aVal = m_SUPERcontext.getAttributes(new StringBuffer(key).append(",").append("cn=").append(ldapSuffix).append(",cn=ldbm database,cn=plugins,cn=config").toString(), attrIDs);
                        }

                        // A missing numSubordinates attribute is treated like zero, so such an
                        // entry is deleted as a leaf.
                        numSubs = aVal.get("numSubordinates");
                        // A value that is not a number makes parseInt throw, which ends the whole
                        // deletion loop through the outer catch.
                        if ((null != numSubs) && (Integer.parseInt((String)numSubs.get()) != 0)) {
                            mayHaveLdif = true;
                            // continue search
                        } else {
                            // A failed delete is only traced and the pass continues; if nothing at
                            // all is deleted in a pass, the loop stops below.
                            try {
                                // remove leaf nodes
                                if (key.compareTo("") == 0) { // root node
                                    m_SUPERcontext.destroySubcontext(new StringBuffer("cn=").append(ldapSuffix).append(",cn=ldbm database,cn=plugins,cn=config").toString());
                                } else {
                                    // leaf node, get rid of it
                                    m_SUPERcontext.destroySubcontext(new StringBuffer(key).append(",").append("cn=").append(ldapSuffix).append(",cn=ldbm database,cn=plugins,cn=config").toString());
                                }
                                // Example with backend B holding X holding Y: pass 1 deletes Y,
                                // pass 2 deletes X, pass 3 deletes B itself and sees no parents,
                                // so the loop ends.
                                deletedAny = true;
                            } catch (Exception e) {
                                if (SecurityLog.trc.isLogging)
                                    SecurityLog.trc.text(7L, 
                                             "CreateLdapRepository", 
                                             "Leaf node removal:", 
                                             e.toString());
                            }
                        }
                    } else // null key ... go on searching
                    {
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.text(2L, 
                                     "CreateLdapRepository", 
                                     "Null object key, should not happen", 
                                     "Problems elsewhere likely");
                    } // not null key
                } // more children
                // Stops the loop when a pass found parents but removed nothing, which would
                // otherwise repeat the same search forever.
                if (!deletedAny) {
                    mayHaveLdif = false;
                }
            } // while mayHaveLdif
        } catch (Exception oe) { // we get to a dead end
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(7L, 
                         "CreateLdapRepository", 
                         "No leaf-nodes at all", 
                         oe.toString());
        }
        /*
        * By this time all the nodes farther from the root have 
        * been deleted not this yet Entry
        */
        // ---------------------------------------------------------------
        // let's make an entry for the repository we want created
        // ---------------------------------------------------------------
        try {
            // New backend entry: an nsBackendInstance whose nsslapd-suffix is the repository root
            // DN, created under the same DN that was just cleared.
            Attributes attr = new BasicAttributes(false);
            Attribute objclassAttr = new BasicAttribute("objectclass");
            objclassAttr.add("extensibleObject");
            objclassAttr.add("nsBackendInstance");
            attr.put(objclassAttr);
            BasicAttribute ldapAttr = new BasicAttribute("nsslapd-suffix");
            ldapAttr.add(ldapRootSuffix);
            attr.put(ldapAttr);

            // A NamingException from here on is caught at the end of the method and exits with -1,
            // leaving whatever was created so far in place.
            m_SUPERcontext.createSubcontext(new StringBuffer("cn=").append(ldapSuffix).append(",cn=ldbm database,cn=plugins,cn=config").toString(), attr);
            // --------------------------------------
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Created this database suffix:").append(ldapSuffix).toString());

            // ----------------------------------------------------
            // Now make it reachable for Directory Mapping 
            // ----------------------------------------------------
            attr = new BasicAttributes(false);
            objclassAttr = new BasicAttribute("objectclass");
            objclassAttr.add("top");
            objclassAttr.add("extensibleObject");
            objclassAttr.add("nsMappingTree");
            attr.put(objclassAttr);
            // The mapping-tree entry links the root suffix to the backend created above by its
            // name (nsslapd-backend) and sets the state to backend.
            BasicAttribute stateObj = new BasicAttribute("nsslapd-state");
            stateObj.add("backend");
            attr.put(stateObj);
            BasicAttribute suffixObj = new BasicAttribute("nsslapd-backend");
            suffixObj.add(ldapSuffix);
            attr.put(suffixObj);

            try {
                // The suffix is quoted inside the cn because it contains commas and equals signs
                // of its own; the old mapping entry is removed first and a failure, such as the
                // entry not existing, is only traced.
                m_SUPERcontext.destroySubcontext(new StringBuffer("cn=\"").append(ldapRootSuffix).append("\",cn=mapping tree,cn=config").toString());

            } catch (Exception e) {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(7L, 
                             "CreateLdapRepository", 
                             "Mapping tree removal:", 
                             e.toString());
            }

            // Created only after the backend it names exists.
            m_SUPERcontext.createSubcontext(new StringBuffer("cn=\"").append(ldapRootSuffix).append("\",cn=mapping tree,cn=config").toString(), attr);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Created this root suffix:").append(ldapRootSuffix).toString());

            // ---------------------------------------------------
            // Now let's create a root object for this root suffix
            // ---------------------------------------------------

            attr = new BasicAttributes(false);
            Attribute objAttr = new BasicAttribute("objectclass");
            objAttr.add("top");
            objAttr.add("domain");
            attr.put(objAttr);

            // Root object for the suffix itself, of class domain; ou=People and all later entries
            // are created beneath it.
            m_SUPERcontext.createSubcontext(ldapRootSuffix, attr);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Created this root object:").append(ldapRootSuffix).toString());

            // -----------------------------------------
            // make this repository  people org. unit
            // -----------------------------------------
            attr = new BasicAttributes(false);
            objAttr = new BasicAttribute("objectclass");
            objAttr.add("top");
            objAttr.add("organizationalUnit");
            attr.put(objAttr);

            // This attribute object is reused in both user entries so each carries ou=People.
            BasicAttribute attrOu = new BasicAttribute("ou", "People");
            attr.put(attrOu);

            // Parent entry for the two users created below; it must exist before their
            // uid=...,ou=People DNs can be added.
            m_SUPERcontext.createSubcontext(new StringBuffer("ou=People,").append(ldapRootSuffix).toString(), attr);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Created this people org unit:ou=People,").append(ldapRootSuffix).toString());

            // -----------------------------------------------------------------------
            // Now let's create the LDAP administrator with rights to create users
            // -----------------------------------------------------------------------
            Attributes adminDataRepIndex = new BasicAttributes(true); // ignore attribute name case

            // Grants all rights on the root to the uid passed in as ldapAdminUid, under the fixed
            // administrators branch spelled out in the string.
            Attribute aci = new BasicAttribute("aci");
            aci.add(new StringBuffer("(targetattr=\"*\") (version 3.0;acl \"LDAP Admin\";allow (all")
            					.append(")(userdn = \"ldap:///uid=")
            					.append(ldapAdminUid)
            					.append(", ou=Administrators, ou=TopologyManagement,")
            					.append(" o=NetscapeRoot\");)")
            					.toString());
            
            adminDataRepIndex.put(aci);
            // ADD_ATTRIBUTE appends this ACI to the freshly created root object, which has no aci
            // values yet.
            m_SUPERcontext.modifyAttributes(ldapRootSuffix, DirContext.ADD_ATTRIBUTE, adminDataRepIndex);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Created LDAP admin's rights:").append(ldapAdminUid).toString());

            // ---------------------------------------------------------------
            // create a MSF administrator that will rule this new repository
            // ---------------------------------------------------------------
            m_secPassKey = null;

            String admPassw = null;
            String userPassw = null;
            try {
                // The key object must be in place before getPasswordFromCmdLine is called, since
                // that method uses it to vet each password; failure exits with status 1.
                m_secPassKey = SecurityPasswordKey.getInstance();
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(7L, 
                             "com.sun.emp.security.tools.CreateLdapRepository", 
                             "main", 
                             new StringBuffer("Problem in SecurityPasswordKey constructor:").append(e).toString());
                SecurityLog.out.message(3L, 
                            "com.sun.emp.security.tools.CreateLdapRepository", 
                            "main", "SecSvc_218", 
                            new StringBuffer("Problem in SecurityPasswordKey constructor:").append(e).toString());
                System.exit(1);
            }
            Attributes adminData = new BasicAttributes(true); // ignore attribute name case
            // Shared objectclass attribute, reused below for the end-user entry.
            BasicAttribute adminDataInstance = new BasicAttribute("objectclass", "inetOrgPerson");
            adminData.put(adminDataInstance);
            adminData.put(new BasicAttribute("cn", "MSF Admin"));
            adminData.put(new BasicAttribute("givenName", "MSFAdmin"));
            adminData.put(new BasicAttribute("sn", "Admin"));
            adminData.put(attrOu);
            adminData.put(new BasicAttribute("uid", m_admin));
            // Blocks until a password without disallowed characters is typed; typing "quit" ends
            // the tool here, after the root, backend and ou=People already exist.
            admPassw = getPasswordFromCmdLine("ADMIN", m_admin);
            adminData.put(new BasicAttribute("userPassword", admPassw));
            // insert new MSF admin into ldap repository for this MSF app
            m_SUPERcontext.createSubcontext(new StringBuffer("uid=").append(m_admin).append(",ou=People,").append(ldapRootSuffix).toString(), adminData);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Created MSF admin:").append(m_admin).toString());

            // ---------------------------------------------------------------
            // create a MSF send data user that will be used by end users
            // ---------------------------------------------------------------
            Attributes sendData = new BasicAttributes(true); // ignore attribute name case
            // Reuses the same inetOrgPerson objectclass and ou=People attribute objects as the
            // admin entry.
            sendData.put(adminDataInstance);
            sendData.put(new BasicAttribute("cn", "MSF User"));
            sendData.put(new BasicAttribute("givenName", "MSFUser"));
            sendData.put(new BasicAttribute("sn", "User"));
            sendData.put(attrOu);
            sendData.put(new BasicAttribute("uid", m_user));
            userPassw = getPasswordFromCmdLine("END USER", m_user);
            sendData.put(new BasicAttribute("userPassword", userPassw));
            // insert new MSF user into ldap repository for this MSF app
            m_SUPERcontext.createSubcontext(new StringBuffer("uid=").append(m_user).append(",ou=People,").append(ldapRootSuffix).toString(), sendData);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Created MSF user:").append(m_user).toString());


            // ---------------------------------------------------------------
            // let's add write access permission for the MSF admin
            // to this repository with attribute name case ignored
            // ---------------------------------------------------------------
            Attributes adminRights = new BasicAttributes(true); 
            Attribute adminAci = new BasicAttribute("aci");
            // The userdn is built from m_root, while the ACI is added to ldapRootSuffix; main
            // passes m_root as ldapRootSuffix, so both name the same entry.
            adminAci.add(new StringBuffer("(targetattr=\"*\") ")
            					.append("(version 3.0;acl \"MSF Admin\";allow (all)")
            					.append("(userdn = \"ldap:///uid=").append(m_admin).append(",")
            					.append(" ou=People,").append(m_root).append("\");)")
            					.toString());
            
            adminRights.put(adminAci);
            // Gives the repository administrator all rights on the new root; like the earlier ACI
            // it is appended with ADD_ATTRIBUTE.
            m_SUPERcontext.modifyAttributes(ldapRootSuffix, DirContext.ADD_ATTRIBUTE, adminRights);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Added MSF admin's rights:").append(m_admin).toString());

            // ----------------------------------------------------------------
            // add password change rights to MSF admin on "cn=Password Policy"
            // ----------------------------------------------------------------
            adminRights = new BasicAttributes(true); // ignore attribute name case
            adminAci = new BasicAttribute("aci");
            // Grants read, compare and search on cn=Password Policy,cn=config to the
            // administrator; this entry outlives the rebuild, so an ACI from an earlier run may
            // already be there.
            adminAci.add(new StringBuffer("(targetattr=\"*\") ")
            					.append("(target = \"ldap:///cn=Password Policy,cn=config\") ")
            					.append("(version 3.0;acl \"MSF Admin Password Policy\";allow (read,compare,search)")
            					.append("(userdn = \"ldap:///uid=").append(m_admin).append(",")
            					.append(" ou=People,").append(m_root).append("\");)")
            					.toString());

            adminRights.put(adminAci);

            Attributes attrs = null;
            try {
                java.lang.String[] idAttrs = { "aci" };
                // Reads the current aci values so that earlier ACIs for this administrator and
                // root can be dropped before the new one is added.
                attrs = m_SUPERcontext.getAttributes("cn=Password Policy,cn=config", idAttrs);
                Attribute attributes = attrs.get("aci");
                // With no aci values there is nothing to prune and only the ADD below happens.
                if (null != attributes) {
                    NamingEnumeration currentValues = attributes.getAll();

                    // this shall be what we leave alone
                    Attributes pruneNewRights = new BasicAttributes(true); 
                    adminAci = new BasicAttribute("aci");
                    String targetUserID = new StringBuffer("uid=").append(m_admin).append(",").toString();
                    while (currentValues.hasMore()) {
                        String str = (String)currentValues.next();
                        // if it's a recent incarnation, then prune its aci attr
                        if ((str.indexOf(targetUserID) != -1) && 
                            (str.indexOf(m_root) != -1)) {
                            // simply don't
                            // if this isn't about the
                            // new MSF Admin then retain rights
                        } else {
                            // All kept values go into one Attribute object; putting it again on
                            // each match just replaces it with the same object.
                            adminAci.add(str); // keep rights unrelated to the new MSF admin
                            pruneNewRights.put(adminAci);
                        }
                    } // while

                    // throw out the new access rights that will appear to be appended
                    m_SUPERcontext.modifyAttributes("cn=Password Policy,cn=config", DirContext.REPLACE_ATTRIBUTE, pruneNewRights);

                }
            } catch (Exception e) {
                // if something bad happens, it's ok if the aci entry was not
                // there
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(7L, 
                             "CreateLdapRepository", 
                             "admin's rights removal:", 
                             e.toString());
            }
            // Adding a value that is already present is rejected by LDAP, which is why the earlier
            // copy is pruned first; an error here exits through the outer catch.
            m_SUPERcontext.modifyAttributes("cn=Password Policy,cn=config", DirContext.ADD_ATTRIBUTE, adminRights);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         "Added MSF admin's rights to Password Policy");

            // ----------------------------------------------------------------
            // let's add write access permission for the MSF user
            // ----------------------------------------------------------------
            adminRights = new BasicAttributes(true); // ignore attribute name case
            // Same full-rights ACI on the root as for the administrator, but for the end-user uid.
            adminAci = new BasicAttribute("aci");
            adminAci.add(new StringBuffer("(targetattr=\"*\") ")
            					.append("(version 3.0;acl \"MSF User\";allow (all)")
            					.append("(userdn = \"ldap:///uid=").append(m_user).append(",")
            					.append(" ou=People,")
            					.append(m_root).append("\");)")
            					.toString());    
            adminRights.put(adminAci);
            m_SUPERcontext.modifyAttributes(ldapRootSuffix, DirContext.ADD_ATTRIBUTE, adminRights);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         new StringBuffer("Added MSF user's rights:").append(m_user).toString());

            // ----------------------------------------------------------------
            // add password change rights to MSF user on "cn=Password Policy"
            // ----------------------------------------------------------------
            adminRights = new BasicAttributes(true); // ignore attribute name case
            // Password Policy read rights for the end user, handled with the same prune-then-add
            // order as the administrator's.
            adminAci = new BasicAttribute("aci");
            adminAci.add(new StringBuffer("(targetattr=\"*\") ")
            					.append("(target = \"ldap:///cn=Password Policy,cn=config\") ")
            					.append("(version 3.0;acl \"MSF User Password Policy\";allow (read,compare,search)")
            					.append("(userdn = \"ldap:///uid=").append(m_user).append(",")
            					.append(" ou=People,").append(m_root).append("\");)")
            					.toString());
            adminRights.put(adminAci);
            try {
                // remove old user password rights if they already exist
                String[] idAttrs = { "aci" };
                attrs = m_SUPERcontext.getAttributes("cn=Password Policy,cn=config", idAttrs);
                Attribute attributes = attrs.get("aci");
                // Unlike the administrator section there is no null check; if the entry has no aci
                // values, the resulting exception lands in the catch below, which only traces, and
                // the ADD still follows.
                NamingEnumeration currentValues = attributes.getAll();

                // this shall be what we leave alone
                Attributes pruneNewRights = new BasicAttributes(true); 
                adminAci = new BasicAttribute("aci");
                // The trailing comma keeps "uid=u1," from matching "uid=u10,", so only ACIs for
                // exactly this uid and root are dropped.
                String targetUserID = new StringBuffer("uid=").append(m_user).append(",").toString();
                while (currentValues.hasMore()) {
                    String str = (String)currentValues.next();
                    // if it's a recent incarnation, then prune its aci attr
                    if ((str.indexOf(targetUserID) != -1) && 
                        (str.indexOf(m_root) != -1)) {
                        // simply don't
                    } else {
                        adminAci.add(str); // keep rights unrelated to the new MSF user
                        pruneNewRights.put(adminAci);
                    }
                }
                // throw out the new ACI attr that will appear to be
                // appended
                m_SUPERcontext.modifyAttributes("cn=Password Policy,cn=config", DirContext.REPLACE_ATTRIBUTE, pruneNewRights);

            } catch (Exception e) {
                // if something bad happens, it's ok if the aci entry was not
                // there
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(7L, 
                             "CreateLdapRepository", 
                             "user's rights removal:", 
                             e.toString());
            }
            // now add this ACI attr
            m_SUPERcontext.modifyAttributes("cn=Password Policy,cn=config", DirContext.ADD_ATTRIBUTE, adminRights);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(2L, 
                         "com.sun.emp.security.tools.CreateLdapRepository", 
                         methodName, 
                         "Added MSF user's rights to Password Policy");

        } catch (NamingException ne) {
            // Any naming failure after the backend-entry search, including rejected creates or ACI
            // changes, ends the process with -1.
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "CreateLdapRepository", methodName, ne);
            SecurityLog.out.message(3L, 
                        "com.sun.emp.security.tools.CreateLdapRepository", 
                        methodName, "SecSvc_ERROR", 
                        new StringBuffer("CreateLdapRepository failed with this Directory error:").append(ne).toString());
            // Nothing created before the failure is undone.
            System.exit(-1);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "CreateLdapRepository", methodName, e);
            SecurityLog.out.message(3L, 
                        "com.sun.emp.security.tools.CreateLdapRepository", 
                        methodName, "SecSvc_ERROR", 
                        new StringBuffer("CreateLdapRepository failed with this Directory error:").append(e).toString());
            System.exit(-1);
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, 
                     "CreateLdapRepository", 
                     methodName);
    }

    /**
     * Reads one line from standard input and trims it; at end of input readLine returns null, trim
     * throws, the trace is printed and null is returned.
     */
    private static String getLine() {
        String lineRead = null;
        try {

            InputStreamReader inp = new InputStreamReader(System.in);
            BufferedReader inbr = new BufferedReader(inp);

            lineRead = inbr.readLine();
            lineRead = lineRead.trim();
        } catch (Exception e) {
            e.printStackTrace(); // we don't want to mask problems
        }
        return lineRead;
    }

    /**
     * prompt for the password of the given role until one without
     * disallowed characters is entered; "quit" ends the tool
     */
    private static String getPasswordFromCmdLine(String roleDesc, 
                                                 String roleId) {
        // Loop ends only when a non-null password without disallowed characters arrives; a null
        // read prompts again.
        boolean correctChars = false;
        String adminPass = null; // what initiates the loop
        SecurityLog.out.message(1L, 
                    "com.sun.emp.security.tools.CreateLdapRepository", 
                    "getPasswordFromCmdLine", "SecSvc_250", roleDesc, roleId);

        while (!correctChars) {
            char[] pwd = null;
            SecurityLog.out.message(1L, 
                        "com.sun.emp.security.tools.CreateLdapRepository", 
                        "getPasswordFromCmdLine", "SecSvc_253", roleDesc);
            try {
                // A read failure exits with status 2 rather than retrying.
                pwd = PasswordReader.readPassword();
            } catch (Exception e) { // we could get an IOerror by standard input
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(7L, 
                                  "com.sun.emp.security.tools.CreateLdapRepository", 
                                  "getPasswordFromCmdLine", e);
                SecurityLog.out.message(4L, 
                            "com.sun.emp.security.tools.CreateLdapRepository", 
                            "getPasswordFromCmdLine", "SecSvc_233");
                System.exit(2);
            }
            if (null != pwd) {
                adminPass = new String(pwd); // got it in readable form
                // let's ensure pw passes some simple checks
                char offendingChar = 
                    m_secPassKey.checkPasswordForBogusChars(adminPass);
                // '0' is the value that means no disallowed character was found; any other char is
                // the offending one and is reported before prompting again.
                if ('0' != offendingChar) {
                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(7L, 
                                 "com.sun.emp.security.tools.CreateLdapRepository", 
                                 "getPasswordFromCmdLine", 
                                 new StringBuffer("One of the passwords had this unallowed character:").append(offendingChar).toString());
                    SecurityLog.out.message(1L, 
                                "com.sun.emp.security.tools.CreateLdapRepository", 
                                "getPasswordFromCmdLine", 
                                "SecSvc_264", 
                                new StringBuffer("").append(offendingChar).toString());
                    // Skips the quit check, so a rejected password is never treated as the quit
                    // command.
                    continue;
                }
                // "quit" aborts the tool
                if (0 == adminPass.toLowerCase().compareTo("quit")) {
                    // "quit" in any letter case exits with status 0, and is checked only after the
                    // character check has passed.
                    System.exit(0);
                }
                correctChars = true; // end of loop
            }
        } // while
        return adminPass;
    }

    /**
     * Entry point: exactly one argument, the backend suffix name, is required; anything else
     * prints usage and exits with -1.
     */
    public static void main(String[] args) {

        if (args.length != 1) {
            System.err.println("USAGE:CreateLdapRepository <suffix name>");
            System.exit(-1);
        } else {
            m_suffix = new String(args[0]);
        } // bad args

        try {
            // All remaining settings come from the security configuration, so only the suffix name
            // varies per run.
            SecurityConfiguration secConf = SecurityConfiguration.load();
            m_url = secConf.getProperty("com.sun.emp.security.adapterURL");
            m_root = secConf.getProperty("com.sun.emp.security.adapterRoot");
            m_schema = secConf.getProperty("com.sun.emp.security.adapterSchema");
            m_admin = secConf.getProperty("com.sun.emp.security.adapterAdmin");
            // The end-user uid, used for the second user entry and its ACIs.
            m_user = secConf.getProperty("com.sun.emp.security.adapterUser");

            System.out.print("Enter directory manager's name:");
            // On end of input getLine returns null, and the bind principal becomes "cn=null".
            String adminName = getLine();
            System.out.print("Enter directory manager's password:");
            char[] pwd = null;
            try {
                // The manager's password is read through PasswordReader, the same reader used for
                // the two user passwords; a failure exits with status 2.
                pwd = PasswordReader.readPassword();
            } catch (Exception e) {
                e.printStackTrace(); // we don't mask errors
                System.exit(2);
            }
            String adminPassword = new String(pwd);

            // m_root is passed as the root suffix and m_schema as the uid for the first root ACI;
            // initializeSecurityRepository also reads m_root, m_admin and m_user directly.
            initializeSecurityRepository(adminName, adminPassword, m_root, 
                                         m_suffix, m_schema);
            // Reached only when initializeSecurityRepository returns, since its failure paths call
            // System.exit.
            SecurityLog.out.message(1L, 
                        "com.sun.emp.security.tools.CreateLdapRepository", 
                        "main", "SecSvc_INFO", 
                        "CreateLdapRepository completed successfully!");
        } // try

        catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, 
                              "CreateLdapRepository", 
                              "main", e);
            SecurityLog.out.message(3L, 
                        "com.sun.emp.security.tools.CreateLdapRepository", 
                        "main", "SecSvc_ERROR", 
                        new StringBuffer("CreateLdapRepository failed with this error:").append(e).toString());
            // Catches failures not already handled inside initializeSecurityRepository, such as a
            // configuration load error, and exits with -1.
            System.exit(-1);
        }

    } // main

}
