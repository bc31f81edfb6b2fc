/*
 * Keeps one shared Properties table of GUI settings, loaded from a file in the user's home
 * directory with built-in defaults behind it. Creating the instance also checks the polling
 * interval and passes it to the Poller singleton in milliseconds, falling back to the default when
 * the stored value is not numeric or the Poller rejects it. Callers read and change values through
 * the typed helpers, and must call save to write them back to the same file.
 */
package com.sun.emp.admin.gui.settings;

import com.sun.emp.admin.datamodel.poll.Poller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class
CallistoProperties extends Properties {

    private static CallistoProperties anInstance = null;
    /**
     * For example, a user.home of /home/u gives /home/u/.sunmat.properties.
     */
    private static final String fileName = (new StringBuffer()).append(System.getProperty("user.home")).append(File.separator)
        .append(".sunmat.properties").toString();

    public static final String FRAME_HEIGHT = "admintool.height";
    public static final String FRAME_WIDTH = "admintool.width";
    public static final String DIVIDER_LOCATION = "admintool.dividerlocation";
    public static final String LAST_DIVIDER_LOCATION =
	"admintool.lastdividerlocation";
    private static final String POLLING_INTERVAL = "pollinginterval";
    public static final String LOAD_WINDOWS_ON_STARTUP =
	"loadwindowsonstartup";
    public static final String SAVE_WINDOWS_ON_EXIT =
	"savewindowsonexit";
    public static final String NUMBER_OF_SAVED_WINDOWS =
	"savedwindow.count";

    /**
     * Passed to super as the defaults table, so getProperty falls back to these values for any key
     * the file lacks, even after clear().
     */
    private static final Properties DEFAULT_PROPS;
    static {
	DEFAULT_PROPS = new Properties();
	DEFAULT_PROPS.setProperty(FRAME_HEIGHT, "550");
	DEFAULT_PROPS.setProperty(FRAME_WIDTH, "800");
	DEFAULT_PROPS.setProperty(DIVIDER_LOCATION, "190");
	DEFAULT_PROPS.setProperty(LAST_DIVIDER_LOCATION, "190");
	DEFAULT_PROPS.setProperty(POLLING_INTERVAL, "15");
	DEFAULT_PROPS.setProperty(LOAD_WINDOWS_ON_STARTUP, "true");
        DEFAULT_PROPS.setProperty(SAVE_WINDOWS_ON_EXIT, "true");
    }

    private
    CallistoProperties() {
	super(DEFAULT_PROPS);
	// A missing or unreadable file (IOException) or a malformed escape (IllegalArgumentException)
	// leads to clear(), which discards any partly loaded entries and leaves only the defaults.
	try {
	    FileInputStream fis = new FileInputStream(fileName);
	    BufferedInputStream is = new BufferedInputStream(fis);
	    try {
		load(is);
	    } finally {
		is.close();
                fis.close();
	    }
	} catch(IllegalArgumentException e) {
	    /*
	     * Just skip this.  We will use the default properies
	     */
	    clear();
	} catch (IOException e) {
	    /*
	     * Just skip this.  We will use the default properies
	     */
	    clear();
	}
	/*
	 * Get the default poll intervale (in seconds) and
	 * ensure that it is a valid value.
	 */
	int pollInterval;
	try {
	    // The key always resolves through the defaults, so only a non-numeric value from the file
	    // reaches the catch, which stores "15" in place of that value.
	    pollInterval = Integer.parseInt(getProperty(POLLING_INTERVAL));
	} catch(NumberFormatException e) {
	    pollInterval =
		Integer.parseInt(DEFAULT_PROPS.getProperty(POLLING_INTERVAL));
	    setProperty(POLLING_INTERVAL, String.valueOf(pollInterval));
	}
	/*
	 * Set the pollinginterval on the Poller singleton.
	 * If this fails set it to the default value.
	 */
	try {
	    // Seconds become milliseconds, for example 15 becomes 15000. If the Poller throws
	    // IllegalArgumentException, the default is applied to the Poller and stored.
	    Poller.getDefault().setPollInterval(pollInterval * 1000);
	} catch(IllegalArgumentException e) {
	    pollInterval =
		Integer.parseInt(DEFAULT_PROPS.getProperty(POLLING_INTERVAL));
	    Poller.getDefault().setPollInterval(pollInterval * 1000);
	    setProperty(POLLING_INTERVAL, String.valueOf(pollInterval));
	}
    }

    /**
     * Get the poll interval in seconds
     */
    public int
    getPollingInterval() {
	// A non-numeric stored value yields the default, but unlike the constructor this does not
	// write the default back.
	int pollInterval;
	try {
	    pollInterval = Integer.parseInt(getProperty(POLLING_INTERVAL));
	} catch(NumberFormatException e) {
	    pollInterval =
		Integer.parseInt(DEFAULT_PROPS.getProperty(POLLING_INTERVAL));
	}
	return pollInterval;
    }

    /*
     * Set the pollinginterval on the Poller singleton.
     */
    public void
    setPollingInterval(int inSeconds) {
	// The Poller is updated first, so if it throws, the stored property keeps its old value.
	// Values above 2147483 seconds wrap around when multiplied by 1000.
	Poller.getDefault().setPollInterval(inSeconds * 1000);
	setProperty(POLLING_INTERVAL, String.valueOf(inSeconds));
    }

    public String
        getFileName() {
            return fileName;
        }

    public static CallistoProperties
    getInstance() {
	// The instance is created on the first call, which also triggers the file load and the Poller
	// update.
	if(anInstance == null) {
	    anInstance = new CallistoProperties();
	}
	return anInstance;
    }

    public void
    save() throws IOException {
	// Overwrites the whole file with every entry in the table; the default values are not written.
	FileOutputStream fos = new FileOutputStream(fileName);
	BufferedOutputStream os = new BufferedOutputStream(fos);
	try {
	    store(os, "(c) Example Software Ltd.");
	} finally {
	    os.close();
            fos.close();
	}
    }

    public int
        getIntProperty(String propName) {
            // Lookups fall back to the defaults. A missing or non-numeric value makes parseInt
            // throw NumberFormatException.
            return Integer.parseInt(getProperty(propName));
        }

    public void
        setIntProperty(String propName, int newValue) {
            setProperty(propName, Integer.toString(newValue));
        }

    public boolean
        getBooleanProperty(String propName) {
            // A missing key or any text other than "true" (in any case) gives false.
            return Boolean.valueOf(getProperty(propName)).booleanValue();
        }

    public void
        setBooleanProperty(String propName, boolean newValue) {
            setProperty(propName, Boolean.toString(newValue));
        }
}
