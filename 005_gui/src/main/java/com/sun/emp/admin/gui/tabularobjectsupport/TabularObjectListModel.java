/*
 * Mirrors a CDM tabular object's entries as a Swing list model, sorted by the key attribute
 * through CDMObjectComparator. activate registers a listener for entry events and "valid" changes,
 * then takes a full snapshot with sync. Callbacks are replayed on the Swing thread with
 * invokeLater, and entry events are dropped once the model is inactive. With discardOldEntries, an
 * invalid tabular object empties the list; otherwise the last entries stay.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.datamodel.CDMTabularObjectEvent;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.gui.util.Activatable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

public class TabularObjectListModel extends AbstractListModel implements Activatable {
	private CDMTabularObject tabularObject;
	private List allAttributeNames;
    /**
     * Kept sorted. sync replaces it wholesale, and EventProcessor edits it in place.
     */
    private List items;
    private TOListener tol;
    private CDMObjectComparator comparator;
    /**
     * Checked when a queued entry event runs, so events queued before deactivate are ignored. The
     * "valid" path does not check it.
     */
    private boolean active;
    private boolean discardOldEntries;
    
    public TabularObjectListModel(CDMTabularObject tabularObject) {
    	this(tabularObject, false);
    }
    
	public TabularObjectListModel(CDMTabularObject tabularObject, boolean discardOldEntries) {
        this.tabularObject = tabularObject;
        this.discardOldEntries = discardOldEntries;
        active = false;      
        tol = new TOListener();
        
        CDMTabularObjectMetaData meta = tabularObject.getEntryMetaData();
        allAttributeNames = new ArrayList(meta.getAllAttrNames());
        items = new ArrayList();           
        comparator = 
        	new CDMObjectComparator(meta.getKeyAttrName());	
    }
    
    protected final boolean isDiscardOldEntries() {
    	return discardOldEntries;
    }

    public void activate() {
    	active = true;
    	tabularObject.addTabularObjectListener(tol);
    	tabularObject.addPropertyChangeListener("valid", tol);
    	sync();
    }
    
    /**
     * Copies the entries unless the object is invalid and old entries are discarded. With old size
     * 5 and new size 8, it fires changed 0..7 then added 5..7. With 8 then 3, it fires changed
     * 0..2 then removed 3..7. An invalid object with discarding clears the list, firing only if
     * something was there.
     */
    private void sync() {
    	int oldSize = items.size();
    	
    	if (tabularObject.isValid() ||
    		!discardOldEntries) {
        	items = new ArrayList(tabularObject.getEntries());
        	doSort();
        	int newSize = items.size();
        	
        	if (newSize > 0) {
            	fireContentsChanged(this, 0, newSize - 1);
        	} 
        	
        	if (newSize > oldSize) {
            	fireIntervalAdded(this, oldSize, newSize - 1);
        	} else if (oldSize > newSize) {
            	fireIntervalRemoved(this, newSize, oldSize - 1);
        	}
    	} else if (oldSize > 0) {
    		items.clear();
    		fireIntervalRemoved(this, 0, oldSize - 1);
    	}
    }

    /**
     * Stops listening but keeps the current items, so the list still shows the last state.
     */
    public void deactivate() {
    	active = false;
    	tabularObject.removePropertyChangeListener("valid", tol);
    	tabularObject.removeTabularObjectListener(tol);
    }

    public CDMTabularObject getTabularObject() {
    	return tabularObject;
    }

    private void doSort() {
    	Collections.sort(items, comparator);
    }
    
    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
    	// Out-of-range indexes return null instead of throwing.
    	if (index < 0 || index >= items.size()) {
    		return null;
    	}
    	
        return (CDMObject) items.get(index);
    }
  
    /**
     * All three entry callbacks do the same thing: queue an EventProcessor for the event.
     */
    private class TOListener 
    	implements CDMTabularObjectListener, PropertyChangeListener {
   		public TOListener() {}
   				
   		public void entriesAdded(CDMTabularObjectEvent e) {
       		SwingUtilities.invokeLater(new EventProcessor(e));
   		}

   		public void entriesRemoved(CDMTabularObjectEvent e) {
       		SwingUtilities.invokeLater(new EventProcessor(e));
     	}
   
   		public void entriesAddedAndRemoved(CDMTabularObjectEvent e) {
       		SwingUtilities.invokeLater(new EventProcessor(e));
      	}
                
        public void propertyChange(PropertyChangeEvent e) {        	
        	if (e.getPropertyName().equals("valid")) {
        		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
            		sync();
            	}
        		});
        	} 
        }
           
      	private class EventProcessor implements Runnable {
           	
   			private CDMTabularObjectEvent e;
   			
           	public EventProcessor(CDMTabularObjectEvent e) {
              	this.e = e;
           	}
           
      		public void run() {
            
         		if (!active) return;

         		// Removals are applied first, each firing at the index it had just before removal.
         		List removedObjs = e.getRemovedEntries();
             
         		if (removedObjs != null) {
           			for (int i = 0; i < removedObjs.size(); i++) {
              			CDMObject ve = (CDMObject) removedObjs.get(i);
              			int index = items.indexOf(ve);
              			
              			if (index >= 0) {
                 			items.remove(ve);
                 			fireIntervalRemoved(TabularObjectListModel.this, index, index);
              			}
           			}
         		}
             
         		List addedObjs = e.getAddedEntries();
             
         		if (addedObjs != null && !addedObjs.isEmpty()) {
           			// An empty list takes the whole batch, sorted, with one added event covering
           			// every row.
           			if (items.isEmpty()) {
              			items.addAll(addedObjs);
              			doSort();
              			fireIntervalAdded(TabularObjectListModel.this, 0, items.size() - 1);
           			} else {
              			for (int i = 0; i < addedObjs.size(); i++) {
                 			// An entry already taken in by the activate snapshot is skipped.
                 			if (items.contains(addedObjs.get(i))) {
                 				continue;
                 			}
                 			// Each new entry is added and the list re-sorted, then the event fires
                 			// at its sorted index. For example, adding B to [A, C] fires 1..1.
                 			items.add(addedObjs.get(i));
                 			doSort();
                 			int index = items.indexOf(addedObjs.get(i));
                 			if (index >= 0) {
                    			fireIntervalAdded(TabularObjectListModel.this, index, index);
                 			}
              			}
           			}  
        		}
     		}
   		}
   	}
    
}
