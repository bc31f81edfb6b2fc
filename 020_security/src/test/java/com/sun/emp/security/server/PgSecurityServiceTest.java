package com.sun.emp.security.server;

import static org.junit.Assume.assumeNoException;

import java.sql.DriverManager;

import org.junit.BeforeClass;

/**
 * The security service on PostgreSQL (instance pg): the database and accounts of
 * 020_security/msf/config/pg/accounts.sql on localhost:5432, which .ci/run sets up.
 */
public class PgSecurityServiceTest extends SecurityServiceTest {

    @BeforeClass
    public static void startService() throws Exception {
	try {
	    DriverManager.getConnection("jdbc:postgresql://localhost:5432/msf", "msfschema", "schemapw").close();
	} catch (Exception e) {
	    assumeNoException("no PostgreSQL repository", e);
	}
	startService("pg", new String[] {"schemapw", "adminpw", "userpw"}, "adminpw");
    }
}
