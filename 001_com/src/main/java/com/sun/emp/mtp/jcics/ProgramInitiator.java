package com.sun.emp.mtp.jcics;

import com.ibm.cics.server.CommAreaHolder;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *<P>
 * Loads classes used by mainframe transactions
 *<P>
 */
public class ProgramInitiator
{
    // Essentially maps classpath to ClassLoaders
    private Hashtable classLoaders = new Hashtable();


    private static ProgramInitiator instance = new ProgramInitiator();

    /**
     * Returns an instance of the ProgramInitiator
     */ 
    public static ProgramInitiator getInstance()
    {
        return instance;
    }

    /**
     * disallow instantiation of ProgramInitiator
     */
    private ProgramInitiator()
    {
    }



    /**
     * Return the requested class
     * @param className The name of the class to return
     * @param classPath The classPath to find the class if it has not already been loaded
     * @exception ClassNotFoundException thrown if the requested class is not found
     */ 
    public Class getClass(String className, String classPath)
	throws ClassNotFoundException
    {      
	// There is one loader per classpath string. The same string reuses it, while a different
	// string for the same locations gets a new loader and distinct Class objects.
	ClassLoader cloader = (ClassLoader)classLoaders.get(classPath);
	if( cloader==null )
	{
	    synchronized(classLoaders)
	    {
		// The check is repeated under the lock so two threads cannot each create and store a
		// loader for the same path.
		cloader = (ClassLoader)classLoaders.get(classPath);
		if( cloader==null )
		{
		    cloader = createClassLoader(classPath);
		    classLoaders.put(classPath, cloader);
		} 
	    } 
        }
        return cloader.loadClass(className);
    } 

    /**
     * Return the main method in the specified class and classPath
     * @param className The name of the class that we want to find the main method
     * @param classPath The classPath where we expect to find the above class
     * @exception ClassNotFoundException thrown if the requested class is not found
     * @exception NoSuchMethodException thrown if a main method with the proper signature is not found
     */ 
    public Method getMainMethod(String className, String classPath)
	throws ClassNotFoundException, NoSuchMethodException
    {
	Method method;
	Class klass = getClass(className,
			       classPath);
	Class[] mparams = new Class[1];
	try
	{
	    // see if we can find the method with a CommAreaHolder
	    // signature
	    mparams[0] = CommAreaHolder.class;

	    // see if we can find the main method
	    method = klass.getMethod("main", mparams);

	    // A main that is not public static throws NoSuchMethodException. In this block that also
	    // triggers the String[] fallback.
	    ensureMainMethodIsValid(method);

	} catch(NoSuchMethodException notFound ) {
	    // cannot find CommAreaHolder main; look for String[]
	    mparams[0] = String[].class;

	    // see if we can find the main method
	    method = klass.getMethod("main", mparams);

	    ensureMainMethodIsValid(method);
	}

	return method;
    }

    private static void ensureMainMethodIsValid(Method mainMethod)
	throws NoSuchMethodException
    {
	final int modifiers = mainMethod.getModifiers();
	if( (Modifier.isStatic(modifiers) &&
	     Modifier.isPublic(modifiers)) == false
	    )
	{
	    throw new NoSuchMethodException("Invalid Modifiers");
	}
    }






    /**
     * Invoke the main method and pass the passed-in CommArea as parameter
     * @param mainMethod The method to be called
     * @param commArea The CommAreaHolder to be passed to the main method
     */ 
    public void invokeMainMethod(Method mainMethod, CommAreaHolder commArea)
	throws Throwable
    {
    	Object[] mparams = new Object[1];
	if( mainMethod.getParameterTypes()[0].equals(String[].class)
	    )
	{
	    // A String[] main always gets an empty array, and the comm area is not passed.
	    mparams[0] = new String[0];

	} else {

	    mparams[0] = commArea; 
	}
	
	// The main method is static, so the target is null. Anything it throws arrives wrapped in
	// InvocationTargetException.
	mainMethod.invoke(null, mparams);
    } 

    private static ClassLoader createClassLoader(String classPath)
    {
	Vector urlList = new Vector();
	StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
	while( st.hasMoreTokens() )
	{
	    String jc = st.nextToken();
	    try
	    {
		// Entries starting with http: or file: are taken as URLs, and all others as file paths.
		// Malformed entries are skipped with a message.
		if( jc.startsWith("http:") || jc.startsWith("file:") )
		{
		    urlList.addElement(new URL(jc));
		} else {
		    urlList.addElement(new File(jc).toURL());
		}
	    } catch( MalformedURLException mue ) {
		System.err.println(jc + " is not a valid URL - ignoring");
	    }
	}

        URL[] urls = new URL[ urlList.size() ];
        for( int j=0; j<urls.length; ++j )
        {
            urls[j] = (URL)urlList.elementAt(j);
        }

        // The parent is this class's loader, so classes it sees, such as CommAreaHolder, are the
        // same objects the loaded programs see, and the main parameter lookup matches.
        URLClassLoader loader = 
	    new URLClassLoader(urls,
			       ProgramInitiator.class.getClassLoader()
			       );
                    
        return loader;
    }

    /**
     * Prints the stack of a throwable
     * @param t the throwable for which the stack should be printed
     */
    public void dumpException(Throwable t)
    {
	t.printStackTrace(System.err);
    }


}
