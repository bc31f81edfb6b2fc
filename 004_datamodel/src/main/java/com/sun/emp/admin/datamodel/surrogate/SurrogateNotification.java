package com.sun.emp.admin.datamodel.surrogate;

import com.sun.emp.admin.datamodel.CDMObject;

/**
 * The shown surrogates may call this synchronously inside notify when the object is already
 * resolvable.
 */
public interface SurrogateNotification
{
    /**
     * Called when or if the object becomes available
     */
    void objectAvailable( CDMObject cdmo );
}
