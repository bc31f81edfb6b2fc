package com.sun.emp.admin.agent.master;

import javax.management.ObjectName;

/**

The MAAMaster mbean is used to manage the various regions on a node. This is done
using the addRegion()/removeRegion() methods.

The MAAMaster accepts a '.xml' control file as its constructor arg, called the region_list_file.
For region mbeans to become part of the MBeanServer at startup,
the name/kixsys of the regions must be in *this* file.

If regions are added or removed with addRegion() or removeRegion() the appropriate entry will be added to/removed
from the specified region_list_file (if the file becomes corrupt/inaccessible, it wont be updated).
<p>
At startup/addRegion() the MAAMaster creates a separate MTPRegionController mbean which is
responsible for managing the region. This controller will attempt to create the region mbean
(mtpadmin.jar). If, for some reason, the controller is unable to do this it will set one of several error strings
(see the MTPRegionController mbean) describing the problem. This error string can be obtained by a
client by examining the 'errorString' attribute of the Controller mbean.

<p>
The lookup of the mtp.location file is deferred to when the region is (attempted to be) created.
Therefore if the creation fails for some reason, removeRegion()/addRegion()
can be used to 'resume' operation of the Region. <p>
The MAAMaster periodically asks the Controller mbeans to check the status of their
region. If they determine it to have 'disappeared', they will (attempt to) restart it.

*/
public interface MAAMasterMBean
{

    //---------------------------------------------------
    //  Operations
    //---------------------------------------------------
    /**
     * This method returns the ObjectName of each of the RegionController
     * mbeans for the regions that MAAMaster is currently trying to define.
     *
     * Not all regions may be running at the same time - clients must be
     * able to deal with missing regions.
     *
     *  @return Array of ObjectNames.
     */
    public ObjectName[] getRegionControllerObjectNames();

    /**
     * This method will cause
     * <ol>
     * <li>the input values to be pushed into the region control file</li>
     * <li>a region mbean to be created & registered (via the MTPRegionController)</li>
     * </ol>
     *
     * @param regionName The name of the region
     * @param regionKixsys The kixsys of the region.
     */
    public void addRegion(String regionName, String regionKixsys);

    /** This method tells MAAMaster to forget about the Region.
     * The associated MTPRegionController mbean is
     * unregistered together with the Region mbean.
     * The control file is then updated to reflect this change.
     *
     * @param regionName The name of the Region.
     */
    public void removeRegion(String regionName);
}
