package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.util.BitSet;

/**
 * Region tracing, setting user work area, getting system name.
 */

public class Region
    implements RegionTraceBits
{

    /**
     * Loads the native library that the static *Impl methods need. This runs once, at class
     * initialisation.
     */
    static
    {
        System.loadLibrary("kixjs2");
    }

    /**
     * Private, so Region cannot be instantiated and is used only through its static methods.
     */
    private Region()
    {
    }


    /**
     * Turn tracing off for all trace classes.
     */

    public static
    void
    disableTrace()
    {
        throw new NotImplementedException();
    }


    /**
     * Disable trace for the classes of tracing whose bits are set.
     *
     * @param classesToDisable BitSet of trace classes to disable.
     */

    public static
    void
    disableTrace(BitSet classesToDisable)
    {
        // Trace bit indexes are defined in RegionTraceBits: EI 0, SYSTEM 1, USER 2.
        throw new NotImplementedException();
    }


    /**
     * Turn tracing on for all classes.
     */

    public static
    void
    enableTrace()
    {
        throw new NotImplementedException();
    }


    /**
     * Enable trace for the classes of tracing whose bits are set.
     *
     * @param classesToEnable BitSet of trace classes to enable.
     */

    public static
    void
    enableTrace(BitSet classesToEnable)
    {
        throw new NotImplementedException();
    }


    /**
     * Returns the region's application id.
     */

    public static
    String
    getAPPLID()
    {
        return getAPPLIDImpl();
    }


    /**
     * Gets the contents of the Common Work Area.
     */

    public static
    void
    getCWA(CWAHolder cwaHolder)
    {
        // A null cwaHolder throws NullPointerException. Any previous value is replaced by whatever
        // the native call returns.
        cwaHolder.value = getCWAImpl();
    }


    /**
     * Returns the region's system id.
     */

    public static
    String
    getSYSID()
    {
        return getSYSIDImpl();
    }


    /**
     * Sets the region's application id.
     */

    public static
    void
    setAPPLID(String applId)
    {
        throw new NotImplementedException();
    }


    /**
     * Sets the contents of the Common Work Area.
     */

    public static
    void
    setCWA(byte[] cwa)
    {
        // Rejects null with an explicit message before the native call is made.
        if(cwa == null)
            throw new NullPointerException("setCWA(null)");

        setCWAImpl(cwa);
    }


    /**
     * Sets the region's system id.
     */

    public static
    void
    setSYSID(String sysId)
    {
        throw new NotImplementedException();
    }

    private static
    native
    String
    getSYSIDImpl();

    private static
    native
    String
    getAPPLIDImpl();

    private static
    native
    byte[]
    getCWAImpl();

    private static
    native
    void
    setCWAImpl(byte[] cwa);

}
//end of Region.java
