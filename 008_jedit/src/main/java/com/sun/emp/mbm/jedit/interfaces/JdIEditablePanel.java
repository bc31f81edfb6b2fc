package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIEditablePanel interface defines how all JEdit components are updated and set read only.
 * 
 * @see JdIFormUI, JdIMenuControl
 */
public interface JdIEditablePanel {

    /**
     * Sets component ready to be updated.
     */
    public void setUpdate();

    /**
     * Sets component to a read only state.
     */
    public void setReadOnly();

}
