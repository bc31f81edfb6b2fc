package com.sun.emp.security.server;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.runtime.MinPWDurationException;
import com.sun.emp.security.runtime.PasswordFormatException;
import com.sun.emp.security.runtime.PermissionType;
import com.sun.emp.security.runtime.PermissionTypeNotFoundException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.PrincipalNotInRoleException;
import com.sun.emp.security.runtime.ResourceNotFoundException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.utilities.LogLevel;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.Policy;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

class ServerThread extends Thread {
	private Socket _socket;
	private BufferedReader _in;
	private PrintWriter _out;
	String _serverName;

	private static final Object s_counterLock = new Object();
	private static final Object s_msgLevelLock = new Object();
	// the UserSessions this connection logged in or hosted; only their rights are used here
	private java.util.Vector _userSessions = new java.util.Vector();

	public ServerThread(Socket sock) throws IOException {
		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"Constructor", "Server Socket: "+sock.toString());
		}

		_socket = sock;
		_in = new BufferedReader(new InputStreamReader(_socket.getInputStream()));
		_out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(_socket.getOutputStream())),true);

		start();	// kickoff the server thread

 		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"Constructor");
		}
	} // ServerThread

	public void run() {
		String msg;

 		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"run", "Client Socket: "+_socket.getPort());
		}

		try {

			while ( (msg = _in.readLine()) != null ) {
				try {
					if ( msg.startsWith("LoginUser: ") ) {		////////////////////////////
						synchronized ( s_counterLock ) { SecurityServer.m_loginCount++; }
						StringTokenizer st = new StringTokenizer(msg.substring("LoginUser: ".length()),",",true);
						_out.println(doLogin(st));
					}
					else if ( msg.startsWith("GetEncryptInfo: ") ) {		////////////////////////////
						synchronized ( s_counterLock ) { SecurityServer.m_getEncryptInfoCount++; }
						StringTokenizer st = new StringTokenizer(msg.substring("GetEncryptInfo: ".length()),",",true);
						_out.println(doGetEncryptInfo(st));
					}
					else if ( msg.startsWith("CheckPermission: ") ) {		////////////////////////////
						synchronized ( s_counterLock ) { SecurityServer.m_checkAccessCount++; }
						StringTokenizer st = new StringTokenizer(msg.substring("CheckPermission: ".length()),",",true);
						_out.println(doCheckAccess(st));
					}
					else if ( msg.startsWith("LogoutUser: ") ) {		////////////////////////////
						synchronized ( s_counterLock ) { SecurityServer.m_logoutCount++; }
						StringTokenizer st = new StringTokenizer(msg.substring("LogoutUser: ".length()),",",true);
						_out.println(doLogout(st));
					}
					else if ( msg.startsWith("RefreshPolicy: ") ) {		////////////////////////////
						synchronized ( s_counterLock ) { SecurityServer.m_refreshCount++; }
						StringTokenizer st = new StringTokenizer(msg.substring("RefreshPolicy: ".length()),",",true);
						_out.println(doRefresh(st));
					}
					else if ( msg.startsWith("ShutdownSecurity: ") ) {		////////////////////////////
						StringTokenizer st = new StringTokenizer(msg.substring("ShutdownSecurity: ".length()),",",true);
						_out.println(doShutdown(st));
					}
					else if ( msg.startsWith("TrustedServer: ") ) {		////////////////////////////
						synchronized ( s_counterLock ) { SecurityServer.m_trustedServerCount++; }
						StringTokenizer st = new StringTokenizer(msg.substring("TrustedServer: ".length()),",",true);
						_out.println(doTrustedServer(st));
					}
					else if ( msg.startsWith("HostUser: ") ) {		////////////////////////////
						synchronized ( s_counterLock ) { SecurityServer.m_hostUserCount++; }
						StringTokenizer st = new StringTokenizer(msg.substring("HostUser: ".length()),",",true);
						_out.println(doHostUser(st));
					}
					else if ( msg.startsWith("DumpEntries: ") ) {		////////////////////////////
						synchronized ( s_counterLock ) { SecurityServer.m_dumpCount++; }
						StringTokenizer st = new StringTokenizer(msg.substring("DumpEntries: ".length()),",",true);
						_out.println(doDumpEntries(st));
					}
					else {		////////////////////////////
						if ( SecurityLog.trc.isLogging ) {
							SecurityLog.trc.text(8L, this,
								"run", "Unrecognized message type: "+msg);
						}
						synchronized ( s_counterLock ) { SecurityServer.m_invalidReqCount++; }
						_out.println("Unrecognized message type: "+msg);
					}
				}
				catch (Exception e) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exception(7L, this,
								"run", e);
						SecurityLog.trc.text(8L, this,
							"run", "Unrecognized message type: "+msg);
					}
					synchronized ( s_counterLock ) { SecurityServer.m_exceptionCount++; }
					_out.println("Unrecognized message type: "+msg);
				}
			}
		}
		catch (IOException e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
						"run", e);
			}
		}
		finally {
			// make sure this server thread is no longer trusted (if it had been)
			removeTrustedServerEntry();

			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text(9L, this,
					"run", "Closing server socket: "+_socket.toString());
			}
			try {
				_socket.close();
			}
			catch (IOException e) {
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exception(7L, this,
							"run", e);
				}
			}
		}

 		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"run");
		}
	} // run()

	// format of msg string: "LoginUser: <envRole>,<principal>,<password>[,<password2>]"
	//
	// <envRole> = role name or nothing if no role
	// <principal> = principal name (not null)
	// <password> = password string or nothing if not needed
	//
	// Form of returned string:	"LoginUser: COMPLETE - <boolean status> [error string]"
	// ex. "LoginUser: COMPLETE - false [<exception text>]"
	// <boolean status> is "true" or "false"
	// [error string] is null for "true" status
	//
	String doLogin(StringTokenizer st) {
		// local variables
		boolean rc = false;
		Role role = null;
		TrustedServer tServer = null;
		UserSession uSession = null;
		char[] pwBuf = null;
		String errStr = null;
		String loginMsg = null;
		String envRole = null;
		String principal = null;
		String tmp = null;

 		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doLogin");
		}

		if ( 3 > st.countTokens() ) {
			// not enough items in string
			return new String("LoginUser: ERROR - improperly constructed parameters");
		}

		//
		// default NULL role can be case if string = "LoginUser: ,principal,..."
		//
		if ( null != (envRole = st.nextToken()) ) {
			if ( envRole.equals(",") )
				envRole = null;	// currently if null role, then no envRole
			else {
				// moving to the next deliminater
				if ( !st.nextToken().equals(",") ) {
					return new String("LoginUser: ERROR - improperly constructed parameters");
				}
			}
		}
		else {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("LoginUser: ERROR - improperly constructed parameters");
			}
		}
		principal = st.nextToken();
		// moving to the next deliminater
		if ( !st.nextToken().equals(",") ) {
			return new String("LoginUser: ERROR - improperly constructed parameters");
		}

		// determine if envRole and/or principal is valid
		if ( null != envRole ) {
			// have to assume that both are being checked
			try {
				role = CheckRole(envRole,principal);
			} catch (RoleNotFoundException rnfe) {
				return new String("LoginUser: COMPLETE - "+rc+" [RoleNotFoundException for "+envRole+"]");
			} catch (PrincipalNotFoundException pnfe) {
				return new String("LoginUser: COMPLETE - "+rc+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("LoginUser: COMPLETE - "+rc+" [Invalid role("+envRole+") for "+principal+":"+e.toString()+"]");
			}
			if ( null == role ) {
				return new String("LoginUser: COMPLETE - "+rc+" [Principal:"+principal+" not in role:"+envRole+"]");
			}
		}
		else {
			// maybe only the principal is being checked
			try {
				CheckPrin(principal);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("LoginUser: COMPLETE - "+rc+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("LoginUser: COMPLETE - "+rc+" [Principal:"+principal+":"+e.toString()+"]");
			}
		}

		//
		// retrieve (primary) password
		//
		if ( st.hasMoreTokens() ) {
			tmp = st.nextToken();
			if ( 0 != tmp.compareTo(",") ) {
				// found password
				pwBuf = tmp.toCharArray();

				// moving to the next deliminater
				if ( st.hasMoreTokens() ) {
					if ( !st.nextToken().equals(",") ) {
						return new String("LoginUser: ERROR - improperly constructed parameters");
					}
				}
			}
		}

		//
		// retrieve extra password
		//
		char[] pwBuf2 = null;
		if ( st.hasMoreTokens() ) {
			pwBuf2 = st.nextToken().toCharArray();
		}

		//
		// If entered trusted server then need to handle the
		// local UserSession entry (and the TrustedUser entry)
		//
		if ( null != _serverName )
		{
			synchronized ( SecurityServer.m_trustedServerList ) {
				tServer = (TrustedServer)SecurityServer.m_trustedServerList.get(_serverName);
				if ( null == tServer ) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.text(8L, this,
							"doLogin", "TrustedServer entry not found: "+_serverName);
					}
					return new String("LoginUser: ERROR - TrustedServer entry not found");
				}
			}
		}

		//
		// handle UserSession entry
		//
		synchronized ( SecurityServer.m_userSessionList ) {
			// find (or create) the entry/key
			uSession = (UserSession)SecurityServer.m_userSessionList.get(principal+"("+envRole+")");
			if ( null == uSession ) {
				// this UserSession is NOT in the list yet
				try {
					uSession = new UserSession(principal,envRole);
					SecurityServer.m_userSessionList.put(principal+"("+envRole+")",uSession);
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.text(9L, this,
							"doLogin", "added "+principal+"("+envRole+")");
					}
				}
				catch (LoginException le) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exception(7L, this,
								"doLogin", le);
					}
					return new String("LoginUser: COMPLETE - "+rc+" ["+le.toString()+"]");
				}
				catch (Exception e) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exception(7L, this,
								"doLogin", e);
					}
					return new String("LoginUser: ERROR - "+rc+" ["+e.toString()+"]");
				}
			}
			// have the session count so that no other thread
			// removes this entry from the list
			uSession.sessionCount++;
		}

		//
		// authenticate the user w/ password(s)
		//
		try {
			rc = uSession.Login(pwBuf,pwBuf2);
		}
		catch (MinPWDurationException mpwdur) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doLogin", mpwdur);
			}
			rc = false;
			loginMsg = new String("LoginUser: COMPLETE - "+rc+" ["+mpwdur.toString()+"]");
		}
		catch (FailedLoginException fle) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doLogin", fle);
			}
			rc = false;
			loginMsg = new String("LoginUser: COMPLETE - "+rc+" ["+fle.toString()+"]");
		}
		catch (PasswordFormatException pfe) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doLogin", pfe);
			}
			rc = false;
			loginMsg = new String("LoginUser: COMPLETE - "+rc+" ["+pfe.toString()+"]");
		}
		catch (LoginException le) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doLogin", le);
			}
			rc = false;
			loginMsg = new String("LoginUser: COMPLETE - "+rc+" ["+le.toString()+"]");
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doLogin", e);
			}
			rc = false;
			errStr = e.toString();
		}

		//
		// activate the role (before giving the hold on the trusted user logins)
		//
		if ( rc ) {
			if ( rc && (null != role) ) {
				try {
					Principal livePrin = (Principal)SecurityServer._som.get("Principal",principal);
					livePrin.activateRole(role);
				} catch (RBACSecurityException rbace) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exit(9L, this,
							"doLogin", "ERROR - "+rbace.toString());
					}
					rc = false;
					errStr = rbace.toString();
				}
			}
		}

		if ( rc ) {
			// authenticate OK and role activate OK
			// now can hold a the login by adding this UserSession
			// to the list for this trusted user
			_userSessions.add(uSession);
			if ( rc && (null != tServer) ) {
				synchronized ( tServer ) {
					tServer.addTrustedUser(uSession);
				}
			}

	 		if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
						"doLogin","OK: "+rc+" sessionCount="+uSession.sessionCount);
			}

			return new String("LoginUser: COMPLETE - "+rc);
		}

		// the authentication failed so undo the count for the entry
		synchronized ( SecurityServer.m_userSessionList ) {
			uSession.sessionCount--;
			if ( 0 >= uSession.sessionCount ) {
				SecurityServer.m_userSessionList.remove(principal+"("+envRole+")");
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text(9L, this,
						"doLogin", "removed "+principal+"("+envRole+")");
				}
			}
		}

		if ( null == loginMsg ) {
			return new String("LoginUser: ERROR - "+rc+" ["+errStr+"]");
		} else {
			return loginMsg;
		}
	} // doLogin

	// fmt of msg: "CheckPermission: <envRole>,<principal>,<resTypename>,<resourceName>,<permName>[,<logString>]"
	//
	// <envRole> = role name or nothing if no role
	// <principal> = principal name (not null)
	// <resTypename> = name of the resource type
	// <resourceName> = local name of the resource
	// <permName> = permission name
	// <logString> = optional; "nolog" suppresses message logging for this check
	//
	// Form of returned string:	"CheckPermission: COMPLETE - <boolean status> [error string]"
	// ex. "CheckPermission: COMPLETE - false [AccessControlException: Permission execute denied, for access to "ObjectReference" SecurityServer]"
	// <boolean status> is "true" or "false"
	// [error string] is null for "true" status
	String doCheckAccess(StringTokenizer st) throws Exception {
		// local variables
		boolean rc = false;
		char[] logString = null;
		String retMsg = null;
		String envRole = null;
		String principal = null;
		UserSession uSession = null;
		String resTypename;
		String resourceName;
		String permName;

 		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doCheckAccess");
		}

		//
		// default NULL role can be case if string = "CheckPermission: ,principal,..."
		//
		if ( null != (envRole = st.nextToken()) ) {
			if ( envRole.equals(",") )
				envRole = null;	// currently if null role, then no envRole
			else {
				// moving to the next deliminater
				if ( !st.nextToken().equals(",") ) {
					return new String("CheckPermission: ERROR - improperly constructed parameters");
				}
			}
		}
		else {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("CheckPermission: ERROR - improperly constructed parameters");
			}
		}
		principal = st.nextToken();
		// moving to the next deliminater
		if ( !st.nextToken().equals(",") ) {
			return new String("CheckPermission: ERROR - improperly constructed parameters");
		}

		// determine if envRole and/or principal is valid
		if ( null != envRole ) {
			// have to assume that both are being checked
			try {
				CheckRole(envRole,principal);
			} catch (RoleNotFoundException rnfe) {
				return new String("CheckPermission: COMPLETE - "+rc+" [RoleNotFoundException for "+envRole+"]");
			} catch (PrincipalNotFoundException pnfe) {
				return new String("CheckPermission: COMPLETE - "+rc+" [PrincipalNotFoundException for "+principal+"]");
			} catch (PrincipalNotInRoleException pnire) {
				return new String("CheckPermission: COMPLETE - "+rc+" [PrincipalNotInRoleException for Principal:"+principal+"/Role:"+envRole+"]");
			} catch (Exception e) {
				return new String("CheckPermission: COMPLETE - "+rc+" [Invalid role("+envRole+") for "+principal+":"+e.toString()+"]");
			}
		}
		else {
			// maybe only the principal is being checked
			try {
				CheckPrin(principal);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("CheckPermission: COMPLETE - "+rc+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("CheckPermission: COMPLETE - "+rc+" [Principal:"+principal+":"+e.toString()+"]");
			}
		}

		resTypename = st.nextToken();
		// moving to the next deliminater
		if ( !st.nextToken().equals(",") ) {
			return new String("CheckPermission: ERROR - improperly constructed parameters");
		}
		resourceName = st.nextToken();
		// moving to the next deliminater
		if ( !st.nextToken().equals(",") ) {
			return new String("CheckPermission: ERROR - improperly constructed parameters");
		}
		permName = st.nextToken().toLowerCase();

		//
		// optional logging string
		//
		if ( st.hasMoreTokens() ) {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("CheckPermission: ERROR - improperly constructed parameters");
			}

			//
			// retrieve optional logging string
			//
			String tmp = st.nextToken();
			if ( 0 != tmp.compareTo(",") ) {
				logString = tmp.toCharArray();
			}
		}


		// lookup the user session
		synchronized ( SecurityServer.m_userSessionList ) {
			uSession = (UserSession)SecurityServer.m_userSessionList.get(principal+"("+envRole+")");
		}
		// make sure that the current session is valid
		if ( null == uSession ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
						"doCheckAccess"," UserSession not found: "+principal+"("+envRole+")");
			}

			return new String("CheckPermission: ERROR - UserSession not found for "+principal+"("+envRole+")");
		}


		synchronized ( s_msgLevelLock ) {
		Level savedMsgLevel = SecurityLog.msg.getLevel();

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.text(8L, this,
				"doCheckAccess", "Capture current MesgLoglevel:"+savedMsgLevel.toString());
		}

		//
		// if "nolog" then set log level to FATAL level
		//
		if ( (null != logString) && (new String(logString).equals("nolog")) ) {
			Level myLevel = LogLevel.FATAL;

			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text(8L, this,
					"doCheckAccess", "Temporarily set MesgLoglevel to:"+myLevel.toString());
			}

			SecurityLog.msg.setLevel(myLevel);
		}

		// finally do the check w/ user session data
		try {
			rc = uSession.CheckAccess(resTypename,resourceName,permName);
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doCheckAccess", e);
			}
			rc = false;
			retMsg = e.toString();
		} // catch generic exception

		SecurityLog.msg.setLevel(savedMsgLevel);
		} // synchronized ( s_msgLevelLock )

		if ( !rc ) {
			// verify that resource and permis valid
			try {
				ResourceType resType = (ResourceType)SecurityServer._som.get("ResourceType",resTypename);
				SecurityServer._som.get("Resource",resType,resourceName);
				PermissionType permType = (PermissionType)SecurityServer._som.get("PermissionType",permName);
			}
			catch (ResourceNotFoundException rnfe) {
				return new String("CheckPermission: COMPLETE - "+rc+" ["+rnfe.toString()+"]");
			}
			catch (ResourceTypeNotFoundException rtnfe) {
				return new String("CheckPermission: COMPLETE - "+rc+" ["+rtnfe.toString()+"]");
			}
			catch (PermissionTypeNotFoundException ptnfe) {
				return new String("CheckPermission: COMPLETE - "+rc+" ["+ptnfe.toString()+"]");
			}

			if ( null == retMsg ) {
				return new String("CheckPermission: COMPLETE - "+rc+" [AccessControlException: Permission "+permName+" denied, for access to \""+resTypename+"\" "+resourceName+"]");
			} else {
				return new String("CheckPermission: COMPLETE - "+rc+" ["+retMsg+"]");
			}
		}
		else {
 			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
						"doCheckAccess","OK: "+rc);
			}

			// returns "true" if check was OK
			return new String("CheckPermission: COMPLETE - "+rc);
		}
	} // doCheckAccess

	// fmt of msg: "LogoutUser: <envRole>,<prin>"
	//
	// <envRole> = role name or nothing if no role
	// <prin> = principal string
	//
	// Form of returned string:	"LogoutUser: COMPLETE - <boolean status>"
	// ex. "LogoutUser: COMPLETE - true"
	// <boolean status> is "true" or "false"
	//
	String doLogout(StringTokenizer st) {
		// local variables
		boolean rc = true;	// default is true since may be removed from hashtable
		Role role = null;
		String envRole = null;
		String principal = null;
		UserSession uSession = null;
		TrustedServer tServer = null;

		//
		// default NULL role can be case if string = "LogoutUser: ,principal"
		//
		if ( null != (envRole = st.nextToken()) ) {
			if ( envRole.equals(",") )
				envRole = null;	// currently if null role, then no envRole
			else {
				// moving to the next deliminater
				if ( !st.nextToken().equals(",") ) {
					return new String("LogoutUser: ERROR - improperly constructed parameters");
				}
			}
		}
		else {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("LogoutUser: ERROR - improperly constructed parameters");
			}
		}
		principal = st.nextToken();

		//
		// determine if envRole is valid
		//
		if ( null != envRole ) {
			// have to assume that both are being checked
			try {
				role = CheckRole(envRole,principal);
			} catch (RoleNotFoundException rnfe) {
				return new String("LogoutUser: ERROR - RoleNotFoundException for "+envRole);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("LogoutUser: ERROR - PrincipalNotFoundException for "+principal);
			} catch (Exception e) {
				return new String("LogoutUser: ERROR - Invalid role("+envRole+") for "+principal+":"+e.toString());
			}
			if ( null == role ) {
				return new String("LogoutUser: ERROR - Invalid role("+envRole+") for "+principal);
			}
		}
		else {
			// maybe only the principal is being checked
			try {
				CheckPrin(principal);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("LogoutUser: ERROR - "+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("LogoutUser: ERROR - "+" [Principal:"+principal+":"+e.toString()+"]");
			}
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doLogout", principal+"("+envRole+")");
		}

		//
		// deactivate the role (before dealing w/ the trusted user logins)
		//
		if ( null != role ) {
			try {
				Principal livePrin = (Principal)SecurityServer._som.get("Principal",principal);
				livePrin.deactivateRole();
			} catch (RBACSecurityException rbace) {
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(9L, this,
						"doLogout", "ERROR - "+rbace.toString());
				}
			}
		}

		//
		// if entered trusted server then need to work w/ the trusted users list
		//
		if ( null != _serverName ) {
			synchronized ( SecurityServer.m_trustedServerList ) {
				tServer = (TrustedServer)SecurityServer.m_trustedServerList.get(_serverName);
				if ( null == tServer ) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.text(8L, this,
							"doLogout", "TrustedServer entry not found: "+_serverName);
					}
					return new String("HostUser: ERROR - TrustedServer entry not found");
				}
			}
		}

		// initial lookup and count
		// lookup the user session
		synchronized ( SecurityServer.m_userSessionList ) {
			uSession = (UserSession)SecurityServer.m_userSessionList.get(principal+"("+envRole+")");
		}
		// make sure that the current session is valid
		if ( null == uSession ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"doLogout", " UserSession not found: "+principal+"("+envRole+")");
			}

			return new String("LogoutUser: ERROR - UserSession not found for "+principal+"("+envRole+")");
		}

		_userSessions.remove(uSession);

		//
		// first remove the UserSession entry from the TrustedUser table
		//
		if ( null != tServer ) {
			synchronized (tServer) {
				tServer.removeTrustedUser(uSession);
			}
		}

		//
		// remove the UserSession entry from local list and count
		//
		// now need to undo logins
		synchronized ( SecurityServer.m_userSessionList ) {
			uSession.sessionCount--;
			if ( 0 >= uSession.sessionCount ) {
				SecurityServer.m_userSessionList.remove(principal+"("+envRole+")");
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text(9L, this,
						"doLogout", "removed "+principal+"("+envRole+")");
				}

				//
				// do the searching/removing from the password module (i.e., Logout)
				//
				try {
					rc = uSession.Logout();
				}
				catch (Exception e) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exception(7L, this,
							"doLogout", e);
					}
					return new String("LogoutUser: ERROR - "+e.toString());
				}
			}
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"doLogout", "OK: "+rc+" sessionCount="+uSession.sessionCount);
		}

		return new String("LogoutUser: COMPLETE - "+rc);
	} // doLogout

	// fmt of msg: "RefreshPolicy: <envRole>,<prin>"
	//
	// <envRole> = Role (name string) or nothing if no role
	// <prin> = principal string
	//
	// Form of returned string:	"RefreshPolicy: COMPLETE - <boolean status>"
	// ex. "RefreshPolicy: COMPLETE - true"
	// <boolean status> is "true" or "false"
	//
	String doRefresh(StringTokenizer st) {
		// local variables
		boolean rc = false;
		Role role = null;
		String envRole = null;
		String principal = null;
		UserSession uSession = null;

		//
		// default NULL role can be case if string = "RefreshPolicy: ,principal"
		//
		if ( null != (envRole = st.nextToken()) ) {
			if ( envRole.equals(",") )
				envRole = null;	// currently if null role, then no envRole
			else {
				// moving to the next deliminater
				if ( !st.nextToken().equals(",") ) {
					return new String("RefreshPolicy: ERROR - improperly constructed parameters");
				}
			}
		}
		else {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("RefreshPolicy: ERROR - improperly constructed parameters");
			}
		}
		principal = st.nextToken();

		//
		// determine if envRole is valid
		//
		if ( null != envRole ) {
			// have to assume that both are being checked
			try {
				role = CheckRole(envRole,principal);
			} catch (RoleNotFoundException rnfe) {
				return new String("RefreshPolicy: ERROR - RoleNotFoundException for "+envRole);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("RefreshPolicy: ERROR - PrincipalNotFoundException for "+principal);
			} catch (Exception e) {
				return new String("RefreshPolicy: ERROR - Invalid role("+envRole+") for "+principal+":"+e.toString());
			}
			if ( null == role ) {
				return new String("RefreshPolicy: ERROR - Invalid role("+envRole+") for "+principal);
			}
		}
		else {
			// maybe only the principal is being checked
			try {
				CheckPrin(principal);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("RefreshPolicy: ERROR - "+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("RefreshPolicy: ERROR - "+" [Principal:"+principal+":"+e.toString()+"]");
			}
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doRefresh", principal+"("+envRole+")");
		}

		// initial lookup and count
		// lookup the user session
		synchronized ( SecurityServer.m_userSessionList ) {
			uSession = (UserSession)SecurityServer.m_userSessionList.get(principal+"("+envRole+")");
		}
		// make sure that the current session is valid
		if ( (null == uSession) || !_userSessions.contains(uSession) ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"doRefresh", " UserSession not found: "+principal+"("+envRole+")");
			}

			return new String("RefreshPolicy: ERROR - UserSession not found for "+principal+"("+envRole+")");
		}

		//
		// verify security to run refresh
		//
		try {
			rc = uSession.CheckAccess("ObjectReference","SecurityServer","EXECUTE");
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doRefresh", e);
			}
			return new String("RefreshPolicy: ERROR - "+e.toString());
		}

		//
		// if security check ok to run refresh
		//
		if ( rc ) {
			//
			// do the security server (w/ "current" policy file) refresh
			//
			synchronized ( SecurityServer.m_userSessionList ) {
				Policy.getPolicy().refresh();
	
				//
				// now search user session list and refresh each user session
				//
				Enumeration eNum = SecurityServer.m_userSessionList.elements();
				while ( eNum.hasMoreElements() ) {
					uSession = (UserSession)eNum.nextElement();
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.text(9L, this,
							"doRefresh", "refreshing "+principal+"("+envRole+")");
					}
	
					try {
						rc = uSession.Refresh();
					}
					catch (PrincipalNotFoundException pnfe) {
						// principal not found so remove the session from list
						if ( SecurityLog.trc.isLogging ) {
							SecurityLog.trc.text(9L, this,
								"doRefresh", "removing deleted "+principal+"("+envRole+") from UserSession list");
						}
						// remove from user session list
						//
						// this causes a new UserSession entry to be added on the
						// next login for this principal
						SecurityServer.m_userSessionList.remove(uSession.toString());

						synchronized ( SecurityServer.m_trustedServerList ) {
							// remove from trusted user lists (w/o caring if removal part works)
							Enumeration e = SecurityServer.m_trustedServerList.elements();
							while ( e.hasMoreElements() ) {
								TrustedServer ts = (TrustedServer)e.nextElement();
								ts.removeDeletedTrustedUser(uSession);
							}
						}
					}
					catch (Exception e) {
						if ( SecurityLog.trc.isLogging ) {
							SecurityLog.trc.exception(7L, this,
								"doRefresh", e);
						}
						return new String("RefreshPolicy: ERROR - "+e.toString());
					}
				} // while enum next
			}
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"doRefresh", "OK: "+rc+" sessionCount="+uSession.sessionCount);
		}

		return new String("RefreshPolicy: COMPLETE - "+rc);
	} // doRefresh

	// fmt of msg: "HostUser: <tServer>,<envRole>,<prin>"
	//
	// <tServer> = trusted server string
	// <envRole> = Role (name string) or nothing if no role
	// <prin> = principal string
	//
	// Form of returned string:	"HostUser: COMPLETE - <boolean status>"
	// ex. "HostUser: COMPLETE - true"
	// <boolean status> is "true" or "false"
	//
	String doHostUser(StringTokenizer st) {
		// local variables
		boolean rc = true;	// default is true since may be removed from hashtable
		Role role = null;
		TrustedServer tServer = null;
		String serverName = null;
		String envRole = null;
		String principal = null;
		UserSession uSession = null;

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doHostUser");
		}

		//
		// mandatory trusted server string followed by a deliminater
		//
		serverName = st.nextToken();
		if ( ! st.nextToken().equals(",") ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
						"doHostUser", "ERROR - improperly constructed parameters");
			}
			return new String("HostUser: ERROR - improperly constructed parameters");
		}

		//
		// default NULL role can be case if string = "HostUser: <tServer>,,<prin>"
		//
		if ( null != (envRole = st.nextToken()) ) {
			if ( envRole.equals(",") )
				envRole = null;	// currently if null role, then no envRole
			else {
				// moving to the next deliminater
				if ( !st.nextToken().equals(",") ) {
					return new String("HostUser: ERROR - improperly constructed parameters");
				}
			}
		}
		else {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("HostUser: ERROR - improperly constructed parameters");
			}
		}
		principal = st.nextToken();

		//
		// determine if envRole is valid
		//
		if ( null != envRole ) {
			// have to assume that both are being checked
			try {
				role = CheckRole(envRole,principal);
			} catch (RoleNotFoundException rnfe) {
				return new String("HostUser: ERROR - RoleNotFoundException for "+envRole);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("HostUser: ERROR - PrincipalNotFoundException for "+principal);
			} catch (Exception e) {
				return new String("HostUser: ERROR - Invalid role("+envRole+") for "+principal+":"+e.toString());
			}
			if ( null == role ) {
				return new String("HostUser: ERROR - Invalid role("+envRole+") for "+principal);
			}
		}
		else {
			// maybe only the principal is being checked
			try {
				CheckPrin(principal);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("HostUser: ERROR - "+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("HostUser: ERROR - "+" [Principal:"+principal+":"+e.toString()+"]");
			}
		}

		// initial lookup and count
		synchronized ( SecurityServer.m_trustedServerList ) {
			tServer = (TrustedServer)SecurityServer.m_trustedServerList.get(serverName);
			if ( (null == tServer) || !serverName.equals(_serverName) ) {
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text(8L, this,
						"doHostUser", "TrustedServer entry not found: "+serverName);
				}
				return new String("HostUser: ERROR - TrustedServer entry not found");
			}
		}

		// lookup the user session
		synchronized ( SecurityServer.m_userSessionList ) {
			uSession = (UserSession)SecurityServer.m_userSessionList.get(principal+"("+envRole+")");
			if ( null == uSession ) {
				// this UserSession is NOT in the list yet
				try {
					uSession = new UserSession(principal,envRole);
					SecurityServer.m_userSessionList.put(principal+"("+envRole+")",uSession);
				}
				catch (Exception e) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exception(7L, this,
								"doHostUser", e);
					}
					return new String("HostUser: ERROR - "+e.toString());
				}
			}
			// have the session count so that no other thread
			// removes this entry from the list
			uSession.sessionCount++;
		} // sync( SecurityServer.m_userSessionList )

		//
		// do the UserSession hosting update
		//
		try {
			rc = uSession.HostUser();
		}
		catch (LoginException le) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doHostUser", le);
			}
			rc = false;
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doHostUser", e);
			}

			// now need to undo logins
			synchronized ( SecurityServer.m_userSessionList ) {
				// the hostMe failed so undo the count for the entry
				uSession.sessionCount--;
				if ( 0 >= uSession.sessionCount ) {
					SecurityServer.m_userSessionList.remove(principal+"("+envRole+")");
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.text(9L, this,
							"doHostUser", "removed "+principal+"("+envRole+")"+" from userSessionList");
					}
				}
			}

			return new String("HostUser: ERROR - "+e.toString());
		}

		if ( rc ) {
			// hosting OK
			// now can hold a the login by adding this UserSession
			// to the list for this trusted user
			_userSessions.add(uSession);
			synchronized ( tServer ) {
				tServer.addTrustedUser(uSession);
			}
		}
		else {
			// the hostMe failed so undo the count for the entry
			synchronized ( SecurityServer.m_userSessionList ) {
				uSession.sessionCount--;
				if ( 0 >= uSession.sessionCount ) {
					SecurityServer.m_userSessionList.remove(principal+"("+envRole+")");
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.text(9L, this,
							"doHostUser", "removed "+principal+"("+envRole+")");
					}
				}
			}
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"doHostUser", "OK: "+rc+" sessionCount="+uSession.sessionCount);
		}

		return new String("HostUser: COMPLETE - "+rc);
	} // doHostUser

	// fmt of msg: "TrustedServer: <name>,<srvrToken>"
	//
	// <name> = trusted server name string
	// <srvrToken> = the trust token, setting com.sun.emp.security.trustToken (none: no server is trusted)
	//
	// Form of returned string:	"TrustedServer: COMPLETE - <boolean status>; ..."
	// ex. "TrustedServer: COMPLETE - false; invalid trust token"
	// <boolean status> is "true" or "false"
	//
	String doTrustedServer(StringTokenizer st) {
		// local variables
		TrustedServer tServer = null;
		String serverName = null;

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doTrustedServer");
		}

		serverName = st.nextToken();
		// moving to the next deliminater
		if ( !st.nextToken().equals(",") ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
						"doTrustedServer", "ERROR - improperly constructed parameters");
			}
			return new String("TrustedServer: ERROR - improperly constructed parameters");
		}
		// form is "TrustedServer: name,<token>"
		// strip off the token
		String tToken = st.nextToken();

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.text(10L, this,
					"doTrustedServer", "serverName: "+serverName+" trustToken was found");
		}

		//
		// verify that given token is the secret trust token of the settings
		//
		String srvrToken = SecurityConfiguration.load().getProperty("com.sun.emp.security.trustToken");

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.text(10L, this,
					"doTrustedServer", "serverToken has been read");
		}

		if ( !tToken.equals(srvrToken) ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
						"doTrustedServer", "failed - invalid trust token");
			}
			return new String("TrustedServer: COMPLETE - false; invalid trust token");
		}

		do {
			synchronized ( SecurityServer.m_trustedServerList ) {
				tServer = (TrustedServer)SecurityServer.m_trustedServerList.get(serverName);
				if ( null == tServer ) {
					// this TrustedServer is NOT in the list yet
					tServer = new TrustedServer(serverName);
					SecurityServer.m_trustedServerList.put(serverName,tServer);
				}
			}

			synchronized (tServer) {
				tServer.addServerThread(this);
				// a closing connection may have dropped this entry from the list meanwhile
				if ( SecurityServer.m_trustedServerList.get(serverName) != tServer ) {
					tServer.removeServerThread(this);
					tServer = null;
				}
			}
		} while ( null == tServer );

		_serverName = serverName;

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
				"doTrustedServer", _serverName);
		}

		/* pass back 'true', then pass the password format, followed
		   by pwminlength, followed by pwmaxlength. Use ',' as delimiter
		*/

		return new String("TrustedServer: COMPLETE - true; "+SecurityServer.m_passwordFormat+","+SecurityServer.m_passwordMinLength+","+SecurityServer.m_passwordMaxLength);
	} // doTrustedServer

	// called from 'finally' in run when the connection closes
	private void removeTrustedServerEntry() {
		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
				"removeTrustedServerEntry", _serverName);
		}

		if ( null != _serverName ) {
			TrustedServer tServer = null;

			synchronized ( SecurityServer.m_trustedServerList ) {
				tServer = (TrustedServer)SecurityServer.m_trustedServerList.get(_serverName);
			}

			if ( null == tServer ) {
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text(9L, this,
						"removeTrustedServerEntry", "TrustedServer entry not found: "+_serverName);
				}
			}
			else {
				synchronized (tServer) {
					if ( 0 >= tServer.removeServerThread(this) ) {
						// this ServerThread was the last thread for this TrustedServer instance
						tServer.removeAllTrustedUsers();
						SecurityServer.m_trustedServerList.remove(_serverName);
					}
				}
			}
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
				"removeTrustedServerEntry",_serverName);
		}
	} // removeTrustedServerEntry

	// fmt of msg: "ShutdownSecurity: <envRole>,<prin>"
	//
	// <envRole> = role name or nothing if no role
	// <prin> = principal (name string)
	//
	// Form of returned string:	"ShutdownSecurity: COMPLETE - <boolean status>"
	// ex. "ShutdownSecurity: COMPLETE - true"
	// <boolean status> is "true" or "false"
	//
	String doShutdown(StringTokenizer st) {
		// local variables
		boolean rc = false;
		Role role = null;
		String envRole = null;
		String principal = null;
		UserSession uSession = null;

		//
		// default NULL role can be case if string = "ShutdownSecurity: ,principal"
		//
		if ( null != (envRole = st.nextToken()) ) {
			if ( envRole.equals(",") )
				envRole = null;	// currently if null role, then no envRole
			else {
				// moving to the next deliminater
				if ( !st.nextToken().equals(",") ) {
					return new String("ShutdownSecurity: ERROR - improperly constructed parameters");
				}
			}
		}
		else {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("ShutdownSecurity: ERROR - improperly constructed parameters");
			}
		}
		principal = st.nextToken();

		//
		// determine if envRole is valid
		//
		if ( null != envRole ) {
			// have to assume that both are being checked
			try {
				role = CheckRole(envRole,principal);
			} catch (RoleNotFoundException rnfe) {
				return new String("ShutdownSecurity: ERROR - RoleNotFoundException for "+envRole);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("ShutdownSecurity: ERROR - PrincipalNotFoundException for "+principal);
			} catch (Exception e) {
				return new String("ShutdownSecurity: ERROR - Invalid role("+envRole+") for "+principal+":"+e.toString());
			}
			if ( null == role ) {
				return new String("ShutdownSecurity: ERROR - Invalid role("+envRole+") for "+principal);
			}
		}
		else {
			// maybe only the principal is being checked
			try {
				CheckPrin(principal);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("ShutdownSecurity: ERROR - "+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("ShutdownSecurity: ERROR - "+" [Principal:"+principal+":"+e.toString()+"]");
			}
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doShutdown", principal+"("+envRole+")");
		}

		// initial lookup and count
		// lookup the user session
		synchronized ( SecurityServer.m_userSessionList ) {
			uSession = (UserSession)SecurityServer.m_userSessionList.get(principal+"("+envRole+")");
		}
		// make sure that the current session is valid
		if ( (null == uSession) || !_userSessions.contains(uSession) ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"doShutdown", " UserSession not found: "+principal+"("+envRole+")");
			}

			return new String("ShutdownSecurity: ERROR - UserSession not found for "+principal+"("+envRole+")");
		}

		//
		// verify security to shutdown
		//
		try {
			rc = uSession.CheckAccess("ObjectReference","SecurityServer","EXECUTE");
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doShutdown", e);
			}
			return new String("ShutdownSecurity: ERROR - "+e.toString());
		}

		// if security check ok for shutdown let it be so
		if ( rc ) {
			SecurityServer.m_shutdown = true;	// exit main loop after client finishes 
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"doShutdown");
		}

		return new String("ShutdownSecurity: COMPLETE - "+rc);
	} // doShutdown

	// fmt of msg: "DumpEntries: <envRole>,<prin>"
	//
	// <envRole> = role name or nothing if no role
	// <prin> = principal (name string)
	//
	// Form of returned string:	"DumpEntries: COMPLETE - <boolean status>"
	// ex. "DumpEntries: COMPLETE - true"
	// <boolean status> is "true" or "false"
	//
	String doDumpEntries(StringTokenizer st) {
		// local variables
		boolean rc = false;
		Role role = null;
		String envRole = null;
		String principal = null;
		UserSession uSession = null;
		TrustedServer tServer = null;

		//
		// default NULL role can be case if string = "DumpEntries: ,principal"
		//
		if ( null != (envRole = st.nextToken()) ) {
			if ( envRole.equals(",") )
				envRole = null;	// currently if null role, then no envRole
			else {
				// moving to the next deliminater
				if ( !st.nextToken().equals(",") ) {
					return new String("DumpEntries: ERROR - improperly constructed parameters");
				}
			}
		}
		else {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("DumpEntries: ERROR - improperly constructed parameters");
			}
		}
		principal = st.nextToken();

		//
		// determine if envRole is valid
		//
		if ( null != envRole ) {
			// have to assume that both are being checked
			try {
				role = CheckRole(envRole,principal);
			} catch (RoleNotFoundException rnfe) {
				return new String("DumpEntries: ERROR - RoleNotFoundException for "+envRole);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("DumpEntries: ERROR - PrincipalNotFoundException for "+principal);
			} catch (Exception e) {
				return new String("DumpEntries: ERROR - Invalid role("+envRole+") for "+principal+":"+e.toString());
			}
			if ( null == role ) {
				return new String("DumpEntries: ERROR - Invalid role("+envRole+") for "+principal);
			}
		}
		else {
			// maybe only the principal is being checked
			try {
				CheckPrin(principal);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("DumpEntries: ERROR - "+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("DumpEntries: ERROR - "+" [Principal:"+principal+":"+e.toString()+"]");
			}
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doDumpEntries", principal+"("+envRole+")");
		}

		// initial lookup and count
		// lookup the user session
		synchronized ( SecurityServer.m_userSessionList ) {
			uSession = (UserSession)SecurityServer.m_userSessionList.get(principal+"("+envRole+")");
		}
		// make sure that the current session is valid
		if ( (null == uSession) || !_userSessions.contains(uSession) ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"doShutdown", " UserSession not found: "+principal+"("+envRole+")");
			}

			return new String("DumpEntries: ERROR - UserSession not found for "+principal+"("+envRole+")");
		}

		//
		// verify read security to dump data
		//
		try {
			rc = uSession.CheckAccess("ObjectReference","SecurityServer","READ");
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(7L, this,
					"doDumpEntries", e);
			}
			return new String("DumpEntries: ERROR - "+e.toString());
		}

		StringBuffer dumpData = new StringBuffer(1024);

		if ( rc ) {
			// let the dump begin

			//
			// activity counters
			//
			dumpData.append("DumpEntries: COMPLETE - "+rc+'\n');

			dumpData.append(" DumpEntries: global activity counters\n");
			dumpData.append("=====================================\n");
			dumpData.append(" login:\t\t\t"+SecurityServer.m_loginCount+'\n');
			dumpData.append(" logout:\t\t"+SecurityServer.m_logoutCount+'\n');
			dumpData.append(" checkAccess:\t\t"+SecurityServer.m_checkAccessCount+'\n');
			dumpData.append(" hostUser:\t\t"+SecurityServer.m_hostUserCount+'\n');
			dumpData.append(" trustedServer:\t\t"+SecurityServer.m_trustedServerCount+'\n');
			dumpData.append(" refresh:\t\t"+SecurityServer.m_refreshCount+'\n');
			dumpData.append(" dump:\t\t\t"+SecurityServer.m_dumpCount+'\n');
			dumpData.append(" getEncryptionInfo:\t"+SecurityServer.m_getEncryptInfoCount+'\n');
			dumpData.append(" invalidRequest:\t"+SecurityServer.m_invalidReqCount+'\n');
			dumpData.append(" exception:\t\t"+SecurityServer.m_exceptionCount+'\n');
			dumpData.append("=====================================\n\n");


			//
			// user session list
			//
			dumpData.append(" DumpEntries: userSessionList contents\n");
			dumpData.append("=====================================\n");
			synchronized ( SecurityServer.m_userSessionList ) {
				Enumeration e = SecurityServer.m_userSessionList.elements();
				while ( e.hasMoreElements() ) {
					uSession = (UserSession)e.nextElement();
					dumpData.append("UserSession: "+uSession.toString()+" sessionCount = "+uSession.sessionCount+'\n');
				} // while
			}
			dumpData.append("=====================================\n\n");

			//
			// trusted server list
			//
			dumpData.append(" DumpEntries: trustedServerList contents\n");
			dumpData.append("=====================================\n");
			synchronized ( SecurityServer.m_trustedServerList ) {
				Enumeration e = SecurityServer.m_trustedServerList.elements();
				while ( e.hasMoreElements() ) {
					tServer = (TrustedServer)e.nextElement();
					dumpData.append("\nTrustedServer: "+tServer.toString()+'\n');
					tServer.dumpTrustedUsers(dumpData);
				} // while
			}
			dumpData.append("=====================================\n\n");
			// let the dump end

			dumpData.append("DumpEntries: ");
		} // rc is true for dump
		else {
			dumpData.append("DumpEntries: COMPLETE - "+rc);
		}

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"doDumpEntries", dumpData.toString().length());
		}

		return dumpData.toString();	// has DumpEntries data
	} // doDumpEntries

	// fmt of msg: "GetEncryptInfo: <envRole>,<prin>"
	//
	// <envRole> = role name or nothing if no role
	// <prin> = principal (name string) - determines who is making call
	//
	// Form of returned string:	"GetEncryptInfo: COMPLETE - <encryption data>"
	String doGetEncryptInfo(StringTokenizer st) {
		// local variables
		UserSession uSession = null;
		String envRole = null;
		String principal = null;
		String sessionData = null;

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L, this,
					"doGetEncryptInfo");
		}

		//
		// This messages only comes in on trusted server threads
		//
		if ( null == _serverName ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
						"doGetEncryptInfo", "ERROR - TrustedServer entry not found");
			}
			return new String("GetEncryptInfo: ERROR - TrustedServer entry not found");
		}

		//
		// default NULL role can be case if string = "GetEncryptInfo: ,principal"
		//
		if ( null != (envRole = st.nextToken()) ) {
			if ( envRole.equals(",") )
				envRole = null;	// currently if null role, then no envRole
			else {
				// moving to the next deliminater
				if ( !st.nextToken().equals(",") ) {
					return new String("GetEncryptInfo: ERROR - improperly constructed parameters");
				}
			}
		}
		else {
			// moving to the next deliminater
			if ( !st.nextToken().equals(",") ) {
				return new String("GetEncryptInfo: ERROR - improperly constructed parameters");
			}
		}
		principal = st.nextToken();

		//
		// determine if envRole is valid
		//
		if ( null != envRole ) {
			// have to assume that both are being checked
			Role role;
			try {
				role = CheckRole(envRole,principal);
			} catch (RoleNotFoundException rnfe) {
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(6L, this,
						"doGetEncryptInfo", "ERROR - [RoleNotFoundException for "+envRole+"]");
				}
				return new String("GetEncryptInfo: ERROR - [RoleNotFoundException for "+envRole+"]");
			} catch (PrincipalNotFoundException pnfe) {
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(6L, this,
						"doGetEncryptInfo", "ERROR - [PrincipalNotFoundException for "+principal+"]");	
				}

				return new String("GetEncryptInfo: ERROR - [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(6L, this,
						"doGetEncryptInfo", "ERROR - [Invalid role("+envRole+") for "+principal+":"+e.toString()+"]");
				}

				return new String("GetEncryptInfo: ERROR - [Invalid role("+envRole+") for "+principal+":"+e.toString()+"]");
			}
			if ( null == role ) {
				if ( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(6L, this,
						"doGetEncryptInfo", "ERROR - [Principal:"+principal+" not in role:"+envRole+"]");
				}

				return new String("GetEncryptInfo: ERROR - [Principal:"+principal+" not in role:"+envRole+"]");
			}
		}
		else {
			// maybe only the principal is being checked
			try {
				CheckPrin(principal);
			} catch (PrincipalNotFoundException pnfe) {
				return new String("GetEncryptInfo: ERROR - "+" [PrincipalNotFoundException for "+principal+"]");
			} catch (Exception e) {
				return new String("GetEncryptInfo: ERROR - "+" [Principal:"+principal+":"+e.toString()+"]");
			}
		}

		synchronized ( SecurityServer.m_userSessionList ) {
			// find (or create) the entry/key
			uSession = (UserSession)SecurityServer.m_userSessionList.get(principal+"("+envRole+")");
			if ( null == uSession ) {
				// this UserSession is NOT in the list yet
				try {
					uSession = new UserSession(principal,envRole);
					SecurityServer.m_userSessionList.put(principal+"("+envRole+")",uSession);
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.text(9L, this,
							"doGetEncryptInfo", "added "+principal+"("+envRole+")");
					}
				}
				catch (LoginException le) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exit(6L, this,
							"doGetEncryptInfo","ERROR - ["+le.toString()+"]");
					}

					return new String("GetEncryptInfo: ERROR - ["+le.toString()+"]");
				}
				catch (Exception e) {
					if ( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exit(6L, this,
							"doGetEncryptInfo", "ERROR - ["+e.toString()+"]");
					}
					return new String("GetEncryptInfo: ERROR - ["+e.toString()+"]");
				}
			}
		}

		//
		// handle the result of the session data
		//
		sessionData =  uSession.GetEncryptInfo();

		if ( null == sessionData ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
						"doGetEncryptInfo", "ERROR - no encryption data located");
			}
			return new String("GetEncryptInfo: ERROR - no encryption data located");
		}

		if ( SecurityLog.trc.isLogging ) {
			// the encryption data itself is kept out of the trace
			SecurityLog.trc.exit(6L, this,
					"doGetEncryptInfo", "encryption data located");
		}

		return new String("GetEncryptInfo: COMPLETE - "+sessionData);
	} // doGetEncryptInfo

	//
	// verify that given role exists
	// verify that given principal is still a member of the given role
	// returns the role, or null if the role's principals can't be read
	private Role CheckRole(String r, String p) throws RoleNotFoundException, Exception, PrincipalNotFoundException, PrincipalNotInRoleException {
		Principal coldPrin = null;
		Role coldRole = null;
		
		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L,this,
				"CheckRole: "+r+"/"+p);
		}

		try {
		
			coldRole = (Role)SecurityServer._som.get("Role", r);
			coldPrin = (Principal)SecurityServer._som.get("Principal",p);
			
		}
		catch (RoleNotFoundException rnfe) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"CheckRole: ERROR - RoleNotFoundException:"+r);
			}
			throw rnfe;
		}
		catch (PrincipalNotFoundException pnfe) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"CheckRole: ERROR - PrincipalNotFoundException:"+p);
			}
			throw pnfe;
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"CheckRole: ERROR - "+e.toString());
			}
			throw e;
		}

		Principal[] pArray = null;
		try {
			pArray = coldRole.getPrincipals();
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
									 "CheckRole: ERROR - "+e.toString());
			}
			
			return null;
		}

		Role restoredRole = null;
		boolean rc = false;
		if ( null != pArray ) {
			for ( int i=0; i < pArray.length; i++ ) {
				if ( p.equals(pArray[i].getName()) ) {
					//
					// verified that saved prin is still in the saved role
					//
					restoredRole = coldRole;
					rc = true;	// found it
					break;
				}
			}
		}
 	
		if ( !rc ) {
				restoredRole = null;
		}

		if ( null == restoredRole ) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"CheckRole: ERROR - PrincipalNotInRoleException(Principal:"+p+" Role:"+r+")");
			}

			throw new PrincipalNotInRoleException("Principal:"+p+" Role:"+r);
		}

 		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"CheckRole: Confirmation - "+r+"/"+p);
		}

		return restoredRole;
	} // CheckRole

	// same as CheckRole except only looking for valid principal
	// throws if the principal can't be found
	private void CheckPrin(String p) throws Exception, PrincipalNotFoundException {
		Principal coldPrin = null;

		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(5L,this,
				"CheckPrin: "+p);
		}

		try {
			coldPrin = (Principal)SecurityServer._som.get("Principal",p);
		}
		catch (PrincipalNotFoundException pnfe) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"CheckPrin: ERROR - PrincipalNotFoundException:"+p);
			}
			throw pnfe;
		}
		catch (Exception e) {
			if ( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(6L, this,
					"CheckPrin: ERROR - "+e.toString());
			}
			throw e;
		}

 		if ( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(6L, this,
					"CheckPrin: "+p+" is valid");
		}
	} // CheckPrin

} // ServerThread
