/*
 * Two-call switch; TabularObjectTableModel forwards data changes only between activate and
 * deactivate.
 */
package com.sun.emp.admin.gui.util;

public interface Activatable
{
    public void activate();

    public void deactivate();
}
