/*
 * Supplies one shared accessibility role constant for the terminal area, named by a resource key.
 */
package com.sun.emp.pathway.bean;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

// class to add role needed by JAVA Acessibility.
class AccessibleTerminalAreaRole extends AccessibleRole {
    public static final AccessibleTerminalAreaRole ACCESSIBLE_TERMINAL_AREA_ROLE =
			new AccessibleTerminalAreaRole("accessiblestate.terminalarea.role");
    
    protected AccessibleTerminalAreaRole(String st) {
	super(st);
    }

    /**
     * Looks the key up in this package's resource bundle instead of the platform's default bundle.
     */
    public String toDisplayString(Locale locale) {
	return toDisplayString("com.sun.emp.pathway.bean.resources", locale);
    }

}
