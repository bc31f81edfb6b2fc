/*
 * Callback for receiving a NameSpaceGuiEvent when a variable is selected.
 */
package com.sun.emp.pathway.recorder.namespacegui;

public interface NameSpaceGuiListener
{
	public void variableSelected(NameSpaceGuiEvent evt);
}
