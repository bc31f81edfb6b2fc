package com.sun.emp.pathway.util;

import java.awt.Component;
import java.awt.Container;

/**
 * A bucket of static helpers for Swing components.
 */
public class StaticBucket
{
private StaticBucket()
    {
	// prevent instantiation
    }
/**
 * Enables or disables a component and every component it contains.
 * A menu's items are not among its components, so a menu is switched
 * on its own and its items keep their own state.
 *
 * @param c the component
 * @param enabled true to enable, false to disable
 */
public static void setComponentEnabled(Component c, boolean enabled)
    {
	c.setEnabled(enabled);
	if (c instanceof Container)
	    {
	    Component[] children = ((Container) c).getComponents();
	    for (int i = 0; i < children.length; i++)
		{
		setComponentEnabled(children[i], enabled);
		}
	    }
    }
}
