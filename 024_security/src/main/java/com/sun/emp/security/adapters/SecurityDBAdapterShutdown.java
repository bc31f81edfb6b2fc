/*
 * A thread whose run releases the adapter's connection manager once, if the adapter holds one.
 */
package com.sun.emp.security.adapters;

import com.sun.emp.security.utilities.SecurityLog;

class SecurityDBAdapterShutdown extends Thread{
	private SecurityDBAdapter m_adapter = null;

	public SecurityDBAdapterShutdown(SecurityDBAdapter a)
	{
		m_adapter = a;
	}

	public void run() 
	{

	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "run");

		if( null != m_adapter.m_connMan){
		    if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "run", "calling release()");

			// This counts as one client leaving; pools close and drivers deregister only if it was
			// the last client.
			m_adapter.m_connMan.release();
		}

	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "run");

	}
}
