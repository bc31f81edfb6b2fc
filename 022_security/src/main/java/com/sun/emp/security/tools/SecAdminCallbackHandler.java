/*
 * Answers JAAS callbacks on the console for SecAdmin. Text messages are printed with a prefix
 * chosen by their type, while the user name and password are prompted for once and cached in
 * SecAdmin.m_username and SecAdmin.m_password. Later handle calls reuse the cached values without
 * prompting, so only clearing those fields forces a new prompt.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

class SecAdminCallbackHandler implements CallbackHandler {

    public void handle(Callback[] callbacks) throws IOException,
	UnsupportedCallbackException {

	for (int i = 0; i < callbacks.length; i++) {
	    if (callbacks[i] instanceof TextOutputCallback) {

		//display a message according to a set of types
		TextOutputCallback tc = (TextOutputCallback)callbacks[i];
		// INFORMATION prints the text as is, while WARNING and ERROR add a prefix; any other type
		// aborts the rest of the callback array with an IOException.
		switch (tc.getMessageType()) {
		    case TextOutputCallback.INFORMATION: 
			System.out.println(tc.getMessage());
			break;
		    case TextOutputCallback.WARNING: 
			System.out.println("WARNING: " + tc.getMessage());
			break;
		    case TextOutputCallback.ERROR:
			System.out.println("[SecAdmin]:ERROR: " + tc.getMessage());
			break;
		    default:
			throw new IOException("Unsupported message type: " +
						tc.getMessageType());
		}	

	    } else if (callbacks[i] instanceof NameCallback) {

		// prompt for a username, read a byte at a time so that the password that
		// PasswordReader reads next stays in the input
		NameCallback nc = (NameCallback)callbacks[i];
		if (SecAdmin.m_username==null) {
		    System.out.print(nc.getPrompt());
		    System.out.flush();
		    SecAdmin.m_username = new DataInputStream
			(new FileInputStream(FileDescriptor.in)).readLine();
		}
		nc.setName(SecAdmin.m_username);

	    } else if (callbacks[i] instanceof PasswordCallback) {

		// prompt for a password
		PasswordCallback pc = (PasswordCallback)callbacks[i];
		if (SecAdmin.m_password==null) {
		    System.out.print(pc.getPrompt());
		    System.out.flush();
		    try {
			SecAdmin.m_password = PasswordReader.readPassword();
		    }
		    catch (Error e) { 
				// A failure of the password reader is traced and rethrown, leaving m_password null
				// so that a later call prompts again.
				if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, 
				"com.sun.emp.security.tools.SecAdmin", "main", e);
			throw e;
		    }
		}
		pc.setPassword(SecAdmin.m_password);
	    } else {
		// Any other callback type stops processing; callbacks earlier in the array have already
		// been handled.
		throw new UnsupportedCallbackException
		    (callbacks[i], "Unrecognized Callback");
	    }
	}
    }
}
