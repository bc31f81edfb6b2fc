package com.sun.emp.admin.datamodel;

import java.beans.PropertyChangeListener;

/**
    The base of every data-model object.  An object has named
    attributes, described by its meta-data, and reports changes of
    them, of its validity ("valid") and of its mark ("marked") as
    property changes.

    <p>An object is valid while the data it shows can be obtained.
       It is marked once it has been filled for the first time.</p>
*/
public interface CDMObject {

    /**
        @param attrName the name of an attribute in the meta-data
        @return the current value of the attribute, or null
    */
    public Object getAttr(String attrName);

    /**
        @return the meta-data for this object's attributes
    */
    public CDMObjectMetaData getMetaData();

    /**
        @return true while the object's data can be obtained
    */
    public boolean isValid();

    /**
        @return true once the object has been filled
    */
    public boolean isMarked();

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
