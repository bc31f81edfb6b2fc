package com.sun.emp.admin.gui.gbb;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.gui.tabularobjectsupport.TabularObjectListModel;

import javax.swing.ComboBoxModel;

/**
 * A ComboBoxModel for the transaction class table. Transaction Classes can be
 * shown as a group, or drilled down for a transaction class of an MTP region.
 * For simplicity, the transaction class index of the region performance
 * instance is 0, followed by all of the other transaction classes.
 */
public class TransactionClassComboBoxModel extends TabularObjectListModel
		implements ComboBoxModel {

	/**
	 * Return the TransactionClassComboBoxModel with regionPerformance plus all
	 * the transaction classes of the specified region.
	 **/
	public TransactionClassComboBoxModel(CDMMTPRegion region) {
		this(region, false);
	}

	/**
	 * Return the TransactionClassComboBoxModel with regionPerformance plus all
	 * the transaction classes of the specified region.
	 * 
	 * @param discardOldEntries
	 *            passed on to TabularObjectListModel
	 **/
	public TransactionClassComboBoxModel(CDMMTPRegion region,
			boolean discardOldEntries) {
		super(region.getTransactionClassTableRT(), discardOldEntries);
		this.region = region;
		// Index 0 is the region performance entry, so a new model starts with it selected.
		selectedIndex = 0; // regionPerformance
	}

	/**
	 * Required by ComboBoxModel, provide the obj that is selected.
	 **/
	public Object getSelectedItem() {
		return getElementAt(selectedIndex);
	}

	/**
	 * Required by ComboBoxModel, provide search capability to set
	 * selected index.
	 **/
	public void setSelectedItem(Object anItem) {
		// Items are compared with equals and the loop does not stop at a match, so the last equal
		// entry wins. A null item throws, and an item not found leaves the selection unchanged.
		for (int i = 0; i < getSize(); i++) {
			Object nextItem = getElementAt(i);
			if (anItem.equals(nextItem)) {
				selectedIndex = i;
			}
		}
		// Indexes of -1 mark a selection change rather than a row range, and they pass through the
		// shift in fireContentsChanged unchanged.
		fireContentsChanged(this, -1, -1);
	}

	/**
	 * Override so list will include an extra item for regionPerformance.
	 **/
	public int getSize() {
		// This is one more than the table's row count, so an empty table still gives a single
		// entry.
		return super.getSize() + 1;
	}

	public CDMMTPRegion getRegion() {
		return region;
	}

	/**
	 * Override for the extra regionPerformance index 0, therefore must
	 * decrement supplied index on super call.
	 **/
	public Object getElementAt(int index) {
		if (index == 0) {
			return region.getRegionPerformance();
		} else {
			// Table row 0 appears here as index 1.
			return super.getElementAt(index - 1);
		}
	}

	/**
	 * Override so listeners get actual index, therefore must increment returned
	 * indexes.
	 **/
	protected void fireContentsChanged(Object source, int index0, int index1) {
		// Negative indexes are left alone so -1 keeps its meaning. A table change at rows 2..4
		// reaches listeners as 3..5.
		if (index0 >= 0)
			index0++;
		if (index1 >= 0)
			index1++;
		super.fireContentsChanged(source, index0, index1);
	}

	/**
	 * Override so listeners get actual index, therefore must increment returned
	 * indexes.
	 **/
	protected void fireIntervalAdded(Object source, int index0, int index1) {
		// This uses the same shift as fireContentsChanged: table rows 0..1 are reported as 1..2.
		if (index0 >= 0)
			index0++;
		if (index1 >= 0)
			index1++;
		super.fireIntervalAdded(source, index0, index1);
	}

	/**
	 * Override so listeners get actual index, therefore must increment returned
	 * indexes.
	 **/
	protected void fireIntervalRemoved(Object source, int index0, int index1) {
		// This uses the same shift as fireContentsChanged: a removed table row 3 is reported as 4.
		if (index0 >= 0)
			index0++;
		if (index1 >= 0)
			index1++;
		if (index0 >= 0 && index1 >= 0) {
			int lo = Math.min(index0, index1);
			int hi = Math.max(index0, index1);
			if (selectedIndex > hi)
				selectedIndex -= hi - lo + 1;
			else if (selectedIndex >= lo)
				selectedIndex = 0; // regionPerformance
		}
		super.fireIntervalRemoved(source, index0, index1);
	}

	private CDMMTPRegion region = null;
	private int selectedIndex;
}
