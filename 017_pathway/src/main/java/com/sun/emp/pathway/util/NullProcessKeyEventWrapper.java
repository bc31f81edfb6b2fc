package com.sun.emp.pathway.util;

import java.awt.event.KeyEvent;

/**
 * Null object implementation of ProcessKeyEventWrapper.
 *
 * @see ProcessKeyEventWrapper
 */
public final class NullProcessKeyEventWrapper
			implements ProcessKeyEventWrapper {
  /**
   * Both hooks leave the event untouched.
   */
  public final void beforeProcessKeyEvent(KeyEvent keyEvent) { }
  public final  void afterProcessKeyEvent(KeyEvent keyEvent) { }
}
