package com.sun.emp.admin.gui.chart;

/**
 * <p>
 * This interface acts as the model for a time-based graph.
 * It is used to define points on a graph. Implementers must name each
 * strand, provide node counts per strand, and provide max/min T and Y
 * values. Methods are also defined for adding and removing listeners
 * from the model.
 * </p>
 *
 * @see TimeGraphModelEvent
 * @see TimeGraphModelListener
 */
public interface TimeGraphModel {

    /**
     * Returns the number of nodes that make a specified strand.
     *
     * @param strand The index of the strand for which the node count
     * is to be retrieved.
     *
     * @return The number of nodes in the strand represented by this
     * index.
     */
    public int getNodeCount(int strand);

    /**
     * Returns the number of strands included in this model.
     *
     * @return The number of strands in this model.
     */
    public int getStrandCount();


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
    public double getYValue(int strand, int node);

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
    public long getTValue(int strand, int node);

    /**
     * Returns the maximum Y coordinate of all nodes present in this model.
     *
     * @return The maximum Y value for all nodes in the model.
     */
    public double getMaxYValue();

    /**
     * Returns the minimum Y coordinate of all nodes present in this model.
     *
     * @return The minimum Y value for all nodes in the model.
     */
    public double getMinYValue();

    /**
     * Returns the maximum T coordinate of all nodes present in this model.
     *
     * @return The maximum T value for all nodes in the model.
     */
    public long getMaxTValue();

    /**
     * Returns the minimum T coordinate of all nodes present in this model.
     *
     * @return The minimum T value for all nodes in the model.
     */
    public long getMinTValue();

    /**
     * Returns the name of a specified strand.
     *
     * @param strand The index of the strand for which to return
     * the name.
     *
     * @return The name of the specified strand
     */
    public String getStrandName(int strand);

    /**
     * Adds a TimeGraphModelListener to this model. Implementers
     * should catch any problems that may occur on a listeners
     * event handling, and continue with the rest of the listeners.
     *
     * @param tcml The listener to add.
     */
    public void addTimeGraphModelListener(TimeGraphModelListener tcml);

    /**
     * Removes a previously added TimeGraphModelListener from this model.
     *
     * @param tcml The listener to remove.
     */
    public void removeTimeGraphModelListener(TimeGraphModelListener tcml);

}
