/*
 * Supplies the icon and the title that a desktop manager shows.
 */
package com.sun.emp.admin.gui.desktopmanager;

import javax.swing.Icon;

public interface DesktopManageable {

    public Icon getDesktopManagerIcon();
    public String getDesktopManagerTitle();

}
