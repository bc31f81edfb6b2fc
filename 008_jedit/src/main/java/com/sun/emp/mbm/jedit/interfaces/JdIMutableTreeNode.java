package com.sun.emp.mbm.jedit.interfaces;

import java.util.Enumeration;

/**
 * JdIMutableTreeNode is the generic specification of a super-set of TreeNode
 * elements supporting JEdits specific methods, functions and data management.
 *
 * @see JdIVisitable
 */
public interface JdIMutableTreeNode extends JdIVisitable, Cloneable {

    /**
     * Sets user object of this tree node.
     *
     * @param element
     *            Is the user object of this tree node
     */
    public void setJdIElement(JdIElement element);

    /**
     * Inserts a Mutable TreeNode as a child of this node.
     *
     * @param node
     *            Mutable Tree Node to be added
     * @param index
     *            child index of inserted node
     */
    public void insertJdNode(JdIMutableTreeNode node, int index);

    /**
     * Removes a Mutable TreeNode as a child of this node.
     *
     * @param node
     *            Mutable Tree Node to be removed
     */
    public void removeJdNode(JdIMutableTreeNode node);

    /**
     * Sets this tree node's parent object to the given object.
     *
     * @param parentNode
     *            Mutable Tree Node to be set as parent
     */
    public void setJdParent(JdIMutableTreeNode parentNode);

    /**
     * Returns user object of this tree node.
     *
     * @return Object that is the user object of this tree node
     */
    public JdIElement getJdIElement();

    /**
     * Gets the parent node associated to this tree node.
     *
     * @return a Tree Node that is the parent of this node
     */
    public JdIMutableTreeNode getJdParent();

    /**
     * Returns an enumeration of this tree node's descendants.
     *
     * @return Enumeration of all of the descendants of this node
     */
    public Enumeration getAllChildren();

    /**
     * Creates a deep clone of this TreeNodes, User Object Elements and immediate children.
     *
     */
    public JdIMutableTreeNode deepClone();

    /**
     * Gets a reference to element type associated with this node.
     *
     */
    public JdIIconElement getJdIIconElement();

    /**
     * Gets the Tree Node Element.
     *
     */
    public JdINodeElement getJdINodeElement();
    
    /**
     * Gets the parent node postion.
     * 
     * @return the int position
     */
    public int getPosition();

    /**
     * Implement Cloneable interface.
     *
     */
    public Object clone() throws CloneNotSupportedException;
} // end interface definition
