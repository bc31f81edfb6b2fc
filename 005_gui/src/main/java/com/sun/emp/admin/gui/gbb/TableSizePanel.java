/*
 * Shows a formatted row count for a table model in a label at the bottom right of the panel.
 * setTableModel moves one shared listener from the old model to the new one and fills in the count
 * at once. After that, the listener refreshes the label on the model events it filters for.
 */
package com.sun.emp.admin.gui.gbb;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Displays the number of items in a table. The table is specified by setting a
 * TableModel
 **/
public class TableSizePanel extends JPanel {
	public TableSizePanel() {
		sizeLabel = new JLabel() {
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				// Sets a 35-pixel minimum width so the label keeps its size as the count changes;
				// for example, a preferred width of 20 becomes 35, while 50 stays 50.
				if (d.width < 35)
					d.width = 35;

				return d;
			}
		};

		JPanel tempP = new JPanel();
		tempP.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 0));
		tempP.add(sizeLabel);

		setLayout(new BorderLayout(2, 2));
		add("South", tempP);

		// The panel starts hidden, and nothing here shows it, so the owner must call
		// setVisible(true).
		setVisible(false);
	}

	public void setTableModel(TableModel tableModel) {
		// Detaching first stops the old model from updating this label after a switch; passing
		// null leaves the previous count on screen.
		if (this.tableModel != null) {
			this.tableModel.removeTableModelListener(sizeListener);
		}

		this.tableModel = tableModel;

		if (this.tableModel != null) {
			this.tableModel.addTableModelListener(sizeListener);
			setSize(this.tableModel.getRowCount());
		}

	}

	private void setSize(int size) {
		Object[] messageArguments = {new Integer(tableModel.getRowCount())};
		String rawMsg = BUNDLE.getString("tablesizepanel.sizelabel");
		String formattedMsg = MessageFormat.format(rawMsg, messageArguments);
		sizeLabel.setText(formattedMsg);
	}

	private class SizeListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			// Row-range UPDATE events only change cell values, so only inserts, deletes, whole-table
			// data changes and structure changes refresh the count.
			if (e.getType() != TableModelEvent.UPDATE
					|| e.getLastRow() == Integer.MAX_VALUE
					|| e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				TableModel model = (TableModel) e.getSource();
				setSize(model.getRowCount());
			}
		}
	}

	private TableModel tableModel = null;
	private JLabel sizeLabel;
	private SizeListener sizeListener = new SizeListener();

	private static final ResourceBundle BUNDLE = ResourceBundle
			.getBundle("com.sun.emp.admin.gui.gbb.resources");

}
