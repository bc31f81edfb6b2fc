/*
 * Callback a NameSpaceVariable makes when its state changes, such as its use count.
 */
package com.sun.emp.pathway.recorder.namespace;

import java.util.EventListener;

public interface NameSpaceVariableListener extends EventListener
{
   public void nameSpaceVariableChanged (NameSpaceVariableEvent e);
}
