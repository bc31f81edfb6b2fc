package com.sun.emp.admin.datamodel;

import java.util.EventObject;
import java.util.List;

/**
	@see CDMTabularObjectListener
*/
public class CDMTabularObjectEvent extends EventObject {
	
	private List addedEntries;
	private List removedEntries;
	
	/**
	 * Either list may be null. Both are kept as given, not copied, so later changes to them show
	 * through the getters.
	 */
	public CDMTabularObjectEvent(CDMTabularObject object, List addedEntries, List removedEntries) {
		super(object);
		this.addedEntries = addedEntries;
		this.removedEntries = removedEntries;
	}
	
	/**
		@return the dynamic object that generated this event
	*/
	public CDMTabularObject getTabularObject() {
		return (CDMTabularObject) getSource();
	}
	
	/**
		Gets the added entries.
		
		@return a list, possibly null
	*/
	public List getAddedEntries() {
		return this.addedEntries;	
	}
	
	/**
		Gets the removed entries.
		
		@return a list, possibly null
	*/
	public List getRemovedEntries() {
		return this.removedEntries;	
	}
	
	/**
		Gets the event as a string.
	
		@return a string
	*/
	public String toString() {
		// Records whether A= was written, so R= gets a comma. With 2 added and 1 removed the
		// result is CDMTabularObjectEvent[A=2,R=1]; when both lists are null or empty it is
		// CDMTabularObjectEvent[].
		boolean needComma = false;
		StringBuffer buffer = new StringBuffer("CDMTabularObjectEvent[");
		if (this.addedEntries != null && !this.addedEntries.isEmpty()) {
			buffer.append("A=");
			buffer.append(Integer.toString(this.addedEntries.size()));
			needComma = true;
		}
		if (this.removedEntries != null && !this.removedEntries.isEmpty()) {
			if (needComma) {
				buffer.append(',');	
			}
			buffer.append("R=");
			buffer.append(Integer.toString(this.removedEntries.size()));
			needComma = true;
		}
		buffer.append(']');
		return buffer.toString();
	}

}
