package com.sun.emp.pathway.recorder.wizard.storelistwizard;

/**
 * The page of the StoreListWizardDlg for the case of screen-moving text.
 * The user selects the portion of the list that disappears when the
 * screen advances. 
 **/

class SelectDisappearingTextPage extends SelectTextPage {
  
  private static final String PAGE_NAME = "selectdisappearingtext"; 

  /**
   * Standard constructor.
   **/

  public SelectDisappearingTextPage(StoreListWizardDlg owner) {
    super(owner);
  }

  /**
   * Gets the name of this page.
   * @return the name of this page.
   **/

  public String getName() {
    return PAGE_NAME;
  }

  /**
   * Event fired when the user selects a data area of the screen.
   * This indicates that the user has identified the screen-moving
   * portion of the screen; the corresponding mode is set.
   **/

  protected void dataAreaSelected() {
    // Mode 2 makes isEndOfList use the item text test over the list rows.
    getOwner().getInformationStore().setMode(StoreListWizard.STOP_WHEN_ITEM_TEXT_DISAPPEARS);
  }

  /**
   * Event fired when the user selects a fixed area of the screen.
   * The corresponding mode is set.
   **/

  protected void fixedAreaSelected() {
    // Mode 1 makes isEndOfList use the static text test.
    getOwner().getInformationStore().setMode(StoreListWizard.STOP_WHEN_STATIC_TEXT_DISAPPEARS);
  }
  
}
