package com.sun.emp.security.tools;

import com.sun.emp.security.utilities.SecurityLog;

import java.security.PrivilegedAction;

/**
* Privileged action that prints the SecAdmin header and runs SecAdmin.
*/
class SecAdminAction implements PrivilegedAction {

	/**
	 * Clears the screen, prints the header and runs SecAdmin.
	 */

	public Object run() {

		// Twenty-five blank lines scroll earlier output off a typical terminal.
		for (int i = 0; i < 25; i++)
			System.out.println("");

		// Print out the Header
		try {
			SecurityLog.out.message(0x00000001,"hello", "printHelp","SecAdminHeader");

		} catch (Exception f) {
			// A missing header is reported and SecAdmin still runs.
			System.out.println("[SecAdmin]:ERROR:Header not found in msgfile");
		}

		SecAdmin.runSecAdmin();

		return null;
	}
}
