/*
 * Keeps, for one named server, a count of its ServerThreads and a table of the user sessions added
 * under that name, each with its own use count. addTrustedUser and removeTrustedUser move a
 * session's count up and down by one and drop the entry when it reaches zero.
 * removeAllTrustedUsers does its work only while the thread count is zero or below: under the lock
 * of SecurityServer.m_userSessionList it subtracts each entry's count from the matching
 * UserSession, removes sessions that reach zero, and calls Logout on them unless the host-user
 * check bypasses it. dumpTrustedUsers writes the thread count and every entry into a caller's
 * buffer.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.utilities.SecurityLog;

import java.util.Enumeration;
import java.util.Hashtable;

/**
  * Hashes Trusted Users by Trusted Server so that these Trusted Users
  * can be removed when the Trusted Server's ServerThreads are gone.
  * The serverCount is incremented and decremented as ServerThreads are
  * added and removed; cleanup only happens once it has dropped to zero.
  */

class TrustedServer
{
  /**
   * Set once by the constructor; used in trace text and returned by toString.
   */
  private String         _serverName;
  /**
   * Changed by exactly one per addServerThread or removeServerThread call; the ServerThread
   * argument is only counted and never stored.
   */
  private int            _serverCount = 0;
  /**
   * Maps session.toString() to a TrustedUser whose sessionCount is the number of adds for that
   * session, under this server name, not yet matched by removes.
   */
  private Hashtable      _trustedUserList = new Hashtable();

  /**
   * Only stores the name; the thread count starts at zero and the user table starts empty.
   */
  public TrustedServer( String serverName )
  {
      String methodName = "Constructor";
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(
                                SecurityLog.TYPE_ENTRY,
                                this,
                                methodName,
                                serverName);
      _serverName=serverName;
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
                               this,
                               methodName);
  }

  public void addServerThread( ServerThread server )
  {
      String methodName = "addServerThread";
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(
                                SecurityLog.TYPE_ENTRY,
                                this,
                                methodName,
                                _serverName);
      ++_serverCount;
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(
                                SecurityLog.TYPE_EXIT,
                                this,
                                methodName,
                                _serverCount);
  }

  /**
   * Returns the count after the decrement. For example, two adds followed by one remove return 1;
   * a second remove returns 0, after which removeAllTrustedUsers will act.
   */
  public int removeServerThread( ServerThread server )
  {
      String methodName = "removeServerThread";
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(
                                SecurityLog.TYPE_ENTRY,
                                this,
                                methodName,
                                _serverName);
      --_serverCount;
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(
                                SecurityLog.TYPE_EXIT,
                                this,
                                methodName,
                                _serverCount);

      return _serverCount;
  }

  public void addTrustedUser( UserSession session )
  {
      String methodName = "addTrustedUser";
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(
                                SecurityLog.TYPE_ENTRY,
                                this,
                                methodName,
                                _serverName);

      // Sessions are matched by their toString text, so two UserSession objects with the same text
      // share one entry and one count.
      String         key = session.toString();
      TrustedUser    user;

      user = (TrustedUser)(_trustedUserList.get(key));
      if (user == null)  // the first instance
      {
          if (SecurityLog.trc.isLogging)
          SecurityLog.trc.text(
                SecurityLog.TYPE_LEVEL1,
                this,
                methodName,
                new String("UserSession " + key
                                            + " registered with TrustedServer "
                                            + _serverName));

          user = new TrustedUser( key );
          _trustedUserList.put( key, user );
      }
      // Runs for new and existing entries alike, so each add for the same key raises its count by
      // exactly one.
      ++user.sessionCount;
      if (SecurityLog.trc.isLogging)
           SecurityLog.trc.exit(
                                SecurityLog.TYPE_EXIT,
                                this,
                                methodName,
                                user);

  }

  public void removeTrustedUser( UserSession session )
  {
      String methodName = "removeTrustedUser";
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(
                                SecurityLog.TYPE_ENTRY,
                                this,
                                methodName,
                                _serverName);

      String         key = session.toString();
      TrustedUser    user;

      user = (TrustedUser)(_trustedUserList.get(key));

      //we were called to delete a trusted user that doesnt exist?
      //We don't throw an exception for this programmatic error,
      //it is only traced.
      if (user == null)
      {
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(
                                SecurityLog.TYPE_EXIT,
                                this,
                                methodName,
                                new String("UserSession "
                                                + key + " not found for TrustedServer "
                                                + _serverName));
         return;
      }
      // Decrements before comparing. A count of 2 becomes 1 and the entry stays; a count of 1
      // becomes 0 and the entry is removed, so the next remove for that session is traced as not
      // found.
      if ( (--user.sessionCount <= 0 ) )
      {
          if (SecurityLog.trc.isLogging)
          SecurityLog.trc.text(
                            SecurityLog.TYPE_LEVEL1,
                            this,
                            methodName,
                            new String("UserSession " + key
                                                + " deleted from TrustedServer "
                                                + _serverName));

          _trustedUserList.remove( key );
      }


      if (SecurityLog.trc.isLogging)
           SecurityLog.trc.exit(
                                SecurityLog.TYPE_EXIT,
                                this,
                                methodName,
                                user);


  }

  public void removeAllTrustedUsers()
  {
      String methodName = "removeAllTrustedUsers";
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(
                                SecurityLog.TYPE_ENTRY,
                                this,
                                methodName,
                                _serverName);

      TrustedUser     user;
      UserSession     session;

      // A count of zero or below means every added ServerThread has been removed again; otherwise
      // the table is left as it is and only a trace line is written.
      if (_serverCount <= 0)
      {
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.text(
                            SecurityLog.TYPE_LEVEL3,
                            this,
                            methodName,
                            new String("number of userSessionList entries: "
                               + _trustedUserList.size()));
        Enumeration list = _trustedUserList.elements();

          while ( list.hasMoreElements() )
          {
            user = (TrustedUser)list.nextElement();

            // Holding this lock makes the lookup, the subtraction and the removal one step for any
            // other code that synchronizes on the same table.
            synchronized ( SecurityServer.m_userSessionList )
            {

              //obtain corresponding session
              session = (UserSession) SecurityServer.m_userSessionList.get( user.toString() );

                  // Subtracts all of this server's uses of the session at once. If the session's
                  // count is 3 and this server holds 2, it drops to 1 and the session stays
                  // listed. At 2 and 2 it reaches 0, the session is removed from
                  // SecurityServer.m_userSessionList and Logout is considered.
                  if ((session.sessionCount -= user.sessionCount) <= 0 )
                  {
                SecurityServer.m_userSessionList.remove(session.toString() );

                 if (SecurityLog.trc.isLogging)
                   SecurityLog.trc.text(
                            SecurityLog.TYPE_LEVEL2,
                            this,
                            methodName,
                            new String("removed "
                               + session.toString() ));
                // Logout runs only when iamNotHostUser is true; when it is false the bypass trace
                // is written instead. An exception from Logout is traced and the loop continues
                // with the next entry.
                try {
                     //the host user we will intentionally not Logout() here
                    if (!session.iamNotHostUser) {
                        if (SecurityLog.trc.isLogging) {
                           SecurityLog.trc.exit(
                                            SecurityLog.TYPE_EXIT,
                                            this,
                                            methodName,
                                            new String("HostUser:"
                                                       + session.toString()
                                                       + " bypass Logout()."));
                        }
                        // Only the Logout() is skipped; entries after the host user in
                        // the enumeration are still processed on this call.
                    } else
                    session.Logout();
                 }
                  catch (Exception e)
                    {
                   if (SecurityLog.trc.isLogging)
                     SecurityLog.trc.exception(
                            SecurityLog.TYPE_ERROR_EXC,
                            this,
                            methodName,
                            e);
                      //plug onward

                    }
            }  //if sessioncount <= 0 and no other user is using this credentials
           }
           //end synchronized
                _trustedUserList.remove(user.toString());

          } //end while

      } //endif
      else {
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.text(
                            SecurityLog.TYPE_LEVEL1,
                            this,
                            methodName,
                            new String("ServerThreads still present ("
                               + _serverCount + "), can't cleanup TrustedUsers!"));
       } //end else

      if (SecurityLog.trc.isLogging)
           SecurityLog.trc.exit(
                                SecurityLog.TYPE_EXIT,
                                this,
                                methodName);

  }

  public void removeDeletedTrustedUser( UserSession session )
  {
      String methodName = "removeDeletedTrustedUser";
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(
                                SecurityLog.TYPE_ENTRY,
                                this,
                                methodName,
                                _serverName);

      // Drops the entry whatever its sessionCount and leaves SecurityServer.m_userSessionList
      // untouched. This differs from removeTrustedUser, which counts down, and from
      // removeAllTrustedUsers, which also adjusts the shared table.
      _trustedUserList.remove(session.toString() );

      if (SecurityLog.trc.isLogging)
           SecurityLog.trc.exit(
                                SecurityLog.TYPE_EXIT,
                                this,
                                methodName);

  }

  public void dumpTrustedUsers( StringBuffer buffer )
  {
      String methodName = "dumpTrustedUsers";
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(
                                SecurityLog.TYPE_ENTRY,
                                this,
                                methodName,
                                _serverName);

      TrustedUser    user;

      // Output is one serverCount line followed by one line per entry, for example "serverCount =
      // 1" then "TrustedUser: name sessionCount = 2". The entries follow Hashtable enumeration
      // order and are not sorted.
      buffer.append( new StringBuffer("serverCount = ")
                                        .append(_serverCount)
                                        .append('\n').toString()
                                        );

      Enumeration list = _trustedUserList.elements();

      while ( list.hasMoreElements() )
      {
          user = (TrustedUser)list.nextElement();

          // Takes the same lock that removeAllTrustedUsers holds while it changes counts, once for
          // each line appended.
          synchronized ( SecurityServer.m_userSessionList )
          {
              buffer.append( new StringBuffer("TrustedUser: ")
                                   .append(user.toString()).append(" ")
                                    .append("sessionCount = ")
                                   .append(user.sessionCount)
                                   .append('\n').toString()
                                   );
          
          }
      }

      if (SecurityLog.trc.isLogging)
           SecurityLog.trc.exit(
                                SecurityLog.TYPE_EXIT,
                                this,
                                methodName);

  }

  public String toString()
  {
    // Returns a new String equal to the stored server name rather than the stored reference.
    return new String( _serverName );
  }

}
