package com.sun.emp.security.server;

import org.junit.BeforeClass;

/** The security service on the directory server stand-in (instance ldap), created by the directory tools. */
public class LdapSecurityServiceTest extends SecurityServiceTest {

    @BeforeClass
    public static void startService() throws Exception {
	startService("ldap", new String[] {"adminpw", "msfadmin", "msfuser"}, "msfadmin");
    }
}
