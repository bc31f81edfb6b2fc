package com.sun.emp.admin.gui.tabularobjectsupport;

import com.sun.emp.admin.datamodel.CDMObject;

import java.util.Comparator;

/**
 * A <code>Comparator</code> that expects two objects that implement
 * <code>CDMObject</code> and compares them based on some specified
 * attribute.  The sort property can be changed dynamicly.
 *
 */
public class CDMObjectComparator
	implements Comparator
{

    /**
     * property that we are sorting on
     */
    private String sortProperty;
    /**
     * Asscending or descending sort.
     */
    private boolean ascendingSort;

    /**
     * Create a comparator for the specified property.
     * @param string property to sort on.
     */
    public CDMObjectComparator(String string) {
	sortProperty = string;
	ascendingSort = true;
    }

    /**
     * Set the property for sorting.
     * @param string property name
     */
    public void setSortProperty(String string) {
	sortProperty = string;
    }

    /**
     * Set the ascending/descending state
     * @param state true if the sort should be ascending, false for descending
     */
    public void setAscendingSort(boolean state) {
	ascendingSort = state;
    }

    /**
     * Get the property for sorting.
     * @return the current property name
     */
    public String getSortProperty() {
	return sortProperty;
    }

    /**
     * Is the current sort ascending.
     * @return the current state; true if ascending
     */
    public boolean isAscendingSort() {
	return ascendingSort;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int
    compare(Object o1, Object o2) {
	// Both arguments must be CDMObjects, or the cast throws ClassCastException.
	Object prop1 = ((CDMObject)o1).getAttr(sortProperty);
	Object prop2 = ((CDMObject)o2).getAttr(sortProperty);

	int result;
	// A null attribute sorts before any value when ascending. Because the whole result is negated
	// below, it sorts after when descending.
	if(prop1 == null && prop2 == null) {
	    result =  0;
	} else if(prop1 == null){
	    result = -1;
	} else if(prop2 == null) {
	    result = 1;
	} else if(prop1 instanceof Comparable){
	    // The second value must be comparable with the first, or compareTo may throw
	    // ClassCastException.
	    result = ((Comparable)prop1).compareTo(prop2);
	} else {
            // Values that are not Comparable are ordered by their string form, so "10" sorts
            // before "9".
            result = prop1.toString().compareTo(prop2.toString());
        }

	if(!ascendingSort) {
	    result = - result;
	}
	return result;
    }
}
