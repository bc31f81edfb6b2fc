package com.sun.emp.pathway.recorder.namespacegui;

import javax.swing.JLabel;

/**
 * Single line widget suitable for using as a status line.
 *
 */
public class StatusLine extends JLabel {
  /**
   * Create the status line.
   *
   */
  public StatusLine() {
    // Starts empty; the owner sets the text.
    super();
  }
}
