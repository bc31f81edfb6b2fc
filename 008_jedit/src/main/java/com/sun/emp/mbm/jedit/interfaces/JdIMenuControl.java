package com.sun.emp.mbm.jedit.interfaces;

import javax.swing.JPopupMenu;

/**
 * JdIMenuControl controls menu and popup menu item actions which effect 
 * the containment interaction of JEdit view nodes.
 * JEdit uses this class to manage menu and toolbar button items per Swing 
 * design guidlines.
 * 
 * @see JdIEditablePanel
 */
public interface JdIMenuControl extends JdIEditablePanel {

    /**
     * Sets the containment status of the passed element type.
     * 
     * @param element
     *            the element whose containment is checked
     * @param parent the parent element of that element
     */
    public void setContainment(JdIElement element, JdIElement parent);

    /**
     * Enables switching of the JEdit undo menu item based on whether or not 
     * the undo operation can be performed and the label of the current undo 
     * operation.
     * 
     * @param title
     *           label of the separator
     */
    public void setUndo(String title);

    /**
     * Enables the switching of the JEdit Redo menu Item based on whether 
     * or not the redo operation can be performed.
     * 
     * @param title
     *           label of the separator
     */
    public void setRedo(String title);
    
    /**
     * Enables the switching of the JEdit New menu Item based on whether or not
     * a node can be created.
     */
    public void setNew();

    /**
     * Enables the switching of the JEdit Cut menu Item based on whether or 
     * not a node can be cut.
     * 
     * @param enabled
     *           enabled is the boolean value of whether the component is enabled
     */
   public void setCut(boolean enabled);
    
    /**
     * Enables the switching of the JEdit Paste menu Item based on whether or 
     * not a node can be pasted.
     * 
     * @param enabled
     *           enabled is the boolean value of whether the component is enabled
     */
    public void setPaste(boolean enabled);
    
    /**
     * Enables the switching of the JEdit FileMap Menu Item based on whether 
     * or not some action can be performed.
     * 
     * @param enabled
     *           enabled is the boolean value of whether the component is enabled
     */
    public void setFileMap(boolean enabled);

    /**
     * Adds a popup menu to this menu control.
     * 
     * @param menu
     *           the javax.swing.JPopupMenu object
     */
    public void addPopupMenu(JPopupMenu menu);
    
    /**
     * Sets the state of the save menu item.
     * 
     * @param enabled the enabled state of the menu 
     */
    public void setSave(boolean enabled);
}
