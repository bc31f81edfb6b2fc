package com.sun.emp.pathway.recorder.codewriter;

import java.io.IOException;

/********************************************************************************
 * An exception that is thrown when a compilation fails.
 * Provides access to any text output emitted by the compiler.
 */
public class CompilationFailureException extends IOException {


	/********************************************************************
	 * Constructor, used by <code>Compiler</code>
	 *
	 * @param      fileName   name of the file being compiled
	 * @param      output     output from the compiler
	 */
	public CompilationFailureException(String fileName, String output) {
		// The file name becomes the exception message, which is shown in the error label; the
		// compiler text is kept separately.
		super(fileName);
		this.output = output;
	}


	/********************************************************************
	 * Accessor for compiler output.
	 *
	 * @return     the output from the compiler
	 */
	public String getOutput() {
		// May be multi-line process output, a captured stack trace, or a fixed resource message.
		return output;
	}


	//************************************************************
	//
	// private member data
	//
	//************************************************************

	private String output;

}
