package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIVisitable allows for visitation of an interface implementor by a visitor object.
 *
 */
public interface JdIVisitable {

    /**
     * Accepts a Visitor pattern.
     *
     * @param visitor
     *            the visitor object
     */
    public void acceptVisitor(JdIVisitor visitor);

}
