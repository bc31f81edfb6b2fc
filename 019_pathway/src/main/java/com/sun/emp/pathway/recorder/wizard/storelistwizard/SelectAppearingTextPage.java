package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import java.awt.BorderLayout;

/**
 * The page of the StoreListWizardDlg where the user selects a fixed area
 * of text (such as a column header) that remains on the screen when the
 * bulk of the list disappears and then reappears.
 **/

class SelectAppearingTextPage extends SelectTextPage {
  private RecordDataFromLastPagePanel recPanel;

  private static final String PAGE_NAME = "selectappearingtext"; 

  /**
   * Standard constructor.
   **/

  public SelectAppearingTextPage(StoreListWizardDlg owner, EmulatorPanel emuPanel) {
    super(owner);
    
    // Special for this page, slap on the check box

    recPanel = new RecordDataFromLastPagePanel
      (WIZARD_PREFIX); 
    // The checkbox panel is built with WIZARD_PREFIX, so its label key is
    // "storelistwizard.pages.recordlastpagepanel.checkboxlabel".
    super.add(BorderLayout.SOUTH, recPanel);
    
  }
  /**
   * Gets the name of this page.
   * @return the name of this page.
   **/

  public String getName() {
    return PAGE_NAME;
  }

  /**
   * Initializes this page. Do setup stuff here.
   **/

  public void init() {
    super.init();

    // The checkbox is loaded from the information store here and written back in deinit, so the
    // choice survives page changes.
    recPanel.setCheckBoxSelected(getOwner().getInformationStore().getRecordDataFromLastScreen());

  }

  /**
   * De-Initializes this page. Undo setup stuff here.
   **/ 

  public void deinit() {
    super.deinit();
    getOwner().getInformationStore().setRecordDataFromLastScreen
      (recPanel.isCheckBoxSelected());
  }

  /**
   * Event fired when the user selects a data area of the screen.
   * Sets the corresponding mode and disables the check box.
   **/

  protected void dataAreaSelected() {
    // Mode 4 is set for a data area. The checkbox stays disabled while this mode is chosen.
    getOwner().getInformationStore().setMode(StoreListWizard.STOP_WHEN_ITEM_TEXT_APPEARS);
    recPanel.setCheckBoxEnabled(false);
  }

  /**
   * Event fired when the user selects a fixed area of the screen.
   * This indicates that the user has found a non-moving area, as desired.
   * Sets the corresponding mode and enables the check box.
   **/

  protected void fixedAreaSelected() {
    // Mode 3 is set for a fixed area, and the checkbox becomes available.
    getOwner().getInformationStore().setMode(StoreListWizard.STOP_WHEN_STATIC_TEXT_APPEARS);
    recPanel.setCheckBoxEnabled(true);
  }
}
