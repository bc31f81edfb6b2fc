package com.sun.emp.mbm.jedit.interfaces;

/**
    JdINodeElement
    Defines the interface that all tree nodes must implement.
 */
public interface JdINodeElement {

    /**
     * Expands this node. This method is responsible for navigating the
     * JdElement-hierarchy.
     * 
     * @param node
     *            the tree node to expand
     */
    public void expandNode(JdIMutableTreeNode node);

    /**
     * Gets the element of this node.
     */
    public JdIElement getJdIElement();

    /**
     * Sets JDNodeElement Flag for node added.
     * 
     * @param nodeAdded
     *            true or false value
     */
    public void setNodeAdded(boolean nodeAdded);

    /**
     * Gets JDNodeElement Flag for node added.
     * 
     * @return true or false value
     */
    public boolean isNodeAdded();

    /**
     * Sets an element into the node element.
     * 
     * @param element
     *            the expanded property element
     */
    public void setJdIElement(JdIElement element);

} // end interface definition
