package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIOperationalPanel identifies all Jedit UI components that display and allow setting
 * of user interface data.
 *
 * @see JdIEditablePanel
 */
public interface JdIOperationalPanel extends JdIEditablePanel {

    /**
     * Displays the values of the given element on the screen.
     * @param element the element object
     */
    public void show(JdIElement element);

    /**
     * Updates the type with the values on the screen.
     */
    public void update();

    /**
     * Resets the screen to a defined default state and value all its data.
     */
    public void reset();

} // end interface definition
