/*
 * Rebuilds a fixed list of repository tables under renamed columns, then sets up per-account
 * access to them. main checks the arguments, reads connection settings from SecurityConfiguration
 * and connects as the schema owner. It then walks m_tablesConvert, collecting one table's rows at
 * a time and passing each group to createTable, which copies, drops, renames and grants through
 * the shared m_stmt. After the loop and a final password grant, main closes that connection and
 * hands the collected table names to createViews, which opens its own connections as the user and
 * then the admin account. The static fields are set only by main, so createTable and createViews
 * must run after it has filled them.
 */
package com.sun.emp.security.utilities;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Converts a P1 security repository to the P2 layout: each table is rebuilt
 * with its renamed columns, access is granted to the admin and user accounts,
 * and views onto the schema's tables are created for both accounts.
 */
public final class ConvertDBP1toP2
{
  /**
   * Holds "SYBASE" or "ORACLE" as chosen in main; createTable tests only for "ORACLE" and takes
   * the sp_rename path for anything else.
   */
  private static String   m_sDB        = null;
  /**
   * Schema-owner connection opened in main and closed by main before createViews runs.
   */
  private static Connection m_con      = null;
  /**
   * Statement on m_con shared by createTable and main's final grant; every conversion statement
   * goes through it.
   */
  private static Statement  m_stmt     = null;
  private static Driver     m_driver   = null;
  /**
   * Settings read from SecurityConfiguration in main. The schema name qualifies view sources, and
   * the admin and user names receive grants and own the views.
   */
  private static String m_url          = null;
  private static String m_schemaName   = null;
  private static String m_adminName    = null;
  private static String m_userName     = null;
  /**
   * Taken from the command line; used by createViews to log in as each account.
   */
  private static String m_adminPassword= null;
  private static String m_userPassword = null;

  // Rows of the same table must be adjacent; a table is created when the next table starts.
  private static String[][] m_tablesConvert =
    new String[][] {
    // table, column in the new table, column in the old table, type, size, key type
    { "Users", "userid", "userid", "varchar", "16", "PKNN" },
    { "Users", "password", "password", "varchar", "32", "" },
    { "Users", "primarygroupid", "primary_groupid", "varchar", "32", "" },
    { "Users", "primaryroleid", "primary_roleid", "varchar", "32", "" },
    { "Users", "passwdexpdate", "passwd_exp_date", "varchar", "10", "" },
    { "Users", "maxdaysrequired", "max_days_required", "varchar", "3", "" },
    { "Users", "mindaysallowed", "min_days_allowed", "varchar", "3", "" },
    { "Users", "suspendedflag", "suspended_flag", "char", "1", "" },
    { "Users", "userinfo", "userinfo", "varchar", "255", "" },
    { "Groups", "groupid", "groupid", "varchar", "32", "PKNN" },
    { "Groups", "groupinfo", "groupinfo", "varchar", "255", "" },
    { "Roles", "roleid", "roleid", "varchar", "32", "PKNN" },
    { "Roles", "roleinfo", "roleinfo", "varchar", "255", ""},
    { "PermissionTypes", "permissiontypeid", "permissiontypeid", "varchar", "32", "PKNN" },
    { "PermissionTypes", "permissiontypeinfo", "permissiontypeinfo", "varchar", "255", "" },
    { "Calendars", "calendarid", "calendarid", "varchar", "32", "PKNN" },
    { "Calendars", "startdate", "start_date", "varchar", "24", "" },
    { "Calendars", "enddate", "end_date", "varchar", "24", "" },
    { "Calendars", "duration", "duration", "varchar", "32", "" },
    { "Calendars", "periodicy", "periodicy", "varchar", "32", "" },
    { "Calendars", "type", "type", "varchar", "32", "" },
    { "Calendars", "calendarinfo", "calendarinfo", "varchar", "255", "" },
    { "Applications", "applicationid", "applicationid", "varchar", "255", "PKNN" },
    { "Applications", "applicationinfo", "applicationinfo", "varchar", "255", "" },
    { "ResourceTypes", "resourcetypeid", "resourcetypeid", "varchar", "32", "PKNN" },
    { "ResourceTypes", "resourcetypeinfo", "resourcetypeinfo", "varchar", "255", "" },
    { "Resources", "resourcetypeid", "resourcetype", "varchar", "32", "NN" },
    { "Resources", "resourceid", "resourceid", "varchar", "255", "NN" },
    { "Resources", "resourceinfo", "resourceinfo", "varchar", "255", "" },
    { "ResourceDomains", "resourcedomainid", "resource_domainid", "varchar", "32", "PKNN" },
    { "ResourceDomains", "resourcedomaininfo", "resource_domaininfo", "varchar", "255", "" },
    { "Members", "ownerid", "ownerid", "varchar", "32", "NN" },
    { "Members", "memberid", "memberid", "varchar", "32", "" },
    { "Members", "memberid2", "memberid2", "varchar", "255", "" },
    { "Members", "membertype", "member_type", "varchar", "32", "" },
    { "Relationship", "parentid", "parentid", "varchar", "32", "NN" },
    { "Relationship", "childid", "childid", "varchar", "32", "" },
    { "Relationship", "relationtype", "relation_type", "varchar", "32", "" },
    { "ResourcePermissions", "ownerid", "ownerid", "varchar", "32", "NN" },
    { "ResourcePermissions", "ownertype", "owner_type", "char", "1", "" },
    { "ResourcePermissions", "resourcedomainid", "resource_domainid", "varchar", "32", "" },
    { "ResourcePermissions", "permissiontypeid", "permissiontypeid", "varchar", "32", "" },
    { "ResourcePermissions", "applicationid", "applicationid", "varchar", "255", "" },
    { "ResourcePermissions", "calendarid", "calendarid", "varchar", "32", "" },
    { "RequiredPermissions", "resourcetypeid", "resourcetype", "varchar", "32", "PKNN" },
    { "RequiredPermissions", "resourceid", "resourceid", "varchar", "255", "NN" },
    { "RequiredPermissions", "permissiontypearray", "permissiontype_array", "varchar", "255", "" },
    { "RequiredPermissions", "combinator", "combinator", "char", "1", "" }
  };

  /**
   * Creates one view per name in tableNames, first for the user account and then for the admin
   * account, each over its own connection. Each view is an unqualified name reading the
   * schema-qualified table, so it relies on the SELECT grants made in createTable and must run
   * after the conversion loop. A failed DROP or CREATE is logged and skipped, so one bad view does
   * not stop the rest. An SQLException from opening a connection or creating a statement is thrown
   * to main.
   */
  private static void createViews( ArrayList tableNames )
      throws SQLException
  {
    // Connecting as the user makes the unqualified view names below resolve for that account.
    Connection con =
      DriverManager.getConnection( m_url, m_userName, m_userPassword );
    Statement stmt = con.createStatement();

    int szTables = tableNames.size();
    for ( int i = 0; i < szTables; i++ )
    {
      // The view may not exist yet on a first run; the DROP error is caught and only traced, so
      // CREATE still follows.
      StringBuffer dstmt = new StringBuffer( "DROP VIEW " );
      dstmt.append( tableNames.get( i ) );
      String dropstmt = dstmt.toString();
      try {
        if ( SecurityLog.trc.isLogging )
          SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createViews", dropstmt );
        stmt.execute( dropstmt );
      } catch ( SQLException se ) {
        if ( SecurityLog.trc.isLogging )
          SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "createViews", se );
      }

      // For schema "SEC" and table "Users" this builds "CREATE VIEW Users AS SELECT * FROM
      // SEC.Users".
      StringBuffer vstmt = new StringBuffer( "CREATE VIEW " );
      vstmt.append( tableNames.get( i ) ).append( " AS" )
      .append( " SELECT * FROM " ).append( m_schemaName ).append( "." )
      .append( tableNames.get( i ) );
      String viewstmt = vstmt.toString();
      try {
        if ( SecurityLog.trc.isLogging )
          SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createViews", viewstmt );
        stmt.execute( viewstmt );
      } catch ( SQLException se ) {
        if ( SecurityLog.trc.isLogging )
          SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "createViews", se );
      }
    }
    // The user connection is closed before the admin pass opens its own.
    stmt.close();
    con.close();

    // Same drop-and-create pass repeated as the admin account, giving that account its own set of
    // views.
    Connection adminCon =
      DriverManager.getConnection( m_url, m_adminName, m_adminPassword );
    Statement adminStmt = adminCon.createStatement();
    for ( int i = 0; i < szTables; i++ )
    {
      StringBuffer dstmt = new StringBuffer( "DROP VIEW " );
      dstmt.append( tableNames.get( i ) );
      String dropstmt = dstmt.toString();
      try {
        if ( SecurityLog.trc.isLogging )
          SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createViews", dropstmt );
        adminStmt.execute( dropstmt );
      } catch ( SQLException se ) {
        if ( SecurityLog.trc.isLogging )
          SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "createViews", se );
      }

      StringBuffer vstmt = new StringBuffer( "CREATE VIEW " );
      vstmt.append( tableNames.get( i ) ).append( " AS" )
      .append( " SELECT * FROM " ).append( m_schemaName ).append( "." )
      .append( tableNames.get( i ) );
      String viewstmt = vstmt.toString();
      try {
        if ( SecurityLog.trc.isLogging )
          SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createViews", viewstmt );
        adminStmt.execute( viewstmt );
      } catch ( SQLException se ) {
        if ( SecurityLog.trc.isLogging )
          SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "createViews", se );
      }
    }
    adminStmt.close();
    adminCon.close();
  }

  /**
   * Converts one table: creates table_new from the column lists, copies the rows across, drops the
   * old table, renames the copy back and grants access. The five lists are parallel, so element i
   * of each describes the same column, and they must all hold at least one element. The steps must
   * run in this order: the copy needs the old table, and the rename needs the old name freed. Any
   * SQLException stops the method part way and reaches main.
   */
  private static void createTable( String table,
                                   ArrayList new_columns, ArrayList old_columns,
                                   ArrayList types, ArrayList sizes, ArrayList keytypes )
          throws SQLException
  {
    StringBuffer stmt = new StringBuffer("");
    // For Users this yields "CREATE TABLE Users_new ( userid varchar(16) PRIMARY KEY NOT NULL,
    // password varchar(32), ... userinfo varchar(255))".
    stmt.append( "CREATE TABLE " ).append( table ).append( "_new ( " );
    int szColumns = new_columns.size();
    for ( int i = 0; i < szColumns; i++ )
    {
      stmt.append( new_columns.get( i ) ).append( " " )
          .append( types.get( i ) ).append( "(" ).append( sizes.get( i ) ).append( ")" );
      // "PKNN" adds a primary key with NOT NULL and "NN" adds NOT NULL alone; an empty string adds
      // no constraint.
      String keytype = (String)keytypes.get( i );
      if ( 0 == keytype.compareTo( "PKNN" ) )
      {
        stmt.append( " PRIMARY KEY NOT NULL" );
      }
      else if ( 0 == keytype.compareTo( "NN" ) )
      {
        stmt.append( " NOT NULL" );
      }
      // A comma separates columns and the last column closes the parenthesis, so one column gives
      // "( c varchar(n))".
      if ( i != (szColumns-1) )
        stmt.append( ", ");
      else
        stmt.append( ")" );
    }

    if ( SecurityLog.trc.isLogging )
      SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createTable", stmt.toString() );
    m_stmt.execute( stmt.toString() );


    // Target columns come from new_columns, which holds the new-table names. The SELECT reads
    // old_columns, which holds the existing column names. For Calendars this gives "INSERT INTO
    // Calendars_new ( calendarid, startdate, ... ) SELECT calendarid, start_date, ... FROM
    // Calendars".
    StringBuffer istmt = new StringBuffer("");
    // Rows are copied while the old table still exists under its original name.
    istmt.append( "INSERT INTO " ).append( table ).append( "_new ( " );
    for ( int i = 0; i < szColumns; i++ )
    {
      istmt.append( new_columns.get( i ) );
      if ( i != (szColumns-1) )
        istmt.append( ", ");
      else
        istmt.append( ")" );
    }
    // Unlike the target list, the SELECT list gets no closing parenthesis, only commas between
    // names.
    istmt.append( " SELECT " );
    for ( int i = 0; i < szColumns; i++ )
    {
      istmt.append( old_columns.get( i ) );
      if ( i != (szColumns-1) )
        istmt.append( ", ");
    }
    istmt.append( " FROM " ).append( table );
    if ( SecurityLog.trc.isLogging )
      SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createTable", istmt.toString() );
    m_stmt.execute( istmt.toString() );


    StringBuffer dstmt = new StringBuffer("");
    // Dropping the old table frees its name so the copy can be renamed to it.
    dstmt.append( "DROP TABLE " ).append( table );
    if ( SecurityLog.trc.isLogging )
      SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createTable", dstmt.toString() );
    m_stmt.execute( dstmt.toString() );


    StringBuffer rstmt = new StringBuffer("");
    // Oracle syntax, e.g. "RENAME Users_new TO Users".
    rstmt.append( "RENAME " ).append( table ).append( "_new TO " ).append( table );

    if ( 0 == m_sDB.compareTo( "ORACLE" ) )
    {
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createTable", rstmt.toString() );
      m_stmt.execute( rstmt.toString() );
    }
    else
    {
      StringBuffer sstmt= new StringBuffer("");
      // Sybase form, e.g. "sp_rename Users_new, Users".
      sstmt.append("sp_rename ").append( table ).append( "_new, ").append( table );
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createTable", sstmt.toString() );
      m_stmt.execute( sstmt.toString() );
    }

    StringBuffer grantuser = new StringBuffer("");
    StringBuffer grantadmin = new StringBuffer("");
    // The rebuilt table is a new object, so access is granted again: read-only for the user and
    // read-write for the admin.
    grantuser.append( "GRANT SELECT ON " ).append( table )
        .append( " TO " ).append( m_userName );
    grantadmin.append( "GRANT SELECT,INSERT,UPDATE,DELETE ON ").append( table )
        .append( " TO " ).append( m_adminName );
    if ( SecurityLog.trc.isLogging )
      SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createTable", grantuser.toString() );
    m_stmt.execute( grantuser.toString() );
    if ( SecurityLog.trc.isLogging )
      SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "createTable", grantadmin.toString() );
    m_stmt.execute( grantadmin.toString() );
  }


  /**
   * Entry point; each failure is logged and ends main with a plain return, and no exit status is
   * set.
   */
  public static void main(String[] args)
  {
    // Exactly four arguments are required: database kind, schema password, admin password and user
    // password.
    if ( args.length != 4 )
    {
      System.err.println( "USAGE: ConvertDBP1toP2 {oracle|sybase} <schema pw> <admin pw> user pw>" );
      return;
    }

    // The database kind is matched without regard to case, so "oracle" and "Oracle" both select
    // ORACLE.
    if ( 0 == args[0].toUpperCase().compareTo( "SYBASE" ) )
    {
      m_sDB = "SYBASE";
    }
    else if ( 0 == args[0].toUpperCase().compareTo( "ORACLE" ) )
    {
      m_sDB = "ORACLE";
    }
    else
    {
      System.err.println( "Not sure what this is:" + args[0] );
      return;
    }
    String schemaPW = args[1];
    m_adminPassword = args[2];
    m_userPassword = args[3];

    SecurityConfiguration config = SecurityConfiguration.load();
    config.getProperty("com.sun.emp.security.adapterKeyFile");
    // These names and the URL come from the repository configuration rather than the command line.
    m_schemaName = config.getProperty("com.sun.emp.security.adapterSchema");
    m_adminName  = config.getProperty("com.sun.emp.security.adapterAdmin");
    m_userName   = config.getProperty("com.sun.emp.security.adapterUser");
    m_url        = config.getProperty("com.sun.emp.security.adapterURL");
    String driver = config.getProperty("com.sun.emp.security.adapterDriver");
    config.getProperty("com.sun.emp.security.adapterRoot");

    try
    {
      // The driver class named in the configuration is loaded by reflection and registered so
      // DriverManager can open connections to m_url.
      m_driver = (Driver) Class.forName( driver ).newInstance();
      DriverManager.registerDriver ( m_driver );
    }
    catch ( SQLException e ) {
      SecurityLog.out.message( SecurityLog.TYPE_FATAL, "ConvertDBP1toP2", "main", "SecSvc_FATAL", e.toString() );
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "main", e );
      return;
    } catch ( Exception e ) {
      SecurityLog.out.message( SecurityLog.TYPE_FATAL, "ConvertDBP1toP2", "main", "SecSvc_FATAL", e.toString() );
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "main", e );
      return;
    }


    try
    {
      // The conversion runs as the schema owner, who can create, drop and rename the tables.
      m_con = DriverManager.getConnection(m_url,m_schemaName,schemaPW);
      m_stmt = m_con.createStatement();
    }
    catch (SQLException e) {
      SecurityLog.out.message( SecurityLog.TYPE_FATAL, "ConvertDBP1toP2", "main", "SecSvc_FATAL", e.toString() );
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "main", e );
      return;
    }

    // The start is written to the message log only when it is logging, and always to the out log.
    if ( SecurityLog.msg.isLogging )
      SecurityLog.msg.message( SecurityLog.TYPE_WARNING, ConvertDBP1toP2.class.getName(), "main", "SecSvc_WARN",
                               "Updating the repository from P1 to P2" );
    SecurityLog.out.message( SecurityLog.TYPE_WARNING, "ConvertDBP1toP2", "", "SecSvc_WARN",
                             "Updating the repository from P1 to P2" );

    int szTables = m_tablesConvert.length;

    ArrayList new_columns   = new ArrayList();
    ArrayList old_columns  = new ArrayList();
    ArrayList types = new ArrayList();
    ArrayList sizes = new ArrayList();
    ArrayList keytypes = new ArrayList();

    // Starts the grouping with the first row's table; the loop relies on rows of one table being
    // adjacent.
    String cur_table = m_tablesConvert[0][0];

    // Positions within a row of m_tablesConvert. ii_news selects the new-table column name, and
    // ii_olds selects the existing column name.
    int ii_table = 0;
    int ii_news = 1;
    int ii_olds = 2;
    int ii_type = 3;
    int ii_size = 4;
    int ii_key = 5;

    ArrayList tables = new ArrayList();

    try {
      for ( int i = 0; i < szTables; i++ )
      {
        String table      = m_tablesConvert[i][ii_table];
        String new_column = m_tablesConvert[i][ii_news];
        String old_column = m_tablesConvert[i][ii_olds];
        String type       =  m_tablesConvert[i][ii_type];
        String size       =  m_tablesConvert[i][ii_size];
        String keytype    =  m_tablesConvert[i][ii_key];

        // A change of table name flushes the rows collected so far. Users fills rows 0 to 8; at
        // row 9 "Groups" differs, so Users is built from 9 columns, the lists are cleared, "Users"
        // is recorded, and row 9 then begins the Groups group.
        if ( 0 != cur_table.compareTo( table ) )
        {
          createTable( cur_table,
                       new_columns, old_columns,
                       types, sizes, keytypes );

          new_columns.clear();
          old_columns.clear();
          types.clear();
          sizes.clear();
          keytypes.clear();

          // The recorded names are the later input to createViews, in the order the tables were
          // built.
          tables.add( cur_table );
          cur_table = new String( table );
        }
        else if ( i == (szTables-1) ) // last one
        {
          new_columns.add(new_column);
          old_columns.add(old_column);
          types.add(type);
          sizes.add(size);
          keytypes.add(keytype);

          createTable( cur_table,
                       new_columns, old_columns,
                       types, sizes, keytypes );

          tables.add( cur_table );
        }

        // Every row reaches this point, including the one that just started a new group.
        new_columns.add(new_column);
        old_columns.add(old_column);
        types.add(type);
        sizes.add(size);
        keytypes.add(keytype);
      }

      StringBuffer updatepw = new StringBuffer("");
      // The user may update only the password column of Users, beyond its SELECT grant.
      updatepw.append( "GRANT UPDATE (password) ON Users TO " ).append( m_userName );
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, ConvertDBP1toP2.class.getName(), "main", updatepw.toString() );
      m_stmt.execute( updatepw.toString() );
    }
    catch (SQLException e) {
      SecurityLog.out.message( SecurityLog.TYPE_FATAL, "ConvertDBP1toP2", "main", "SecSvc_FATAL", e.toString() );
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "main", e );
      try { m_stmt.close(); } catch ( SQLException ce ) { }
      try { m_con.close(); } catch ( SQLException ce ) { }
      return;
    }

    // The schema-owner connection is finished with here, since createViews opens its own.
    try {
      m_con.close();
    }
    catch (SQLException e) {
      SecurityLog.out.message( SecurityLog.TYPE_FATAL, "ConvertDBP1toP2", "main", "SecSvc_FATAL", e.toString() );
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "main", e );
      return;
    }

    try {
      // Views are made only after every table exists and carries its grants.
      createViews( tables );
    }
    catch (SQLException e) {
      SecurityLog.out.message( SecurityLog.TYPE_FATAL, "ConvertDBP1toP2", "main", "SecSvc_FATAL", e.toString() );
      if ( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC, ConvertDBP1toP2.class.getName(), "main", e );
      return;
    }

    // Written only when every stage above has returned without an exception.
    SecurityLog.msg.message( SecurityLog.TYPE_WARNING, ConvertDBP1toP2.class.getName(), "main", "SecSvc_WARN",
                             "Completed Updating the repository from P1 to P2" );
    SecurityLog.out.message( SecurityLog.TYPE_WARNING, "ConvertDBP1toP2", "", "SecSvc_WARN",
                             "Completed Updating the repository from P1 to P2" );


  }

}
