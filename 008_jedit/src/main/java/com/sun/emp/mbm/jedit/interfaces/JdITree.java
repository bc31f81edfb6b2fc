package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdITree is a communication and data object provider for all JEdit components.
 *
 */
public interface JdITree {

    /**
     * Removes a child node from a parent in the JEdit containment tree
     *
     * @param childNode
     *            the child the parent should remove
     * @param parentNode
     *            the parent node to remove a child from
     */
    public void removeNodeFrom(JdIMutableTreeNode childNode, JdIMutableTreeNode parentNode);

    /**
     * Inserts a given node into a containment tree
     *
     * @param newNode
     *            a node to be inserted
     * @param parentNode
     *            a node to receive the new node
     * @param index
     *            the node's position within its parent node
     */
    public void insertNodeInto(JdIMutableTreeNode newNode, JdIMutableTreeNode parentNode, int index);

    /**
     * Inserts a new node into the tree before an existing node.
     *
     * @param newNode
     *            the new node to be inserted
     * @param curNode
     *            the current node to be inserted in front of
     */
    public void insertNodeBefore(JdIMutableTreeNode newNode, JdIMutableTreeNode curNode);

    /**
     * Inserts a new node into the tree after an existing node.
     *
     * @param newNode
     *            the new node to be inserted
     * @param curNode
     *            the current node to be inserted behind of
     */
    public void insertNodeAfter(JdIMutableTreeNode newNode, JdIMutableTreeNode curNode);

    /**
     * Sets the selected node in the visual tree.
     *
     * @param curNode
     *            the current node to set as selected
     */
    public void setSelectedNode(JdIMutableTreeNode curNode);

    /**
     * Gets the selected node from the visual tree.
     *
     * @return JdMutableTreeNode for the selected node or null if there was no selection
     */
    public JdIMutableTreeNode getSelectedNode();

    /**
     * Refreshes the given node in the visual tree.
     *
     * @param curNode
     *            the node to refresh
     */
    public void refreshNode(JdIMutableTreeNode curNode);

}
