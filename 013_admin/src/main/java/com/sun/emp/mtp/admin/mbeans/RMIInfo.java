package com.sun.emp.mtp.admin.mbeans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InterruptedIOException;

/**
 *  Helper class to retrieve RMI registry info for region
 *
 */
public class RMIInfo
{
    private String kixsys;
    private String urlPrefix;
    private long   urlPrefixTimeStamp;
    
    /**
     * A cached URL prefix is reused for up to 2000 ms before the port file is read again.
     */
    private static final long 
            ageLimit = 2000L;   // Maximum number of milliseconds between
                                // samples

    /**
     *  Construct RMIInfo object; obtains initial info from file
     *
     * @param kixsys Holds kixsys name
     *
     */
    public RMIInfo(String kixsys) {
	this.kixsys = kixsys; 
	// Reads the port file once at construction, because the timestamp starts at 0 and so looks
	// stale.
	getRMIURLPrefix();
    }

    /**
     *  Retrieve the URL prefix string for the region. This returns null if 
     *    the info cannot be obtained.
     *
     * @return The string representing RMI URL info
     *
     */
    public String getRMIURLPrefix() {
	// Check age of data
	long age = System.currentTimeMillis() - urlPrefixTimeStamp;
	// A negative age means the clock went backwards, so that case also forces a re-read.
	if (age > ageLimit || age < 0l) {
	    refreshPrefixFromFile();
	}
	return urlPrefix;
    }

    /**
     *  Retrieves the URL prefix string from the region port file
     *
     */
    private synchronized void refreshPrefixFromFile() {
	// Example: kixsys "/r1" gives "/r1/_admin/admin.port" on a '/' separator system.
	String portFileName = kixsys + File.separator + 
                              "_admin" + File.separator + "admin.port";
	File fr = new File(portFileName);
	try {
	    BufferedReader br =
		      new BufferedReader(new FileReader(fr));
	    String portString = br.readLine(); // Read the first line
	    br.close();                        // Close the file
	    // An empty file (null line) or a non-numeric first line throws NumberFormatException,
	    // which is caught below and clears urlPrefix.
	    int portNumber = new Integer(portString).intValue();
	    // Form the URL prefix assuming the region is in the local host
	    urlPrefix = "//localhost:" + portNumber + "/MTP" + kixsys + 
                        ":unikixAdmin";
	} catch (InterruptedIOException e) {
	    // This catch must come before IOException, which it extends. Here urlPrefix keeps its
	    // previous value instead of being cleared.
	    System.out.println("RMIInfo: received InterruptedIOException:");
	    e.printStackTrace();
	} catch (FileNotFoundException fne) {
	    urlPrefix = null;
	} catch (IOException ioe) {
	    urlPrefix = null;
	} catch (NumberFormatException nfe) {
	    urlPrefix = null;
        }
	// The timestamp is set on failure too, so a missing file gives null until the next re-read
	// after ageLimit.
	urlPrefixTimeStamp = System.currentTimeMillis();
    }

    /**
     *  Return the kixsys name
     *
     */
    public String getKixsys() {
        return kixsys;
    }
}
