/*
 * A JTable that handles row-deletion model events itself instead of passing them to JTable; every
 * other event type goes to the superclass.
 */
package com.sun.emp.pathway.recorder.namespacegui;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class JTable_BugFix extends JTable
{
public JTable_BugFix(TableModel dm)
	{
		super(dm);
	}

	public void tableChanged(TableModelEvent e)
	{
		if (e.getType() == TableModelEvent.DELETE)
		{
			tableRowsDeleted(e);
			return;
		}

		super.tableChanged(e);
	}

	/*
	 * Invoked when table rows are deleted from the model.
	 */
	private void tableRowsDeleted(TableModelEvent e)
	{
		int fRow = e.getFirstRow();
		if (fRow < 0)
			fRow = 0;

		int rHeight = getRowHeight() + rowMargin;

		int numRemoved = e.getLastRow() - fRow + 1;
		// Repaints from the first deleted row down to where the old last row ended. getRowCount()
		// already excludes the removed rows, so numRemoved is added back. For example, with rows 2
		// to 4 removed, row height 16 and margin 1, y = 34 and the height is (count + 1) × 17.
		Rectangle bounds = new Rectangle(0, fRow * rHeight,
		 getColumnModel().getTotalColumnWidth(),
		 (getRowCount() - fRow + numRemoved) * rHeight);
		if (selectionModel != null)
		{
			int eLRow = e.getLastRow();
			// A negative last row clears the selection through the final remaining row.
			if (eLRow < 0)
				eLRow = getRowCount() - 1;
			selectionModel.removeSelectionInterval(fRow, eLRow);
		}
		revalidate();
		repaint(bounds.x, bounds.y, bounds.width, bounds.height);
	}

}
