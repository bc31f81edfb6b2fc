/*
 * Keeps one MTPRegionController MBean for each region named in an XML control file, and writes
 * region additions and removals back to that file. The MBean server must call preRegister first,
 * because it sets mbs, loads regionList with RegionList.unmarshal, creates a controller for each
 * stored definition, and then starts the polling thread. run then calls checkRegion on every
 * controller every 5 seconds until preDeregister sets stop. addRegion and removeRegion change
 * controllerMap and the region list together under the instance lock, then rewrite the file
 * through marshalFile.
 */
package com.sun.emp.admin.agent.master;

import com.sun.emp.admin.agent.master.bound.RegionDefinition;
import com.sun.emp.admin.agent.master.bound.RegionList;
import com.sun.emp.admin.util.Mangler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistration;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;

/**
 * The top level management class of the MTPAdmin Service
 *<p>Note: See the MBean documentation for details on the functionality.
 */
public class MAAMaster implements MAAMasterMBean, MBeanRegistration,
                                                                    Runnable
{
    private MBeanServer mbs;

    /**
     * The same HashMap instance is handed to each MTPRegionController built in createController,
     * so every controller shares this one map.
     */
    private HashMap loaders = new HashMap(); // Loaders will be created on demand. To avoid
                                             // creating more than necessary
                                             // the URL/ClassLoader will be recorded here.
                                             // Keyed by MTPMBeanJar File (URL) return ClassLoader

    private String controlFileName;

    private RegionList regionList;

    /**
     * Volatile so the polling thread sees the write made by preDeregister without taking the lock.
     */
    private volatile boolean stop = false;

    /**
     * Values are MTPRegionController instances. addRegion and removeRegion keep this map in step
     * with the definitions held in regionList.
     */
    private HashMap controllerMap = new HashMap(); // One entry per Region. keyed by regionName

    public MAAMaster(String control)
    {
        System.out.println("MAAMaster: control file name is <" + control + ">");
        controlFileName = control;
    }

    /** This function returns the ObjectNames of the RegionControllers for all
    *  the regions that we're currently managing.
    */
    public synchronized ObjectName[] getRegionControllerObjectNames()
    {
        // The method is synchronized, so the map cannot change between sizing the array and
        // filling it.
        ObjectName[] retVal = new ObjectName[controllerMap.size()];
        int idx = 0;
        Iterator iter = controllerMap.values().iterator();
		while(iter.hasNext())
		{
            MTPRegionController ctl = (MTPRegionController)iter.next();
            ObjectName o = ctl.getObjectName();
            retVal[idx++] = o;
		}
        return retVal;
    }

    private ObjectName deriveObjectName(String regionName)
    {
        ObjectName ourObjectName = null;
        try
        {
            ourObjectName = new ObjectName("SunEMP:fullName=MTP." + Mangler.mangle(regionName) );
        }
        catch( MalformedObjectNameException e )
        {
            System.out.println("MAAMaster: ASSERT: " + e );
        }
        return ourObjectName;
    }

    public synchronized void addRegion(String regionName, String regionKixsys)
    {
        // An empty name is rejected the same way as null.
        if (regionName == null || regionName.equals(""))
        {
            System.out.println("MAAMaster: invalid attempt to add a region with a null name");
            throw new IllegalArgumentException("Null region name");
        }

        // Does it exist in the region list?

        Iterator iter = regionList.getRegionDefinitions().iterator();
        while( iter.hasNext() )
        {
            RegionDefinition d = (RegionDefinition) iter.next();
            // Duplicates are found by checking the persisted definitions, not controllerMap. Both
            // are filled by the same calls, so a name is either in both or in neither.
            if( d.getRegionName().equals(regionName))
            {
                System.out.println("MAAMaster: invalid attempt to add region. Region '"
                                                + regionName + "' already exists");
                throw new IllegalArgumentException("Region " + regionName + " already exists");
            }
        }

        // Doesnt exist, so we create the
        // region controller, put it into our internal map, and then save the state on disk.

        createController(regionName, regionKixsys);
        // The controller is created before the definition is stored. If marshalFile then hits an
        // IOException, the region stays active in memory, but the file on disk is left as it was.
        List regionDefinitions = regionList.getRegionDefinitions();
        RegionDefinition aDef = new RegionDefinition();
        aDef.setRegionName( regionName );
        aDef.setRegionKixsys(regionKixsys);
        regionDefinitions.add(aDef);
        marshalFile(); // Save on disk
    }

    /**
     We need to create/startup an MTPRegionController which takes care of creating/removing the region mbean
    */
    private synchronized void createController(String regionName, String kixsys)
    {
        // The controller goes into the map before registration. If registerMBean fails, the region
        // stays in controllerMap and the run loop keeps calling checkRegion on it.
        MTPRegionController controller = new MTPRegionController(mbs, loaders, regionName, kixsys);
        controllerMap.put(regionName, controller);

        try
        {
            mbs.registerMBean( controller, null );
        }
        catch (NotCompliantMBeanException e)
        {
            System.out.println("MAAMaster: ASSERT: region mbean is not compliant");
            e.printStackTrace();
        }
        catch (MBeanRegistrationException e)
        {
            System.out.println("MAAMaster: Could not register region mbean");
            e.printStackTrace();
        }
        catch (InstanceAlreadyExistsException e)
        {
            System.out.println("MAAMaster: RegionController with this ObjectName already exists!");
            e.printStackTrace();
        }
        // The region MBean is attempted here directly instead of waiting up to 5 seconds for the
        // next pass of run.
        controller.checkRegion(); // cause the 'region' mbean to be registered ASAP.
    }

    public synchronized void removeRegion(String regionName)
    {
        if (regionName == null || regionName.equals(""))
        {
            System.out.println("MAAMaster.removeRegion(): a null region name is not permitted");
            throw new IllegalArgumentException("Null region name");
        }

        // Existence is judged by controllerMap, whereas addRegion checks regionList for
        // duplicates.
        MTPRegionController aController = (MTPRegionController)controllerMap.get(regionName);
        if (aController == null)
        {
            System.out.println("MAAMaster.removeRegion(): a region called '" + regionName + "' does not exist - ignoring request");
            throw new IllegalArgumentException("Region " + regionName + " does not exist");
        }

        aController.remove(); // deregister the controller, which in turn deregisters the region mbean
        controllerMap.remove(regionName);

        //  The Region and its MTPRegionController have been removed.
        //  Now we remove the region from our control file & save it

        List regList = regionList.getRegionDefinitions();
        for ( Iterator iter = regList.iterator(); iter.hasNext();)
        {
            RegionDefinition aRg = (RegionDefinition)iter.next();
            if( aRg.getRegionName().equals(regionName) )
            {
                // The loop breaks right after remove, so the iterator is never advanced on the
                // modified list. If no definition matches, the file is not rewritten.
                regList.remove(aRg);
                marshalFile();
                break;
            }
        }
    }

    /**
     * Called with the instance lock already held by addRegion or removeRegion. A validation
     * failure ends the process with exit code -1. An IOException only logs and leaves the
     * in-memory region list changed.
     */
    private void marshalFile(){
        FileOutputStream output = null;
        try
        {
            File f = new File(controlFileName);
            output = new FileOutputStream( f );
            regionList.validate();
            regionList.marshal( output );
            output.close();
            // Set to null once closed, so the finally block does not close the stream a second
            // time.
            output = null;
        }
        catch (StructureValidationException e)
        {
            System.out.println("MAAMaster: ASSERT: " + e );
            e.printStackTrace();
            System.exit(-1);
        }
        catch (IOException e)
        {
            System.out.println("MAAMaster: Error updating control file");
            e.printStackTrace();
            System.out.println("MAAMaster: Warning: control file NOT updated");
        }
        finally
        {
            if (output != null)
            {
                try { output.close(); } catch (IOException e) {}
            }
        }
    }

    public ObjectName getObjectName()
    {
        ObjectName retVal = null;
        try
        {
            // preRegister returns this fixed name, so any ObjectName passed to registerMBean for
            // this MBean is replaced by it.
            retVal = new ObjectName("SunEMP:fullName=MTPMaster");
        }
        catch ( MalformedObjectNameException e )
        {
            System.out.println("ASSERT " + e );
        }
        return retVal;
    }

    /**
     * Any read or parse failure of the control file ends the process with exit code -1. mbs must
     * be assigned before the loop, because createController registers each controller with it.
     */
    public final ObjectName preRegister(MBeanServer aServer, ObjectName anObjectName)
    {
        mbs = aServer;
        try
        {
            File f = new File(controlFileName);
            FileInputStream input = new FileInputStream( f );
            regionList = RegionList.unmarshal( input );
            input.close();

            List regList = regionList.getRegionDefinitions();
            for ( Iterator iter = regList.iterator(); iter.hasNext();)
            {
                RegionDefinition aRg = (RegionDefinition)iter.next();
				createController(aRg.getRegionName(), aRg.getRegionKixsys());
            }
            // The thread starts only after all stored regions have controllers, so the first
            // polling pass covers every one of them.
            Thread t = new Thread(this);
            // stop is reset here, so a deregistered and re-registered master starts polling again.
            stop = false;
            t.start();

        }
        catch ( IOException e )
        {
            System.out.println("MAAMaster: Error parsing  control file : <" + controlFileName + ">");
            e.printStackTrace();
            System.exit(-1);
        }
        catch ( UnmarshalException e )
        {
            System.out.println("MAAMaster: ASSERT: could not unmarshal " + controlFileName);
            e.printStackTrace();
            System.exit(-1);
        }

        return getObjectName();
    }
    public final void postRegister(Boolean b){}
    /**
     * Only ends the polling loop. The controllers and region MBeans stay registered.
     */
    public final void preDeregister(){stop = true;}
    public final void postDeregister(){}

    public void run()
    // The thread that periodically updates the state of the various regions.
    {
        while (stop == false)
        {
            // Locking on this for each pass stops addRegion and removeRegion from changing
            // controllerMap during iteration. The sleep happens outside the lock, so those calls
            // can run between passes.
            synchronized(this)
            {
				Iterator iter = controllerMap.values().iterator();
				while(iter.hasNext())
				{
                    MTPRegionController ctl = (MTPRegionController)iter.next();
                    ctl.checkRegion();
				}
            }
            // An interrupt only cuts one sleep short. The loop ends only when stop becomes true,
            // which preDeregister sets.
            try{Thread.sleep(5000); }catch(InterruptedException e){}
        }
    }
}
