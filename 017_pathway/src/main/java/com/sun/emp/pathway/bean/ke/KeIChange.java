package com.sun.emp.pathway.bean.ke;

/**
 *  Interface which supports one method for change notification within
 *  internal image refresh updates.
 *  @see         KeImage
 *
 */
public interface KeIChange {
    /**
     * Called after an image refresh changes content.
     */
    void imageChanged();
}
