package com.sun.emp.security.utilities;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.ConnectionManager;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
* Converts an old RDBMS repository so that it works with the new version.
*
* Every table listed in the conversion array is rebuilt: a "_new" table is
* created with the new column definitions, the data is copied over from the
* old table, the old table is dropped and the new one is renamed to the old
* name. Access is then granted to the end user and admin accounts, and the
* views for both accounts are recreated on top of the schema tables.
*
* If the repository already has the new layout, nothing is converted.
*/

public final class ConvertDBP1toP2{

	// JDBC stuff
	private static String m_sDB = null;

	private static Connection m_con = null;	// jdbc connection
	private static ConnectionManager  m_connMan = null;

	// jdbc's general use statement on the schema connection
	private static Statement m_stmt = null;

	private static Driver m_driver = null;

	private static String m_url = null;
	private static String m_schemaName = null;
	private static String m_adminName = null;
	private static String m_userName = null;
	private static String m_adminPassword = null;
	private static String m_userPassword = null;
	private static String m_schmType = "SUPER_ADMIN";
	private static String m_admnType = "ADMIN";
	private static String m_eusrType = "END_USER";

	// the conversion array
	// Columns: table name, new column name, old column name,
	//          datatype, length, constraint (PKNN, NN or none)
	private static boolean bConvflg = false; //identify proper conversion map
	/**
	 * Rows of one table must stay adjacent, because main rebuilds a table as soon as the name in
	 * the first column changes. The first row of each table is its first column in the new table.
	 */
	static private String[][] m_tablesConvert =	 {
		// users
		{"Users",		"userid",			"userid",			"varchar",	"16",		"PKNN"},
		{"Users",		"password",			"password",			"varchar",	"32",		""},
		{"Users",		"primarygroupid",	"primary_groupid",	"varchar",	"32",		""},
		{"Users",		"primaryroleid",	"primary_roleid",	"varchar",	"32",		""},
		{"Users",		"passwdexpdate",	"passwd_exp_date",	"varchar",	"10",		""},
		{"Users",		"lastpwchgdate",	"lastpwchgdate",	"varchar",	"10",		""},
		{"Users",		"maxdaysrequired",	"max_days_required","varchar",	"3",		""},
		{"Users",		"mindaysallowed",	"min_days_allowed",	"varchar",	"3",		""},
		{"Users",		"suspendedflag",	"suspended_flag",	"char",		"1",		""},
		{"Users",		"userinfo",			"userinfo",			"varchar",	"255",		""},
		// groups
		{"Groups",		"groupid",			"groupid",			"varchar",	"32",		"PKNN"},
		{"Groups",		"groupinfo",		"groupinfo",		"varchar",	"255",		""},
		// roles
		{"Roles",		"roleid",			"roleid",			"varchar",	"32",		"PKNN"},
		{"Roles",		"roleinfo",			"roleinfo",			"varchar",	"255",		""},
		// permission type
		{"PermissionTypes", "permissiontypeid",			"permissiontypeid",			"varchar",	"32",	"PKNN"},
		{"PermissionTypes",	"permissiontypeinfo",		"permissiontypeinfo",			"varchar",	"255",	""},
		// calendar
		{"Calendars",  "calendarid",		"calendarid",		"varchar",	"32",		"PKNN"},
		{"Calendars",  "startdate",			"start_date",		"varchar",	"24",		""},
		{"Calendars",  "enddate",			"end_date",			"varchar",	"24",		""},
		{"Calendars",  "duration",			"duration",			"varchar",	"32",		""},
		{"Calendars",  "periodicy",			"periodicy",		"varchar",	"32",		""},
		{"Calendars",  "type",				"type",				"varchar",	"32",		""},
		{"Calendars",  "calendarinfo",		"calendarinfo",		"varchar",	"255",		""},
		// applicationID's
		{"Applications", "applicationid",	"applicationid",	"varchar",	"255",		"PKNN"},
		{"Applications", "applicationinfo",	"applicationinfo",	"varchar",	"255",		""},
		// resource types
		{"ResourceTypes",		"resourcetypeid",	"resourcetypeid",	"varchar",	"32",	"PKNN"},
		{"ResourceTypes",		"resourcetypeinfo",	"resourcetypeinfo",	"varchar",	"255",	""},
		// resources
		{"Resources",	"resourcetypeid",		"resourcetype",		"varchar",	"32",	"NN"},
		{"Resources",	"resourceid",			"resourceid",		"varchar",	"255",	"NN"},
		{"Resources",	"resourceinfo",			"resourceinfo",		"varchar",	"255",	""},
		// resourcedomain
		{"ResourceDomains", "resourcedomainid",			"resource_domainid",	"varchar",	"32",	"PKNN"},
		{"ResourceDomains", "resourcedomaininfo",			"resource_domaininfo",	"varchar",	"255",	""},
		// members
		{"Members",	"ownerid",		"ownerid",	"varchar",	"32",	"NN"},
		{"Members",	"memberid",		"memberid",	"varchar",	"32",	""},
		{"Members",	"memberid2",		"memberid2","varchar",	"255",	""},
		{"Members",	"membertype",	"member_type","varchar","32",	""},
		// relationship
		{"Relationship","parentid",		"parentid",	"varchar",	"32",	"NN"},
		{"Relationship","childid",		"childid","varchar",	"32",	""},
		{"Relationship","relationtype",	"relation_type","varchar",	"32",	""},
		// resourcepermissions
		{"ResourcePermissions",	"ownerid",					"ownerid",				"varchar",	"32",	"NN"},
		{"ResourcePermissions",	"ownertype",				"owner_type",			"char",		"1",	""},
		{"ResourcePermissions",	"resourcedomainid",			"resource_domainid",	"varchar",	"32",	""},
		{"ResourcePermissions",	"permissiontypeid",			"permissiontypeid",		"varchar",	"32",	""},
		{"ResourcePermissions",	"applicationid",			"applicationid",		"varchar",	"255",	""},
		{"ResourcePermissions",	"calendarid",				"calendarid",			"varchar",	"32",	""},
		// requiredpermissions
		{"RequiredPermissions",	"resourcetypeid",			"resourcetype",				"varchar",	"32", "PKNN"},
		{"RequiredPermissions",	"resourceid",				"resourceid",				"varchar",	"255","NN"},
		{"RequiredPermissions",	"permissiontypearray",		"permissiontype_array",		"varchar",	"255",""},
		{"RequiredPermissions",	"combinator",				"combinator",				"char",		"1",""}
	};

/**
* This recreates the views on the new schema tables, first for the end user
* account and then for the admin account. Each view has the name of its
* table and selects everything from the table of that name in the schema.
* Failures of a single DROP or CREATE are only traced.
*/
	static private void createViews(ArrayList viewNames)
							throws SQLException {
		// do the for loop twice, once on the end user connection
		// and once on the admin connection
		Connection con = m_connMan.getConnection( m_eusrType );
		// The end user pass comes first; its statement and connection are closed before the admin
		// pass begins.
		Statement stmt = con.createStatement();
		int numnames = viewNames.size();
		for( int i = 0; i < numnames; ++i ) {
			// the view may not exist yet, so a failing DROP is ignored
			String stmtStr = "DROP VIEW " +
					(String) viewNames.get(i);
			try{
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(8L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2", "createViews", stmtStr);
				}
				stmt.execute(stmtStr);
			}catch(SQLException e){
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(7L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2",
								"createViews",
								e);
				}
			}
			// Example: "CREATE VIEW Users AS SELECT * FROM " followed by the schema name and
			// ".Users". The view name is unqualified, so it is created under the account of the
			// current connection.
			stmtStr =	"CREATE VIEW " +
						(String) viewNames.get(i) +
						" AS SELECT * FROM " +
						m_schemaName + "." +
						(String) viewNames.get(i);
			try{
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(8L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2", "createViews", stmtStr);
				}
				stmt.execute(stmtStr);
			}catch(SQLException e){
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(7L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2",
								"createViews",
								e);
				}
			}
		}
		stmt.close(); // done with that
		con.close();
		// The same views are created again on the admin connection.
		con = m_connMan.getConnection( m_admnType );
		stmt = con.createStatement();
		for( int i = 0; i < numnames; ++i ) {
			// the view may not exist yet, so a failing DROP is ignored
			String stmtStr = "DROP VIEW " +
					(String) viewNames.get(i);
			try{
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(8L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2", "createViews", stmtStr);
				}
				stmt.execute(stmtStr);
			}catch(SQLException e){
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(7L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2",
								"createViews",
								e);
				}
			}
			stmtStr =	"CREATE VIEW " +
						(String) viewNames.get(i) +
						" AS SELECT * FROM " +
						m_schemaName + "." +
						(String) viewNames.get(i);
			try{
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(8L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2", "createViews", stmtStr);
				}
				stmt.execute(stmtStr);
			}catch(SQLException e){
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(7L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2",
								"createViews",
								e);
				}
			}
		}
		stmt.close(); // done with that
		con.close();
	} //createViews


////*******************************************************************

	/**
	 * Rebuilds one table: creates tableName_new with the new column
	 * definitions, copies the data from the old columns, drops the old
	 * table, renames the new one and grants access on it.
	 */
	static private void createTable(
					String tableName,
					ArrayList newColumn,
					ArrayList oldColumn,
					ArrayList datatype,
					ArrayList datalen,
					ArrayList pk)
							throws SQLException {
		StringBuffer stmtBuf = new StringBuffer("");
		stmtBuf.append("CREATE TABLE " +
						tableName +
						"_new ( ");
		// Example for Groups: "CREATE TABLE Groups_new ( groupid varchar(32) PRIMARY KEY NOT NULL,
		// groupinfo varchar(255))".
		int numnames = newColumn.size();
		for( int i=0; i<numnames; ++i ) {
			stmtBuf.append((String) newColumn.get(i)+
							" " +
							(String) datatype.get(i) +
							"(" +
							(String) datalen.get(i) +
							")");
			String pkStr = (String) pk.get(i);
			if( 0 == pkStr.compareTo("PKNN") ){
				stmtBuf.append(" PRIMARY KEY NOT NULL");
			}else if( 0 == pkStr.compareTo("NN") ){
				stmtBuf.append(" NOT NULL");
			}
			if( i !=  numnames-1 ) {
				stmtBuf.append(", ");
			} else {
				stmtBuf.append(")"); //close of the CREATE PAREN
			}
		}
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(8L,
						"com.sun.emp.security.utilities.ConvertDBP1toP2", "createTable",
						stmtBuf.toString());
		}
		m_stmt.execute(stmtBuf.toString()); //create the TEMP table

		stmtBuf.setLength(0);
		// Example for Groups: "INSERT INTO Groups_new ( groupid, groupinfo) SELECT groupid,
		// groupinfo FROM Groups".
		stmtBuf.append( "INSERT INTO " +
						tableName +
						"_new ( ");
		// newcol's, lastpwchgdate is not copied
		for( int i=0; i<numnames; ++i ){
		            // The INSERT column list leaves out lastpwchgdate, so Users gets 9 of its 10
		            // columns and lastpwchgdate starts out empty. The closing paren is only
		            // written at the last column, so lastpwchgdate must never be the last column
		            // of a table.
		            if( 0 != ((String)newColumn.get(i)).compareTo("lastpwchgdate"))  {
				stmtBuf.append((String) newColumn.get(i) );
				if( i != numnames-1 ){
					stmtBuf.append( ", " );
				} else {
					stmtBuf.append( ")"); //close of the INSERT INTO PAREN
				}
			}
		}
		stmtBuf.append(" SELECT ");
		// 'to' oldcol
		for( int i=0; i<numnames; ++i ){
			// This filter tests the old name while the INSERT list tests the new one. Both names
			// are "lastpwchgdate" in that row in either mode, so the two lists keep the same
			// length and order.
			if( 0 != ((String)oldColumn.get(i)).compareTo("lastpwchgdate"))  {
				stmtBuf.append((String) oldColumn.get(i) );
				if( i != numnames-1 ){
					stmtBuf.append( ", " );
				}
			}
		}
		// old table name
		stmtBuf.append(" FROM " +
						tableName);

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(8L,
						"com.sun.emp.security.utilities.ConvertDBP1toP2", "createTable",
						stmtBuf.toString());
		}
		m_stmt.execute(stmtBuf.toString()); //copy from the old table

		// The old table is only dropped after the copy has run. A failing CREATE or INSERT throws
		// before this point, so the old table is kept.
		stmtBuf.setLength(0);
		stmtBuf.append( "DROP TABLE " +
						tableName);
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(8L,
						"com.sun.emp.security.utilities.ConvertDBP1toP2", "createTable",
						stmtBuf.toString());
		}
		m_stmt.execute(stmtBuf.toString()); //discard of source table

		stmtBuf.setLength(0);
		stmtBuf.append( "RENAME " +
						tableName +
						"_new TO " +
						tableName);
		// m_sDB holds ORACLE, SYBASE or DB2, as set in main, so any value other than ORACLE or DB2
		// takes the sp_rename branch.
		if( 0 == m_sDB.compareTo("ORACLE") ||
			0 == m_sDB.compareTo("DB2") ){
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L,
							"com.sun.emp.security.utilities.ConvertDBP1toP2", "createTable",
							stmtBuf.toString());
			}
			m_stmt.execute(stmtBuf.toString()); //rename the new table
		} else {
			// Sybase renames through sp_rename
			stmtBuf.setLength(0);
			stmtBuf.append("sp_rename " +
							tableName +
							"_new, " +
							tableName);
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L,
							"com.sun.emp.security.utilities.ConvertDBP1toP2", "createTable",
							stmtBuf.toString());
			}
			m_stmt.execute(stmtBuf.toString()); //rename the new table
		}
		// read access for the end user, full access for the admin

		stmtBuf.setLength(0); //flush
		// The grants run after the rename so that they apply to the table under its final name.
		stmtBuf.append("GRANT SELECT ON " +
						tableName + " TO " + m_userName);
		String stmtStr = stmtBuf.toString();

		stmtBuf.setLength(0); //flush
		stmtBuf.append("GRANT SELECT,INSERT,UPDATE,DELETE ON " +
						tableName + " TO " + m_adminName);

		String stmtStr1 = stmtBuf.toString();

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(8L,
						"com.sun.emp.security.utilities.ConvertDBP1toP2", "createTable",
						stmtStr);
		}
		m_stmt.execute(stmtStr);
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(8L,
						"com.sun.emp.security.utilities.ConvertDBP1toP2", "createTable",
						stmtStr1);
		}
		m_stmt.execute(stmtStr1);

	} //createTable

//**************************************************************************

	/**
	 * Checks whether the repository needs converting and, if so, converts
	 * all tables and recreates the views.
	*/
	static public void main(String args[]) throws RBACSecurityException {
		// Exactly four arguments are required: the database type, then the schema, admin and end
		// user passwords.
		if( 4 != args.length ){
			System.err.println("USAGE: msfconvdb {oracle|sybase|db2} "+
							"<schema pw> <admin pw> user pw>");
			return;
		} else {
			// The type is matched after upper-casing, so "oracle", "Oracle" and "ORACLE" are all
			// accepted.
			if( 0 == args[0].toUpperCase().compareTo("SYBASE") ){
				m_sDB = "SYBASE";
			} else {
				if( 0 == args[0].toUpperCase().compareTo("ORACLE") ){
					m_sDB = "ORACLE";
				} else {
					if( 0 == args[0].toUpperCase().compareTo("DB2") ){
						m_sDB = "DB2";
					}else {
						System.err.println("Not sure what this is:" +
											args[0]);
						return;
					}
				}
			}
		}
		String schemaPassword = args[1];
		m_adminPassword = args[2];
		m_userPassword = args[3];

		// Get the account names and url from the configuration file
		SecurityConfiguration cfg = SecurityConfiguration.load();
		cfg.getProperty(
			"com.sun.emp.security.adapterKeyFile");
		m_schemaName = cfg.getProperty(
			"com.sun.emp.security.adapterSchema");
		m_adminName = cfg.getProperty(
			"com.sun.emp.security.adapterAdmin");
		m_userName = cfg.getProperty(
			"com.sun.emp.security.adapterUser");
		m_url = cfg.getProperty(
			"com.sun.emp.security.adapterURL");
		cfg.getProperty(
			"com.sun.emp.security.adapterDriver");
		cfg.getProperty(
			"com.sun.emp.security.adapterRoot");
		try {
			// the connection manager comes from the extension class loader
			Class cmClass =	cfg.getExtensionClassLoader().loadClass(
				"com.sun.emp.security.adapters.DBConnectionManager");
			Method getInstance =
				cmClass.getDeclaredMethod("getInstance", new Class[0]);
			m_connMan = (ConnectionManager)
				getInstance.invoke(null, new Object[0]);
			// The pools are keyed by the type strings m_schmType, m_admnType and m_eusrType, which
			// later getConnection calls must use.
			m_connMan.addPool(
					m_schmType,
					m_schemaName,
					schemaPassword);

			m_connMan.addPool(
					m_admnType,
					m_adminName,
					m_adminPassword);

			m_connMan.addPool(
					m_eusrType,
					m_userName,
					m_userPassword);

			// A null connection is raised as an exception, which the catch below turns into a
			// fatal message and exit status 1.
			if(null == (m_con =	m_connMan.getConnection( m_schmType ) ) ) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(6L,
									"",
									"Constructor***-NO CONNECTION***");
				}
				throw new RBACSecurityException(
							"Can NOT get connection");
			}
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(8L,
						"",
						"Contructor",
						"set autocommit = false");
			}
			// Autocommit is turned off on the schema connection used for all table rebuilds.
			m_con.setAutoCommit( false );
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L,
								"",
								"initialize",
								e);
			}
			SecurityLog.out.message(
				4L,
				"ConvertDBP1toP2", "main",
				"SecSvc_FATAL", e.toString());
			System.exit(1);
		}
		try {
			//
			// get url/account connection
			//
			m_stmt =  m_con.createStatement();
		} catch (java.sql.SQLException e) {
			SecurityLog.out.message(
						4L,
						"ConvertDBP1toP2", "main", "SecSvc_FATAL",
						e.toString());
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L,
							"com.sun.emp.security.utilities.ConvertDBP1toP2",
							"main",
							e);
			}
			System.exit(1);
		}

		// If the old column answers, the repository has the old layout and is copied from the old
		// names. If neither column answers, it is copied from the new names. If only the new
		// column answers, it is already converted and the run ends with status 0.
		String stmtStr = "SELECT primary_groupid FROM Users";  //old column name
		String stmtStr1 = "SELECT lastpwchgdate FROM Users";  //new column

		try{
			bConvflg = false; //expect normal conversion
			m_stmt.execute(stmtStr);
			// DB2 is only accepted when the old column is missing; with the old layout present the
			// run stops with status 1.
			if (0 == m_sDB.compareTo("DB2") ){
			    SecurityLog.out.message(
							4L,
							"ConvertDBP1toP2",
							"main",
							"SecSvc_FATAL",
							"db2 invalid -- choose oracle or sybase");
				m_stmt.close();
				m_con.close();
				System.exit(1);
			}else{
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(8L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2", "main",
									"Converting View (a)");
				}
			}
		}catch(SQLException e){
			bConvflg = true; //old column names are missing
		}
		if (bConvflg){
			// if the new column is there, nothing has to be converted
			try{
				m_stmt.execute(stmtStr1);
				SecurityLog.out.message(
				   2L,
					"ConvertDBP1toP2", "",
					"SecSvc_WARN",
					"RDBMS repository conversion not necessary -- now terminating");
				m_stmt.close();
				m_con.close();
				System.exit(0);
			}catch(SQLException e){
				// Neither column answered, so the source columns are read by their new names.
				bConvflg = true; //convert from the new column names
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(8L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2", "main",
									"Converting View (b)");
				}
			}
		}

		if (SecurityLog.msg.isLogging) {
			SecurityLog.msg.message(
				2L,
				"com.sun.emp.security.utilities.ConvertDBP1toP2", "main",
				"SecSvc_WARN",
				"Updating the RDBMS repository");
		}
		SecurityLog.out.message(2L,
			"ConvertDBP1toP2",
			"",
			"SecSvc_WARN","Updating the RDBMS repository");
		// These are the column indexes of m_tablesConvert: table, new name, old name, type,
		// length, constraint.
		int col0 = 0;
		int col1 = 1;
		int col2 = 2;
		int col3 = 3;
		int col4 = 4;
		int col5 = 5;

		int col = 0;
		int numnames = m_tablesConvert.length;	//fixed size

		ArrayList newColumn = new ArrayList(); //new column names
		ArrayList oldColumn = new ArrayList(); //old column names
		ArrayList datatype = new ArrayList(); //type
		ArrayList datalen = new ArrayList(); //length
		ArrayList pk = new ArrayList(); //constraint flags
		ArrayList viewNames = new ArrayList(); //converted tables

		// Starting with the first row's table name keeps row 0 from triggering a rebuild of an
		// empty column list.
		String tableName = m_tablesConvert[col][col0];
		try {
		for( int i = 0; i < numnames; ++i ) {
			String tName =	m_tablesConvert[i][col0];
			String nName =	m_tablesConvert[i][col1]; //newcol
			// bConvflg picks the source column: the new name when the old layout is absent, the
			// old name otherwise. Example: "primarygroupid" is copied from primary_groupid only
			// when bConvflg is false.
			String oName = (bConvflg)?
							m_tablesConvert[i][col1]: //newcol
							m_tablesConvert[i][col2]; //oldcol
			String dType =	m_tablesConvert[i][col3]; //type
			String dLen =	m_tablesConvert[i][col4]; //length
			String pkStr =	m_tablesConvert[i][col5]; //PKNN & NN id

			// Rows are grouped by table: when the name changes, the columns collected so far are
			// used to rebuild the previous table, and the lists are cleared before this row is
			// added.
			if( 0 != tableName.compareTo(tName) ) {
				// a new table starts, so create the one
				// whose columns were collected so far
				createTable( tableName,
							newColumn,
							oldColumn,
							datatype,
							datalen,
							pk);

				newColumn.clear();
				oldColumn.clear();
				datatype.clear();
				datalen.clear();
				pk.clear();
				// viewNames only holds tables that have already been rebuilt, in table order.
				viewNames.add(tableName);
				tableName = new String( tName ); //reset
    		} else {
				// The last table is never followed by a name change, so it is rebuilt here once
				// its final row has been added.
				if( i == numnames - 1 ) {
					newColumn.add(nName);
					oldColumn.add(oName);
					datatype.add(dType);
					datalen.add(dLen);
					pk.add(pkStr);
					createTable( tableName,
								newColumn,
								oldColumn,
								datatype,
								datalen,
								pk);
					viewNames.add(tableName);
				}
			}
			// This row is added after any rebuild and clear, so it becomes the first column of the
			// next table.
			newColumn.add(nName);
			oldColumn.add(oName);
			datatype.add(dType);
			datalen.add(dLen);
			pk.add(pkStr);
		}
		// let the end user update these Users columns

		stmtStr = "GRANT UPDATE (password) ON Users TO " + m_userName;
		stmtStr1 = "GRANT UPDATE (suspendedflag) ON Users TO " + m_userName;
		String stmtStr2 = "GRANT UPDATE (lastpwchgdate) ON Users TO " + m_userName;
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(8L,
						"com.sun.emp.security.utilities.ConvertDBP1toP2", "main",
						stmtStr);
		}
		m_stmt.execute(stmtStr);
		m_stmt.execute(stmtStr1);
		m_stmt.execute(stmtStr2);
		} catch (java.sql.SQLException e) {
			SecurityLog.out.message(4L,"ConvertDBP1toP2","main",
				"SecSvc_FATAL", e.toString());
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2",
								"main",
								e);
			}
			// A failure here stops the run: tables rebuilt before the failing statement stay
			// rebuilt, and no views are created.
			System.exit(1);
		}
		try {
			// The schema connection is closed here because createViews takes its own connections
			// from the end user and admin pools.
			m_con.close();
		} catch (java.sql.SQLException e) {
			SecurityLog.out.message(4L,"ConvertDBP1toP2","main",
				"SecSvc_FATAL", e.toString());
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2",
								"main",
								e);
			}
			return;
		}
		try {
			createViews( viewNames );
		} catch (java.sql.SQLException e) {
			SecurityLog.out.message(4L,"ConvertDBP1toP2","main",
				"SecSvc_FATAL", e.toString());
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L,
								"com.sun.emp.security.utilities.ConvertDBP1toP2",
								"main",
								e);
			}
			return;
		}
		SecurityLog.msg.message(2L,
							"com.sun.emp.security.utilities.ConvertDBP1toP2", "main",
							"SecSvc_WARN",
							"Completed updating the RDBMS repository");
		SecurityLog.out.message(2L,"ConvertDBP1toP2",
			"","SecSvc_WARN",
			"Completed updating the RDBMS repository");
	}
}
