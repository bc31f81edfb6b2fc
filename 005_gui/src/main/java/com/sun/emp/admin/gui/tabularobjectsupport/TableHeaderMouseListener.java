/*
 * Handles mouse input on a table header. A left click sorts by the model column under the pointer,
 * and a popup trigger shows a menu of header actions aimed at that column. Popup handling comes
 * first in every event.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

import com.sun.emp.admin.gui.util.AttributeAction;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

class TableHeaderMouseListener implements MouseListener {
    private JPopupMenu thePopup;
    private List headerActions;

    public TableHeaderMouseListener(List theActions) {
	headerActions = theActions;
	if (!headerActions.isEmpty()) {
	    thePopup = new JPopupMenu();

	    for (int i = 0; i < headerActions.size(); i++) {
		thePopup.add((Action) headerActions.get(i));
		// Separators follow the items at positions size-5 and size-3. For example, 7 actions give
		// groups of 3, 2 and 2, and with fewer than 5 actions there is only one separator, or none
		// if there are fewer than 3.
		if(i == (headerActions.size() - 5)){
		    thePopup.addSeparator();
		}
		if(i == (headerActions.size() - 3)){
		    thePopup.addSeparator();
		}
	    }

	} else {
	    thePopup = null;
	}
    }

    public void mouseEntered (MouseEvent event){}

    public void mouseExited (MouseEvent event) {}

    public void mouseClicked(MouseEvent event){
	// A click that is the popup trigger on this platform shows the menu and does not sort.
	if (popup(event)) {
	    return;
	}

	/*
	 * Only respond to button 1.
	 */
	if((event.getModifiers() & event.BUTTON1_MASK) != event.BUTTON1_MASK){
	    return;
	}

	// The header must belong to a TabularObjectTable, because performSort is called on it.
	TabularObjectTable theTable =
	    (TabularObjectTable) ((JTableHeader)event.getSource()).getTable();

	Point point = new Point(event.getX(), event.getY());
	int columnIndex = theTable.
	    getColumnModel().
	    getColumnIndexAtX((int) point.getX());

	// The view position is mapped to the model index, so sorting follows the data column even
	// after the user reorders columns.
	columnIndex = theTable.convertColumnIndexToModel(columnIndex);

	theTable.performSort(columnIndex);
    }

    /**
     * Press and release are both checked because platforms raise the popup trigger on different
     * events.
     */
    public void mousePressed (MouseEvent event){
	popup(event);
    }

    public void mouseReleased (MouseEvent event) {
	popup(event);
    }

    private boolean popup(MouseEvent event) {

	if (event.isPopupTrigger() && thePopup != null) {
	    JTable theTable =
		((JTableHeader)event.getSource()).getTable();

	    Point point = new Point(event.getX(), event.getY());
	    int columnIndex = theTable.
		getColumnModel().
		getColumnIndexAtX((int) point.getX());


	    columnIndex = theTable.convertColumnIndexToModel(columnIndex);

	    String columnName = theTable.getModel().getColumnName(columnIndex);

	    // Before the menu shows, every AttributeAction is pointed at the clicked column's model
	    // name.
	    for(int i = 0; i < headerActions.size(); i++){
		if(headerActions.get(i) instanceof AttributeAction){
		    AttributeAction action = 
			(AttributeAction)headerActions.get(i);
		    action.setAttribute(columnName);
		}
	    }

	    thePopup.show(theTable, event.getX(), event.getY());
	    return true;
	}
	return false;
    }
}
