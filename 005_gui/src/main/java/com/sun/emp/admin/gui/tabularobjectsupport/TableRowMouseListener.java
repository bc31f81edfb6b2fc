/*
 * Shows a popup menu of row actions when the platform's popup trigger occurs over a table row. If
 * the row under the pointer is not selected, it is selected first. A click inside an existing
 * selection keeps a multi-row selection, so the actions apply to it.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

class TableRowMouseListener implements MouseListener {
    private JPopupMenu thePopup;
    private List rowActions;

    public TableRowMouseListener(List theActions) {
	rowActions = theActions;
	// With no actions, no popup is built and popup does nothing.
	if (!rowActions.isEmpty()) {
	    thePopup = new JPopupMenu();
	    for (int i = 0; i < rowActions.size(); i++) {
                thePopup.add((Action) rowActions.get(i));
	    }
	} else {
	    thePopup = null;
	}
    }

    public void mouseEntered (MouseEvent event){}

    public void mouseExited (MouseEvent event) {}

    /**
     * Clicked, pressed and released events are all checked because platforms raise the popup
     * trigger on different events.
     */
    public void mouseClicked(MouseEvent event){
	popup(event);
    }

    public void mouseReleased (MouseEvent event) {
       popup(event);
    }

    public void mousePressed (MouseEvent event){
	popup(event);
    }

    private void popup(MouseEvent event) {

	if (event.isPopupTrigger() && thePopup != null) {
	    JTable theTable = (JTable)event.getSource();

	    Point point = new Point(event.getX(), event.getY());
	    int row = theTable.rowAtPoint(point);

	    if (theTable.isRowSelected(row) == false) {
		theTable.setRowSelectionInterval(row, row);
	    }

	    thePopup.show(theTable, event.getX(), event.getY());
	}
    }
}
