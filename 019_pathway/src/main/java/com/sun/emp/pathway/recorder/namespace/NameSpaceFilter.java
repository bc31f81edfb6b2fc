/*
 * Test used by NameSpace to choose which variables to enumerate or announce.
 */
package com.sun.emp.pathway.recorder.namespace;

public interface NameSpaceFilter
{
  public boolean includeVariable (NameSpaceVariable param);
  public Class getFilterClass();
}
