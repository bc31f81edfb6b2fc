package com.sun.emp.pathway.router;



/**
 * Callbacks a DemiRoute uses to report end of stream and to pass trace data.
 */
public interface DemiRouteListener
{
	public void errorOccurred();

	public void trace(String prefix, byte[] buf, int offset, int len);
}
