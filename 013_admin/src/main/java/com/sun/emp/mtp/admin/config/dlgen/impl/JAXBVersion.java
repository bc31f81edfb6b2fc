/*
 * Holds a single public constant version string that callers read without creating an instance.
 */
package com.sun.emp.mtp.admin.config.dlgen.impl;

public class JAXBVersion {

    public final static java.lang.String version = "1.0.2";

}
