package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

/**
 *
 * The SecurityObjectManager controls and caches security objects.
 *
 **/

public class SecurityObjectManager {
    /**
     * This static cache is shared by every caller and holds one object per key until it is removed
     * or refreshed.
     */
    private static java.util.Hashtable securityObjects = new java.util.Hashtable();

    /**
     * The single instance is created when the class is initialised, and the private constructor
     * blocks any others.
     */
    private static SecurityObjectManager _SecurityObjectManager = new SecurityObjectManager();
    private SecurityDBInterface _adapter = null;

    private java.util.Vector _securityClasses = new java.util.Vector();

    private SecurityObjectManager() {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "Constructor", null);
    }

    /**
     * Gets the security class with a given name
     *
     * @param className The name of the class
     *
     * @return The class
     **/
    private synchronized java.lang.Class getClass(String className)
	throws RBACSecurityException {
	for (int ii=0; ii<_securityClasses.size(); ++ii) {
	    java.lang.Class c = (java.lang.Class) _securityClasses.elementAt(ii);
	    // A cached class matches when its fully qualified name ends with className, which is a
	    // name relative to com.sun.emp.security.runtime.
	    if (c.getName().endsWith(className)) {
		return c;
	    }
	}

	Class securityClass = null;
	
	try {
	    securityClass = Class.forName("com.sun.emp.security.runtime." + className);

	    // A class is cached only after a successful load, so a failed name is tried again on the
	    // next call.
	    _securityClasses.addElement(securityClass);
	} 
	catch (Exception e) {
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "construct", e);
	    throw new RBACSecurityException("Class load failure " + e, "SecSvc_FATAL");
	}

	if (SecurityLog.trc.isLogging) SecurityLog.trc.text(9, this, "construct", _securityClasses.toString());

	return securityClass;
    }


    private Object construct(String className, String resource) 
	throws RBACSecurityException {
	Class securityClass = getClass(className);
	Object temp = null;

	// Try to instantiate the object
	try {
	    // The target class must declare a constructor taking exactly one String; if it has none,
	    // the NoSuchMethodException is reported as a class instantiation failure.
	    java.lang.reflect.Constructor constructor =
		securityClass.getDeclaredConstructor(String.class);

	    temp = constructor.newInstance(new Object [] { 
	        new String(resource)
	    });
	}
	catch (java.lang.reflect.InvocationTargetException reflectionException) {
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "construct", reflectionException);
	    // The constructor's own exception is rethrown unwrapped, so callers see the
	    // RBACSecurityException it raised rather than the reflection wrapper.
	    Throwable cause = reflectionException.getCause();
	    if (cause instanceof RBACSecurityException) throw (RBACSecurityException) cause;
	    throw new RBACSecurityException("Class instantiation failure " + cause, "SecSvc_FATAL");
	}	
	catch (Exception e) {
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "construct", e);
	    throw new RBACSecurityException("Class instantiation failure " + e, "SecSvc_FATAL");
	}

	return temp;
    }

    private Resource construct(String className, ResourceType type, String resource)
	throws RBACSecurityException {
	Class securityClass = getClass(className);
	Resource temp = null;

	// Try to instantiate the object
	try {
	    // The parameter order is (ResourceType, String), and the arguments below must follow the
	    // same order.
	    java.lang.reflect.Constructor constructor =
		securityClass.getDeclaredConstructor(ResourceType.class,
		    String.class);

	    temp = (Resource) constructor.newInstance(new Object [] { 
	        type,
		resource
	    });
	}
	catch (java.lang.reflect.InvocationTargetException reflectionException) {
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "construct", reflectionException);
	    Throwable cause = reflectionException.getCause();
	    if (cause instanceof RBACSecurityException) throw (RBACSecurityException) cause;
	    throw new RBACSecurityException("Class instantiation failure " + cause, "SecSvc_FATAL");
	}	
	catch (Exception e) {
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "construct", e);
	    throw new RBACSecurityException("Class instantiation failure " + e, "SecSvc_FATAL");
	}

	return temp;
    }

    /**
     * Static method to return the SecurityObjectManager
     **/
    public static SecurityObjectManager getHandle() {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8, "com.sun.emp.security.runtime.SecurityObjectManager", "getHandle", _SecurityObjectManager.toString());

	return _SecurityObjectManager;
    }

    /**
     * Returns the DB adapted interface for the security service.
     *
     * @return  SecurityDBInterface
     */
    public SecurityDBInterface getAdapter() {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getAdapter");

	// The adapter is created on first use. If creation fails, null is returned and the next call
	// tries again.
	if (_adapter == null) {
	    try {
		_adapter = new SecurityDBAdapter();
	    }
	    catch (Exception exc) {
		if (SecurityLog.trc.isLogging) {
		    NestedException e = new NestedException("can't get to the SecurityDBAdapter", exc);
		    SecurityLog.trc.exception(7, "com.sun.emp.security.admin.SecurityAdministrator", "Constructor", e);
		}
	    }
	}

	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAdapter", _adapter);

	return _adapter;
    }

    /**
     * Sets the DB adapted interface for the security service.
     *
     * @param adapter Interface to configure DB for security.
     */
    public void setAdapter(SecurityDBInterface adapter) {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "setAdapter", _adapter);

	_adapter = adapter;

	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "setAdapter", _adapter);
    }


    /**
     * Finds an object in the object manager.  If it is not there, 
     * constructs the object.
     *
     * @param className name of class to find or construct
     * @param resource name of resource to find or construct
     **/
    public synchronized Object get(String className, String resource) 
	throws RBACSecurityException {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "get", className, resource);

	// The key is "className: resource", so get("Role", "admin") caches under "Role: admin".
	Object temp = securityObjects.get(className + ": " + resource);

	if (temp == null) {
	    temp = construct(className, resource);

	    securityObjects.put(className + ": " + resource, temp);

	    if (SecurityLog.trc.isLogging) SecurityLog.trc.text(9, this, "get", "added entry");
	}


	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "get", temp);

	return temp;
    }

    /**
     * Finds an object in the object manager.  If it is not there, 
     * constructs the object.
     *
     * @param className name of class to find or construct
     * @param resource name of resource to find or construct
     **/
    public synchronized Resource get(String className, 
			ResourceType type, 
			String resource)
	throws RBACSecurityException {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "get", new String [] {className, type.getName(), resource});

	// The key also carries the type name, so the same class and resource name under two types are
	// cached apart, as in "Res: typeA x" and "Res: typeB x".
	Resource temp = (Resource) securityObjects.get(className + ": " + type.getName() + " " + resource);

	if (temp == null) {
	    temp = construct(className, type, resource);

	    securityObjects.put(className + ": " + type.getName() + " " + resource, temp);

	    if (SecurityLog.trc.isLogging) SecurityLog.trc.text(9, this, "get", "added entry");
	}

	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "get", temp);

	return temp;
    }

    /**
     * Removes a security object from the security object manager
     *
     * @param className name of class to remove
     * @param resource name of resource to remove
     **/
    public void remove(String className, String resource) {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "remove", className, resource);

	// Removing a key that is not present does nothing and logs null.
	Object temp = securityObjects.remove(className + ": " + resource);

	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "remove", temp);
    }

    /**
     * Removes a security object from the security object manager
     *
     * @param className name of class to remove
     * @param resource name of resource to remove
     **/
    public void remove(String className, 
			ResourceType type, 
			String resource) {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "remove", new String [] {className, type.getName(), resource});

	Object temp = securityObjects.remove(className + ": " + type.getName() + " " + resource);

	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "remove", temp);
    }

    /**
     * Refreshes all objects in the security object manager
     **/
    public void refresh() {
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "refresh");

	// After this, get builds new objects again, while references already handed out keep the old
	// ones.
	securityObjects.clear();

	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "refresh");
    }


}
