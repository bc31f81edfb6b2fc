package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.bean.TerminalEvent;
import com.sun.emp.pathway.bean.TerminalListener;
import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntry;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryDatastreamReceived;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedAid;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedChar;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedDeletion;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedMovement;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedSpecial;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

/**
 * This is the superclass for the pages that move the emulator towards
 * the end of the list. 
 **/
abstract class MoveToEndOfListPage extends EmulatorPagePanel 
  implements PropertyChangeListener, TerminalListener {

  private StoreListWizardTerminal termShad;
  private StoreListWizardDlg owner;

  /**
   * Standard constructor.
   **/

  public MoveToEndOfListPage (StoreListWizardDlg owner) {
    super (owner.getEmulatorPanel()); 
    this.owner = owner;
    this.termShad = owner.getEmulatorPanel().getSLWKE();
  }

  /**
   * Convience method that executes all the keystrokes that exist in
   * the forward page keys of the information store. Stops at the first
   * keystroke that fails.
   **/

  public void advance1Page() {
    
    NavStoreEntry k;
    Enumeration entries;
    
    // Replays the recorded forward page keys in their stored order. Each entry drives the same
    // terminal shadow that the other pages use.
    entries = owner.getInformationStore().getForwardPageKeys().elements();
    
    while (entries.hasMoreElements()) {
      try { 
	k = (NavStoreEntry) entries.nextElement();

	performEmulatorAction(k);
      } catch (Exception e) {
	break;
      }
    }
  }

  /**
   * Convience method that executes the parameter keystroke against the
   * Terminal shadow.
   **/

  private void performEmulatorAction(NavStoreEntry k) {

    // Each entry type is matched to one terminal action. Entry types and values not listed here do
    // nothing.
    if (k instanceof NavStoreEntryPressedChar) {
      termShad.typeChar(((NavStoreEntryPressedChar) k).getCharPressed()); 
    } else if (k instanceof NavStoreEntryPressedAid) {
      // AID 0 is Enter, 1 to 24 are PF keys with the number passed unchanged, 25 to 27 are PA
      // keys, and 28 is Clear. Any other value is ignored.
      switch (((NavStoreEntryPressedAid) k).getAid()) {
      case 0: 
	termShad.pressEnter();
	break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:	
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
	termShad.pressPF(((NavStoreEntryPressedAid) k).getAid());
	break;
      case 25:
      case 26:
      case 27:
	// The AID is shifted down to a PA number. For example, AID 26 becomes pressPA(2), and 25 to 27
	// map to PA 1 to 3.
	termShad.pressPA(((NavStoreEntryPressedAid) k).getAid() - 24);
	break;
      case 28:
	termShad.pressClear();
	break;
      }
    } else if (k instanceof NavStoreEntryPressedDeletion) {
      termShad.backspace();
    } else if (k instanceof NavStoreEntryPressedMovement) {
      termShad.moveCursorToOffset(((NavStoreEntryPressedMovement) k).getOffset());
    } else if (k instanceof NavStoreEntryPressedSpecial) {
      // Special value 1 flips the current insert state, and 2 to 4 press single keys. Other values
      // are ignored.
      switch (((NavStoreEntryPressedSpecial) k).getValue()) {
      case 1:
	termShad.setInserting(!termShad.isInserting());
	break;
      case 2:
	termShad.eraseEndOfField();
	break;
      case 3:
	termShad.pressFieldMark();
	break;
      case 4:
	termShad.pressDUP();
	break;
      }
    } else if (k instanceof NavStoreEntryDatastreamReceived) {
    } 
  }

  /**
   * Sets up the terminal shadow to receive events.
   *
   **/

  public void init() {
    super.init();
    termShad.setSelectionMode(RecordingTerminal.SELECTION_MODE_NONE);
    termShad.addPropertyChangeListener(this);
    termShad.addTerminalListener(this);
  }

  /**
   * Removes listeners from the terminal shadow. 
   **/

  public void deinit() {
    // Listeners are removed in the reverse order they were added, before the superclass deinit.
    termShad.removeTerminalListener(this);
    termShad.removePropertyChangeListener(this);
    super.deinit();
  }

  /**
   * Gets the terminal shadow.
   **/

  public StoreListWizardTerminal getTerminalShadow() {
    return termShad;
  }

  /**
   * Returns a reference to the containing StoreListWizardDlg.
   *
   **/

  protected StoreListWizardDlg getOwner() {
    return owner;
  }

  /**
   * This is redeclared abstract, so every concrete move page must supply its own rule instead of
   * the PagePanel default.
   */
  public abstract boolean determineForwardButtonEnabled();

  /**
   * Wrapper method that tests for "end-of-list" in the case where we have 
   * looked for a static case. 
   **/

  private boolean testForEndOfListStaticText() {
    StoreListWizardInformationStore lwis = owner.getInformationStore();
    String here;
    int len = 
      lwis.getAreaTextEndOffset() - 
      lwis.getAreaTextStartOffset();
    
    // The end offset is inclusive. For example, start 10 and end 14 read 5 characters.
    len++;
    
    here = termShad.getReadableString(lwis.getAreaTextStartOffset(), 
					  len);
    // End of list is reported when the text now at the stored area differs from the stored string.
    if (! here.equals(lwis.getAreaTextString())) 
      return true;
    else
      return false;
  }

  /**
   * Wrapper method that tests for "end-of-list" in the case where we have 
   * looked for changing text. 
   **/
 
  private boolean testForEndOfListItemText() {
    StoreListWizardInformationStore lwis = owner.getInformationStore();
    String here;
    int i;
    int len = 
      lwis.getAreaTextEndOffset() - 
      lwis.getAreaTextStartOffset();
    
    len++;
    
    // Each row of the list area is read at the column where the area text starts. The first row
    // that differs means end of list. If no row differs, or start row is after end row, the result
    // is false.
    for (i = lwis.getListAreaStartRow(); 
	 i <= lwis.getListAreaEndRow(); 
	 i++) {
      here = termShad.getReadableString(termShad.offsetFromRowColumn
				     (i, termShad.columnFromOffset
				      (lwis.getAreaTextStartOffset())),
				     len);
      if (! lwis.getAreaTextString().equals(here)) {
	return true;
      }
    }
    
    return false;
  }

  /** 
   * Wrapper method that tests for "end-of-list" in the case where we have 
   * looked for corelated text. 
   **/

  private boolean testForEndOfList2MatchingItems() {
      StoreListWizardInformationStore lwis = owner.getInformationStore(); 

      // End of list is reported when the two stored text regions currently read the same.
      if (termShad.getReadableString (lwis.getMatchingText1Offset(), 
					  lwis.getMatchingText1Length()).
	  equals(termShad.getReadableString(lwis.getMatchingText2Offset(), 
					  lwis.getMatchingText2Length()))) {
	return true;
      } 
    
    return false; 
  }

  /**
   * Test whether the emulator is at the end-of-list condition. 
   * Delegates to the proper test based on mode.
   **/
  
  public boolean isEndOfList() {

    boolean b;

    // Mode 1 uses the static text test, 2 the item text test and 5 the matching test. Other modes,
    // including 3 and 4 set by SelectAppearingTextPage, always report false.
    switch (getOwner().getInformationStore().getMode()) {
    case StoreListWizard.STOP_WHEN_STATIC_TEXT_DISAPPEARS: 
      b = testForEndOfListStaticText();
      break;
    case StoreListWizard.STOP_WHEN_ITEM_TEXT_DISAPPEARS: 
      b = testForEndOfListItemText();
      break;
    case StoreListWizard.STOP_WHEN_2_ITEMS_MATCH: 
      b = testForEndOfList2MatchingItems();
      break;
    default: b = false; 
    }

    return b;
  }

  /**
   * PropertyChangeListener implementation. Re-evaluates the forward
   * button when a property of the terminal shadow changes.
   **/

  public void propertyChange(PropertyChangeEvent e) {

    emulatorChanged();
  }

  /** 
   * Called when emulator updates its screen. 
   **/

  public void hostChangedScreen(TerminalEvent e) {
    emulatorChanged();
  }

  /**
   * For subclasses, to use to awake from terminal events.
   **/

  protected void emulatorChanged() {

    // This only ever enables the forward button. A false result leaves the button as it is.
    if (determineForwardButtonEnabled()) 
      owner.setForwardButtonEnabled(true);

  }
  
}
