/*
 * Pairs a session key string with a count that TrustedServer raises and lowers directly through
 * the package-private sessionCount field; toString returns the key, which TrustedServer also uses
 * to find the matching entry in SecurityServer.m_userSessionList.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.utilities.SecurityLog;

class TrustedUser
{
   /*
    * counts the sessions of a user registered with a trusted server
    */

   private String _userNameRole;
   int sessionCount = 0;

   public TrustedUser(String userNameRole)
   {
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
	   this, "Constructor", userNameRole);
      }

      _userNameRole = userNameRole;

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
	      this, "Constructor");
      }
   }

   public String toString()
   {
      return _userNameRole;
   }
}
