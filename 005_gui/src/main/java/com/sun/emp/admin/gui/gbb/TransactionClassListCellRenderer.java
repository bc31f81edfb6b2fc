/*
 * Wraps another list cell renderer. A region-performance value is replaced with the localized
 * details.all.label text before it is passed on. Every other value, the index and the state flags
 * pass through unchanged, so that entry reads as an "all" choice but keeps the wrapped renderer's
 * look.
 */
package com.sun.emp.admin.gui.gbb;

import com.sun.emp.admin.datamodel.CDMMTPRegionPerformance;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * TransactionClassListCellRenderer wraps another ListCellRenderer and passes
 * it the 'all' label instead of the instance of CDMMTPRegionPerformance.
 **/
public class TransactionClassListCellRenderer implements ListCellRenderer {
	public TransactionClassListCellRenderer(ListCellRenderer delegate) {
		this.delegate = delegate;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof CDMMTPRegionPerformance) {
			value = BUNDLE.getString("details.all.label");
		}
		return delegate.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
	}

	private static final ResourceBundle BUNDLE = ResourceBundle
			.getBundle("com.sun.emp.admin.gui.gbb.resources");

	private ListCellRenderer delegate = null;
}
