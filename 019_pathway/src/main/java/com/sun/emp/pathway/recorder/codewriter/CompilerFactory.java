package com.sun.emp.pathway.recorder.codewriter;

import com.sun.emp.pathway.recorder.glue.Register;

import java.io.FileNotFoundException;

/********************************************************************************
 * Factory that creates <code>Compiler</code> instances.
 */
public class CompilerFactory {


	//************************************************************
	//
	// public methods
	//
	//************************************************************

	/********************************************************************
	 * Factory method.
	 *
	 * @return     a <code>Compiler</code> instance
	 */
	public static Compiler getInstance() {
		Compiler compiler = null;

		//
		// Try to construct an external compiler specified in the ini
		// property "java.compiler".
		//
		String javac = (String) Register.ini.get("java.compiler");
		// A "java.compiler" ini entry takes priority. If constructing it throws
		// FileNotFoundException, the fallback chain below runs instead.
		if (javac != null) {
			try {
				compiler = new ExternalCompiler(javac);
			} catch (FileNotFoundException ex) {
				// failure.  fall through
			}
		}

		//
		// Try the in-process compilers, then an external javac,
		// and finally the dummy compiler.
		//
		if (compiler == null) {
			// Fallback order: InProcessCompilerV8, InProcessCompilerOld, an external "javac", and
			// finally DummyCompiler, which cannot fail to construct, so the result is never null.
			try {
				// try the V8 compiler
				compiler = new InProcessCompilerV8();
			} catch (ClassNotFoundException ex) {
				// failure.  fall through
				try {
					// try the older compiler
					compiler = new InProcessCompilerOld();
				} catch (ClassNotFoundException cnfe) {
					// failure.  fall through
					try {
						// try to run an external compiler
						compiler = new ExternalCompiler(JAVAC);
					} catch (FileNotFoundException fnfe) {
						// failure.  fall through
						compiler = new DummyCompiler();
					}
				}
			}
		}

		// never null
		return compiler;

	} // CompilerFactory.getInstance


	//**************************************************************
	//
	// private member data
	//
	//**************************************************************

	private CompilerFactory() {};

	/**
	 * A bare program name, so exec looks it up on the system search path.
	 */
	private static final String JAVAC = "javac";

} // class CompilerFactory
