package com.sun.emp.admin.gui.chart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

/**
 * This class defines a <code>TimeGraphModel</code> which holds an
 * ordered list of <code>Strand</code> objects which in turn contain
 * the actual plot data. Note that this is an abstract class.
 *
 * @see TimeGraphModel
 * @see Strand
 */
public abstract class StrandedTimeGraphModel
    implements TimeGraphModel, StateEditable {

    /**
     * The <code>TimeGraphModelSupport</code> object used to provide
     * common <code>TimeGraphModel</code> functionality.
     * @see TimeGraphModelSupport
     */
    protected TimeGraphModelSupport tcms;

    /**
     * The <code>List</code> containing the <code>Strand</code>s
     * contained in this model.
     */
    private List strandList;

    /**
     * The <code>PropertyChangeListener</code> listening for
     * changes on the <code>Strand</code>s contained in this
     * model.
     */
    private PropertyChangeListener pcl;

    /**
     * Constructor.
     */
    public StrandedTimeGraphModel(){
        tcms = new TimeGraphModelSupport(this);
        strandList = new ArrayList();
        // One listener instance is shared by every strand, so the same object can later be
        // detached in remove and dispose. A "data" property becomes a data changed event; any
        // other property name becomes a model changed event.
        pcl = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pce) {
                    // This method will be called whenever a strand's data
                    // changes or whenever a strand changes in its
                    // definition (the color or the name or whatever...)
                    if (pce.getPropertyName().equals("data"))
                        tcms.fireDataChangedEvent();
                    else
                        tcms.fireModelChangedEvent();
                }
            };
    }

    /**
     * Adds a <code>TimeGraphModelListener</code> to the model.
     * The contract is the same as in <code>TimeGraphModelSupport</code>.
     * @see TimeGraphModelSupport
     */
    public void addTimeGraphModelListener(TimeGraphModelListener tcml) {
        tcms.addTimeGraphModelListener(tcml);
    }

    /**
     * Removes a previously added TimeGraphModelListener from this model.
     * The contract is the same as in <code>TimeGraphModelSupport</code>.
     * @see TimeGraphModelSupport
     */
    public void removeTimeGraphModelListener(TimeGraphModelListener tcml) {
        tcms.removeTimeGraphModelListener(tcml);
    }

    /**
     * Returns the number of nodes that make a specified strand.
     *
     * @param strand The index of the strand for which the node count
     * is to be retrieved.
     *
     * @return The number of nodes in the strand represented by this
     * index.
     */
    public int getNodeCount(int strand){
        return getStrand(strand).getNodeCount();
    }

    /**
     * Returns the number of strands included in this model.
     *
     * @return The number of strands in this model.
     */
    public int getStrandCount(){
        return strandList.size();
    }


    /**
     * Returns the Y coordinate of a specified node of a strand.
     *
     * @param strand The index of the strand containing the node for
     * which the Y value should be retrieved.
     * @param node The index of the node, relative to the strand.
     *
     * @return The Y value for the node of the strand represented by
     * these indexes.
     */
    public double getYValue(int strand, int node){
        return getStrand(strand).getYValue(node);
    }

    /**
     * Returns the T coordinate of a specified node of a strand.
     *
     * @param strand The index of the strand containing the node for
     * which the T value should be retrieved.
     * @param node The index of the node, relative to the strand.
     *
     * @return The T value for the node of the strand represented by
     * these indexes.
     */
    public long getTValue(int strand, int node){
        return getStrand(strand).getTValue(node);
    }

    /**
     * Returns the maximum Y coordinate of all nodes present in this model.
     *
     * @return The maximum Y value for all nodes in the model.
     */
    public double getMaxYValue(){
        // NaN is the start value, so an empty model returns NaN. Math.max returns NaN if either
        // side is NaN, so strands reporting NaN are skipped once a real value is held. The result
        // is NaN only when no strand reports a number.
        double max = Double.NaN;

        double nmax;

        for (Iterator it = strandList.iterator(); it.hasNext();) {
            Strand strand = (Strand)it.next();

            nmax = strand.getMaxYValue();

            if (Double.isNaN(max)) max = nmax;
            else if (!Double.isNaN(nmax)) max = Math.max(max, nmax);
        }
        return max;
    }

    /**
     * Returns the minimum Y coordinate of all nodes present in this model.
     *
     * @return The minimum Y value for all nodes in the model.
     */
    public double getMinYValue(){
        // Same NaN rules as getMaxYValue: NaN only when no strand reports a number.
        double min = Double.NaN;

        double nmin;

        for (Iterator it = strandList.iterator(); it.hasNext();) {
            Strand strand = (Strand)it.next();

            nmin = strand.getMinYValue();
            if (Double.isNaN(min)) min = nmin;
            else if (!Double.isNaN(nmin)) min = Math.min(min, nmin);
        }
        return min;
    }

    /**
     * Returns the maximum T coordinate of all nodes present in this model.
     *
     * @return The maximum T value for all nodes in the model.
     */
    public long getMaxTValue(){

        // With no strands this returns Long.MIN_VALUE while getMinTValue returns Long.MAX_VALUE,
        // so max is then below min.
        long max = Long.MIN_VALUE;

        for (Iterator it = strandList.iterator(); it.hasNext();){
            Strand strand = (Strand)it.next();

            max = Math.max(max,(strand.getMaxTValue()));
        }

        return max;
    }

    /**
     * Returns the minimum T coordinate of all nodes present in this model.
     *
     * @return The minimum T value for all nodes in the model.
     */
    public long getMinTValue(){
        // Returns Long.MAX_VALUE when there are no strands.
        long min = Long.MAX_VALUE;

        for (Iterator it = strandList.iterator(); it.hasNext();){
            Strand strand = (Strand)it.next();

            min = Math.min(min,(strand.getMinTValue()));
        }
        return min;
    }

    /**
     * Returns the name of a specified strand.
     *
     * @param strand The index of the strand for which to return
     * the name.
     *
     * @return The name of the specified strand
     */
    public String getStrandName(int strand){
        return getStrand(strand).getName();
    }

    /**
     * Disposes of this model and all associated resources.
     */
    public void dispose(){
        // Stop listening to all strands
        for (Iterator it = strandList.iterator(); it.hasNext();){
            Strand strand = (Strand)it.next();

            // Only detaches the listener; the strands stay in the list and can still be read.
            strand.removePropertyChangeListener(pcl);
        }
    }

    /**
     * Adds a strand to this model.
     *
     * @param strand The strand to add.
     */
    protected void add(Strand strand){
        add(strand, true);
    }

    /**
     * Adds a strand to this model.
     *
     * @param strand The strand to add.
     */
    private void add(Strand strand, boolean fireEvent){
        // Checked before attaching the listener, so a rejected duplicate is left untouched.
        // contains compares with equals.
        if (strandList.contains(strand)) throw
            new IllegalArgumentException("Strand already present");

        strand.addPropertyChangeListener(pcl);
        strandList.add(strand);

        // Passing false lets restoreState make many changes and fire a single event at the end.
        if (fireEvent) tcms.fireModelChangedEvent();
    }

    /**
     * Removes a strand from this model.
     *
     * @param strand The strand to remove.
     */
    protected void remove(Strand strand){
        remove(strand, true);
    }

    /**
     * Removes a strand from this model.
     *
     * @param strand The strand to remove.
     */
    private void remove(Strand strand, boolean fireEvent){
        // Checked before detaching, so removing an unknown strand changes nothing.
        if (!strandList.contains(strand)) throw
            new IllegalArgumentException("Strand not present");

        strand.removePropertyChangeListener(pcl);
        strandList.remove(strand);

        if (fireEvent) tcms.fireModelChangedEvent();
    }

    /**
     * Gets the strand at the specified index.
     */
    protected Strand getStrand(int strand) throws IllegalArgumentException{
        // Out of range indexes throw IllegalArgumentException rather than
        // IndexOutOfBoundsException.
        if ((strand < 0) || (strand >= strandList.size())) throw
            new IllegalArgumentException("index=" + strand);

        return (Strand)strandList.get(strand);
    }

    /**
     * Adds all strands in this model to the specified parameter
     * table. This method is part of the <code>StateEditable</code>
     * interface, and should implement state-saving functionality
     * for this model.
     *
     * @param table The table to store the model state in.
     * @see StateEditable
     */
    public void storeState(Hashtable table){
        // The list is copied so later adds and removes do not alter the saved state. The Strand
        // objects themselves are shared, not copied.
        table.put("strands", new ArrayList(strandList));
    }

    /**
     * Restores the state of this model to a previous value.
     *
     * @param table The table with this model's state stored in it.
     * @see StateEditable
     */
    public void restoreState(Hashtable table){
        // At most one model changed event is fired, and only if strands were removed or added.
        // Restoring an empty list onto an empty model fires nothing.
        boolean fireEvent = false;

        // The table must hold the list stored by storeState under "strands". If the entry is
        // missing, iteration throws NullPointerException after the current strands were already
        // removed.
        List strandListDup = (List)table.get("strands");

        // Remove current strands
        if (!strandList.isEmpty()){
            removeAllStrands();
            fireEvent = true;
        }

        // Add strands in table
        for (Iterator it = strandListDup.iterator(); it.hasNext();){
            Strand strand = (Strand)it.next();

            // A strand listed twice makes add throw partway through, leaving only the earlier
            // strands added.
            add(strand, false);
            fireEvent = true;
        }

        // Fire event if neccessary
        if (fireEvent) tcms.fireModelChangedEvent();
    }

    /**
     * Detaches and removes every strand without firing events; the caller fires one.
     */
    private void removeAllStrands(){
        // Remove all strands
        int max = strandList.size() - 1;

        // Walks from the end so each removal takes the last element and does not shift the indexes
        // still to visit.
        for (int i = max; i >= 0; i--){
            Strand strand = (Strand)strandList.get(i);

            remove(strand, false);
        }
    }

}
