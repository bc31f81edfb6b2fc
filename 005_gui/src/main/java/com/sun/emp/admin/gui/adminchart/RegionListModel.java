/*
 * Keeps a Swing combo box list of the region controllers found on every machine in the domain. One
 * shared inner listener is registered on the domain, on each machine, on its master table and on
 * each region controller. Adding or removing table entries attaches or detaches that listener and
 * adds or drops controllers, and property changes on a controller add or drop it according to
 * isValid. Listening on the data model starts only when the first ListDataListener is added and
 * stops when the last one is removed. When nothing is selected, the first region added becomes the
 * selection; when the selected region is removed, the selection moves to the first remaining
 * region, or to null if none remain.
 */
package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.datamodel.CDMDomain;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMTabularObjectEvent;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;
import com.sun.emp.admin.datamodel.DataModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
  * This class provides a list model for seeing a dynamic list of existing regions in
 * context of the entire domain.  The list model is a combo box model which means that objects
 * in the model can be selected.
 */
 class RegionListModel extends javax.swing.AbstractListModel implements javax.swing.ComboBoxModel {
    /**
     * Controllers shown in the list, in the order they were added; addRegion keeps out duplicates
     * and controllers whose getRegion() is null.
     */
    private List regions;
    /**
     * A single instance serves every registration, so the same reference can be passed to the
     * matching remove calls.
     */
    private Listener listener;
    /**
     * Either null or a member of regions, because setSelectedItem refuses anything else.
     */
    private Object selectedObject;

    public RegionListModel() {
        this.regions = new Vector();
        this.listener = new Listener();
        this.selectedObject = null;
    }

    /**
     * Registers on the domain for machine entries, then on each existing machine, its master table
     * and its controllers; addChildListeners also fills regions with controllers that already have
     * a region.
     */
    private void addAllListeners() {
        CDMDomain domain = DataModel.getDomain();
        domain.addTabularObjectListener(this.listener);

        List machines = domain.getMachines();
        for (int i = 0; i < machines.size(); i++) {
            CDMMachine machine = (CDMMachine)machines.get(i);
            machine.getEMPMaster().addTabularObjectListener(this.listener);
            machine.addPropertyChangeListener(this.listener);
            addChildListeners(machine);
        }
    }

    /**
     * Mirrors addAllListeners; removeChildListeners also takes every controller out of regions, so
     * the list is empty once the model is detached.
     */
    private void removeAllListeners() {
        CDMDomain domain = DataModel.getDomain();
        domain.removeTabularObjectListener(this.listener);

        List machines = domain.getMachines();
        for (int i = 0; i < machines.size(); i++) {
            CDMMachine machine = (CDMMachine)machines.get(i);
            machine.getEMPMaster().removeTabularObjectListener(this.listener);
            machine.removePropertyChangeListener(this.listener);
            removeChildListeners(machine);
        }
    }

    /**
     * Every entry of the master table is cast to CDMMTPRegionController, so any other entry type
     * would throw ClassCastException here.
     */
    private void addChildListeners(CDMMachine machine) {
        List entries = machine.getEMPMaster().getEntries();
        for (int i = 0; i < entries.size(); i++ ) {
            addListeners((CDMMTPRegionController)entries.get(i));
        }
    }

    private void removeChildListeners(CDMMachine machine) {
        List entries = machine.getEMPMaster().getEntries();
        for (int i = 0; i < entries.size(); i++ ) {
            removeListeners((CDMMTPRegionController)entries.get(i));
        }
    }

    /**
     * The controller listener is attached even when there is no region yet, so a later property
     * change can still add the controller through the isValid check.
     */
    private void addListeners(CDMMTPRegionController region) {
        if (region.getRegion() != null) {
            region.getRegion().addPropertyChangeListener(this.listener);
            addRegion(region);
        }
        region.addPropertyChangeListener(this.listener);
    }

    /**
     * Appends and fires a one-row interval at the new last index; for example, going from 2 to 3
     * entries fires the interval 2..2.
     */
    private void addRegion(CDMMTPRegionController region) {
        if (!regions.contains(region) && region.getRegion() != null) {
            this.regions.add(region);
            fireIntervalAdded(this, this.regions.size()-1, this.regions.size()-1);
            if (this.selectedObject == null) {
                setSelectedItem(region);
            }
        }
    }

    /**
     * The index is read before removal so that the event reports the row's old position.
     */
    private void removeRegion(CDMMTPRegionController region) {
        if (this.regions.contains(region)) {
            int index = this.regions.indexOf(region);
            this.regions.remove(region);
            fireIntervalRemoved(this, index, index);
            if (this.selectedObject == region) {
                if (this.regions.size() > 0) {
                    setSelectedItem(this.regions.get(0));
                }
                else {
                    setSelectedItem(null);
                }
            }
        }
    }


    /**
     * The underlying region's listener can be removed only while the controller still returns that
     * region.
     */
    private void removeListeners(CDMMTPRegionController region) {
        if (region.getRegion() != null) {
            region.getRegion().removePropertyChangeListener(this.listener);
        }
        region.removePropertyChangeListener(this.listener);
        removeRegion(region);
    }

    public Object getElementAt(int index) {
        return this.regions.get(index);
    }

    public int getSize() {
        return this.regions.size();
    }

    /** Inner class listener */
    private class Listener implements CDMTabularObjectListener, PropertyChangeListener {
        /** Constructor -- Default constructor.
          */
        public Listener() {
        }

        /**************************************************************************************************************
         * CDMTabularObjectListener Methods and Helpers
         *************************************************************************************************************/
        public void entriesAdded(CDMTabularObjectEvent event) {
            entriesAdded(event.getAddedEntries().iterator());
        }

        /**
         * Additions are handled before removals, so an entry present in both lists ends up
         * removed.
         */
        public void entriesAddedAndRemoved(CDMTabularObjectEvent event) {
            entriesAdded(event.getAddedEntries().iterator());
            entriesRemoved(event.getRemovedEntries().iterator());
        }

        public void entriesRemoved(CDMTabularObjectEvent event) {
            entriesRemoved(event.getRemovedEntries().iterator());
        }

        /**
         * Machine entries get the same wiring as in addAllListeners, which also picks up the
         * regions they already hold.
         */
        private void entriesAdded(Iterator entries) {
            while (entries.hasNext()) {
                Object entry = entries.next();

                // Process machine additions (listening on machine)
                if (entry instanceof CDMMachine) {
                    CDMMachine machine = (CDMMachine)entry;
                    machine.getEMPMaster().addTabularObjectListener(RegionListModel.this.listener);
                    machine.addPropertyChangeListener(RegionListModel.this.listener);
                    addChildListeners(machine);
                }

                // Process region additions (listening on region controller)
                else if (entry instanceof CDMMTPRegionController) {
                    CDMMTPRegionController region = (CDMMTPRegionController)entry;
                    region.addPropertyChangeListener(RegionListModel.this.listener);
                    // Here isValid decides whether a new controller is shown, whereas addListeners
                    // checks getRegion(); addRegion still also requires a non-null region.
                    if (region.isValid()) {
                        addRegion(region);
                    }
                }
            }
        }

        private void entriesRemoved(Iterator entries) {
            while (entries.hasNext()) {
                Object entry = entries.next();

                // Process machine removal (stop listening on machine)
                if (entry instanceof CDMMachine) {
                    CDMMachine machine = (CDMMachine)entry;
                    machine.getEMPMaster().removeTabularObjectListener(RegionListModel.this.listener);
                    machine.removePropertyChangeListener(RegionListModel.this.listener);
                    removeChildListeners(machine);
                }

                // Process region removal (stop listening on region controller)
                else if (entry instanceof CDMMTPRegionController) {
                    CDMMTPRegionController region = (CDMMTPRegionController)entry;
                    region.removePropertyChangeListener(RegionListModel.this.listener);
                    removeRegion(region);
                }
            }
        }

        /**************************************************************************************************************
         * PropertyChangeListener Methods
         *************************************************************************************************************/
        public void propertyChange(PropertyChangeEvent event) {
            Object source = event.getSource();

            // Manage Changes on Machine
            if (source instanceof CDMMachine) {
                CDMMachine machine = (CDMMachine)source;
            }

            // Manage Changes on Region
            else if (source instanceof CDMMTPRegionController) {
                CDMMTPRegionController region = (CDMMTPRegionController)source;
                // addRegion ignores duplicates and removeRegion ignores controllers that are not
                // listed, so repeated change events leave the list unchanged.
                if (region.isValid()) {
                    addRegion(region);
                }
                else {
                    removeRegion(region);
                }
            }
        }
    }

    /**
     * The data model is wired up and filled before the first listener registers, so that listener
     * receives none of the initial addition events and must read getSize.
     */
    public void addListDataListener(javax.swing.event.ListDataListener listener) {
        if (this.getListDataListeners().length == 0) {
            RegionListModel.this.addAllListeners();
        }
        super.addListDataListener(listener);
    }

    /**
     * The data model is detached only after removal leaves no listeners; the removal events fired
     * while the list empties then reach no one.
     */
    public void removeListDataListener(javax.swing.event.ListDataListener listener) {
        super.removeListDataListener(listener);
        if(this.getListDataListeners().length == 0) {
            RegionListModel.this.removeAllListeners();
        }
    }

    /**
     * Any non-null value that is not in regions is silently ignored. A change that is accepted
     * fires contentsChanged over the range -1..-1, which signals a change of selection rather than
     * of rows.
     */
    public void setSelectedItem(Object object) {
        if (object == null || regions.contains(object)) {
            this.selectedObject = object;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return this.selectedObject;
    }
}
