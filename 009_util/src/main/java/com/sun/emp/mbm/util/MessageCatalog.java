package com.sun.emp.mbm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

class MessageCatalog {

    public MessageCatalog(String catalogname) {
        // Appends the suffix so "msgs" and "msgs.properties" name the same catalog file.
        if (!catalogname.endsWith(".properties")) {
            catalogname += ".properties";
        }
        try {
            catalog = new Properties();
            File pFile = new File(System.getProperty("user.dir"), catalogname);
            /**
             * Search for the file under the user's working directory.
             */
            if (pFile.exists()) {
                FileInputStream propFile = new FileInputStream(pFile);
                catalog.load(propFile);
                propFile.close();
            } else {
                /**
                 * Not found, so fetch it from the jar this class
                 * was loaded from.
                 */
                String jcatalogName = catalogname;
                // Jar entry names carry no leading slash, so "/msgs.properties" is looked up as
                // "msgs.properties".
                if (jcatalogName.charAt(0) == '/') {
                    jcatalogName = jcatalogName.substring(1);
                }

                String myClassName = getClass().getName();
                final ClassLoader classldr =
                        getClass().getClassLoader();
                if (classldr == null) {
                    System.out.println(
                            "getClassLoader returned null!!!!");
                    System.exit(0);
                }
                String classpname = myClassName.replace('.', '/') +
                        ".class";
                final URL urlJar = classldr.
                                getResource(classpname);
                if (urlJar == null) {
                    System.out.println(
                            "getResource returned null!!!!");
                    System.exit(0);
                }
                String urlString = urlJar.toString();
                // Classes in a directory: the catalog is the class path resource beside them.
                if (!urlString.startsWith("jar:")) {
                    InputStream ris = classldr.getResourceAsStream(jcatalogName);
                    if (ris != null) {
                        catalog.load(ris);
                        ris.close();
                    }
                    return;
                }
                // Takes the jar's file URL between the "jar:" prefix and "!/" and decodes it;
                // "jar:file:/opt/my%20dir/a.jar!/com/X.class" gives "/opt/my dir/a.jar".
                int from = "jar:".length();
                int to = urlString.indexOf("!/");
                String myJar = new File(URI.create(urlString.substring(from, to))).getPath();
                // get the JarFile
                JarFile jarFile = new JarFile(myJar);
                JarEntry je = jarFile.getJarEntry(jcatalogName);
                /*
                 *  fall back to matching the entry name case-insensitively
                 */
                if (je == null) {
                    // Returns the first entry whose name matches ignoring case; je stays null when
                    // nothing matches.
                    Enumeration entries = jarFile.entries();
                    while (entries.hasMoreElements()) {
                        je = (JarEntry)entries.nextElement();
                        if (jcatalogName.equalsIgnoreCase(je.getName())) {
                            break;
                        } else {
                            je = null;
                        }
                    }
                }
                if (je != null) {
                    InputStream is = jarFile.getInputStream(je);
                    catalog.load(is);
                    // now store the loaded component in the file
                    pFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(pFile);
                    catalog.store(fos, "Message Catalog");
                    fos.close();
                }
            }
        } catch (FileNotFoundException e) {
            System.out.println("File not found: " + catalogname);
        } catch (IOException e) {
            System.out.println("Caught an I/O exception:" + e);
        }
    }

    /**
     * Method to get a message from the catalog.
     * note that it doesn't throw a missing rsrc exception
     * unlike the resource bundle class.
     * @param  key the key to the message to be retrieved
     * @param  parms the arguments to format into the message
     * @return a properly formatted message
     */
    public String getMessage(String key, Object[] parms) {
        // A missing key gives null, which formatMessage passes back unchanged.
        String message = catalog.getProperty(key);
        return formatMessage(message, parms);
    }

    /**
     * message may be null return is.
     * @param msg - potentially null
     * @param parms - expect formatting keys like {0} ....
     */
    public synchronized String formatMessage(String msg, Object[] parms) {
        String retString = null;
        try {
            // Without parameters the text is returned unformatted, so quotes and braces stay
            // literal.
            if (parms == null || parms.length == 0) {
                return msg;
            } else {
                return MessageFormat.format(msg, parms);
            }
        } catch (Exception ex) {
            return msg;             // give up.
        }
    }

    private Properties catalog = null;

} // End of MessageCatalog Class.
