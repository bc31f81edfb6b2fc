/*
 * Keeps an ordered list of component factories and builds desktop components by asking each
 * factory in turn.
 */
package com.sun.emp.admin.gui.desktopmanager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public abstract class AbstractDesktopManager implements DesktopManager {

    private List componentFactories;

    public AbstractDesktopManager() {
        componentFactories = new ArrayList();
    }

    /**
     * Factories are tried in registration order, and the first one to return a non-null component
     * wins; if none does, including when no factory is registered, IllegalArgumentException is
     * thrown.
     */
    protected JComponent createComponent(Object obj) {
        JComponent comp = null;
        for (Iterator i = componentFactories.iterator(); i.hasNext() && comp == null; ) {
            comp = ((ComponentFactory)i.next()).createComponent(obj);
        }
        if (comp == null) {
            throw new IllegalArgumentException("obj");
        }
        return comp;
    }

    /**
     * Performs the same search as the Object variant, passing the string to each factory.
     */
    protected JComponent createComponent(String str) {
        JComponent comp = null;
        for (Iterator i = componentFactories.iterator(); i.hasNext() && comp == null; ) {
            comp = ((ComponentFactory)i.next()).createComponent(str);
        }
        if (comp == null) {
            throw new IllegalArgumentException("str");
        }
        return comp;
    }

    /**
     * Null is refused so that createComponent never calls a null factory; registering the same
     * factory twice is allowed.
     */
    public void registerComponentFactory(ComponentFactory factory) {
        if (factory == null) {
            throw new NullPointerException("factory");
        }
        componentFactories.add(factory);
    }

}
