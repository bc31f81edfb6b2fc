package com.sun.emp.pathway.recorder.resources;

import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.Insets;
import java.util.MissingResourceException;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/** This class extends the AbstractAction and lets you specify a group
	 and key that correspond to values in the package's main bundle.

    This base form of action looks up the name and long/short descriptions
    in the kixBundle based on the key "actions.group.key.name" and 
    "actions.group.key.desc".  The key is also used as a backup if a 
    resource is not found.   

    To make things simpler all the NRT Actions shut off their text by default
    and are icons.  
  */

public abstract class NRTAction extends AbstractAction {
    
    private static final String ACTION_PREFIX = "actions.";

	public NRTAction(String group, String key)
        { this(group, key, null); }

    public NRTAction (String group, String key, Icon icon) {


        if (icon != null)
            putValue(Action.SMALL_ICON, icon);

        // Set up the name for this action.
            
        String name;

        try {
            // The lookup key is "actions.<group>.<key>.name", so group "file" and key "open" give
            // "actions.file.open.name". If that resource is missing, the bare key becomes the
            // name.
            name = Register.kixBundle.getMRI(ACTION_PREFIX +
                                                 group + "." +
                                                 key + "." +
                                                 "name");
            
        }
        catch (MissingResourceException exc) {
            // Hmm what to do if we haven't got a name?  It's up to the
            // coders to fix up the properties file.
            name = key;
        }

        putValue(Action.NAME, name);
        // DEFAULT is stored with the same text as NAME.
        putValue(AbstractAction.DEFAULT, name);

        // Seek out and get the description.
    
        String desc;
        
        try {
            // A missing description also falls back to the key, so tooltips show at least
            // something.
            desc = Register.kixBundle.getMRI(ACTION_PREFIX +
                                                 group + "." +
                                                 key + "." +
                                                 "desc");
        }
        catch (MissingResourceException exc) {
            // No description?  Heck we can offer a key value as a default.
            desc = key;
        }

        // Short and long descriptions are always the same text, and config reads the long one.
        putValue(Action.SHORT_DESCRIPTION, desc);
        putValue(Action.LONG_DESCRIPTION, desc);
    }

    /**
     * This leaves name, description and icon unset until setAttributes is called.
     */
    public NRTAction() { }
    
    // This is the method to set the name, description and icon
    // when you don't use one of the constructors which lets you
    // get these items from the properties file.
    // Objects that know how to work with the super basic AbstractAction
    // can call this method to get the properties set up.

    protected void setAttributes(String name, String desc, Icon icon) {
        // Unlike the constructor, this stores a null icon too, replacing any earlier one.
        putValue(Action.SMALL_ICON, icon);
        putValue(Action.NAME, name);
        putValue(AbstractAction.DEFAULT, name);
        putValue(Action.SHORT_DESCRIPTION, desc);
        putValue(Action.LONG_DESCRIPTION, desc);
    }

    // This will mutate a regular jbutton/swingbutton/tooglebutton thing to
    // look like the NRT buttons.

    public void config(JComponent buttonThing) {

        // "LongDescription" and "Name" are the string values of Action.LONG_DESCRIPTION and
        // Action.NAME.
        buttonThing.setToolTipText((String) getValue("LongDescription"));
        AccessibleContext accBase = buttonThing.getAccessibleContext();
        if (accBase != null) {
            accBase.setAccessibleDescription((String) getValue("LongDescription"));
            accBase.setAccessibleName((String) getValue("Name"));
        }

        // Only JButton and JToggleButton, including subclasses such as JCheckBox, lose their text.
        // Other components such as menu items keep their labels.
        if (buttonThing instanceof JButton || buttonThing instanceof JToggleButton) {
            AbstractButton asButton = (AbstractButton) buttonThing;

            asButton.setText("");
            asButton.setMargin(new Insets(2,2,2,2));
        }
        
        // Mouse clicks do not take keyboard focus away from whatever holds it.
        buttonThing.setRequestFocusEnabled(false);
    }

}
