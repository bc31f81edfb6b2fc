package com.sun.emp.admin.datamodel;

import java.util.List;

/**
    This is an extension to the CDMObject model.  Some complex
    objects in EMPWorks allow the user to add/remove "entries".  These
    entries may be very closely bound to the main object, or they
    may be only logically associated with the main object.
    
    <p>In all cases, the entries are managed in a "tabular" manner;
    given a query, a set of objects is returned.  CDM does not
    support range queries, and the use of this class means that
    you are obtaining all entries.</p>

    <p>A <code>CDMTabularObject</code> consists of "entries".  How these
       entries are managed depends on the nature of the entry.  For
       some entry types, the addition/removal/update of an entry can
       affect the runtime state of EMPWorks systems.  The combination of
       EMPWorks runtime state and the domain configuration database/files
       should be thought of as determining the management state
       (runtime configuration and monitoring) of a managed domain.</p>

    <p>Clients are developed to present (and possibly process) entry
       information in a human-readable format.</p>    
       
*/
public interface CDMTabularObject extends CDMObject {

    /**
        @return a <code>List</code> of the entries
    */
    public List getEntries();
    
    /**
        @return the meta-data for all entries
    */
    public CDMTabularObjectMetaData getEntryMetaData();
    
    /**
     * A registered listener receives CDMTabularObjectEvents whose source is this object. Either
     * entry list in an event may be null.
     */
    public void addTabularObjectListener(CDMTabularObjectListener listener);
    
    /**
     * Removes a listener that was added through addTabularObjectListener.
     */
    public void removeTabularObjectListener(CDMTabularObjectListener listener);
}
