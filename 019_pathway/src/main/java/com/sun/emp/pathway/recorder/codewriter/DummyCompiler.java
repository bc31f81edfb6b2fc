package com.sun.emp.pathway.recorder.codewriter;

import java.util.ResourceBundle;

/********************************************************************************
 * Dummy compiler object used when the real compiler is unavailable.
 */
class DummyCompiler implements Compiler {

	//************************************************************
	//
	// implements Compiler
	//
	//************************************************************

	/**
	 * Construct the instance.
	 */
	public DummyCompiler() {
	}

	/**
	 * Accessor to determine if this instance is expected to
	 * be successful in its compiles.  For <code>DummyCompiler</code>,
	 * the answer is always "no".
	 *
	 * @return     <code>false</code>
	 */
	public boolean isGuaranteedToWork() {
		// Always false, so callers can tell in advance that builds will not succeed.
		return false;
	}

	/*
	 * Attempts to compiles a java source file.  Because compiling
	 * cannot work, the dummy instance will always throw an exception.
	 *
	 * @param      fileName   name of the java file to compile
	 * @param      outputDir  destination directory for compiled classes
	 * @exception  CompilationFailureException  the compilation always fails
	 */
	public void compile(String fileName, String outputDir)
	throws CompilationFailureException {

		// Every call fails with a fixed resource message as its output. The failure dialog shows
		// that message, and no jar is written.
		throw new CompilationFailureException(
				fileName,
				BUNDLE.getString("codewriter.dummycompiler.compilationfailure"));

	} // compile


	//**************************************************************
	//
	// private member data
	//
	//**************************************************************

	private static final ResourceBundle BUNDLE = 
		ResourceBundle.getBundle(
				"com.sun.emp.pathway.recorder.codewriter.resources");

}
