package com.sun.emp.mtp.admin.config.dlgen;

/** DATA_LOGGING
 */
public interface DataLogging
    extends javax.xml.bind.Element, com.sun.emp.mtp.admin.config.dlgen.DataLoggingDef
{


}
