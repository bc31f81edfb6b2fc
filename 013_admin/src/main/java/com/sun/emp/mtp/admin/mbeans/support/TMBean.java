package com.sun.emp.mtp.admin.mbeans.support;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

public abstract class TMBean implements DynamicMBean, MBeanRegistration {

    private String name;
    private String description;
    private TMBean parent;    
    private Vector children = new Vector();

    /**
     * Per-class metadata keyed by getClass() and shared by all instances of that exact class. A
     * further subclass gets its own entry.
     */
    private static Map staticDataMap = new HashMap();
    private MBeanServer mbs;

    // A TreeSet of the system attributes 'everyone' supports
    private static TreeSet sats; 

    // A SortedSet of type TAttribute of the config attributes that
    // subclasses provide.  Must all be 'type/  setter method' consistent
    private static SortedSet cats;

    // A SortedSet of type TOperation of the operations that
    // subclasses provide.
    private static SortedSet ots;

    // A SortedSet of type TAttribute of the monitor attributes that
    // subclasses provide  
    private static SortedSet mats;

    private TMBean() {
    }

    public TMBean(String name) {
	this.name = name; 
	// init() calls overridable methods (the attribute and operation info getters, getChildClass)
	// during construction. This happens before any subclass field initializer or constructor body
	// runs, so those overrides must not depend on subclass instance state. The name is assigned
	// first because the open type names built in init() include getName().
	init();
    }

    public void setName(String s) {
        // The ObjectName is derived from this name. Renaming while registered makes
        // getObjectName() differ from the registered name, and unregisterTMBean will no longer
        // find it.
        name = s;
    }

    public final String getName() {
	return name;
    }

    public final String getDescription() {
	return description;
    }

    public final void setDescription(String s) {
	description = s;
    }

    public final ObjectName getObjectName() {
	ObjectName objectName = null;
	try {
	    // For example, a bean "b" under a root "a" gets "SunEMP:fullName=MTP.<a mangled>.<b
	    // mangled>". A malformed name is printed and null is returned.
	    objectName = new ObjectName("SunEMP:fullName=" + getFullName());
	} catch (MalformedObjectNameException e) {
	    System.out.println("ASSERT " + e);
	}
	return objectName;
    }

    public final ObjectName getParentObjectName() {
	ObjectName objectName = null;
	if (parent != null) {
	    objectName = parent.getObjectName();
	}
	return objectName;
    }          

    public final synchronized ObjectName [] getChildObjectNames() {
	// The snapshot is taken under this bean's lock.
	ObjectName [] objectNames = new ObjectName[children.size()];
	int c = 0;
	Iterator it = children.iterator();
	while (it.hasNext()) {
	    TMBean tmb = (TMBean) it.next();
	    objectNames[c++] = tmb.getObjectName();
	}   	
	return objectNames;
    }          

    public Collection getChildren() {
        // This returns the live list. Changes made through it skip the class check and
        // registration done in addChild.
        return children;
    }

    public void removeChildren() {
        // The list is copied first because removeChild removes from the Vector, and iterating it
        // directly would throw ConcurrentModificationException.
        Object[] array = children.toArray();
        for (int i = 0; i < array.length; i++) {
            removeChild((TMBean)array[i]);
        }
    }

    // Return the type of the class this objects' children must be
    // or null if children may be of any type
    public Class getChildClass() {
        // A non-null value is checked by exact class in addChild. It also makes construction
        // instantiate one child through its public (String) constructor, and adds a children's
        // table to both composites.
        return null;
    }

    // For 'top-level' items 
    public int getNumMonitorItems() {
	// With a child class set, this is the number of rows placed in the children's monitor table.
	// The default 0 leaves the table empty.
	return 0;
    }

    /**
     * This is called once for each row index from 0 to getNumMonitorItems()-1. It must return a
     * bean of the child class whose getters reflect that row. The default null makes every row be
     * skipped.
     */
    public TMBean populateItemTMBeanMonitorData(int index)
	throws Exception {
	return null;
    }

    // For 'top-level' items 
    public int getNumConfigItems() {
	return 0;
    }

    public TMBean populateItemTMBeanConfigData(int index) 
	throws Exception {
	return null;
    }

    public final String getFullName() {
	String s;
	if (parent == null) {
	    // Only the root carries the "MTP." prefix. Each level appends its mangled name after a
	    // dot, so the full name changes whenever any name or parent in the chain changes.
	    s = "MTP." + Mangler.mangle(name);
	} else {
	    s = parent.getFullName() + "." + Mangler.mangle(name);
	}
	return s;
    }

    public void beforeGetAllMonitorAttributes() {
    }

    public void afterGetAllMonitorAttributes() {
    }

    public void startBulkGet() {
    }

    public void endBulkGet() {
    }

    public void startBulkSet() {
    }

    public void endBulkSet() {
    }

    public final synchronized CompositeData getAllMonitorAttributes() {

	CompositeData cd = null;
	TStaticData temp = getStaticData();
	Collection monitorAttributeInfo = 
	    temp.getMonitorAttributeInfo();

	// A subclass may override the before/after hooks in order to do
	// something optimal (such as cause querying of 'num CPUs' and get
	// them all at once).
	try {

	    beforeGetAllMonitorAttributes();

	    if (getChildClass() == null) {

		// do this mbean
		int numAttributes = monitorAttributeInfo.size();
		// Slot 0 holds "name", followed by one slot per attribute, so 3 monitor attributes give
		// arrays of 4. The names must be exactly the items of the composite type from
		// getMonitorCompositeType(), or CompositeDataSupport throws and the process exits.
		String [] itemNames = new String[numAttributes + 1];
		Object [] itemValues = new Object[numAttributes + 1];
		getAttributeValues(monitorAttributeInfo, itemNames, itemValues);
		try {
		    cd = new CompositeDataSupport(
				temp.getMonitorAttributeCompositeType(), 
				itemNames, itemValues);
		} catch (OpenDataException e) { 
   		   System.out.println("ASSERT");
   		   e.printStackTrace();
   		   System.exit(-1);
		}
		
	    } else {
		// have arrays of children
	    
		// do this mbean's attributes
		int numAttributes = monitorAttributeInfo.size();
		// There is one more slot for the children's table. With 3 attributes the arrays have 5
		// entries, and the table goes into index 4 (numAttributes + 1).
		String [] itemNames = new String[numAttributes + 1 + 1];
		Object [] itemValues = new Object[numAttributes + 1 + 1];
		getAttributeValues(monitorAttributeInfo, itemNames, itemValues);

		// do the children's attributes
		TabularType tt = temp.getChildMonitorAttributesTabularType();
		TabularDataSupport tds = new TabularDataSupport(tt);
		int numItems = getNumMonitorItems();
		for (int i = 0; i < numItems; i++) {
		    TMBean t0 = null;
		    try {
			// Rows are collected best-effort. A row is printed and skipped, while the others are
			// still added, if the child fails, if populateItemTMBeanMonitorData returns null (the
			// default), or if it repeats a "name" already in the table.
			t0 = populateItemTMBeanMonitorData(i);
			// The populated bean must be of the child class. Its composite type comes from the
			// same per-class static data that built this table's row type, which is why put()
			// accepts it.
			CompositeData tempCD = t0.getAllMonitorAttributes();
			tds.put(tempCD);
		    } catch (Exception e) {	
			e.printStackTrace();
		    }
		}

		itemNames[numAttributes + 1] = "childMonitorAttributes";
		itemValues[numAttributes + 1] = tds;
		try {
		    cd = new CompositeDataSupport(
				temp.getMonitorAttributeCompositeType(), 
				itemNames, itemValues);
		} catch (OpenDataException e) { 
   		   System.out.println("ASSERT");
   		   e.printStackTrace();
   		   System.exit(-1);
		}

	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // Any failure, including an unknown or unreadable attribute, reaches callers as a
	    // RuntimeException wrapping the cause.
	    throw new RuntimeException(e);
	} finally {
	    // This runs even when collection fails, so a subclass can release whatever its before-hook
	    // acquired.
	    afterGetAllMonitorAttributes();
	}

	return cd; 

    }

    public void beforeGetAllConfigAttributes() {
    }

    public void afterGetAllConfigAttributes() {
    }

    public final synchronized CompositeData getAllConfigAttributes() {
	CompositeData cd = null;
	TStaticData temp = getStaticData();
	Collection configAttributeInfo = 
	    temp.getConfigAttributeInfo();

	// A subclass may override the before/after hooks in order to do
	// something optimal (such as cause querying of 'num CPUs' and get
	// them all at once).
	try {

	    beforeGetAllConfigAttributes();

	    if (getChildClass() == null) {

		// do this mbean
		int numAttributes = configAttributeInfo.size();
		// This uses the same layout as getAllMonitorAttributes(): "name", then the config
		// attributes, then, for beans with a child class, a trailing "childConfigAttributes"
		// table.
		String [] itemNames = new String[numAttributes + 1];
		Object [] itemValues = new Object[numAttributes + 1];
		getAttributeValues(configAttributeInfo, itemNames, itemValues);
		try {
		    cd = new CompositeDataSupport(
				temp.getConfigAttributeCompositeType(),
				itemNames, itemValues);
		} catch (OpenDataException e) { 
   		   System.out.println("ASSERT");
   		   e.printStackTrace();
   		   System.exit(-1);
		}
		
	    } else {
		// have arrays of children
	    
		// do this mbean's attributes
		int numAttributes = configAttributeInfo.size();
                String [] itemNames = new String[numAttributes + 1 + 1];
                Object [] itemValues = new Object[numAttributes + 1 + 1];
		getAttributeValues(configAttributeInfo, itemNames, itemValues);

		// do the children's attributes
		TabularType tt = temp.getChildConfigAttributesTabularType();
		TabularDataSupport tds = new TabularDataSupport(tt);
		int numItems = getNumConfigItems();
		for (int i = 0; i < numItems; i++) {
		    TMBean t0;
		    try {
			// Failing, null or duplicate-name rows are skipped, as for monitor data.
			t0 = populateItemTMBeanConfigData(i);
			CompositeData tempCD = t0.getAllConfigAttributes();
			tds.put(tempCD);
		    } catch (Exception e) {	
			e.printStackTrace();
		    }
		}

                itemNames[numAttributes + 1] = "childConfigAttributes";
                itemValues[numAttributes + 1] = tds;
		try {
		    cd = new CompositeDataSupport(
				temp.getConfigAttributeCompositeType(),
				itemNames, itemValues);
		} catch (OpenDataException e) { 
   		   System.out.println("ASSERT");
   		   e.printStackTrace();
   		   System.exit(-1);
		}

	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new RuntimeException(e);
	} finally {
	    afterGetAllConfigAttributes();
	}

	return cd; 
    }

    public final synchronized void addChild(TMBean child) {
        Class childClass = getChildClass();
        if (childClass != null) {
            // SUBTLETY: not a 'if childClass.isAssignableFrom(child.getClass()) {}'
            // The child must be of the EXACT class specified
            if (child.getClass() != childClass) {
                System.out.println("ASSERT: invalid attempt to add child of type " + 
                    child.getClass().getName() +
                    " to " + getClass().getName());
                System.exit(-1);
            }
        }
        children.add(child);
	// The parent link must be set before registering, because the child's ObjectName comes from
	// getFullName(), which walks the parent chain. Registering first would give the child a
	// top-level "MTP.<name>" name.
	child.setParent(this);
	// If this object is already registered, register the child now;
	// otherwise postRegister() takes care of it.
	if (mbs != null && mbs.isRegistered(getObjectName())) {
	    registerTMBean(child);
	}
    }


    public final synchronized void removeChild(TMBean child) {
        if (children.contains(child)) {
            // Unregister before clearing the parent. unregisterTMBean looks the child up by
            // getObjectName(), which needs the parent chain to match the name it was registered
            // under.
            unregisterTMBean(child);
            child.setParent(null);
            children.remove(child);
        }
    }

    // Unregister this object and remove it & it's descendents
    // from the parent it is currently associated with.
    public final synchronized void remove() {
        // A root unregisters itself, and its preDeregister then unregisters the descendants. Its
        // children stay attached.
        if (parent == null) {
            // Unregister this object and all descendents
            unregisterTMBean(this);
        } else {
            parent.removeChild(this);
        }
    }


    private void registerTMBean(TMBean child) {
        try {
	    // The null name makes the server use the child's preRegister() result, which is its
	    // getObjectName(). Failures are only printed, and the child stays in the children list
	    // unregistered.
	    mbs.registerMBean(child, null);
        } catch (InstanceAlreadyExistsException e) {
            System.out.println("ASSERT " + e);
        } catch (MBeanRegistrationException e) {
            System.out.println("ASSERT " + e);
        } catch (NotCompliantMBeanException e) {
            System.out.println("ASSERT " + e);
        }
    }

    private synchronized void unregisterTMBean(TMBean child) {
        // Nothing happens when this bean has no server or the child is not registered.
        if (mbs != null && mbs.isRegistered(child.getObjectName())) {
            try {
                mbs.unregisterMBean(child.getObjectName());
            } catch (InstanceNotFoundException e) {
                System.out.println("ASSERT " + e);
            } catch (MBeanRegistrationException e) {
                System.out.println("ASSERT " + e);
            }
        }
    }


    protected final TMBean getParent() {
        return parent;
    }

    protected final void setParent(TMBean p) {
	parent = p; 
    }         

    public final TreeSet getSystemAttributeInfo() {
	if (sats == null) {
	    sats = new TreeSet();
	    // Each system attribute resolves to the public final getter of the same name (getName,
	    // getObjectName, getAllMonitorAttributes, and so on), by the same get/is/set rules as
	    // subclass attributes. init() reaches this under the staticDataMap lock.
	    sats.add(new TSystemAttribute("name", "name of this object"));
	    sats.add(new TSystemAttribute("description", "description of this object"));
	    sats.add(new TSystemAttribute("objectName", "JMX ObjectName of this object"));
	    sats.add(new TSystemAttribute("parentObjectName", "JMX ObjectName of parent"));
	    sats.add(new TSystemAttribute("childObjectNames", "JMX ObjectName of children"));
	    sats.add(new TSystemAttribute("allMonitorAttributes", 
				"All of this objects monitor attributes"));
	    sats.add(new TSystemAttribute("allConfigAttributes", 
				"All of this object's config attributes"));
	}
	return sats;
    }

    private void setStaticData(TStaticData data) {
	staticDataMap.put(getClass(), data);
    }

    private TStaticData getStaticData() {
	synchronized(staticDataMap) {
	    return (TStaticData)staticDataMap.get(getClass());
	}
    }

    // ----- Subclass should override if they have any config attribs
    //
    // The subclass should return an unmodifiableSortedSet of TAttributes
    //
    public SortedSet getConfigAttributeInfo() {
	// The default is one empty set shared by every subclass that does not override this. The
	// returned view is unmodifiable, so it stays empty.
	if (cats == null) {
	    cats = new TreeSet();
	} 
	return Collections.unmodifiableSortedSet(cats);
    }

    // ----- Subclass should override if they have any operations
    // 
    // The subclass should return an unmodifiableSortedSet of TOperations
    //
    public SortedSet getOperationInfo() {
	if (ots == null) {
	    ots = new TreeSet();
	} 
	return Collections.unmodifiableSortedSet(ots);
    }

    // ----- All subclass must override this
    //
    // The subclass should return an unmodifiableSortedSet of TAttributes
    //
    public SortedSet getMonitorAttributeInfo() {
	// The default yields no monitor attributes, so the monitor composite then holds only "name",
	// plus the children's table.
	if (mats == null) {
            mats = new TreeSet();
        }
	return Collections.unmodifiableSortedSet(mats);
    }

    // Get the value of a specific attribute of the Dynamic MBean.
    public final Object getAttribute(final String attributeName)
	    throws MBeanException, AttributeNotFoundException {

        if (System.getSecurityManager() != null) {
            // SM set: performs check then delegate to do the work.
            TAttribute a = (TAttribute)getStaticData().getHashMap().get(attributeName);
            if (a == null) {
                throw new AttributeNotFoundException("Attribute " + attributeName +
                    " does not exist");
            }
            checkAttributeGetPermission(a);
            try {
                return AccessController.doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        return getAttributeNoCheck(attributeName);
                    }
                });
            } catch (PrivilegedActionException e) {
                // The cause is unwrapped so callers see the same checked exceptions as without a
                // security manager.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else if (cause instanceof MBeanException) {
                    throw (MBeanException) cause;
                } else if (cause instanceof AttributeNotFoundException) {
                    throw (AttributeNotFoundException) cause;
                } else {
                    throw new Error(cause);
                }
            }
        } else {
            // SM not set: do the work.
            return getAttributeNoCheck(attributeName);
        }
    }

    private synchronized Object getAttributeNoCheck(String attributeName)
        throws MBeanException, AttributeNotFoundException {
 
	// The HashMap maps from attribute name to TAttribute
	TStaticData temp = getStaticData();
	TAttribute a = (TAttribute)temp.getHashMap().get(attributeName);
	if (a == null) {
	    throw new AttributeNotFoundException("Attribute " + attributeName + 
		" does not exist");
	}
	Method method = a.getGetterMethod();
	if (method == null) {
	    throw new AttributeNotFoundException("Attribute " + attributeName + 
		" is not accessible");
	}

	// Call the get() method on the subclass
	Object [] params = new Object[0];
	Object obj = null;
	try {
	    // The getter takes no arguments. A RuntimeException from it reaches the caller unwrapped,
	    // while a checked one is wrapped in an MBeanException around the
	    // InvocationTargetException.
	    obj = method.invoke(this, params);
	} catch (IllegalAccessException e) {
	    System.out.println("ASSERT: while calling method " + method);
	    e.printStackTrace();
	    System.exit(-1);
	} catch (InvocationTargetException e) {
	    if (e.getTargetException() instanceof RuntimeException) 
		throw (RuntimeException)e.getTargetException();
	    throw new MBeanException((Exception)e);
	}

	// If we're a tabular type, hackorama
	if (a.getReturnClassName().equals("javax.management.openmbean.TabularData")) {
	    obj = convertToTabularData(a, obj);
	}

	return obj;
    }

    // Set the value of a specific attribute of the Dynamic MBean.
    public final void setAttribute(final Attribute attribute)
	    throws MBeanException, AttributeNotFoundException {
			    
	final String name = attribute.getName();
        // As in getAttribute, unknown and read-only names are rejected first, before
        // checkAttributeSetPermission, which runs in the caller's context.
        TAttribute a = (TAttribute)getStaticData().getHashMap().get(name);
        if (a == null || a.getSetterMethod() == null) {
            throw new AttributeNotFoundException("Attribute " + name +
                " does not exist");
        }
        if (System.getSecurityManager() != null) {
            // SM set: performs check then delegate to do the work.
            checkAttributeSetPermission(a);
            try {
                AccessController.doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws MBeanException {
                        setAttributeNoCheck(attribute);
                        return null;
                    }
                });
            } catch (PrivilegedActionException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else if (cause instanceof MBeanException) {
                    throw (MBeanException) cause;
                } else {
                    throw new Error(cause);
                }
            }
        } else {
            // SM not set: do the work.
            setAttributeNoCheck(attribute);
        }
    }
    
    public synchronized void setAttributeNoCheck(Attribute attribute)
	throws MBeanException {

	String attributeName = attribute.getName();
	TAttribute a = (TAttribute)getStaticData().getHashMap().
	    get(attributeName);
	// The attribute must be in the map and have a setter. Its value must fit the setter's
	// parameter type, or Method.invoke throws IllegalArgumentException, which reaches the caller
	// as is.
	Method method = a.getSetterMethod();

	// Call the set() method on the subclass
	Object [] params = new Object[1];
	params[0] = attribute.getValue();
	Object obj = null;
	try {
	    obj = method.invoke(this, params);
	} catch (IllegalAccessException e) {
	    System.out.println("ASSERT: while calling method " + method);
	    e.printStackTrace();
	    System.exit(-1);
	} catch (InvocationTargetException e) {
	    if (e.getTargetException() instanceof RuntimeException) 
		throw (RuntimeException)e.getTargetException();
	    throw new MBeanException((Exception)e);
	}
    }

    // Get the values of several attributes of the Dynamic MBean.
    public final AttributeList getAttributes(final String[] attributeNames) {
        // First perform Security Manager checks if needed
        if (System.getSecurityManager() != null) {
            // Null stands for the whole bulk request. Every name still passes through
            // getAttribute, which calls checkAttributeGetPermission again for that attribute
            // inside the privileged block.
            checkAttributeGetPermission(null);
            return (AttributeList)AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    return getAttributesNoCheck(attributeNames);
                }
            });
        } else {
            // Security Manager not installed => do it now!
            return getAttributesNoCheck(attributeNames);
        }
    }

    /* All attribute list get operations eventually end up here but
     * but only after any security checks.
     */
    private synchronized AttributeList getAttributesNoCheck(String[] attributeNames) {
        AttributeList resultList = new AttributeList();
        try {
            // startBulkGet/endBulkGet bracket all the single gets so a subclass can fetch once for
            // the batch. endBulkGet runs even on failure.
            startBulkGet();
            for (int i=0 ; i<attributeNames.length ; i++) {
                String attributeName = attributeNames[i];
                try {
                    // Unknown, unreadable or refused names are left out of the result rather than
                    // failing the whole call.
                    Object value = getAttribute(attributeName);
                    resultList.add(new Attribute(attributeName,value));
                } catch (Exception e) {
                    // do not add the attribute to the list
                }
            }
        } finally {
            endBulkGet();
        }
        return(resultList);
    }

    // Set the values of several attributes of the Dynamic MBean.
    public final AttributeList setAttributes(final AttributeList attributes) {
        // First perform Security Manager checks if needed
        if (System.getSecurityManager() != null) {
            checkAttributeSetPermission(null);               
            return (AttributeList)AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    return setAttributesNoCheck(attributes);
                }
            });
        } else {
            // Security Manager not installed => do it now!
            return setAttributesNoCheck(attributes);
        }
    }
 
    /* All attribute list set operations eventually end up here but
     * but only after any security checks.
     */ 
    private synchronized AttributeList setAttributesNoCheck(AttributeList attributes) {
        List resultList = new ArrayList();
        try {
            startBulkSet();
            Iterator iterator = attributes.iterator();
            while (iterator.hasNext()) {
                Attribute attribute = (Attribute)iterator.next();
                try {
                    setAttribute(attribute);
                    resultList.add(attribute.getName());
                } catch (Exception e) {
                    // do not add the attribute name to the list
                }
            }
        } finally {
            endBulkSet();
        }
        // The result holds values read back after endBulkSet, and only for names whose set
        // succeeded. Under a security manager, this read goes through getAttributes and its get
        // checks.
        return getAttributes((String[]) resultList.toArray(new String[0]));
    }

    // Obtain the MBeanInfo
    public final MBeanInfo getMBeanInfo() {
	TStaticData temp = getStaticData();
	return temp.getMBeanInfo();
    }

    // Invoke the method
    public final Object invoke(final String actionName,
	final Object [] params, final String [] signature) throws MBeanException {

        if (System.getSecurityManager() != null) {
            // SM set: performs check then delegate to do the work.
            checkOperationPermission(getOperation(actionName));
            try {
                return AccessController.doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws MBeanException {                
                        return invokeNoCheck(actionName, params, signature);
                    }
                });
            } catch (PrivilegedActionException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else if (cause instanceof MBeanException) {
                    throw (MBeanException) cause;
                } else {
                    throw new Error(cause);
                }
            }
        } else {
            // SM not set: do the work.
            return invokeNoCheck(actionName, params, signature);
        }
    }

    // The operation of this name; an unknown name is refused.
    private TOperation getOperation(String actionName) {
	TOperation op = (TOperation)getStaticData().getOpHashMap().get(actionName);
	if (op == null) {
	    throw new RuntimeOperationsException(new IllegalArgumentException("Operation " +
		actionName + " does not exist"));
	}
	return op;
    }

    public synchronized Object invokeNoCheck(String actionName,
	Object [] params, String [] signature) throws MBeanException {

	// params must match the resolved method's parameter list in count and type, or invoke throws
	// IllegalArgumentException.
	Method method = getOperation(actionName).getMethod();

	// Invoke the method on the subclass
	Object obj = null;
	try {
	    obj = method.invoke(this, params);
	} catch (IllegalAccessException e) {
	    System.out.println("ASSERT: while calling method " + method);
	    e.printStackTrace();
	    System.exit(-1);
	} catch (InvocationTargetException e) {
	    if (e.getTargetException() instanceof RuntimeException)
		throw (RuntimeException)e.getTargetException();
	    throw new MBeanException((Exception)e);
	}
	return obj;
    }


    public final ObjectName preRegister(MBeanServer mbs0, 
	ObjectName name) {

	this.mbs = mbs0;

	// The name passed in is ignored; the bean is always registered as getObjectName().
	return getObjectName();
    }


    public final synchronized void postRegister(Boolean registrationDone) {

	// This runs once this bean is registered, so children added before registration are registered
	// now, with names under this one.
	Iterator it = children.iterator();
	while (it.hasNext()) {
	    TMBean tmb = (TMBean) it.next();
	    registerTMBean(tmb);
	}   	
    }


    public final synchronized void preDeregister() {

	// unregister all our kids
	Iterator it = children.iterator();
	// Children are unregistered first, and each child's own preDeregister does the same for its
	// children. They remain in the list, so registering this bean again re-registers them in
	// postRegister().
	while (it.hasNext()) {
	    TMBean tmb = (TMBean) it.next();
	    unregisterTMBean(tmb);
	}   	
    }


    public final void postDeregister() {
        // With mbs cleared, addChild no longer registers new children until this bean is
        // registered again.
        mbs = null;
	terminate();
    }


    public void terminate() {
	// Sub classes may define this method to deallocate memory
    }

    public final void dump() {

        // Walks the subtree depth-first, printing a parent before its children.
        System.out.println("---------------------------------------------");
        System.out.println("name is       : " + getName());
        System.out.println("fullName is   : " + getFullName());
        System.out.println("objectName is : " + getObjectName());

        for (int i = 0; i < children.size(); i++) {
            ((TMBean)children.elementAt(i)).dump();
        }
    }


    // ----- UTILITY CODE -----

    private void init() {
	// Look up TStatic data based on the class of this instance
	synchronized(staticDataMap) {
	    // Static data is built once per runtime class, by the first instance constructed. The lock
	    // keeps two threads from building it at once. The lock is reentrant, so a child instance
	    // built in determineChildTabularTypes can run its own init() in the same thread.
	    if (getStaticData() == null) {
		// Order matters. initAttributeInfo creates and stores the TStaticData the other two read,
		// and initMBeanInfo needs the return class names and the resolved operation methods.
		initAttributeInfo();
		initOperationInfo();
		initMBeanInfo();
	    }
	}
    }

    private void initOperationInfo() {

	SortedSet operationInfo = getOperationInfo();
	TStaticData temp = getStaticData();
	temp.setOperationInfo(operationInfo);
	Iterator it = operationInfo.iterator();
	while (it.hasNext()) {
	    TOperation op = (TOperation) it.next();
	    String methodName = op.getName();

	    Class clazz = getClass();
	    Method [] methods = clazz.getMethods();

	    String [][] paramInfo = op.getParamInfo();
	    boolean noMatchFound = true;
	    for (int i=0; i < methods.length && noMatchFound; i++) {

		if (!methods[i].getName().equals(methodName)) {
		    // try again
		} else {
		    // A method matches on name and on parameter class names as given by Class.getName(),
		    // so paramInfo[j][1] must be, for example, "int", "java.lang.String" or "[I" for
		    // int[]. Only public methods, including inherited ones, are candidates. The first
		    // match in getMethods() order wins, and no match ends the process.
		    Class [] paramTypes = methods[i].getParameterTypes();
		    boolean allMatch = true;
		    if (paramTypes.length != paramInfo.length) {
			allMatch = false;
		    } else {
			for (int j = 0; j < paramTypes.length; j++) {
			    if (!paramTypes[j].getName().equals(paramInfo[j][1])) {
				allMatch = false;
			    }
			}
		    }
	
		    if (allMatch) {
			// ---- WE HAVE A MATCH ----
			op.setMethod(methods[i]);
			noMatchFound = false;
		    }
		}
	    }

	    if (noMatchFound) {
		System.out.println("ASSERT: " + 
				   "Class " + getClass().getName() +
				   " must have a method called " + methodName + 
				   " with " + paramInfo.length + " parameters");
		if (paramInfo.length > 0) {
		    System.out.println("Parameters must be:");
		    for (int i = 0; i < paramInfo.length; i++) {
			System.out.println("  " + paramInfo[i][1]);
		    }
		}
		System.exit(-1);
	    }

	}
    }

    private void initAttributeInfo() {

	TStaticData temp = new TStaticData();
	setStaticData(temp);

	temp.setConfigAttributeInfo(getConfigAttributeInfo());
	temp.setMonitorAttributeInfo(getMonitorAttributeInfo());

	// Create a set of all of the attributes in this system
	// 	the system attributes (name, objectName, etc)
	// 	the configration attributes
	//	the monitor attributes
	TreeSet allAttributes = new TreeSet();
	allAttributes.addAll(getSystemAttributeInfo());
	allAttributes.addAll(temp.getConfigAttributeInfo());
	allAttributes.addAll(temp.getMonitorAttributeInfo());
	
	// Resolve the get/is/set methods, check that they are
	// consistent and determine the return class name and
	// open type of each attribute
	Iterator it = allAttributes.iterator();
	while (it.hasNext()) {
	    TAttribute a = (TAttribute)it.next();
	    determineGetterMethod(a);
	    determineSetterMethod(a);
	    determineAccessorConsistency(a);
	    // determineReturnClassName must come before phase 1, which maps primitives by the wrapper
	    // name stored here. Both read the getter's return type, or the setter's parameter type for
	    // a write-only attribute.
	    determineReturnClassName(a);
	    determineOpenTypePhase1(a);
	}
	// Child tables must exist before phase 2, because the monitor and config composite types end
	// with the children's tabular types. Phase 1 must be complete for every attribute, because
	// those composites collect each attribute's open type.
	determineChildTabularTypes();
	// composite types refer to other composites and tabulars
	it = allAttributes.iterator();
	while (it.hasNext()) {
	    TAttribute a = (TAttribute)it.next();
	    determineOpenTypePhase2(a);
	}


    }

    private void determineChildTabularTypes() {
        Class childClass = getChildClass();
        // The dummy child is fully initialized, and its getters are actually called to learn the
        // row types. Child getters must therefore work on a fresh, unattached instance. If it is
        // the first instance of the child class, the child's type names carry the name "DUMMY".
        if (childClass != null) {
            // Must create an instance of the child in order to call getAttribute() etc.
            // Mandate that the child must have a (String) constructor.
            Class [] parameterTypes = new Class[1];
            parameterTypes[0] = String.class;
            TMBean t0 = null;
            try {
                // getConstructor finds only public constructors, so the child class needs a public
                // (String) constructor.
                Constructor constructor = childClass.getConstructor(parameterTypes);
                Object [] params = new Object[1];
                params[0] = "DUMMY";
                t0 = (TMBean)constructor.newInstance(params);
            } catch (NoSuchMethodException e) {
                System.out.println("ASSERT: Class " + childClass + " must have a String constructor");
                e.printStackTrace();
                System.exit(-1);
            } catch (InstantiationException e) {
                System.out.println("ASSERT: Class " + childClass + " could not be instantiated");
                e.printStackTrace();
                System.exit(-1);
            } catch (IllegalAccessException e) {
                System.out.println("ASSERT: Class " + childClass + " could not be instantiated");
                e.printStackTrace();
                System.exit(-1);
            } catch (InvocationTargetException e) {
                System.out.println("ASSERT: Class " + childClass + " could not be instantiated");
                e.printStackTrace();
                System.exit(-1);
            }

            // Now get dynamically the type
            CompositeType monitorType = t0.getAllMonitorAttributes().getCompositeType();          
            CompositeType configType = null;
            try {
                configType = t0.getAllConfigAttributes().getCompositeType();
            } catch (Exception e) {
                System.out.println("ASSERT: Class " + childClass + " could not get CompoiteType ");
                e.printStackTrace();
                System.exit(-1);
            }

            TStaticData temp = getStaticData();
            // Child rows are indexed by "name", so two children sharing a name cannot both appear
            // in one table.
            String [] pk = { "name" };
            TabularType monitorTableType = null;
            try {
                monitorTableType = new TabularType(getName() + ".childMonitorAttributesTable", "desc", monitorType, pk);
            } catch (OpenDataException e) {
                System.out.println("ASSERT");
                e.printStackTrace();
                System.exit(-1);
            }
            temp.setChildMonitorAttributesTabularType(monitorTableType);
            String [] pk1 = { "name" };
            TabularType configTableType = null;
            try {
                configTableType = new TabularType(getName() + ".childConfigAttributesTable", "desc", configType, pk1);
            } catch (OpenDataException e) {
                System.out.println("ASSERT");
                e.printStackTrace();
                System.exit(-1);
            }
            temp.setChildConfigAttributesTabularType(configTableType);
        }
    }

    private void initMBeanInfo() {
	String description = null;
	MBeanConstructorInfo [] constructorInfo = null;
	Object [] o = null;
	MBeanNotificationInfo [] notificationInfo = null;

	// Retrieve system, config and monitor attributes
	TStaticData temp = getStaticData();

	// Merge into one set
	TreeSet allAttributes = new TreeSet();
	allAttributes.addAll(getSystemAttributeInfo());
	allAttributes.addAll(temp.getConfigAttributeInfo());
	allAttributes.addAll(temp.getMonitorAttributeInfo());

        // Create a MBeanAttributeInfo[]
	MBeanAttributeInfo [] attributeInfos = 
	    new MBeanAttributeInfo[allAttributes.size()];
	int i = 0;
	Map hashMap = new HashMap(); 
	Iterator it = allAttributes.iterator();
	while (it.hasNext()) {
	    TAttribute ta = (TAttribute)it.next();
	    attributeInfos[i] = new 
		MBeanAttributeInfo(ta.getName(), 
			ta.getReturnClassName(),
			ta.getDescription(),
			ta.exposesGetterMethod(), 
			ta.exposesSetterMethod(), 
			false);

	    // Initialize our map which will be used 
	    // by get/set on this attribute
	    hashMap.put(ta.getName(), ta);
	    i++;
	}

	// Create a MBeanOperationInfo[]
	Map opHashMap = new HashMap(); 
	SortedSet ucObjOp = temp.getOperationInfo();
	MBeanOperationInfo [] operationInfos = 
	    new MBeanOperationInfo[ucObjOp.size()];
	int k = 0;
	it = ucObjOp.iterator();
	while (it.hasNext()) {
	    TOperation tOP = (TOperation)it.next();

	    // Build sampleParams
	    String [][] tOPinfo = tOP.getParamInfo();
	    MBeanParameterInfo [] sampleParams = new MBeanParameterInfo[tOPinfo.length];
	    for (int ii = 0; ii < tOPinfo.length; ii++) {
		// Column 0 of the parameter info is the parameter name, and column 1 is its class name.
		sampleParams[ii] = new MBeanParameterInfo(tOPinfo[ii][0], tOPinfo[ii][1], null);
	    }

	    operationInfos[k] = new MBeanOperationInfo(tOP.getName(), 
				tOP.getDescription(), 
				sampleParams, 
				tOP.getRetType(),
				MBeanOperationInfo.ACTION_INFO);

	    // Initialize our map which will be used by invoke on this op
	    opHashMap.put(tOP.getName(), tOP);

	    k++;
	}

	// Finally, build the MBeanInfo
	 MBeanInfo objTypeMBeanInfo = 
	     new MBeanInfo(getClass().getName(),
			   getDescription(),
			   attributeInfos,
			   constructorInfo,
			   operationInfos,
			   notificationInfo);

	// Until these are stored, get, set and invoke cannot look anything up. They are stored only
	// after every attribute and operation has been processed.
	temp.setOpHashMap(opHashMap);
	temp.setHashMap(hashMap);
	temp.setMBeanInfo(objTypeMBeanInfo);
    }

    // Determine the 'get' method to user for this Attribute
    // The pattern is 'public xxx getAttributeName()' 
    private void determineGetterMethod(TAttribute a) {
	if (!a.exposesGetterMethod()) {
	    return;
	}

	Class clazz = getClass();
	Method [] methods = clazz.getMethods();
	Method interestingMethod = null;

	// For example, attribute "enabled" is read by isEnabled() and "count" by getCount(). A get
	// method may not return primitive boolean, an is method must, and having both ends the
	// process. Every public method with the matching name must take no parameters.
	String methodName = constructGetMethodName(a);
	for (int i = 0; i < methods.length; i++) {

	    if (!methods[i].getName().equals(methodName)) {
		// try again
	    } else {
		// We found a get method for this attribute -- remember it
    		if (methods[i].getParameterTypes().length != 0) {
		    System.out.println("ASSERT:");
		    System.out.println("  Class : " + getClass().getName());
		    System.out.println("  Method: " + methods[i].getName());
		    System.out.println("    Attribute accessor method must NOT take a parameter");
		    System.exit(-1);
		}

		if (methods[i].getReturnType() == boolean.class) {
		    System.out.println("ASSERT:");
		    System.out.println("  Class : " + getClass().getName());
		    System.out.println("  Method: " + methods[i].getName());
		    System.out.println("    Attribute accessor method for 'boolean' must use 'is' not 'get'");
		    System.exit(-1);
		}

		interestingMethod = methods[i];
	    }
	}

	methodName = constructIsMethodName(a);
	for (int i = 0; i < methods.length; i++) {

	    if (!methods[i].getName().equals(methodName)) {
		// try again
	    } else {
		// We found an is method for this attribute -- remember it
    		if (methods[i].getParameterTypes().length != 0) {
		    System.out.println("ASSERT:");
		    System.out.println("  Class : " + getClass().getName());
		    System.out.println("  Method: " + methods[i].getName());
		    System.out.println("    Attribute accessor method must NOT take a parameter");
		    System.exit(-1);
		}

		if (methods[i].getReturnType() != boolean.class) {
		    System.out.println("ASSERT:");
		    System.out.println("  Class : " + getClass().getName());
		    System.out.println("  Method: " + methods[i].getName());
		    System.out.println("    Attribute accessor method must return 'boolean'");
		    System.exit(-1);
		}

		if (interestingMethod != null) {
		    System.out.println("ASSERT:");
		    System.out.println("  Class : " + getClass().getName());
		    System.out.println("  Method: " + methods[i].getName());
		    System.out.println("    Attribute accessor 'get' method also declared");
		    System.exit(-1);
		}

		interestingMethod = methods[i];
	    }
	}


	// Remember the method for this attribute
	a.setGetterMethod(interestingMethod);
    }

    // Determine the 'set' method to user for this Attribute
    // The pattern is 'public void setAttributeName(someType x)' 
    private void determineSetterMethod(TAttribute a) { 
	if (!a.exposesSetterMethod()) {
	    return;
	}

	Class clazz = getClass();
	Method [] methods = clazz.getMethods();
	Method interestingMethod = null;

	String methodName = constructSetMethodName(a);
	// Every public overload named setX must take one parameter and return void. If several exist,
	// the last in getMethods() order is used, and that order is unspecified.
	for (int i = 0; i < methods.length; i++) {
	    if (!methods[i].getName().equals(methodName)) {
		// try again
	    } else {
		// We found a set method for this attribute -- remember it
    		if (methods[i].getParameterTypes().length != 1) {
		    System.out.println("ASSERT:");
		    System.out.println("  Class : " + getClass().getName());
		    System.out.println("  Method: " + methods[i].getName());
		    System.out.println("    Attribute set method must have exactly one parameter");
		    System.exit(-1);
		}
		if (methods[i].getReturnType() != void.class) {
		    System.out.println("ASSERT:");
		    System.out.println("  Class : " + getClass().getName());
		    System.out.println("  Method: " + methods[i].getName());
		    System.out.println("    Attribute set method must return void");
		    System.exit(-1);
		}

		interestingMethod = methods[i];
	    }
	}

	// Remember the method for this attribute
	a.setSetterMethod(interestingMethod);
    }

    // Check that the required getter and/or setter methods are present
    // and that their types are consistent
    private void determineAccessorConsistency(TAttribute a) {
	if ((a.getGetterMethod() == null) && (a.getSetterMethod() == null)) {
	    System.out.println("ASSERT:");
	    System.out.println("  Class : " + getClass().getName());
	    System.out.println("   Must provide at least 1 get/is/set method for attribute " + a.getName());
	    System.exit(-1);
	}

	if (a.exposesGetterMethod() && (a.getGetterMethod() == null)) {
	    System.out.println("ASSERT:");
	    System.out.println("  Class : " + getClass().getName());
	    System.out.println("  Attribute: " + a.getName());
	    System.out.println("   Attribute declared as needing 'is/get' method but none present");
	    System.exit(-1);
	}

	if (a.exposesSetterMethod() && (a.getSetterMethod() == null)) {
	    System.out.println("ASSERT:");
	    System.out.println("  Class : " + getClass().getName());
	    System.out.println("  Attribute: " + a.getName());
	    System.out.println("   Attribute declared as needing 'set' method but none present");
	    System.exit(-1);
	}

	// The types must be identical: an int getter with an Integer setter ends the process.
	if (a.getGetterMethod() != null && a.getSetterMethod() != null &&
	    a.getSetterMethod().getParameterTypes()[0] !=
	    a.getGetterMethod().getReturnType()) {
	    System.out.println("ASSERT:");
	    System.out.println("  Class : " + getClass().getName());
	    System.out.println("  Attribute: " + a.getName());
	    System.out.println("    Inconsistent 'get/is/set' types");
	    System.exit(-1);
	}
    }


    // The getter's return type, or the setter's parameter type when there is no getter
    private static Class attributeType(TAttribute a) {
	Method getter = a.getGetterMethod();
	return (getter != null) ? getter.getReturnType()
	    : a.getSetterMethod().getParameterTypes()[0];
    }

    // Determine String name of the return type for this attribute.
    // Primitives are reported by the name of their wrapper class.
    private void determineReturnClassName(TAttribute a) {
	// For example, int gives "java.lang.Integer", String[] gives "[Ljava.lang.String;", and an
	// array of any other class gives TabularData. Wrapper objects such as Integer, collections and
	// other classes are not accepted and end the process.
	Class returnType = attributeType(a);

	String returnClassName = null;

	if (returnType.isPrimitive()) {
	    if (returnType == void.class) {
		returnClassName = Void.class.getName();
	    } else if (returnType == boolean.class) {
		returnClassName = Boolean.class.getName();		
	    } else if (returnType == byte.class) {
		returnClassName = Byte.class.getName();		
	    } else if (returnType == char.class) {
		returnClassName = Character.class.getName();		
	    } else if (returnType == short.class) {
		returnClassName = Short.class.getName();		
	    } else if (returnType == int.class) {
		returnClassName = Integer.class.getName();
	    } else if (returnType == long.class) {
		returnClassName = Long.class.getName();		
	    } else if (returnType == float.class) {
		returnClassName = Float.class.getName();		
	    } else if (returnType == double.class) {
		returnClassName = Double.class.getName();		
	    } 
	} else if (returnType == String.class || returnType == ObjectName.class) {
	    returnClassName = returnType.getName();
	} else if (returnType.isArray()) {
	    // Two cases:
	    //    Simple   - String[], ObjectName[] or arrays of primitives
	    //    Complex  - any other array becomes TabularData
	    if (returnType.getComponentType() == ObjectName.class 
		|| returnType.getComponentType() == String.class
		|| returnType.getComponentType().isPrimitive()) {
		returnClassName = returnType.getName();
	    } else if (returnType.getComponentType() instanceof Object
		&& !returnType.getComponentType().isPrimitive()) {
		returnClassName = TabularData.class.getName(); 
	    } else {
		System.out.println("ASSERT: Attributes that are arrays of primitives are not yet supported");
		System.out.println(" Attribute name : " + a.getName());
		System.exit(-1);
	    }
	} else if (returnType ==
	    CompositeData.class) {
	    returnClassName = CompositeData.class.getName();
	} else {
	    System.out.println("ASSERT: Unsupported attribute type: " + returnType.getName());
	    Thread.dumpStack();
	    System.exit(1);
	}

	a.setReturnClassName(returnClassName);
    }

    // Attribute types - we need OpenType's not 'classes'.
    // Primitives, String and ObjectName map to a SimpleType,
    // arrays of these to a one-dimensional ArrayType and any other
    // array to a TabularType.  CompositeData attributes are
    // handled in determineOpenTypePhase2().
    private void determineOpenTypePhase1(TAttribute a) {
	Class returnType = attributeType(a);

	Class componentType = null;
	OpenType openType = null;
	if (returnType.isPrimitive()) {
	    openType = getSimpleType(a.getReturnClassName());
	} else if (returnType == String.class || returnType == ObjectName.class) {
	    openType = getSimpleType(a.getReturnClassName());
	} else if (returnType.isArray()) {
	    // Two cases:
	    //    Simple   - String[], ObjectName[] or arrays of primitives
	    //    Complex  - any other array becomes TabularData
	    componentType = returnType.getComponentType();
	    if (componentType == ObjectName.class 
		|| componentType == String.class
		|| componentType.isPrimitive()) {
		SimpleType st =
		    getSimpleType(componentType.getName());

		try {
		    // This is a one-dimensional array of the simple type; for example, String[] becomes an
		    // ArrayType of STRING.
		    openType = new ArrayType(1, st);
		} catch (OpenDataException e) { 
   		   System.out.println("ASSERT");
   		   e.printStackTrace();
   		   System.exit(-1);
		}
		
	    } else {
		// Rows come from the component class's public fields plus a "key" column. The table is
		// indexed by "key" and named "<bean name>.<attribute name>".
		CompositeType ct = determineCompositeType(a, componentType);
		String [] pk = { "key" };
		try {
		    openType = new TabularType(getName() + "." +
			a.getName(),
			a.getDescription(), ct, pk);
		} catch (OpenDataException e) { 
   		   System.out.println("ASSERT");
   		   e.printStackTrace();
   		   System.exit(-1);
		}

	    }
	}

	a.setOpenType(openType);
    }

    // Composite types depend on the open types of other attributes
    // and on the child tabular types, so they are built in a second pass
    private void determineOpenTypePhase2(TAttribute a) {
	Class returnType = attributeType(a);

	Class componentType = null;
	CompositeType ct = null;
	TStaticData temp = getStaticData();

	if (returnType ==
	    CompositeData.class) {
	    // Only these two system composites get a type. Any other attribute returning CompositeData
	    // keeps a null open type, so it cannot be part of a monitor or config composite.
	    if (a.getName().equals("allMonitorAttributes")) {
		ct = getMonitorCompositeType();
		temp.setMonitorAttributeCompositeType(ct);
	    } else if (a.getName().equals("allConfigAttributes")) {
		ct = getConfigCompositeType();
		temp.setConfigAttributeCompositeType(ct);
	    }
	}

	if (ct != null) {
	    a.setOpenType(ct);
	}
    } 

    // Build a CompositeType from the public fields of the given class
    // plus a 'key' item
    private CompositeType determineCompositeType(TAttribute a, 
	Class clazz) {

	CompositeType compositeType = null;
	// getFields returns public fields, inherited ones included. For example, public int a and
	// public String b without getKey() give items a INTEGER, b STRING and key INTEGER, in a type
	// named "<attribute name>CT".
	Field[] fields = clazz.getFields();

	Vector openTypes = new Vector();
	Vector names = new Vector();
	for (int i = 0; i < fields.length; i++) {
	    if (!Modifier.isPublic(fields[i].getModifiers())) {
		continue;
	    }

	    Class fieldType = fields[i].getType();

	    SimpleType st = null;

	    if (fieldType == (boolean.class)) {
		st = SimpleType.BOOLEAN;
	    } else if (fieldType == (char.class)) {
		st = SimpleType.CHARACTER;
	    } else if (fieldType == (byte.class)) {
		st = SimpleType.BYTE;
	    } else if (fieldType == (short.class)) {
		st = SimpleType.SHORT;
	    } else if (fieldType == (int.class)) {
		st = SimpleType.INTEGER;
	    } else if (fieldType == (long.class)) {
		st = SimpleType.LONG;
	    } else if (fieldType == (float.class)) {
		st = SimpleType.FLOAT;
	    } else if (fieldType == (double.class)) {
		st = SimpleType.DOUBLE;
	    } else if (fieldType == String.class) {
		st = SimpleType.STRING;
	    } else {
		System.out.println("ASSERT: could not find simpletype for class " +
		    fieldType);
		Thread.dumpStack();
		System.exit(-1);
	    }

	    openTypes.addElement(st);
	    names.addElement(fields[i].getName());

	    // A field named "key" would clash with the key column added below.
	    if (fields[i].getName().equals("key")) {
		System.out.println("ASSERT: Class may not have a public field called 'key': " +
		    clazz);
		Thread.dumpStack();
		System.exit(-1);
	    }
	}


	// If we have a getKey() method, then use it to get the type.
	// If we don't, then mandate key of type 'int'
	Class [] parameterTypes = new Class[0];
	try {
	    // getDeclaredMethod ignores inherited methods, so getKey() must be declared on the row
	    // class itself. It must be public and return a primitive or String. Without it, the key is
	    // the row's array index.
	    Method method = clazz.getDeclaredMethod("getKey", parameterTypes);
	    if (Modifier.isPublic(method.getModifiers())) {
		Class returnType = method.getReturnType();
		SimpleType st = null;

		if (returnType == (boolean.class)) {
		    st = SimpleType.BOOLEAN;
		} else if (returnType == (char.class)) {
		    st = SimpleType.CHARACTER;
		} else if (returnType == (byte.class)) {
		    st = SimpleType.BYTE;
		} else if (returnType == (short.class)) {
		    st = SimpleType.SHORT;
		} else if (returnType == (int.class)) {
		    st = SimpleType.INTEGER;
		} else if (returnType == (long.class)) {
		    st = SimpleType.LONG;
		} else if (returnType == (float.class)) {
		    st = SimpleType.FLOAT;
		} else if (returnType == (double.class)) {
		    st = SimpleType.DOUBLE;
		} else if (returnType == String.class) {
		    st = SimpleType.STRING;
		} else {
		    System.out.println("ASSERT: could not find simpletype for class " +
			returnType + " returned by 'getKey()' method of " + clazz);
		    Thread.dumpStack();
		    System.exit(-1);
		}

		openTypes.addElement(st);
		names.addElement("key");

	    } else {
		System.out.println("ASSERT: 'getKey()' method is not public: " +
		    clazz);
		Thread.dumpStack();
		System.exit(-1);
	    }
	} catch (NoSuchMethodException e) {
	    // no getKey() method defined
	    openTypes.addElement(SimpleType.INTEGER);
	    names.addElement("key");
	} 
	    
	OpenType [] types = new OpenType[openTypes.size()];
	String [] names0 = new String[openTypes.size()];
	String [] desc = new String[openTypes.size()];
	for (int i = 0; i < openTypes.size(); i++) {
	    types[i] = (OpenType)openTypes.elementAt(i);
	    names0[i] = (String)names.elementAt(i);
	    desc[i] = "desc";
	}

	try {
	    compositeType = new CompositeType(a.getName() + "CT", "desc", names0, desc, types);
	} catch (OpenDataException e) {
	    System.out.println("ASSERT");
	    e.printStackTrace();
	    System.exit(-1);
	}
	return compositeType;
    }


    private static String constructIsMethodName(TAttribute a) {
	return "is" + ucFirst(a.getName());
    }

    private static String constructGetMethodName(TAttribute a) {
	return "get" + ucFirst(a.getName());
    }
    private static String constructSetMethodName(TAttribute a) {
	return "set" + ucFirst(a.getName());
    }
    /**
     * For example, "count" gives "Count". An empty name throws StringIndexOutOfBoundsException.
     */
    private static String ucFirst(String s) {
	return s.toUpperCase().substring(0, 1) + s.substring(1);
    }

    private CompositeType getMonitorCompositeType() {
	TStaticData temp = getStaticData();
	Collection monitorAttributeInfo = 
		temp.getMonitorAttributeInfo();
	// System attributes don't play here
	OpenType [] openTypes;
	String [] names;
	String [] desc;
	Class childClass = getChildClass();
	if (childClass == null) {
	    openTypes = new OpenType[monitorAttributeInfo.size() + 1];
	    names = new String[openTypes.length];
	    desc = new String[openTypes.length];
	} else {
	    // an element for children
	    openTypes = new OpenType[monitorAttributeInfo.size() + 2];
	    names = new String[openTypes.length];
	    desc = new String[openTypes.length];
	}

	int i = 0;
	// Item order is "name" (a String), then each attribute in set order, then
	// "childMonitorAttributes" when a child class exists. For example, two monitor attributes and
	// a child class give 4 items. getAllMonitorAttributes sizes its arrays to match.
	openTypes[i] = SimpleType.STRING;
	names[i] = "name";
	desc[i] = "desc";
	i++;
	Iterator it = monitorAttributeInfo.iterator();
	while (it.hasNext()) {	    
	    TAttribute ta = (TAttribute)it.next();
	    openTypes[i] = ta.getOpenType();
	    names[i] = ta.getName();
	    desc[i] = "desc";
	    i++;
	}

	if (childClass != null) {
	    openTypes[i] = temp.getChildMonitorAttributesTabularType();
	    names[i] = "childMonitorAttributes";
	    desc[i] = "desc";
	}

	CompositeType compositeType = null;
	try {
	    // The type name embeds getName() of the instance that built the static data, which is the
	    // first one constructed of its class.
	    compositeType = new CompositeType(getName()+".monitor.attributes",
		"monitor attribute set for " + getName(),
		names, desc, openTypes);
	} catch (OpenDataException e) {
	    System.out.println("ASSERT");
	    e.printStackTrace();
	    System.exit(-1);
	}

	return compositeType;
    }

    private CompositeType getConfigCompositeType() {
        TStaticData temp = getStaticData();
	Collection configAttributeInfo = temp.getConfigAttributeInfo();
	
	// System attributes don't play here
	OpenType [] openTypes;
	String [] names;
	String [] desc;
	Class childClass = getChildClass();
	if (childClass == null) {
	    openTypes = new OpenType[configAttributeInfo.size() + 1];
	    names = new String[openTypes.length];
	    desc = new String[openTypes.length];
	} else {
	    // an element for children
	    openTypes = new OpenType[configAttributeInfo.size() + 2];
	    names = new String[openTypes.length];
	    desc = new String[openTypes.length];
	}

	int i = 0;
	Iterator it = configAttributeInfo.iterator();
	openTypes[i] = SimpleType.STRING;
	names[i] = "name";
	desc[i] = "desc";
	i++;
	while (it.hasNext()) {
	    TAttribute ta = (TAttribute)it.next();
	    openTypes[i] = ta.getOpenType();
	    names[i] = ta.getName();
	    desc[i] = "desc";
	    i++;
	}

	if (childClass != null) {
	    openTypes[i] = temp.getChildConfigAttributesTabularType();
	    names[i] = "childConfigAttributes";
	    desc[i] = "desc";
	    i++;
	}

	CompositeType compositeType = null;
	try {
	    compositeType = new CompositeType(getName() + ".config.attributes",
		    "config attribute set for " + getName(), 
		    names, desc, openTypes);
	} catch (OpenDataException e) {
	    System.out.println("ASSERT");
	    e.printStackTrace();
	    System.exit(-1);
	}

	return compositeType;
    }

    private void
    getAttributeValues(Collection monitorAttributeInfo,
		String [] itemNames, Object [] itemValues)
	throws MBeanException, AttributeNotFoundException {

	int i = 0;
	// "name" is read through getAttribute like the rest, so under a security manager each item
	// passes the get check. The arrays must hold at least size()+1 entries.
	itemNames[i] = "name";
	itemValues[i] = getAttribute("name");
	i++;
	Iterator it = monitorAttributeInfo.iterator();
	while (it.hasNext()) {
	    TAttribute a = (TAttribute)it.next();
	    String s = a.getName();
	    Object o = getAttribute(s);

	    itemNames[i] = s;
	    itemValues[i] = o;
	    i++;
	}
    }

    // Tabular must take primitive Object so ugly casting
    private TabularData convertToTabularData(TAttribute a, Object object) {
	if (object == null) {
	    return null;
	}
	TabularType tt = (TabularType)a.getOpenType();
	CompositeType ct = tt.getRowType();

	TabularData td = new TabularDataSupport(tt);

        // The getter's array is read as Object[], which any array of a reference type satisfies.
        Object [] itemValues = (Object [])object;
	for (int i = 0; i < itemValues.length; i++) {
	    Object itemValue = itemValues[i];
	    // Null rows are reported and skipped
	    if (itemValue == null) {
		    System.out.println("RFN: WARNING: ASSERT: array row is null!");
		    System.out.println("                      row is " + i);
		    System.out.println("                      array obj is " + object);
	    } else {
		Class rowClass = itemValue.getClass();

		Set keySet = ct.keySet();
		Iterator it = keySet.iterator();
		// keySet is sorted, and names and values are filled at the same index so they stay paired.
		Object [] columnValues = new Object[keySet.size()];
		String [] columnNames = new String[keySet.size()];

		int index = 0;
		while (it.hasNext()) {
		    String key = (String)it.next();
		    columnNames[index] = key;
		    try {
			// Column values come from the public field of the same name. The "key" column falls
			// back to getKey() or the row index. Two rows with the same key make put() throw, and
			// that exception reaches the caller of getAttribute.
			Field f = rowClass.getField(key);
			columnValues[index] = f.get(itemValue);
			index++;
		    } catch (NoSuchFieldException e) {
			if (key.equals("key")) {
			    Class [] parameterTypes = new Class[0];
			    try {
				Method m = rowClass.getDeclaredMethod("getKey", parameterTypes);
				columnValues[index] = m.invoke(itemValue);
				index++;
			    } catch (NoSuchMethodException e0) {
				// we defaulted, so return the index
				columnValues[index] = new Integer(i);
				index++;
			    } catch (InvocationTargetException e0) {
				System.out.println("ASSERT: ");
				e0.printStackTrace();
				System.exit(-1);
			    } catch (IllegalAccessException e0) {
				System.out.println("ASSERT: ");
				e0.printStackTrace();
				System.exit(-1);
			    }
			} else {
			    System.out.println("ASSERT");
			    e.printStackTrace();
			    System.exit(-1);
			}
		    } catch (IllegalAccessException e) {
			System.out.println("ASSERT");
			e.printStackTrace();
			System.exit(-1);
		    }
		} // END: while

		CompositeDataSupport cds = null;
		try {
		    cds = new CompositeDataSupport(ct, columnNames, columnValues);
		}  catch (OpenDataException e) { 
		   System.out.println("ASSERT");
		   e.printStackTrace();
		   System.exit(-1);
		}

		td.put(cds);
	    }
	} // END: for (loop)

	return td;
    }


    private SimpleType getSimpleType(String returnClassName) {
	SimpleType st = null;
	// Keys are wrapper class names as set by determineReturnClassName, or component class names
	// for arrays. Any other name ends the process.
	if (returnClassName.equals("java.lang.Void")) {
	    st = SimpleType.VOID;
	} else if (returnClassName.equals("java.lang.Boolean")) {
	    st = SimpleType.BOOLEAN;
	} else if (returnClassName.equals("java.lang.Character")) {
	    st = SimpleType.CHARACTER;
	} else if (returnClassName.equals("java.lang.Byte")) {
	    st = SimpleType.BYTE;
	} else if (returnClassName.equals("java.lang.Short")) {
	    st = SimpleType.SHORT;
	} else if (returnClassName.equals("java.lang.Integer")) {
	    st = SimpleType.INTEGER;
	} else if (returnClassName.equals("java.lang.Long")) {
	    st = SimpleType.LONG;
	} else if (returnClassName.equals("java.lang.Float")) {
	    st = SimpleType.FLOAT;
	} else if (returnClassName.equals("java.lang.Double")) {
	    st = SimpleType.DOUBLE;
	} else if (returnClassName.equals("java.lang.String")) {
	    st = SimpleType.STRING;
	} else if (returnClassName.equals("java.math.BigDecimal")) {
	    st = SimpleType.BIGDECIMAL;
	} else if (returnClassName.equals("java.math.BigInteger")) {
	    st = SimpleType.BIGINTEGER;
	} else if (returnClassName.equals("javax.management.ObjectName")) {
	    st = SimpleType.OBJECTNAME;
	} else {
	    System.out.println("ASSERT: Invalid class for SimpleType: " + returnClassName);
	    Thread.dumpStack();
	    System.exit(-1);
	}
	return st;
    }

    /**
     * Check whether or not this MBean is permitted to have the
     * attribute defined by <code>tAttribute</code> retrieved
     * by the invoker.
     *
     * @param tAttribute The attribute being retrieved.
     */
    protected abstract void checkAttributeGetPermission(TAttribute tAttribute);

    /**
     * Check whether or not this MBean is permitted to have its
     * attribute defined by <code>tAttribute</code> modified
     * by the invoker.
     *
     * @param tAttribute The attribute being modified.
     */
    protected abstract void checkAttributeSetPermission(TAttribute tAttribute);

    /**
     * Check whether or not this MBean is permitted to have its
     * operation defined by <code>tOperation</code> invoked
     * by the invoker.
     *
     * @param tOperation The operation to be invoked .
     */
    protected abstract void checkOperationPermission(TOperation tOperation);


}
