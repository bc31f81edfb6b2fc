/*
 * Holds one constant naming the binding runtime version.
 */
package com.sun.emp.mtp.admin.config.algen.impl;

public class JAXBVersion {

    public final static java.lang.String version = "1.0.2";

}
