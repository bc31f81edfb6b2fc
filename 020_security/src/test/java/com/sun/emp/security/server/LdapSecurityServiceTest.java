/*
 * Runs the shared security-service tests against the ldap instance and adds two checks of
 * MakeAnAdministrator, ordered by name like the inherited tests.
 */
package com.sun.emp.security.server;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.OrderWith;
import org.junit.runner.manipulation.Alphanumeric;

/** The security service on the directory server stand-in (instance ldap), created by the directory tools. */
@OrderWith(Alphanumeric.class)
public class LdapSecurityServiceTest extends SecurityServiceTest {

    @BeforeClass
    public static void startService() throws Exception {
	// The four answers go to MakeAnAdministrator's prompts in turn; t0 expects the first one,
	// wrongpw, to be refused with SecSvc_258 and the SCHEMA password to be asked for again.
	startService("ldap", new String[] {"wrongpw", "adminpw", "msfadmin", "msfuser"}, "msfadmin");
    }

    @Test
    public void t0_makeAnAdministratorAsksAgainAfterAWrongPassword() {
	assertTrue(makeOutput, makeOutput.matches("(?s).*SCHEMA password.*\\(SecSvc_258\\).*SCHEMA password.*Administrator msfadmin created.*"));
    }

    @Test
    public void t7_makeAnAdministratorRunsAgainOnTheSameDirectory() throws Exception {
	// A second run on a directory that already holds the administrator reports SecSvc_214, and a
	// listing afterwards still shows msfadmin.
	String out = run(new String[] {"adminpw", "msfadmin", "msfuser", "yes"}, "com.sun.emp.security.tools.MakeAnAdministrator");
	assertTrue(out, out.contains("(SecSvc_214)"));
	out = run(new String[] {"listPrincipals", "quit"}, "com.sun.emp.security.tools.SecAdmin", "msfadmin", "msfadmin");
	assertTrue(out, out.matches("(?s).*Principals:.*msfadmin.*"));
    }
}
