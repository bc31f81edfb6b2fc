package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import javax.swing.JPanel;

/**
 * An abstract class which represents a page in the StoreListWizard GUI.
 * This class must be overriden and implemented by its subclasses,
 * which are the pages themselves.
 **/

abstract class PagePanel extends JPanel
{
  /**
   * Prefix for this wizard's resource keys. For example, "storelistwizard.pages." +
   * "screenadvance." starts the screen advance page keys.
   */
  protected static final String WIZARD_PREFIX = "storelistwizard.pages.";

  /**
   * Standard constructor.
   **/

  public PagePanel()
  {
    super();
  }

  /**
   * Determines whether the forward button should be enabled for this page.
   * @return - A <code>boolean</code> which can represent the state "forward
   * button enabled" for this page.
   **/

  public boolean determineForwardButtonEnabled()
  {
    // By default the forward button stays disabled. Pages that allow advancing must override this.
    return false;
  }

  /**
   * Returns the name of this page.
   * @return - The name of this page.
   **/

  public abstract String getName();

  /**
   * Initializes this page. Do setup stuff here.
   **/

  public abstract void init();

  /**
   * De-Initializes this page. Undo setup stuff here.
   **/

  public abstract void deinit();
  
}
