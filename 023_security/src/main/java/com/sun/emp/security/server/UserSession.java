/*
 * Holds one user's login and access-check state for the security server: a JAAS LoginContext tied
 * to its own Subject, a per-session cache of access decisions, and a password field that is set
 * only around a login. Login can first change the password through the principal store
 * SecurityServer._som, then runs the LoginContext. Its inner callback handler answers name and
 * password requests from the session's fields and prompts on the console only when a field is
 * null. HostUser adds a stored Principal without checking a password, Refresh swaps in a freshly
 * loaded Principal and empties the caches, and CheckAccess runs shared SecurityServerAction
 * objects as the Subject and caches the outcome. Login, HostUser, Logout, Refresh, CheckAccess and
 * GetEncryptInfo all lock on the session.
 */
package com.sun.emp.security.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.security.AccessControlContext;
import java.security.PrivilegedActionException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * class UserSession
 * 	creates Login Context
 * 	performs logins
 * 	handles logout
 * 	performs checkAccess
 * 
 * @see SecurityServer
 */
class UserSession {
	/**
	 * Logout ends the JAAS login only while this is zero or below; it starts at zero and this
	 * class never changes it.
	 */
	int sessionCount = 0;
        /**
         * Set to false only by a successful HostUser and never read in this class.
         */
        boolean iamNotHostUser = true;
	private String _userName;
	private String _roleName;
	/**
	 * Read by the callback handler while a login runs; Login and HostUser reset it to null, and a
	 * null value makes the handler prompt on the console instead.
	 */
	private char _password[]         = null;
	private LoginContext _loginContext = null;
	/**
	 * Filled by the first successful CheckAccess with the value the action returns under
	 * Subject.doAs, reused by later checks, and cleared by Refresh.
	 */
	private AccessControlContext _accessControlContext    = null;
	private Subject _subject;
	/**
	 * Maps a SecurityServerAction to a Boolean: true after an allowed check, false after a denial
	 * reported as AccessControlException; Refresh replaces it with an empty table.
	 */
	private Hashtable _results;
	
	/**
	 * The LoginException from creating the LoginContext is traced and rethrown, so no session is
	 * built without a LoginContext.
	 */
	public UserSession(String userName, String roleName) throws LoginException {
		_subject = new Subject();
		_results = new Hashtable();
		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
			com.sun.emp.security.utilities.SecurityLog.trc.entry(5L, this, "Constructor", userName + "(" + roleName + ")");
		}
		_userName = userName;
		_roleName = roleName;
		try {
			// The context uses the "SecurityServer" login configuration entry and this session's
			// own Subject, so getSubject returns _subject and the principals added by the login
			// modules, HostUser and Refresh all end up in that one object.
			_loginContext = new LoginContext("SecurityServer", _subject, (CallbackHandler) new SecurityServerCallbackHandler());
		}
		catch (LoginException e) {
			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging)
				com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "Constructor", e);
			throw e;
		}
		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Constructor");
		}
	}

	public String toString() {
		return new String(_userName +"("+_roleName+")");
	}

	/**
	 * Returns true or throws; it never returns false. If a password change succeeds and the login
	 * after it fails, this code does not undo the change.
	 */
	public synchronized boolean Login(char password[], char newpassword[]) throws Exception, com.sun.emp.security.runtime.MinPWDurationException {
    	if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    		com.sun.emp.security.utilities.SecurityLog.trc.entry(5L, this, "Login", this.toString());
 		}
 		String pwStr = null;
 		String newPWStr = null;
        // String copies are needed because changePassword takes strings; they are built even when
        // no change is asked for.
        if (null != password)
            pwStr = new String(password);
        if (null != newpassword)
            newPWStr = new String(newpassword);
		if (newpassword != null) {
            try {
                ((com.sun.emp.security.runtime.Principal)SecurityServer._som.get("Principal", _userName)).changePassword(pwStr, newPWStr);
                // From here the login authenticates with the new password.
                password = newpassword;
            }
            catch (com.sun.emp.security.runtime.MinPWDurationException e) {
        		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
        			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Login", this.toString() +" Authentication Failed: " + e);
        		}
        		throw e;
            }
            catch (Exception e) {
        		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
        			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Login", "Authentication Failed: " +this.toString() +" EX: "+e.toString());
        		}
        		throw e;
            }
        }
		// This has to be set before login() because the callback handler reads it when a login
		// module asks for the password.
		_password = password;
		try {
			_loginContext.login();
		}
		catch (AccountExpiredException e) {
			// Every failure path clears the password before rethrowing, so a later login cannot
			// reuse it; these catch blocks differ only in their trace text.
			_password = null;
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Login", this.toString() +" Account Expired: " + e);
			}
    		throw e;
		}
		catch (CredentialExpiredException e) {
			_password = null;
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Login", this.toString() +" Credentials Expired: "+e);
			}
    		throw e;
		}
		catch (FailedLoginException e) {
			_password = null;
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Login", this.toString() +" Authentication Failed: " + e);
			}
    		throw e;
		}
		catch (Exception e) {
			_password = null;
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    			com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "Login", e);
			}
    		throw e;
		}
		// Also cleared on success, since the PasswordCallback has already been answered during
		// login().
		_password = null;
		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Login", "Authentication Succeeded: " + this.toString());
		}
		return true;
	}

	/**
	 * Accepts the user without a password check. If the Subject already holds a runtime Principal,
	 * the session is accepted at once. Otherwise the stored Principal is loaded, checked for
	 * expiry and suspension, and added. Returns false only when the store lookup fails; the other
	 * two checks throw.
	 */
	public synchronized boolean HostUser() throws Exception {
    	if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    		com.sun.emp.security.utilities.SecurityLog.trc.entry(5L, this, "HostUser", this.toString());
		}
		Iterator i = null;
                com.sun.emp.security.runtime.Principal pr = null;
                try {
                  // Class.forName loads the runtime Principal class by name and narrows it so that
                  // getPrincipals yields only instances of that class; a loading failure is traced
                  // and rethrown.
                  i = _loginContext.getSubject().getPrincipals(Class.forName("com.sun.emp.security.runtime.Principal").asSubclass(java.security.Principal.class)).iterator();
                } catch (Exception e) {
                  if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
                    com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "HostUser", e);
                  }
                  throw e;
                }
                // Keeps the last Principal the iterator yields; any one present means an earlier
                // login or HostUser already authenticated this Subject.
                while(i.hasNext()) {
                  pr=(com.sun.emp.security.runtime.Principal) i.next();
                }
                if (pr != null ) {
                  if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
                    com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "HostUser", "Trusted User Accepted: " + this.toString());
                  }

                  iamNotHostUser = false;
                  return true;
                }
                try {
                  pr=(com.sun.emp.security.runtime.Principal)SecurityServer._som.get("Principal", _userName);
                } catch (Exception e) {
                    if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
                      com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "HostUser", e);
                    }
                    if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
                      com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "HostUser", "Authentication Failed: " +  this.toString());
                    }
                    return false;
                }
                _password    = null;
                java.util.Date acctExpDate = pr.getAccountExpirationDate();
                // An expiration date strictly before now rejects the account, and a null date
                // means no expiry. For example, a date of yesterday throws and a date of tomorrow
                // passes.
                if  (acctExpDate != null  && acctExpDate.before(new java.util.Date(System.currentTimeMillis()))) {
                  throw new javax.security.auth.login.AccountExpiredException("Principal "+_userName);
                }

                if  (pr.getSuspendedState()) {
                  throw new javax.security.auth.login.FailedLoginException("Principal "+_userName+" suspended");
                }
                // The Principal is added only after both checks pass, so a rejected user leaves
                // the Subject unchanged.
                _loginContext.getSubject().getPrincipals().add(pr);
		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "HostUser", "Authentication Succeeded: " + this.toString());
		}
                iamNotHostUser = false ;
		return true;
	}



	/**
	 * While sessionCount is above zero the JAAS logout is skipped but true is still returned, so
	 * the result does not show which case happened.
	 */
	public synchronized boolean Logout() throws Exception {
    	if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    		com.sun.emp.security.utilities.SecurityLog.trc.entry(5L, this, "Logout", "User session: "+this.toString());
 		}
		if (sessionCount <= 0) {
			try {
				_loginContext.logout();
			}
			catch (LoginException e) {
    			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    				com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Logout", this.toString() + " LoginException: " + e);
				}
    			throw e;
			}
			catch (Exception e) {
    			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    				com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "Logout", e);
				}
	    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
	    			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Logout", this.toString() + " Unexpected Exception: " +  e);
				}
	    		throw e;
			}
		}
		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Logout", "Logged out successfully: " + this.toString());
		}
		return true;
	}


	/**
	 * Reloads the user's Principal from the store and drops every cached decision, so the next
	 * CheckAccess builds a fresh context from the updated Subject.
	 */
	public synchronized boolean Refresh() throws Exception {
    	if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    		com.sun.emp.security.utilities.SecurityLog.trc.entry(5L, this, "Refresh", "User session: "+this.toString());
 		}
 		// Both caches are emptied before the lookup, so they stay empty even if the lookup below
 		// throws.
 		_accessControlContext = null;
	    _results  = new Hashtable();

		Iterator i = null;
		com.sun.emp.security.runtime.Principal pr = null;
		try {
       		i = _subject.getPrincipals(Class.forName("com.sun.emp.security.runtime.Principal").asSubclass(java.security.Principal.class)).iterator();
			while (i.hasNext()) {
				// When several Principals are present, only the last one iterated is replaced and
				// the earlier ones stay in the Subject.
				if (pr != null && com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
					com.sun.emp.security.utilities.SecurityLog.trc.text(8L, this, "Refresh", "Subject contains more than one Principal: " + pr.getName());
				}
				pr = (com.sun.emp.security.runtime.Principal) i.next();
			}
			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
				if (pr == null) {
					com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "Refresh", "User session: " + this.toString() + " is bogus: It has no Principal");
				}
				else {
					com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "Refresh", "Subject contains authenticated Principal: " + pr.getName());
				}
			}
			// The lookup runs even when the Subject holds no Principal, so a failed lookup makes
			// Refresh throw even for a session that never logged in.
			com.sun.emp.security.runtime.Principal new_pr = (com.sun.emp.security.runtime.Principal)SecurityServer._som.get("Principal", _userName);

			// replace the old Principal in the Subject with the refreshed one; a session not
			// logged in yet has none to replace
			if (pr != null) {
				_subject.getPrincipals().remove(pr);
				_subject.getPrincipals().add(new_pr);
			}
			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
				com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "Refresh", "replaced " + (pr == null ? null : pr.getName()) + " Principal "+ pr + " in Subject with " + new_pr);
			}
		}
		catch (com.sun.emp.security.runtime.PrincipalNotFoundException e) {
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    			com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "Refresh", e);
			}
    		throw e;
		}
		catch (Exception e) {
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    			com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "Refresh", e);
			}
    		throw e;
		}
		
		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "Refresh", "Refreshed successfully: " + this.toString());
		}
		return true;
	}

	/**
	 * Returns true when the action runs as this session's Subject without error and reports a
	 * denial by throwing. A repeat of a denied check is answered from _results by returning false
	 * without throwing.
	 */
	public synchronized boolean CheckAccess(String action, String targetName, String resource) throws Exception {
    	if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    		com.sun.emp.security.utilities.SecurityLog.trc.entry(5L, this, "CheckAccess", "User session " + this.toString() + " Permission: "+ action + " " + targetName + " " + resource);
	    }
		SecurityServerAction sa = null;
		// The action table is shared by every session, so it is locked while read or filled. One
		// action object per key lets each session's _results find it again. For action "read",
		// target "file" and resource "a", the key is "read:file:a".
		synchronized (SecurityServer.m_actions) {
			sa = (SecurityServerAction) SecurityServer.m_actions.get(action+":"+targetName+":"+resource);
			if (sa == null) {
				if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
					com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "CheckAccess", "adding SecurityServerAction " + action + ":" + targetName + ":" + resource);
				}
	    		sa = new SecurityServerAction(action, targetName, resource);
				SecurityServer.m_actions.put(action+":"+targetName+":"+resource, sa);
			}
		}

		// A cached Boolean skips the check entirely; only Refresh clears these results.
		Boolean res = (Boolean) _results.get(sa);
		if (res != null) {
			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
				com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "CheckAccess", "cached access result for " + this.toString() + ": " + res);
			}
			return res.booleanValue();
		}

		try {
			// The first check runs the action through Subject.doAs and keeps its return value as
			// the context. Later checks run the action with doPrivileged in that stored context,
			// and their return value is ignored.
			if (_accessControlContext == null) {
				_accessControlContext = (AccessControlContext)Subject.doAs(_loginContext.getSubject(), sa);
			}
			else {
				java.security.AccessController.doPrivileged(sa, _accessControlContext);
			}
		}
		catch (PrivilegedActionException e) {
			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
				com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "CheckAccess", " PrivilegedActionException: "+e);
			}
			// Only an RBACSecurityException whose primitive exception is "AccessControlException"
			// is cached as a denial. Every other wrapped exception is unwrapped and thrown without
			// caching, so the same check runs again next time.
			if (e.getException() instanceof com.sun.emp.security.RBACSecurityException) {
				if (((com.sun.emp.security.RBACSecurityException) e.getException()).getPrimitiveException().equals("AccessControlException")) {
					_results.put(sa, new Boolean(false));
					throw e.getException();
				}
				throw e.getException();
			}
			throw e.getException();
		}
		catch (SecurityException e) {
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
	    		com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "CheckAccess", this.toString() + " SecurityException: " + e);
			}
    		throw e;
		}
		catch (Exception e) {
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    			com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "CheckAccess", e);
			}
    		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "CheckAccess", this.toString() + " Unexpected Exception: " +  e);
			}
    		throw e;
		}
	
		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "CheckAccess", "Authorized: User session "+ this.toString() + " Permission: "+ action + " " + targetName + " " + resource);
		}
		
		// Success is cached only after the action ran without throwing.
		_results.put(sa, new Boolean(true));
		
		return true;
	}

	/**
	 * Returns the stored Principal's password encryption info, or null when the lookup fails or
	 * getPWEncryptionInfo throws RBACSecurityException; in those two cases nothing is thrown to
	 * the caller.
	 */
	public synchronized String GetEncryptInfo() {
    	if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
    		com.sun.emp.security.utilities.SecurityLog.trc.entry(5L, this, "GetEncryptInfo", "User session: " + this.toString());
	    }
                com.sun.emp.security.runtime.Principal pr;
                String info = null;
                try {
                	pr=(com.sun.emp.security.runtime.Principal)SecurityServer._som.get("Principal", _userName);
                } catch (Exception e) {
        			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
                		com.sun.emp.security.utilities.SecurityLog.trc.exception(7L, this, "GetEncryptInfo", e);
                    }
        			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
                		com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "GetEncryptInfo", "null");
                	}
                    return null;
                }
    
                try {
                	info = pr.getPWEncryptionInfo();
                } catch (com.sun.emp.security.RBACSecurityException ex) {
        			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
                		com.sun.emp.security.utilities.SecurityLog.trc.exit(9L, this, "GetEncryptInfo", "ERROR - " + ex.toString());
            		}
                }
	    		
        		if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
        			com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "GetEncryptInfo", info);
	    		}
	    		return info;
        }

	/**
	 * Answers the login modules' callbacks from the enclosing session's _userName and _password,
	 * writing the prompt to standard error and reading standard input only when the matching field
	 * is null.
	 */
	class SecurityServerCallbackHandler implements CallbackHandler {
		public void handle(Callback callbacks[]) throws IOException, UnsupportedCallbackException {
	    	if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
	    		com.sun.emp.security.utilities.SecurityLog.trc.entry(5L, this, "handle", this.toString());
	    	}
			// Callbacks are handled in array order; the first unrecognized one throws and any
			// later ones are left unanswered.
			for (int i = 0; i < callbacks.length; i++) {
				if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
						com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "handle", callbacks[i].toString());
				}
				if (callbacks[i] instanceof TextOutputCallback) {
					TextOutputCallback toc = (TextOutputCallback) callbacks[i];
					// Each message goes to SecurityLog.out with a level chosen by its type; any
					// other message type throws IOException.
					switch (toc.getMessageType()) {
						case TextOutputCallback.INFORMATION:
							com.sun.emp.security.utilities.SecurityLog.out.message(1L, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_FATAL", toc.getMessage());
							break;
						case TextOutputCallback.ERROR:
							com.sun.emp.security.utilities.SecurityLog.out.message(3L, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_FATAL", toc.getMessage());
							break;
						case TextOutputCallback.WARNING:
							com.sun.emp.security.utilities.SecurityLog.out.message(2L, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_FATAL", toc.getMessage());
							break;
						default:
	    					if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
	    						com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "handle", "Unsupported message type: " + toc.getMessageType());
	    					}
							throw new IOException("Unsupported message type: " + toc.getMessageType());
					}
				}
				else if (callbacks[i] instanceof NameCallback) {
					NameCallback nc = (NameCallback) callbacks[i];
					if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
						com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "handle", "NameCallback: " + _userName);
					}
					if (_userName == null) {
						System.err.println(nc.getPrompt());
						System.err.flush();
						if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
	    					com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "handle", "waiting to read response to: " + nc.getPrompt());
						}
						// The name read here is stored, so later callbacks and toString use it.
						// It is read byte by byte, so that no input meant for the password prompt
						// is consumed; an empty line or the end of the stream gives null.
						char[] nameChars = readPassword(System.in);
						_userName = (nameChars == null) ? null : new String(nameChars);
					}
					nc.setName(_userName);
				}
				else if (callbacks[i] instanceof PasswordCallback) {
					PasswordCallback pc = (PasswordCallback) callbacks[i];
					if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
						com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "handle", "PasswordCallback: " + pc.isEchoOn());
	    			}
					if (_password == null) {
						System.err.println(pc.getPrompt());
						System.err.flush();
						if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
							com.sun.emp.security.utilities.SecurityLog.trc.text(10L, this, "handle", "waiting to read response to: "+pc.getPrompt());
	    				}
						// A password read from the console stays in _password until Login or
						// HostUser clears it.
						_password = readPassword(System.in);
	    			}
					pc.setPassword(_password);
				}
				else {
					if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
		    				com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "handle", "Unrecognized Callback");
					}
					throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
				}
			}
			if (com.sun.emp.security.utilities.SecurityLog.trc.isLogging) {
				com.sun.emp.security.utilities.SecurityLog.trc.exit(6L, this, "handle");
			}
        }

		// Reads one line from the stream; a lone '\r' is kept in the result
		private char[] readPassword(InputStream in) throws IOException {

			// Each raw byte is cast straight to a char, so every byte becomes one char with no
			// charset decoding; '\n' or the end of the stream ends the line and is not stored.
			char[] lineBuffer;
			char[] buf;

			// lineBuffer keeps a reference to the array being replaced when buf grows, so its old
			// contents can be blanked.
			buf = lineBuffer = new char[128];

			// room counts the free slots and is decremented before each store.
			int room = buf.length;
			int offset = 0;
			int c1;

			loop : while (true) {
				switch (c1 = in.read()) {
					case -1: case '\n':
						break loop;
					case '\r':
						// After a '\r', a following '\n' or end of stream ends the line. Any other
						// byte is pushed back and the switch falls through to store the '\r'. The
						// pushback wrapper lives only in this call, and the next loop pass reads
						// that byte again.
						int c2 = in.read();
						if ((c2 != '\n') && (c2 != -1)) {
							if (!(in instanceof PushbackInputStream)) {
								in = new PushbackInputStream(in);
							}
							((PushbackInputStream)in).unread(c2);
						} else
							break loop;
					default :
						// For example, the 129th char drops room to -1, so a 256-char array is
						// made. room becomes 256 - 128 - 1 = 127, counting the char stored just
						// after. The old 128 chars are copied and then overwritten with spaces.
						if (--room < 0) {
							buf = new char[offset + 128];
							room = buf.length - offset - 1;
							System.arraycopy(lineBuffer, 0, buf, 0, offset);
							Arrays.fill(lineBuffer, ' ');
							lineBuffer = buf;
						}
						buf[offset++] = (char) c1;
						break;
				}
			}
			// An empty line or an immediate end of stream returns null, so the callback is then
			// answered with null.
			if (offset == 0) {
				return null;
			}
			// The result holds exactly offset chars, and the working buffer is blanked before
			// returning.
			char[] ret = new char[offset];
			System.arraycopy(buf, 0, ret, 0, offset);
			Arrays.fill(buf, ' ');
			return ret;
		}
	}
}
