/*
 * Pairs an event source with the NameSpaceVariable it reports; the variable is kept as given, null
 * included, and is never changed afterward.
 */
package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;

import java.util.EventObject;

public class VariableSelectionEvent extends EventObject {
    private NameSpaceVariable variable;
    
    public VariableSelectionEvent(Object source, NameSpaceVariable v) {
	super(source);
	variable = v;
    }
    
    public NameSpaceVariable getVariable() {
	return variable;
    }
}
