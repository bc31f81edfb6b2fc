/*
 * Container that builds and holds the eight communication-server model objects under one region
 * name. The constructor derives each child's ObjectName from this object's domain and "fullName"
 * key property plus a fixed suffix. The getters return those children. setValid passes the flag
 * down to every child. The container has no attributes of its own and does no polling.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPAdminServer;
import com.sun.emp.admin.datamodel.CDMMTPCommunicationServers;
import com.sun.emp.admin.datamodel.CDMMTPMQServer;
import com.sun.emp.admin.datamodel.CDMMTPPU45Server;
import com.sun.emp.admin.datamodel.CDMMTPSNAISCServer;
import com.sun.emp.admin.datamodel.CDMMTPSSLServer;
import com.sun.emp.admin.datamodel.CDMMTPSocketServer;
import com.sun.emp.admin.datamodel.CDMMTPTCPISCServer;
import com.sun.emp.admin.datamodel.CDMMTPTN3270Server;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.jdmk.comm.RemoteMBeanServer;

import javax.management.ObjectName;

public class CDMMTPCommunicationServersImpl 
extends AbstractCDMObject
implements CDMMTPCommunicationServers, Comparable {
    private RemoteMBeanServer mbs;
    private ObjectName objectName;

    private CDMMTPTN3270ServerImpl tn3270;
    private CDMMTPSNAISCServerImpl snaisc;
    private CDMMTPTCPISCServerImpl tcpisc;
    private CDMMTPPU45ServerImpl pu45;
    private CDMMTPSocketServerImpl socket;
    private CDMMTPMQServerImpl mq;
    private CDMMTPSSLServerImpl ssl;
    private CDMMTPAdminServerImpl admin;

    public CDMMTPCommunicationServersImpl(
	RemoteMBeanServer mbs, 
	ObjectName objectName
    ) {
	this.mbs = mbs;
	this.objectName = objectName;

	// An exception from any step is caught and printed, so children not yet built stay null.
	try {
 	    // Name format is domain + ":fullName=" + parent fullName + suffix; domain "d" and fullName
 	    // "R" give "d:fullName=R.TN3270CommunicationServer". The seven later names follow the same
 	    // pattern.
 	    ObjectName tmpON = new ObjectName(
		objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TN3270CommunicationServer");

	    tn3270 = new CDMMTPTN3270ServerImpl(mbs, tmpON);

 	    tmpON = new ObjectName(objectName.getDomain() + ":fullName=" +
				   objectName.getKeyProperty("fullName") + 
				   ".SNAISCCommunicationServer");

	    snaisc = new CDMMTPSNAISCServerImpl(mbs, tmpON);

	    tmpON = new ObjectName(
		objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TCPISCCommunicationServer");

	    tcpisc = new CDMMTPTCPISCServerImpl(mbs, tmpON);

	    tmpON = new ObjectName(
		objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".PU45CommunicationServer");

	    pu45 = new CDMMTPPU45ServerImpl(mbs, tmpON);

 	    tmpON = new ObjectName(
		objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".SocketCommunicationServer");

	    socket = new CDMMTPSocketServerImpl(mbs, tmpON);

 	    tmpON = new ObjectName(
		objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".MQCommunicationServer");

	    mq = new CDMMTPMQServerImpl(mbs, tmpON);

 	    tmpON = new ObjectName(
		objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".SSLCommunicationServer");

	    ssl = new CDMMTPSSLServerImpl(mbs, tmpON);

 	    tmpON = new ObjectName(
		objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".AdminCommunicationServer");

	    admin = new CDMMTPAdminServerImpl(mbs, tmpON);

	} catch (Throwable t) {t.printStackTrace();}
    }

    /**
     * Each getter returns the child built in the constructor and never creates a new one.
     */
    public CDMMTPTN3270Server getTN3270Server() {
	return tn3270;
    }

    public CDMMTPTCPISCServer getTCPISCServer() {
	return tcpisc;
    }

    public CDMMTPSNAISCServer getSNAISCServer() {
	return snaisc;
    }

    public CDMMTPAdminServer getAdminServer() {
	return admin;
    }

    public CDMMTPMQServer getMQServer() {
	return mq;
    }

    public CDMMTPSSLServer getSSLServer() {
	return ssl;
    }

    public CDMMTPSocketServer getSocketServer() {
	return socket;
    }

    public CDMMTPPU45Server getPU45Server() {
	return pu45;
    }

    /**
     * Does nothing because the container has no attributes of its own.
     */
    protected void startPolling() {
    }

    protected void stopPolling() {
    }

    /**
     * Every name gives null, matching the empty metadata returned by getMetaData.
     */
    public Object getAttr(String attrName) {
	return null;
    }

    public CDMObjectMetaData getMetaData() {
	return CDMEmptyMetaData.singleton();
    }

    public void destroy() {
	pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o) {
	if (o instanceof CDMMTPCommunicationServersImpl) {
	    CDMMTPCommunicationServersImpl tao = (CDMMTPCommunicationServersImpl)o;
	    // Reference comparison of server and ObjectName, as in the other model classes.
	    return tao.mbs == mbs && tao.objectName == objectName;
	} else {
	    return false;
	}
    }

    /**
     * Label is the "fullName" key property, a dash, then the server's string form.
     */
    public String toString() {
	return objectName.getKeyProperty("fullName") + "-" + mbs;
    }

    /**
     * Same server orders by ObjectName string, otherwise by server string; any other type throws
     * ClassCastException.
     */
    public int compareTo(Object o) {
	CDMMTPCommunicationServersImpl tao = (CDMMTPCommunicationServersImpl)o;
	if (mbs == tao.mbs) {
	    return objectName.toString().compareTo(tao.objectName.toString());
	} else {
	    return mbs.toString().compareTo(tao.mbs.toString());
	}
    }

    /**
     * Sets this object's own flag first, then gives all eight children the same value so the
     * container and its servers stay in step.
     */
    public void setValid(boolean valid) {
	super.setValid(valid);
	tn3270.setValid(valid);
	snaisc.setValid(valid);
	tcpisc.setValid(valid);
	pu45.setValid(valid);
	socket.setValid(valid);
	mq.setValid(valid);
	ssl.setValid(valid);
	admin.setValid(valid);
    }
}
