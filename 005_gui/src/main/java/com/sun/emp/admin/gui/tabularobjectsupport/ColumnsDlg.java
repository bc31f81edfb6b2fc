/*
 * Lets the user choose which attribute columns a table shows, using one checkbox per attribute,
 * grouped into configuration and monitoring panels. Each checkbox toggle adds or removes the
 * matching column in the table's column model straight away. The constructor saves the original
 * columns, and the close listener puts them back unless OK cleared that saved list first. The
 * Default button unchecks every enabled box and then checks the table model's important columns.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.gui.util.EnhancedJDialog;
import com.sun.emp.admin.gui.util.OptionLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class ColumnsDlg extends EnhancedJDialog {
    private static final ResourceBundle BUNDLE = 
                   java.util.ResourceBundle.getBundle("com.sun.emp.admin.gui.tabularobjectsupport.resources");

    final JTable table;

    /**
     * Holds the same TableColumn objects the table had on entry; a null value means the current
     * columns are kept when the dialog closes.
     */
    List originalColumns;

    public ColumnsDlg(JFrame theFrame, JTable aTable, CDMTabularObject object) {
	super(theFrame, BUNDLE.getString("columnsdlg.title"), true);

	// DISPOSE_ON_CLOSE makes closing the window fire windowClosed, and that restores the columns.
	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	this.addWindowListener(new WindowAdapter() {
		public void windowClosed(WindowEvent e) {
		    if(originalColumns != null) {
			/*
			 * Reset the column model to the saved original
			 * columns.
			 */
			TableColumnModel aModel = new DefaultTableColumnModel();
			// A fresh model is built from the saved columns in their original order, which drops
			// any columns added while the dialog was open.
			for(Iterator i = originalColumns.iterator();
			    i.hasNext();) {
			    aModel.addColumn((TableColumn)i.next());
			}
			table.setColumnModel(aModel);
		    }
		}
	    });


	this.table = aTable;
	TableColumnModel tableColModel = aTable.getColumnModel();
	/*
	 * copy the old columns
	 */
	originalColumns = new ArrayList();
	for(Enumeration e = tableColModel.getColumns();
	    e.hasMoreElements();) {
	    originalColumns.add(e.nextElement());
	}

	CDMTabularObjectMetaData entryMetaData = object.getEntryMetaData();

	JButton defaultButton =
                   new JButton(BUNDLE.getString("columnsdlg.defaultbutton"));

	defaultButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    // Each box that actually changes fires the Listener, so unchecking first removes the
		    // optional columns and checking adds back only the important ones. The disabled key
		    // box is skipped.
		    setStateOfAllComponents(getContentPane(), false);
		    List names =
			((TabularObjectTableModel) table.getModel())
			    .getImportantColumnNames();
		    for(Iterator i = names.iterator(); i.hasNext();){
			//set the state of the checkbox that matches this name.
			String name = (String) i.next();
			// Checkboxes are found by component name, which setupPanel sets to the attribute name.
			JCheckBox cb =
			    (JCheckBox)findComponentNamed(getContentPane(),
							  name);
			cb.setSelected(true);
		    }
		}

		// Searches depth-first and looks inside each child before testing the child's own name; it
		// returns the first match or null.
		private Component findComponentNamed(Container parent, String name){
		    Component[] contents = parent.getComponents();
		    for(int i = 0; i < contents.length; i++){
			if(contents[i] instanceof Container) {
			    Component comp =
				findComponentNamed((Container)contents[i], name);
			    if(comp != null) {
				return comp;
			    }
			}
			if(contents[i].getName() != null &&
			   contents[i].getName().equals(name)){
			    return contents[i];
			}
		    }
		    return null;
		}
	    });

	getOKButton().addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    /*
		     * Clear the original column list since we
		     * no longer should reset it.
		     */
		    originalColumns = null;
		    // originalColumns is now null, so the windowClosed handler fired by dispose keeps the
		    // edited columns.
		    setVisible(false);
		    dispose();
		}
	    });

	JPanel buttonPanel = new JPanel();

	buttonPanel.add(getOKButton());
	buttonPanel.add(getCancelButton());

	JPanel columnsPanel = new JPanel();

	JPanel groupingsPanel = new JPanel();
	groupingsPanel.setLayout(new BoxLayout(groupingsPanel, BoxLayout.X_AXIS));

	CDMTabularObjectMetaData metaData = object.getEntryMetaData();
	Set configAttrNames = metaData.getConfigAttrNames();

	if(!configAttrNames.isEmpty()) {
	    JPanel configPanel = setupPanel(configAttrNames, metaData);
	    configPanel.setBorder(BorderFactory.createTitledBorder(BUNDLE.getString("columnsdlg.configurationtitle")));
	    groupingsPanel.add(configPanel);
	}

	Set monitorAttrNames = metaData.getMonitorAttrNames();
	if(!monitorAttrNames.isEmpty()) {
	    // A gap is added only when both panels are present.
	    if(!configAttrNames.isEmpty()) {
		groupingsPanel.add(Box.createHorizontalStrut(5));
	    }
	    JPanel monitorPanel = setupPanel(monitorAttrNames, metaData);
	    monitorPanel.setBorder(BorderFactory.createTitledBorder(BUNDLE.getString("columnsdlg.monitoringtitle")));
	    groupingsPanel.add(monitorPanel);
	}

	groupingsPanel.setBorder(BorderFactory.createEmptyBorder(0,3,0, 3));

	JPanel defaultButtonPanel = new JPanel();
	defaultButtonPanel.setLayout(new FlowLayout());
	defaultButtonPanel.add(defaultButton);

	columnsPanel.setBorder(BorderFactory.createCompoundBorder(
								  BorderFactory.createEmptyBorder(5, 5, 5, 5),
								  BorderFactory.createEtchedBorder()
								  ));

	columnsPanel.setLayout(new BorderLayout());
	columnsPanel.add("Center", groupingsPanel);
	columnsPanel.add("South", defaultButtonPanel);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add("North", columnsPanel);
	getContentPane().add("South", buttonPanel);

	pack();
    }

    private class Listener implements ItemListener {
	/**
	 * Toggles the column without reading the checkbox state, so it relies on the box state and the
	 * column's presence staying in step.
	 */
	public void itemStateChanged(ItemEvent evt){
	    String name = ((JCheckBox)evt.getSource()).getActionCommand();
	    TableColumnModel aModel = table.getColumnModel();

	    try {
		// getColumnIndex throws IllegalArgumentException when no column has this identifier, so
		// the catch handles the case where the column is hidden.
		int index = aModel.getColumnIndex(name);

		TableColumn col = aModel.getColumn(index);
		/*
		 * is visible so remove it.
		 */
		aModel.removeColumn(col);
	    } catch(IllegalArgumentException iae) {
		TabularObjectTableModel aTableModel =
		    (TabularObjectTableModel)table.getModel();
		int index = aTableModel.getColumnIndex(name);
		// The new column is bound to the model index for this name, gets its display name as
		// header, and is added at the right-hand end.
		TableColumn aColumn = new TableColumn(index);
		aColumn.setIdentifier(name);
		aColumn.setHeaderValue(aTableModel.getDisplayName(index));
		aModel.addColumn(aColumn);
	    }
	}
    }

    /**
     * Builds a checkbox grid for one attribute group, with Select All and Select None buttons that
     * act on that group only.
     */
    private JPanel setupPanel(Set attrs, CDMTabularObjectMetaData metaData) {
	/*
	 * Build the list of attributes.
	 */

	final JPanel thePanel = new JPanel();

	thePanel.setLayout(new OptionLayout(10, 1));

	/*
	 * Display all of the attributes of this object.
	 */

	Listener listener = new Listener();
	// The key attribute comes first, always checked and disabled, with no listener, so neither the
	// user nor the bulk setters can hide it.
	String keyAttrName = metaData.getKeyAttrName();
	if(attrs.contains(keyAttrName)) {
	    String attrName = metaData.getAttrDisplayName(keyAttrName);
	    String descr = metaData.getAttrDescription(keyAttrName);
	    JCheckBox cb = new JCheckBox(attrName, true);
	    cb.setActionCommand(keyAttrName);
	    cb.setName(keyAttrName);
	    cb.setToolTipText(descr);
	    cb.setEnabled(false);
	    thePanel.add(cb);
	}

	for (Iterator i = attrs.iterator(); i.hasNext();) {
	    String name = (String) i.next();

	    //skip the key attr since it is always added to the table
	    if(keyAttrName.equals(name)){
		continue;
	    }

	    String attrName = metaData.getAttrDisplayName(name);
	    String descr = metaData.getAttrDescription(name);
	    JCheckBox cb;
	    // Each box starts checked only if the table currently shows that column.
	    try {
		//if there is no exception then the column is displayed.
		table.getColumnModel().getColumnIndex(name);

		cb = new JCheckBox(attrName, true);

	    } catch(IllegalArgumentException iae) {
		cb = new JCheckBox(attrName, false);
	    }

	    cb.setActionCommand(name);
	    cb.setName(name);
	    cb.setToolTipText(descr);
	    // The listener is attached after the initial state is set, so building the panel does not
	    // toggle any columns.
	    cb.addItemListener(listener);
	    thePanel.add(cb);
	}

	JButton selectAll =
	                  new JButton(BUNDLE.getString("columnsdlg.selectallbutton"));

	selectAll.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    setStateOfAllComponents(thePanel, true);
		}
	    });

	JButton selectNone =
	                   new JButton(BUNDLE.getString("columnsdlg.selectnonebutton"));

	selectNone.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    setStateOfAllComponents(thePanel, false);
		}
	    });

	JPanel selectPanel = new JPanel();
	selectPanel.add(selectAll);
	selectPanel.add(selectNone);

	JPanel destPanel = new JPanel();
	destPanel.setLayout(new BorderLayout());
	destPanel.add("Center", thePanel);
	destPanel.add("South", selectPanel);
	return destPanel;
    }

    public synchronized void addNotify() {
	super.addNotify();
	pack();
	setLocationRelativeTo(getParent());
    }

    /**
     * Recurses through nested containers and skips disabled boxes. It changes only boxes whose
     * state differs, so each change fires the toggling Listener exactly once.
     */
    private void setStateOfAllComponents(Container theContainer, boolean state) {
	Component[] comps = theContainer.getComponents();
	for(int i = 0; i < comps.length; i++){
	    if(comps[i] instanceof Container) {
		setStateOfAllComponents((Container)comps[i], state);
	    }
	    if(comps[i] instanceof JCheckBox && comps[i].isEnabled()) {
		JCheckBox cb = (JCheckBox)comps[i];
		if(cb.isSelected() != state) {
		    cb.setSelected(state);
		}
	    }
	}
    }
}
