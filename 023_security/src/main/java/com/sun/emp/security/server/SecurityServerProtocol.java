package com.sun.emp.security.server;

/**
 *    This class represents the static part of the Java Security Service Framework Protocol.
 *    It is a convenience class that can be used by both the server and client side to make the
 *    Java Security Service Framework Protocol easier to use.  In particular, this class provides static
 *    values representing each type of message and response.
 */
public class SecurityServerProtocol {

    /**
     * Request type prefixes. Both sides must use these exact strings, including the trailing colon
     * and space. The fields are package-private.
     */
    public class msgType {
    	static final String TRUSTED_SERVER   = "TrustedServer: ";
		static final String HOST_USER        = "HostUser: ";
        static final String LOGIN_USER       = "LoginUser: ";
		static final String GET_ENCRYPT_INFO = "GetEncryptInfo: ";
		static final String CHECK_PERMISSION = "CheckPermission: ";
		static final String LOGOUT_USER      = "LogoutUser: ";
        static final String SHUTDOWN         = "ShutdownSecurity: ";
        static final String REFRESH_POLICY   = "RefreshPolicy: ";
        static final String DUMP_ENTRIES     = "DumpEntries: ";
   	    static final String INVALID		     = "Unrecognized message type: ";
	}
	
	/**
	 * Response status prefixes, each ending in " - ".
	 */
	public class response {
    	static final String COMPLETE   = "COMPLETE - ";
		static final String INCOMPLETE = "INCOMPLETE - ";
        static final String ERROR      = "ERROR - ";
	}

	/**
	 * Results are sent as the literal strings "true" and "false".
	 */
	public class result {
    	static final String ACCEPTED = "true";
		static final String REJECTED = "false";
	}
}
