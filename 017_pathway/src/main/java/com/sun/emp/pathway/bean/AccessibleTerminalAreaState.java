package com.sun.emp.pathway.bean;

import java.util.Locale;

import javax.accessibility.AccessibleState;

// Class to add Accessible state.
public class AccessibleTerminalAreaState extends AccessibleState {

    /** The state that the TerminalArea is protected */
    public static final AccessibleTerminalAreaState PROTECTED = 
			   new AccessibleTerminalAreaState("accessiblestate.terminalarea.protected");
   /** The state that the TerminalArea is numeric */  
    public static final AccessibleTerminalAreaState NUMERIC = 
			   new AccessibleTerminalAreaState("accessiblestate.terminalarea.numeric");
   /** The state that the TerminalArea is DBCS */  
    public static final AccessibleTerminalAreaState DBCS =
			   new AccessibleTerminalAreaState("accessiblestate.terminalarea.dbcs");
   /** The state that the TerminalArea is SOSI  */  
    public static final AccessibleTerminalAreaState SOSI = 
			   new AccessibleTerminalAreaState("accessiblestate.terminalarea.sosi");
   /** The state that the TerminalArea is intense   */  
    public static final AccessibleTerminalAreaState INTENSE = 
			   new AccessibleTerminalAreaState("accessiblestate.terminalarea.intense");
    
    /**
     * Protected, so states come only from the constants above or subclasses; the string is a
     * resource key, not display text.
     */
    protected AccessibleTerminalAreaState(String st) {
	super(st);
    }

    /**
     * Looks up the localized name in this package's resources bundle instead of the standard
     * accessibility bundle.
     */
    public String toDisplayString(Locale locale) {
	return toDisplayString("com.sun.emp.pathway.bean.resources", locale);
    }
    
  

     
}
