package com.sun.emp.admin.gui.util;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * This class is a quick way to get a model with no entries.
 *
 * @see #getInstance
 *
 */
public class EmptyListModel
    implements ComboBoxModel
{
    /**
     * Since this class has no data and no state, you should always get a
     * reference to one by calling getInstance.  This should minimize the
     * number of these objects.
     */
    private static ComboBoxModel instance = null;

    /**
     * Since this class has no data and no state, you should always get a
     * reference to one by calling getInstance.  This should minimize the
     * number of these objects.
     */
    public static ComboBoxModel getInstance()
    {
        // Not synchronized, so concurrent first calls may each create an instance. The instances
        // hold no state and behave alike.
        if      (instance == null)
            instance = new EmptyListModel();

        return instance;
    }


    // per getInstance note above, you should call getInstance instead.
    EmptyListModel()
    {
    }

    public int getSize()
    {
        return 0;
    }

    public Object getElementAt(int index)
    {
        // getSize is 0, so no index is valid. Any index still yields an empty string instead of
        // throwing.
        return "";
    }

    /**
     * The data never changes, so listeners are not kept.
     */
    public void addListDataListener(ListDataListener l)
    {
    }

    public void removeListDataListener(ListDataListener l)
    {
    }

    /**
     * The selection is ignored; getSelectedItem always returns null.
     */
    public void setSelectedItem(Object anItem)
    {
    }

    public Object getSelectedItem()
    {
        return null;
    }
}
