package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPTable;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPTableMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

/**
 * One MTP table of a given type within a region. It polls one MBean for the table's config and
 * monitor attributes and keeps a child entry per returned row, built from CompositeData by the
 * CDMMTP<type>Impl class.
 */
public class CDMMTPTableImpl extends AbstractCDMTabularObject implements
        CDMMTPTable, Comparable {
    private CDMMTPRegion region;

    private CDMTabularObjectMetaData entryMetaData;

    /** Reference to the remote MBeanServer */
    private RemoteMBeanServer mbs;

    /** Name of the MBean polled for this table's attributes */
    private ObjectName objectName;

    private TabularObjectAttrHandler attrHandler;

    private PollCallback pcb;

    private PollCallback mpcb;

    /** The type of MTP table. E.g., "Terminal", "User", etc. */
    private String type;

    /**
     * The constructor of the child class we will instantiate for each
     * row in the table.
     */
    private Constructor childConstructor;

    /** set of attribute names to ignore by this class */
    private static final Set IGNORED_ATTRS = Collections.singleton("name");

    /** used to extract constructor for child classes. */
    private static final Class[] CONS_PARAM_CLASSES = { CompositeData.class };

    /**
     * Attribute names the four-argument constructor passes on as childAttrNames.
     */
    private static final List DEFAULT_CHILD_ATTR_NAMES = Arrays.asList(new String[] {
            "childMonitorAttributes", "childConfigAttributes" });

    /**
     * Same as CDMMTPTableImpl(region, server, name, type, DEFAULT_CHILD_ATTR_NAMES).
     */
    public CDMMTPTableImpl(CDMMTPRegion region, RemoteMBeanServer server,
            ObjectName name, String type) {
        this(region, server, name, type, DEFAULT_CHILD_ATTR_NAMES);
    }

    /**
     * Creates an instance of CDMMTPTableImpl.
     * 
     * @param region
     *            the parent CDMMTPRegion
     * @param mbs
     *            the MBeanServer of the parent CDMMTPRegion
     * @param objectName
     *            the ObjectName of the MBean used to look up MBeans from this
     *            CDMMTPTable
     * @param type
     *            the type of MTP table
     * @param childAttrNames
     *            a list of Strings specifying the names of the attributes in this
     *            MBean to look up the children of this table from.
     */
    public CDMMTPTableImpl(CDMMTPRegion region, RemoteMBeanServer mbs,
            ObjectName objectName, String type, List childAttrNames) {
        this.region = region;
        this.mbs = mbs;
        this.objectName = objectName;
        this.type = type;

        try {
            // The type is spliced into both class names. For example, "Terminal" loads
            // CDMMTPTerminalMetaData and CDMMTPTerminalImpl. The Impl needs a public constructor
            // that takes a CompositeData.
            entryMetaData = (CDMTabularObjectMetaData) getClass().getClassLoader()
                    .loadClass(
                            "com.sun.emp.admin.datamodel.impl.metadata.CDMMTP" + type
                                    + "MetaData").newInstance();
            Class cls = getClass().getClassLoader().loadClass(
                    "com.sun.emp.admin.datamodel.impl.CDMMTP" + type + "Impl");

            childConstructor = cls.getConstructor(CONS_PARAM_CLASSES);
        } catch (NoSuchMethodException nsme) {
            // Load failures are rethrown, so entryMetaData and childConstructor are never null
            // after construction.
            throw loadFailure(type, nsme);
        } catch (ClassNotFoundException cnfe) {
            throw loadFailure(type, cnfe);
        } catch (InstantiationException ie) {
            throw loadFailure(type, ie);
        } catch (IllegalAccessException iae) {
            throw loadFailure(type, iae);
        }

        /*
         * No child classes are mapped; each child is built directly from the
         * returned CompositeData through childConstructor.
         */

        Map childClassMap = Collections.EMPTY_MAP;

        attrHandler = new TabularObjectAttrHandler("MTP" + type + "Table",
                childClassMap, pcs, toes, childAttrNames, entryMetaData) {
            // Each new row takes on the table's current validity. If the constructor throws, the
            // exception is printed and null is returned.
            public CDMObject createChild(CompositeData attr) {
                try {
                    Object[] args = { attr };
                    AbstractCDMObject child = (AbstractCDMObject) childConstructor
                            .newInstance(args);
                    child.setValid(CDMMTPTableImpl.this.isValid());
                    return child;
                } catch (InstantiationException ie) {
                    ie.printStackTrace();
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                } catch (InvocationTargetException ite) {
                    ite.printStackTrace();
                }
                return null;
            }

            // Every child class must implement CDMMTPTableEntry, or this cast throws
            // ClassCastException.
            public void updateChild(CDMObject child, CompositeData attr) {
                ((CDMMTPTableEntry) child).update(attr);
            }
        };
        // The "name" attribute is not handled as table data.
        attrHandler.ignore(IGNORED_ATTRS);
        pcb = new DefaultPollCallback(attrHandler, this);
        // The monitoring callback wraps pcb, so config and monitor polls feed the same attribute
        // handler.
        mpcb = new MonitoringPollCallback(pcb, pcs);
    }

    /**
     * Config and monitor attributes are registered with different callbacks. stopPolling must
     * remove them with these same pcb and mpcb objects.
     */
    protected void startPolling() {
        Poller.getDefault().addAttributeRequest(mbs, objectName,
                "allConfigAttributes", pcb);
        Poller.getDefault().addAttributeRequest(mbs, objectName,
                "allMonitorAttributes", mpcb);
    }

    /**
     * Stops polling the config and monitor attributes of <code>this</code>
     * table.
     */
    protected void stopPolling() {
        Poller.getDefault().removeAttributeRequest(mbs, objectName,
                "allConfigAttributes", pcb);
        Poller.getDefault().removeAttributeRequest(mbs, objectName,
                "allMonitorAttributes", mpcb);
    }

    public CDMTabularObjectMetaData getEntryMetaData() {
        return entryMetaData;
    }

    public List getEntries() {
        return attrHandler.getChildren();
    }

    /**
     * Destroys this CDMMTPTableImpl.
     */
    public void destroy() {
        // Fires "all" with null old and new values. Polling is not stopped here.
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * Returns true if obj is another object of the same class with an equal
     * "type" and the same MBeanServer and ObjectName instances.
     */
    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPTableImpl) {
            CDMMTPTableImpl cti = (CDMMTPTableImpl) obj;
            // mbs and objectName are compared by reference. Two tables whose ObjectNames are equal
            // but are separate instances are not equal.
            return cti.type.equals(type) && cti.mbs == mbs
                    && cti.objectName == objectName;
        } else {
            return false;
        }
    }

    /** Returns the type of MTP table. */
    public String toString() {
        return type;
    }

    /** Orders alphabetically by type, then by object name or server. */
    public int compareTo(Object obj) {
        // Throws ClassCastException if obj is not a CDMMTPTableImpl. With the same type and the
        // same server instance, tables order by object name text; otherwise they order by server
        // text.
        CDMMTPTableImpl cti = (CDMMTPTableImpl) obj;
        if (!type.equals(cti.type)) {
            return type.compareTo(cti.type);
        } else if (mbs == cti.mbs) {
            return objectName.toString().compareTo(cti.objectName.toString());
        } else {
            return mbs.toString().compareTo(cti.mbs.toString());
        }
    }

    public Object getAttr(String name) {
        // "tableName" is the only supported name. Any other name, including null, throws
        // IllegalArgumentException.
        if ("tableName".equals(name)) {
            return type;
        } else {
            throw new IllegalArgumentException("attrName=" + name);
        }
    }

    /** Returns the type of MTP table corresponding to <code>this</code> instance. */
    public String getTableName() {
        return type;
    }

    /** Returns the parent CDMMTPRegion of <code>this</code> instance. */
    public CDMMTPRegion getRegion() {
        return region;
    }

    public CDMObjectMetaData getMetaData() {
        return CDMMTPTableMetaData.singleton();
    }

    /** Wraps a failure to load the classes for an MTP table type. */
    private static IllegalArgumentException loadFailure(String type, Exception cause) {
        IllegalArgumentException iae = new IllegalArgumentException("type=" + type);
        iae.initCause(cause);
        return iae;
    }
}
