/*
 * Models an MTPTN3270Server MBean reached through a RemoteMBeanServer. Unlike the table rows, it
 * is refreshed by polling: startPolling registers two attribute requests with the default Poller,
 * both feeding one DefaultPollCallback that passes results to the BasicAttrHandler, and
 * stopPolling removes the same pair. Identity rests on the server and object name references.
 * Ordering groups by server text, then by object name text.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPTN3270ServerMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

public class CDMMTPTN3270ServerImpl
    extends CDMMTPTN3270ServerAttrs
    implements Comparable
{
    private static final CDMMTPTN3270ServerMetaData metaData =
        new CDMMTPTN3270ServerMetaData();

    private RemoteMBeanServer mbs;
    private ObjectName objectName;

    private BasicAttrHandler attrHandler;

    private PollCallback pcb;

    /**
     * Immutable one-element set shared by all instances and handed to attrHandler.ignore in the
     * constructor.
     */
    private static final Set IGNORED_ATTRS =
        Collections.singleton("name");

    public CDMMTPTN3270ServerImpl(RemoteMBeanServer mbs,
        ObjectName objectName)
    {
        this.mbs = mbs;
        this.objectName = objectName;

        Map attrMap = metaData.getDefaultAttrMap();

        attrHandler = new BasicAttrHandler("MTPTN3270Server",
            attrMap, pcs);

        attrHandler.ignore(IGNORED_ATTRS);

        // One callback instance is kept so that stopPolling passes the same object that
        // startPolling registered.
        pcb = new DefaultPollCallback(attrHandler, this);
    }

    protected void startPolling()
    {
        Poller.getDefault().addAttributeRequest(mbs,
            objectName, "allConfigAttributes", pcb);

        Poller.getDefault().addAttributeRequest(mbs,
            objectName, "allMonitorAttributes", pcb);
    }

    protected void stopPolling()
    {
        Poller.getDefault().removeAttributeRequest(mbs,
            objectName, "allConfigAttributes", pcb);

        Poller.getDefault().removeAttributeRequest(mbs,
            objectName, "allMonitorAttributes", pcb);
    }

    public void destroy()
    {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o)
    {
        if(o instanceof CDMMTPTN3270ServerImpl)
        {
            CDMMTPTN3270ServerImpl tmp = (CDMMTPTN3270ServerImpl)o;

            // Uses == on both fields, so an equal but separately created ObjectName does not
            // match.
            return (tmp.mbs == mbs && tmp.objectName == objectName);
        }
        else
            return false;
    }

    public String toString()
    {
        // Example: fullName "srv1" gives "srv1-" followed by the server's toString; a name without
        // that key gives "null-" followed by it.
        return (objectName.getKeyProperty("fullName") +
            "-" + mbs);
    }

    public int compareTo(Object o)
    {
        CDMMTPTN3270ServerImpl tmp = (CDMMTPTN3270ServerImpl)o;

        // For the same server instance, object name strings decide the order; otherwise servers
        // are ordered by toString, which gives 0 for distinct servers with equal text.
        if(mbs == tmp.mbs)
        {
            return objectName.toString().compareTo(
                tmp.objectName.toString());
        }
        else
        {
            return mbs.toString().compareTo(
                tmp.mbs.toString());
        }
    }

    public Object getAttr(String name)
    {
        return attrHandler.getAttr(name);
    }

    public CDMObjectMetaData getMetaData()
    {
        return metaData;
    }
}
