/*
 * Base for data model objects that keeps three flags (valid, marked, polling) and reports changes
 * through a shared PropertyChangeSupport. Polling runs only while the object is valid and has
 * listeners. Adding or removing a listener re-checks this, and so does changing validity;
 * subclasses supply the actual work in the startPolling and stopPolling hooks. Making an object
 * invalid also clears its mark.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

@SuppressWarnings({"UnusedDeclaration"})
public abstract class AbstractCDMObject implements CDMObject, Markable {
    protected PropertyChangeSupport pcs;

    public AbstractCDMObject() {
        pcs = new PropertyChangeSupport(this);
        polling = false;
        valid = false;
        marked = false;
    }

    protected final boolean isPolling() {
        return polling;
    }

    // Synchronized so the check and the flag update happen together; polling starts only when it
    // is off, the object is valid and hasListeners is true.
    protected final synchronized void startPollingMaybe() {
        if (!isPolling() && isValid() && hasListeners()) {
            startPolling();
            polling = true;
        }
    }

    // Stops polling once either condition for it is lost, such as when the last listener is
    // removed or the object becomes invalid.
    protected final synchronized void stopPollingMaybe() {
        if (isPolling() && (!isValid() || !hasListeners())) {
            stopPolling();
            polling = false;
        }
    }

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
        startPollingMaybe();
    }

    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
        startPollingMaybe();
    }

    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
        stopPollingMaybe();
    }

    public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(propertyName, listener);
        stopPollingMaybe();
    }

    protected void startPolling() {}

    protected void stopPolling() {}

    // PropertyChangeSupport counts listeners registered for all properties as well as those for
    // "monitorPollCount", so any general listener also keeps polling alive.
    protected boolean hasListeners() {
        return pcs.hasListeners("monitorPollCount");
    }

    public boolean isValid() {
        return valid;
    }

    // Polling is adjusted before the "valid" event fires, and on invalidation the "marked" event
    // fires first; the old value sent is the negation of the new one.
    void setValid(boolean valid) {
        if (valid != this.valid) {
            this.valid = valid;
            if (valid) {
                startPollingMaybe();
            } else {
                stopPollingMaybe();
                setMarked(false);
            }
            pcs.firePropertyChange("valid", !this.valid, this.valid);
        }
    }

    public boolean isMarked() {
        return marked;
    }

    public void mark() {
        setMarked(true);
    }

    private void setMarked(boolean marked) {
        if (marked != this.marked) {
            this.marked = marked;
            pcs.firePropertyChange("marked", !this.marked, this.marked);
        }
    }

    private boolean marked;
    private boolean valid;
    private boolean polling;
    private static int instanceCount = 0;
    // Each instance takes the next number from the shared static counter.
    private int instanceNumber = instanceCount++;
}
