/*
 * Shows a CDM tabular object's entries in a scrolling table and, when expand controls are on, an
 * attributes panel under it for the selected row, toggled by a checkbox. Every constructor funnels
 * into the seven-argument one, which builds the model, the table and a central panel that stacks
 * the table above the optional details. Details visibility is saved per table name in
 * CallistoProperties and announced as a "detailsVisible" property change, which keeps the toggle
 * action in step. activate and deactivate attach and detach the selection listener that feeds the
 * attributes panel and row actions. setLocationString restores a selected key, the details flag
 * and the column state.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.gui.gbb.AttributesPanel;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.settings.CallistoProperties;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.CDMObjectAction;
import com.sun.emp.admin.gui.util.CKAction;
import com.sun.emp.admin.gui.util.JCheckBoxPlus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TabularCDMObjectPanel extends JPanel implements Locatable, Activatable {
	private static final ResourceBundle BUNDLE 
	= ResourceBundle.getBundle("com.sun.emp.admin.gui.tabularobjectsupport.resources");

	private TabularObjectTable table;
	private AttributesPanel attributesPanel;
	private JScrollPane tableScrollPane;
	private JPanel centralPanel;
	/**
	 * Must be non-null, since the selection listener calls size() on it. Entries that are
	 * CDMObjectAction receive the selected object on each settled selection change.
	 */
	private List rowActions;
	
	private ListSelectionListener lsl;
    /**
     * Starts false. The attributes panel is a child of centralPanel only while this is true.
     */
    private boolean detailsVisible;

    /**
     * When false, attributesPanel is never created, so activate, deactivate and setLocationString
     * check this flag before touching the details.
     */
    private boolean hasExpandControls;

	/**
	 * Uses no extra columns or row actions, and turns on expand controls and column reordering,
	 * with a caller-chosen number of attribute columns.
	 */
	public TabularCDMObjectPanel(String tabularObjectName,
								 CDMTabularObject tabularObject,
								 int noAttrCols) {
		this(tabularObjectName,
			 tabularObject,
			 Collections.EMPTY_LIST,
			 Collections.EMPTY_LIST,
			 noAttrCols,
			 true,
			 true);
	}
	
	/**
	 * Same defaults as above, with three attribute columns.
	 */
	public TabularCDMObjectPanel(String tabularObjectName,
								 CDMTabularObject tabularObject) {
		this(tabularObjectName,
			 tabularObject,
			 Collections.EMPTY_LIST,
			 Collections.EMPTY_LIST,
			 3,
			 true,
			 true);
	}
	
	public TabularCDMObjectPanel(String tabularObjectName,
		 						 CDMTabularObject tabularObject,
		 						 boolean hasExpandControls,
								 boolean allowColumnReordering) {
		this(tabularObjectName,
			 tabularObject,
			 Collections.EMPTY_LIST,
			 Collections.EMPTY_LIST,
			 3,
			 hasExpandControls,
			 allowColumnReordering);
	}
	
	public TabularCDMObjectPanel(String tabularObjectName,
								 CDMTabularObject tabularObject,
								 List extraCols,
								 List rowActions) {
		this(tabularObjectName,
			tabularObject,
			extraCols,
			rowActions,
			3,
			true,
			true);
	}
	
	/**
	 * Order matters here: the table must exist before the saved setting is read, because the
	 * property key uses its name. The attributes panel must exist before setDetailsVisible(true)
	 * adds it. The action is created last, so its selected state starts from the restored flag.
	 */
	public TabularCDMObjectPanel(String tabularObjectName,
								 CDMTabularObject tabularObject,
								 List extraCols,
								 List rowActions,
			 					 int noAttrsCols,
			 					 boolean hasExpandControls,
								 boolean allowColumnReordering) {
		this.hasExpandControls = hasExpandControls;
		this.rowActions = rowActions;

		TabularObjectTableModel model = 
			new TabularObjectTableModel(tabularObjectName, 
							 			tabularObject);
		
		table =	new TabularObjectTable(model, 
									   extraCols, 
									   rowActions, 
										allowColumnReordering);
		
		// Created here but only registered with the selection model in activate.
		lsl = new TheListSelectionListener();
		
		tableScrollPane = new JScrollPane(table);
		centralPanel = new JPanel();
		// The layout takes one or two children: the table scroll pane first, then the attributes
		// panel while details are shown.
		centralPanel.setLayout(new CentralPanelLayout());
		centralPanel.add(tableScrollPane);
		
		setLayout(new BorderLayout());

		add("Center", centralPanel);

		if (this.hasExpandControls) {	
				
			attributesPanel = 
				new AttributesPanel(noAttrsCols,
									tabularObject.getEntryMetaData());
			
			// For a table named "jobs" the key is "table.jobs.showingDetails". When the key is
			// absent, details stay hidden, because detailsVisible starts false.
			String b = CallistoProperties.getInstance().getProperty("table." + table.getTableName() + ".showingDetails");
		
			if (b != null)
				setDetailsVisible(Boolean.valueOf(b).booleanValue());

			// A subclass may override the factory to return null, in which case no checkbox row is
			// added.
			Action action = createToggleDetailsAction();
		
			if (action != null) {
				JCheckBox cb = new JCheckBoxPlus(action);
				cb.setHorizontalTextPosition(AbstractButton.LEFT);
				JPanel checkBoxPanel = new JPanel();
				checkBoxPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				checkBoxPanel.add(cb);
				add("South", checkBoxPanel);
			}
		}		
	}//end constructor
	
	/**
	 * Hook for subclasses to supply a different toggle action, or null for no checkbox.
	 */
	protected Action createToggleDetailsAction() {
		return new ToggleDetailsAction(this);
	}

    /**
     * Keeps its "selected" value in step with the panel both ways: clicking flips the panel, and
     * any panel change of "detailsVisible" is copied back.
     */
    private static class ToggleDetailsAction extends CKAction
        implements PropertyChangeListener {
        private final TabularCDMObjectPanel panel;

        public ToggleDetailsAction(TabularCDMObjectPanel panel) {
            super(BUNDLE, "actions", "toggledetails");
            this.panel = panel;
            putValue("selected", panel.isDetailsVisible());
            // Listening here means a change made elsewhere, such as through setLocationString,
            // also updates the checkbox.
            panel.addPropertyChangeListener("detailsVisible", this);
        }

        public void actionPerformed(ActionEvent e) {
            panel.setDetailsVisible(!panel.isDetailsVisible());
            // force action's listeners to be notified
            Boolean oldValue = (Boolean)getValue("selected");
            putValue("selected", panel.isDetailsVisible());
        }

        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            putValue("selected", propertyChangeEvent.getNewValue());
        }
    }

    public boolean isDetailsVisible() {
		return detailsVisible;
	}

	/**
	 * Does nothing when the value is unchanged, so repeated calls neither rewrite the saved
	 * setting nor fire events. Otherwise it swaps the panel, saves the new value, then fires with
	 * the old value as the inverse. Showing needs attributesPanel, which exists only with expand
	 * controls.
	 */
	public void setDetailsVisible(boolean showingDetails) {
		if (showingDetails != detailsVisible) {
			detailsVisible = showingDetails;
			if (detailsVisible) {
				showDetails();
	        } else {
				hideDetails();
			}
			CallistoProperties.getInstance().setProperty("table." + table.getTableName() + ".showingDetails", String.valueOf(detailsVisible));			
			firePropertyChange("detailsVisible", !detailsVisible, detailsVisible);
        }
	}

    /**
     * Adding the panel as the second child and validating shortens the table's viewport. The
     * selected row is then scrolled back into view, and the topmost selected row's object, or null
     * when nothing is selected, is loaded into the details.
     */
    private void showDetails() {

		centralPanel.add(attributesPanel);
		validate();
		int selectedRow = table.getSelectedRow();
		
		if (selectedRow != -1) {
			// ensure that the selected row is visible
			Rectangle selectedRect = table.getCellRect(selectedRow, 0, true);
			table.scrollRectToVisible(selectedRect);
		}
		
		ListSelectionModel lsm = table.getSelectionModel();
		// With several rows selected, the smallest index is used, so the details show the topmost
		// selection.
		int top = lsm.getMinSelectionIndex();
		
		if (top == -1) {
			attributesPanel.setObject(null);
		} else {
			TabularObjectTableModel tableModel = 
				(TabularObjectTableModel) table.getModel();
			CDMObject obj = (CDMObject) tableModel.getObjectAtRow(top);
			attributesPanel.setObject(obj);
		}
	}

	/**
	 * With one child left, the layout gives the table the full area again.
	 */
	private void hideDetails() {
		centralPanel.remove(attributesPanel);
		validate();
	}

    private class TheListSelectionListener 
		implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
			// Skips intermediate events while a selection is being dragged, so the details and
			// actions update once per settled change.
			if (e.getValueIsAdjusting())
				return;
		
			int selectedRow = table.getSelectedRow();
			
			CDMObject selectedObject = 
				(CDMObject) (((TabularObjectTableModel)table.getModel()).getObjectAtRow(selectedRow));
				
			// Only updated while shown. showDetails reloads the current selection when details
			// reappear, so nothing is lost while hidden.
			if (isDetailsVisible()) {
				attributesPanel.setObject(selectedObject);
			}
			
			for (int i = 0; i < rowActions.size(); i++) {
				if (rowActions.get(i) instanceof CDMObjectAction) {
					((CDMObjectAction)rowActions.get(i)).setCDMObject(selectedObject);
				}
			}
				
		}	
    }
    
    /**
     * Reads envelopes in order: a selection field, either " " for none or holding two envelopes
     * (key attribute name and value); then the details flag; then the remainder, which goes to
     * table.setColumns. Any exception silently abandons the remaining steps.
     */
    public void setLocationString(String locationString) {
		
		try {
			String field = LocatableHelper.getNextEnvelope(locationString);
			locationString = LocatableHelper.removeNextEnvelope(locationString);
			
			if (!field.equals(" ")) {
		
				String keyAttrName = LocatableHelper.getNextEnvelope(field);
				String keyAttrVal = LocatableHelper.getNextEnvelope(LocatableHelper.removeNextEnvelope(field));
				TabularObjectTableModel model = 
					(TabularObjectTableModel) table.getModel();
				
				// If the model has no rows yet, the listener waits for the first table change and
				// selects then. If rows exist, it is removed at once and the selection is made
				// now.
				Listener l = new Listener(keyAttrName, keyAttrVal);
				model.addTableModelListener(l);
				if (model.getRowCount() != 0) {
					model.removeTableModelListener(l);
					selectItem(keyAttrName, keyAttrVal);
				}
			}
			
			field = LocatableHelper.getNextEnvelope(locationString);
			locationString = LocatableHelper.removeNextEnvelope(locationString);
		
			if (hasExpandControls) {
				// An empty flag leaves details as they are. Anything but "true" (in any case)
				// hides them.
				if (!field.equals("")) {
					setDetailsVisible(Boolean.valueOf(field).booleanValue());
				}
			}
			
			table.setColumns(locationString);		
		
		} catch (Exception e) {
		}
	}

	/**
	 * One-shot: it removes itself on the first model event and defers the selection with
	 * invokeLater, so it runs after the current change has been handled.
	 */
	private class Listener implements TableModelListener {
		private String keyAttrName;
		private String keyAttrVal;

		public Listener(String keyAttrName, String keyAttrVal) {
			this.keyAttrName = keyAttrName;
			this.keyAttrVal = keyAttrVal;
		}

		public void tableChanged(TableModelEvent e) {
			TableModel model = (TableModel) e.getSource();
			model.removeTableModelListener(this);
			SwingUtilities.invokeLater(
				new SelectItem(keyAttrName, keyAttrVal));
		}
    }

	private class SelectItem implements Runnable {
		private String keyAttrVal;
		private String keyAttrName;

		public SelectItem(String keyAttrName, String keyAttrVal) {
			this.keyAttrVal = keyAttrVal;
			this.keyAttrName = keyAttrName;
		}
		
		public void run() {
			selectItem(keyAttrName, keyAttrVal);
		}
	}

	/**
	 * Scans rows in order and selects the first whose key attribute equals the value, then scrolls
	 * to it. Rows whose lookup throws are skipped. If none match, it clears the selection, scrolls
	 * to the top and shows a warning. For name "jobname" and value "PAY", the message gets
	 * {0}="jobname" and {1}="PAY", and the title gets {0}="PAY".
	 */
	private void selectItem(String keyAttrName, String keyAttrVal) {
		TabularObjectTableModel model = 
			(TabularObjectTableModel) table.getModel();
		
		for(int i = 0; i < model.getRowCount(); i++) {
			try {
				CDMObject object = (CDMObject)model.getObjectAtRow(i);
				Object val = object.getAttr(keyAttrName);
			
				if (val.equals(keyAttrVal)) {
					table.setRowSelectionInterval(i,i);
					Rectangle selectedRect = table.getCellRect(i, 0, true);
					table.scrollRectToVisible(selectedRect);
					return;
				}
			} catch (Exception e) {
			}
		}
		
		table.clearSelection();
		Rectangle rect = table.getCellRect(0, 0, true);
		table.scrollRectToVisible(rect );
		
		Object keyArgs[] = {keyAttrVal};
		Object msgArgs[] = {keyAttrName, keyAttrVal};
		
		String message = MessageFormat.format(
			BUNDLE.getString("unabletolocate.dlg.message"), msgArgs);
		String title = MessageFormat.format(
			BUNDLE.getString("unabletolocate.dlg.title"), keyArgs);
		
		JOptionPane.showMessageDialog(this, 
									message,
									title,
									JOptionPane.WARNING_MESSAGE);
	}
									
	/**
	 * Writes the same three parts setLocationString reads. The selection part is always " ", so a
	 * restored location never selects a row, and the flag is "false" without expand controls.
	 */
	public String getLocationString() {	
		String value = "";
		// space signifies no tab object selected
		value += LocatableHelper.envelope(" ");
		if (hasExpandControls) {
			value += LocatableHelper.envelope(Boolean.toString(isDetailsVisible()));
		} else {
			value += LocatableHelper.envelope("false");
		}
		value += table.getLocationString();
		return value;
	}
	
	/**
	 * The selection listener is only added with expand controls, so row actions are not updated by
	 * selection on panels without them.
	 */
	public void activate() {
		table.activate();
		if (hasExpandControls) {
			table.getSelectionModel().addListSelectionListener(lsl);
			attributesPanel.activate();
		}
		
		return;
	}
	
	/**
	 * Undoes activate in reverse order, detaching the details before the table.
	 */
	public void deactivate() {
		
		if (hasExpandControls) {
			attributesPanel.deactivate();
			table.getSelectionModel().removeListSelectionListener(lsl);
		}
		
		table.deactivate();
		return;
	}
	
	
	/**
	 * Stacks one or two children at full width, reading them straight from the container, so add
	 * and remove are no-ops. Zero or more than two children raise an Error in layout and sizing.
	 */
	private static class CentralPanelLayout implements LayoutManager2 {
		public CentralPanelLayout() {
			
		}
		
		public void addLayoutComponent(String name, Component c) {
		}
		
		public void addLayoutComponent(Component comp, Object constraints) {
		}
		
		public void removeLayoutComponent(Component comp) {
		}
		
		/**
		 * A single child fills the area inside the insets.
		 */
		public void layoutContainer(Container comp) {
			Insets ins = comp.getInsets();
			Dimension size = comp.getSize();
			switch (comp.getComponentCount()) {
				case 0:
					throw new Error("Not Enough Components");
				case 1:
					comp.getComponent(0).setBounds(ins.left, 
												   ins.top, 
											size.width - (ins.right + ins.left), 
											size.height - (ins.top + ins.bottom));
					break;
				// The second child (details) is favoured. With usable 300, minimums 50/100 and
				// preferred 400/150, the last branches give the table 150 and the details 150.
				// With usable 180, the table gets its minimum 50 and the details 130.
				case 2:
					Component comp1 = comp.getComponent(0);
					Component comp2 = comp.getComponent(1);
					
					Dimension d1 = comp1.getPreferredSize();
					Dimension d2 = comp2.getPreferredSize();
					
					Dimension min1 = comp1.getMinimumSize();
					Dimension min2 = comp2.getMinimumSize();
					
					int usableHeight = size.height - ins.top - ins.bottom;
					
					if (usableHeight < min2.height) {
						// Too short even for the details' minimum: the table collapses to zero
						// height.
						d1.height = 0;
						d2.height = usableHeight;
					} else if (usableHeight < min1.height + min2.height) {
						// The details keep their minimum and the table gets the rest, below its
						// own minimum.
						d1.height = usableHeight - min2.height;
						d2.height = min2.height;
					} else if (usableHeight < min1.height + d2.height) {
						// The table keeps its minimum and the details get the rest, between their
						// minimum and preferred heights.
						d1.height = min1.height;
						d2.height = usableHeight - min1.height;
					} else if (usableHeight < d1.height + d2.height) {
						d1.height = usableHeight - d2.height;
					} else {
						// equal or more height than pref height
						d1.height = usableHeight - d2.height;
					}					
					
					int leftX = ins.left;
					int topY = ins.top;
					int boundsWidth = size.width - ins.left - ins.right;
					comp1.setBounds(leftX, topY, boundsWidth, d1.height);
					// The second child starts where the first ends, so together they cover the
					// usable height exactly.
					comp2.setBounds(leftX, ins.top + d1.height, boundsWidth, d2.height);
					break;
				default:
					throw new Error("Too Many Components");
			} 
		}
		
		/**
		 * Heights add because the children are stacked, and the width is the wider of the two.
		 */
		public Dimension minimumLayoutSize(Container comp) {
			switch (comp.getComponentCount()) {
				case 0:
					throw new Error("Not Enough Components");
				case 1:
					Component comp0 = comp.getComponent(0);
					return comp0.getMinimumSize();
				case 2:
					Component comp1 = comp.getComponent(0);
					Component comp2 = comp.getComponent(1);
					
					Dimension min1 = comp1.getMinimumSize();
					Dimension min2 = comp2.getMinimumSize();
					
					return new Dimension(Math.max(min1.width, min2.width),
												  min1.height + min2.height);
				default:
					throw new Error("Too Many Components");
			}
		}

		public Dimension preferredLayoutSize(Container comp) {
			switch (comp.getComponentCount()) {
				case 0:
					throw new Error("Not Enough Components");
				case 1:
					Component comp0 = comp.getComponent(0);
					return comp0.getPreferredSize();
				case 2:
					Component comp1 = comp.getComponent(0);
					Component comp2 = comp.getComponent(1);
					Dimension d1 = comp1.getPreferredSize();
					Dimension d2 = comp2.getPreferredSize();
					return new Dimension(Math.max(d1.width, d2.width),
												  d1.height + d2.height);
				default:
					throw new Error("Too Many Components");
			}
		}
		
		/**
		 * Nothing is cached, so there is nothing to clear.
		 */
		public void invalidateLayout(Container comp) {
			// do nothing
		}
		
		public float getLayoutAlignmentX(Container target) {
			return 0.5f;
		}
		
		public float getLayoutAlignmentY(Container target) {
			return 0.5f;
		}
		
		/**
		 * Unbounded width with the preferred height.
		 */
		public Dimension maximumLayoutSize(Container target) {
			Dimension dim = preferredLayoutSize(target);
			dim.width = Integer.MAX_VALUE;
			//dim.height is the preferred height
			return dim;
		}
		
	}
	
}
