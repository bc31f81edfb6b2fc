package com.sun.emp.pathway.recorder.codewriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/********************************************************************************
 * Java compiler that runs javac as an external process.
 */
class ExternalCompiler extends AbstractCompiler {


	//************************************************************
	//
	// public methods
	//
	//************************************************************

	/**
	 * Construct the instance.
	 *
	 * @param      javac      name of (or path to) javac executable
	 */
	public ExternalCompiler(String javac) throws FileNotFoundException {
		this.javac = javac;
		// The class path is read once here, so later ini changes are not seen by this instance.
		javacClassPath = getClassPath();
	}

	/**
	 * Accessor to determine if this instance is expected to
	 * be successful in its compiles.  For <code>ExternalCompiler</code>,
	 * the answer is always "no".
	 *
	 * @return     <code>false</code>
	 */
	public boolean isGuaranteedToWork() {
		return false;
	}


	/**
	 * Accessor that provides information about the compiler.
	 *
	 * @return     information about the compiler an its configuration
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		Object[] args = new Object[] { javac };
		buff.append(
				MessageFormat.format(BUNDLE.getString(
						PREFIX + ".compiler.message1"), args));
		// The extra note is added only when javac is a bare name with no path separator.
		if (javac.indexOf(File.separator) == -1) {
			buff.append(BUNDLE.getString(PREFIX + ".compiler.message2"));
		}
		return buff.toString();
	}

	/**
	 * Compile a java source file.
	 *
	 * @param      fileName   name of the java file to compile
	 * @param      outputDir  destination directory for compiled classes
	 * @exception  CompilationFailureException  a problem occurred during the compilation
	 */
	public void compile(String fileName, String outputDir)
	throws CompilationFailureException {

		// A missing source is reported as a compile failure without starting a process.
		if ( ! new File(fileName).exists()) {

			throw new CompilationFailureException(
					fileName,
					MessageFormat.format(
							BUNDLE.getString(
									PREFIX + ".compiler.exception.srcnotfound"),
									new Object[] { fileName }));
		}

		// The base of 2 counts javac and the source file; each option adds a flag and a value.
		// E.g. with both options there are 6 arguments.
		int argc = 2;
		if (javacClassPath != null) argc += 2;
		if (outputDir != null) argc += 2;

		String[] args = new String[argc];
		int argi = 0;
		args[argi++] = javac;

		if (javacClassPath != null) {
			args[argi++] = "-classpath";
			// The output directory is appended as a last class path entry, so a later compile into
			// the same directory can see the classes compiled there earlier.
			args[argi++] = javacClassPath + (outputDir != null ? outputDir : "");
		}

		if (outputDir != null) {
			args[argi++] = "-d";
			args[argi++] = outputDir;
		}

		// Arguments are passed as array elements, so no quoting is needed for spaces.
		args[argi++] = fileName;
		StringBuffer errors = new StringBuffer();

		Process p = null;

		try {
			// If the process cannot be started, the stack trace text becomes the failure output.
			p = Runtime.getRuntime().exec(args);
		} catch (IOException ex) {
			StringBuffer buffer = new StringBuffer();
			StringBufferOutputStream stream = new StringBufferOutputStream(buffer);
			PrintWriter writer = new PrintWriter(stream);
			ex.printStackTrace(writer);
			writer.flush();
			writer.close();
			try {
				stream.flush();
				stream.close();
			} catch (IOException ignore) {}
			throw new CompilationFailureException(
					fileName,
					buffer.toString());
		}

		// drain stdout and stderr so the process does not block
		Thread stdOut = new StreamReaderThread(p.getInputStream(), errors);
		// Both threads append to one buffer, so stdout and stderr text can be interleaved.
		Thread stdErr = new StreamReaderThread(p.getErrorStream(), errors);
		stdOut.start();
		stdErr.start();

		// wait for compilation 
		try {
			p.waitFor(); 
			// The joins come after waitFor so that all output is in the buffer before it is read.
			stdOut.join();
			stdErr.join();
		} catch (InterruptedException ignored) {
		}

		// check return value
		if (p.exitValue() != 0) {
			Object[] failureObjs = 
			{ Integer.toString(p.exitValue()) };
			errors.append(
					MessageFormat.format(BUNDLE.getString(
							PREFIX + ".compiler.exception.compilefailed"),
							failureObjs));
			if (errors.length() > 0) {
				throw new CompilationFailureException(
						fileName, errors.toString());
			}
		}

		return;

	} // compile


	//**************************************************************
	//
	// private class
	//
	//**************************************************************

	/********************************************************************
	 * Thread that takes output from stdout/stderr and appends it
	 * onto errorText, which is what's ultimately displayed to the
	 * user.
	 *
	 * Both reader threads append to the same buffer, so each append
	 * synchronizes on that buffer.
	 */
	private static class StreamReaderThread extends Thread {

		StreamReaderThread(InputStream is, StringBuffer errorText) {
			this.errorText = errorText;
			this.is = is;
		}

		public void run() {
			try {
				int character;
				// Reads byte by byte, and each byte becomes one char.
				while ((character = is.read()) != -1) {
					synchronized(errorText) {
						errorText.append((char)character);
					}
				}
			} catch (IOException e) {
			}
		}

		private InputStream is;
		private StringBuffer errorText;
	}


	//**************************************************************
	//
	// private member data
	//
	//**************************************************************

	private static final ResourceBundle BUNDLE = 
		ResourceBundle.getBundle(
				"com.sun.emp.pathway.recorder.codewriter.resources");
	private static final String PREFIX = "codewriter";

	private String javacClassPath;
	private String javac;

} // class ExternalCompiler
