/*
 * Wraps the shadow terminal for the wizard. Just before each AID key (Enter, Clear, PF, PA) is
 * sent, it captures list rows from the screen; after the key is sent, it notifies registered
 * listeners. Rows come from the list area held in the information store, and the item-text stop
 * modes can end a screen's capture early. Keyboard input is dropped until enableKeyStrokes(true)
 * is called, and a disconnected property change is passed on to the owning dialog.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.basic.RecordingTerminal;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class StoreListWizardTerminal extends RecordingTerminal
	                                 implements PropertyChangeListener
{
	public StoreListWizardTerminal(Terminal shadow,
	                               StoreListWizardInformationStore infoStore,
	                               StoreListWizardDlg wizard)
	{
		super(shadow);

		this.infoStore = infoStore;
		this.owningWizard = wizard;
		setSelectionMode(SELECTION_MODE_NONE);

		enableKeyStrokes(false);
		listeners = new Vector();
		addPropertyChangeListener(this);
	}

	public void enableKeyStrokes(boolean value)
	{
		this.enableKeys = value;
	}

	/**
	 * While enableKeys is false, key events are dropped instead of being passed to the superclass.
	 */
	protected void processKeyEvent(KeyEvent e)
	{
		if (enableKeys == true)
		{
			super.processKeyEvent(e);
		}
	}

	/**
	 * Duplicates are ignored, so each listener is notified once per AID press.
	 */
	public synchronized void addStoreListWizardTerminalListener
		(StoreListWizardTerminalListener listener)
	{
		if (listeners.contains(listener) == false)
		{
			listeners.addElement(listener);
		}
	}

	public synchronized void removeStoreListWizardTerminalListener
		(StoreListWizardTerminalListener listener)
	{
		if (listeners.contains(listener))
		{
			listeners.removeElement(listener);
		}
	}

	private void fireAIDPressedEvent()
	{
		StoreListWizardTerminalEvent e = new StoreListWizardTerminalEvent
			(this, StoreListWizardTerminalEvent.AID_PRESSED);

		for (int i = 0; i < listeners.size(); i++)
		{
			((StoreListWizardTerminalListener) listeners.elementAt(i))
				.emulatorAIDPressed(e);
		}
	}

	/**
	 * Rows are captured first, so they come from the screen the key is leaving; listeners are told
	 * about the key only after it has been sent.
	 */
	public void pressEnter()
	{
		addScreenItemsToTempStore();
		super.pressEnter();
		fireAIDPressedEvent();
	}

	public void pressClear()
	{
		addScreenItemsToTempStore();
		super.pressClear();
		fireAIDPressedEvent();
	}

	public void pressPF(int keynum)
	{
		addScreenItemsToTempStore();
		super.pressPF(keynum);
		fireAIDPressedEvent();
	}

	public void pressPA(int keynum)
	{
		addScreenItemsToTempStore();
		super.pressPA(keynum);
		fireAIDPressedEvent();
	}

	/**
	 * Returns an empty string when there is no mark (start is -1). Otherwise the mark is
	 * inclusive, so a start of 10 and an end of 14 read five characters.
	 */
	public String getHighlightedText()
	{
		String s = "";
		if (getMarkStart() == -1)
		{
			return (s);
		}

		s = getReadableString(getMarkStart(),
			getMarkEnd() - getMarkStart() + 1);

		return (s);
	}

	/**
	 * Reads from the start row to the end row inclusive, taking each row's text from the list
	 * start column to the end column inclusive. In the appear mode, a row whose area text equals
	 * the stored string ends capture before that row is added. In the disappear mode, the first
	 * row whose area text differs ends it. For rows 5 to 8 with a match at row 7, only rows 5 and
	 * 6 are added.
	 */
	public void addScreenItemsToTempStore()
	{
		for (int i = infoStore.getListAreaStartRow();
			i <= infoStore.getListAreaEndRow(); i++)
		{
			// mode 4 stops at the row where the area text appears
			if (infoStore.getMode() == StoreListWizard.STOP_WHEN_ITEM_TEXT_APPEARS)
			{

				// The area text is read on row i at the stored start offset's column, with a
				// length of end minus start plus one.
				String stext = getReadableString(
					offsetFromRowColumn(i, columnFromOffset(
					infoStore.getAreaTextStartOffset())),
					infoStore.getAreaTextEndOffset() -
					infoStore.getAreaTextStartOffset() + 1);
				if (stext.equals(infoStore.getAreaTextString()))
				{
					return;
				}
			}
			// mode 2 stops at the first row where the area text is missing
			else if (infoStore.getMode() == StoreListWizard.STOP_WHEN_ITEM_TEXT_DISAPPEARS)
			{
				String stext = getReadableString(
					offsetFromRowColumn(i, columnFromOffset(
					infoStore.getAreaTextStartOffset())),
					infoStore.getAreaTextEndOffset() -
					infoStore.getAreaTextStartOffset() + 1);
				if (stext.equals(infoStore.getAreaTextString()) == false)
				{
					return;
				}
			}
			String s = getReadableString(
				offsetFromRowColumn(i, infoStore.getListAreaStartCol()),
				infoStore.getListAreaEndCol() - infoStore.getListAreaStartCol()
				+ 1);
			infoStore.getTempDataStore().addElement(s);
		}
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equalsIgnoreCase("disconnected"))
		{
			owningWizard.emulatorHasBecomeDisconnected();
		}
	}

	/**
	 * Removes the listener registration the constructor made on itself.
	 */
	public void dispose()
	{
		super.dispose();
		removePropertyChangeListener(this);
	}

	private StoreListWizardInformationStore infoStore;
	private StoreListWizardDlg owningWizard;
	private Vector listeners;
	private boolean enableKeys;
}
