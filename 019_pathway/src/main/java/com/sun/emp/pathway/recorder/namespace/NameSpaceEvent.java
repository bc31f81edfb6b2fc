/*
 * Event passed to NameSpaceListeners, carrying the namespace that raised it, the affected variable
 * (null for a whole-namespace change) and one of four kind codes.
 */
package com.sun.emp.pathway.recorder.namespace;

import java.util.EventObject;

public class NameSpaceEvent
extends EventObject
{
  /**
   * Kind codes stored in id; NameSpace raises them from its own fire methods.
   */
  public static final int NAME_SPACE_CHANGED = 1;
  public static final int NAME_SPACE_ITEM_CHANGED = 2;
  public static final int NAME_SPACE_ITEM_ADDED = 3;
  public static final int NAME_SPACE_ITEM_REMOVED = 4;
  
  private int id;
  private Object source;
  private NameSpaceVariable nsv;
  
  public NameSpaceEvent (Object source, NameSpaceVariable nsv, int id)
  {
    super (source);
    
    this.source = source;
    this.nsv = nsv;
    this.id = id;
  }
  
  public int getID ()
  {
    return id;
  }
  
  /**
   * Returns the source kept in this class's own field, which is the same object handed to
   * EventObject.
   */
  public Object getSource ()
  {
    return source;
  }
  
  public NameSpaceVariable getVariable ()
  {
    return nsv;
  }
}
