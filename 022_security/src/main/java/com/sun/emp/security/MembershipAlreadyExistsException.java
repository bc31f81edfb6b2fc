package com.sun.emp.security;

/**
 * Signals that when an attempt to create an RBAC Object, the membership already exists.
 */
public class MembershipAlreadyExistsException extends RBACSecurityException {
    private String _owner;
    private String _member;

    /**
     * Constructs a <CODE>MembershipAlreadyExistsException</CODE> with the specified owner and member names.
     *
     * @param owner
     *              the owner name.
     * @param member
     *              the member name.
     */
    public MembershipAlreadyExistsException(String owner, String member) {
        // The no-argument base constructor runs, so getMessage gives "Unknown
        // RBACSecurityException", toString gives "Unknown: ", and owner and member are reachable
        // only through the getters.
        _owner = owner;
        _member = member;
    }

    /**
     * Returns the owner of the membership object that generate the exception.
     *
     * @return the owner name
     */
    public String getOwner() {
        return _owner;
    }

    /**
     * Returns the member name of the membership object that generate the exception.
     *
     * @return the member name
     */
    public String getMember() {
        return _member;
    }

} // class
