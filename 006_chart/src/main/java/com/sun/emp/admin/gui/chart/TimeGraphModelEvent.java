package com.sun.emp.admin.gui.chart;

/**
 * <p>This class defines an event produced for a
 * {@link TimeGraphModel}.  The event object is created with a source
 * and a type.  The <code>DATA_CHANGED</code> event applies to a
 * change in a sub-set of the models data; as opposed to a
 * <code>MODEL_CHANGED</code> event in which the entire model has
 * changed.  There is a subtle differentiation.  Clients of the model
 * may be interested in all that is different, and reinitialize data.
 * They may also be interested in a subset; which would be more
 * efficient to get data based on this event.</p>
 *
 * @see TimeGraphModelListener
 * @see TimeGraphModel
 */
public class TimeGraphModelEvent {

    /**
     * The event type constant for changes in a model that affect the
     * entire model.
     */
    public static final int MODEL_CHANGED = 0;

    /**
     * The event type constant for changes in a model that affect
     * points on a strand but not the entire model.
     */
    public static final int DATA_CHANGED = 1;

    /**
     * The <code>TimeGraphModel</code> associated with this event.
     */
    private TimeGraphModel model;

    /**
     * The type of this event.
     */
    private int type;

    /**
     * Constructor
     * @param model The model which generated this event.
     * @param type The type of this event, must be one of the type
     * constants defined in this class.
     */
    public TimeGraphModelEvent(TimeGraphModel model, int type) {
        // Rejecting null means getSource and getModel never return null.
        if (model == null)
            throw new NullPointerException("model");
        // Only the two type constants are accepted, so the dispatch in
        // TimeGraphModelSupport.fireEvent always reaches a listener method.
        if (type != MODEL_CHANGED && type != DATA_CHANGED)
            throw new IllegalArgumentException("type=" + type);

        this.model = model;
        this.type = type;
    }

    /**
     * Returns the object which created this event.
     *
     * @return Object on which the Event initially occurred.
     */
    public Object getSource(){
        // Returns the same object as getModel, typed as Object.
        return model;
    }

    /**
     * Returns the <code>TimeGraphModel</code> which generated
     * this event.
     *
     * @return Model generating the event.
     * @see TimeGraphModel
     */
    public TimeGraphModel getModel() {
        return model;
    }

    /**
     * Returns the type of this event. The returned value will be a
     * valid event type constant.
     *
     * @return Event type
     */
    public int getType() {
        return type;
    }

}
