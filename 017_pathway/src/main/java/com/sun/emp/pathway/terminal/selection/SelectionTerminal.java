package com.sun.emp.pathway.terminal.selection;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.bean.TerminalEvent;
import com.sun.emp.pathway.bean.TerminalField;
import com.sun.emp.pathway.bean.TerminalListener;
import com.sun.emp.pathway.util.CKAction;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class SelectionTerminal extends Terminal {

	/**
	 * "com.sun.emp.pathway.terminal.selection.resources";
	 */
	private static final ResourceBundle BUNDLE = 
		ResourceBundle.getBundle("com.sun.emp.pathway.terminal.selection.resources");

	/**
	 * Color used to paint the selection markers drawn on top of the selection
	 */
	private static final Color DEFAULT_SELECTION_COLOR = Color.white;
	
	/**
	 * Selection model
	 */
	private TerminalSelectionModel selectionModel;
	/**
	 * Selection color
	 */
	private Color selectionColor;
	
	/**
	 * Selection listener (internal to the terminal)
	 */
	private TerminalSelectionListener selectionListener; 
	
	/**
	 * Mouse selection handler
	 */
	private MouseSelectionHandler mouseSelectionHandler = new MouseSelectionHandler();
	
	// Drag direction constants
	private static final int DD_UNKNOWN = 0;
	private static final int DD_TL = 1;
	private static final int DD_TR = 2;
	private static final int DD_BL = 3;
	private static final int DD_BR = 4;
	private static final int DD_T = 5;
	private static final int DD_L = 6;
	private static final int DD_B = 7;
	private static final int DD_R = 8;
	
	/**
	 * Any selection change from keyboard, mouse or host update triggers a repaint through this
	 * listener. The model is built around this terminal.
	 */
	public SelectionTerminal() {
		selectionListener = new TerminalSelectionListener() {
			public void valueChanged(TerminalSelectionEvent evt) {
				repaint();
			}
		};
		
		selectionModel = new DefaultTerminalSelectionModel(this);
		selectionModel.addSelectionListener(selectionListener);

		selectionColor = DEFAULT_SELECTION_COLOR;
		
		// Keyboard actions
		getActionMap().put("selectionRight", new SelectionRightAction(this));
		getActionMap().put("selectionLeft", new SelectionLeftAction(this));
		getActionMap().put("selectionDown", new SelectionDownAction(this));
		getActionMap().put("selectionUp", new SelectionUpAction(this));
		getActionMap().put("selectNone", new SelectNoneAction(this));
		getActionMap().put("selectAll", new SelectAllAction(this));
		getActionMap().put("selectField", new SelectFieldAction(this));

		// Add terminal listener
		addTerminalListener(new HCSListener());

		// Add property change listener
		addPropertyChangeListener("keyboardLockState", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Locking the keyboard drops the selection. Unlocking leaves it empty.
				if (evt.getNewValue().equals(Boolean.TRUE)) {
					selectionModel.clear();
				}
			}
		});
	}
	
	/**
	 * Selection model accessor
	 * 
	 * @return terminal selection model
	 */
	public TerminalSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Selection color accessor
	 * 
	 * @return color used to paint the selection markers drawn on top of the selection
	 */
	public Color getSelectionColor() {
		return selectionColor;
	}

	/**
	 * Selection color mutator
	 * 
	 * @param selectionColor color used to paint the selection markers drawn on
	 *                       top of the selection
	 */
	public void setSelectionColor(Color selectionColor) {
		Color oldSelectionColor = this.selectionColor;
		this.selectionColor = selectionColor;
		// Listeners get old and new colours. A null selectionColor would reach g.setColor during
		// paint.
		firePropertyChange("selectionColor", oldSelectionColor, selectionColor);
	}

	/**
	 * Mouse handling is attached only while the component is displayable. removeNotify detaches
	 * the same handler before the peer goes away, so repeated add and remove cycles leave a single
	 * registration.
	 */
	public void addNotify() {
		super.addNotify();
		
		// Add mouse event listeners
		addMouseListener(mouseSelectionHandler);
		addMouseMotionListener(mouseSelectionHandler);
	}

	public void removeNotify() {
		// Remove mouse event listeners
		removeMouseMotionListener(mouseSelectionHandler);
		removeMouseListener(mouseSelectionHandler);

		super.removeNotify();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintSelection(g);
	}

	protected void paintSelection(Graphics g) {
		// Nothing is painted for an empty selection. getSelectionRectangle would return null then.
		if (!selectionModel.isEmpty()) {
			Shape oldClip = g.getClip();

			Insets insets = getInsets();
			// Clip to the cell grid so markers centred on outer cell edges do not paint into the
			// insets. The original clip is restored before returning.
			g.clipRect(insets.left, insets.top, getColumnWidth() * getColumns(), getRowHeight() * getRows());
			
			Rectangle rect = getSelectionRectangle();

			g.setColor(selectionColor);
			int x1 = (int) rect.getX();
			int y1 = (int) rect.getY();
			int x2 = x1 + (int) rect.getWidth();
			int y2 = y1 + (int) rect.getHeight();
			
			// Draw selection box
			g.drawLine(x1, y1, x1, y2);
			g.drawLine(x2, y1, x2, y2);
			g.drawLine(x1+1, y1, x2-1, y1);
			g.drawLine(x1+1, y2, x2-1, y2);
			
			// Draw markers at corners
			cornerMarker(g, x1, y1);
			cornerMarker(g, x1, y2);
			cornerMarker(g, x2, y2);
			cornerMarker(g, x2, y1);
			
			// Draw markers at center of edges
			edgeMarker(g, x1 + (x2-x1)/2, y1);
			// Integer midpoints; with x1 = 20 and x2 = 27 the edge marker sits at 23.
			edgeMarker(g, x1 + (x2-x1)/2, y2);
			edgeMarker(g, x1, y1 + (y2-y1)/2);
			edgeMarker(g, x2, y1 + (y2-y1)/2);
			
			g.setClip(oldClip);
		}
	}

	private int getMarkerSize() {
		// Half the smaller cell dimension, but never below 5. With 8x16 cells, 8/2 = 4 is raised
		// to 5. With 20x30 cells it is 10.
		return Math.max(Math.min(getColumnWidth(), getRowHeight())/2, 5);
	}

	private int getHotspotSize() {
		return getMarkerSize();
	}

	private void cornerMarker(Graphics g, int x, int y) {
		int size = getMarkerSize();
		// Centres the square on (x, y). Size 5 covers x-2 to x+2. An even size 6 covers x-2 to
		// x+3, one pixel more on the right and bottom.
		g.fillRect(x - ((size-1)/2), y - ((size-1)/2), size, size);
	}

	private void edgeMarker(Graphics g, int x, int y) {
		cornerMarker(g, x, y);
	}


	// Returns a rectangle that represents the current selection. The rectangle
	// could be smaller than the actual size of the selection because at least
	// a portion of the anchor cell will be visible at all times.
	private Rectangle getSelectionRectangle() {

		// Null means no selection. Callers check for null or isEmpty before using the rectangle.
		if (!selectionModel.isEmpty()) {
			return getRectangle(selectionModel.getTopRow(), 
								selectionModel.getLeftColumn(), 
								selectionModel.getBottomRow(),
								selectionModel.getRightColumn());
		} else {
			return null;
		}
	}

	private Rectangle getRectangle(int topRow, int leftColumn, int bottomRow, int rightColumn) {
		// Rectangle minimum boundary is top left pixel of top left visible
		// selection cell.
		// Rectangle maximum boundary is bottom right pixel of bottom right
		// visibile selection cell.

		Insets insets = getBoundary();
		int ix1 = insets.left;
		int iy1 = insets.top;
		int rowheight = getRowHeight();
		int columnwidth = getColumnWidth();
		
		// Rows and columns are 1-based and x2/y2 are inclusive pixels. With left inset 2, column
		// width 8 and columns 3 to 5, x1 = 2 + 16 = 18 and x2 = 2 + 32 + 8 - 1 = 41.
		int x1 = ix1 + (leftColumn-1)*columnwidth;	//left edge of left column
		int x2 = ix1 + ((rightColumn-1)*columnwidth) + columnwidth - 1; //right edge of right column
		int y1 = iy1 + (topRow-1)*rowheight; 		//top edge of top row
		int y2 = iy1 + ((bottomRow-1)*rowheight) + rowheight - 1; //bottom edge of bottom row
		
		// Dynamically compute size of spot used to identify drag direction
		int size = getHotspotSize();
		
		// The corners are _not_ placed on the selection boundary rectangle but
		// shifted to the inside of the selection boundaries by half the size
		// of the spot, so that a selected cell stays visible beneath the
		// markers.
		x1 += size/2;
		// With hotspot size 5, each edge moves in by 2. A one-cell selection 8 pixels wide then
		// spans 3 pixels between its corner markers, which are centred on the inset corners.
		x2 -= size/2;
		y1 += size/2;
		y2 -= size/2;
		
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	/**
	 * Extends the selection one column to the right by moving its non-anchor
	 * corner. If there is no selection, selects the cell at the cursor. At the
	 * margin, does nothing.
	 */
	private static class SelectionRightAction extends CKAction {
		private final SelectionTerminal selectionTerminal;
		
		public SelectionRightAction(SelectionTerminal ref) {
			super(BUNDLE, "actions", "right");
			this.selectionTerminal = ref;
		}

		public void actionPerformed(ActionEvent evt) {
			if (selectionTerminal.selectionModel.isEmpty()) {
				// With no selection, the first arrow press selects only the cursor cell and does
				// not extend it.
				selectionTerminal.selectionModel.setSelection(selectionTerminal.getCursorRow(),
													   selectionTerminal.getCursorColumn(),
													   selectionTerminal.getCursorRow(),
													   selectionTerminal.getCursorColumn());
			} else {
				int nonAnchorColumn = selectionTerminal.selectionModel.getNonAnchorColumn();

				// The non-anchor column stops at the last column, so pressing at the right margin
				// has no effect.
				if (nonAnchorColumn != selectionTerminal.getColumns()) {
					selectionTerminal.selectionModel.setNonAnchor(selectionTerminal.selectionModel.getNonAnchorRow(), 
														   nonAnchorColumn+1);
				}
			}
		}
	}

	/**
	 * Moves the non-anchor corner of the selection one column to the left.
	 * If there is no selection, selects the cell at the cursor. At the
	 * margin, does nothing.
	 */
	private static class SelectionLeftAction extends CKAction {
		private final SelectionTerminal selectionTerminal;
		
		public SelectionLeftAction(SelectionTerminal ref) {
			super(BUNDLE, "actions", "left");
			this.selectionTerminal = ref;
		}

		public void actionPerformed(ActionEvent evt) {
			if (selectionTerminal.selectionModel.isEmpty()) {
				selectionTerminal.selectionModel.setSelection(selectionTerminal.getCursorRow(),
													   selectionTerminal.getCursorColumn(),
													   selectionTerminal.getCursorRow(),
													   selectionTerminal.getCursorColumn());
			} else {
				int nonAnchorColumn = selectionTerminal.selectionModel.getNonAnchorColumn();

				// Column 1 is the left margin; pressing here does nothing.
				if (nonAnchorColumn != 1) {
					selectionTerminal.selectionModel.setNonAnchor(selectionTerminal.selectionModel.getNonAnchorRow(), 
														   nonAnchorColumn-1);
				}
			}
		}
	}

	/**
	 * Moves the non-anchor corner of the selection one row up. If there is
	 * no selection, selects the cell at the cursor. At the margin, does
	 * nothing.
	 */
	private static class SelectionUpAction extends CKAction {
		private final SelectionTerminal selectionTerminal;
		
		public SelectionUpAction(SelectionTerminal ref) {
			super(BUNDLE, "actions", "up");
			this.selectionTerminal = ref;
		}

		public void actionPerformed(ActionEvent evt) {
			if (selectionTerminal.selectionModel.isEmpty()) {
				selectionTerminal.selectionModel.setSelection(selectionTerminal.getCursorRow(),
													   selectionTerminal.getCursorColumn(),
													   selectionTerminal.getCursorRow(),
													   selectionTerminal.getCursorColumn());
			} else {
				int nonAnchorRow = selectionTerminal.selectionModel.getNonAnchorRow();

				// Row 1 is the top margin; pressing here does nothing.
				if (nonAnchorRow != 1) {
					selectionTerminal.selectionModel.setNonAnchor(nonAnchorRow-1, selectionTerminal.selectionModel.getNonAnchorColumn());
				}
			}
		}
	}

	/**
	 * Moves the non-anchor corner of the selection one row down. If there is
	 * no selection, selects the cell at the cursor. At the margin, does
	 * nothing.
	 */
	private static class SelectionDownAction extends CKAction {
		private final SelectionTerminal selectionTerminal;
		
		public SelectionDownAction(SelectionTerminal ref) {
			super(BUNDLE, "actions", "down");
			this.selectionTerminal = ref;
		}

		public void actionPerformed(ActionEvent evt) {
			if (selectionTerminal.selectionModel.isEmpty()) {
				selectionTerminal.selectionModel.setSelection(selectionTerminal.getCursorRow(),
													   selectionTerminal.getCursorColumn(),
													   selectionTerminal.getCursorRow(),
													   selectionTerminal.getCursorColumn());
			} else {
				int nonAnchorRow = selectionTerminal.selectionModel.getNonAnchorRow();
					
				// The last row is the bottom margin; pressing here does nothing.
				if (nonAnchorRow != selectionTerminal.getRows()) {
					selectionTerminal.selectionModel.setNonAnchor(nonAnchorRow+1, selectionTerminal.selectionModel.getNonAnchorColumn());
				}
			}
		}
	}

	/**
	 * Select none action. Clears the selection.
	 */
	private static class SelectNoneAction extends CKAction {
		private final SelectionTerminal selectionTerminal;
		
		public SelectNoneAction(SelectionTerminal ref) {
			super(BUNDLE, "actions", "none");
			this.selectionTerminal = ref;
		}

		public void actionPerformed(ActionEvent evt) {
			if (!selectionTerminal.selectionModel.isEmpty()) {
				selectionTerminal.selectionModel.clear();
			}
		}
	}

	/**
	 * Select all action. Selects the whole screen.
	 */
	private static class SelectAllAction extends CKAction {
		private final SelectionTerminal selectionTerminal;
		
		public SelectAllAction(SelectionTerminal ref) {
			super(BUNDLE, "actions", "all");
			this.selectionTerminal = ref;
		}

		public void actionPerformed(ActionEvent evt) {
			// Rows and columns are 1-based, so this covers the whole screen.
			selectionTerminal.selectionModel.setSelection(1, 
											       1, 
											       selectionTerminal.getRows(), 
											       selectionTerminal.getColumns());
		}
	}
	
	/**
	 * Select field action. Selects the part of the field at the current cursor
	 * location that lies on the cursor row. If there is no field at current
	 * cursor location, selects the entire row.
	 */
	private static class SelectFieldAction extends CKAction {
		private final SelectionTerminal selectionTerminal;
		
		public SelectFieldAction(SelectionTerminal ref) {
			super(BUNDLE, "actions", "field");
			this.selectionTerminal = ref;
		}

		public void actionPerformed(ActionEvent evt) {
			try {
				// If locating the cursor or its field throws IllegalStateException, the catch
				// below selects the whole cursor row, as when no field is found.
				int cursorPos = selectionTerminal.getCursorOffset();
				TerminalField currentField = selectionTerminal.findField(cursorPos);

				if (currentField != null) {
					int row = selectionTerminal.getCursorRow();
					int column = selectionTerminal.getCursorColumn();
					
					int x1 = currentField.getFirstCharOffset();
					int x2 = currentField.getLastCharOffset();

					// Trim field to fit current row.
					if (row != selectionTerminal.rowFromOffset(x1))
						x1 = selectionTerminal.offsetFromRowColumn(row, 1);
					if (row != selectionTerminal.rowFromOffset(x2))
						x2 = selectionTerminal.offsetFromRowColumn(row, selectionTerminal.getColumns());

					selectionTerminal.selectionModel.setSelection(selectionTerminal.rowFromOffset(x1), 
													   selectionTerminal.columnFromOffset(x1), 
													   selectionTerminal.rowFromOffset(x2), 
													   selectionTerminal.columnFromOffset(x2));
				} else {
					int row = selectionTerminal.getCursorRow();
					selectionTerminal.selectionModel.setSelection(row, 1, row, selectionTerminal.getColumns());
				}
			} catch (IllegalStateException ex) {
				// Fall back to selecting the whole cursor row
				int row = selectionTerminal.getCursorRow();
				selectionTerminal.selectionModel.setSelection(row, 1, row, selectionTerminal.getColumns());
			}
		}
	}
	
	/**
	 * Indexed directly by dragDirection in setCursorFromDragDirection. The DD_ constants must stay
	 * 0 to 8, and entries must stay in the same order as the constants.
	 */
	private static final Cursor[] CURSORS = 
	{
		Cursor.getDefaultCursor(),				// Unknown
		Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR),	// TL
		Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR), 	// TR 
		Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR), 	// BL
		Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR), 	// BR
		Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR), 	// T 
		Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR), 	// L 
		Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR), 	// B 
		Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) 		// R 
	};
	
	private class MouseSelectionHandler implements MouseListener, MouseMotionListener {
		
		private boolean dragging = false;
		private int dragDirection = DD_UNKNOWN;

		private int pressOffset = -1;
		
		public MouseSelectionHandler() {
		}
		
		public void mouseDragged(MouseEvent evt) {
			if (dragging) {
				int dragOffset = getDragOffset(evt);
				// Drag points that still map to no cell after clamping are ignored, and the
				// selection stays as it is.
				if (dragOffset == -1)
					return;
		 
				switch (dragDirection) {
				case DD_UNKNOWN:
					// Drag direction is undefined. Start a new selection at
					// the location where the mouse was pressed.
					selectionModel.setSelection(rowFromOffset(pressOffset), columnFromOffset(pressOffset), rowFromOffset(pressOffset), columnFromOffset(pressOffset));
					// Set direction right after because, for this event, the
					// non-anchor select still needs to be set.
					dragDirection = DD_BR;
				// Falling through from DD_UNKNOWN is required. The new one-cell selection must get
				// its non-anchor set to the drag point by setSelectionCorner in this same event. A
				// break here would leave the first drag step showing only the pressed cell.
				case DD_TL:
				case DD_TR:
				case DD_BL:
				case DD_BR:
					setSelectionCorner(dragOffset);
					break;
				case DD_T:
				case DD_B:
					setSelectionTBEdge(dragOffset);
					break;
				case DD_L:
				case DD_R:
					setSelectionLREdge(dragOffset);
					break;
				}
					
				setCursorFromDragDirection();
			}
		}
		
		private int getDragOffset(MouseEvent evt) {
			int offset = offsetFromPoint(evt.getX(), evt.getY());
			
			if (offset == -1) {
				/*
				 * If the mouse is dragged outside of the bounds, clamp the
				 * point to the border
				 */
				
				// Get insets and sizes
				Insets insets = getBoundary();
				int ix1 = insets.left;
				// Last pixel inside the cell grid, inclusive. With left inset 2 and 80 columns of
				// 8 pixels, ix2 = 2 + 639 = 641. Points beyond it are clamped so dragging off the
				// grid keeps extending to the edge cell.
				int ix2 = ix1 + (getColumns() * getColumnWidth()-1);
				int iy1 = insets.top;
				int iy2 = iy1 + (getRows() * getRowHeight()-1);
	
				// Get the mouse drag location
				int borderDragX = evt.getX();
				int borderDragY = evt.getY();

				// For each coordinate, see which direction it's dragged
				// out of bounds
				if (borderDragX > ix2) {
					borderDragX = ix2;
				
				} else if (borderDragX < ix1) {
					borderDragX = ix1;
				}
				if (borderDragY > iy2) {
					borderDragY = iy2;
				
				} else if (borderDragY < iy1) {
					borderDragY = iy1;
				}
				
				// Offset of the clamped point
				offset = offsetFromPoint(borderDragX, borderDragY);
			}
			
			return offset;
		}

		// 
		//   L or R edge being dragged
		// 
		private void setSelectionLREdge(int dragOffset) {

			// The non-anchor row is whichever of top or bottom is not the anchor row. Dragging a
			// left or right edge changes only the column and keeps the rows.
			int anchorRow = selectionModel.getAnchorRow();
			int anchorColumn = selectionModel.getAnchorColumn();
			int topRow = selectionModel.getTopRow();
			int leftColumn = selectionModel.getLeftColumn();
			if (topRow == anchorRow) {
				topRow = selectionModel.getBottomRow();
			}
			if (leftColumn == anchorColumn) {
				leftColumn = selectionModel.getRightColumn();
			}

			int targetColumn = columnFromOffset(dragOffset);

			switch (dragDirection) {
				case DD_L:
					// The edge direction flips once the target crosses the anchor column. This
					// keeps the resize cursor pointing the way the edge is now moving.
					if (targetColumn > anchorColumn) {
						dragDirection = DD_R;
					}
					break;
				case DD_R:
					if (targetColumn < anchorColumn) {
						dragDirection = DD_L;
					}
					break;
			}

			selectionModel.setSelection(anchorRow, anchorColumn, topRow, targetColumn);
		}

		// 
		//   T or B edge being dragged
		// 
		private void setSelectionTBEdge(int dragOffset) {
			int anchorRow = selectionModel.getAnchorRow();
			int anchorColumn = selectionModel.getAnchorColumn();
			int topRow = selectionModel.getTopRow();
			int leftColumn = selectionModel.getLeftColumn();
			if (topRow == anchorRow) {
				int bottomRow = selectionModel.getBottomRow();
			}
			if (leftColumn == anchorColumn) {
				leftColumn = selectionModel.getRightColumn();
			}

			int targetRow = rowFromOffset(dragOffset);

			switch (dragDirection) {
				case DD_T:
					if (targetRow > anchorRow) {
						dragDirection = DD_B;
					}
					break;
				case DD_B:
					if (targetRow < anchorRow) {
						dragDirection = DD_T;
					}
					break;
			}

			// The non-anchor column is kept and only the row follows the mouse.
			selectionModel.setSelection(anchorRow, anchorColumn, targetRow, leftColumn);
		}
		
		// 
		//   One of 4 corners of the selection.
		// 
		private void setSelectionCorner(int dragOffset) {
			int targetRow = rowFromOffset(dragOffset);
			int targetColumn = columnFromOffset(dragOffset);
			
			// Capture "inversion" (drag past the anchor). Whenever an
			// "inversion" is detected the drag direction is changed; the
			// anchor is preserved.
			switch (dragDirection) {
				case DD_TL:
					// Crossing the anchor on both axes turns the corner into its diagonal
					// opposite. Crossing on one axis flips only that side. The anchor itself never
					// moves.
					if (targetColumn > selectionModel.getAnchorColumn() && targetRow > selectionModel.getAnchorRow()) {
						dragDirection = DD_BR;
					} else if (targetRow > selectionModel.getAnchorRow()) {
						dragDirection = DD_BL;
					} else if (targetColumn > selectionModel.getAnchorColumn()) {
						dragDirection = DD_TR;
					}
					break;
					
				case DD_TR:
					if (targetColumn < selectionModel.getAnchorColumn() && targetRow > selectionModel.getAnchorRow()) {
						dragDirection = DD_BL;
					} else if (targetRow > selectionModel.getAnchorRow()) {
						dragDirection = DD_BR;
					} else if (targetColumn < selectionModel.getAnchorColumn()) {
						dragDirection = DD_TL;
					}
					break;
					
				case DD_BL:
					if (targetColumn > selectionModel.getAnchorColumn() && targetRow < selectionModel.getAnchorRow()) {
						dragDirection = DD_TR;
					} else if (targetRow < selectionModel.getAnchorRow()) {
						dragDirection = DD_TL;
					} else if (targetColumn > selectionModel.getAnchorColumn()) {
						dragDirection = DD_BR;
					}
					break;
					
				case DD_BR:
					if (targetColumn < selectionModel.getAnchorColumn() && targetRow < selectionModel.getAnchorRow()) {
						dragDirection = DD_TL; 
					} else if (targetRow < selectionModel.getAnchorRow()) {
						dragDirection = DD_TR;
					} else if (targetColumn < selectionModel.getAnchorColumn()) {
						dragDirection = DD_BL;
					}
					break;
			}
			
			// The anchor stays put and only the corner under the mouse moves.
			selectionModel.setNonAnchor(targetRow, targetColumn);
		}

		public void mouseMoved(MouseEvent evt) {
			setDragDirectionFromEvent(evt);
			setCursorFromDragDirection();
		}

		// ----- Mouse stuff
	
		public void mouseClicked(MouseEvent evt) {
		}

		public void mousePressed(MouseEvent evt) {
			// Only the left button starts or reshapes a selection.
			if (!SwingUtilities.isLeftMouseButton(evt)) {
				return;
			}

			pressOffset = offsetFromPoint(evt.getX(), evt.getY());

			// A press outside the cell grid starts no drag. Later drag events do nothing until a
			// press lands on a cell.
			dragging = (pressOffset != -1);
			if (dragging) {
				setDragDirectionFromEvent(evt);
				setCursorFromDragDirection();

				// Put the anchor at the corner opposite the one being
				// dragged, so the grabbed corner or edge becomes the
				// non-anchor.
				switch (dragDirection) {
				case DD_TL:
					selectionModel.setSelection(selectionModel.getBottomRow(), 
										 selectionModel.getRightColumn(), 
										 selectionModel.getTopRow(), 
										 selectionModel.getLeftColumn());
					break;
			
				case DD_TR:
					selectionModel.setSelection(selectionModel.getBottomRow(), 
										 selectionModel.getLeftColumn(), 
										 selectionModel.getTopRow(), 
										 selectionModel.getRightColumn());
					break;
	
				case DD_BL:
					selectionModel.setSelection(selectionModel.getTopRow(), 
										 selectionModel.getRightColumn(), 
										 selectionModel.getBottomRow(), 
										 selectionModel.getLeftColumn());
					break;
	
				case DD_BR:
					selectionModel.setSelection(selectionModel.getTopRow(), 
										 selectionModel.getLeftColumn(), 
										 selectionModel.getBottomRow(), 
										 selectionModel.getRightColumn());
					break;
	
				case DD_T:
					selectionModel.setSelection(selectionModel.getBottomRow(), 
										 selectionModel.getRightColumn(), 
										 selectionModel.getTopRow(), 
										 selectionModel.getLeftColumn());
					break;
	
				case DD_L:
					selectionModel.setSelection(selectionModel.getBottomRow(), 
										 selectionModel.getRightColumn(), 
										 selectionModel.getTopRow(), 
										 selectionModel.getLeftColumn());
					break;
	
				case DD_B:
					selectionModel.setSelection(selectionModel.getTopRow(), 
										 selectionModel.getLeftColumn(), 
										 selectionModel.getBottomRow(), 
										 selectionModel.getRightColumn());
					break;
	
				case DD_R:
					selectionModel.setSelection(selectionModel.getTopRow(), 
										 selectionModel.getLeftColumn(), 
										 selectionModel.getBottomRow(), 
										 selectionModel.getRightColumn());
					break;
				}
			}
		}

		public void mouseReleased(MouseEvent evt) {
			if (dragging) {
				// Re-orient the mouse cursor to the final position relative
				// to the selection.
				setDragDirectionFromEvent(evt);
				setCursorFromDragDirection();
			}
		}

		public void mouseEntered(MouseEvent evt) {
		}

		public void mouseExited(MouseEvent evt) {
		}
		
		private boolean isEventNear(MouseEvent evt, int x, int y) {
			// Half the marker size, so with size 5 a point within 2 pixels on both axes counts as
			// near. This matches the painted marker square.
			int hotspot = getHotspotSize()/2;
			return Math.abs(evt.getX()-x) <= hotspot && 
			       Math.abs(evt.getY()-y) <= hotspot;
		}

		private void setCursorFromDragDirection() {
			setCursor(CURSORS[dragDirection]);
		}

		/**
		 * Corners are tested before edge midpoints, and TL before BR. On a small selection, where
		 * hotspots overlap, a corner wins. For a one-cell selection all eight hotspots can cover
		 * the same pixels.
		 */
		private void setDragDirectionFromEvent(MouseEvent evt) {
			dragDirection = DD_UNKNOWN;
			Rectangle rect = getSelectionRectangle();
			
			if (rect != null) {
				if (isEventNear(evt, rect.x, rect.y)) {
					dragDirection = DD_TL;
				} else if (isEventNear(evt, rect.x+rect.width, rect.y+rect.height)) {
					dragDirection = DD_BR;
				} else if (isEventNear(evt, rect.x+rect.width, rect.y)) {
					dragDirection = DD_TR;
				} else if (isEventNear(evt, rect.x, rect.y+rect.height)) {
					dragDirection = DD_BL;
				} else if (isEventNear(evt, rect.x+rect.width/2, rect.y+rect.height)) {
					dragDirection = DD_B;
				} else if (isEventNear(evt, rect.x+rect.width/2, rect.y)) {
					dragDirection = DD_T;
				} else if (isEventNear(evt, rect.x, rect.y+rect.height/2)) {
					dragDirection = DD_L;
				} else if (isEventNear(evt, rect.x+rect.width, rect.y+rect.height/2)) {
					dragDirection = DD_R;
				}
			}
		}
	}

	private class HCSListener implements TerminalListener {

		// ----- Constructor

		public HCSListener() {
		}

		// ----- TerminalListener interface methods
	
		public void hostChangedScreen(TerminalEvent evt) {
			constrainSelection();
		}
		
		/**
		 * Truncate selection to screen bounds if selection bounds are out of
		 * screen after the host changed the screen.
		 */
		private void constrainSelection() {
			if (!selectionModel.isEmpty()) {
				/*
				 * If all of the selection is off screen now, clear the
				 * selection
				 */
				if (selectionModel.getLeftColumn() > getColumns() ||
				    selectionModel.getTopRow() > getRows()) {
					selectionModel.clear();
	
				/*
			  	 * If only a portion of the selection is off screen do:
				   * 1) Constrain anchor.
				   * 2) Constrain non-anchor pt. Then
				   * 3) Use selectionModel.setSelection to allow it to determine
				   * the topRow, bottomRow, leftColumn and rightColumn based
				   * on the constrained points.
				   */
				} else if (selectionModel.getRightColumn() > getColumns() ||
						   selectionModel.getBottomRow() > getRows()) {

			  		// Stored variables for easier readability
			  		int oldTopRow = selectionModel.getTopRow();
			  		int oldBottomRow = selectionModel.getBottomRow();
			  		int oldLeftColumn = selectionModel.getLeftColumn();
			  		int oldRightColumn = selectionModel.getRightColumn();
			  		int oldAnchorRow = selectionModel.getAnchorRow();
					
					// Limit anchor corner and selection bounds (if off screen)
			  		int newAnchorColumn = Math.min(selectionModel.getAnchorColumn(), getColumns());
					int newRightColumn = Math.min(oldRightColumn, getColumns());
					int newLeftColumn = Math.min(oldLeftColumn, getColumns());
					int newAnchorRow = Math.min(oldAnchorRow, getRows());
					int newBottomRow = Math.min(oldBottomRow, getRows());
					int newTopRow = Math.min(oldTopRow, getRows());
		
					// Non-anchor corner is the corner opposite the anchor
					int newNonAnchorRow = newTopRow;
					int newNonAnchorColumn = newLeftColumn;
		
					if (newNonAnchorRow == newAnchorRow) {
						newNonAnchorRow = newBottomRow;
					}
					if (newNonAnchorColumn == newAnchorColumn) {
						newNonAnchorColumn = newRightColumn;
					}
		
					// Constrain selection to new screen geometry.
					selectionModel.setSelection(newAnchorRow, newAnchorColumn, newNonAnchorRow, newNonAnchorColumn);
				}
			}
		}
	}
}
