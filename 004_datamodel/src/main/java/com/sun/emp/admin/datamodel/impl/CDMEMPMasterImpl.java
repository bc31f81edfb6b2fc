/*
 * Models a remote master MBean as a table whose entries are region controller objects, kept
 * current by polling its RegionControllerObjectNames attribute. startPolling registers the inner
 * Listener with the shared Poller. Each poll result is compared with the regionControllers map:
 * new names get a controller, created fresh or taken back from the orphanage, and vanished names
 * are invalidated and parked in the orphanage. Changes fire a property change and a tabular
 * add/remove event, which the nested RegionSummaries view re-fires as region summaries. addRegion
 * and removeRegion invoke master operations asynchronously and report through the caller's
 * callback.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMEMPMaster;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMOperationCallback;
import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.datamodel.CDMTabularObjectEvent;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEMPMasterMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPRegionControllerMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPRegionSummaryMetaData;
import com.sun.emp.admin.datamodel.percon.PersistentRemoteMBeanServer;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class CDMEMPMasterImpl extends AbstractCDMTabularObject
    implements CDMEMPMaster, Comparable
{
    /**
     * Object name of the master MBean that is polled and invoked; the static block swallows the
     * parse exception, so a failed parse would leave this null.
     */
    private static final ObjectName MASTER;
    private static final String REGION_CONTROLLERS_PROPERTY =
        "RegionControllerObjectNames";

    static {
        ObjectName name = null;
        try {
            name = new ObjectName("SunEMP:fullName=MTPMaster");
        }
        catch (MalformedObjectNameException ex) {
            // Ignore
        }
        MASTER = name;
    }

    private PersistentRemoteMBeanServer mbs;
    /**
     * Maps region name, which is the fullName key property without its first 30 characters, to its
     * live controller; read and changed under the lock on this instance.
     */
    private Map regionControllers;
    private Map attributes;
    private Listener listener;
    private CDMObjectMetaData metaData;
    /**
     * Keyed by region name; holds controllers whose region vanished from a poll, so
     * createRegionController can hand back the same object if that name reappears.
     */
    private Map orphanage;
    private CDMMachine machine;
    private RegionSummaries regionSummaries;


    public CDMEMPMasterImpl(PersistentRemoteMBeanServer mbs,
                            CDMMachine machine)
    {
	super();
        this.mbs = mbs;
        this.machine = machine;
        metaData = new CDMEMPMasterMetaData();
        orphanage = new WeakValueHashMap();
        regionControllers = new HashMap();
        attributes = new HashMap();
        listener = new Listener();
        // The summaries view reads its entries from this master, so it must be built after
        // regionControllers exists.
        regionSummaries = new RegionSummaries(this);
    }

    public CDMMachine getMachine() {
        return machine;
    }

    /**
     * The shared Poller fetches RegionControllerObjectNames from MASTER and delivers it to
     * listener.pollData, with MASTER also passed as the key.
     */
    protected void startPolling() {
        Poller.getDefault().
            addAttributeRequest(mbs, MASTER, REGION_CONTROLLERS_PROPERTY,
                                listener, MASTER);
    }

    /**
     * Must pass the same server, name, attribute and listener as startPolling so the Poller can
     * match and cancel that request.
     */
    protected void stopPolling() {
        Poller.getDefault().
            removeAttributeRequest(mbs, MASTER, REGION_CONTROLLERS_PROPERTY,
                                   listener);
    }

    /**
     * Entries are captured before invalidation so the final tabular event reports every controller
     * as removed; nulling listener makes a second call do nothing, so unregister runs once, and
     * the "all" property change with null values tells listeners the whole object is gone.
     */
    public void destroy() {
        if (listener != null) {
            List entries = getEntries();
            setValid(false);
            listener = null;
            mbs.unregister();
            pcs.firePropertyChange("all", null, null);
            toes.fireCDMTabularObjectChange(null, entries);
        }
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }

    /**
     * A null name throws NullPointerException; a name with no stored value, or one stored as null,
     * throws IllegalArgumentException.
     */
    public Object getAttr(String attrName) {
        if (attrName == null) {
            throw new NullPointerException("attrName");
        }

        Object value = attributes.get(attrName);
        if (value == null) {
            throw new IllegalArgumentException(attrName);
        }

        return value;
    }

    public CDMTabularObject getRegionSummaries() {
        return regionSummaries;
    }


    /**
     * Arguments are checked synchronously: null throws NullPointerException, blank after trimming
     * throws IllegalArgumentException; the master's addRegion(String, String) operation then runs
     * asynchronously, and the types array must match that signature.
     */
    public void addRegion(CDMOperationCallback callback, String regionName,
                          String regionHome)
    {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        if (regionName == null) {
            throw new NullPointerException("regionName");
        }
        if (regionHome == null) {
            throw new NullPointerException("regionHome");
        }

        if (regionName.trim().equals("")) {
            throw
                new IllegalArgumentException("regionName=<" + regionName + ">");
        }
        if (regionHome.trim().equals("")) {
            throw
                new IllegalArgumentException("regionHome=<" + regionHome + ">");
        }

        String[] types = {"java.lang.String", "java.lang.String"};
        Object[] args = {regionName, regionHome};
        AsynchronousOperation operation = 
            new AsynchronousOperation(mbs, MASTER, "addRegion", types,
                                      args, callback);
        operation.start();
    }

    /**
     * Same checks as addRegion, then invokes the single-String removeRegion operation
     * asynchronously; the result reaches callback.
     */
    public void removeRegion(CDMOperationCallback callback, String regionName)
    {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        if (regionName == null) {
            throw new NullPointerException("regionName");
        }

        if (regionName.trim().equals("")) {
            throw
                new IllegalArgumentException("regionName=<" + regionName + ">");
        }

        String[] types = {"java.lang.String"};
        Object[] args = {regionName};
        AsynchronousOperation operation =
            new AsynchronousOperation(mbs, MASTER, "removeRegion", types,
                                      args, callback);
        operation.start();
    }

    /**
     * Returns an unmodifiable sorted snapshot; copying under the lock keeps a concurrent poll from
     * changing the map mid-copy, and sorting uses the controllers' natural order, so they must be
     * Comparable; an empty map gives the shared immutable empty list.
     */
    public List getEntries() {
        List returnedEntries;

        if (regionControllers.isEmpty()) {
            returnedEntries =  Collections.EMPTY_LIST;
        }
        else {
            ArrayList entries = new ArrayList();

            synchronized (this) {
                entries.addAll(regionControllers.values());
            }

            Collections.sort(entries);
            returnedEntries = Collections.unmodifiableList(entries);
	}

        return returnedEntries;
    }

    public CDMTabularObjectMetaData getEntryMetaData() {
        return new CDMMTPRegionControllerMetaData();
    }

    public String toString() {
        return MASTER + "-" + mbs;
    }

    /**
     * Orders masters by toString, so in practice by the server's string form, since the MASTER
     * prefix is the same for all; other argument types throw ClassCastException.
     */
    public int compareTo(Object obj) {
        CDMEMPMasterImpl other = (CDMEMPMasterImpl) obj;
        return toString().compareTo(other.toString());
    }

    /**
     * Passes validity on to the summaries view so it is valid exactly when the master is.
     */
    public void setValid(boolean valid) {
        super.setValid(valid);
        regionSummaries.setValid(valid);
    }

    /**
     * Poll callback for the controller name list; every map change it makes happens under the
     * outer instance's lock.
     */
    private class Listener implements PollCallback {
	public Listener() {
        }

        /**
         * Takes back an orphaned controller with the same region name if one is still there,
         * otherwise builds a new one for the polled object name; either way it is marked valid
         * before it goes into the map.
         */
        private CDMMTPRegionController createRegionController(String regionName,
                                                ObjectName objectName)
        {
            CDMMTPRegionControllerImpl controller;

            Object object = orphanage.get(regionName);
            if (object != null) {
                orphanage.remove(regionName);
                controller = (CDMMTPRegionControllerImpl) object;
            }
            else {
                controller =
                    new CDMMTPRegionControllerImpl(machine, mbs, objectName);
            }

            controller.setValid(true);
            return controller;
        }

        /**
         * Moves a controller from the live map to the orphanage and marks it invalid; the name
         * must be present, or the cast yields null and setValid throws NullPointerException.
         */
        private void destroyRegion(String regionName) {
            Object object = regionControllers.get(regionName);
            regionControllers.remove(regionName);
            CDMMTPRegionControllerImpl controller =
                (CDMMTPRegionControllerImpl) object;
            controller.setValid(false);
            orphanage.put(regionName, controller);
        }

        /**
         * Drops every live controller without invalidating or orphaning it.
         */
        private void destroyAllRegions() {
            regionControllers.clear();
        }

	/**
	 * Example: live A and B, poll returns B and C, so C is added, A is invalidated and orphaned,
	 * and listeners then see mtpRegions go from [A,B] to [B,C] plus a tabular event with added [C]
	 * and removed [A]; both fire after the lock is released.
	 */
	public void pollData(Object key, Object data) {
            if (data instanceof ObjectName[]) {
                List addedEntries = null;
                List removedEntries = null;
                List entries;
                List updatedEntries;
		ObjectName[] objectNames = (ObjectName[]) data;
                boolean changed = false;
                synchronized (CDMEMPMasterImpl.this) {
                    // Captured before any change, to serve as the old value of the mtpRegions
                    // property change.
                    entries = getEntries();

                    // Check for new controllers
		    for (int i=0; i < objectNames.length; i++) {
                        String regionName =
                            objectNames[i].getKeyProperty("fullName");
                        // Drops the first 30 characters of fullName; a shorter value throws
                        // StringIndexOutOfBoundsException, and a missing fullName gives null and a
                        // NullPointerException.
                        regionName = regionName.substring(30);
                        Object object = regionControllers.get(regionName);
                        if (object == null) {	
                            CDMMTPRegionController controller =
                                createRegionController(regionName,
                                                       objectNames[i]);
                            regionControllers.put(regionName, controller);
                            changed = true;
                            if (addedEntries == null) {
                                addedEntries = new ArrayList();
                            }
                            addedEntries.add(controller);
                        }
                    }

                    // Check for deleted controllers
                    Set regionNames = new HashSet();
                    // The loop iterates over a copy of the keys because destroyRegion removes from
                    // regionControllers, which would break an iterator over the map's own key set.
                    regionNames.addAll(regionControllers.keySet());
                    Iterator iter = regionNames.iterator();
                    while (iter.hasNext()) {
                        String regionName = (String) iter.next();
                        for (int i=0; i < objectNames.length; i++) {
                            String polledRegionName =
                                objectNames[i].getKeyProperty("fullName");
                            polledRegionName = polledRegionName.substring(30);

                            if (polledRegionName.equals(regionName)) {
                                // Null marks the name as still present in the poll, so it is kept.
                                regionName = null;
                                break;
                            }
                        }

                        if (regionName != null) {
                            // Fetched before destroyRegion removes it, so the removed list carries
                            // the controller object.
                            Object object = regionControllers.get(regionName);
                            destroyRegion(regionName);
                            if (removedEntries == null) {
                                removedEntries = new ArrayList();
                            }
                            removedEntries.add(object);
                            changed = true;
                        }
                    }           
                }

                if (changed) {
                    updatedEntries = getEntries();
                    pcs.firePropertyChange("mtpRegions", entries,
                                           updatedEntries);
                    toes.fireCDMTabularObjectChange(addedEntries, removedEntries);
                }
	    }

            // Runs after every poll, even when data is not an ObjectName[] or nothing changed.
            mark(); 
        }
    }


    /**
     * Read-only view that shows each controller's region summary in place of the controller, in
     * the master's sorted order; it keeps no entries of its own and listens to the master's
     * tabular events only while it is being polled.
     */
    private static class RegionSummaries extends AbstractCDMTabularObject
        implements CDMTabularObjectListener
    {
        private CDMTabularObjectMetaData metaData;
        private final CDMEMPMasterImpl master;

        public RegionSummaries(CDMEMPMasterImpl master) {
            this.master = master;
            metaData = new CDMMTPRegionSummaryMetaData();
        }
        
        public CDMTabularObjectMetaData getEntryMetaData() {
            return metaData;
        }

        /**
         * Builds a fresh, modifiable list on each call by asking every current controller for its
         * summary.
         */
        public List getEntries() {
            List entries = master.getEntries();
            List returnedEntries = new ArrayList();
            Iterator iter = entries.iterator();
            while (iter.hasNext()) {
                CDMMTPRegionController controller =
                    (CDMMTPRegionController) iter.next();
                returnedEntries.add(controller.getRegionSummary());
            }

            return returnedEntries;
        }

        public CDMObjectMetaData getMetaData() {
            return CDMEmptyMetaData.singleton();
        }

        public Object getAttr(String attrName) {
            return null;
        }

        protected void startPolling() {
            master.addTabularObjectListener(this);
        }

        protected void stopPolling() {
            master.removeTabularObjectListener(this);
        }

        public void entriesAdded(CDMTabularObjectEvent event) {
            handleEvent(event);
        }

        public void entriesRemoved(CDMTabularObjectEvent event) {
            handleEvent(event);
        }
                
        public void entriesAddedAndRemoved(CDMTabularObjectEvent event) {
            handleEvent(event);
        }

        /**
         * Maps added and removed controllers to their summaries and re-fires; null or empty lists
         * pass through unchanged, so an event with added [C] and removed null becomes added
         * [summary of C], removed null.
         */
        private void handleEvent(CDMTabularObjectEvent event) {
            List addedEntries = event.getAddedEntries();
            if (addedEntries != null && !addedEntries.isEmpty()) {
                List newAddedEntries = new ArrayList(addedEntries.size());
                Iterator iter = addedEntries.iterator();
                while (iter.hasNext()) {
                    CDMMTPRegionController controller = (CDMMTPRegionController) iter.next();
                    newAddedEntries.add(controller.getRegionSummary());
                }
                addedEntries = newAddedEntries;
            }

            List removedEntries = event.getRemovedEntries();
            if (removedEntries != null && !removedEntries.isEmpty()) {
                List newRemovedEntries = new ArrayList(removedEntries.size());
                Iterator iter = removedEntries.iterator();
                while (iter.hasNext()) {
                    CDMMTPRegionController controller = (CDMMTPRegionController) iter.next();
                    newRemovedEntries.add(controller.getRegionSummary());
                }
                removedEntries = newRemovedEntries;
            }

            toes.fireCDMTabularObjectChange(addedEntries, removedEntries);
        }

        /**
         * Delegates so the view counts as marked exactly when the master does.
         */
        public boolean isMarked() {
            return master.isMarked();
        }
    }
}
