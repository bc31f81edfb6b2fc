package com.sun.emp.pathway.recorder.codewriter;

/********************************************************************************
 * A Java compiler used to build the generated sources.
 */
interface Compiler {

	//************************************************************
	//
	// public methods
	//
	//************************************************************

	/**
	 * Reports whether the compiler is expected to succeed in compiles.
	 *
	 * @return     <code>true</code> if successful compiles are
	 *             guaranteed.
	 */
	boolean isGuaranteedToWork();


	/*
	 * Compile a java source file.
	 *
	 * @param      fileName   name of the java file to compile
	 * @param      outputDir  destination directory for compiled classes
	 * @exception  CompilationFailureException  a problem occurred during the compilation
	 */
	void compile(String fileName, String outputDir)
	throws CompilationFailureException;

}
