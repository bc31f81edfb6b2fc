package com.sun.emp.pathway.terminal.selection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The standard implementation of a TerminalSelectionModel.
 *
 */
public class DefaultTerminalSelectionModel implements TerminalSelectionModel {
    /**
     * Listeners are held in the order they were added; the same listener may be added more than
     * once and is then notified once per entry.
     */
    private List listeners;
    private SelectionTerminal terminal;
    private int topRow;
    private int bottomRow;
    private int leftColumn;
    private int rightColumn;
    private int anchorRow;
    private int anchorColumn;

    /**
     * Constructs an instance for the given SelectionTerminal.
     *
     * @param terminal the terminal whose selection is modelled.
     */
    public DefaultTerminalSelectionModel(SelectionTerminal terminal) {
        this.terminal = terminal;
        listeners = new ArrayList();
        // The value -1 in every field marks the empty selection, and isEmpty tests only anchorRow,
        // so callers must not pass -1 as a real anchor row.
        topRow = -1;
        bottomRow = -1;
        leftColumn = -1;
        rightColumn = -1;
        anchorColumn = -1;
        anchorRow = -1;
    }

    /**
     * Adds the given listener to the selection listener list.
     *
     * @param listener the selection listener to be added.
     */
    public void addSelectionListener(TerminalSelectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the given selection listener.
     *
     * @param listener the selection listener to be removed.
     */
    public void removeSelectionListener(TerminalSelectionListener listener) {
        listeners.remove(listener);
    }


    /**
     * Determines whether or not the selection is currently empty.
     *
     * @return <code>true</code> if the selection is empty; <code>false</code> 
     *         otherwise.
     */
    public boolean isEmpty() {
	// Emptiness depends on anchorRow alone; the rectangle bounds are not consulted.
	return (anchorRow == -1);

    }

    /**
     * Removes the current selection.
     * <p>
     * After the call to this method, the selection will be cleared
     * and <code>isEmpty</code> will return <code>true</code> until a new
     * selection is made.
     */
    public void clear() {
	// Clearing an already empty selection fires no event, so repeated clears notify listeners at
	// most once.
	if (!isEmpty()) {
	    topRow = -1;
	    bottomRow = -1;
	    leftColumn = -1;
	    rightColumn = -1;
	    anchorColumn = -1;
	    anchorRow = -1;
	    fireEvent();
	}
    }

    private void fireEvent() {
        if (!listeners.isEmpty()) {
            // All listeners receive the same event object, which names only the terminal; they
            // must read the new bounds from this model.
            TerminalSelectionEvent event = new TerminalSelectionEvent(
                                                  terminal);
            // Iterating over a copy lets a listener add or remove listeners during notification
            // without disturbing this loop.
            List listenersCopy = new ArrayList(listeners);
            for (Iterator iter = listenersCopy.iterator(); iter.hasNext();) {
                TerminalSelectionListener listener = (TerminalSelectionListener)
                                                        iter.next();
                // A failing listener is only printed, so the remaining listeners are still
                // notified.
                try {
                    listener.valueChanged(event);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the top row of the selection.
     *
     * @return the top row of the selection.
     */
    public int getTopRow() {
	return topRow;
    }

    /**
     * Returns the bottom row of the selection.
     *
     * @return the bottom row of the selection.
     */
    public int getBottomRow() {
	return bottomRow;
    }

    /**
     * Returns the left column of the selection.
     *
     * @return the left column of the selection.
     */
    public int getLeftColumn() {
	return leftColumn;
    }

    /**
     * Returns the right column of the selection.
     *
     * @return the right column of the selection.
     */
    public int getRightColumn() {
	return rightColumn;
    }

    /**
     * Gets the row of the anchor cell in the selection.
     *
     * @return the row of the anchor cell in the selection.
     */
    public int getAnchorRow() {
	return anchorRow;
    }
    
    /**
     * Gets the column of the anchor cell in the selection.
     *
     * @return the column of the anchor cell in the selection.
     */
    public int getAnchorColumn() {
	return anchorColumn;
    }


    /**
     * Changes the selection to the given area.
     * <p>
     * After this method returns, the selection will contain
     * the cells within the given range, and <code>isEmpty</code> 
     * will return
     * <code>false</code>.  All previous selected cells will be discarded.
     * <p>
     * The cell at the intersection of this given anchor row and anchor
     * column will be the anchor cell for subsequent selection actions,
     * and the cell at the given non-anchor row and non-anchor column
     * will be the non-anchor.
     *
     * @param anchorRow the row of the anchor cell of the new selection.
     * @param anchorColumn the column of the anchor cell of the new selection.
     * @param nonAnchorRow the row of the non-anchor cell of the new selection.
     * @param nonAnchorColumn the column of the non-anchor cell of the 
     *                        new selection.
     */
    public void setSelection(int anchorRow, int anchorColumn, 
							int nonAnchorRow, 
							int nonAnchorColumn) {
	// The anchor is stored before the swaps, and the parameters are then reused as minimum and
	// maximum. For example, setSelection(5, 7, 2, 3) keeps the anchor at (5, 7) and gives top 2,
	// bottom 5, left 3 and right 7.
	this.anchorRow = anchorRow;
	this.anchorColumn = anchorColumn;
	if (anchorRow > nonAnchorRow) {
	    int tmp = anchorRow;
	    anchorRow = nonAnchorRow;
	    nonAnchorRow = tmp;
	}
	if (anchorColumn > nonAnchorColumn) {
	    int tmp = anchorColumn;
	    anchorColumn = nonAnchorColumn;
	    nonAnchorColumn = tmp;
	}
	this.topRow = anchorRow;
	this.bottomRow = nonAnchorRow;
	this.leftColumn = anchorColumn;
	this.rightColumn = nonAnchorColumn;
	fireEvent();
    }	    



    /**
     * Gets the row which is diagonally opposite the anchor cell in
     * the selection.
     *
     * @return the row of the non-anchor cell in the selection.
     */
    public int getNonAnchorRow() {
	// The non-anchor row is whichever edge the anchor is not on; for a one-row selection both
	// edges match and bottomRow is returned.
	if (anchorRow != topRow)
	    return topRow;
	else
	    return bottomRow;

    }
    

    /**
     * Gets the column which is diagonally opposite the anchor cell in
     * the selection.
     *
     * @return the column of the non-anchor cell in the selection.
     */
    public int getNonAnchorColumn() {
	if (anchorColumn != leftColumn)
	    return leftColumn;
	else
	    return rightColumn;
    }
    
    /**
     * Changes the non-anchor cell of the current selection.
     * <p>
     * After this method returns, the selection will contain
     * the cells within the range between the anchor cell and the
     * given non-anchor cells, and <code>isEmpty</code> 
     * will return
     * <code>false</code> (if it wasn't already).
     * <p>
     * The cell corresponding to the intersection of the given non-anchor
     * row and non-anchor column will be the new non-anchor cell,
     * and the anchor cell will remain the same.  If the selection was
     * empty, the given cell also becomes the anchor cell.
     *
     * @param nonAnchorRow the row of the non-anchor cell of the new selection.
     * @param nonAnchorColumn the column of the non-anchor cell of the new selection.
     */
    public void setNonAnchor(int nonAnchorRow, int nonAnchorColumn) {
	// From an empty selection, the given cell becomes a one-cell selection that is both anchor and
	// non-anchor.
	if (anchorRow == -1) {
	    topRow = nonAnchorRow;
	    bottomRow = nonAnchorRow;
	    leftColumn = nonAnchorColumn;
	    rightColumn = nonAnchorColumn;
	    anchorRow = nonAnchorRow;
	    anchorColumn = nonAnchorColumn;
	} else {
	    // The edge not holding the anchor is the one that moves. The swaps below then restore top
	    // <= bottom and left <= right. For example, with anchor row 5 and rows 5..8,
	    // setNonAnchor(2, c) gives rows 2..5, and the next call moves the top edge.
	    if (anchorRow == topRow) {
		bottomRow = nonAnchorRow;
	    } else {
		topRow = nonAnchorRow;
	    }
	    if (anchorColumn == leftColumn) {
		rightColumn = nonAnchorColumn;
	    } else {
		leftColumn = nonAnchorColumn;
	    }
	    if (topRow > bottomRow) {
		int tmp = topRow;
		topRow = bottomRow;
		bottomRow = tmp;
	    }
	    if (leftColumn > rightColumn) {
		int tmp = leftColumn;
		leftColumn = rightColumn;
		rightColumn = tmp;
	    }
	}
	// An event is fired even when the new non-anchor equals the old one.
	fireEvent();
    }
}
