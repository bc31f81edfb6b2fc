package com.sun.emp.pathway.router;



/**
 * Receives a call when each Route is created and when it terminates.
 */
public interface RouteListener
{
	public void routeStarted();
	public void routeTerminated();
}
