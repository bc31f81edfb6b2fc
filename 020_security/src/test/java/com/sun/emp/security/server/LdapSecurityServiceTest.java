package com.sun.emp.security.server;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The security service on the directory server stand-in (instance ldap), created by the directory tools. */
public class LdapSecurityServiceTest extends SecurityServiceTest {

    @BeforeClass
    public static void startService() throws Exception {
	startService("ldap", new String[] {"wrongpw", "adminpw", "msfadmin", "msfuser"}, "msfadmin");
    }

    @Test
    public void t0_makeAnAdministratorAsksAgainAfterAWrongPassword() {
	assertTrue(makeOutput, makeOutput.matches("(?s).*SCHEMA password.*\\(SecSvc_258\\).*SCHEMA password.*Administrator msfadmin created.*"));
    }
}
