/*
 * Event sent to store-list terminal listeners; AID_PRESSED, the only id defined, is raised after
 * an AID key is sent.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import java.util.EventObject;

public class StoreListWizardTerminalEvent extends EventObject
{
	public StoreListWizardTerminalEvent(Object source, int id)
	{
		super (source);
		this.id = id;
	}

	public int getID()
	{
		return (id);
	}

	private int id;

	public static final int AID_PRESSED = 1;
}
