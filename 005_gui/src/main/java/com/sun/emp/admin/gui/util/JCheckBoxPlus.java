package com.sun.emp.admin.gui.util;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBox;

/**
 * JCheckBoxPlus is a JCheckBox, but with more robust Action connectivity.
 * It configures its selected state from the Action's "selected" value,
 * and keeps listening to the Action for changes.
 *
 */
public class JCheckBoxPlus
    extends JCheckBox
{
    public JCheckBoxPlus(Action a)
    {
        super(a);
    }

    protected void configurePropertiesFromAction(Action a)
    {
        // selected needs to be it's own event
        Object selected = a.getValue("selected");

        if      (selected != null)
        {
            // If the "selected" value is present, it must be a Boolean; any other type throws
            // ClassCastException. It is applied before the remaining properties.
            setSelected(((Boolean)selected).booleanValue());
        }

        // handle the rest
        super.configurePropertiesFromAction(a);
    }

    protected PropertyChangeListener createActionPropertyChangeListener(Action a)
    {
        // Replaces the default action listener with ToggleButtonActionPCL, so later changes on the
        // action are followed.
        return new ToggleButtonActionPCL(this);
    }
}
