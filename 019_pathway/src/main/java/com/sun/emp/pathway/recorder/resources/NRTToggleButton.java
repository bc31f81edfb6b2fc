package com.sun.emp.pathway.recorder.resources;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

// A simple little toggle button for the app.

public class NRTToggleButton extends JToggleButton {
    
    public NRTToggleButton(String name, String tooltip, Icon icon) {
	super(icon);
	setToolTipText(tooltip);
	// Clicks leave keyboard focus where it was. The margin matches the other NRT buttons.
	setRequestFocusEnabled(false);
	setMargin(new Insets(2, 2, 2, 2));
	
    }


}
