/*
 * Runs a subclass hook only while someone listens for "data" changes. Each add or remove of a
 * property listener goes through PropertyChangeSupport and then rechecks whether any listener
 * covers "data". activate runs when the first such listener arrives, and deactivate runs when the
 * last one leaves. The active flag keeps either hook from running twice in a row.
 */
package com.sun.emp.admin.gui.chart;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractStrand implements Strand {

    protected PropertyChangeSupport pcs;
    private boolean active;
    
    public AbstractStrand() {
        active = false;
        pcs = new PropertyChangeSupport(this);
    }


    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
        activateMaybe();
    }

    public final void addPropertyChangeListener(String propertyName, 
						PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName,listener);
        activateMaybe();
    }

    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
        deactivateMaybe();
    }

    public final void removePropertyChangeListener(String propertyName, 
						   PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(propertyName,listener);
        deactivateMaybe();
    }
    
    private void activateMaybe() {
        if (!active &&
            hasListeners()) {
            activate();
            active = true;
        }
    }

    private void deactivateMaybe() {
        if (active &&
            !hasListeners()) {
            deactivate();
            active = false;
        }
    }

    /**
     * PropertyChangeSupport.hasListeners counts listeners for all properties as well as those
     * bound to "data", so a listener bound only to some other property name never activates the
     * strand.
     */
    private boolean hasListeners() {
        return pcs.hasListeners("data");
    }
        

    protected void activate() {
        // Empty
    }

    protected void deactivate() {
        // Empty
    }

}
