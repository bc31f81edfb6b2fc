package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIElementUI identifies all Jedit UI components that display element information.
 * 
 * @see JdIOperationalPanel
 */
public interface JdIElementUI extends JdIOperationalPanel {
    // place holder for type based processing
}
