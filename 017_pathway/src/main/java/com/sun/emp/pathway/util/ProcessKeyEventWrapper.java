package com.sun.emp.pathway.util;

import java.awt.event.KeyEvent;

/**
 * ProcessKeyEventWrapper is a helper interface which allows 
 * wrapping around processKeyEvent of JFrame and JPanel objects,
 * so that additional key preprocessing can be done before
 * processKeyEvent is called, and some postprocessing on the keys.
 * <P>
 * Any wrapping classes should follow the JFrame or JPanel 
 * processKeyEvent as follows:
 *
 * <PRE><CODE>
 * protected void processKeyEvent(KeyEvent keyEvent) {
 *    if (wrapper != null) {
 *        wrapper.beforeProcessKeyEvent(keyEvent);
 *    }
 *    super.processKeyEvent(keyEvent);
 *    if (wrapper != null) {
 *        wrapper.afterProcessKeyEvent(keyEvent);
 *    }
 * }
 * </CODE></PRE>
 *
 * @see NullProcessKeyEventWrapper
 */
public interface ProcessKeyEventWrapper {
  /**
   * Any special processing of keyEvent can be done here before
   * <code>processKeyEvent</code> method is called.
   *
   * @param keyEvent key event for processing
   * @see java.awt.event.KeyEvent
   */
  void beforeProcessKeyEvent(KeyEvent keyEvent);
  /**
   * Any postprocessing of keyEvent after <code>processKeyEvent</code> is
   * called can be done here.
   * @param keyEvent the key event for processing.
   * @see java.awt.event.KeyEvent
   */
  void afterProcessKeyEvent(KeyEvent keyEvent);
}
