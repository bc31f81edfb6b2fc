/*
 * Keeps registered PersistentRemoteMBeanServer connections re-established from one daemon thread.
 * add attaches a heartbeat listener and queues any unconnected server, and the listener queues a
 * server again when its connection is reported terminated or lost. Each round, the thread takes
 * the whole queue, calls connect outside the lock and requeues failures. It then waits on the
 * queue's monitor if the queue is empty, or sleeps otherwise.
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.HeartBeatNotification;
import com.sun.jdmk.trace.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;

public class ConnectorManager
{
	/**
	 * A pause of 2000 ms between rounds while servers remain queued, so failing servers are
	 * retried every two seconds instead of in a tight loop.
	 */
	private static final int SLEEP_INTERVAL = 2 * 1000;
	/**
	 * Every access happens inside synchronized(waiters), and that monitor is also the one the
	 * thread waits on.
	 */
	private List waiters = new ArrayList();
	private List managedConnectors = Collections.synchronizedList(new ArrayList());
	private NotificationListener listener = new Listener();
	public static ConnectorManager instance = new ConnectorManager();
	private ConnectorManager()
	{
		Thread thread = new Thread(new Connector());
		// The thread is a daemon, so its endless loop never keeps the JVM from exiting.
		thread.setDaemon(true);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();//start daemon that restarts downed connectors.
	}

	private void addToWaiters(PersistentRemoteMBeanServer rmb)
	{
		// Servers that were never added, or were already removed, are not queued, so late
		// heartbeat notifications for them are dropped.
		if (managedConnectors.contains(rmb))
		{
			synchronized(waiters)
			{
				if (!waiters.contains(rmb))
				{
					waiters.add(rmb);
					// The thread waits only after finding the list empty, so a notify is needed
					// only when the list goes from empty to one entry.
					if (waiters.size() == 1)
					{//must have been sleeping
						waiters.notify();
					}
				}
			}
		}
	}
	void add(PersistentRemoteMBeanServer rmb)
	{
		if (rmb == null)
		{
			throw new NullPointerException("rmb");
		}
		if (managedConnectors.contains(rmb))
		{
			throw new IllegalArgumentException("rmb already being managed");
		}
		if (isTraceOn())
		{
			trace("add", "bean is " + rmb);
		}
		managedConnectors.add(rmb);
		// The server itself is passed as the handback, which is how Listener finds which server a
		// notification concerns.
		rmb.addHeartBeatNotificationListener(listener, null, rmb);
		if (!rmb.isConnected())
		{
			addToWaiters(rmb);
		}
	}
	void remove(PersistentRemoteMBeanServer rmb)
	{
		if (rmb == null)
		{
			throw new NullPointerException("rmb");
		}
		if (!managedConnectors.contains(rmb))
		{
			throw new IllegalArgumentException("rmb not being managed");
		}
		if (isTraceOn())
		{
			trace("remove", "bean is " + rmb);
		}
		rmb.removeHeartBeatNotificationListener(listener);
		managedConnectors.remove(rmb);
		synchronized(waiters)
		{
			if (waiters.contains(rmb))
			{
				waiters.remove(rmb);
			}
		}
	}
	private static boolean isTraceOn()
	{
		return Trace.isSelected(1, 32);
	}
	private void trace(String method, String message)
	{
		Trace.send(1, 32, 
			this.getClass().getName(), method, message);

	}
	private class Listener
		implements NotificationListener
	{
		public Listener()
		{

		}
		public void handleNotification(Notification notif, Object handback)
		{
			if (notif instanceof HeartBeatNotification)
			{
				String type = ((HeartBeatNotification)notif).getType();
				if (type.equals("jdmk.connector.heartbeat.connection.terminated")
					|| type.equals(
						"jdmk.connector.heartbeat.connection.lost"))
				{
					addToWaiters((PersistentRemoteMBeanServer)handback);
				}
			}
		}
	}
	private class Connector
		implements Runnable
	{
		public Connector()
		{

		}
		public void run()
		{
			while(true)
			{
				int i;
				List toTry;
				synchronized(waiters)
				{
					// Copies the whole current list and empties it. Servers
					// queued during this round are then held for the next round.
					toTry = new ArrayList(waiters);
					if (toTry.size() > 0)
					{//waiters may have been holding adds. reset.
						waiters.clear();
					}
				}
				for (i = 0; i < toTry.size(); i++)
				{
					try
					{
						PersistentRemoteMBeanServer rmb = 
							(PersistentRemoteMBeanServer)toTry.get(i);
						if (isTraceOn())
						{
							trace("run", "connecting " + rmb);
						}
						rmb.connect();
					}
					catch (Exception e)
					{//something bad happened. at this point we are no more connected
					 //than when we were in the waiters.
						PersistentRemoteMBeanServer rmb = 
							(PersistentRemoteMBeanServer)toTry.get(i);
						// A failed server is put back for the next round, unless addToWaiters
						// finds it was removed in the meantime.
						addToWaiters(rmb);
					}
				}
				boolean sleeping = false;
				synchronized(waiters)
				{
					// For example, if two servers fail, the list holds 2 entries, so the thread
					// sleeps two seconds outside the lock and then retries both.
					if (waiters.size() == 0)
					{
						sleeping = true;
						try
						{
							waiters.wait();
						}
						catch(InterruptedException ie)
						{//no big deal.

						}
					}
				}
				if (!sleeping)
				{
					try
					{
						Thread.currentThread().sleep(SLEEP_INTERVAL);
					}
					catch (InterruptedException ie)
					{//no big deal...go back to checking.

					}
				}
			}
		}
	}
}
