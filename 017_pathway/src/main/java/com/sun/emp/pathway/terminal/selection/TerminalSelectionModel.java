package com.sun.emp.pathway.terminal.selection;

/**
 * A model representing a rectangular cell selection on a SelectionTerminal.
 * <p>
 * The model uses screen coordinates, rather than the row and column
 * coordinates used by a TextBuffer and by the methods in
 * TextBuffer which return an area of selected text.
 * Modules using this class to indicate a text selection should convert from
 * the row and column coordinates in the TextBuffer to the screen
 * coordinates used by
 * the selection model or vice versa, using the top row
 * and left column of the screen with respect to the text buffer
 * coordinates.
 *
 */
public interface TerminalSelectionModel {

    /**
     * Adds the given listener to the selection listener list.
     *
     * @param listener the selection listener to be added.
     */
    public void addSelectionListener(TerminalSelectionListener listener);

    /**
     * Removes the given selection listener.
     *
     * @param listener the selection listener to be removed.
     */
    public void removeSelectionListener(TerminalSelectionListener listener);

    /**
     * Determines whether or not the selection is currently empty.
     *
     * @return <code>true</code> if the selection is empty; <code>false</code> 
     *         otherwise.
     */
    public boolean isEmpty();

    /**
     * Removes the current selection.
     * <p>
     * After the call to this method, the selection will be cleared
     * and <code>isEmpty</code> will return <code>true</code> until a new
     * selection is made.
     */
    public void clear();


    /**
     * Returns the top row of the selection.
     *
     * @return the top row of the selection.
     */
    public int getTopRow();

    /**
     * Returns the bottom row of the selection.
     *
     * @return the bottom row of the selection.
     */
    public int getBottomRow();

    /**
     * Returns the left column of the selection.
     *
     * @return the left column of the selection.
     */
    public int getLeftColumn();

    /**
     * Returns the right column of the selection.
     *
     * @return the right column of the selection.
     */
    public int getRightColumn();

    /**
     * Gets the row of the anchor cell in the selection.
     *
     * @return the row of the anchor cell in the selection.
     */
    public int getAnchorRow();
    
    /**
     * Gets the column of the anchor cell in the selection.
     *
     * @return the column of the anchor cell in the selection.
     */
    public int getAnchorColumn();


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
							int nonAnchorColumn);


    /**
     * Gets the row which is diagonally opposite the anchor cell in
     * the selection.
     *
     * @return the row of the non-anchor cell in the selection.
     */
    public int getNonAnchorRow();
    

    /**
     * Gets the column which is diagonally opposite the anchor cell in
     * the selection.
     *
     * @return the column of the non-anchor cell in the selection.
     */
    public int getNonAnchorColumn();
    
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
     * and the anchor cell will remain the same.
     *
     * @param nonAnchorRow the row of the non-anchor cell of the new selection.
     * @param nonAnchorColumn the column of the non-anchor cell of the new selection.
     */
    public void setNonAnchor(int nonAnchorRow, int nonAnchorColumn);

}
