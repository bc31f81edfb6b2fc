package com.sun.emp.pathway.recorder.glue;

/**
 * Reached through Register.codeViewerControl, so callers need not know the viewer class.
 */
public interface CodeViewerControl
{
    //Update the Code Viewer name with the current code file name
    public void updateTitle();

}
