package com.sun.emp.admin.datamodel;

/**
	Listener for {@link CDMTabularObjectEvent}s
*/
public interface CDMTabularObjectListener {
	
	/**
		Entries were added to the tabular object.
		
		@param event the event
	*/
	public void entriesAdded(CDMTabularObjectEvent event);
	
	/**
		Entries were removed from the tabular object.
		
		@param event the event
	*/
	public void entriesRemoved(CDMTabularObjectEvent event);
	
	/**
	 * Called for a single change that both adds and removes entries.
	 */
	public void entriesAddedAndRemoved(CDMTabularObjectEvent event);

}
