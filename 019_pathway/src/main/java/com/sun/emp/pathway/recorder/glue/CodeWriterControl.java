/*
 * Contract for writing code under a program name and reporting compiler details.
 */
package com.sun.emp.pathway.recorder.glue;

public interface CodeWriterControl
{
  public boolean writeCode(String fullyQualifiedProgramName);
  public boolean isCompilerGuaranteedToWork();
  public String getCompilerInfo();

}
