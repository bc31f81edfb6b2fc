package com.sun.emp.admin.gui.tabularobjectsupport;

import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.datamodel.CDMTabularObjectEvent;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.gui.util.Activatable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A TableModel that is backed by a CDM TabularObject, and uses the CDM
 * TabularObjectMetaData to learn about attributes.
 *
 * Ideally, all the methods of this class could be simple wrappers for like
 * methods in TabularObject, but there are two issues that cause this to be
 * not quite true:
 *
 *  1.  AbstractTableModel wants events that tell it exactly how things in its
 *	table are changing (rows deleted, rows updated, etc.) and TabularObject
 *	events only tell listeners that they added and deleted certain entries.
 *	Translating from one to the other takes a bit of work.
 *
 *  2.  Sorting.  Although a TabularObject by definition has no ordering of
 *	entries, it's nice to have a sorted array if you're going to display
 *	things in a table.  Changing the sort order involves a series of
 *	row updates, row inserts, and row deletions in the table model.
 *
 * The table model only forwards changes while it is active.  There can be
 * many table models associated with each CDMTabularObject.
 *
 * The TabularObjectTableModel is also a client of CDMObjects in a TabularObject
 * when it is being used, using the model listeners for change tracking.
 *
 */
public class TabularObjectTableModel
    extends AbstractTableModel
    implements Activatable
{
    private CDMTabularObject tabularObject;     // the backing TabularObject
    private List allAttributeNames;	// the MetaData all-attributes list
    /**
     * The rows of the table, kept sorted by comparator; row i is items.get(i). It stays empty
     * until activate fills it.
     */
    private List items;                 // subset of objects in TabularObject
                                        // that are used to build the table
                                        // model
    private PropertyChangeListener pcl; // listens when row data changes
    private CDMTabularObjectListener tol;  // listens when the table is changed
    private CDMObjectComparator comparator;	// sorter for CDMObjects
   
    private boolean active;             // only active models forward events
   
    private String tableName;           // the name of the table
                                        // for printing

    private CDMTabularObjectMetaData metaData;	// of the backing TabularObject

    /**
     * The model starts inactive and empty. The default sort uses column 0, so the metadata must
     * list at least one attribute, or the constructor throws.
     */
    public TabularObjectTableModel(String tableName,
				   CDMTabularObject tabularObject)
    {
        this.tableName = tableName;
        this.tabularObject = tabularObject;

        active = false;
        pcl = new EntryPropertyChangeListener();
        tol = new TOListener();

        metaData = tabularObject.getEntryMetaData();
        // Columns follow the metadata all-attributes order. The list is copied once, so the column
        // count is fixed for the life of the model.
        allAttributeNames =
                new ArrayList(metaData.getAllAttrNames());
        items = new ArrayList();

        // sort on the first column by default
        comparator = new CDMObjectComparator(getColumnName(0));
    }

    public List getImportantColumnNames()
    {
        // A fresh copy on each call, so callers may change it without touching the metadata list.
        return new ArrayList(metaData.getImportantAttrNames());
    }

    public String getTableName()
    {
        return tableName;
    }

    /**
     * Reloads the rows from the TabularObject, sorts them, and starts forwarding changes.
     */
    public void activate()
    {
        active = true;

        // The listener is registered before the entries are read, so a change made after the
        // snapshot still reaches this model.
        tabularObject.addTabularObjectListener(tol);
        // The table still holds the old row count. The difference gives the inserted or deleted
        // tail. Example: 3 old rows and 5 new rows fire an insert for rows 3..4.
        int oldRowCount = items.size();
        items = new ArrayList(tabularObject.getEntries());

        doSort();

        int newRowCount = items.size();
        if      (Math.min(oldRowCount, newRowCount) > 0)
            fireTableRowsUpdated(0, Math.min(oldRowCount, newRowCount) - 1);

        if      (newRowCount > oldRowCount)
            fireTableRowsInserted(oldRowCount, newRowCount - 1);
        else if (oldRowCount > newRowCount)
            fireTableRowsDeleted(newRowCount, oldRowCount - 1);

        // Each row object gets the property listener so cell changes reach the table. deactivate
        // removes these listeners again.
        for (int i = 0; i < items.size(); i++)
        {
            CDMObject co = (CDMObject) items.get(i);
            co.addPropertyChangeListener(pcl);
        }
    }

    /**
     * The rows are kept, so the table keeps showing the last snapshot. Event processors already
     * queued see active false and do nothing.
     */
    public void deactivate()
    {
        active = false;

        for (int i = 0; i < items.size(); i++)
        {
            CDMObject co = (CDMObject) items.get(i);
            co.removePropertyChangeListener(pcl);
        }
        tabularObject.removeTabularObjectListener(tol);
    }

    public CDMTabularObject getTabularObject()
    {
        return tabularObject;
    }


    // normal this means: if rowIndex in 0..getRowCount()-1 then you
    // will get a CDMObject
    //
    // on the empty table, the method returns null.
    // for a row index of -1, the method returns null
    public Object getObjectAtRow(int rowIndex)
    {
        // Returns null for an empty table or for -1. Any other index outside 0..getRowCount()-1
        // throws from List.get.
        if      (getRowCount() == 0)
            return null;

        if      (rowIndex == -1)
            return null;

        return items.get(rowIndex);
    }

    /**
     * return a row index for an object, or -1 if it is not in the model.
     */
    public int getRowForObject(Object object)
    {
        // Linear scan by equals; object must not be null.
        for (int i=0; i<getRowCount(); i++)
            if      (object.equals(getObjectAtRow(i)))
                return i;

        return -1;
    }

    /**
     * Return the display name of an attribute by look at it by index.  This
     * is used to set the column header for a table.
     */
    public String getDisplayName(int index)
    {
        String attrName = (String) allAttributeNames.get(index);
        return metaData.getAttrDisplayName(attrName);
    }

    /**
     * Returns -1 when the attribute is not a column.
     */
    public int getColumnIndex(String attributeName)
    {
        // get the column by column name
        return allAttributeNames.indexOf(attributeName);
    }

    public void setItemOrdering(int column, boolean isAscending)
    {
        String attribute = getColumnName(column);

        // Same column and direction: no resort and no full-table event.
        if      (attribute.equals(comparator.getSortProperty()) &&
                 isAscending == comparator.isAscendingSort())
            return;

	comparator.setSortProperty(attribute);
	comparator.setAscendingSort(isAscending);

	doSort();
        // Any row may have moved, so the whole table is reported changed.
        fireTableDataChanged();
    }

    private void doSort()
    {
        // Collections.sort is stable, so rows that compare equal keep their relative order.
        Collections.sort(items, comparator);
    }

    public int getSortColumnIndex()
    {
        // Returns -1 if the sort property is not one of the columns.
        return getColumnIndex(comparator.getSortProperty());
    }

    public boolean isAscendingSort()
    {
        return comparator.isAscendingSort();
    }

    public int getRowCount()
    {
	return items.size();
    }

    public int getColumnCount()
    {
	return allAttributeNames.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Out-of-range indexes give null instead of an exception.
        if      (rowIndex   < 0 || rowIndex   >= getRowCount() ||
                 columnIndex < 0 || columnIndex >= getColumnCount())
            return null;

        CDMObject co = (CDMObject) items.get(rowIndex);
        String attribute = (String) allAttributeNames.get(columnIndex);

	return co.getAttr(attribute);
    }

    public String getColumnName(int columnIndex)
    {
	return (String) allAttributeNames.get(columnIndex);
    }

    public Class getColumnClass(int columnIndex)
    {
	return metaData.getAttrType((String)allAttributeNames.get(columnIndex));
    }

    private class EntryPropertyChangeListener
        implements PropertyChangeListener
    {
        public EntryPropertyChangeListener()
        {
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            // Whatever thread reports the change, items and the table events are only touched on
            // the event dispatch thread.
            SwingUtilities.invokeLater(new EventProcessor(event));
        }

        private class EventProcessor
            implements Runnable
        {
            private PropertyChangeEvent event;

            public EventProcessor(PropertyChangeEvent event)
            {
                this.event = event;
            }

            public void run()
            {
                // if we are not active, we should not react to any change
                // in the objects we are watching.
                if      (active == false)
                    return;

                CDMObject co = (CDMObject) event.getSource();
                // The object may have been removed after this event was queued. A row of -1 is
                // then ignored.
                int objectRow = getRowForObject(co);

                if      (objectRow >= 0)
                {
                    // items was sorted before this change. So comparing with the two neighbours is
                    // enough to tell whether the list is still sorted.
                    boolean outOfOrder = false;

                    // has the item been demoted?  check the entry before it
                    if      (objectRow > 0)
                    {
                        Object rowBelow = getObjectAtRow(objectRow - 1);
                        outOfOrder |= (comparator.compare(co, rowBelow) < 0);
                    }

                    // has the item been promoted?  check the entry after it
                    if      (objectRow < getRowCount() - 1)
                    {
                        Object rowAbove = getObjectAtRow(objectRow + 1);
                        outOfOrder |= (comparator.compare(co, rowAbove) > 0);
                    }

                    // if the new item is out of order, sort the array and
                    // mark all rows in the table changed.  It's easier than
                    // telling it which row moved to where.
                    if      (outOfOrder)
                    {
                        doSort();
                        fireTableRowsUpdated(0, getRowCount() - 1);
                    }

                    // otherwise it was just one item in the table that
		    // changed.
                    else
                        fireTableRowsUpdated(objectRow, objectRow);
                }
            }
        }
    }

    // this class is responsible for translating the update events from the
    // TabularObject into table model events that AbstractTableModel
    // understands.
    //
    // TabularObject update events talk about entries in TabularObjects, and
    // AbstractTableModel updates have to deal with rows in the table.  Since
    // the table is sorted and the underlying TabularObject is, by definition,
    // not sorted, there is a sorted array called 'items' that this class
    // keeps up to date.
    private class TOListener
	implements CDMTabularObjectListener
    {
	public TOListener()
	{
	}

	public void entriesAdded(CDMTabularObjectEvent event)
	{
	    SwingUtilities.invokeLater(new EventProcessor(event));
	}

	public void entriesRemoved(CDMTabularObjectEvent event)
	{
	    SwingUtilities.invokeLater(new EventProcessor(event));
	}

	public void entriesAddedAndRemoved(CDMTabularObjectEvent event)
	{
	    SwingUtilities.invokeLater(new EventProcessor(event));
	}

        private class EventProcessor
            implements Runnable
        {
            private CDMTabularObjectEvent event;

            public EventProcessor(CDMTabularObjectEvent event)
            {
                this.event = event;
            }

            public void run()
            {
                // if we are not active, we should not react to any change
                // in the objects we are watching.
                if      (active == false)
                    return;

                // first we handle removed entries, because there is an
                // easy mapping from removed entries to the rows that they
                // appeared in.
                List removedEntries = event.getRemovedEntries();
                // Removals come first: indexOf gives the row the table currently shows. Each
                // delete is fired right after its removal, so the next index still matches the
                // table.
                if      (removedEntries != null)
                {
                    for (int i = 0; i < removedEntries.size(); i++)
                    {
                        CDMObject co = (CDMObject) removedEntries.get(i);
                        // The listener is removed even if the object is not in items.
                        co.removePropertyChangeListener(pcl);

                        int objectRow = items.indexOf(co);  // my row in model
                        if      (objectRow >= 0)
                        {
                            items.remove(co);
                            fireTableRowsDeleted(objectRow, objectRow);
                        }
                    }
                }

                // then, if there are any added entries, we have stop and
                // sort the array so we know the new row numbers.
                List addedEntries = event.getAddedEntries();
                if      (addedEntries != null)
                {
                    // Entries already taken in by the activate snapshot are skipped.
                    addedEntries = new ArrayList(addedEntries);
                    addedEntries.removeAll(items);
                    // With rows present, each entry is added, sorted and reported as a single-row
                    // insert at its new position. This costs one sort per added entry.
                    if      (!items.isEmpty())
                    {
                        for (int i = 0; i < addedEntries.size(); i++)
                        {
			    // this part is slow, and could be improved.

                            items.add(addedEntries.get(i));
                            doSort();

                            int objectRow = items.indexOf(addedEntries.get(i));
                            if  (objectRow >= 0)
                                fireTableRowsInserted(objectRow, objectRow);
                        }
                    }
                    else
                    {
                        // With no rows yet, a single insert event covers the whole sorted list.
                        items.addAll(addedEntries);
                        doSort();
                        fireTableRowsInserted(0, items.size() - 1);
                    }

                    // Listeners are attached only after the rows are in place.
                    for (int i = 0; i < addedEntries.size(); i++)
                    {
                        CDMObject co = (CDMObject) addedEntries.get(i);
                        co.addPropertyChangeListener(pcl);
                    }
                }
            }
        }
    }
}
