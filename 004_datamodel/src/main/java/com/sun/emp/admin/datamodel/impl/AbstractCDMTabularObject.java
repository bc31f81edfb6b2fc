/*
 * Adds table listeners, held in toes, to the base object; adding or removing one re-runs the
 * polling checks. hasListeners counts both kinds of listener, and a change of validity is pushed
 * down to every entry before this object's own flag changes.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;

import java.util.List;

public abstract class AbstractCDMTabularObject extends AbstractCDMObject implements CDMTabularObject {
    protected CDMTabularObjectEventSupport toes = new CDMTabularObjectEventSupport(this);

    public void addTabularObjectListener(final CDMTabularObjectListener l) {
        toes.addTabularObjectListener(l);
        startPollingMaybe();
    }

    public void removeTabularObjectListener(final CDMTabularObjectListener l) {
        toes.removeTabularObjectListener(l);
        stopPollingMaybe();
    }

    @Override
    protected boolean hasListeners() {
        return super.hasListeners() || toes.hasListeners();
    }

    @Override void setValid(final boolean valid) {
        // propagate the validity to all contained entries first
        if (valid != isValid()) {
            // Each element of getEntries must be an AbstractCDMObject, or the cast throws
            // ClassCastException.
            List entries = getEntries();
            for (int i = 0; i < entries.size(); ++i) {
                ((AbstractCDMObject)entries.get(i)).setValid(valid);
            }
            super.setValid(valid);
        }
    }
}
