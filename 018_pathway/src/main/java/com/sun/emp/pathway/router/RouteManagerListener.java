package com.sun.emp.pathway.router;

/**
 * Receives changes in the route count, and the reason code when the manager stops.
 */
public interface RouteManagerListener
{
	public int REASON_BIND_FAILURE = 0;
	public int REASON_INTERNAL_ERROR = 1;

	public void numRoutesChanged(int numRoutes);
	public void routeManagerTerminated(int reason);
}
