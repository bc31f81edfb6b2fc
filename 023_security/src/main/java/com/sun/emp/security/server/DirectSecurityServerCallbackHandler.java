package com.sun.emp.security.server;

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

class DirectSecurityServerCallbackHandler implements CallbackHandler {


    /**
     *  This method implements an abstract method in the base class,
     *  handling the callbacks used to prompt for and gather data
     *  from the user or the command line.
     * @param callbacks Callback instances with prompt and resulting
     * data. 
     * @exception java.io.IOException  
     * @exception javax.security.auth.callback.UnsupportedCallbackException  
     */
    public void handle(Callback[] callbacks) throws java.io.IOException,
      javax.security.auth.callback.UnsupportedCallbackException
    {
	// Callbacks are filled in order. An unrecognized one throws and ends the loop, leaving the
	// earlier callbacks already set.
	for (int i = 0; i < callbacks.length; i++) {
	    if (callbacks[i] instanceof TextOutputCallback) {
		TextOutputCallback tc = (TextOutputCallback)callbacks[i];
		switch (tc.getMessageType()) {
		case TextOutputCallback.INFORMATION:
		    System.out.println(tc.getMessage());
		    break;
		case TextOutputCallback.WARNING:
		    System.out.println("WARNING: " + tc.getMessage());
		    break;
		case TextOutputCallback.ERROR:
		    System.out.println("[DirectSecurityServer]:ERROR: " +
				       tc.getMessage());
		    break;
		default:
		    // Any message type other than the three standard ones fails the whole handle call.
		    throw new java.io.IOException
			("Unsupported message type: " +
			 tc.getMessageType());
		}

	    } else if (callbacks[i] instanceof NameCallback) {
		NameCallback nc = (NameCallback)callbacks[i];
		// The name is kept in a static field, so the prompt appears only once and later logins
		// reuse it. At end of input, readLine gives null, and the next request prompts again.
		// It is read a byte at a time, so that the password that PasswordReader reads next
		// stays in the input.
		if (DirectSecurityServer.username == null) {
		    System.out.print(nc.getPrompt());
		    System.out.flush();
		    DirectSecurityServer.username = new DataInputStream(
			new FileInputStream(FileDescriptor.in)).readLine();
		}
		nc.setName(DirectSecurityServer.username);

	    } else if (callbacks[i] instanceof PasswordCallback) {
		PasswordCallback pc = (PasswordCallback)callbacks[i];
		if (DirectSecurityServer.password == null) {
		    System.out.print(pc.getPrompt());
		    System.out.flush();
		    try {
			// Like the name, the password is read once and reused. An Error from the reader is
			// traced, then rethrown unchanged.
			DirectSecurityServer.password = PasswordReader.readPassword();
		    } catch(Error e) {
			if(SecurityLog.trc.isLogging)
			    SecurityLog.trc.exception(7L,
                                "com.sun.emp.security.server.DirectSecurityServer",
                                "main", e);
			throw e;
		    }
		}

		pc.setPassword(DirectSecurityServer.password);
	    } else {
		throw new UnsupportedCallbackException(callbacks[i],
						       "Unrecognized Callback");
	    }
	}
    }
}
