/*
 * Wraps a JDMK RemoteMBeanServer that must also be a HeartBeatClientHandler, forwards the server
 * and heartbeat calls to it, and records each heartbeat listener and each per-MBean notification
 * listener registered through it. Those records let setDelegate replace the connector: initialize
 * copies the operation context, heartbeat and notification settings to the new connector and
 * replays the recorded listeners there before switching. Registration methods call the delegate
 * first and record afterwards, so a registration that throws leaves no record. Recorded heartbeat
 * listeners also receive a locally built connection-lost notification when the first connect
 * attempt fails.
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.OperationContext;
import com.sun.jdmk.ProxyMBeanInstantiationException;
import com.sun.jdmk.comm.CommunicationException;
import com.sun.jdmk.comm.ConnectorAddress;
import com.sun.jdmk.comm.HeartBeatClientHandler;
import com.sun.jdmk.comm.HeartBeatNotification;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

public class DelegatingRemoteMBeanServer implements RemoteMBeanServer,
                                                    HeartBeatClientHandler {
    /**
     * Current connector, replaced only by initialize once settings and listeners have been copied.
     * The heartbeat methods cast it to HeartBeatClientHandler; the instanceof checks in the
     * constructor and setDelegate keep that cast from failing.
     */
    private RemoteMBeanServer delegate;
    
    /**
     * A null connector throws NullPointerException and a connector without heartbeat support
     * throws IllegalArgumentException, so every later heartbeat cast succeeds.
     */
    public DelegatingRemoteMBeanServer(RemoteMBeanServer delegate) {
        if (delegate == null)
	    throw new NullPointerException("delegate");
        if (!(delegate instanceof HeartBeatClientHandler))
	    throw new IllegalArgumentException("delegate not " + 
					  "HeartBeatClientHandler");
        this.delegate = delegate;
    }

    /**
     * Builds one notification with sequence number 0, the current time, an empty message and the
     * failed address. It then hands that notification to each recorded heartbeat listener whose
     * filter is null or accepts it.
     */
    private void fireConnFailure(ConnectorAddress connAddr) {
	if (!hblMap.isEmpty()) {
            HeartBeatNotification notification = 
		new HeartBeatNotification(
		 "jdmk.connector.heartbeat.connection.lost",
		 this,
		 0,
		 System.currentTimeMillis(),
		 "",
                connAddr
	     );
	    // Loops over a copy of the map, so a listener that adds or removes heartbeat listeners
	    // while it is being notified does not disturb this loop.
	    Iterator iterator = new HashMap(hblMap).entrySet().iterator();
            Map.Entry e;
	    while (iterator.hasNext()) {
		e = (Map.Entry) iterator.next();
		HBLEntry hble = (HBLEntry) e.getValue();
		if ((hble.filter==null) || 
		    (hble.filter.isNotificationEnabled(notification))) {
		    NotificationListener listener = hble.listener;
		    // An exception from one listener is printed and skipped, so the remaining listeners
		    // are still notified.
		    try {
			listener.handleNotification(notification, 
                                        hble.passback);
		    } catch (Throwable th) {
                        th.printStackTrace();
		    }
		}
	    }
	}
    }

    /**
     * Set to true by the finally block after the first connect call, whether that call succeeded
     * or failed.
     */
    private boolean connectTriedBefore = false;
    /**
     * Forwards to the delegate and rethrows any RuntimeException, notifying heartbeat listeners
     * only on the very first attempt. Example: attempt 1 fails, so a notification fires; attempt 2
     * fails, so none fires. After a first success, later failures fire nothing either.
     */
    public String connect(ConnectorAddress addr) {
        try {
	    return delegate.connect(addr);
        } catch (RuntimeException ex) {
	    /*
	     * If the connection fails for the first time,
	     * then fire a connection lost notification.
	     */
	    if (!connectTriedBefore) {
	        fireConnFailure(addr);
	    }
	    throw ex;
	} finally {
	    connectTriedBefore = true;
	}
    }
    public void disconnect() {
        delegate.disconnect();
    }
    public boolean isConnected() {
        return delegate.isConnected();
    }
    public ConnectorAddress getMBeanServerAddress() {
        return delegate.getMBeanServerAddress();
    }
    public void  setOperationContext(OperationContext context) {
        delegate.setOperationContext(context);
    }
    public OperationContext getOperationContext() {
        return delegate.getOperationContext();
    }
    public String getMBeanServerId() {
        return delegate.getMBeanServerId();
    }
    
    /**
     * From here through getClassForProxyMBean, arguments, results and exceptions pass straight to
     * whichever connector is current, so after setDelegate these calls reach the new one.
     */
    public ObjectInstance createMBean(String className,
				      ObjectName name)
	throws ReflectionException,
	InstanceAlreadyExistsException,
	MBeanRegistrationException,
	MBeanException,
	NotCompliantMBeanException {
	return delegate.createMBean(className, name);
    }

    public ObjectInstance createMBean(String className,
				      ObjectName name,
				      ObjectName loaderName)
	throws ReflectionException,
	InstanceAlreadyExistsException,
	MBeanRegistrationException,
	MBeanException,
	NotCompliantMBeanException,
	InstanceNotFoundException {
	return delegate.createMBean(className, name, loaderName);
    }

    public ObjectInstance createMBean(String className,
				      ObjectName name,
				      Object[] params,
				      String[] sign)
	throws ReflectionException,
	InstanceAlreadyExistsException,
	MBeanRegistrationException,
	MBeanException,
	NotCompliantMBeanException {
	return delegate.createMBean(className, name, params, sign);
    }

    public ObjectInstance createMBean(String className,
				      ObjectName name,
				      ObjectName loaderName,
				      Object[] params,
				      String[] sign)
	throws ReflectionException,
	InstanceAlreadyExistsException,
	MBeanRegistrationException,
	MBeanException,
	NotCompliantMBeanException,
	InstanceNotFoundException {
	return delegate.createMBean(className, name, loaderName, params, sign);
    }

    public void unregisterMBean(ObjectName name)
	throws InstanceNotFoundException, MBeanRegistrationException {
	delegate.unregisterMBean(name);
    }

    public Set queryNames(ObjectName name, QueryExp query) {
	return delegate.queryNames(name,query);
    }

    public Set queryMBeans(ObjectName name, QueryExp query) {
	return delegate.queryMBeans(name,query);
    }

    public boolean isRegistered(ObjectName name) {
	return delegate.isRegistered(name);
    }

    public Object getAttribute(ObjectName name, String attribute)
	throws MBeanException, AttributeNotFoundException,
	InstanceNotFoundException, ReflectionException {
	return delegate.getAttribute(name,attribute);
    }

    public AttributeList getAttributes(ObjectName name, String[] attributes)
	throws InstanceNotFoundException, ReflectionException {
	return delegate.getAttributes(name, attributes);
    }

    public void setAttribute(ObjectName name, Attribute attribute)
	throws InstanceNotFoundException, AttributeNotFoundException,
	InvalidAttributeValueException, MBeanException, ReflectionException {
	delegate.setAttribute(name, attribute);
    }

    public AttributeList setAttributes(ObjectName name, AttributeList attribs)
	throws InstanceNotFoundException, ReflectionException {
	return delegate.setAttributes(name, attribs);
    }

    public Object invoke(ObjectName name, String operationName, 
			 Object[] params, String[] sign)
	throws InstanceNotFoundException, MBeanException,
	ReflectionException {
	return delegate.invoke(name, operationName, params, sign);
    }

    public MBeanInfo getMBeanInfo(ObjectName name)
	throws InstanceNotFoundException, IntrospectionException,
	ReflectionException {
	return delegate.getMBeanInfo(name);
    }

    public ObjectInstance getObjectInstance(ObjectName name)
	throws InstanceNotFoundException {
	return delegate.getObjectInstance(name);
    }

    public Integer getMBeanCount() {
	return delegate.getMBeanCount();
    }

    public String getDefaultDomain() {
	return delegate.getDefaultDomain();
    }

    public boolean isInstanceOf(ObjectName name, String className)
	throws InstanceNotFoundException {
	return delegate.isInstanceOf(name, className);
    }

    public String getClassForProxyMBean(final ObjectInstance loi)
	throws ProxyMBeanInstantiationException {
	return delegate.getClassForProxyMBean(loi);
    }
    public int getHeartBeatPeriod() {
	return ((HeartBeatClientHandler)delegate).getHeartBeatPeriod();
    }
    public void setHeartBeatPeriod(int period) {
	((HeartBeatClientHandler)delegate).setHeartBeatPeriod(period);
    }
    public int getHeartBeatRetries() {
	return ((HeartBeatClientHandler)delegate).getHeartBeatRetries();
    }
    public void setHeartBeatRetries(int retries) {
	((HeartBeatClientHandler)delegate).setHeartBeatRetries(retries);
    }
    /**
     * Registers with the delegate first, then records the listener with its filter and handback
     * under the listener as key. Adding the same listener again replaces its recorded filter and
     * handback. If the delegate throws, nothing is recorded.
     */
    public void addHeartBeatNotificationListener(NotificationListener listener,
                                                 NotificationFilter filter,
                                                 Object handback)
    {
	((HeartBeatClientHandler)delegate).addHeartBeatNotificationListener(listener,
									    filter,
									    handback);
	hblMap.put(listener, 
		   new HBLEntry(listener,
				filter,
				handback));
    }
    /**
     * If the delegate throws here, the record stays in hblMap and is replayed on the next
     * setDelegate.
     */
    public void removeHeartBeatNotificationListener(NotificationListener 
						    listener) {
	((HeartBeatClientHandler)delegate).removeHeartBeatNotificationListener(listener);
	hblMap.remove(listener);
    }

    /**
     * Notification-forwarding settings; initialize copies each of these get/set pairs to a
     * replacement connector.
     */
    public void setMode(int x) throws IllegalArgumentException {
	delegate.setMode(x);
    }
    public int getMode() {
	return delegate.getMode();
    }
    public void getNotifications() {
	delegate.getNotifications();
    }
    public void clearCache() {
	delegate.clearCache();
    }
    public void setPeriod(int x) {
	delegate.setPeriod(x);
    }
    public int getPeriod() {
	return delegate.getPeriod();
    }
    public int setCacheSize(int x, boolean sq) {
	return delegate.setCacheSize(x,sq);
    }
    public int getCacheSize() {
	return delegate.getCacheSize();
    }
    public void setOverflowCount(int x) {
	delegate.setOverflowCount(x);
    }
    public int getOverflowCount() {
	return delegate.getOverflowCount();
    }
    public void setOverflowMode(int x) throws IllegalArgumentException {
	delegate.setOverflowMode(x);
    }
    public int getOverflowMode() {
	return delegate.getOverflowMode();
    }
    
    /**
     * Records the registration under its (name, listener) pair once the delegate has accepted it.
     * A second add for the same pair overwrites the recorded filter and handback.
     */
    public void addNotificationListener(ObjectName name, 
					NotificationListener listener,
					NotificationFilter filter,
					Object handback)
        throws InstanceNotFoundException {
        delegate.addNotificationListener(name, listener, filter, handback);
	lMap.put(new LKeyEntry(name, listener), 
		 new LValueEntry(name, listener, filter, handback));
    }

    public void removeNotificationListener(ObjectName name, 
					   NotificationListener listener)
        throws InstanceNotFoundException, ListenerNotFoundException {
        delegate.removeNotificationListener(name, listener);
	// A fresh LKeyEntry finds the stored entry because equality and hashing depend only on name
	// and listener.
	lMap.remove(new LKeyEntry(name, listener));
    }
    /**
     * Runs the same checks as the constructor, then lets initialize copy state to the new
     * connector before it becomes the delegate.
     */
    protected void setDelegate(RemoteMBeanServer newDelegate) {
	if (newDelegate == null)
	    throw new NullPointerException("newDelegate");
        if (!(newDelegate instanceof HeartBeatClientHandler))
	    throw new IllegalArgumentException("newDelegate not " + 
					   "HeartBeatClientHandler");
	initialize(newDelegate);
    }

    /**
     * Copies the operation context, heartbeat period and retries, notification settings and all
     * recorded listeners to newDelegate, then makes it the delegate. A step that throws is printed
     * or skipped and copying continues; the switch still happens.
     */
    private void initialize(RemoteMBeanServer newDelegate) {
	// The outer catch makes sure the final assignment still runs. For example, if adding a
	// heartbeat listener to the new connector throws, the rest of the copying is skipped, but the
	// switch still happens.
	try {
	    HeartBeatClientHandler oldH;
            HeartBeatClientHandler newH;
            oldH = (HeartBeatClientHandler)delegate;
            newH = (HeartBeatClientHandler)newDelegate;
	    try {
		// The context is copied only when one is set, so the new connector is never given null.
		OperationContext oc = delegate.getOperationContext();
		if (oc != null) {
		    newDelegate.setOperationContext(oc);
		}
	    } catch (Throwable th) {
		th.printStackTrace();
	    }
	    try {
		newH.setHeartBeatPeriod(oldH.getHeartBeatPeriod());
	    } catch (Throwable th) {
		th.printStackTrace();
	    }
	    try {
		newH.setHeartBeatRetries(oldH.getHeartBeatRetries());
	    } catch (Throwable th) {
		th.printStackTrace();
	    }
	    {
		// Moves each recorded heartbeat listener: it is detached from the old handler (a failure
		// is printed) and attached to the new one with its original filter and handback.
		Iterator iterator = hblMap.values().iterator();
		while (iterator.hasNext()) {
		    HBLEntry e = (HBLEntry)iterator.next();
		    try {
			oldH.removeHeartBeatNotificationListener(e.listener);
		    } catch (Throwable th) {
			th.printStackTrace();
		    }
		    newH.addHeartBeatNotificationListener(e.listener,
							  e.filter,
							  e.passback);
		}
	    }
	    // Each setting is copied in its own try, so a failure skips only that one
	    // setting.
	    try {
		newDelegate.setMode(delegate.getMode());
	    } catch (Throwable comme) {
	    }
	    try {
		newDelegate.setPeriod(delegate.getPeriod());
	    } catch (Throwable comme) {
	    }
	    try {
		// setCacheSize is called with false as its second argument, and its int result is ignored.
		newDelegate.setCacheSize(delegate.getCacheSize(),false);
	    } catch (Throwable comme) {
	    }
	    try {
		newDelegate.setOverflowCount(delegate.getOverflowCount());
	    } catch (Throwable comme) {
	    }
	    try {
		newDelegate.setOverflowMode(delegate.getOverflowMode());
	    } catch (Throwable comme) {
	    }
	    {
		// Replays every recorded MBean notification listener on the new connector. A failure, such
		// as InstanceNotFoundException there, is printed and the remaining entries are still
		// added.
		Iterator iterator = lMap.values().iterator();
		while (iterator.hasNext()) {
		    Object oe = iterator.next();
		    if (!(oe instanceof LValueEntry)) {	
			System.err.println("Fuck - LValueEntry");
			System.exit(8);
		    }
		    LValueEntry le = (LValueEntry)oe;
		    try {
			newDelegate.addNotificationListener(le.name,
                                                le.listener,
					        le.filter,
					        le.passback);
		    } catch (Throwable infe) {
                        infe.printStackTrace();
		    }
		}
	    }
	} catch (Throwable e) {e.printStackTrace();}
	// Switching comes last because the getters above must read the old connector's settings.
	delegate = newDelegate;
    }

    /**
     * Heartbeat listener records keyed by listener; fireConnFailure and initialize read them.
     */
    private Map hblMap = new HashMap();
    /**
     * MBean notification listener records, with LKeyEntry keys and LValueEntry values; initialize
     * replays them.
     */
    private Map lMap = new HashMap();

    /**
     * One heartbeat registration as it was passed in; passback is the handback given back to the
     * listener with each notification.
     */
    private static class HBLEntry {
	NotificationListener listener;
	NotificationFilter filter;
	Object passback;
	public HBLEntry(NotificationListener listener,
			NotificationFilter filter,
			Object passback) {
	    this.listener = listener;
	    this.filter = filter;
	    this.passback = passback;
	}
    }

    /**
     * Key for lMap. Two keys are equal when both name and listener are equal, so one listener
     * registered on several MBeans is kept as separate entries.
     */
    private static class LKeyEntry {
	ObjectName name;
	NotificationListener listener;
	public LKeyEntry(ObjectName name,
			 NotificationListener listener) {
	    this.name = name;
	    this.listener = listener;
	}
	public boolean equals(Object oo) {
	    if (oo instanceof LKeyEntry) {
		LKeyEntry oe = (LKeyEntry)oo;
		return oe.name.equals(name) &&
		    oe.listener.equals(listener);
	    }
	    return false;
	}
	// Consistent with equals so that lMap lookups by a new key work
        public int hashCode() {
	    return (name == null ? 0 : name.hashCode()) ^
		(listener == null ? 0 : listener.hashCode());
	}
    }
	
    /**
     * Everything needed to replay one registration. It is stored only as an lMap value, so the map
     * lookups here never call its equals.
     */
    private static class LValueEntry {
	ObjectName name;
	NotificationListener listener;
	NotificationFilter filter;
	Object passback;
	public LValueEntry(ObjectName name,
			   NotificationListener listener,
			   NotificationFilter filter,
			   Object passback) {
	    this.name = name;
	    this.listener = listener;
	    this.filter = filter;
	    this.passback = passback;
	}
	public boolean equals(Object oo) {
	    if (oo instanceof LValueEntry) {
		LValueEntry oe = (LValueEntry)oo;
		return oe.name.equals(name) &&
		    oe.listener.equals(listener) &&
		    oe.filter.equals(filter) &&
		    oe.passback.equals(passback);
	    }
	    return false;
	}
    }
	
}
