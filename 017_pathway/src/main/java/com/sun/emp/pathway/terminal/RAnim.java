/*
 * Watches a terminal on its own thread for a screen that shows one of two message codes, then runs
 * an external command read from a file. In that command, host, port and terminal values captured
 * from the screen replace placeholders. run switches the shared state flag between waits. With
 * state true, isSatisfied reports that the codes are shown; with state false, it reports that they
 * are gone. Each command run is therefore followed by a wait for the screen to change. A
 * disconnected terminal satisfies either wait, and run then exits.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.bean.TerminalCondition;
import com.sun.emp.pathway.product.ProductInfoFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class RAnim implements Runnable, TerminalCondition {
	private static final ResourceBundle BUNDLE =
		ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");

	private Terminal terminal;
	private String fileName;

	private String port;
	private String term;
	private String host;

	private boolean state = true;

	// Returns control right away.
	public RAnim(Terminal aTerm, String aString) {
		super();
		terminal = aTerm;
		fileName = aString;
		// terminal and fileName are assigned before start, so the new thread sees them when run
		// begins.
		Thread control = new Thread(this);
		control.start();
	}

	public static String deriveFileName(String fileName) {
		// An empty name is replaced by a path built from the URL of a codepage resource. The code
		// takes the text between the first colon and the '!', drops two trailing path segments and
		// the first five characters, and appends /etc/animator_command.
		if (fileName.equals("")) {
			// use jar file location:
			Class c = ProductInfoFactory.getProductInfo().getClass();
			URL url = c.getResource("/com/sun/emp/pathway/codepages/IBM-1047_to_Unicode.codepage");
			String path = url.toExternalForm();
			String basedir = path.substring(path.indexOf(":")+1,path.indexOf("!"));
			basedir = basedir.substring(0,basedir.lastIndexOf("/"));
			basedir = basedir.substring(0,basedir.lastIndexOf("/"));
			basedir = basedir.substring(5);
			fileName = basedir + "/etc/animator_command";
		}

		System.out.println(BUNDLE.getString("ranim.ranimIsEnabled"));
		String override = BUNDLE.getString("ranim.commandFile");
		Object[] arguments1 = { fileName };
		System.out.println(MessageFormat.format(override, arguments1));

		return fileName;
	}

	public void run() {
		try {
			terminal.waitUntilConnected();
		} catch (IllegalStateException ex) {
			// Terminal was disconnected, exit thread
			return;
		}

		while (true) {

			// First wait until the animator screen appears
			state = true;
			// Blocks with isSatisfied as the condition. The connection check tells a disconnect,
			// which also satisfies it, apart from the screen appearing.
			terminal.waitCondition(this);
			if (!terminal.isConnected()) {
				return;
			}

			executeAnimator();
			// Flipping state inverts isSatisfied, so the next wait ends once neither code is
			// shown.
			state = false;

			// Then wait until it is gone again
			terminal.waitCondition(this);
			if (!terminal.isConnected()) {
				return;
			}
		}
	}

	private void executeAnimator() {
		String commandLine = null;
		String[] cmdarray = null;

		// Read the animator_command file
		try {
			File commandFile = new File(fileName);
			FileInputStream fis = new FileInputStream(commandFile);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
	
			String s = "";

			// The first non-comment line is the command; %h, %p and %t are
			// replaced by host, port and terminal
			while (s != null) {
				s = br.readLine();
				if (s != null && !s.startsWith("#")) {
					commandLine = substituteValues(s);
					// The raw line is split into tokens before substitution, so a substituted
					// value containing spaces stays inside its one argument. commandLine keeps the
					// whole substituted line only for printing.
					StringTokenizer st = new StringTokenizer(s);
					cmdarray = new String[st.countTokens()];
					for (int i = 0; st.hasMoreTokens(); i++) {
						cmdarray[i] = substituteValues(st.nextToken());
					}
					break;
				}
			}

			br.close();
			isr.close();
			fis.close();

		} catch (FileNotFoundException e) {
			String commandFileNotFound = BUNDLE.getString("ranim.commandFileNotFound");
			Object[] arguments3 = { fileName };
			System.out.println(MessageFormat.format(commandFileNotFound, arguments3));
			return;
		} catch (IOException e) {
			String errorReadingCommandFile = BUNDLE.getString("ranim.errorReadingCommandFile");
			Object[] arguments3 = { fileName };
			System.out.println(MessageFormat.format(errorReadingCommandFile, arguments3));
			return;
		}

		// There is nothing to run when the file is empty, holds only comment lines, or has a blank
		// first non-comment line (zero tokens).
		if (commandLine == null || cmdarray == null || cmdarray.length == 0) {
			return;
		}
			
		String execology_message = BUNDLE.getString("ranim.executingCommandFile");
		System.out.println(execology_message);
		System.out.println();
		System.out.println(commandLine);
		System.out.println();
		try {
			// The argument array is passed directly, not parsed by a shell, and the started
			// process is not waited on.
			Runtime.getRuntime().exec(cmdarray);
		} catch (IOException e) {
			System.out.println(BUNDLE.getString("ranim.errorExecutingCommandFile"));
		}
	}

	private String substituteValues(String s) {
		// host, port and term come from saveValues, which isSatisfied calls whenever it sees one
		// of the codes.
		return s.replace("%h", host).replace("%p", port).replace("%t", term);
	}

	public boolean isSatisfied(Terminal t) {
		if (!terminal.isConnected()) {
			return true;
		}

		boolean response = false;

		// Compares the 8 characters read at position 80 exactly with the two codes. A match also
		// captures host, port and term from the same screen.
		String ovText = terminal.getReadableString(80, 8);

		if (ovText.equals("KIX6508I") ||
		    ovText.equals("KIX6509I")) {
			saveValues(t);
			response = true;
		}

		// With state false the result is inverted, so true means the codes are gone. The
		// disconnect case returns true before this point, so it ends both kinds of wait.
		if (!state) {
			response = !response;
		}

		return response;
	}

	private void saveValues(Terminal t) {
		//Extract the information of interest
		port = stripLeadingZeros(stripTrailingSpaces(terminal.getReadableString(182, 5)));
		term = stripTrailingSpaces(terminal.getReadableString(203, 4));
		host = stripTrailingSpaces(terminal.getReadableString(251, 69));
	}

	private String stripTrailingSpaces(String s) {
		String result = null;

		// remove trailing spaces
		int idx = s.length()-1;
		// Walks back from the end. An all-space string yields the empty string.
		while (idx >= 0 && s.charAt(idx) == ' ') {
			idx --;
		}
		result = s.substring(0, idx+1);
		return result;
	}

	private String stripLeadingZeros(String s) {
		String result = null;

		// remove leading zeros
		int idx = 0;
		// For example, "00023" becomes "23" and "000" becomes the empty string.
		while (idx<s.length() && s.charAt(idx) == '0') {
			idx ++;
		}
		result = s.substring(idx);
		return result;
	}

}
