package com.sun.emp.pathway.recorder.codewriter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 *  This implements a java compiler.  It looks for a class called
 *  com.sun.tools.javac.v8.Main on the class path.  If this class is not
 *  found, it looks for the tools.jar file of the JDK and loads the class
 *  from there.
 */
public class InProcessCompilerV8 extends AbstractCompiler
{
    /**
     * Read once in the constructor and reused for every compile call.
     */
    private String classPath;
    private StringWriter messages;
    private PrintWriter javacWriter;
    private Object compiler;
    private Class compilerClass;
    private Method compileMethod;

    private static final String JAVAC_MAIN_CLASS  =
        "com.sun.tools.javac.v8.Main";
    private static final String PREFIX="codewriter";
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.pathway.recorder.codewriter.resources");

    public InProcessCompilerV8()
        throws ClassNotFoundException
    {
	Class compilerMainClass = null;

	try {
	    // First look for the com.sun.tools.javac.v8.Main class
	    compilerMainClass = Class.forName(JAVAC_MAIN_CLASS);
	} catch(ClassNotFoundException cnfe) {
	    // Not found, so look for the tools.jar
	    String jarFileName = findJavacJar();
	    // we failed to find tools.jar?
	    if(jarFileName == null)
		throw new ClassNotFoundException();
	    // else jarFile will have a name now. Let's use it
	    try {
		URL urls[] = {(new File(jarFileName)).toURL()};
		URLClassLoader cl = new URLClassLoader(urls);
		compilerMainClass = cl.loadClass(JAVAC_MAIN_CLASS);
	    } catch(IOException ioe) {
		throw new ClassNotFoundException();
	    }
	}

	// OK now we have a class or a ClassNotFoundException was thrown
	// So if we are here we have a compilerMainClass object to use
	// Get the compiler object
	try {
	    // The order must match the com.sun.tools.javac.v8.Main constructor, which takes (String,
	    // PrintWriter). If it is swapped, getConstructor throws.
	    Class[] cArgs = new Class[2];
	    cArgs[0] = String.class;
	    cArgs[1] = PrintWriter.class;
	    Constructor cons =
		compilerMainClass.getConstructor(cArgs);
	    if(cons == null)
		throw new ClassNotFoundException();
	    messages = new StringWriter();
	    // Everything javac prints is written through javacWriter into the messages StringWriter.
	    javacWriter = new PrintWriter(messages);
	    Object args[] = {"javac", javacWriter};
	    compiler = cons.newInstance(args);
	} catch(Exception e) {
	    // Only the exception's text is kept, as the message. No cause is attached.
	    throw new ClassNotFoundException(""+e);
	}
	// Now get the compile method
	Class cArgs[] = new Class[1];
	cArgs[0] = String[].class;
	try {
	    compileMethod = compilerMainClass.getMethod("compile", cArgs);
	} catch (NoSuchMethodException me) {
	    me.printStackTrace();
	    throw new ClassNotFoundException();
	}
	// Finally we have got a compiler;
        classPath = getClassPath();
    }

    /**
     * Returns true if this compiler is guaranteed to be able to
     * compile and return (i.e. not throw an exception).
     */
    public boolean isGuaranteedToWork() {
	return true;
    }

    /**
     * Returns the string representation of this compiler.
     */
    public String toString() {
	return BUNDLE.getString(PREFIX+".inprocesscompiler.compilernotfound");
    }

    /**
     * If we know the java.home value, we know that the tools.jar libaries
     * will be at java.home/../lib/tools.jar.  Otherwise the entries of
     * java.library.path are searched for ../lib/tools.jar.
     */
    private String findJavacJar() {
	// try the java.home system property
	String jarFileName = null;
	String dir = System.getProperty("java.home");
	// dir should be $JDKHOME/jre
	if(dir.endsWith("jre")) {
	    // get the $JDKHOME
	    dir = dir.substring(0, dir.length()-4);
	    // The substring above drops "jre" and the separator before it. For example, "/opt/jdk/jre"
	    // gives "/opt/jdk/lib/tools.jar".
	    String path = dir+File.separatorChar+
			  "lib"+File.separatorChar+
			  "tools.jar";
	    if(new File(path).exists()) jarFileName = path;
	}
	// try the java.library.path system property
	if(jarFileName == null) {
	    String libPathStr = System.getProperty("java.library.path");
	    if(libPathStr != null) {
		// Entries are tried in order as entry/../lib/tools.jar, and the first existing file wins.
		StringTokenizer st =
		    new StringTokenizer(libPathStr, File.pathSeparator);
		while(st.hasMoreTokens()) {
		    String p = st.nextToken();
		    File f = new File(p+File.separatorChar+".."+File.separatorChar+
				      "lib"+File.separatorChar+
				      "tools.jar");
		    if(f.exists()) {
			jarFileName = f.getAbsolutePath();
			break;
		    }
		}
	    }
	}

	// Null means tools.jar was not found.
	return jarFileName;
    }

    /**
     * Compiles the given source file into the destination directory.
     */
    public void compile(String srcPath, String destPath)
	throws CompilationFailureException
    {
        if (!(new File(srcPath)).exists()) {
            String[] args = {srcPath};
            throw new CompilationFailureException(srcPath,
		MessageFormat.format(BUNDLE.getString(PREFIX+".inprocesscompiler.exception.srcnotfound"),
				     args));
        }
        // One slot for the source file, plus two for each option pair present. At most 5 entries.
        int javacOutLen = 1;
        if(classPath != null)
            javacOutLen += 2;
        if(destPath != null)
            javacOutLen += 2;
        String[] javacOut = new String[javacOutLen];
        int i=0;
        if(classPath != null) {
            javacOut[i++] = "-classpath";
            javacOut[i++] = (destPath == null) ? classPath : classPath+destPath;
        }
        if(destPath != null) {
            javacOut[i++] = "-d";
            javacOut[i++] = destPath;
        }
        javacOut[i++] = srcPath;

        // Finally let us compile ..
	int result = -1;
        try {
	    Object args[] = {javacOut};
	    // Need to clear the buffer since it is attached to the
	    // javacWriter writer.
	    messages.getBuffer().setLength(0);
	    Object retVal = compileMethod.invoke(compiler, args);
	    // This compile method returns an Integer exit status, and only 0 is success.
	    result = ((Integer)retVal).intValue();
        } catch(InvocationTargetException ite) {
	    (ite.getTargetException()).printStackTrace(javacWriter);
	} catch(Exception e) {
	    e.printStackTrace(javacWriter);
	}
	// If invoke threw, result is still -1, so exceptions are reported as failures too.
	if (result != 0) {
	    // PrintWriter may hold buffered text. It is flushed before messages is read.
	    javacWriter.flush();
	    throw new CompilationFailureException(srcPath, messages.toString());
	}
    }
}
