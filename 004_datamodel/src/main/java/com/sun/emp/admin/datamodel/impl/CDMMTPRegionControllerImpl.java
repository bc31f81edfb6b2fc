package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMTPRegionSummary;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPRegionControllerMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.emp.admin.util.Mangler;
import com.sun.jdmk.comm.RemoteMBeanServer;

import javax.management.ObjectName;

public class CDMMTPRegionControllerImpl extends AbstractCDMObject
	implements CDMMTPRegionController, Comparable {

    private final static CDMMTPRegionControllerMetaData metaData = new CDMMTPRegionControllerMetaData();

    private RemoteMBeanServer mbs;
    private ObjectName regionControllerObjectName;
    private ObjectName regionObjectName;
    private CDMMTPRegionImpl region;

    private String name; // region name is derived from the ObjectName

    /**
     * MTP RegionController is only a skeleton object. It interfaces with the
     * actual MTP Region. The availability of the region is reflected
     * through the attributes regionAvailable and regionAvailabilityIndicator.
     * The RegionControllerImpl first polls for the region ObjectName. Once it
     * is known, it polls for the region's error string instead, and the
     * error code decoded from it is set.
     */
    private Listener listener;
    /**
     * Starts as regionObjectName and switches to errorString once the region ObjectName is known.
     * The polled object stays the controller's ObjectName throughout.
     */
    private String attributeToPollFor;
    private ObjectName objectToPollFor;

    private CDMMachine machine;
    private CDMMTPRegionSummaryImpl summary;

    private String errorString;
    private int errorCode;
    private Object[] errorInserts;

    private final static String REGION_OBJECT_NAME_ATTR = "regionObjectName";
    private final static String ERROR_STRING_ATTR       = "errorString";

    public CDMMTPRegionControllerImpl(CDMMachine machine,
				      RemoteMBeanServer mbs,
				      ObjectName regionControllerObjectName) {
        this.machine = machine;
        this.mbs = mbs;
        this.regionControllerObjectName = regionControllerObjectName;

        // The name is the "fullName" key with its first 30 characters dropped, then unmangled.
        // fullName must have at least 30 characters, or substring throws.
        name = Mangler.unmangle(regionControllerObjectName.getKeyProperty("fullName").substring(30));

	//
	// Error initialization. Set error code to a invalid value.
	// Also, set the errorString to empty and errorInserts to null.
	//
	errorCode = -1;
	// -1 reads as unavailable and differs from 0, so the first code 0 counts as a transition and
	// creates the region. The empty errorString makes the first polled string always be decoded.
	errorString = "";
	errorInserts = null;

	listener = new Listener();
	attributeToPollFor = REGION_OBJECT_NAME_ATTR;
	objectToPollFor = regionControllerObjectName;

        summary = new CDMMTPRegionSummaryImpl(this);
    }

    protected void startPolling() {
	// The attribute name is also passed as the last argument, which pollData compares against the
	// attribute constants as its key.
	Poller.getDefault().addAttributeRequest(mbs,
						objectToPollFor,
						attributeToPollFor,
						listener,
						attributeToPollFor);
    }

    protected void stopPolling() {
	// Removes whichever attribute is current, so this must run with the same attributeToPollFor
	// that was last registered.
	Poller.getDefault().removeAttributeRequest(mbs,
						   objectToPollFor,
						   attributeToPollFor,
						   listener);
    }

    private void createRegion() {
	// Needs regionObjectName, which is non-null whenever errorString is being polled.
	region = new CDMMTPRegionImpl(this, mbs, regionObjectName);
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o) {
        if (o instanceof CDMMTPRegionControllerImpl) {
            CDMMTPRegionControllerImpl that = (CDMMTPRegionControllerImpl)o;
            return (that.mbs == this.mbs &&
		    that.regionControllerObjectName.equals(this.regionControllerObjectName));
        }
        return false;
    }

    public String toString() {
        return getName() + "-" + mbs;
    }

    public int compareTo(Object o) {
        CDMMTPRegionControllerImpl that = (CDMMTPRegionControllerImpl)o;
        if (this.mbs == that.mbs)
            return this.regionControllerObjectName.toString().
		compareTo(that.regionControllerObjectName.toString());
        return this.mbs.toString().compareTo(that.mbs.toString());
    }

    public CDMMachine getMachine() {
        return machine;
    }

    public CDMMTPRegion getRegion() {
	return region;
    }

    public String getName() {
        return name;
    }

    public boolean isRegionAvailable() {
        // Only code 0 counts as available; the initial -1 does not.
        return (errorCode == 0);
    }

    public Object[] getRegionAvailabilityInserts() {
	// Never returns null: with no inserts, the result is an empty array.
	if (errorInserts == null)
	    return new Object[0];
        return errorInserts;
    }

    public int getRegionAvailabilityIndicator() {
	return errorCode;
    }

    public Object getAttr(String name) {
	// Only these three names are served; any other name yields null.
	if (name.equals("name"))
	    return getName();
        if (name.equals("regionAvailable"))
            return Boolean.valueOf(isRegionAvailable());
        if (name.equals("regionAvailabilityIndicator"))
            return new Integer(getRegionAvailabilityIndicator());
	return null;
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }

    private class Listener implements PollCallback {

        public Listener() {
        }

	public void pollData(Object key, Object value) {
	    if (REGION_OBJECT_NAME_ATTR.equals(key)) {
		// A null value leaves the first request in place, so the region ObjectName is polled
		// again.
		regionObjectName = (ObjectName)value;

		if (regionObjectName != null) {
		    // Removal is keyed by the current attribute, so it must happen before
		    // attributeToPollFor is switched.
		    Poller.getDefault().removeAttributeRequest(mbs,
							       objectToPollFor,
							       attributeToPollFor,
							       this);

		    attributeToPollFor = ERROR_STRING_ATTR;

		    Poller.getDefault().addAttributeRequest(mbs,
							    objectToPollFor,
							    attributeToPollFor,
							    this,
							    ERROR_STRING_ATTR);
		}
		// mark() is skipped for regionObjectName results.
		return;
	    }

	    if (ERROR_STRING_ATTR.equals(key)) {
		String errorText = (String)value;
		// The value must be non-null, at least two characters long, and start with a digit.
		// Otherwise substring or parseInt throws.
		decodeErrorString(errorText);
	    }

            mark();
	}
    }

    //
    // The MTP Region error string.
    //
    // The string is either of the format "<code>:<inserts>",
    // or of the format "<code> <inserts>" where <code> is a
    // single digit. A code of zero means the region is available.
    //
    private void decodeErrorString(String errorString)
    {
	//
	// If the error string is not changed, just return.
	//
	if (this.errorString.equals(errorString))
	    return;

	//
	// Save away this error string in memory.
	//
	this.errorString = errorString;

	//
	// Get the severity (the first digit in the string).
	//
	Integer severity = Integer.parseInt(errorString.substring(0, 1));

	String rest = errorString.substring(2);

	//
	// Look for a ':' separating the code from the inserts.
	//
	int start = errorString.indexOf(':');
	int space = errorString.indexOf(' ');
	if (space >= 0 && space < start)
	    start = -1;
	// Example: "3 disk full" has no ':', giving code 3 and inserts "disk full". "12:disk" gives
	// code 12 and inserts "disk". An unchanged string returns early, so repeated polls fire
	// nothing.
	int newErrorCode;
	String insertString;


	//
	// The format is "<code>:<inserts>"
	//
	if (start >= 0) {

	    //
	    // Set the newErrorCode to the <code>.
	    //
	    newErrorCode = Integer.parseInt(errorString.substring(0, start));

	    //
	    // Set the inserts string to the inserts parameters.
	    //
	    insertString = errorString.substring(start + 1);
	}

	//
	// The format is "<code> <inserts>"
	//
	else {

	    //
	    // The code is the first digit.
	    //
	    newErrorCode = Integer.parseInt(errorString.substring(0, 1));

	    //
	    // Set the inserts string to the inserts parameters.
	    //
	    insertString = errorString.substring(2);
	}

	//
	// Get the oldErrorCode.
	//
	int oldErrorCode = errorCode;

	//
	// Preserve the oldErrorAvailability TrueFalse.
	//
	boolean oldErrorAvailable = isRegionAvailable();

	//
	// Save this away as an array of inserts.
	//
	// For now we have a single valued array.
	//
	if (insertString.length() > 0) {
	    // A single insert carries everything after the separator. An input like "0 " leaves
	    // errorInserts null.
	    errorInserts = new Object[1];
	    errorInserts[0] = insertString;
	}
	else {
	    errorInserts = null;
	}

	//
	// Invalidate or validate the region on the transition
	// from available to errored and back again.
	//
	if (newErrorCode != 0 && oldErrorCode == 0) {

	    //
	    // Invalidate the region.
	    //
	    region.setValid(false);
	}
	else if (newErrorCode == 0 && oldErrorCode != 0) {

	    //
	    // Here we transit from an invalid state to a valid state.
	    // We first check if the region has been created, if not
	    // we do it now. We then validate the region.
	    //
	    if (region == null) {
                // The region is created only on the first transition to code 0. So whenever
                // oldErrorCode is 0, region is already non-null for the invalidation branch.
                createRegion();
		// Fired after creation so listeners can fetch getRegion().
		pcs.firePropertyChange("region", null, region);
            }

	    //
	    // The validity should be propagated only if this controller
	    // is valid, otherwise we remain disabled.
	    //
	    if (isValid()) {

		//
		// Here we transit from offline to running.
		//
		region.setValid(true);
	    }
	}

	//
	// Now let's do the actual error code thing.
	//
	errorCode = newErrorCode;

	//
	// Publish the RegionAvailable property for this MTPRegionController.
	//
	boolean newErrorAvailable = isRegionAvailable();
	// regionAvailable fires only when availability flips. regionAvailabilityIndicator below fires on
	// every new string, and its null values mean it is never suppressed.
	if (newErrorAvailable != oldErrorAvailable) {
	    //
	    // Propogate the ErrorAvailabilty property change.
	    //
	    pcs.firePropertyChange("regionAvailable", oldErrorAvailable, newErrorAvailable);
	}

	//
	// Publish the new RegionAvailabilityIndicator for
	// this MTPRegionController.
	//
	pcs.firePropertyChange("regionAvailabilityIndicator", null, null);
    }

    void setValid(boolean valid) {

	// The region may not exist yet. When it is created later, it is made valid only if this
	// controller is valid at that transition.
	if (region != null) {
	    region.setValid(valid);
	}

	super.setValid(valid);
	// The summary follows the controller's validity in every case.
	summary.setValid(valid);
    }

    public CDMMTPRegionSummary getRegionSummary() {
        return summary;
    }
}
