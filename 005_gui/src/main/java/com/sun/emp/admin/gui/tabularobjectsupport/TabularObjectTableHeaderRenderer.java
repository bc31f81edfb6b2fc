/*
 * Wraps the table header's existing renderer and decorates the JLabel it returns. The text is
 * placed before its icon, the tooltip shows the attribute description from the model's entry
 * metadata, and the sorted column gets an up or down arrow. Components that are not JLabels are
 * returned unchanged.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

import com.sun.emp.admin.gui.images.CallistoIcons;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class TabularObjectTableHeaderRenderer implements TableCellRenderer {

    private TableCellRenderer tcr;
    private static final Class classType = Class.class;

    public TabularObjectTableHeaderRenderer(TableCellRenderer tcr)
    {
	this.tcr  = tcr;
    }

    public Component getTableCellRendererComponent(JTable table, 
						   Object value,
						   boolean isSelected, 
						   boolean hasFocus, 
						   int row, 
						   int column)
    {
	Component component = tcr.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column); 
	if (component instanceof JLabel) {
	    JLabel label = (JLabel)component;
	    label.setHorizontalTextPosition(SwingConstants.LEADING);
	    TabularObjectTableModel model =
		(TabularObjectTableModel)table.getModel();
	    // Header column indexes are in view order, so they are converted to model indexes before
	    // the attribute name is looked up and compared with the sort column.
	    String columnname = model.getColumnName(table.convertColumnIndexToModel(column));
	    label.setToolTipText(model.getTabularObject().
				 getEntryMetaData().
				 getAttrDescription(columnname));
	    if (model.getSortColumnIndex() == table.convertColumnIndexToModel(column)) {
		if (model.isAscendingSort()) {
		    label.setIcon(CallistoIcons.getArrowUp());
		} else {
		    label.setIcon(CallistoIcons.getArrowDown());
		}
	    } else {
		label.setIcon(null);
	    }
	}
	return component;
    }
    //====================================

}
