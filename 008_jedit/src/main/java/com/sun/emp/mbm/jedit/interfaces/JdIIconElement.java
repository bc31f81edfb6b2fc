package com.sun.emp.mbm.jedit.interfaces;

import javax.swing.Icon;

/**
 * JdIIconElement defines elements able to be used as a reference element for a node can
 * also implement a Swing Icon.
 * 
 * @see JDElement
 */
public interface JdIIconElement {

    /**
     * Gets the icon associated with this implementation.
     * @return the javax.swing.Icon object
     */
    public Icon getIcon();

    /**
     * Gets the expanded icon associated with this implementation.
     * @return the javax.swing.Icon object
     */
    public Icon getExpandedIcon();

    /**
     * Gets the tree's tree node associated with this icon implementation.
     * @return the JdINodeElement object
     */
    public JdINodeElement getJdINodeElement();

    /**
     * Sets the tree's tree node associated with this icon implementation.
     * @param node the JdINodeElement object
     */
    public void setJdINodeElement(JdINodeElement node);

}
