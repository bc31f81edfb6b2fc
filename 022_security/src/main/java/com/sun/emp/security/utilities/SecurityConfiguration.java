package com.sun.emp.security.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 *  The SecurityConfiguration objects manages the properties used by the Security
 *  classes.  It is a Singleton object.  It extends Properties.
 *
 *  To access the SecurityConfigurations, you must load() it.  
 */
public class SecurityConfiguration extends Properties {

    private static String props_path; // variable to contain the name of the properties file
    /**
     * Built during class initialization, so the file is read once and load() only hands back this
     * instance.
     */
    private static SecurityConfiguration singleton= new SecurityConfiguration();

    /**
     * Load the singleton instance of the SecurityConfiguration object.
     */

    public static SecurityConfiguration load() {
        return singleton;
    }
 

    /**
     * Private constructor.  This method initializes the security configuration
     * properties.
     */
    private SecurityConfiguration() {

        try {
            String location_str = System.getProperty("java.home");
            // Avoids a doubled separator. For example, java.home "/opt/jre/" gives
            // "/opt/jre/lib/MSFconfig.properties", not "/opt/jre//lib/...".
            if (location_str.endsWith(File.separator)) {
                props_path = new StringBuffer().append(location_str).append("lib").append(File.separator).append("MSFconfig.properties").toString();
            } else {
                props_path = new StringBuffer().append(location_str).append(File.separator).append("lib").append(File.separator).append("MSFconfig.properties").toString();
            }
            FileInputStream fis = new FileInputStream(props_path);
            try {
                load (fis);
            } finally {
                fis.close();
            }
        } catch (Exception ex) {
            // Any failure, such as a missing or unreadable file, is only printed. The singleton
            // then holds no entries, and callers get the defaults they pass to getProperty.
            System.err.println("[SecurityConfiguration] Required Properties could not be loaded:\n\t"+ex);
        }
    }

}
