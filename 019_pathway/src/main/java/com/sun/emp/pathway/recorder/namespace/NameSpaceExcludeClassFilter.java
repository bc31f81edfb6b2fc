/*
 * Filter that admits every variable except those whose runtime class is exactly the given class.
 */
package com.sun.emp.pathway.recorder.namespace;

public class NameSpaceExcludeClassFilter implements NameSpaceFilter
{
  private Class filter;
  
  public NameSpaceExcludeClassFilter (Class filter)
  {
    this.filter = filter;
  }
  
  public boolean includeVariable (NameSpaceVariable variable)
  {
    // Uses exact class equality, so subclasses of the filter class are still included.
    if (variable.getClass ().equals(filter))
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  public Class getFilterClass()
  {
    return filter;
  }
  
}
