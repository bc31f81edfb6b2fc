/*
 * Starts an administration server. It takes an optional region name and port from the command
 * line, creates an RMI registry on that port, binds a RegionDataPointImpl under a name built from
 * the port and the KIXSYS system property, and then writes the port to an admin.port file under
 * KIXSYS. Before main runs, a static initializer loads the native unikixAdmin library and sets the
 * Log level and name. The helper methods send messages to Log.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.datapoints.RegionDataPointImpl;
import com.sun.emp.mtp.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;

/**
 *
 * Starts the UNIKIX Administrative server.
 */

public class unikixAdmin {
    private static String exportedName;
    private static String regionName = "DefaultRegion";
    /**
     * Default RMI registry port; the second argument replaces it.
     */
    private static int port = 1099;
    public static int totalMonitorRequests = 0;
    public static int totalConfigurationRequests = 0;
    public static int totalCacheRefreshes = 0;

    /**
     * @param args the command line arguments
     */
    public static void main(String [] args) {
        if (args.length > 0) regionName = args[0];
        // A non-numeric port throws NumberFormatException here, outside the try block, so it does
        // not reach the handler that exits with status 1.
        if (args.length > 1) port = Integer.parseInt(args[1]);

        try {

            // *** Construct URL
            String adminPortFile = "_admin" + File.separator;
            String KIXSYS = System.getProperty("KIXSYS");
            String admPortFile = KIXSYS + File.separator + adminPortFile
									+ "admin.port";

            RegionDataPointImpl io = new RegionDataPointImpl();
	    // With port 1099 and KIXSYS /opt/kix, the bound name is //:1099/MTP/opt/kix:unikixAdmin;
	    // the empty host means the local host.
	    exportedName = "//:" + port + "/MTP" + KIXSYS + ":unikixAdmin";

            // *** Export and Register Object
            LocateRegistry.createRegistry(port);
            // The registry has to exist before bind, and bind fails if the name is already bound.
            Naming.bind(exportedName, io);

            // *** Store the port
            File f = new File(admPortFile);
            // A failure to write admin.port is only printed, and the object stays bound.
            try {
               BufferedWriter out = new BufferedWriter(new FileWriter(f));
               out.write("" + port);
               out.close();
            } catch (Exception e) {
               System.out.println("Error processing admin.port:" +  e.toString());
            }


            debug("registered as " + exportedName);

        } catch (Throwable e) {
            error("Exception raised is " + e.toString());
            e.printStackTrace();
            // Any failure during setup ends the process with status 1.
            System.exit(1);
        }
    }

    static {

        try {
           // A missing native library is logged but does not stop class initialization.
           System.loadLibrary("unikixAdmin");
        } catch (UnsatisfiedLinkError e) {
           error("Error loading the admin JNI library");
           error(e.toString());
        }

        String level = System.getProperty("MTPADMINTRACE");
        if (level == null) {
                Log.setLevel(0);
        } else {
                // MTPADMINTRACE must hold an integer, or class initialization fails with
                // NumberFormatException.
                Log.setLevel(new Integer(level).intValue());
        }

        Log.setName("unikixadmin");
    }

    public static void debug(String s) {
        Log.kxprtd(s, 1);
    }

    public static void error(String s) {
        Log.kxprte(s);
    }

    public static void log(String s) {
        Log.kxprtf(s);
    }

    public static int getPortNumber() {
	return port;
    }

    public static String getRegionName() {
	return regionName;
    }
}
