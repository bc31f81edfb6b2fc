package com.sun.emp.admin.datamodel.poll;

/**
 * Implemented by a class that polls objects on an interval.
 * 
 */
interface PollItem extends Runnable {

    /**
     * Add a callback.
     * 
     * @param cb
     *            Java.lang.Object implementing pollData, called on each poll.
     * @param handle
     *            Handle passed back to the callback.
     */
    public void addCallback(PollCallback cb, Object handle);

    /**
     * Removes the callback from the list of listeners
     * 
     * @param cb
     *            Java.lang.Object implementing pollData, called on each poll.
     */
    public void removeCallback(PollCallback cb);

    /**
     * Checks to see if a listener is already registered
     * 
     * @param cb
     *            Java.lang.Object implementing pollData, called on each poll.
     * @return boolean true if already in list of listeners
     */
    public boolean hasCallback(PollCallback cb);

    /**
     * @return true if one or more callbacks are associated with this item
     */
    public boolean hasCallbacks();

    /**
     * Indicates whether this poll item no longer has any callbacks associated
     * with it. (May be used to remove this poll item from a queue)
     * 
     * @return true if there is no longer any Poll Callback associated with this
     *         Poll Item
     */
    public boolean isCancelled();

}
