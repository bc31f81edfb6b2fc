/*
 * Entry point of the admin server: loading the class loads the native admin library and the
 * logging settings. main then reads the region name and port, sets up the data point manager
 * singleton, and writes the port to a file. It then starts the alerting, data logging and rate
 * deriving components and returns. The RateDeriver thread loops forever and keeps the JVM running.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.datapoints.DataPointImpl;
import com.sun.emp.mtp.admin.datapoints.DataPointImplManager;
import com.sun.emp.mtp.admin.datapoints.RegionDataPointImpl;
import com.sun.emp.mtp.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.rmi.registry.Registry;

public class unikixAdmin 
{
    private static String regionName = "DefaultRegion";
    /**
     * Defaults to the standard RMI registry port, 1099, unless a second argument overrides it.
     */
    private static int port = Registry.REGISTRY_PORT;

    public static int totalMonitorRequests = 0;
    public static int totalConfigurationRequests = 0;
    public static int totalCacheRefreshes = 0;

    static {
        String tracelevel;
        try { 
            // A missing library is only logged; startup continues without it.
            System.loadLibrary("unikixAdmin");
        } catch (UnsatisfiedLinkError e) { 
            error("Error loading the admin JNI library");
            error(e.toString());
        }
        // The trace level must be an integer; other text makes parseInt throw during class
        // initialisation, and the class then fails to load.
        tracelevel = System.getProperty("MTPADMINTRACE", "0");
        com.sun.emp.mtp.util.Log.setLevel(Integer.parseInt(tracelevel));
        com.sun.emp.mtp.util.Log.setName("unikixadmin"); 
    }

    public static void main(String [] args) 
    {
        String kixsys;
        File portFile;
        BufferedWriter writer;
        String portFilePath;
        String adminDir = "_admin" + File.separator; 
        // Arguments are positional: the first is the region name and the second the port, e.g. "R1
        // 2000". A non-numeric port throws before the try block and is not caught here.
        if (args.length > 0) {
            regionName = args[0];
        }
        if (args.length > 1) {
            port = Integer.parseInt(args[1]);
        }
		try {
            kixsys = System.getProperty("KIXSYS");
            int lifespan = Integer.parseInt(System.getProperty("cache_lifespan",
                String.valueOf(DataPointImpl.getDefaultCacheLifespan())));
            DataPointImpl.setCacheLifespan(lifespan);
            // For KIXSYS /opt/k on a '/' system this is /opt/k/_admin/admin.port, holding just the
            // port number with no newline; if KIXSYS is unset, the path starts with the text null.
            portFilePath = kixsys + File.separator + adminDir + "admin.port";
            // This must come before RateDeriver, whose constructor fetches its rate owners from
            // this singleton.
            DataPointImplManager.setInstance(new DataPointImplManager(kixsys, port));
            new RegionDataPointImpl();
		    portFile = new File(portFilePath);
            // A failure to write the port file is printed but does not stop startup.
            try {
                writer = new BufferedWriter(new FileWriter(portFile));
                writer.write(String.valueOf(port));
                writer.close();
            } catch (Exception e) {
                System.out.println("Error processing admin.port:" + e.toString());
            }
		    new AlertingManagerImpl(kixsys, port);
            new DataLoggingManagerImpl(kixsys, port);

			new RateDeriver();
		} catch (Throwable m) {
            // Any failure during startup, errors included, ends the process with status 1.
            error("Exception raised is "+ m.toString()); 
            m.printStackTrace();
            System.exit(1);
		}
    }

    public static void debug(String text)
    {
        // Debug text is logged at trace level 1.
        com.sun.emp.mtp.util.Log.kxprtd(text, 1);
    }

    public static void error(String text)
    {
        com.sun.emp.mtp.util.Log.kxprte(text);
    }

    public static void log(String text)
    {
        com.sun.emp.mtp.util.Log.kxprtf(text);
    }

    public static int getPortNumber()
    {
        return port;
    }

    public static String getRegionName()
    {
        return regionName;
    }
}
