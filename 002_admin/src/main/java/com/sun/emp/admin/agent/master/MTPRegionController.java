package com.sun.emp.admin.agent.master;

import com.sun.emp.admin.util.Mangler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistration;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 The MTPRegionController mbean takes care of instantiating/registering/unregistering
 a Region mbean on the local MTPAdmin service as well as providing a venue for Status
 information on the region
*/
public class MTPRegionController implements MTPRegionControllerMBean, MBeanRegistration
{
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_NOT_REGISTERED = 1;
    public static final int STATUS_NO_REGION_MBEAN_CLASS_OR_JAR = 2;
    public static final int STATUS_NO_REGION_MBEAN_CONSTRUCTOR = 3;
    public static final int STATUS_COULD_NOT_INSTANTIATE_REGION_MBEAN = 4;
    public static final int STATUS_REGION_MBEAN_ILLEGAL_ACCESS = 5;
    public static final int STATUS_REGION_MBEAN_INVOCATION_EXCEPTION = 6;
    public static final int STATUS_MTP_LOCATION_FILE_NOT_FOUND = 7;
    public static final int STATUS_COULD_NOT_READ_MTP_LOCATION_FILE = 8;
    public static final int STATUS_ASSERT = 9;
    public static final int STATUS_REGION_NEEDS_UPGRADING = 10;

    private int errorReason; // STATUS from above.

    private MBeanServer mbs;
    private HashMap loaders; // Loaders will be created on demand. To avoid
                                             // creating more than necessary
                                             // the URL/ClassLoader will be recorded here.
                                             // Keyed by MTPMBeanJar File (URL) return ClassLoader
    private String regionName;
    private String kixsys;
    private String errorString; // Error message to be returned to user.
    private String mtpLocation = "unknown"; // location instance the user is currently pointing to
    private long mbeanJarTimeStamp = 0;
    private URL mbeanJarURL; // The url of the 'last' jarfile that was loaded - used as an index into the 'loaders' array.

    public MTPRegionController(MBeanServer server, HashMap loaderArray, String regionName,  String kixsys)
    {
        mbs = server;
        loaders = loaderArray;
        this.regionName = regionName;
        this.kixsys = kixsys;
    }

    public String getregionName(){return getRegionName();}
    public String getRegionName(){return regionName;}
    public String getregionKixsys(){return getRegionKixsys();}
    public String getRegionKixsys(){return kixsys;}
    public ObjectName getobjectName() {return getObjectName();}
    public ObjectName getObjectName()
    {
        ObjectName retVal = null;
        try
        {
            retVal = new ObjectName("SunEMP:fullName=MTPMaster.MTPRegionController_" + Mangler.mangle(regionName) );
        }
        catch ( MalformedObjectNameException e )
        {
            System.out.println("ASSERT " + e );
        }
        return retVal;
    }
    public ObjectName getregionObjectName(){return getRegionObjectName();}
    public ObjectName getRegionObjectName()
    {
        ObjectName retVal = null;
        try
        {
            retVal = new ObjectName("SunEMP:fullName=MTP." + Mangler.mangle(regionName) );
        }
        catch ( MalformedObjectNameException e )
        {
            System.out.println("ASSERT " + e );
        }
        return retVal;
    }

    /**
     Check the status of the region - re-register if necessary (thread that checks this is in master mbean
     */
    protected synchronized void checkRegion()  // called asynchronously by MAAMaster thread
    {
        verifyRegion(); // Verify the mbean's state and update errorstrings

        ObjectName regionObjectName = getRegionObjectName();
        if( mbs.isRegistered(regionObjectName)  )
        {
            setErrorString(STATUS_NORMAL);
        }
        else
        { // Really not there! try to re-create the region Mbean
            createRegionMBean();
        }
    }

    /**
     Remove region and self.
     This is called by the master mbean (which initiated our removal)
     So we can 'nudge' the region to remove itself. This will in turn get our
     preDeRegister() to run.
    */
    public void remove()
    {
        ObjectName myName = this.getObjectName();
        if( mbs.isRegistered(myName)  )
        {
            try
            {
                mbs.unregisterMBean(myName);
            }
            catch ( InstanceNotFoundException e )
            {
                System.err.println("ASSERT: " + e);
                e.printStackTrace();
                System.exit(-1);
            }
            catch ( MBeanRegistrationException e )
            {
                System.err.println("ASSERT: " + e);
                e.printStackTrace();
                System.exit(-1);
            }
        }
    }

/******************* javax.management.MBeanRegistration ******************************************/
    public final ObjectName preRegister(MBeanServer aServer, ObjectName anObjectName)
    {
        return getObjectName();
    }
    public final void postRegister(Boolean b){}
    public final void preDeregister()
    {
        removeRegionMBean(); // Cause the region to be removed.
    }
    public final void postDeregister(){}

    private synchronized void createRegionMBean()
    {
        mtpLocation = determineMTPLocation(kixsys); // Lookup appropriate mtp.location file.
        if(mtpLocation == null) return; // Errorstring already set by determineMTPLocation()
        String mbeanJarName = determineMBeanJar(mtpLocation); // determine the appropriate mbean jar file

        //  Create the OBJECT - through the ClassLoader.

        File f = new File(mbeanJarName);
        mbeanJarTimeStamp = f.lastModified();
        Object objToRegister = null;
        try
        {
            mbeanJarURL = f.toURL();
            ClassLoader cl = (ClassLoader)loaders.get(mbeanJarURL);
            if( cl == null )
            { // No loader recorded for this jar yet - create one
                URL[] urls = new URL[1];
                urls[0] = mbeanJarURL;
                cl = new URLClassLoader(urls);
            }

            Class regionClass = cl.loadClass("com.sun.emp.mtp.admin.mbeans.Region");
            Constructor ctor = regionClass.getConstructor(new Class[] {String.class, String.class, String.class});
            Object[] args = new Object[3];
            args[0] = regionName;
            args[1] = kixsys;
            args[2] = mtpLocation;

            objToRegister = ctor.newInstance( args );

            mbs.registerMBean(objToRegister, null);
            loaders.put(mbeanJarURL, cl);
        }
        catch( MalformedURLException e )
        {
            setErrorString(STATUS_ASSERT);
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) // loadClass
        {
            setErrorString(STATUS_NO_REGION_MBEAN_CLASS_OR_JAR, mbeanJarName);
        }
        catch (NoSuchMethodException e) // reflect
        {
            setErrorString(STATUS_NO_REGION_MBEAN_CONSTRUCTOR, mbeanJarName);
        }
        catch (InstantiationException e) // instantiate
        {
            setErrorString(STATUS_COULD_NOT_INSTANTIATE_REGION_MBEAN, mbeanJarName);
        }
        catch (IllegalAccessException e)
        {
            setErrorString(STATUS_REGION_MBEAN_ILLEGAL_ACCESS, mbeanJarName);
        }
        catch (InvocationTargetException e)
        {
            setErrorString(STATUS_REGION_MBEAN_INVOCATION_EXCEPTION, mbeanJarName);
        }
        catch( InstanceAlreadyExistsException e )
        {
            setErrorString(STATUS_ASSERT, mbeanJarName);
            e.printStackTrace();
        }
        catch( MBeanRegistrationException  e )
        {
            setErrorString(STATUS_ASSERT, mbeanJarName);
            e.printStackTrace();
        }
        catch( NotCompliantMBeanException e )
        {
            setErrorString(STATUS_ASSERT, mbeanJarName);
            e.printStackTrace();
        }
        catch( java.lang.RuntimeException e )
        {
            setErrorString(STATUS_ASSERT, mbeanJarName);
            e.printStackTrace();
        }
        catch( java.lang.NoClassDefFoundError e )
        {
            setErrorString(STATUS_REGION_NEEDS_UPGRADING,mtpLocation);
        }
        catch( java.lang.Throwable e )
        {
            setErrorString(STATUS_ASSERT, mbeanJarName);
            e.printStackTrace();
        }
    }

    /**
    Remove the region mbean and forget the class loader of its jar.
    */
    private synchronized void removeRegionMBean()
    {
        ObjectName regionObjectName = getRegionObjectName();
        if( mbs.isRegistered(regionObjectName)  )
        {
            try
            {
                mbs.unregisterMBean(regionObjectName);
            }
            catch ( InstanceNotFoundException e )
            {
                System.err.println("ASSERT: " + e);
                e.printStackTrace();
                System.exit(-1);
            }
            catch ( MBeanRegistrationException e )
            {
                System.err.println("ASSERT: " + e);
                e.printStackTrace();
                System.exit(-1);
            }
        }
        loaders.remove(mbeanJarURL);
    }

    private String determineMTPLocation(String kixsys)
    {
        String propFileName = kixsys + File.separator + "_admin" + File.separator + "mtp.location";
        File f = new File( propFileName );
        String retVal = null;
        FileReader reader = null;
        try
        {
            reader = new FileReader( f );
            BufferedReader buffReader = new BufferedReader( reader );
            retVal = buffReader.readLine();
        }
        catch( FileNotFoundException e )
        {
            setErrorString(STATUS_MTP_LOCATION_FILE_NOT_FOUND, propFileName);
        } catch( IOException e ) {
            setErrorString(STATUS_COULD_NOT_READ_MTP_LOCATION_FILE, propFileName);
        } finally {
            if( reader != null ) try { reader.close(); } catch( IOException e ) {}
        }
        return retVal;
    }

    private String determineMBeanJar(String MTPLocation)
    {
       return MTPLocation + File.separator + "lib" + File.separator + "mtpadmin.jar";
    }
    public String geterrorString(){return getErrorString();}
    public String getErrorString()
    {
        if( errorReason == STATUS_NORMAL ) verifyRegion(); // update errorstring with latest status
        return errorString;
    }
    private synchronized void verifyRegion()
    { // If the region exists but its mtp.location or mbean jar has changed, remove it. Update error strings.
        ObjectName regionObjectName = getRegionObjectName();

        if( mbs.isRegistered(regionObjectName)  )
        { // the thing we want to create is already here. So lets make sure that everything is still in order:
          // i.e. the url to our mbean isnt different from what we created it from & the mbean jar isnt newer than what we knew about before.
          //  In either case, we remove the region, so that it gets recreated (the mtpadmin.jar may have been upgraded)
            boolean upgrade = false;
            String currentMTPLocation = determineMTPLocation(kixsys); // Lookup appropriate mtp.location file.
            if( currentMTPLocation == null || (currentMTPLocation.equals(mtpLocation) == false))
            {
                upgrade = true;
            } else {
                String mbeanJarName = determineMBeanJar(mtpLocation); // determine the appropriate mbean jar file
                File f = new File(mbeanJarName);
                if( f.lastModified() != mbeanJarTimeStamp ) upgrade = true;
            }
            if( upgrade )
            {
                removeRegionMBean();
            }
        }
        if( mbs.isRegistered(regionObjectName) == false )
            setErrorString( STATUS_NOT_REGISTERED );
    }

    private void setErrorString(int reason){setErrorString(reason, "");} // Overloaded
    private void setErrorString(int reason, String aString)
    {
        errorReason = reason;
        errorString = Integer.toString(errorReason) + ":" + aString;
    }

    public String getmtpLocation(){return getMTPLocation();}
    public String getMTPLocation()
    {
        String retVal = "UNKNOWN";
        if( mtpLocation != null ) retVal = mtpLocation;
        return retVal;
    }}
