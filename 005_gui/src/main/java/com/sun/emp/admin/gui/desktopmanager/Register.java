/*
 * Holds one global desktop manager in a static field; reads return null until one is set, and
 * setting again replaces it.
 */
package com.sun.emp.admin.gui.desktopmanager;

public class Register {

    private static DesktopManager desktopManager;

    public static void setDesktopManager(DesktopManager desktopManager) {
        Register.desktopManager = desktopManager;
    }

    public static DesktopManager getDesktopManager() {
        return desktopManager;
    }
}
