/*
 * Declares recording start/stop, selected-area storage and assertion, variable typing, and undo.
 */
package com.sun.emp.pathway.recorder.glue;

public interface VNRControl
{
  public void startRecording(); 
  public void stopRecording();
  
  public void storeSelectedArea(); 
  public void assertSelectedArea();
  public void typeVariable();
  
  public void removeLastInteraction();
  
}
