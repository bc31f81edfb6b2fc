/*
 * Reads MQJMS settings from kix_java/MQJMS.properties, resolved against the working directory,
 * into public fields. Any missing or empty key is replaced by a fixed default. The loaded
 * Properties object stays in defaultProps so the bridge can look up application name redirections.
 * If the file cannot be opened or read, the constructor assigns every default.
 */
package com.sun.emp.mtp.MQJMS;

import com.sun.emp.mtp.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class MQJMSProps {

	public String defApplic = null;
	public String defChann = null;
	public String defDebug = null;
	public String defHost = null;
	public String defPort = null;
	/**
	 * Becomes true only for the exact property value "true". "TRUE" or "yes" leave it false.
	 */
	public boolean defTransact = false;
	public String defTxscope = null;
	/**
	 * After a missing file this holds no keys, so every redirection lookup returns null.
	 */
	public Properties defaultProps = null;
	private FileInputStream in = null;
	private String defTransactS = null;

	public MQJMSProps() {
		// A true result means reading the file failed, and every field is reset to its default.
		if (getProps()) {
			defApplic = "NoDefaultAppl";
			defChann = "CHANNEL1";
			defDebug = "no";
			defHost = "localhost";
			defPort = "1414";
			defTransact = false;
			defTxscope = "message";
		}
	}

	private boolean getProps() {
		// False means success. Only the two failure paths return true.
		boolean returnCode = false; // set to ok, change only on exception

		defaultProps = new Properties();

		try {
			in = new FileInputStream("kix_java/MQJMS.properties");

			defaultProps.load(in);
			in.close();

			defApplic = null;
			defApplic = defaultProps.getProperty("application");
			if (defApplic == null || defApplic.length() == 0)
				defApplic = "NoDefaultAppl";

			defChann = null;
			defChann = defaultProps.getProperty("channel");
			if (defChann == null || defChann.length() == 0)
				defChann = "CHANNEL1";

			defDebug = null;
			defDebug = defaultProps.getProperty("debug");
			if (defDebug == null || defDebug.length() == 0)
				defDebug = "no";

			defHost = null;
			defHost = defaultProps.getProperty("host");
			if (defHost == null || defHost.length() == 0)
				defHost = "localhost";

			defPort = null;
			defPort = defaultProps.getProperty("port");
			if (defPort == null || defPort.length() == 0)
				defPort = "1414";

			defTransactS = null;
			defTransact = false;
			defTransactS = defaultProps.getProperty("transacted");
			if (defTransactS == null || defTransactS.length() == 0)
				defTransactS = "false";
			if (defTransactS.equals("true"))
				defTransact = true;

			defTxscope = null;
			defTxscope = defaultProps.getProperty("txscope");
			if (defTxscope == null || defTxscope.length() == 0)
				defTxscope = "message";

		} catch (FileNotFoundException e) {
			Log.kxerrorstr(525, 1, "getProps", e.toString());
			return true; // Exception -> use defaults
		} catch (IOException e) {
			Log.kxerrorstr(526, 1, "getProps", e.toString());
			return true; // Exception -> use defaults
		} finally {
			// The stream may already have been closed after a successful load. Calling close again
			// on a FileInputStream has no further effect.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// already closed or unclosable; nothing more to do
				}
			}
		}

		return returnCode;
	}
}
