package com.sun.emp.admin.datamodel.impl;

// notified whenever fresh data has been received
interface Markable {
    /**
     * Called after data has been taken in, e.g. by DefaultPollCallback once attributes are
     * extracted.
     */
    void mark();
}
