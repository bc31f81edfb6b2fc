/*
 * Base type for a named namespace entry with a description, an editor class, flags saying whether
 * the code generator should emit a getter and a setter, and a use count. Changing the use count
 * fires a change event to the variable's listeners; a NameSpace holding the variable is one such
 * listener and re-sends it as an item-changed event, which in turn makes NameSpaceCodeGenerator
 * rebuild its output. Other setters change state without firing events. Subclasses add the value
 * storage and extend dump.
 */
package com.sun.emp.pathway.recorder.namespace;

import java.util.Vector;

public abstract class NameSpaceVariable
{
  private String name;
  private String description;
  private Class editor;
  private boolean needGetMethod;
  private boolean needSetMethod;
  /**
   * Starts at zero and moves by one per incUseCount or decUseCount call; nothing here keeps it
   * from going negative.
   */
  private int useCount = 0;
  
  private Vector listeners;
  
  public NameSpaceVariable (String name, String description, Class editor)
  {
    this.name = name;
    this.description = description;
    this.editor = editor;
    // Both accessor flags default to true, so generated code includes a getter and a setter unless
    // a caller turns them off.
    this.needGetMethod = true;
    this.needSetMethod = true;
    
    listeners = new Vector ();
  }
  
  public Class getEditor()
  {
    return editor;
  }
  
  public String getName ()
  {
    return name;
  }
  
  public void setName (String name)
  {
    this.name = name;
  }
  public void dump ()
  {
    System.out.println ("  Name: " + name);
  }
  public void setNeedGetMethod (boolean b)
  {
    this.needGetMethod = b;
  }
  public boolean getNeedGetMethod()
  {
    return needGetMethod;
  }
  public void setNeedSetMethod (boolean b)
  {
    this.needSetMethod = b;
  }
  public boolean getNeedSetMethod()
  {
    return needSetMethod;
  }

  public int getUseCount()
  {
    return useCount;
  }

  public void incUseCount()
  {
    useCount++;
    fireChangedEvent();
  }

  public void decUseCount()
  {
    useCount--;
    fireChangedEvent();
  }

  /**
   * Protected so that NameSpace, in the same package, can subscribe when it stores the variable;
   * duplicates are ignored.
   */
  protected synchronized void addNameSpaceVariableListener (NameSpaceVariableListener cgl)
  {
    if (!listeners.contains (cgl))
    {
      listeners.addElement (cgl);
    }
  }
  protected synchronized void removeNameSpaceVariableListener (NameSpaceVariableListener cgl)
  {
    if (listeners.contains (cgl))
    {
      listeners.removeElement (cgl);
    }
  }
  
  private synchronized void fireChangedEvent ()
  {
    // The event carries this variable as its source, which NameSpace casts back to
    // NameSpaceVariable.
    NameSpaceVariableEvent cge = new NameSpaceVariableEvent (this, 1);
    for (int i = 0; i < listeners.size (); i++)
    {
      NameSpaceVariableListener cgl = (NameSpaceVariableListener) listeners.elementAt (i);
      cgl.nameSpaceVariableChanged (cge);
    }
  }
  
  public String getDescription ()
  {
    return description;
  }
  
  public void setDescription (String description)
  {
    this.description = description;
  }
  
}
