package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 *  This instantiable class implements the LoginModule interface to add the
 *  authentication capability to the MSF security service. 
 *  This class is to be loaded by 
 *  the JAAS Authentication framework, to be used by the application server, 
 *  in order to obtain and validate a user name and password from a 
 *  user.
 *  <p>
 *  Currently this LoginModule is specifically tied to the authentication 
 *  capabilities of the MSF security service. and as such is not intended 
 *  as a general purpose LoginModule.
 *  </p>
 *  <p>
 *  The initialize method must be passed a Subject, a CallbackHandler and
 *  the options defined for the LoginModule.
 *  </p>
 * 
 *  <p>
 *  Loading of the SecurityObjectManager also involves a database, caching,
 *  and directory connection expense.
 *  (This class also calls load() on the SecurityConfiguration class 
 *  to obtain certain configuration information.)
 *  </p>
 *
 *  Here is a copy of the LoginModule Interface which we implement:
 *
 *  Based on Java Authorization and Authentication 
 *  <pre>
 *  public interface LoginModule
 *  {
 *    public boolean abort() throws LoginException;
 *    public boolean commit() throws LoginException;
 *    public boolean login() throws LoginException;
 *    public boolean logout() throws LoginException;
 *    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options);
 *  }
 *  </pre>
 *
 *
 * @see SecurityObjectManager
 * @see PasswordExpiredException
 * @see Principal @see PrincipalNotFoundException
 * @see LoginAccountException
 * @see PasswordExpiredException
 * @see SecurityConfiguration
 *
 */

public class MSFLoginModule 
  implements LoginModule 
{
// Constructors and initializers

  //
  // Loading of the SecurityObjectManager also involves a DB,caching and  directory
  // connection expense.
  //
  // This class also calls load() on the SecurityConfiguration class to obtain
  // certain configuration information..
  //

  static 
  {
    if (SecurityLog.trc.isLogging)
    {
      SecurityLog.trc.entry(5L, "com.sun.emp.security.runtime", "static initializer");
    }

    // Runs once, when the class is first loaded, before any instance exists. The configuration
    // supplies the name of the host principal class.
    SecurityConfiguration secConf = SecurityConfiguration.load();

    Class hostPrCl;
    try
    {
      // The configured class must have a public constructor that takes one String. The instance
      // built with "" is used only for its class, which commit() compares against the principals
      // already in the Subject.
      hostPrCl = 
        Class.forName(secConf.getProperty("com.sun.emp.security.hostPrincipal"));
      Class[] args = { String.class };
      Constructor consthostPrCl = hostPrCl.getConstructor(args);
      hostPrincipal = consthostPrCl.newInstance(new Object[] { "" });
    }
    catch(Exception e)
    {
        // fill in host principal with empty one
        if (SecurityLog.trc.isLogging)
        {
          SecurityLog.trc.exception(7L, "com.sun.emp.security.runtime.MSFLoginModule", "static initializer", e);
        }

        // A plain Object is used when the class cannot be loaded or built. Its class never equals
        // the class of any Principal in the Subject, so the host principal path in commit() never
        // matches.
        hostPrincipal = new Object();
    }

    if (SecurityLog.trc.isLogging)
    {
      // hostPrincipal is non-null here on both paths, so calling toString() is always possible.
      SecurityLog.trc.exit(6L, "com.sun.emp.security.runtime.MSFLoginModule", "static initializer", MSFLoginModule.hostPrincipal.toString());
    }
  }

/**
 * This constructor is called by the JAAS framework in order to prepare
 * this LoginModule object for use in the login process but will rarely
 * need to be called directly by an application.
 * The initialize method must then be called before the module is used.
 **/
 
  public MSFLoginModule()   // default cstr
  {
  }


/*
 * method from the javax.security.auth.spi.LoginModule interface
 *
 * The "debug" option from the JAAS configuration enables extra trace output.
 */

 public void initialize(Subject subject,
                        CallbackHandler callbackHandler,
                        Map sharedState,
                        Map options) 
 {

   // save the arguments
   this.subject = subject;
   // Stored for commit(), abort() and logout(). The Subject receives the MSF Principal in
   // commit().
   this.callbackHandler = callbackHandler;
   this.sharedState = sharedState;
   this.options = options;

   // initialize any configured options
   debug = "true".equalsIgnoreCase((String) options.get("debug"));

 }


/**
 * This method, called by the JAAS framework, prompts the user for
 * a user name and a password in order to authenticate the user.
 * The MSF security service is used to check these credentials.
 *
 * @return true if the search of the MSF Security Service matches 
 *         the username and password supplied by the user, false if
 *         no username was entered.
 * @exception LoginException if no callback handler is set, or the callback handler fails.
 * @exception LoginException if the principal does not exist thrown as a FailedLoginException
 * @exception LoginException if the principal was suspended thrown as a FailedLoginException
 * @exception LoginException if the principal's password is expired thrown as a CredentialExpiredException
 * @exception LoginException if the principal's account is expired thrown as an AccountExpiredException
 * @exception LoginException if the principal can not be validated thrown as a FailedLoginException
 *
 *
 * English text is used directly in the prompts and messages.
 *
 * @see SecurityObjectManager
 * @see Principal
 */

  public boolean login()
     throws LoginException 
  {
    if (SecurityLog.trc.isLogging)
    {
      SecurityLog.trc.entry(5L, this, "login");
    }

    // Check that this LoginModule has a CallbackHandler to talk to user
    if (callbackHandler == null)
    {
      if (SecurityLog.trc.isLogging)
      {
        NestedException e = 
          new NestedException("LoginException: no CallbackHandler available");
        SecurityLog.trc.exception(7L, this, "login", e);
      }
      throw new LoginException("Error: no CallbackHandler available to garner "+ 
                                "authentication information from the user");
    }

    // The order is fixed: index 0 is the name and index 1 is the password. The casts after
    // handle() depend on this.
    Callback[] callbacks = new Callback[2];
    callbacks[0] = new NameCallback("MSF Login username: ");
    // false turns off echo of the typed password.
    callbacks[1] = new PasswordCallback("MSF Login password: ", false);

    // clear out the current user name and password if any, 
    // then prompt for it

    username = null;
    // Cleared before the prompt so that a failed callback leaves no values from an earlier call.
    password = null;
    try 
    { 
      callbackHandler.handle(callbacks); 
      username = ((NameCallback)callbacks[0]).getName(); 
      // Null means no password was given. password then stays null and is passed as null to
      // validatePassword().
      char[] tmpPassword = ((PasswordCallback)callbacks[1]).getPassword();
      if (tmpPassword != null)
      {
        password = new String(tmpPassword);
      }
      else
      {
        password = null;
      }
    }
    catch (IOException ioe) 
    {
      if (SecurityLog.trc.isLogging)
      {
        NestedException e = 
          new NestedException("LoginException: IOException "+ioe.toString());
        SecurityLog.trc.exception(7L, this, "login", e);
      }
      throw new LoginException(ioe.toString()); 
    }
    catch (UnsupportedCallbackException uce) 
    {
      if (SecurityLog.trc.isLogging)
      {
        NestedException e = 
          new NestedException("LoginException: UnsupportedCallbackException "+ 
                              uce.getCallback().toString());
        SecurityLog.trc.exception(7L, this, "login", e);
      }
      throw new LoginException("Error: " + uce.getCallback().toString() +
                " not available to garner authentication information " +
                "from the user");
    }
    catch (Exception e) 
    {
      // Any other failure from the handler, such as a runtime exception, is reported as a plain
      // LoginException.
      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exception(7L, this, "login", e);
      }
      throw new LoginException("Unexpected Exception "+e.toString()); 
    }

    if(debug)
    {
      if (SecurityLog.trc.isLogging)
      {
        // Only the password length is traced, never the password itself.
        SecurityLog.trc.text(10L, this, "login",
              "user entered username: "+username+", password length: "+
              String.valueOf((password == null) ? 0 : password.length()));
      }
    }

    /* If the username is a blank string, trace the shared state and
     * return false, to be ignored by a sufficient flag in the JAAS
     * configuration. */
    if (username == null || username.equals(""))
    {
      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.text(10L, this, "login", 
          "Trying sharedState: " + sharedState);
      }

      // sharedState is only traced. Its contents are not used for authentication.
      if (sharedState != null)
      {
        Collection s = sharedState.values();
        if (s == null)
        {
          if (SecurityLog.trc.isLogging)
          {
            SecurityLog.trc.text(10L, this, "login", 
              "Nothing in sharedState to use");
          }
        }
        else
        {
          Iterator it = s.iterator();
          while (it.hasNext())
          {
            Object value = it.next();
            if (SecurityLog.trc.isLogging)
            {
              SecurityLog.trc.text(10L, this, "login", 
                "sharedState: " + value);
            }
          }
        }
      }

      // Here we should check the shared state for other stuff to use.

      // If nothing, then return false, in order to be ignored,
      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exit(6L, this, "login", false);
      }

      // Returning false means this module is ignored. userNameEntered stays false, so commit()
      // then looks for a host principal already in the Subject.
      return(false);  
    }

    // A username has been set, but maybe not be any password given, so
    // fail, do not ignore, do not continue.
    userNameEntered = true;

    // From here on a name was entered, so any failure must throw rather than return false.
    try
    {
      // Retrieve user's principal object of class Principal from 
      // the MSF security service, this will throw an exception if incorrect
      // or if the principal does not exist

      userPrincipal = (Principal)_som.get("Principal", username);

      // Check if the password is okay, 
      boolean b = userPrincipal.validatePassword(password);
      // The FailedLoginException thrown below is caught by its own handler further down and passed
      // on unchanged.
      if (!b)     // password for user is NOT okay
      {
        succeeded = false;
        username = null;
        password = null;
        if (SecurityLog.trc.isLogging)
        {
          NestedException e = 
            new NestedException("FailedLoginException: Password Incorrect");
          SecurityLog.trc.exception(7L, this, "login", e);
        }
        throw new FailedLoginException("Password Incorrect");
      }
      else  // b - password for user is okay
      {
        succeeded = true;
      }

      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exit(6L, this, "login", "Principal " + userPrincipal.getName() + " is validated!");
      }

    }
    catch (PrincipalNotFoundException pe)
    {
      succeeded = false;
      username = null;
      password = null;

      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exception(7L, this, "login", pe);
      }
      throw new FailedLoginException("Principal was not found in Directory");
    }
    catch (PasswordExpiredException pe)
    {
      succeeded = false;
      username = null;
      password = null;

      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exception(7L, this, "login", pe);
      }
      // A distinct LoginException subtype lets the caller tell an expired password apart from a
      // bad one.
      throw new CredentialExpiredException("Password Expired");
    }
    catch (LoginAccountException ae)
    {
      succeeded = false;
      username = null;
      password = null;

      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exception(7L, this, "login", ae);
      }
      throw new AccountExpiredException("Account Expired");
    }
    catch (PrincipalSuspendedException e)
    {
      succeeded = false;
      username = null;
      password = null;

      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exception(7L, this, "login", e);
      }
      throw new FailedLoginException("Password Suspended");
    }
    catch (RBACSecurityException se)
    {
      // A copy of the name is kept for the message because username is cleared next.
      String user = username;
      succeeded = false;
      username = null;
      password = null;
      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exception(7L, this, "login", se);
      }
      throw new FailedLoginException("Principal:" + user +
         " Could not be validated: " + se.getPrimitiveException());
    }
    catch (FailedLoginException fle)
    {
      // Rethrown as is, so the general Exception handler below does not wrap it in a
      // LoginException.
      throw fle;
    }
    catch (Exception e)
    {
      succeeded = false;
      username = null;
      password = null;
      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.exception(7L, this, "login", e);
      }
      throw new LoginException("Unexpected Exception "+e.toString()); 
    }

    // Reached only when the password was validated, with succeeded set to true.
    return (true);  
  }


/**
 * This method is called after login() in order to add the MSF Principal
 * to the previously provided Subject. If login() was ignored, the
 * Principals already in the Subject are searched for one of the
 * configured host principal class, whose name is then looked up.
 *
 * @return boolean true if the commit succeeded
 * @exception LoginException if no Principal is committed
 */

  public boolean commit()
    throws LoginException 
  {
    if (SecurityLog.trc.isLogging)
    {
      SecurityLog.trc.entry(5L, this, "commit", 
                            "authenticated: " + 
                            succeeded + ": " + username);
    }

    // succeeded is false either because login() was ignored (blank name) or because it failed.
    if (!succeeded)
    {
      // Here check if the Principal is present (possible hostPrincipal),
      // Since login() was ignored.

      // This Set is not scoped to this loginModule or even application, but
      // to the Subject of the whole appserver.
      // Therefore we need to check ALL the Principals here to see if we have
      // a matching Principal, if we have a matching Principal, then THIS must
      // be the authentication credentials to check (whenever login() was 
      // ignored by a sufficient flag).

      Set s = subject.getPrincipals();
      // A name was entered but not validated, so this is a failure and not a case for the host
      // principal path.
      if (userNameEntered)
      {
        // login() was not ignored
        if (SecurityLog.trc.isLogging)
        {
          SecurityLog.trc.exit(6L, this, "commit", false);
        }
        throw new FailedLoginException("Principal " + username + 
                                       " could not be validated");
      }
      else if (s == null)
      {
        if (SecurityLog.trc.isLogging)
        {
          SecurityLog.trc.exit(6L, this, "commit", false);
        }
        throw new FailedLoginException("No Principal name to validate");
      }
      else  // we have something in the Subject and user name not entered
      {
        Iterator i = s.iterator();
        while (i.hasNext())
        {
          java.security.Principal subj = (java.security.Principal)i.next();
          if (SecurityLog.trc.isLogging)
          {
            SecurityLog.trc.text(10L, this, "commit", 
              "Principal " + subj.toString() + " present in Subject");
          }
          // The classes must be exactly equal; a subclass does not match. The loop does not stop
          // at a match, so a later matching principal replaces userPrincipal.
          if (subj.getClass().equals(hostPrincipal.getClass()))
          {
            /* The service has already done the authentication, and we
             * only need to check/add the MSF Principal */
            username = subj.getName();

            try
            {
              // No password is checked here. The Principal in the Subject is taken as already
              // authenticated, and only its MSF record is looked up.
              userPrincipal = (Principal) _som.get("Principal", username);
              succeeded = true;
              if (SecurityLog.trc.isLogging)
              {
                SecurityLog.trc.exit(6L, this, "commit", "Principal " + userPrincipal.getName() + " is validated!");
              }
            }
            catch (PrincipalNotFoundException pe)
            {
              succeeded = false;
              username = null;
              password = null;

              if (SecurityLog.trc.isLogging)
              {
                SecurityLog.trc.exception(7L, this, "commit", pe);
              }
              throw new FailedLoginException("Principal was not found in Directory");
            }
            catch (PasswordExpiredException pe)
            {
              succeeded = false;
              username = null;
              password = null;

              if (SecurityLog.trc.isLogging)
              {
                SecurityLog.trc.exception(7L, this, "commit", pe);
              }
              throw new CredentialExpiredException("Password Expired");
            }
            catch (LoginAccountException ae)
            {
              succeeded = false;
              username = null;
              password = null;

              if (SecurityLog.trc.isLogging)
              {
                SecurityLog.trc.exception(7L, this, "commit", ae);
              }
              throw new AccountExpiredException("Account Expired");
            }
            catch (PrincipalSuspendedException e)
            {
              succeeded = false;
              username = null;
              password = null;
              if (SecurityLog.trc.isLogging)
              {
                SecurityLog.trc.exception(7L, this, "commit", e);
              }
              throw new FailedLoginException("Password Suspended");
            }
            catch (RBACSecurityException se)
            {
              // Anything else
              String principalName = username;
              succeeded = false;
              username = null;
              password = null;
              if (SecurityLog.trc.isLogging)
              {
                SecurityLog.trc.exception(7L, this, "commit", se);
              }
              throw new FailedLoginException("Principal " + principalName +
                                       " could not be Validated: " + se);
            }
          }
        }
      }
    }
    // We will check we have success in checking the principal name again.
    if (!succeeded)
    {
      // Neither login() nor a host principal in the Subject gave a valid Principal.
      throw new FailedLoginException("Principal " + username +
                                     " could not be Validated: ");
    }

    // The Principal is added only after the loop over the same Set has finished, so the Set is not
    // changed while it is being iterated.
    if (!subject.getPrincipals().contains(userPrincipal))
    {
      subject.getPrincipals().add(userPrincipal);
      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.text(10L, this, "commit", 
                             "added Principal " + userPrincipal.getName() + 
                             " to Subject");
      }
    }
    else
    {
      if (SecurityLog.trc.isLogging)
      {
        SecurityLog.trc.text(10L, this, "commit", "Principal " + userPrincipal.getName() + " already present in Subject?!");
      }
    }

    // clean up after ourselves, the Subject keeps the Principal
    username = null;
    password = null;
    // abort() reads this to decide whether logout() must remove the Principal.
    commitSucceeded = true;

    if (SecurityLog.trc.isLogging)
    {
      SecurityLog.trc.exit(6L, this, "commit", true);
    }

    return(true);
  }

/**
 * Yet another method from the javax.security.auth.spi.LoginModule
 *
 * Abort is called if the overall login authentication of JAAS fails. No Principal is added,
 * and any internal state that has been saved is cleared (or logout() is
 * called if commit already succeeded).
 *
 * @return boolean true if this method succeeded, false if the LoginModule login method failed or was ignored
 */

  public boolean abort()
    throws LoginException 
  { 

    if (SecurityLog.trc.isLogging)
    {
      SecurityLog.trc.entry(5L, this, "abort", 
                            username);
    }
    // Returning false tells JAAS that this module's login failed or was ignored.
    if (!succeeded)  // If succeeded is false, was ignored or was a failure.
    {
      return false;
    }
    else   // succeeded is true
    {
      // login() succeeded but commit() did not finish, so nothing was added to the Subject and
      // only the internal state is cleared.
      if (!commitSucceeded) // and commit failed
      {
        succeeded = false;
        // Also nolonger have either username nor password
        username = null;
        if (password != null)
        {
          password = null;
        }
        userPrincipal = null;
      }
      else    // commitSucceeded
      {
        // commit() added the Principal, so logout() removes it again.
        logout();
      }
    }

    if (SecurityLog.trc.isLogging)
    {
      SecurityLog.trc.exit(6L, this, "abort");
    }

    return true;
  }


/**
 * This method is called by the JAAS framework to log the Subject out.
 * It removes the Principal added by commit() from the Subject and
 * clears the internal state.
 *
 * @return boolean true
 */

  public boolean logout()
    throws LoginException 
  { 
    if (SecurityLog.trc.isLogging)
    {
      SecurityLog.trc.entry(5L, this, "logout", username);
    }

    // Removes only the Principal that commit() added. Other principals in the Subject stay.
    if (userPrincipal != null)
    {
      subject.getPrincipals().remove(userPrincipal);
    }
    succeeded = false;
    commitSucceeded = false;
    username = null;
    if (password != null)
    {
      password = null;
    }
    if (SecurityLog.msg.isLogging && userPrincipal != null)
    {
      // The name is read before userPrincipal is cleared below.
      SecurityLog.msg.message(2L, this, "logout", "SecSvc_014", userPrincipal.getName());
    }
    userPrincipal = null;

    if (SecurityLog.trc.isLogging)
    {
      SecurityLog.trc.exit(6L, this, "logout");
    }

    return true;
  }


// A number instance variables that specific to this loginModule.

  private static String principalName = "ANONYMOUS";
  /**
   * Set once by the static initializer and shared by all instances. Only its class is used.
   */
  private static Object hostPrincipal;

  private Subject subject;
  private CallbackHandler callbackHandler;
  private Map sharedState;
  private Map options;

  // configurable option
  private boolean debug = false;

  // state from using this loginModule
  private boolean succeeded = false;  
  private boolean userNameEntered = false;  // a non-blank username was entered in login()
  /**
   * Set only by a completed commit(). It is reset by logout().
   */
  private boolean commitSucceeded = false;


  // The User, i.e. username, password and user principal object
  private String username;
  /**
   * Cleared on every failure and after commit(), so it is only held between login() and commit().
   */
  private String password;
  private Principal userPrincipal;

  // And the Security Object Manager
  private SecurityObjectManager _som = SecurityObjectManager.getHandle();
}
