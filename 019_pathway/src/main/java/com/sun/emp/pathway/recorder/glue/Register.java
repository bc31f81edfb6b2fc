/*
 * Static slots shared across the application; each must be assigned before use, e.g. ini before
 * constructing CodeHints.
 */
package com.sun.emp.pathway.recorder.glue;

import com.sun.emp.pathway.recorder.mri.KixBundle;

//container for all of the interesting objects
public class Register
{
  public static KixBundle kixBundle;
  public static CodeWriterControl codeWriterControl;
  public static CodeViewerControl codeViewerControl;
  public static CoordinatorControl coordinatorControl;
  public static CodeHints codeHints;
  public static VNRControl vnrControl;
  public static IniFile ini;

}
