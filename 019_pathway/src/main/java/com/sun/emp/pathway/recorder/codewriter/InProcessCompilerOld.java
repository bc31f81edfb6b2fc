package com.sun.emp.pathway.recorder.codewriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 *  This implements a java compiler.  It looks for the class
 *  sun.tools.javac.Main on the class path.  If this class is not found,
 *  it looks for the tools.jar file that is part of the JDK and loads
 *  the class from there.
 */
public class InProcessCompilerOld extends AbstractCompiler
{
    /**
     * Reads the classpath once in the constructor and reuses it for every compile call.
     */
    private String classPath;
    private StringBuffer messages;
    private OutputStream javacOutStream;
    private Object compiler;
    private Class compilerClass;
    private Method compileMethod;

    private static final String JAVAC_MAIN_CLASS  =
        "sun.tools.javac.Main";
    private static final String PREFIX="codewriter";
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.pathway.recorder.codewriter.resources");

    public InProcessCompilerOld()
        throws ClassNotFoundException
    {
	Class compilerMainClass = null;
	
	try {
	    // First look for the sun.tools.javac.Main class
	    compilerMainClass = Class.forName(JAVAC_MAIN_CLASS);
	} catch(ClassNotFoundException cnfe) {
	    // Not found, so look for the tools.jar
	    String jarFileName = findJavacJar();
	    // we failed to find tools.jar?
	    if(jarFileName == null)
		throw new ClassNotFoundException();
	    // else jarFile will have a name now. Let's use it
	    try {
		// The loader reads only tools.jar, with the default parent loader. The compiler class and
		// its dependencies therefore come from that jar unless the parent loader already has them.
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
	    // The order must match the sun.tools.javac.Main constructor, which takes (OutputStream,
	    // String). If it is swapped, getConstructor throws and the constructor reports
	    // ClassNotFoundException.
	    Class[] cArgs = new Class[2];
	    cArgs[0] = OutputStream.class;
	    cArgs[1] = String.class;
	    Constructor cons =
		compilerMainClass.getConstructor(cArgs);
	    if(cons == null)
		throw new ClassNotFoundException();
	    // All compiler output goes into this one buffer through javacOutStream. The buffer is
	    // reused by every later compile call.
	    messages = new StringBuffer();
	    javacOutStream = new StringBufferOutputStream(messages);
	    Object args[] = {javacOutStream,"javac"};
	    compiler = cons.newInstance(args);
	} catch(Exception e) {
	    // Any reflection or instantiation failure is turned into ClassNotFoundException, with the
	    // original exception kept as the cause.
	    throw new ClassNotFoundException("", e);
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
	// The JDK root is taken from java.home only when java.home ends in "jre".
	String dir = System.getProperty("java.home");
	// dir should be $JDKHOME/jre
	if(dir.endsWith("jre")) {
	    // get the $JDKHOME
	    dir = dir.substring(0, dir.length()-4);
	    // The substring above drops the last four characters, "jre" plus the separator. For
	    // example, "/opt/jdk/jre" becomes "/opt/jdk", giving "/opt/jdk/lib/tools.jar".
	    String path = dir+File.separatorChar+
			  "lib"+File.separatorChar+
			  "tools.jar";
	    if(new File(path).exists()) jarFileName = path;
	}
	// try the java.library.path system property
	if(jarFileName == null) {
	    String libPathStr = System.getProperty("java.library.path");
	    if(libPathStr != null) {
		// Each library path entry is tried as entry/../lib/tools.jar, and the first one that
		// exists wins. For example, "/opt/jdk/jre/bin" gives "/opt/jdk/jre/bin/../lib/tools.jar".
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

	// Null when neither search finds tools.jar. The constructor then throws
	// ClassNotFoundException.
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
        // One slot for the source file, plus two for each option pair. With both classpath and
        // destination set, the array holds 5 entries.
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
        // The source file is always the last argument, after all options.
        javacOut[i++] = srcPath;

        // Finally let us compile ..
	boolean compileSuccess = false;
        try {
	    Object args[] = {javacOut};
	    // Clears output left over from a previous compile so that only this run's messages are
	    // reported.
	    messages.setLength(0);
	    Object retVal = compileMethod.invoke(compiler, args);
	    // Pushes any buffered output into messages before the result is read.
	    javacOutStream.flush();
	    // This compile method returns a Boolean: true means success.
	    compileSuccess = ((Boolean)retVal).booleanValue();
        } catch(InvocationTargetException ite) {
	    // The compiler's own exception is written into messages. compileSuccess stays false, so
	    // the trace becomes the failure text.
	    StringBufferOutputStream osb =
		new StringBufferOutputStream(messages);
	    PrintWriter pw = new PrintWriter(osb);
	    (ite.getTargetException()).printStackTrace(pw);
	    pw.flush();
	    pw.close();
	    try {
		osb.flush();
		osb.close();
	    } catch(IOException e) {}
	} catch(Exception e) {
	    StringBufferOutputStream osb =
		new StringBufferOutputStream(messages);
	    PrintWriter pw = new PrintWriter(osb);
	    e.printStackTrace(pw);
	    pw.flush();
	    pw.close();
	    try {
		osb.flush();
		osb.close();
	    } catch(IOException ioe) {}
	}
	// Any exception thrown above leaves compileSuccess false, so it is reported here as a
	// compilation failure.
	if(!compileSuccess)
	    throw new CompilationFailureException(srcPath, messages.toString());
    }
}
