/*
 * Describes the fixed trigger message record for RecordLayout as groups of four strings per field
 * (name, type, length, value), closed by an END-OF-ITEMS marker, so the bridge can read fields by
 * name.
 */
package com.sun.emp.mtp.MQJMS;

import com.sun.emp.mtp.jcics.RecordLayout;

public class MQTriggerMessage extends RecordLayout
{
    String[] recordDescription = {
        "MQTM-STRUCID","C",  "4"  , "",
        "MQTM-VERSION", "N",  "4"  , "",
        "MQTM-QNAME", "C", "48"  , "",
        "MQTM-PROCESSNAME", "C", "48"  , "",
        "MQTM-TRIGGERDATA", "C", "64"  , "",
        "MQTM-APPLTYPE", "N",  "4"  , "",
        "MQTM-APPLID", "C","256"  , "",
        "MQTM-ENVDATA", "C","128"  , "",
        "MQTM-USERDATA", "C","128"  , "",
        "MQTM-QMGR-NAME","C", "48"  , "",
        "END-OF-ITEMS"};
    
    /**
     * Field initializers run before the constructor body, so recordDescription is filled in when
     * CreateLayout reads it.
     */
    public MQTriggerMessage(){ this.CreateLayout(recordDescription); }
        
}
