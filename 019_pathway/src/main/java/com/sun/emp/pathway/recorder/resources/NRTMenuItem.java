package com.sun.emp.pathway.recorder.resources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

// Integrates the Action with the disable enable states
// and change of the name and icons.

public class NRTMenuItem extends JMenuItem {
    
    private Action action;
    private PropertyChangeListener changer;
    
    public NRTMenuItem(Action action) {
        this.action = action;

        // Note: if we want to do any customizing of the view for buttons
        // use the other bean properties and configure the components here.

	changer = new ActionChanged();
	// changer must exist before configureAction, which registers it on the action.
	configureAction();
    }

    private void configureAction() {
	if (action != null) {
            setEnabled(action.isEnabled());
            setText((String) action.getValue(Action.NAME));
            setIcon((Icon) action.getValue(Action.SMALL_ICON));
            setToolTipText((String) action.getValue(Action.LONG_DESCRIPTION));
            addActionListener(action);
            // The action holds this item through the listener until deconfigureAction removes it.
            action.addPropertyChangeListener(changer);
	}
    }    

    private void deconfigureAction() {
	if (action != null) {
            removeActionListener(action);
	    action.removePropertyChangeListener(changer);
	}
    }

    /**
     * This replaces AbstractButton.setAction. Setting the same action again is skipped so
     * listeners are not added twice, and null just unwires the old action.
     */
    public void setAction(Action action) {
	if (action != this.action) {
	    deconfigureAction();
	    this.action = action;
	    configureAction();
	}
    }

    private class ActionChanged implements PropertyChangeListener {

	/**
	 * Only name, enabled state and icon are followed. The tooltip keeps its first value.
	 */
	public void propertyChange(PropertyChangeEvent e) {
	    String prop = e.getPropertyName();

	    if (prop.equals(Action.NAME))
		setText((String) e.getNewValue());
	    else if (prop.equals("enabled"))
		setEnabled(((Boolean) e.getNewValue()).booleanValue());
	    else if (prop.equals(Action.SMALL_ICON))
		setIcon((Icon) e.getNewValue());
	}

    }    
}
