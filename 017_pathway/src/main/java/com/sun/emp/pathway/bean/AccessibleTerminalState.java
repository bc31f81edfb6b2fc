package com.sun.emp.pathway.bean;

import java.util.Locale;

import javax.accessibility.AccessibleState;

/**
 * States of the whole terminal, as distinct from the per-area states in
 * AccessibleTerminalAreaState; both share one resources bundle.
 */
public class AccessibleTerminalState extends AccessibleState {

    /** A constant indicating that the terminal is not accepting input (the keyboard is locked). */
   
    public static final AccessibleTerminalState KEYBOARD_LOCKED = 
			   new AccessibleTerminalState("accessiblestate.terminal.keyboardlocked");
   /** A constant indicating that the terminal has been disconnected from the host. */  
    public static final AccessibleTerminalState DISCONNECTED = 
			   new AccessibleTerminalState("accessiblestate.terminal.disconnected");
   /** A constant to indicate that the terminal is in NVT mode.  */  
    public static final AccessibleTerminalState TERMINAL_MODE_NVT =
			   new AccessibleTerminalState("accessiblestate.terminal.terminalmodenvt");
    
    /** A constant to indicate that the terminal is in 3270 suspend mode.  */ 
    public static final AccessibleTerminalState TERMINAL_MODE_3270_SUSPEND = 
			   new AccessibleTerminalState("accessiblestate.terminal.terminalmodesuspend");
    
    
    protected AccessibleTerminalState(String st) {
	super(st);
    }

    /**
     * Keys such as accessiblestate.terminal.disconnected must exist in
     * com.sun.emp.pathway.bean.resources to get a display name.
     */
    public String toDisplayString(Locale locale) {
	return toDisplayString("com.sun.emp.pathway.bean.resources", locale);
    }
    
  

     
}
