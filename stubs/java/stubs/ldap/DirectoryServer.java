/*
 * Stand-in for the directory server (Netscape-style) that holds the security repository of
 * adapterType=JNDI: the in-memory directory server of the UnboundID LDAP SDK with the standard
 * schema plus the server attributes that CreateLdapRepository writes (aci, nsBackendInstance,
 * nsMappingTree), the cn=config containers it adds to, the directory manager
 * (cn=Directory Manager) and the server administrator under o=NetscapeRoot that the schema
 * account of the security service binds as. Schema changes through the subschema entry
 * (CreateMSFLdapSchema) are accepted. As that server does, every entry added through LDAP gets a
 * unique nsuniqueid, an operational attribute returned only when asked for, by which the security
 * tools find the entries of a table to remove; and a failed simple bind is answered with result 49
 * and the message "Invalid Credentials". The data lives in memory until the process ends.
 *
 * Usage: DirectoryServer <port> <repository root> <directory manager password> <admin uid> <admin password>
 */
package stubs.ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindResult;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.BindResult;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.schema.Schema;
import java.util.UUID;

public class DirectoryServer {

    public static InMemoryDirectoryServer start(int port, String root, String managerPassword,
	    String adminUid, String adminPassword) throws Exception {
	InMemoryDirectoryServerConfig config =
	    new InMemoryDirectoryServerConfig(root, "o=NetscapeRoot", "cn=config");
	config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", port));
	config.addAdditionalBindCredentials("cn=Directory Manager", managerPassword);
	config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
	    @Override
	    public void processAddRequest(InMemoryInterceptedAddRequest add) {
		AddRequest r = add.getRequest().duplicate();
		r.addAttribute("nsuniqueid", UUID.randomUUID().toString());
		add.setRequest(r);
	    }

	    @Override
	    public void processSimpleBindResult(InMemoryInterceptedSimpleBindResult bind) {
		BindResult r = bind.getResult();
		if (r.getResultCode() == ResultCode.INVALID_CREDENTIALS) {
		    bind.setResult(new BindResult(r.getMessageID(), r.getResultCode(), "Invalid Credentials",
			r.getMatchedDN(), r.getReferralURLs(), r.getResponseControls()));
		}
	    }
	});
	Schema server = new Schema(new Entry("cn=schema",
	    new Attribute("objectClass", "top", "ldapSubentry", "subschema"),
	    new Attribute("attributeTypes",
		"( 2.16.840.1.113730.3.1.55 NAME 'aci' SYNTAX 1.3.6.1.4.1.1466.115.121.1.26 USAGE directoryOperation )",
		"( 2.16.840.1.113730.3.1.542 NAME 'nsuniqueid' SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 SINGLE-VALUE USAGE directoryOperation )",
		"( 2.16.840.1.113730.3.1.2.1 NAME 'nsslapd-suffix' SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 )",
		"( 2.16.840.1.113730.3.1.2.2 NAME 'nsslapd-state' SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 )",
		"( 2.16.840.1.113730.3.1.2.3 NAME 'nsslapd-backend' SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 )"),
	    new Attribute("objectClasses",
		"( 2.16.840.1.113730.3.2.9 NAME 'nsBackendInstance' SUP top STRUCTURAL MUST cn )",
		"( 2.16.840.1.113730.3.2.10 NAME 'nsMappingTree' SUP top STRUCTURAL MUST cn )")));
	Entry schema = Schema.mergeSchemas(Schema.getDefaultStandardSchema(), server).getSchemaEntry().duplicate();
	schema.addAttribute("cn", "schema");
	config.setSchema(new Schema(schema));
	InMemoryDirectoryServer ds = new InMemoryDirectoryServer(config);
	ds.add("dn: cn=config", "objectClass: top", "objectClass: applicationProcess", "cn: config");
	ds.add("dn: cn=plugins,cn=config", "objectClass: top", "objectClass: applicationProcess", "cn: plugins");
	ds.add("dn: cn=ldbm database,cn=plugins,cn=config", "objectClass: top", "objectClass: applicationProcess", "cn: ldbm database");
	ds.add("dn: cn=mapping tree,cn=config", "objectClass: top", "objectClass: applicationProcess", "cn: mapping tree");
	ds.add("dn: o=NetscapeRoot", "objectClass: top", "objectClass: organization", "o: NetscapeRoot");
	ds.add("dn: ou=TopologyManagement,o=NetscapeRoot", "objectClass: top", "objectClass: organizationalUnit", "ou: TopologyManagement");
	ds.add("dn: ou=Administrators,ou=TopologyManagement,o=NetscapeRoot", "objectClass: top", "objectClass: organizationalUnit", "ou: Administrators");
	ds.add("dn: uid=" + adminUid + ",ou=Administrators,ou=TopologyManagement,o=NetscapeRoot",
	    "objectClass: top", "objectClass: person", "objectClass: organizationalPerson", "objectClass: inetOrgPerson",
	    "uid: " + adminUid, "cn: " + adminUid, "sn: " + adminUid, "userPassword: " + adminPassword);
	ds.startListening();
	return ds;
    }

    public static void main(String[] args) throws Exception {
	if (args.length != 5) {
	    System.err.println("Usage: DirectoryServer <port> <repository root> <directory manager password> <admin uid> <admin password>");
	    System.exit(1);
	}
	InMemoryDirectoryServer ds = start(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
	System.out.println("Directory server listening on port " + ds.getListenPort());
    }
}
