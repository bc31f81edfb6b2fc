/*
 * Tracks, for one named server, how many ServerThreads are attached and how many times each user
 * session was registered through it, and undoes those registrations in the shared
 * SecurityServer.m_userSessionList during cleanup. Each add or remove call moves a counter by one.
 * removeServerThread returns the remaining thread count, and removeAllTrustedUsers does nothing
 * while that count is above zero. Entries in both tables are keyed by UserSession.toString().
 */
package com.sun.emp.security.server;

import com.sun.emp.security.utilities.SecurityLog;

import java.util.Enumeration;
import java.util.Hashtable;

class TrustedServer
{
   /*
    * manages connection information for a trusted server
    */

   private String _serverName;
   /**
    * Number of attached ServerThreads; the thread objects passed in are only counted, never
    * stored.
    */
   private int _serverCount = 0;
   /**
    * Maps a session's toString to the TrustedUser holding this server's registration count for
    * that session.
    */
   private Hashtable _trustedUserList = new Hashtable();

   public TrustedServer(String serverName)
   {
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L,
	   this, "Constructor", serverName);
      }

      _serverName = serverName;

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(6L,
	      this, "Constructor");
      }
   }

   public void addServerThread(ServerThread serverThread)
   {
      /*
       * increase number of server threads for this server
       */
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L,
	   this, "addServerThread", _serverName);
      }

      ++_serverCount;

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(6L,
	      this, "addServerThread", _serverCount);
      }
   }

   public int removeServerThread(ServerThread serverThread)
   {
      /*
       * reduce number of server threads for this server
       */
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L,
	   this, "removeServerThread", _serverName);
      }

      // removeAllTrustedUsers treats zero or less as no threads left.
      --_serverCount;

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(6L,
	      this, "removeServerThread", _serverCount);
      }

      return _serverCount;	// quick way to test if last thread was removed
   }

   public void addTrustedUser(UserSession userSession)
   {
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L,
	   this, "addTrustedUser", _serverName);
      }

      String tName = userSession.toString();
      // A repeated registration of the same session reuses the entry, so two calls leave one
      // TrustedUser with sessionCount 2.
      TrustedUser tUser = (TrustedUser)_trustedUserList.get(tName);
      if (tUser == null) {	// new user
         if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.text(8L, this,
	       "addTrustedUser", "UserSession " + tName +
	       " registered with TrustedServer " + _serverName);
         }

         tUser = new TrustedUser(tName);
         _trustedUserList.put(tName, tUser);
      }
      tUser.sessionCount++;

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(6L,
	      this, "addTrustedUser", tUser);
      }
   }

   public void removeTrustedUser(UserSession userSession)
   {
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L,
	   this, "removeTrustedUser", _serverName);
      }

      // An unknown session is ignored apart from a trace message.
      String tName = userSession.toString();
      TrustedUser tUser = (TrustedUser)_trustedUserList.get(tName);
      if (tUser == null) {
         if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,
	      this, "removeTrustedUser", "UserSession " + tName +
	      " not found for TrustedServer " + _serverName);
         }

	 return;
      }
      // Decrements first, then drops the entry at zero or below: from sessionCount 2, one call
      // leaves 1 and the next removes it.
      if (--tUser.sessionCount <= 0) {
         if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.text(8L, this,
	       "removeTrustedUser", "UserSession " + tName +
	       " deleted from TrustedServer " + _serverName);
         }

         _trustedUserList.remove(tName);
      }

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(6L,
	      this, "removeTrustedUser", tUser);
      }
   }
   
   public void removeAllTrustedUsers()
   {
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L,
	   this, "removeAllTrustedUsers", _serverName);
      }

      // Cleanup runs only once no ServerThread is counted; otherwise only a trace message is
      // written.
      if (_serverCount <= 0) {
         if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.text(10L, this,
	       "removeAllTrustedUsers", "number of userSessionList entries: " +
	       _trustedUserList.size());
         }
         Enumeration userEnum = _trustedUserList.elements();
         while (userEnum.hasMoreElements())
         {
            TrustedUser tUser = (TrustedUser)userEnum.nextElement();

	    // This sync block is to prevent 2 threads from trying to remove
	    // the usersession at the same time.
	    synchronized (com.sun.emp.security.server.SecurityServer.m_userSessionList)
	    {
               // Under the global lock, this server's count is subtracted from the shared
               // session's count: a session at 3 with 2 registered here is left at 1 and kept,
               // while one at 2 drops to 0 and is removed and logged out.
               UserSession userSession = (UserSession)SecurityServer.
	          m_userSessionList.get(tUser.toString());
               if ((userSession.sessionCount -= tUser.sessionCount) <= 0) {
                  SecurityServer.m_userSessionList.remove(userSession.toString());
                  if (SecurityLog.trc.isLogging) {
                     SecurityLog.trc.text(9L,
	                this, "removeAllTrustedUsers", "removed " +
	                userSession.toString());
                  }
		  try {
                     // Logout failures are only traced, so one failing session does not stop the
                     // loop over the rest.
                     userSession.Logout();
		  } catch (Exception e) {
		     if(SecurityLog.trc.isLogging)
			SecurityLog.trc.exception(7L,this,
			    "removeServerThread", e);
		  } 
               }
            }
            // The local entry is removed whether or not the shared session survived, since this
            // server no longer holds any of its registrations.
            _trustedUserList.remove(tUser.toString());
         }
      } else {
         if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.text(8L, this,
	       "removeAllTrustedUsers", "ServerThreads still present (" + 
	       _serverCount + "), can't cleanup TrustedUsers!");
         }
      }

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(6L,
	      this, "removeAllTrustedUsers");
      }
   }

   public void removeDeletedTrustedUser(UserSession userSession)
   {
      /*
       * removes an already deleted userSession from this local
       * trustedUserList.
       */
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L,
	   this, "removeDeletedTrustedUser", _serverName);
      }

      // Unlike removeTrustedUser, drops the entry whatever its sessionCount and leaves the shared
      // table alone.
      _trustedUserList.remove(userSession.toString());

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(6L,
	      this, "removeDeletedTrustedUser");
      }
   }

   public void dumpTrustedUsers()
   {
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(5L,
	   this, "dumpTrustedUsers", _serverName);
      }

      // Writes to standard output, not to SecurityLog.
      System.out.println("serverCount = " + _serverCount);
      Enumeration userEnum = _trustedUserList.elements();
      while (userEnum.hasMoreElements())
      {
         TrustedUser tUser = (TrustedUser)userEnum.nextElement();

	 // Holds the shared session lock while printing each entry.
	 synchronized (com.sun.emp.security.server.SecurityServer.m_userSessionList)
	 {
            System.out.println("TrustedUser: " + tUser.toString() +
	    " sessionCount = " + tUser.sessionCount);
         }
      }

      if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exit(6L,
	      this, "dumpTrustedUsers");
      }
   }

   public String toString()
   {
      // Returns a copy of the name given to the constructor.
      return new String(_serverName);
   }
}
