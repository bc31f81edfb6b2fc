package com.sun.emp.pathway.recorder.vnr;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.basic.RecordingTerminal;

/**
 * The VNRTerminal class is the RecordingTerminal shown in the VNRFrame.
 *
 */
public class VNRTerminal
        extends RecordingTerminal {
  /**
   * Constructor
   *
   * @param rendererImpl The terminal to use for rendering.
   */
   
  public VNRTerminal(Terminal rendererImpl) {
    // This class adds no behaviour of its own; the terminal is passed straight to
    // RecordingTerminal.
    super(rendererImpl);
  }
}
