/*
 * Before each test this starts an in-memory LDAP directory with two roots and writes a key file
 * holding the encrypted end-user and admin passwords. It then points the security configuration at
 * that directory and installs a grant-all policy under a security manager. The test drives
 * SecurityAdministrator through creating, changing and deleting a principal, each step in its own
 * transaction. After each test the security manager and policy are removed and the directory is
 * shut down.
 */
package com.sun.emp.security.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityPasswordKey;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The admin API on an LDAP repository: the in-memory directory holds the repository root with
 * its end-user and admin accounts, and the directory administrator the schema account binds as.
 */
public class SecurityAdministratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InMemoryDirectoryServer ldap;

    @Before
    public void startRepository() throws Exception {
	InMemoryDirectoryServerConfig cfg =
	    new InMemoryDirectoryServerConfig("o=msf", "o=NetscapeRoot");
	// Port 0 lets the listener take any free port, which is read back through getListenPort for
	// the adapter URL.
	cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
	// With no schema set the directory does no schema checking, so these entries need no matching
	// schema definitions.
	cfg.setSchema(null);
	ldap = new InMemoryDirectoryServer(cfg);
	ldap.add("dn: o=msf", "objectClass: organization", "o: msf");
	ldap.add("dn: ou=People,o=msf", "objectClass: organizationalUnit", "ou: People");
	ldap.add("dn: uid=msfuser,ou=People,o=msf", "objectClass: inetOrgPerson", "uid: msfuser", "userPassword: userpw");
	ldap.add("dn: uid=msfadmin,ou=People,o=msf", "objectClass: inetOrgPerson", "uid: msfadmin", "userPassword: adminpw");
	ldap.add("dn: o=NetscapeRoot", "objectClass: organization", "o: NetscapeRoot");
	ldap.add("dn: ou=TopologyManagement,o=NetscapeRoot", "objectClass: organizationalUnit", "ou: TopologyManagement");
	ldap.add("dn: ou=Administrators,ou=TopologyManagement,o=NetscapeRoot", "objectClass: organizationalUnit", "ou: Administrators");
	// This entry under o=NetscapeRoot is the dsadmin account with password schemapw that
	// SecurityAdministrator is constructed with below.
	ldap.add("dn: uid=dsadmin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot", "objectClass: inetOrgPerson", "uid: dsadmin", "userPassword: schemapw");
	ldap.startListening();

	File keyFile = new File(tmp.getRoot(), "keyfile");
	// adapterUser and adapterAdmin name the uid entries added above, and adapterKeyFile names the
	// key file written next.
	Properties config = SecurityConfiguration.load();
	config.setProperty("com.sun.emp.security.adapterType", "JNDI");
	config.setProperty("com.sun.emp.security.adapterBrand", "LDAP");
	config.setProperty("com.sun.emp.security.adapterURL", "ldap://localhost:" + ldap.getListenPort() + "/");
	config.setProperty("com.sun.emp.security.adapterRoot", "o=msf");
	config.setProperty("com.sun.emp.security.adapterUser", "msfuser");
	config.setProperty("com.sun.emp.security.adapterAdmin", "msfadmin");
	config.setProperty("com.sun.emp.security.adapterSchema", "dsadmin");
	config.setProperty("com.sun.emp.security.adapterKeyFile", keyFile.getPath());
	config.setProperty("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
	config.setProperty("com.sun.emp.security.logMessageOn", "false");
	config.setProperty("com.sun.emp.security.logTraceOn", "false");

	// The key file holds userpw and adminpw, the passwords of the msfuser and msfadmin entries,
	// each encrypted with a freshly generated key.
	SecurityPasswordKey key = new SecurityPasswordKey();
	key.generateNewSecurityKey();
	key.writeKeyAndEncryptedPasswordsToFile(key.getEncryptedString("userpw"),
		key.getEncryptedString("adminpw"), keyFile.getPath());

	// every code base holds every permission, as the policy file of a deployment gives it; the
	// policy in force when a policy is set decides the permissions of that policy's own class
	Policy.setPolicy(null);
	Policy.setPolicy(new Policy() {
	    public PermissionCollection getPermissions(CodeSource codeSource) {
		Permissions all = new Permissions();
		all.add(new AllPermission());
		return all;
	    }
	});
	// The security manager is set only after the grant-all policy is in force, so none of the
	// setup above is checked against a policy.
	System.setSecurityManager(new SecurityManager());
    }

    @After
    public void stopRepository() {
	// Removing the security manager and the policy keeps them from affecting other tests that run
	// in the same JVM.
	System.setSecurityManager(null);
	Policy.setPolicy(null);
	ldap.shutDown(true);
    }

    @Test
    public void principalIsCreatedFoundAndDeleted() throws Exception {
	SecurityAdministrator admin = new SecurityAdministrator("dsadmin", "schemapw");
	// The repository is initialized through the admin's adapter before the first transaction
	// creates anything in it.
	admin.adapter().initializeSecurityRepository();

	admin.beginTransaction();
	Principal created = admin.createPrincipal("alice", "secret1", null, "90", "0", "F", "test user");
	admin.commitTransaction();
	assertEquals("alice", created.getName());
	// findPrincipals takes a limit, here 10, and returns the matching names as an array.
	assertArrayEquals(new String[] {"alice"}, admin.findPrincipals("alice", 10));

	// the created principal is the one the object manager holds
	admin.beginTransaction();
	Principal changed = admin.setPrimaryRole(created, admin.createRole(null, "clerks", ""));
	admin.commitTransaction();
	assertEquals("clerks", changed.getPrimaryRole().getName());

	admin.beginTransaction();
	admin.deletePrincipal(created);
	admin.commitTransaction();
	// Once the principal is deleted, findPrincipals returns null rather than an empty array.
	assertNull(admin.findPrincipals("alice", 10));
    }
}
