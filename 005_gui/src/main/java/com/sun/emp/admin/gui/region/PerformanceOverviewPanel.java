/*
 * Shows region-wide counters at the top. Below them is a combo box whose items are either region
 * performance objects or transaction classes, next to an attribute panel that follows the chosen
 * item. A location string names a transaction class to select. If that class is not in the model
 * yet, a pending Listener retries the selection whenever entries are added. The pending listener
 * is dropped when a selection succeeds, when the user picks an item, when a new location arrives,
 * or on deactivate, so at most one is registered at a time.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPRegionPerformance;
import com.sun.emp.admin.datamodel.CDMMTPTransactionClass;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.gui.gbb.AttributesPanel;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.gbb.TransactionClassComboBoxModel;
import com.sun.emp.admin.gui.gbb.TransactionClassListCellRenderer;
import com.sun.emp.admin.gui.util.Activatable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class PerformanceOverviewPanel extends JPanel
	implements Locatable, Activatable {

    /**
     * Holds a wanted item name and retries selecting it each time the model reports added entries;
     * other kinds of change are ignored.
     */
    private class Listener implements ListDataListener {
	private String itemToSelect;
	public Listener (String itemToSelect) {
	    this.itemToSelect = itemToSelect;
	}

	public void contentsChanged (ListDataEvent ev) {
	}
	public void intervalAdded (ListDataEvent ev) {
	    tryToSelectItem(itemToSelect);
	}
	public void intervalRemoved (ListDataEvent ev) {
	}
    }

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
	"com.sun.emp.admin.gui.region.resources"
    	);

    private static final String[] RP_DISPLAY_ATTRS = {
	"numUsersLoggedOn","memSize"
    };
    private static final List L_RP_DISPLAY_ATTRS = 
	Arrays.asList(RP_DISPLAY_ATTRS);	
    private CDMMTPRegion region;
    private TransactionClassComboBoxModel cbModel;
    private AttributesPanel rpAttrs;
    private AttributesPanel dataPanel;
    private Listener aListener;

    public PerformanceOverviewPanel (CDMMTPRegion region) {
	this.region = region;

	// get the list of attributes we CAN and WOULD like to display
	List attrNames = new ArrayList(region.getTransactionClassTableRT(
		).getEntryMetaData().getMonitorAttrNames());
	Collection rpAttrNames = region.getRegionPerformance().getMetaData()
	    .getMonitorAttrNames();
	// Keep only the attributes that both kinds of combo item can supply, so the data panel works
	// for either kind. retainAll keeps the first list's order: [a,b,c] against [b,c,d] leaves
	// [b,c].
	attrNames.retainAll(rpAttrNames);

	setLayout(new BorderLayout());

	dataPanel = new AttributesPanel(
	    1, region.getTransactionClassTableRT(
	    ).getEntryMetaData(), attrNames, false);

	rpAttrs = new AttributesPanel(1,
	    region.getRegionPerformance(),L_RP_DISPLAY_ATTRS,false);
	add("North",rpAttrs);

	cbModel = new TransactionClassComboBoxModel(region);
	// The data panel starts on whatever the model has selected before any user choice.
	dataPanel.setObject((CDMObject) cbModel.getSelectedItem());

	JComboBox cb = new JComboBox(cbModel);
	cb.setRenderer (new TransactionClassListCellRenderer(
		cb.getRenderer()));

	// listen to combo box events to specify Attribute Panel object
	cb.addActionListener (
	    new ActionListener () {
		public void actionPerformed (ActionEvent ev) {
		    dataPanel.setObject((CDMObject)cbModel.getSelectedItem());
		    // A user choice overrides any pending location request, so the listener must not later
		    // move the selection away from it.
		    if (aListener != null) {
			cbModel.removeListDataListener(aListener);
			aListener = null;
		    }
		}
	    });
	
	JPanel left = new JPanel();
	JPanel cbPanel = new JPanel();

	left.setLayout(new BorderLayout());
	cbPanel.setLayout(new BorderLayout());

	cbPanel.add("North",cb);
	left.add("West",cbPanel);

	left.add("Center",dataPanel);

	add("Center",left);
	left.setBorder(BorderFactory.createTitledBorder(
	    BUNDLE.getString("overview.txclasses.label")));
    }
   
    /**
     * An empty name selects the first region performance entry, and any other name selects the
     * first transaction class with exactly that name. On a match the pending listener is removed
     * before selecting. With no match it stays registered, so later additions can still satisfy
     * the request.
     */
    private void tryToSelectItem (String s) {
	int len = cbModel.getSize();
	if (s.equals("")) {	
	    for (int i=0; i<len; i++) {
		if (cbModel.getElementAt(i)
			instanceof CDMMTPRegionPerformance) {
		    cbModel.removeListDataListener(aListener);
		    aListener = null;
		    cbModel.setSelectedItem(cbModel.getElementAt(i));
		    return;
		}
	    }
	    return;
        }

	for (int i=0; i<len; i++) {
	    if (!(cbModel.getElementAt(i)
		    instanceof CDMMTPRegionPerformance)) {
		CDMMTPTransactionClass c = 
			(CDMMTPTransactionClass) cbModel.getElementAt(i);
		if (c.getName().equals(s)) {
		    cbModel.removeListDataListener(aListener);
		    aListener = null;
		    cbModel.setSelectedItem(c);
		    break;
		}
	    }
	}
    }

    public void setLocationString (String s) {
	// Null or empty means no particular class, and the current selection is kept.
	if (s == null || s.equals("")) {
	    return;
	}
	s = LocatableHelper.unenvelope(s);
	// Replace any earlier pending request so that only the latest location is retried.
	if (aListener != null) {
	    cbModel.removeListDataListener(aListener);
	}
	aListener = new Listener(s);
	cbModel.addListDataListener(aListener);
	tryToSelectItem(s);
    }

    public String getLocationString () {
	Object o = cbModel.getSelectedItem();
	// Only a transaction class yields a location. A region performance selection gives the empty
	// string, which setLocationString ignores.
	if (o instanceof CDMMTPTransactionClass) {
	    return LocatableHelper.envelope(
		((CDMMTPTransactionClass) o).getName());
	}
	return "";
    }

    public void activate () {
	rpAttrs.activate();
	dataPanel.activate();
	cbModel.activate();
    }

    public void deactivate () {
	cbModel.deactivate();
	dataPanel.deactivate();
	rpAttrs.deactivate();
	// Drop the pending request; a later setLocationString registers a fresh one.
	if ( aListener != null ) {
	    cbModel.removeListDataListener(aListener);
	    aListener = null;
	}
    }
} // PerformanceOverviewPanel
