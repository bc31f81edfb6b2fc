package com.sun.emp.pathway.recorder.namespace;

import java.util.EventListener;

/**
 * Callbacks a NameSpace makes as its contents change; each receives a NameSpaceEvent naming the
 * affected variable.
 */
public interface NameSpaceListener extends EventListener
{
   public void nameSpaceChanged (NameSpaceEvent e);
   public void nameSpaceItemChanged (NameSpaceEvent e);
   public void nameSpaceItemAdded (NameSpaceEvent e);
   public void nameSpaceItemRemoved (NameSpaceEvent e);
   
}
