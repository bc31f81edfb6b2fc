/*
 * A Swing Action that can be told which attribute name to use.
 */
package com.sun.emp.admin.gui.util;

import javax.swing.Action;

public interface AttributeAction
extends Action
{
    public void setAttribute(String attributeName);
}
