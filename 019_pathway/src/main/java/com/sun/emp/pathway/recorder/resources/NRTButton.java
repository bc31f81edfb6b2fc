package com.sun.emp.pathway.recorder.resources;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

// Integrates the Action with the disable enable states
// and change of the name and icons.

public class NRTButton extends JButton {
    
    private Action action;
    private PropertyChangeListener changer;
    
    public NRTButton(Action action) {
        this.action = action;
        setMargin(new Insets(2,2,2,2));
        // Note: if we want to do any customizing of the view for buttons
        // use the other bean properties and configure the components here.

        // Note #2: this button tracks changes to the action.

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
            // The action keeps a reference to this button until deconfigureAction removes the
            // listener.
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
     * listeners are not added twice. Null unwires the old action and leaves the button as it was.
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
	 * Only name, enabled state and icon are tracked. Description changes never reach the tooltip.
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
