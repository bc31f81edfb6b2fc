package com.sun.emp.pathway.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Gives the Terminal the focus when a mouse button is pressed on it
// while it is connected.
class TerminalMousePressListener extends MouseAdapter {
    private final Terminal terminal;
   
    TerminalMousePressListener(Terminal terminal) {
	this.terminal = terminal;
    }
// called when a mouse button has been pressed on the Terminal;
// requests the focus if the terminal is connected.
    public void mousePressed (MouseEvent e) {
	// A disconnected terminal never takes the focus on a click, so focus stays where it was.
	if(terminal.isConnected()) {
	  terminal.requestFocus();
	} 
    }  
    
        
    
    
    
}
