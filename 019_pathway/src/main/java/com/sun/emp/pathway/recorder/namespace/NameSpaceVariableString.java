/*
 * Namespace variable holding a single string, with a default value that the code generator writes
 * as the field's initializer and a separate current value.
 */
package com.sun.emp.pathway.recorder.namespace;

public class NameSpaceVariableString extends NameSpaceVariable
{
  private String defaultValue;
  private String value;
  
  public NameSpaceVariableString (String name, String description)
  {
    // The two-argument form passes a null editor class.
    this(name, description, null);
  }
  
  public NameSpaceVariableString (String name, String description, Class editor)
  {
    super (name, description, editor);
  }
  
  public void setDefaultValue (String s)
  {
    defaultValue = s;
  }
  
  public String getDefaultValue ()
  {
    return defaultValue;
  }
  
  /**
   * Setting the value fires no change event, so namespace listeners are not told.
   */
  public void setValue (String s)
  {
    value = s;
  }
  
  public String getValue ()
  {
    return value;
  }
  public void dump ()
  {
    super.dump ();
    System.out.println ("    Type:String DefaultValue <" + defaultValue + "> Value <" + value + ">");
  }
}
