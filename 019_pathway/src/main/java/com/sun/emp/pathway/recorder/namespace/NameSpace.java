/*
 * Holds the recorder's named variables in a table keyed by name and tells registered
 * NameSpaceListeners when variables are added, removed or changed. Each variable stored here gets
 * this namespace as its own listener, so a change raised inside a variable (such as its use count
 * moving) comes back through nameSpaceVariableChanged and is re-sent to every namespace listener
 * as an item-changed event. Mutating methods are synchronized and send their events while holding
 * the lock, so listeners run inside that lock. Duplicate adds and removals of unknown names print
 * to standard error and leave the table unchanged.
 */
package com.sun.emp.pathway.recorder.namespace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NameSpace implements NameSpaceVariableListener
{
  /**
   * Maps each variable's name to its NameSpaceVariable; names are unique within the table.
   */
  private Hashtable table;
  private Vector listeners;
  
  public NameSpace ()
  {
    super ();
    
    table = new Hashtable ();
    listeners = new Vector ();
  }
  
  /**
   * The table is replaced before the events go out, so a listener that queries the namespace while
   * handling a removal already sees it empty.
   */
  public synchronized void empty ()
  {
    Enumeration allElements = table.elements ();
    
    table = new Hashtable ();
    
    while (allElements.hasMoreElements ())
    {
      NameSpaceVariable nsv = (NameSpaceVariable) allElements.nextElement ();
      fireNameSpaceItemRemovedEvent (nsv);
    }
  }
  
  public synchronized NameSpaceVariable get (String name)
  {
    return (NameSpaceVariable) table.get (name);
  }
  
  public synchronized void put (NameSpaceVariable defn)
  {
    // A second variable under an existing name is rejected with a message rather than replacing
    // the stored one.
    if (table.containsKey (defn.getName ()))
    {
      System.err.println ("Internal error: Invalid attempt to add duplicate variable to namespace");
    }
    else
    {
      table.put (defn.getName (), defn);
      // Subscribing here is what links the variable's own change events to this namespace's
      // item-changed events.
      defn.addNameSpaceVariableListener (this);
      fireNameSpaceItemAddedEvent (defn);
    }
  }
  
  public int getSize ()
  {
    return table.size();
  }
  
  /**
   * The variable is stored and subscribed to whatever the filter says; the filter only decides
   * whether listeners hear the added event, and a null filter lets it through.
   */
  public synchronized void put (NameSpaceVariable defn, NameSpaceFilter f)
  {
    if (table.containsKey (defn.getName ()))
    {
      System.err.println ("Internal error: Invalid attempt to add duplicate variable to namespace");
    }
    else
    {
      table.put (defn.getName (), defn);
      defn.addNameSpaceVariableListener (this);
      if (f == null)
      {
        fireNameSpaceItemAddedEvent (defn);
      }
      else if (f.includeVariable (defn))
      {
        fireNameSpaceItemAddedEvent (defn);
      }
    }
  }
  
  public synchronized void remove (NameSpaceVariable defn)
  {
    if (!table.containsKey (defn.getName ()))
    {
      System.err.println ("Internal error: Invalid attempt to remove variable from namespace");
    }
    else
    {
      // Unsubscribing before the removal event means later changes to this variable no longer
      // reach namespace listeners.
      defn.removeNameSpaceVariableListener (this);
      table.remove (defn.getName ());
      fireNameSpaceItemRemovedEvent (defn);
    }
  }
  
  public synchronized void changeItem (NameSpaceVariable defn)
  {
    if (!table.containsKey (defn.getName ()))
    {
      System.err.println ("Internal error: Invalid attempt to change variable that doesn't exist");
    }
    else
    {
      fireNameSpaceItemChangedEvent (defn);
    }
    
  }
  
  public Enumeration elements ()
  {
    return table.elements ();
  }
  
  /**
   * Matches are copied into a new Hashtable, so the returned enumeration reflects the namespace at
   * call time; a null filter returns the live table's enumeration instead.
   */
  public Enumeration elements (NameSpaceFilter filter)
  {
    if (filter == null)
    {
      return elements ();
    }
    Hashtable elems = new Hashtable ();
    
    Enumeration it = elements ();
    
    while (it.hasMoreElements ())
    {
      NameSpaceVariable nsv = (NameSpaceVariable) it.nextElement ();
      if (filter.includeVariable (nsv))
      {
        elems.put (nsv.getName (), nsv);
      }
    }
    
    return elems.elements ();
  }
  
  public void dump ()
  {
    System.out.println (">>-------------------------");
    Enumeration allElements = table.elements ();
    
    while (allElements.hasMoreElements ())
    {
      NameSpaceVariable nsv = (NameSpaceVariable) allElements.nextElement ();
      nsv.dump ();
    }
    System.out.println ("<<-------------------------");
  }
  
  /**
   * A listener already present is not added twice, so it receives each event only once.
   */
  public synchronized void addNameSpaceListener (NameSpaceListener cgl)
  {
    if (!listeners.contains (cgl))
    {
      listeners.addElement (cgl);
    }
  }
  
  public synchronized void removeNameSpaceListener (NameSpaceListener cgl)
  {
    if (listeners.contains (cgl))
    {
      listeners.removeElement (cgl);
    }
  }
  private void fireNameSpaceChangedEvent ()
  {
    NameSpaceEvent cge = new NameSpaceEvent (this, null, NameSpaceEvent.NAME_SPACE_CHANGED);
    for (int i = 0; i < listeners.size (); i++)
    {
      NameSpaceListener cgl = (NameSpaceListener) listeners.elementAt (i);
      cgl.nameSpaceChanged (cge);
    }
  }
  private void fireNameSpaceItemChangedEvent (NameSpaceVariable defn)
  {
    NameSpaceEvent cge = new NameSpaceEvent (this, defn, NameSpaceEvent.NAME_SPACE_ITEM_CHANGED);
    for (int i = 0; i < listeners.size (); i++)
    {
      NameSpaceListener cgl = (NameSpaceListener) listeners.elementAt (i);
      cgl.nameSpaceItemChanged (cge);
    }
  }
  
  private void fireNameSpaceItemAddedEvent (NameSpaceVariable defn)
  {
    NameSpaceEvent cge = new NameSpaceEvent (this, defn, NameSpaceEvent.NAME_SPACE_ITEM_ADDED);
    for (int i = 0; i < listeners.size (); i++)
    {
      NameSpaceListener cgl = (NameSpaceListener) listeners.elementAt (i);
      cgl.nameSpaceItemAdded (cge);
    }
  }
  private void fireNameSpaceItemRemovedEvent (NameSpaceVariable defn)
  {
    NameSpaceEvent cge = new NameSpaceEvent (this, defn, NameSpaceEvent.NAME_SPACE_ITEM_REMOVED);
    for (int i = 0; i < listeners.size (); i++)
    {
      NameSpaceListener cgl = (NameSpaceListener) listeners.elementAt (i);
      cgl.nameSpaceItemRemoved (cge);
    }
  }
  /**
   * Re-sends a variable's own change as an item-changed event to every namespace listener.
   */
  public void nameSpaceVariableChanged (NameSpaceVariableEvent nsve)
  {
    fireNameSpaceItemChangedEvent ((NameSpaceVariable) nsve.getSource ());
  }
}
