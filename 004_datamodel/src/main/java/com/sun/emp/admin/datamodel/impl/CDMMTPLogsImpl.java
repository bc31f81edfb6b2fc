/*
 * Groups the three log tails of one MBean. The constructor builds one fragment per tail operation
 * on the same server and object name, and the getters hand them out unchanged. The container has
 * no attributes and does no polling itself, because each fragment polls on its own. setValid is
 * the one call that is passed down to all three fragments.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPLogFragment;
import com.sun.emp.admin.datamodel.CDMMTPLogs;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.jdmk.comm.RemoteMBeanServer;

import javax.management.ObjectName;

/**
 * Implementation for logs container.
 */
public class CDMMTPLogsImpl
        extends AbstractCDMObject
        implements CDMMTPLogs, Comparable {
    private RemoteMBeanServer mbs;
    private ObjectName objectName;

    private CDMMTPLogFragmentImpl mainData;
    private CDMMTPLogFragmentImpl errData;
    private CDMMTPLogFragmentImpl dbgData;

    public CDMMTPLogsImpl(RemoteMBeanServer mbs, ObjectName objectName) {
        this.mbs = mbs;
        this.objectName = objectName;

        // The fragments share mbs and objectName and differ only in their operation name, which is
        // what keeps them unequal.
        mainData = new CDMMTPLogFragmentImpl(mbs, objectName, CDMMTPLogFragmentImpl.MAIN_TAIL);
        errData = new CDMMTPLogFragmentImpl(mbs, objectName, CDMMTPLogFragmentImpl.ERROR_TAIL);
        dbgData = new CDMMTPLogFragmentImpl(mbs, objectName, CDMMTPLogFragmentImpl.DEBUG_TAIL);
    }

    protected void startPolling() {
        // polling is handled by the fragments built above
    }

    protected void stopPolling() {
        // handled by other fragments
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o) {
        if (o instanceof CDMMTPLogsImpl) {
            CDMMTPLogsImpl l = (CDMMTPLogsImpl) o;
            // Reference comparison on both fields, and the fragments play no part.
            return (l.mbs == mbs && l.objectName == objectName);
        }

        return false;
    }

    public String toString() {
        return objectName.getKeyProperty("fullName") + "-" + mbs;
    }


    /**
     * Orders by object name string on the same server, otherwise by the servers' toString.
     */
    public int compareTo(Object o) {
        CDMMTPLogsImpl l = (CDMMTPLogsImpl) o;
        if (mbs == l.mbs) {
            return objectName.toString().compareTo(l.objectName.toString());
        } else {
            return mbs.toString().compareTo(l.mbs.toString());
        }
    }

    public Object getAttr(String key) {
        return null;
    }

    public CDMObjectMetaData getMetaData() {
        return CDMEmptyMetaData.singleton();
    }

    /////////////////////////////////////////////////

    public CDMMTPLogFragment getMainLogTail() {
        return mainData;
    }

    public CDMMTPLogFragment getErrorLogTail() {
        return errData;
    }

    public CDMMTPLogFragment getDebugLogTail() {
        return dbgData;
    }

    /**
     * Sets this object's own state first, then each fragment's, so the container and its tails
     * always agree on validity.
     */
    public void setValid(boolean valid) {
        super.setValid(valid);
        mainData.setValid(valid);
        errData.setValid(valid);
        dbgData.setValid(valid);
    }
}
