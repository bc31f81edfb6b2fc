/*
 * Builds a Swing component for an object or a string; returning null declines.
 */
package com.sun.emp.admin.gui.desktopmanager;

import javax.swing.JComponent;

public interface ComponentFactory {

    public JComponent createComponent(Object obj);
    public JComponent createComponent(String str);

}
