/*
 * A HashMap whose values are held through weak references: writes wrap each value and reads unwrap
 * it, so callers see plain objects. Once a value is collected its key stays, still counted in
 * size, and reads give null for it.
 */
package com.sun.emp.admin.datamodel.impl;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WeakValueHashMap extends HashMap {

    public WeakValueHashMap() {
	super();
    }

    private Object wrap(Object val) {
	// A value that already is a WeakReference is stored as it is, so get later returns its
	// referent, not the reference.
	if (val instanceof WeakReference) {
            return val;
        } else {
            return new WeakReference(val);
	}
    }

    private Object unwrap(Object val) {
        if (val instanceof WeakReference) {
            // Gives null once the referent has been collected, the same as for an absent key.
            val = ((WeakReference) val).get();
	}
        return val;
    }

    public Object put(Object key, Object val) {
	// Returns the previous value unwrapped, which is null if it was collected or missing.
	return unwrap(super.put(key, wrap(val)));
    }

    public Object remove(Object key) {
	return unwrap(super.remove(key));
    }

    public boolean containsValue(Object val) {
	// stored values are wrapped, so compare the referents
	for (Iterator i = super.values().iterator(); i.hasNext();) {
	    Object v = unwrap(i.next());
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
	// view of the referents, as returned by get
	final Collection vals = super.values();
	return new AbstractCollection() {
	    public Iterator iterator() {
		final Iterator i = vals.iterator();
		return new Iterator() {
		    public boolean hasNext() { return i.hasNext(); }
		    public Object next() { return unwrap(i.next()); }
		    public void remove() { i.remove(); }
		};
	    }
	    public int size() { return vals.size(); }
	};
    }

    public Set entrySet() {
	// view whose entries expose the referents, as returned by get
	final Set entries = super.entrySet();
	return new AbstractSet() {
	    public Iterator iterator() {
		final Iterator i = entries.iterator();
		return new Iterator() {
		    public boolean hasNext() { return i.hasNext(); }
		    public Object next() {
			final Map.Entry e = (Map.Entry) i.next();
			// The entry holds a snapshot of the referent; setValue updates both that snapshot and
			// the backing map, wrapping the new value.
			return new AbstractMap.SimpleEntry(e.getKey(), unwrap(e.getValue())) {
			    public Object setValue(Object v) {
				super.setValue(v);
				return unwrap(e.setValue(wrap(v)));
			    }
			};
		    }
		    public void remove() { i.remove(); }
		};
	    }
	    public int size() { return entries.size(); }
	};
    }
}
