/*
 * Namespace variable holding an ordered list of strings, with no editor class; the code generator
 * declares it as a Vector field that starts empty.
 */
package com.sun.emp.pathway.recorder.namespace;

import java.util.Enumeration;
import java.util.Vector;

public class NameSpaceVariableStringVector extends NameSpaceVariable
{
  private Vector values;
  
  public NameSpaceVariableStringVector (String name, String description)
  {
    super (name, description, null);
    values = new Vector ();
  }
  
  public void addElement (String s)
  {
    values.addElement (s);
  }
  
  public Enumeration elements ()
  {
    return values.elements ();
  }
  
  /**
   * Returns the stored Vector itself, so callers adding to it change this variable's contents
   * directly.
   */
  public Vector getCurrentValue ()
  {
    return values;
  }
  
  public void setCurrentValue (Vector value)
  {
    // Replaces the list reference without firing a change event.
    values = value;
  }
  public void dump ()
  {
    super.dump ();
    // Locks the Vector while printing, so other code that also synchronizes on it cannot modify it
    // during the loop; each element is cast to String.
    synchronized (values)
    {
      for (int i = 0; i< values.size (); i++)
      {
        System.out.println ("    Element:" + i + " Value <" + (String) values.elementAt (i) + ">");
      }
    }
  }
}
