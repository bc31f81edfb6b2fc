/*
 * Builds a read-only view of one region by routing each attribute request to one of three places:
 * the controller, the controller's region, or that region's performance object. A static table
 * gives each known attribute name a source index, and getAttr switches on it. getAttr returns null
 * when the region is absent or the name is unknown. While polled, a single inner listener watches
 * the controller and, once it exists, the region and its performance object. Every event that
 * listener receives is re-fired as one "all" change, so listeners re-read the whole summary.
 * Identity, ordering and text all come from the controller.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMTPRegionSummary;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPRegionSummaryMetaData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

/**
 *  This class holds all the information about the region - by
 *  combining data from controller, region and regionPerformance.
 *  Consumers can access data through getAttr() or the
 *  corresponding convenience getters (getName()).
 */
public class CDMMTPRegionSummaryImpl extends AbstractCDMObject implements CDMMTPRegionSummary, Comparable {

    private final static CDMMTPRegionSummaryMetaData metaData = new CDMMTPRegionSummaryMetaData();

    private CDMMTPRegionController rc;
    private PropertyChangeListener pcl;

    public CDMMTPRegionSummaryImpl(CDMMTPRegionController rc) {
        this.rc = rc;
        this.pcl = new PCL();
    }

    protected void startPolling() {
        rc.addPropertyChangeListener(pcl);
        // The region may not exist yet; until it does, only the controller is watched, and the
        // listener attaches the rest when it sees regionAvailable.
        if (rc.getRegion() != null) {
            rc.getRegion().addPropertyChangeListener(pcl);
            rc.getRegion().getRegionPerformance().addPropertyChangeListener(pcl);
        }
    }

    protected void stopPolling() {
        rc.removePropertyChangeListener(pcl);
        // The region is checked again at stop time, so if it appeared after start, the listener
        // that PCL attached is removed here as well.
        if (rc.getRegion() != null) {
            rc.getRegion().removePropertyChangeListener(pcl);
            rc.getRegion().getRegionPerformance().removePropertyChangeListener(pcl);
        }
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPRegionSummaryImpl) {
            CDMMTPRegionSummaryImpl other = (CDMMTPRegionSummaryImpl) obj;
            // Two summaries are equal when their controllers are equal, whatever their region
            // holds.
            return rc.equals(other.rc);
        }
        return false;
    }

    public String toString() {
        return rc.toString();
    }

    public int compareTo(Object o) {
        CDMMTPRegionSummaryImpl other = (CDMMTPRegionSummaryImpl) o;
        // Requires the controller to be Comparable; summaries sort in the same order as their
        // controllers.
        return ((Comparable) rc).compareTo(other.rc);
    }


    /**
     * Maps attribute names to a source: 0 for the controller, 1 for the region, 2 for the region
     * performance object.
     */
    private static final Map map;

    static {
        Integer zero = new Integer(0);
        Integer one = new Integer(1);
        Integer two = new Integer(2);
        map = new HashMap();
        map.put("name", zero); // controller
        map.put("regionHome", one); // region
        map.put("running", one); // region
        map.put("totalTxClasses", one); // region
        map.put("maxTxServersConfigured", one); // region
        map.put("txTotal", two); // region performance
        map.put("txRate", two); // region performance
        map.put("txSystemProcessorTime", two); // region performance
        map.put("txUserProcessorTime", two); // region performance
        map.put("numUsersLoggedOn", two); // region performance
    }

    private static int map(String attrName) {
        Object m = map.get(attrName);
        // Unknown names give -1, which falls to getAttr's default branch; map("txRate") gives 2
        // and map("foo") gives -1.
        return m == null ?  -1 : ((Integer) m).intValue();
    }

    public Object getAttr(String attrName) {
        switch(map(attrName)) {
            case 0: return rc.getAttr(attrName);
            // With no region yet, both region-backed groups read as null rather than failing.
            case 1: return rc.getRegion() != null ? rc.getRegion().getAttr(attrName) : null;
            case 2: return rc.getRegion() != null ? rc.getRegion().getRegionPerformance().getAttr(attrName) : null;
            default: return null; // no attribute in summary
        }
    }


    public CDMObjectMetaData getMetaData() {
        return metaData;
    }

    public String getName() {
        return (String) getAttr("name");
    }

    /**
     * Getters that unbox, like this one, need the region to be present, because a null result
     * cannot be unboxed and throws NullPointerException.
     */
    public int getNumUsersLoggedOn() {
        return ((Integer) getAttr("numUsersLoggedOn")).intValue();
    }

    public String getRegionHome() {
        return (String) getAttr("regionHome");
    }

    public boolean isRunning() {
        return ((Boolean) getAttr("running")).booleanValue();
    }

    public int getTotalTxClasses() {
        return ((Integer) getAttr("totalTxClasses")).intValue();
    }

    public short getMaxTxServersConfigured() {
        return ((Short) getAttr("maxTxServersConfigured")).shortValue();
    }

    public int getTxTotal() {
        return ((Integer) getAttr("txTotal")).intValue();
    }

    public double getTxRate() {
        // Casts to Number rather than one wrapper type, so any numeric txRate converts to double.
        return ((Number) getAttr("txRate")).doubleValue();
    }

    public int getTxSystemProcessorTime() {
        return ((Integer) getAttr("txSystemProcessorTime")).intValue();
    }

    public int getTxUserProcessorTime() {
        return ((Integer) getAttr("txUserProcessorTime")).intValue();
    }

    public CDMMTPRegionController getRegionController() {
        return rc;
    }

    public boolean isMarked() {
        // Marking is kept only by the controller; the summary holds no mark of its own.
        return rc.isMarked();
    }

    /**
     * One instance serves the controller, region and performance object, so startPolling and
     * stopPolling add and remove the same listener everywhere.
     */
    private class PCL implements PropertyChangeListener {
        public PCL() {
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Only this event attaches further listeners; every other event just passes through as
            // a refresh.
            if (evt.getPropertyName().equals("regionAvailable")) {
                // as soon as the region is online, listen to the region and its performance too
                CDMMTPRegionSummaryImpl.this.rc.getRegion().addPropertyChangeListener(this);
                CDMMTPRegionSummaryImpl.this.rc.getRegion().getRegionPerformance().addPropertyChangeListener(this);
            }
            // any change in the underlying objects refreshes the whole summary
            pcs.firePropertyChange("all", null, null);
        }
    }
}
