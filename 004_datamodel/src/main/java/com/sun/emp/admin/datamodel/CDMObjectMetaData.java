package com.sun.emp.admin.datamodel;

import java.util.Set;

/**
    A data-model object can have any number of attributes.  This
    information specifies the names, descriptions, types, and
    importance of all attributes for a given object.
    
    <p>Attributes can be segregated into two categories for special
       handling: configuration attributes and monitoring attributes.
       A configuration attribute is a data property that encapsulates
       a configuration value.  Configuration values affect the runtime
       behavior of EMP systems and are managed in conjunction with
       most management operations on the data-model object.  Exactly
       what constitutes configuration and monitoring data for a
       data-model object depends on the nature of the object, however
       the traditional distinction is that configuration data is
       managed in the domain configuration database, whereas monitoring
       data is only available when the EMP container is running.</p> 
*/
public interface CDMObjectMetaData {

    /**
        Returns the names of all monitoring attributes supported by
        this object type.  If the only attributes applicable are the
        object lifecycle notifications, then an empty set is returned.
        
        @return a set of strings
    */
    public Set getMonitorAttrNames();
    
    /**
        Returns the names of all configuration attributes supported
        by this object type.  If the only attributes applicable are
        the object lifecycle notifications, then an empty set is returned.
        
        <p>All attribute names returned by this method must satisfy
           the contract of {@link CDMObject#setAttributes}.</p>
           
        @return a set of strings 
    */
    public Set getConfigAttrNames();
    
    /**
        Returns the names of all attributes supported by this object
        type, configuration and monitoring.
        
        <p>All attribute names returned by this method must satisfy
           the contract of {@link CDMObject#getAttributes}.</p>
        
        @return a set of strings
    */
    public Set getAllAttrNames();
    
    /**
        Returns true if the specified attribute should be considered
        "important", and false otherwise.  The definition of this is
        implementation specific.  It is up to the attribute owner
        to set the importance of an attribute.  A typical implementation
        of CDM will give higher importance for attributes that it
        considers relevant to the management aspects of EMP.
        
        @param attrName the attribute to check, not null
        @return a boolean
        @exception IllegalArgumentException if the attribute name is not
                   applicable for this object
    */
    public boolean isAttrImportant(String attrName);
    
    /**
        Returns the names of all attributes that have been declared
        "important".  This is a convenience method that is equivalent
        to iterating over all attributes, testing each one, and recording
        the attribute names for which {@link #isAttrImportant} returns true.
        
        @return a set of strings
    */
    public Set getImportantAttrNames();
    
    /**
        Returns a friendly, displayable name for the attribute.
        
        @param attrName the attribute name to check, not null
        @return a string, not null
        @exception IllegalArgumentException if the attribute name is not
                   applicable for this object
    */
    public String getAttrDisplayName(String attrName);
    
    /**
        Returns a more detailed description of the attribute and its
        application.
        
        @param attrName the attribute name to check, not null
        @return a string, not null
        @exception IllegalArgumentException if the attribute name is not
                   applicable for this object
    */
    public String getAttrDescription(String attrName);
    
    /**
        Returns the <code>Class</code> object of the attribute's type.
        All such values are serializable, and the result of this method
        is always a <code>Class</code> object that satisfies the constant
        <code>Serializable.class</code>.
        
        @param attrName the attribute name to check, not null
        @return a <code>Class</code> object, not null
        @exception IllegalArgumentException if the attribute is not
                   applicable for this object
    */
    public Class getAttrType(String attrName);
}
