package com.sun.emp.admin.datamodel.surrogate;

import com.sun.emp.admin.datamodel.CDMObject;

/**
 * A surrogate is an object (in a data structure) that is used to hold
 * a reference to another object.  Example usage:
 *
 * <code>
 * data structure: parent.twin -> child
 * child -> gone.
 *              
 * surrogate now parent.twin -> surrogate
 * create a new child. --> surrogate -> child
 * now data structure: parent.twin -> surrogate -> child
 * </code>
 */
public interface CDMObjectSurrogate
{
    /**
     * Returns the object if it can be found, otherwise null.
     */
    public CDMObject getCDMObject();

    /**
     * Given an object get a key to that object
     * The key may be different for differing versions of the
     * DataModel implementation if differing underlying data
     * structures are employed.  This print in string form
     * should not be relied upon to be static across releases.
     *
     * The string encoding starts with a char key to handle the
     * exact type of CDMObject.
     */
    public String encode();

    /**
     * Must have a way of generating an object which is being
     * managed through this view.
     *
     * if object exists, then return immediately else set up
     * listener and notify via SurrogateNotification
     */
    public void notify( SurrogateNotification obj );

    /**
     * Cancel outstanding listeners
     */
    public void cancel( SurrogateNotification obj );
}
