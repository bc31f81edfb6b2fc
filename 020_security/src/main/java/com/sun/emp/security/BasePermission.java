/*
 * Holds a permission as a resource name plus a set of actions and decides whether one permission
 * covers another. The constructor finds a trailing wildcard in the name, lowercases, sorts and
 * dedupes the actions, and precomputes the hash from class name, name and action list. implies,
 * equals and hashCode only read this state. Matching requires the exact same runtime class, so
 * different subclasses never cover or equal each other.
 */
package com.sun.emp.security;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Base class for permissions made of a resource name and a list of actions.
 * A resource name ending in "*" matches every name with that prefix.
 * @see java.security.Permission for the base Permission Class
 */

public abstract class BasePermission extends Permission {

    private String _className = null;
    private String _resourceName;
    private boolean _wildcardUsed = false;
    private String _wildcardName;
    private StringBuffer _permissionList = null;
    private SortedSet _permissionSet = Collections.synchronizedSortedSet(new TreeSet());
    private int _hashcode;

    public BasePermission (String name, String actions) {

	super (name);

	_resourceName = name;
	if (_resourceName.endsWith("*")) {
	    // Delimiters come back as tokens. "abc*" gives two tokens and the prefix "abc", and a bare
	    // "*" gives the single token "*". "a*b*" gives four tokens and is matched as an exact
	    // name.
	    StringTokenizer star = new StringTokenizer(_resourceName,"*",true);
	    if (star.countTokens() <= 2) {
		_wildcardName = star.nextToken(); 
		_wildcardUsed = true;
	    }
	}

        // Actions split on commas and spaces, so "Write, read,READ" becomes the set {read, write}
        // and the list "read,write".
        StringTokenizer st = new StringTokenizer(actions,", ");
	while (st.hasMoreTokens()) {
	    _permissionSet.add((st.nextToken()).toLowerCase());
	}

	// Sorted, comma separated action list
	Iterator p_iter = _permissionSet.iterator();
	_permissionList = new StringBuffer();
	if (p_iter.hasNext()) {
	    _permissionList.append((String)p_iter.next());
	}
	while (p_iter.hasNext()) {
	    _permissionList.append("," + (String)p_iter.next());
	}
	_className = getClass().getName();
	_hashcode = (_className + _resourceName + _permissionList.toString()).hashCode();
    }

    public String getActions() {
	return _permissionList.toString();
    }

    public boolean implies(Permission newpm) {
	
	if (this.equals(newpm)) {
	    return true;
	}
	if (!newpm.getClass().getName().equals(_className)) {
	    return false;
	}

	if (_wildcardUsed == true) {
	    // A wildcard name of "*" matches any name. Otherwise the prefix must lead, so "abc*" also
	    // covers "abc" itself.
	    if ( !(_wildcardName.equals("*")) && !(newpm.getName().startsWith(_wildcardName)) ) {
		return false;
	    }
	} else {
	    if (!(newpm.getName().equals(_resourceName))) {
		return false;
	    }
	}

	// Every action of the other permission must be in this set. One with no actions is covered
	// once the name matches.
	StringTokenizer st = new StringTokenizer(newpm.getActions(),",");

	while (st.hasMoreTokens()) {
	    if (!_permissionSet.contains((st.nextToken()).toLowerCase())) {
		return false;
	    }
	}

	return true;
    }

    public boolean equals(Object obj) {

	if (obj == null) return false;
	if (this == obj) return true;

	if (!obj.getClass().getName().equals(_className)) {
	    return false;
	}

	BasePermission bp = (BasePermission)obj;
	if (bp.hashCode() != _hashcode) return false;
	if (!_resourceName.equals(bp._resourceName)) return false;
	if (!bp.getActions().equals(this.getActions())) return false;

	return true;
    }

    public int hashCode() {
      return _hashcode;
    }

    public abstract PermissionCollection newPermissionCollection();

}
