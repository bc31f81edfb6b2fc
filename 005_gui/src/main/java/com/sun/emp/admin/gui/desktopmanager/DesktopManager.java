/*
 * Hosts components built from objects or strings in a root container, supports save and load, and
 * takes pluggable factories.
 */
package com.sun.emp.admin.gui.desktopmanager;

import javax.swing.JComponent;

public interface DesktopManager {

    public void add(Object obj);
    public void add(String str);
    public JComponent getRootContainer();
    public void save();
    public void load();
    public void registerComponentFactory(ComponentFactory factory);

}
