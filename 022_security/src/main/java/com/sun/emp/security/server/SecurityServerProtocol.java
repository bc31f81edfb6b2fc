/*
 * Holds the fixed strings of the security server's text protocol: message-type prefixes ending in
 * a colon and space, response status prefixes ending in " - ", and the result words "true" and
 * "false". The constants are package-private static fields of nested classes, so only this package
 * reads them.
 */
package com.sun.emp.security.server;

public class SecurityServerProtocol
{
   public class msgType
   {
      static final String TRUSTED_SERVER		= "TrustedServer: ";
      static final String HOST_USER		= "HostUser: ";
      static final String LOGIN_USER		= "LoginUser: ";
      static final String CHECK_PERMISSION	= "CheckPermission: ";
      static final String LOGOUT_USER		= "LogoutUser: ";
      static final String SHUTDOWN		= "ShutdownSecurity: ";
      static final String REFRESH_POLICY	= "RefreshPolicy: ";
      static final String DUMP_ENTRIES	= "DumpEntries: ";

      static final String INVALID		= "Unrecognized message type: ";
   }

   public class response
   {
      static final String COMPLETE       = "COMPLETE - ";
      static final String INCOMPLETE     = "INCOMPLETE - ";
      static final String ERROR          = "ERROR - ";
   }

   public class result
   {
      static final String ACCEPTED       = "true";
      static final String REJECTED       = "false";
   }
}
