/*
 * Builds one process-wide set of security properties when the class is first initialized. If the
 * MSF_HOME system property is unset, it is taken from where this class sits inside lib/secrt.jar.
 * The constructor then requires a readable config/java.security file that the JVM was started with
 * via java.security.properties. It installs a SecurityManager if none exists, loads the instance's
 * MSFconfig.properties, and finally builds the adapter class loader from the loaded properties. If
 * the constructor throws, the message goes to stderr and an empty instance with a null extension
 * loader is used, so load() still returns an object.
 */
package com.sun.emp.security.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class SecurityConfiguration extends Properties {

    /**
     * Assigned exactly once in the static block below, either to the fully configured instance or
     * to the empty fallback.
     */
    private static final SecurityConfiguration singleton;
    private static final String PREFIX =  "com.sun.emp.security.";
    static {
        SecurityConfiguration sc;
        try {
            sc = new SecurityConfiguration();
        } catch (Exception e) {
            error(e.getMessage());
            // The fallback skips every check and file load, so it holds no properties and
            // getExtensionClassLoader() returns null.
            sc = new SecurityConfiguration(null);
        }
        singleton = sc;
    };

    private ClassLoader extensionClassLoader;

    public static SecurityConfiguration load() {
        return singleton;
    }

    private SecurityConfiguration(Properties defaults) {
        super(defaults);
    }

    private SecurityConfiguration() {

        if (System.getProperty("MSF_HOME") == null){
            // For a class inside a jar the resource path looks like
            // "file:/opt/x/lib/secrt.jar!/com/sun/...", so cutting at "/lib/secrt.jar!" leaves
            // "file:/opt/x", which URI and File turn into "/opt/x".
            String me = getClass().getResource("SecurityConfiguration.class").getPath();
            String myjar = "/lib/secrt.jar!";
            // A path with no scheme colon, or a class loaded from anything other than that jar,
            // cannot yield a home directory.
            if(me.indexOf(":")==-1||me.indexOf(myjar)==-1) {
                throw new RuntimeException("can't determine MSF_HOME from CLASSPATH");
            }
                System.setProperty("MSF_HOME",new File(URI.create(me.substring(0,me.indexOf(myjar)))).getPath());
        } 

        String policyfile = System.getProperty("MSF_HOME") + File.separator + "config" + File.separator + "java.security";

        File f = new File(policyfile);

        if(f.exists()&&!f.isDirectory()&&f.canRead()) {
            String secprop = System.getProperty("java.security.properties");

            if (secprop==null) {
                throw new RuntimeException("incorrect 'java.security.properties' setting");
            }
            // The comparison is on the exact string, so a relative or differently spelled path to
            // the same file is rejected.
            if (!secprop.equals(policyfile)) {
                throw new RuntimeException("incorrect 'java.security.properties' setting");
            }

            // Only a case-insensitive "true" fails; an absent or any other value passes.
            String allowSystemProp = Security.getProperty("policy.allowSystemProperty");
            if ("true".equalsIgnoreCase(allowSystemProp)) {
                throw new RuntimeException("incorrect 'policy.allowSystemProperty' setting");
            }
           
            // An already installed manager is kept as is.
            if(System.getSecurityManager()==null) {
            try {
                System.setSecurityManager(new SecurityManager());
            } catch(SecurityException se) {
                throw new RuntimeException("can't set new SecurityManager:\n\t" + se);
            } catch(Exception e) {
                throw new RuntimeException("fatal SecurityManager Exception:\n\t" + e);
            }};

           try {
                // With MSF_HOME "/opt/x" and MSF_INSTANCE "inst1" this reads
                // "/opt/x/config/inst1/MSFconfig.properties"; an unset MSF_INSTANCE becomes the
                // directory name "null".
                String propsfile = System.getProperty("MSF_HOME") + File.separator + "config" + File.separator + System.getProperty("MSF_INSTANCE") + File.separator + "MSFconfig.properties";
                FileInputStream fis = new FileInputStream(propsfile);
                try {
                    load(fis);
                } finally {
                    fis.close();
                }
            } catch(Exception e) {
                throw new RuntimeException("Required Properties could not be loaded:\n\t" + e);
            } 

            // Must follow the load above because it reads adapterPath and adapterLibrary from
            // these properties.
            setupExtensionsClassloader();
        } else {
            throw new RuntimeException( f.getAbsolutePath() + " unusable/non-existent");
        }

    }

    private void setupExtensionsClassloader() {
	List adapterPath = splitPath(getProperty(PREFIX+"adapterPath"), ':');

	// With no adapterPath, adapterLibrary is ignored and classes come from this class's own
	// loader.
	if (adapterPath.isEmpty()) {
	    extensionClassLoader = getClass().getClassLoader();
	    return;
	}	
	String secjdbc = System.getProperty("MSF_HOME") + File.separator + "lib" + File.separator + "secjdbc.jar";
	// One extra slot puts MSF_HOME/lib/secjdbc.jar last in the search order, after every adapter
	// entry.
	URL[] adapterUrl = new URL[adapterPath.size() + 1];
	for(int i=0; i<adapterPath.size(); i++) {
	    try {
		adapterUrl[i] = new File((String)adapterPath.get(i)).toURL();
	    } catch (MalformedURLException e) {
		throw new RuntimeException("Bad URL - "+adapterPath.get(i));
	    }
	}
	try {
	    adapterUrl[adapterPath.size()] = new File(secjdbc).toURL();
	} catch (MalformedURLException e) {
	    throw new RuntimeException("Bad URL - "+adapterPath.get(adapterPath.size()));
	}

	// An absent adapterLibrary yields an empty array, so native lookups go straight to the parent
	// behaviour.
	List adapterLibPath = splitPath(getProperty(PREFIX+"adapterLibrary"), ':');
	File[] libPath = new File[adapterLibPath.size()];
	for(int i=0; i<adapterLibPath.size(); i++) {
	    libPath[i] = new File((String)adapterLibPath.get(i));
	}
	extensionClassLoader = 
	    new ExtensionClassLoader(adapterUrl, libPath);
    }

    private static void error(String m) {
        System.err.println("[SecurityConfiguration] " + m);
    }

    /**
     * Splits on delim and drops empty pieces: "a::b:" gives [a, b]; a null input returns the
     * shared immutable empty list.
     */
    private static List splitPath(String s, char delim) {
	if(s==null) return Collections.EMPTY_LIST;
	List l = new ArrayList();
	int i;
	while(true) {
	    if(( i = s.indexOf(delim)) >= 0) {
		String first = s.substring(0,i);
		s = s.substring(i+1);
		if(first.length()!=0)
		    l.add(first);
		continue;
	    }
	    if (s.length()!=0) 
		l.add(s); 
	    break;
	}
	return l;
    }

    public ClassLoader getExtensionClassLoader() {
	return extensionClassLoader;
    }

	/**
	 * Its parent is the loader of this class, so URLClassLoader asks that parent before the
	 * adapter URLs.
	 */
	private static class ExtensionClassLoader extends URLClassLoader {
	    private File[] libraryPath;
	    
	    public ExtensionClassLoader(URL[] adapterPath, File[] libraryPath) {
		super(adapterPath, ExtensionClassLoader.class.getClassLoader());
		this.libraryPath = libraryPath;
	    }
	    
	    /**
	     * The platform name is searched in each library directory in order, e.g. "foo" becomes
	     * "libfoo.so" on Linux; the first readable regular file wins, else the default lookup
	     * runs.
	     */
	    protected String findLibrary(String lib) {
		String nativeName = System.mapLibraryName(lib);
		for(int i=0; i<libraryPath.length; i++) {
		    File f = new File(libraryPath[i], nativeName);
		    if(f.exists()&&!f.isDirectory()&&f.canRead()) {
			return f.getAbsolutePath();
		    }
		}
		return super.findLibrary(lib);
	    }
	}
    
}
