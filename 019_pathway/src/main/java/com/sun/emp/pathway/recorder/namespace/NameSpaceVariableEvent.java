package com.sun.emp.pathway.recorder.namespace;

import java.util.EventObject;

/**
 * Tells a NameSpaceVariableListener that a variable changed. The source is the
 * NameSpaceVariable; NameSpaceVariable fires it with id 1.
 */
public class NameSpaceVariableEvent
extends EventObject
{
  private int id;

  public NameSpaceVariableEvent (Object source, int id)
  {
    super (source);

    this.id = id;
  }

  public int getID ()
  {
    return id;
  }
}
