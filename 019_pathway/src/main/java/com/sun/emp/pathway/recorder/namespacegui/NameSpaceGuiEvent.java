/*
 * Event carrying the namespace variable involved and its source; getVariableName reads the name
 * from that variable on each call.
 */
package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;

import java.util.EventObject;

public class NameSpaceGuiEvent extends EventObject
{
	private NameSpaceVariable nsv;

	public NameSpaceGuiEvent(Object source, NameSpaceVariable nsv)
	{
		super(source);
		this.nsv = nsv;
	}

	public String getVariableName()
	{
		return nsv.getName();
	}

	public NameSpaceVariable getVariable()
	{
		return nsv;
	}
}
