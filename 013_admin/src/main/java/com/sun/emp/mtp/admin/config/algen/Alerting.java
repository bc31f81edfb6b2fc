package com.sun.emp.mtp.admin.config.algen;

/** ALERTING
 */
public interface Alerting
    extends javax.xml.bind.Element, com.sun.emp.mtp.admin.config.algen.AlertingDef
{


}
