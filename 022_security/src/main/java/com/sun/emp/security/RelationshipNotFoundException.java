package com.sun.emp.security;

/**
 * Signals that when an attempt to access or change an RBAC Object, the relationship does not exist.
 */
public class RelationshipNotFoundException extends RBACSecurityException {
    private String _parent;
    private String _child;

    /**
     * Constructs a <CODE>RelationshipNotFoundException</CODE> with the specified parent and child names.
     *
     * @param parent
     *              the parent name.
     * @param child
     *              the child name.
     */
    public RelationshipNotFoundException(String parent, String child) {
        // The no-argument base constructor runs, so getMessage gives "Unknown
        // RBACSecurityException", toString gives "Unknown: ", and parent and child are reachable
        // only through the getters.
        _parent = parent;
        _child = child;
    }

    /**
     * Returns the parent of the relationship object that generate the exception.
     *
     * @return the parent name
     */
    public String getParent() {
        return _parent;
    }

    /**
     * Returns the child name of the relationship object that generate the exception.
     *
     * @return the child name
     */
    public String getChild() {
        return _child;
    }

} // class
