/*
 * Holds the settings the store-list wizard pages collect, which the terminal and dialog read back.
 * These are the target variable, the list area bounds, the area text and offsets for the stop
 * test, the forward page keys, two matching text areas, the stop mode and the rows gathered so
 * far. The class does no checking of its own, so callers must keep values consistent; for example,
 * the start row must not come after the end row.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;
import com.sun.emp.pathway.recorder.navstore.NavStore;

import java.util.Vector;

public class StoreListWizardInformationStore
{
	public void StoreListWizardInformationStore()
	{
		this.maxNeededHWT = 0;
	}

	/**
	 * Keeps use counts balanced: the variable held before is released before the new one is
	 * counted. variable must not be null, because incUseCount is called on it directly.
	 */
	public void setStorageVariable (NameSpaceVariable variable)
	{
		if (this.storageVariable != null)
		{
			this.storageVariable.decUseCount();
		}

		this.storageVariable = variable;
		this.storageVariable.incUseCount();
	}

	public NameSpaceVariable getStorageVariable()
	{
		return (this.storageVariable);
	}

	public void setListAreaStartRow (int row)
	{
		this.listAreaStartRow = row;
	}

	public int getListAreaStartRow()
	{
		return (this.listAreaStartRow);
	}

	public void setListAreaStartCol (int col)
	{
		this.listAreaStartCol = col;
	}

	public int getListAreaStartCol()
	{
		return (this.listAreaStartCol);
	}

	public void setListAreaEndCol (int col)
	{
		this.listAreaEndCol = col;
	}

	public int getListAreaEndCol()
	{
		return (this.listAreaEndCol);
	}

	public void setListAreaEndRow (int row)
	{
		this.listAreaEndRow = row;
	}

	public int getListAreaEndRow()
	{
		return (this.listAreaEndRow);
	}

	/**
	 * The terminal takes the column of the start offset and reads an inclusive span of end minus
	 * start plus one characters on each row; a start of 85 and an end of 89 give five characters.
	 */
	public void setAreaTextStartOffset(int offset)
	{
		this.areaTextStartOffset = offset;
	}

	public void setAreaTextEndOffset(int offset)
	{
		this.areaTextEndOffset = offset;
	}

	public int getAreaTextStartOffset()
	{
		return (this.areaTextStartOffset);
	}

	public int getAreaTextEndOffset()
	{
		return (this.areaTextEndOffset);
	}

	/**
	 * The string each row's area text is compared with in the item-text stop modes.
	 */
	public void setAreaTextString(String text)
	{
		this.areaTextString = text;
	}

	public String getAreaTextString()
	{
		return (this.areaTextString);
	}

	public void setRecordDataFromLastScreen (boolean b)
	{
		this.recordDataFromLastScreen = b;
	}

	public boolean getRecordDataFromLastScreen()
	{
		return (this.recordDataFromLastScreen);
	}

	public void setForwardPageKeys (NavStore keys)
	{
		this.forwardPageKeys = keys;
	}

	public NavStore getForwardPageKeys()
	{
		return (this.forwardPageKeys);
	}

	public void setMatchingText1Offset(int offset)
	{
		this.matchingText1Offset = offset;
	}

	public int getMatchingText1Offset()
	{
		return (this.matchingText1Offset);
	}

	public void setMatchingText1Length(int len)
	{
		this.matchingText1Length = len;
	}

	public int getMatchingText1Length()
	{
		return (this.matchingText1Length);
	}

	public void setMatchingText2Offset(int offset)
	{
		this.matchingText2Offset = offset;
	}

	public int getMatchingText2Offset()
	{
		return (this.matchingText2Offset);
	}

	public void setMatchingText2Length(int len)
	{
		this.matchingText2Length = len;
	}

	public int getMatchingText2Length()
	{
		return (this.matchingText2Length);
	}

	/**
	 * Creates a new empty vector. tempDataStore is null until this runs, so it must be called
	 * before the terminal captures any rows.
	 */
	public void clearTempDataStore()
	{
		this.tempDataStore = new Vector();
	}

	public Vector getTempDataStore()
	{
		return (this.tempDataStore);
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getMode()
	{
		return (mode);
	}

	public int getMaxNeededHWT()
	{
		return (this.maxNeededHWT);
	}

	public void setMaxNeededHWT(int val)
	{
		this.maxNeededHWT = val;
	}

	/**
	 * Releases the use count taken in setStorageVariable; a second call does nothing, because the
	 * field has been cleared.
	 */
	public void dispose()
	{
		if (storageVariable != null)
		{
			storageVariable.decUseCount();
			storageVariable = null;
		}
	}

	private NameSpaceVariable storageVariable;
	private int listAreaStartRow;
	private int listAreaStartCol;
	private int listAreaEndRow;
	private int listAreaEndCol;
	private int areaTextStartOffset;
	private int areaTextEndOffset;
	private String areaTextString;
	private NavStore forwardPageKeys;
	/**
	 * Defaults to true, so on a successful finish the last screen's rows are added unless this is
	 * set to false.
	 */
	private boolean recordDataFromLastScreen = true;
	private int matchingText1Offset;
	private int matchingText1Length;
	private int matchingText2Offset;
	private int matchingText2Length;
	private Vector tempDataStore;
	/**
	 * Holds one of the StoreListWizard STOP_WHEN constants, which selects both the page routing
	 * and the per-row stop test.
	 */
	private int mode;
	/**
	 * Copied from the monitor when the wizard finishes successfully.
	 */
	private int maxNeededHWT;
}
