package com.sun.emp.security.admin;

import com.sun.emp.security.ApplicationRulePermission;
import com.sun.emp.security.CalendarRulePermission;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.ApplicationAlreadyExistsException;
import com.sun.emp.security.runtime.ApplicationNotFoundException;
import com.sun.emp.security.runtime.ApplicationRule;
import com.sun.emp.security.runtime.CalendarAlreadyExistsException;
import com.sun.emp.security.runtime.CalendarNotFoundException;
import com.sun.emp.security.runtime.CalendarRule;
import com.sun.emp.security.runtime.Recurrence;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.text.SimpleDateFormat;

/**
 * Administrative operations on calendar and application rules. Every method follows the same
 * order: entry trace, initialization check, Java permission check, repository call, object-manager
 * update, transaction log. The permission check always comes before the repository call, so
 * nothing is created or deleted without "manage" permission on that name.
 */
public final class SecurityAdministrator
{
/**
 * This flag is static and shared by every instance. While it is false, every method here throws
 * RBACSecurityException with "SecSvc_FATAL" right after the entry trace, before any permission
 * check.
 */
private static boolean initialized = false; 
private String _adminName;
private SecurityDBInterface m_sdbAdapter = null;
private SecurityObjectManager _som;

public CalendarRule createCalendarRule
( String actAlternateKey, Recurrence cal, String description ) 
throws RBACSecurityException 
{
    // The entry is traced before the initialization check, so calls on an uninitialized instance
    // still appear in the trace.
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( 5L, this, "createCalendarRule", _adminName,
          " CalendarRule to add=\"" + actAlternateKey + "\" " 
          + description );

    if ( !initialized ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( 6L, this, "createCalendarRule", 
              "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException
            ("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
    }  
    
    try {

        // AccessControlException must be caught before the general Exception clause, which would
        // otherwise make this clause unreachable. Its detail goes only to the trace; the caller
        // gets an AccessDeniedException naming just the rule.
        java.security.AccessController.checkPermission( new 
            CalendarRulePermission( actAlternateKey, "manage") ); 

    }catch (java.security.AccessControlException ace){
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( 8L, this, "createCalendarRule", 
              ace.toString() );

        throw new AccessDeniedException( "No permission to create " +
                "CalendarRule " + actAlternateKey );

    }catch (Exception e) { 
        // Anything else raised while checking the permission is wrapped as a fatal
        // RBACSecurityException.
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "createCalendarRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
                ( 4L, this, "createCalendarRule", "SecSvc_FATAL",
                     e.toString() );
        throw new RBACSecurityException("Unexpected Exception Occurred " + e,
                                        "SecSvc_FATAL");
    }
    // Security check for CalendarRulePermission passed.

    SimpleDateFormat df = new SimpleDateFormat
                             ("yyyy-MM-dd kk:mm:ss z");

    // kk is the 1-24 hour field, so times in the first hour after midnight are written with hour
    // 24, not 00. z appends the JVM default time zone, which the formatter also uses. A
    // SimpleDateFormat instance is not thread-safe, so it must stay local if this code is ever
    // moved.
    String start    = df.format(cal.start);
    String end      = df.format(cal.end);
    // duration is passed as its decimal string, so 90 becomes "90".
    String dur      = new Integer(cal.duration).toString();
    String type     = cal.pattern.type;
    // The recurrence value is always "3", whatever cal holds. Only start, end, duration and
    // pattern type are taken from cal.
    String recur    = new String("3");

    try { 
	m_sdbAdapter.createCalendar(actAlternateKey, start, end, dur, 
	                            recur, type, description);
    }catch  (SecurityRepositoryException e) {

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "createCalendarRule", "SecSvc_300",
              e.toString() );

        // Repository failures are logged under "SecSvc_300" and rethrown unchanged.
        throw e;

    }catch (ObjectAlreadyExistsException e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( 8L, this, "createCalendarRule", e.toString() );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 2L, this, "createCalendarRule", "SecSvc_112", 
              actAlternateKey, _adminName );

        // A duplicate name reaches the caller as CalendarAlreadyExistsException, not as the
        // repository's exception.
        throw new CalendarAlreadyExistsException( actAlternateKey );

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "createCalendarRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "createCalendarRule", "SecSvc_FATAL",
	      e.toString() );
        throw new RBACSecurityException
	    ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }

    // The transaction log records the create only once the repository call has returned normally;
    // failed attempts appear only in the trace and message logs.
    if( SecurityLog.txl.isLogging ) SecurityLog.txl.message
        ( 2L, this, "createCalendarRule", "SecSvc_110", 
          actAlternateKey, _adminName );
    
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( 6L, this, 
          "createCalendarRule: " + _adminName, actAlternateKey );

    // This lookup happens only after the repository insert succeeded. The returned rule comes from
    // the object manager, not from the arguments.
    CalendarRule cr = (CalendarRule)_som.get("CalendarRule",actAlternateKey );
    return cr;

}

public void deleteCalendarRule( CalendarRule calendarRule) 
throws RBACSecurityException 
{
    // getName() runs before the initialization check, so a null rule throws NullPointerException
    // before any other check or log entry.
    String actAlternateKey = calendarRule.getName();
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( 5L,this, "deleteCalendarRule", _adminName,
          " CalendarRule to delete=\"" + actAlternateKey + "\"" );

    if ( !initialized ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( 6L, this, "deleteCalendarRule", 
              "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly", "SecSvc_FATAL");
    }

    try {

        java.security.AccessController.checkPermission( new
            CalendarRulePermission(actAlternateKey,"manage") );

    }catch (java.security.AccessControlException ace){
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( 8L, this, "deleteCalendarRule", ace.toString() );

        throw new AccessDeniedException( "No permission to delete " +
                "CalendarRule " + actAlternateKey );
    }catch (Exception e) { 
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "deleteCalendarRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "deleteCalendarRule", "SecSvc_FATAL",
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }

    try{
    
	m_sdbAdapter.deleteCalendar(actAlternateKey);

    }catch (ObjectNotFoundException e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( 8L, this, "deleteCalendarRule", e.toString() );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 2L, this, "deleteCalendarRule", "SecSvc_115", 
              actAlternateKey, _adminName );

        // A missing calendar reaches the caller as CalendarNotFoundException. The object manager
        // is not touched on this path.
        throw new CalendarNotFoundException(actAlternateKey);

    }catch (SecurityRepositoryException e) {

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "deleteCalendarRule", "SecSvc_300",
              e.toString() );

        throw e;  

    }catch( Exception e ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "deleteCalendarRule",  e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "deleteCalendarRule", "SecSvc_FATAL", 
              e.toString() );

        throw new RBACSecurityException
            ( "Unexpected Exception Occurred " + e, "SecSvc_FATAL" );
    }

    // The rule is removed from the object manager only after the repository delete succeeded. A
    // failed delete leaves the entry in place.
    _som.remove("CalendarRule",actAlternateKey);

    if( SecurityLog.txl.isLogging ) SecurityLog.txl.message
        ( 2L, this, "deleteCalendarRule", "SecSvc_114",   
          actAlternateKey, _adminName );
    
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( 6L, this, 
          "deleteCalendarRule: " + _adminName, actAlternateKey );

}
       
public String[] getAllCalendarNames() 
throws RBACSecurityException {

    String[] result = null;
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( 5L, this, "getAllCalendarNames", _adminName );

    if ( !initialized )  {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( 6L, this,  "getAllCalendarNames", 
              "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException("SecurityAdministrator not " + 
                                        "initialized properly", 
                                        "SecSvc_FATAL");
    }

    String[] rn = null;
    try {

	rn =  m_sdbAdapter.getAllCalendarNames();

    }catch (SecurityRepositoryException e) {
        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "getAllCalendarNames", "SecSvc_300",
              e.toString() );

        throw e;  

    }catch (Exception e) {
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "getAllCalendarNames", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "getAllCalendarNames", "SecSvc_FATAL",
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
    }

    // A null from the repository is returned as null. Together with the filter below, this means
    // callers get null, never an empty array, both when there are no calendars and when none of
    // them is readable.
    if (rn == null)  {

          if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
              ( 6L, this,  "getAllCalendarNames: " + _adminName, 
                "NULL" ); 

        return result;
    }

    // checkedResult is sized for the case where every name is readable, and only its first
    // checkedCount slots are filled. For example, 5 names with 2 denied "read" give checkedCount 3
    // and a 3-element result in repository order.
    int checkedCount = 0;
    String[] checkedResult = new String[rn.length];

    for(int i=0; i < rn.length; i++) {

	try{

	 	java.security.AccessController.checkPermission
			(new CalendarRulePermission(rn[i],"read"));

	}catch (java.security.AccessControlException ace){

            if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
                ( 8L, this, "getAllCalendarNames", 
                  ace.toString() );

	    // A name the caller may not read is dropped silently and only traced. Any other failure in
	    // the loop aborts the whole listing.
	    continue;
        }catch (Exception e) {
            if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
                ( 7L, this, "getAllCalendarNames", e );

            if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
                ( 4L, this, "getAllCalendarNames", "SecSvc_FATAL",
		  e.toString() );

            throw new RBACSecurityException
                ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
        }

	// The name is copied into the filtered array. After the loop, checkedCount holds the number of
	// readable names.
	checkedResult[checkedCount++] = new String(rn[i]);
    }

    // if the checkedCount is greater than 0 returns checkedResult
    // else null

    if (checkedCount > 0)  {
        result = new String[checkedCount];
        for (int i=0; i< checkedCount; i++) {
            result[i] = checkedResult[i];
        }
    }

    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( 6L, this, "getAllCalendarNames: " + _adminName, 
          checkedCount ); 

    return result;
}

public String[] findCalendars ( String pattern, int depth ) 
    throws RBACSecurityException {

    String[] result = null;
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( 5L, this, "findCalendars", _adminName );

    if ( !initialized )  {

          if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
              ( 6L, this,  "findCalendars", 
                "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException("SecurityAdministrator not " + 
                                        "initialized properly", 
                                        "SecSvc_FATAL");
    }

    String[] rn = null;
    try {

	// pattern and depth are passed to the adapter unchanged and interpreted there. The names
	// returned get the same "read" filter as in getAllCalendarNames.
	rn =  m_sdbAdapter.findCalendars(pattern, depth);

    }catch (SecurityRepositoryException e) {
	if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "findCalendars", "SecSvc_300",
	      e.toString() );

	throw e;

    }catch (Exception e) {
	if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "findCalendars", e );

	if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "findCalendars", "SecSvc_FATAL",
              e.toString() );
       
	throw new RBACSecurityException
	    ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
   }

   // Same rule as in getAllCalendarNames: null from the repository and "nothing readable" both
   // return null.
   if (rn == null)  {

       if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
           ( 6L, this,  "findCalendars: " + _adminName, 
             "NULL" ); 

       return result;
   }

   // Security Check.

   int checkedCount = 0;
   String[] checkedResult = new String[rn.length];

   for(int i=0; i < rn.length; i++) {

       try{

	   java.security.AccessController.checkPermission
	   (new CalendarRulePermission(rn[i],"read"));

       }catch (java.security.AccessControlException ace){
           if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
               ( 8L, this, "findCalendars",ace.toString() );

	   continue;

       }catch (Exception e) {
	   if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
               ( 7L, this, "findCalendars", e );

           if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
               ( 4L, this, "findCalendars", "SecSvc_FATAL",
		 e.toString() );

           throw new RBACSecurityException
               ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
       }

       checkedResult[checkedCount++] = new String(rn[i]);
   }


    // if the checkedCount is greater than 0 returns checkedResult
    // else null

    if (checkedCount > 0)  {
        result = new String[checkedCount];
        for (int i=0; i< checkedCount; i++) {
            result[i] = checkedResult[i];
        }
    }

    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( 6L, this, "findCalendars: " + _adminName, checkedCount ); 

    return result;
}

public ApplicationRule createApplicationRule(String appName, String desc) 
throws RBACSecurityException {

    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( 5L, this, "createApplicationRule", _adminName,
          " ApplicationRule to add=\"" + appName + "\" " + desc );

    if ( !initialized ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( 6L, this, "createApplicationRule", 
              "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException
            ("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
    }
  
    // Security Check

    try {

        // This is the same check as for calendars, but with ApplicationRulePermission on appName.
        java.security.AccessController.checkPermission(new ApplicationRulePermission(appName,"manage"));

    }catch (java.security.AccessControlException ace){
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( 8L, this, "createApplicationRule", ace.toString() );

        throw new AccessDeniedException("No permission to create ApplicationRule " + appName); 

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "createApplicationRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "createApplicationRule", "SecSvc_FATAL",
	      e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
    }

    try {

	m_sdbAdapter.createApplication(appName, desc);

    }catch (ObjectAlreadyExistsException e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( 8L, this, "createApplicationRule", e.toString() );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 2L, this, "createApplicationRule", "SecSvc_112", 
              appName, _adminName );

        // A duplicate name reaches the caller as ApplicationAlreadyExistsException.
        throw new ApplicationAlreadyExistsException( appName );  

    }catch (SecurityRepositoryException e) {

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "createApplicationRule", "SecSvc_300",
              e.toString() );

        throw e;

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "createApplicationRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "createApplicationRule", "SecSvc_FATAL",
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }

    if( SecurityLog.txl.isLogging ) SecurityLog.txl.message
        ( 2L, this, "createApplicationRule", "SecSvc_110", 
          appName, _adminName );
    
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( 6L, this, 
          "createApplicationRule: " + _adminName, appName );

    // This lookup happens only after the repository insert succeeded.
    ApplicationRule ar = (ApplicationRule)_som.get
                            ("ApplicationRule",appName );
    return ar;

}

public void deleteApplicationRule(  ApplicationRule applicationRule)
throws RBACSecurityException {

    // A null rule throws NullPointerException here, before the initialization check.
    String appName = applicationRule.getName();
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( 5L, this, "deleteApplicationRule", _adminName,
          " ApplicationRule to delete=\"" + appName + "\"" );

    if ( !initialized ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( 6L, this, "deleteApplicationRule", 
              "SecurityAdministrator not initialized properly" ); 

        throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
    }

    try { 

        java.security.AccessController.checkPermission( new ApplicationRulePermission(appName,"manage")); 

    }catch (java.security.AccessControlException ace){
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( 8L, this, "deleteApplicationRule", ace.toString() );

        throw new AccessDeniedException
            ( "No permission to delete ApplicationRule "+ appName ); 

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "deleteApplicationRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "deleteApplicationRule", "SecSvc_FATAL",
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }

    // Security Check over

    try {

	m_sdbAdapter.deleteApplication(appName);

    }catch (ObjectNotFoundException e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( 8L, this, "deleteApplicationRule", e.toString() );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 2L, this, "deleteApplicationRule", "SecSvc_115", 
              appName, _adminName );

        // A missing application reaches the caller as ApplicationNotFoundException, and the object
        // manager is left unchanged.
        throw new ApplicationNotFoundException(appName);

    }catch (SecurityRepositoryException e) {

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "deleteApplicationRule", "SecSvc_300", 
              e.toString() );

        throw e; 

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( 7L, this, "deleteApplicationRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( 4L, this, "deleteApplicationRule", "SecSvc_FATAL", 
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }


    // The rule is removed from the object manager only after the repository delete succeeded.
    _som.remove("ApplicationRule",appName );

    if( SecurityLog.txl.isLogging ) SecurityLog.txl.message
        ( 2L, this, "deleteApplicationRule", "SecSvc_114", 
          appName, _adminName );
    
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( 6L, this, "deleteApplicationRule: " + _adminName, 
           appName );

}

}
