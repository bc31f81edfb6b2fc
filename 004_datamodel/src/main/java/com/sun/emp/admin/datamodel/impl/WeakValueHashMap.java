package com.sun.emp.admin.datamodel.impl;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Map whose values are held through WeakReference. Once a value is garbage collected, get returns
 * null, exactly as for a missing key.
 */
public class WeakValueHashMap extends HashMap {

    public WeakValueHashMap() {
	super();
    }

    private Object wrap(Object val) {
	// A value that already is a WeakReference is stored as is, so get then returns its referent
	// rather than the reference.
	if (val instanceof WeakReference) {
            return val;
        } else {
            return new WeakReference(val);
	}
    }

    private Object unwrap(Object val) {
        if (val instanceof WeakReference) {
            val = ((WeakReference) val).get();
	}
        return val;
    }

    public Object put(Object key, Object val) {
	// Returns the previous referent, or null if there was none or it was collected.
	return unwrap(super.put(key, wrap(val)));
    }

    public Object remove(Object key) {
	return unwrap(super.remove(key));
    }

    public boolean containsValue(Object val) {
	// stored values are wrapped, so compare the referents
	for (Iterator i = super.values().iterator(); i.hasNext();) {
	    Object v = unwrap(i.next());
	    // Null-safe equals on referents; a collected entry matches a null value.
	    if (val == null ? v == null : val.equals(v)) {
		return true;
	    }
	}
	return false;
    }

    public Object get(Object key) {
	return unwrap(super.get(key));
    }

    public Collection values() {
	return super.values();
    }

    public Set entrySet() {
	return super.entrySet();
    }
}
