/*
 * Displays a name space's variables in a JTable backed by a NameSpaceTableModel, with a renderer
 * for each column that draws icons, toggle buttons or check boxes instead of plain text. The table
 * allows one selected row at a time, and each selection change is passed on as a variable
 * selection event, or as null when no row is selected. When editable is false, mouse clicks flip
 * Boolean cells in model columns 0, 4 and 5. In that mode the column order and widths are also
 * restored from Register.ini keys and written back whenever they change. The panel owns its model
 * and disposes it along with itself.
 */
package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableNameSpacePanel extends AbstractNameSpacePanel implements 
    ListSelectionListener {

  private static final String IMAGEDIR = 
      "/com/sun/emp/pathway/recorder/namespacegui/";
  
  private static final Class panelClass = TableNameSpacePanel.class;

  private static final ImageIcon CLOSED_STRING_IMAGE = 
      new ImageIcon(panelClass.getResource(IMAGEDIR + "str_closed.gif"));
  private static final ImageIcon OPEN_VECTOR_IMAGE = 
      new ImageIcon(panelClass.getResource(IMAGEDIR + "vec_open.gif"));
  private static final ImageIcon CLOSED_VECTOR_IMAGE = 
      new ImageIcon(panelClass.getResource(IMAGEDIR + "vec_closed.gif"));
  private static final ImageIcon EMPTY_VECTOR_IMAGE = 
      new ImageIcon(panelClass.getResource(IMAGEDIR + "vec_empty.gif"));
  


  /**
   * Register.ini keys: COL_POSITIONS holds one digit per view position naming the model column
   * shown there, and COL_SIZE with a view index appended holds that column's width.
   */
  private static final String PREFIX = "namespaceview";
  private static final String COL_POSITIONS = PREFIX + ".colpositions";
  private static final String COL_SIZE = PREFIX + ".colsize";
  
  private NameSpaceTableModel model;
  private Col0CellRenderer col0Renderer;
  private JTable table;

  /**
   * Read-only panel with no filter.
   */
  public TableNameSpacePanel(NameSpace ns) { this(ns, null, false); }

  /**
   * With editable true, columns 4 to 7 keep the table's default renderers, clicks toggle nothing
   * and the column layout is not persisted.
   */
  public TableNameSpacePanel(NameSpace ns, NameSpaceFilter filter, boolean editable) {
    super(ns, filter);
    model = new NameSpaceTableModel(ns, filter, editable);
    col0Renderer = new Col0CellRenderer();
    Col1237CellRenderer col1237Renderer = new Col1237CellRenderer(this);
    Col6CellRenderer col6Renderer = null;
    if (!editable) {
        col6Renderer = new Col6CellRenderer();
    }
    // The toggle button's preferred height is the minimum row height, and TNSPTable keeps that
    // minimum when the font changes so the button is never clipped.
    table = new TNSPTable(this, model, col0Renderer.getPreferredHeight());
    table.setBackground(Color.lightGray);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The panel listens to its own selection model, so valueChanged turns every selection change
    // into a variable selection event.
    table.getSelectionModel().addListSelectionListener(this);
    TableColumnModel tcm = table.getColumnModel();
    // Renderers are attached before ColumnPositioner reorders the columns, so each one stays with
    // its TableColumn when that column moves.
    tcm.getColumn(0).setCellRenderer(col0Renderer);
    tcm.getColumn(1).setCellRenderer(col1237Renderer);
    tcm.getColumn(2).setCellRenderer(col1237Renderer);
    tcm.getColumn(3).setCellRenderer(col1237Renderer);
    if (!editable) {
        tcm.getColumn(6).setCellRenderer(col6Renderer);
        tcm.getColumn(7).setCellRenderer(col1237Renderer);
    }
    if (!editable) {
        GetSetCellRenderer getSetRenderer = new GetSetCellRenderer();
        TableColumn col4 = tcm.getColumn(4);
        col4.setCellRenderer(getSetRenderer);
        TableColumn col5 = tcm.getColumn(5);
        col5.setCellRenderer(getSetRenderer);
    
        table.addMouseListener(new BooleanChanger(this));
    }
    if (!editable) {
        // The positioner registers itself as a listener in its constructor, so no reference to it
        // has to be kept.
        new ColumnPositioner();
    }
    add("Center", new JScrollPane(table));
    int ph = table.getRowHeight();
    // Row height is checked again after construction, because the font's height may be larger than
    // the button's.
    table.setRowHeight(Math.max(ph, col0Renderer.getPreferredHeight()));
  }

    public void setSelectedVariable(NameSpaceVariable variable) {
	int row = model.getRow(variable);
	// In SINGLE_SELECTION mode, adding an interval replaces any earlier selection, so this selects
	// only the given variable's row.
	table.addRowSelectionInterval(row, row);
  }
	
    public NameSpaceVariable getSelectedVariable() {
	// getSelectedRow returns -1 when nothing is selected, and that case maps to null.
	int selectedRow = table.getSelectedRow();
	if (selectedRow == -1)
	    return null;
	else
	    return model.getVariable(selectedRow);
    }
  
    public void setFilter(NameSpaceFilter filter) {
	super.setFilter(filter);
	// The filter goes to both the superclass and the model so the visible rows follow it.
	model.setFilter(filter);
    }
  
  public void valueChanged(ListSelectionEvent lse) {
  	int row = table.getSelectedRow();
  	// The valueIsAdjusting flag is not checked, so listeners are notified during drag selections
  	// as well as when the selection settles.
  	if (row == -1 
  	    || !table.getSelectionModel().isSelectedIndex(row))
  	    fireVariableSelectionEvent(null);
  	else
  	    fireVariableSelectionEvent(model.getVariable(row));
  }
    
    public void dispose() {
	// The model is released before the superclass's own cleanup runs.
	model.dispose();
	super.dispose();
    }

  /**
   * Table whose setFont sets the row height to the larger of the font height and the preferred
   * height given at construction.
   */
  private static class TNSPTable extends JTable_BugFix {
      private int pref;
      private final TableNameSpacePanel panel;
      
      public TNSPTable(TableNameSpacePanel t, TableModel m, int ph) {
	  super(m);
	  panel = t;
	  pref = ph;
      }
      
      public void setFont(Font font) {
	  int height = getFontMetrics(font).getHeight();
	  setRowHeight(Math.max(pref, height));
	  super.setFont(font);
      }
  }
  
  /**
   * Chooses a component for each row from its state: a blank label for null values and expansion
   * rows, a string icon for string variables, an empty-vector icon for vectors with no values, and
   * otherwise the shared toggle button, selected when the row is expanded. The button and label
   * are reused for every cell, so every branch resets the icon or selected state.
   */
  private class Col0CellRenderer implements TableCellRenderer {
     private JToggleButton expVectorButton;
      private JLabel lab;
      
      public Col0CellRenderer() {
          expVectorButton = new JToggleButton(CLOSED_VECTOR_IMAGE);
          expVectorButton.setSelectedIcon(OPEN_VECTOR_IMAGE);
          lab = new JLabel();
          lab.setHorizontalAlignment(SwingConstants.CENTER);
          lab.setOpaque(true);
      }
     
     public Component getTableCellRendererComponent(JTable table, Object
            value, boolean isSelected, boolean hasFocus, int row, int col) {
      JComponent comp = null;
      NameSpaceVariable var = model.getVariable(row);
      
      if (value == null)
	  { lab.setIcon(null); comp = lab; }
      
      else if (model.isExpansionRow(row)) 
	  { lab.setIcon(null); comp = lab; }
      
      else if (var instanceof NameSpaceVariableString) {
          lab.setIcon(CLOSED_STRING_IMAGE);
	  comp = lab;        
      }	else if (((NameSpaceVariableStringVector)var).getCurrentValue()
	  .size() == 0)
      { lab.setIcon(EMPTY_VECTOR_IMAGE); comp = lab; }
      else if (model.isExpanded(row)) {
          comp = expVectorButton;
          expVectorButton.setSelected(true);
      } else {
          comp = expVectorButton;
          expVectorButton.setSelected(false);
      }
      // Only the label takes the selection colours, and the toggle button keeps its own
      // appearance.
      if (! (comp instanceof JToggleButton)) {
	  if (isSelected) comp.setBackground(table.getSelectionBackground());
	  else comp.setBackground(table.getBackground());
      }
      return comp;
     } 
      /**
       * Used by the constructor and TNSPTable as the minimum row height.
       */
      public int getPreferredHeight() {
	  return expVectorButton.getPreferredSize().height;
      }
  }
  
  /**
   * Draws a Boolean cell value as a centred check box and leaves null cells and expansion rows
   * blank. The component is made opaque only for selected rows, so unselected cells show the
   * table's light grey background.
   */
  private class GetSetCellRenderer implements TableCellRenderer {
      private JCheckBox cb;
      private JLabel blank;
      
      public GetSetCellRenderer() {
	  cb = new JCheckBox();
	  cb.setOpaque(false);
	  cb.setHorizontalAlignment(SwingConstants.CENTER);
	  blank = new JLabel();
      }
      
      public Component getTableCellRendererComponent(JTable table,
					  Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          JComponent comp = null;
	  if (value == null)
	      comp = blank;
	  else if (model.isExpansionRow(row))
	      comp = blank;
	  else {
	      Boolean isGet = (Boolean)value;
	      cb.setSelected(isGet.booleanValue());
	      comp = cb;
	  }
	      
	  if (isSelected) {
	      comp.setOpaque(true);
	      comp.setBackground(table.getSelectionBackground());
	      comp.setForeground(table.getSelectionForeground());
	  } else comp.setOpaque(false);
	  
	  return comp;
      }
  }

  /**
   * Draws an Integer cell value as a check box, ticked for any non-zero value, and shows an empty
   * label for expansion rows.
   */
  private class Col6CellRenderer implements TableCellRenderer {
      private JCheckBox cb;
      private JLabel lab;
      
      public Col6CellRenderer() {
	  cb = new JCheckBox();
	  cb.setOpaque(false);
	  cb.setHorizontalAlignment(SwingConstants.CENTER);
	  lab = new JLabel();
      }
      
      public Component getTableCellRendererComponent(JTable table,
					  Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          JComponent comp = null;
	  if (value == null)
	      comp = cb;
	  else if (model.isExpansionRow(row))
	      comp = lab;
	  else {
	      // For example, 0 leaves the box unticked, while 1 or 5 ticks it.
	      boolean isSetParam = ((Integer)value).intValue() != 0;
	      cb.setSelected(isSetParam);
	      comp = cb;
	  }
	  
	  if (isSelected) {
	      comp.setOpaque(true);
	      comp.setBackground(table.getSelectionBackground());
	      comp.setForeground(table.getSelectionForeground());
	  } else comp.setOpaque(false);
	  
	  return comp;
      }
  }

  /**
   * Plain text renderer shared by columns 1, 2 and 3, and also by column 7 when the panel is
   * read-only.
   */
  private static class Col1237CellRenderer extends DefaultTableCellRenderer {
      private final TableNameSpacePanel panel;

      Col1237CellRenderer(final TableNameSpacePanel t) { panel = t; }
	
      public Component getTableCellRendererComponent(JTable table, Object value,
						     boolean isSelected, boolean hasFocus, int row, int col) {
	  // focus border is never drawn for these columns
	  return super.getTableCellRendererComponent(table, value, isSelected, false, row, col);
      }
  }


  /**
   * Flips Boolean cells on mouse clicks, so check boxes and the expand button respond even though
   * the renderers do not edit anything.
   */
  private static class BooleanChanger extends MouseAdapter {
      private final TableNameSpacePanel panel;
      
      public BooleanChanger(TableNameSpacePanel t) {
	  panel = t;
      }
      
      public void mouseClicked(MouseEvent evt) {
	  Point location = evt.getPoint();
	  int row = panel.table.rowAtPoint(location);
	  int col = panel.table.columnAtPoint(location);
	  // A click outside any row or column, or on an expansion row, changes nothing.
	  if (col < 0) return;
	  if (row < 0) return;
	  if (panel.model.isExpansionRow(row)) return;
	  // The view column is mapped to the model index so the switch still works after the user
	  // drags columns into a new order.
	  int modelCol = panel.table.getColumnModel().getColumn(col).getModelIndex();
	  switch (modelCol) {
          case 0:
              NameSpaceVariable variable = panel.model.getVariable(row);
              // Only vectors with at least one value are toggled, which matches the rows where the
              // column 0 renderer shows the toggle button rather than an icon.
              if (variable instanceof NameSpaceVariableStringVector) {
                  int currentValueSize = ((NameSpaceVariableStringVector)variable).
                      getCurrentValue().size();
                  if (currentValueSize > 0) {
                      Object value = panel.model.getValueAt(row, modelCol);
                      if (value instanceof Boolean) {
                      Boolean b = new Boolean(!((Boolean)value).booleanValue());
		    panel.model.setValueAt(b, row, modelCol);
                      }
                  }
              }
	      break;
          case 4:
          case 5:
              Object value = panel.model.getValueAt(row, modelCol);
              if (value instanceof Boolean) {
              Boolean b = new Boolean(!((Boolean)value).booleanValue());
              panel.model.setValueAt(b, row, modelCol);
              }
              break;
          }
      }
  }

  /**
   * Restores the saved column order and widths from Register.ini, then listens for column moves
   * and width changes to save them again.
   */
  private class ColumnPositioner implements PropertyChangeListener, TableColumnModelListener {

      ColumnPositioner() {
          TableColumnModel tcm = table.getColumnModel();
	  String positions = (String) Register.ini.get(COL_POSITIONS);
	  // Saved positions are used only when the string has exactly eight digits, one for each
	  // column.
	  if (positions != null && positions.length() == 8) {
	      // Each view position is filled from right to left with the column whose model index
	      // matches that position's digit, searched among positions 0 to i-1. This leaves
	      // positions i to 7 fixed, and position 0 gets whichever column remains. For "10234567",
	      // nothing moves until i is 1, where model column 0 at position 0 is moved to position 1,
	      // giving the order 1,0,2,...
	      for  (int i = 7; i > 0; --i) {
		  int modelColNo = positions.charAt(i) - '0';
		  for (int j = 0; j < i; ++j) {
		      if (tcm.getColumn(j).getModelIndex() == modelColNo) {
			  tcm.moveColumn(j, i);
			  break;
		      }
		  }
	      }
	  }
	  for (int i = 0; i < table.getColumnCount(); ++i) {
              try {
                  String width = (String) Register.ini.get(COL_SIZE + i);
		  // A missing key gives parseInt a null, and a non-numeric value is also rejected; both
		  // throw NumberFormatException, which is caught so that column keeps its default width.
		  int pixels = Integer.parseInt(width);
		  tcm.getColumn(i).setPreferredWidth(pixels);
	      }
              catch (NumberFormatException nfe) {};
          }
          for (int i = 0; i < table.getColumnCount(); ++i) {
              // Each column reports its own width changes, which propertyChange saves.
              tcm.getColumn(i).addPropertyChangeListener(this);
          }
          tcm.addColumnModelListener(this);
      }

      public void columnSelectionChanged(ListSelectionEvent e) {
      }

      public void columnMarginChanged(ChangeEvent e) {
      }

      public void columnAdded(TableColumnModelEvent e) {
      }

      public void columnRemoved(TableColumnModelEvent e) {
      }

      /**
       * The whole order is rewritten on every move, one digit per column. For example, dragging
       * model column 2 to the front of the default order stores "20134567".
       */
      public void columnMoved(TableColumnModelEvent e) {
         TableColumnModel tcm = (TableColumnModel) e.getSource();
	  StringBuffer positionsBuf = new StringBuffer();

	  for (int i = 0; i < tcm.getColumnCount(); ++i) {
              TableColumn col = tcm.getColumn(i);
	      positionsBuf.append((char) (col.getModelIndex() + '0'));
	  }
	  Register.ini.put(COL_POSITIONS, positionsBuf.toString());
      }
      
      public void propertyChange(PropertyChangeEvent pce) {
          if (pce.getPropertyName().equals("width")) {
              TableColumn col = (TableColumn) pce.getSource();
              // Widths are stored by current view position, so the loop finds where the resized
              // column sits now.
              for (int i=0; i<table.getColumnCount(); i++) {
                  if (table.getColumnModel().getColumn(i).equals(col)) {
                      String key = COL_SIZE + i;
                      Register.ini.put(key, Integer.toString(col.getWidth()));             
                  }
              }
          }
      }
  }    
}
