package com.sun.emp.pathway.recorder.basic;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.bean.TerminalEvent;
import com.sun.emp.pathway.bean.TerminalListener;
import com.sun.emp.pathway.beanhelpers.BeanMapHelper;
import com.sun.emp.pathway.recorder.navstore.NavStore;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntry;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryDatastreamReceived;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryDisconnected;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedAid;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedChar;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedDeletion;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedMovement;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryPressedSpecial;
import com.sun.emp.pathway.recorder.resources.NRTAction;
import com.sun.emp.pathway.util.FontDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A {@link com.sun.emp.pathway.bean.Terminal Terminal} that records
 * keyboard and host activity into a NavStore. Some of the additional
 * functionality of this class has to do with area selection.
 **/
public abstract class RecordingTerminal extends Terminal implements
    TerminalListener, PropertyChangeListener
    {
    // constants

    /**
     * Indicates that no area selection is possible and that marks are
     * not shown.
     *
     * @see #setSelectionMode
     * @see #getSelectionMode
     **/
    public static final int SELECTION_MODE_NONE = 0;

    /**
     * Indicates that an area is selected by dragging a rubber band that
     * flows from cell to cell across rows. The marked area is highlighted
     * in yellow.
     *
     * @see #setSelectionMode
     * @see #getSelectionMode
     **/
    public static final int SELECTION_MODE_FLOW = 1;

    /**
     * Indicates that a rectangular area is selected by dragging a rubber
     * band. The marked area is highlighted in green. Only a single area is
     * supported.
     *
     * @see #setSelectionMode
     * @see #getSelectionMode
     **/
    public static final int SELECTION_MODE_BLOCK = 2;

    /**
     * Indicates that up to two areas are selected by dragging a flow
     * rubber band. The current mark decides which of the two areas a new
     * selection defines; both areas are highlighted in red.
     *
     * @see #setSelectionMode
     * @see #getSelectionMode
     **/
    public static final int SELECTION_MODE_2_HIGHLIGHTS = 3;


    // private mark modes
    private final static int MARK_MODE_FLOW = SELECTION_MODE_FLOW;
    private final static int MARK_MODE_BLOCK = SELECTION_MODE_BLOCK;
    private final static int MARK_MODE_DOUBLE =
        SELECTION_MODE_2_HIGHLIGHTS;

    // rubber band modes
    private static final int BAND_FLOW = 1;
    private static final int BAND_BLOCK = 2;

    // member data
    private NavStore navStore;
    /**
     * Three flags: recording gates what is written to the NavStore, recordingAsViewedExternally is
     * what getRecording reports and what "recording" events describe, and recordingRequested holds
     * a start that waits for the host to unlock the keyboard. The first two differ while a start
     * is pending.
     */
    private boolean recording, recordingAsViewedExternally, recordingRequested;
    private boolean showMarks = false;
    private int markMode = MARK_MODE_FLOW;
    private int markStart = -1, markEnd = -1;
    private int markStart2 = -1, markEnd2 = -1;
    private int currentMark = 1;
    private SelectionDelegate selectionDelegate;

    NRTAction fontAction;

    private boolean aidAllowed = false;

    public RecordingTerminal(Terminal src)
	{
	// copy the source terminal's properties using BeanMapHelper
	super(src);
	// Properties are copied from src a second time by BeanMapHelper, after the Terminal copy
	// constructor has run.
	BeanMapHelper helper = new BeanMapHelper(this);
	helper.deriveFrom(src);

        // disable some actions handled in NRT-land
        getActionMap().put("pressATTN", null);
        getActionMap().put("pressSysreq", null);
        getActionMap().put("pressCursorSelect", null);

	// AID permission starts from the source terminal's keyboard lock state. After that it follows
	// host unlocks, RESET, lock events and disconnection.
	aidAllowed = !src.isKeyboardLocked();
	recording = false;
	recordingAsViewedExternally = false;
	recordingRequested = false;

	// The font action is created once and shared by every popup menu and by getFontAction.
	fontAction = new FontAction(this);

	addTerminalListener(this);
	addPropertyChangeListener(this);

	selectionDelegate = new SelectionDelegate();

        // display font menu on RecordingTerminal
        addMouseListener(new MouseAdapter() 
            {
                // The popup is checked on press, release and click because platforms differ in
                // which mouse event reports the popup trigger.
                public void mousePressed(MouseEvent e) {
                    popup(e);
                }

                public void mouseReleased(MouseEvent e) {
                    popup(e);
                }

                public void mouseClicked(MouseEvent e) {
                    popup(e);
                }

                private void popup(MouseEvent e) {
                    if (e.isPopupTrigger()) {
                        JPopupMenu menu = new JPopupMenu();
                        JMenuItem mi = menu.add(fontAction);
                        fontAction.config(mi);

                        menu.show(RecordingTerminal.this, e.getX(), e.getY());
                    }
                }
            });
	}

    ////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////// FRIENDLINESS /
    ////////////////////////////////////////////////////////////////////////////

    public void setNavStore(NavStore store)
	{
	navStore = store;
	}

    public NavStore getNavStore()
	{
	return navStore;
	}

    ////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////// SELECTION SUPPORT /
    ////////////////////////////////////////////////////////////////////////////

    // highlighting
    private void doHighlighting()
	{
	// Highlights are rebuilt from scratch each time, so switching modes or hiding marks leaves no
	// stale areas.
	removeAllHighlightAreas();
	if (showMarks) highlightAreas();
	}

    private void setShowMarks(boolean showMarks)
	{
	// ignore no-op requests
        if (showMarks == this.showMarks) return;

	this.showMarks = showMarks;
	doHighlighting();
	}

    /**
     * Retrieves the current type of area selection that this bean
     * component permits.
     *
     * @return an integer code indicating the current area
     *         selection mode, or -1 if it is unknown
     **/
    public int getSelectionMode()
        {
        if (!showMarks) return SELECTION_MODE_NONE;
	switch (markMode)
	    {
	    case MARK_MODE_FLOW:
		return SELECTION_MODE_FLOW;
	    case MARK_MODE_BLOCK:
		return SELECTION_MODE_BLOCK;
	    case MARK_MODE_DOUBLE:
		return SELECTION_MODE_2_HIGHLIGHTS;
	    }
        // Reached only if markMode holds a value outside the three mark modes, which
        // setSelectionMode never stores.
        return -1;
	}

    /**
     * Selects the type of area selection capabilities that this bean
     * component will have. Unknown modes are ignored.
     *
     * @param mode an integer code indicating the desired area
     *             selection mode
     **/
    public void setSelectionMode(int mode)
        {
        switch (mode)
            {
            case SELECTION_MODE_NONE:
                // Turning selection off keeps the stored marks; they are only no longer
                // highlighted.
                selectionDelegate.setEnabled(false);
		setShowMarks(false);
                break;
            case SELECTION_MODE_FLOW:
                selectionDelegate.setEnabled(true);
                selectionDelegate.setMode(BAND_FLOW);
		// setMarkMode runs before setShowMarks, so when marks are switched on, the first highlight
		// already uses the new mode. If marks were already on, setMarkMode redraws and
		// setShowMarks does nothing.
		setMarkMode(MARK_MODE_FLOW);
		setShowMarks(true);
                break;
            case SELECTION_MODE_BLOCK:
                selectionDelegate.setEnabled(true);
                selectionDelegate.setMode(BAND_BLOCK);
		setMarkMode(MARK_MODE_BLOCK);
		setShowMarks(true);
                break;
            case SELECTION_MODE_2_HIGHLIGHTS:
                selectionDelegate.setEnabled(true);
                selectionDelegate.setMode(BAND_FLOW);
		setMarkMode(MARK_MODE_DOUBLE);
		setShowMarks(true);
                break;
            }
        }

    // private mutator, used by setSelectionMode
    private void setMarkMode(int markMode)
	{
	// ignore no-op requests
        if (markMode == this.markMode) return;

	this.markMode = markMode;
	if (showMarks) doHighlighting();
	}

    /**
     * Retrieves an offset value indicating where a marked area begins.
     **/
    public int getMarkStart()
	{
        // Any current mark other than 1 reads the second mark.
        if (currentMark == 1) return markStart;
        else return markStart2;
	}

    /**
     * Retrieves an offset value indicating where a marked area ends.
     **/
    public int getMarkEnd()
	{
        if (currentMark == 1) return markEnd;
        else return markEnd2;
	}

    /**
     * Sets or clears whether recording is in effect.
     * If <code>recording</code> is <code>true</code>, this component
     * will start recording events and activities as soon as AID keys
     * are allowed. If <code>recording</code> is <code>false</code>,
     * recording stops.
     *
     * @param recording whether to start or stop recording
     **/
    public void setRecording(boolean recording)
	{
	// ignore no-op requests
        if (recording == this.recordingAsViewedExternally) return;

	// while AID keys are not allowed, recording only starts when
	// the host next unlocks the keyboard
	if (recording)
	    {
	    // A start while AID keys are not allowed only sets the request; hostChangedScreen turns
	    // capture on at the next unlock. getRecording already reports true in the meantime.
	    if (aidAllowed) this.recording = true;
	    else recordingRequested = true;
	    }
	else { this.recording = false; recordingRequested = false; }

	// The old value is the externally visible state, so listeners see the change they asked for
	// even while actual capture is still pending.
	Boolean oldRecording = new Boolean(recordingAsViewedExternally);
	Boolean newRecording = new Boolean(recording);

	recordingAsViewedExternally = recording;

	firePropertyChange("recording", oldRecording, newRecording);
	}


    /**
     * Arranges for recording to start when the host next unlocks the
     * keyboard, and reports recording as being on from now.
     **/
    public void setRecordingOnWhenHostNextUnlocksKeyboard()
	{
	Boolean oldRecording, newRecording;

	// Capture is forced off even if it was running, so recording restarts at the next unlock; the
	// event below fires only when the visible state flips from off to on.
	recording = false;
	recordingRequested = true;

	// if there's nothing to do, don't do it
	if (recordingAsViewedExternally) return;

	oldRecording = new Boolean(false);
	newRecording = new Boolean(true);

	recordingAsViewedExternally = true;

	firePropertyChange("recording", oldRecording, newRecording);
	}

    /**
     * Returns the current recording status.
     **/
    public boolean getRecording()
	{
	return recordingAsViewedExternally;
	}

    ////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////// TERMINAL ACTION METHODS /
    ////////////////////////////////////////////////////////////////////////////

    // AID keys are recorded before the action is passed on to the base
    // class. If the action fails, the recorded entry is removed again.

     /**
     * Simulates a press on the ENTER key.
     */
  	public void pressEnter() {
		if (!aidAllowed) throw new IllegalStateException();
		// The AID entry is written before the base class acts, so it precedes anything the host
		// sends back. pressAid returns null when not recording, which is why the entry is tested
		// before being removed again on failure.
		NavStoreEntry AIDentry = pressAid(0);

		try {
			super.pressEnter();
		} catch (IllegalStateException e) {
			if (AIDentry != null)
				navStore.removeEntry(AIDentry);
			throw e;
		}
	}

	public void pressCursorSelect() {
		// do nothing
	}


	/**
	* Simulates a press on the CLEAR key.
	*/
	public void pressClear() {
		if (!aidAllowed)
			throw new IllegalStateException();
		NavStoreEntry AIDentry =
			pressAid(28);

		try {
			super.pressClear();
		} catch (IllegalStateException e) {
			navStore.removeEntry(AIDentry);
			throw e;
		}
	}

	/**
	* Simulates a press on the specified PF key.
	* @param num number of the PF key
	*/
	public void pressPF(int num) {
		if (!aidAllowed)
			throw new IllegalStateException();
		NavStoreEntry AIDentry =
			pressAid(num);

		try {
			super.pressPF(num);
		} catch (IllegalStateException e) {
			navStore.removeEntry(AIDentry);
			throw e;
		}
	}

	/**
	* Simulates a press on the specified PA key.
	* @param num number of the PA key
	*/
	public void pressPA(int num) {
		if (!aidAllowed)
			throw new IllegalStateException();
		// PA numbers are shifted by 24 so they follow the PF key codes; PA2 is recorded as 26.
		// Clear uses 28 and Enter 0.
		NavStoreEntry AIDentry =
			pressAid(num + 24);

		try {
			super.pressPA(num);
		} catch (IllegalStateException e) {
			navStore.removeEntry(AIDentry);
			throw e;
		}
	}

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////// ACTION METHODS /
    ////////////////////////////////////////////////////////////////////////////

    // These all call the base class first, so that problems such as an
    // illegal character type don't lead to an erroneous recording.

    /**
     * Simulates a press on the HOME key.
     **/
    public void home()
	{
	// The base class runs first, so a movement that throws is never recorded, and the offset
	// stored is the cursor position after the move.
	super.home();
	if (recording)
	    {
	    NavStoreEntryPressedMovement entry =
		new NavStoreEntryPressedMovement
		(NavStoreEntryPressedMovement.HOME, getCursorOffset());
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the right-cursor key.
     **/
    public void cursorRight()
	{
	super.cursorRight();
	if (recording)
	    {
	    NavStoreEntryPressedMovement entry =
		new NavStoreEntryPressedMovement
		(NavStoreEntryPressedMovement.CURSOR_RIGHT,
			 getCursorOffset());
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the left-cursor key.
     **/
    public void cursorLeft()
	{
	super.cursorLeft();
	if (recording)
	    {
	    NavStoreEntryPressedMovement entry =
		new NavStoreEntryPressedMovement
		(NavStoreEntryPressedMovement.CURSOR_LEFT,
		 getCursorOffset());
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the up-cursor key.
     **/
    public void cursorUp()
	{
	super.cursorUp();
	if (recording)
	    {
	    NavStoreEntryPressedMovement entry =
		new NavStoreEntryPressedMovement
		(NavStoreEntryPressedMovement.CURSOR_UP,
		 getCursorOffset());
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the down-cursor key.
     **/
    public void cursorDown()
	{
	super.cursorDown();
	if (recording)
	    {
	    NavStoreEntryPressedMovement entry =
		new NavStoreEntryPressedMovement
		(NavStoreEntryPressedMovement.CURSOR_DOWN,
		 getCursorOffset());
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates the input of a character.
     * Depending on the state of the bean, character input may result
     * in a character being inserted in a field (causing the contents
     * of the field to shift to the right), blindly replacing the
     * current contents of the field, or performing an appropriate
     * action for the character (moving the cursor for example).
     **/
    public void typeChar(char ch)
	{
	super.typeChar(ch);
	if (recording)
	    {
	    NavStoreEntryPressedChar entry = new NavStoreEntryPressedChar(ch);
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the DELETE key.
     **/
    public void delete()
	{
	super.delete();
	if (recording)
	    {
	    NavStoreEntryPressedDeletion entry =
		new NavStoreEntryPressedDeletion
		(NavStoreEntryPressedDeletion.DELETE_KEY);
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the BACKSPACE key.
     **/
    public void backspace()
	{
	super.backspace();
	if (recording)
	    {
	    NavStoreEntryPressedDeletion entry =
		new NavStoreEntryPressedDeletion
		(NavStoreEntryPressedDeletion.BACKSPACE_KEY);
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the TAB key.
     **/
    public void tab()
	{
	super.tab();
	if (recording)
	    {
	    NavStoreEntryPressedMovement entry =
		new NavStoreEntryPressedMovement
		(NavStoreEntryPressedMovement.TAB, getCursorOffset());
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the BACKTAB key.
     **/
    public void backtab()
	{
	super.backtab();
	if (recording)
	    {
	    NavStoreEntryPressedMovement entry =
		new NavStoreEntryPressedMovement
		(NavStoreEntryPressedMovement.BACKTAB,
		 getCursorOffset());
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the NEWLINE key.
     **/
    public void newline()
	{
	super.newline();
	if (recording)
	    {
	    NavStoreEntryPressedMovement entry =
		new NavStoreEntryPressedMovement
		(NavStoreEntryPressedMovement.NEWLINE,
		 getCursorOffset());
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the INSERT key.
     **/
    public void setInserting(boolean val)
	{
	super.setInserting(val);
	if (recording)
	    {
	    NavStoreEntryPressedSpecial entry =
		new NavStoreEntryPressedSpecial
		(NavStoreEntryPressedSpecial.INSERT);
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the ERASE EOF key.
     **/
    public void eraseEndOfField()
	{
	super.eraseEndOfField();
	if (recording)
	    {
	    NavStoreEntryPressedSpecial entry =
		new NavStoreEntryPressedSpecial
		(NavStoreEntryPressedSpecial.EEOF);
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates the erasure of all unprotected fields on the output
     * buffer.
     **/
    public void eraseInput()
	{
	super.eraseInput();
	if (recording)
	    {
	    NavStoreEntryPressedSpecial entry =
		new NavStoreEntryPressedSpecial
		(NavStoreEntryPressedSpecial.ERASEINPUT);
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the FIELD MARK key.
     **/
    public void pressFieldMark()
	{
	super.pressFieldMark();
	if (recording)
	    {
	    NavStoreEntryPressedSpecial entry =
		new NavStoreEntryPressedSpecial
		(NavStoreEntryPressedSpecial.FIELD_MARK);
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the DUP key.
     **/
    public void pressDUP()
	{
	super.pressDUP();
	if (recording)
	    {
	    NavStoreEntryPressedSpecial entry =
		new NavStoreEntryPressedSpecial
		(NavStoreEntryPressedSpecial.DUP);
	    navStore.addEntry(entry);
	    }
	}

    /**
     * Simulates a press on the RESET key.
     **/
    public void pressReset()
	{
	super.pressReset();
	// RESET allows AID keys again without a host unlock, but it does not start a requested
	// recording; only hostChangedScreen does that.
	aidAllowed = true;
	if (recording)
	    {
	    NavStoreEntryPressedSpecial entry =
		new NavStoreEntryPressedSpecial
		(NavStoreEntryPressedSpecial.RESET);
	    navStore.addEntry(entry);
	    }
	}

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////// TERMINAL EVENT METHODS /
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Called when the host changes the screen. While recording, the
     * received datastream is recorded; when the host unlocks the keyboard,
     * AID keys are allowed again and a requested recording starts.
     * @param evt a <code>TerminalEvent</code> containing information about
     *            the event
     */
    public void hostChangedScreen(TerminalEvent evt)
	{
	// The gap recorded with each datastream is measured from the previous host screen change,
	// whether or not that one was recorded. On the very first change lastHCSTime is still 0, so
	// the gap equals the current time in milliseconds.
	long now = System.currentTimeMillis();

	// Recording is tested before the unlock handling below, so the datastream that unlocks the
	// keyboard and starts a requested recording is not itself recorded; capture begins with the
	// next entry.
	if (recording)
	    navStore.addEntry(
		new NavStoreEntryDatastreamReceived(evt.hostUnlockedKeyboard(),
						    (now - lastHCSTime)));
	if (evt.hostUnlockedKeyboard())
	    {
	    aidAllowed = true;

	    if (recordingRequested)
		{
		recording = true;
		recordingRequested = false;
		}
	    }

	lastHCSTime = now;
	}

    private long lastHCSTime;

    // and here's the hook into pressing AID keys:

    private NavStoreEntry pressAid(int aidKey)
	{
	NavStoreEntry entry = null;
	if (recording)
	    {
	    entry = new NavStoreEntryPressedAid(aidKey);
	    navStore.addEntry(entry);
	    }

	// Marks are cleared and a "selection" false event is fired on every AID press, recording or
	// not, and before the base class runs, so they are gone even if the press then fails.
	clearMarks();
	firePropertyChange("selection", null, Boolean.FALSE);

	return entry;
	}

    ////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////// AREA SELECTION SUPPORT /
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Clears all marks, if any are defined.
     * This will remove any previously-existing marks, regardless of the
     * mode.
     **/
    public void clearMarks()
        {
        // Returns without redrawing or firing an event when neither start is set. Only the start
        // offsets are tested; the ends are reset along with them.
        if (markStart == -1 && markStart2 == -1) return;

        markStart = -1;
        markEnd = -1;
        markStart2 = -1;
        markEnd2 = -1;

	if (showMarks) doHighlighting();
        }

    /**
     * Defines the current mark.
     * If the current mark is 1, the first mark is set, otherwise the
     * second one. A <code>PropertyChange</code> event is fired with the
     * name "selection".
     *
     * @param start the offset where the mark begins, or -1 for no mark
     * @param end the offset where the mark ends
     **/
    public void setMark(int start, int end)
        {
        // Any current mark other than 1 writes the second mark, in every selection mode. The
        // values are stored as given and are not ordered, unlike in areaSelected.
        if (currentMark == 1)
            {
            markStart = start;
            markEnd = end;
            }
        else
            {
            markStart2 = start;
            markEnd2 = end;
            }

	if (showMarks) doHighlighting();

	// The event reports true for any start other than -1, so passing -1 as start clears the mark
	// and reports no selection.
	firePropertyChange("selection", null, new Boolean(start != -1));
        }

    private void areaSelected(int start, int end)
	{
	// The second mark is only written by a drag in double mode. In flow and block modes a drag
	// always replaces the first mark, whatever currentMark says.
	if (markMode == MARK_MODE_DOUBLE && currentMark == 2)
	    {
	    // Offsets are ordered so the highlight length stays positive whichever way the drag ran.
	    markStart2 = (start < end) ? start : end;
	    markEnd2 = (start < end) ? end : start;
	    }
	else
	    {
	    markStart = (start < end) ? start : end;
	    markEnd = (start < end) ? end : start;
	    }

	doHighlighting();

	firePropertyChange("selection", null, Boolean.TRUE);
	}

    private void highlightAreas()
	{
	switch (markMode)
	    {
	    case MARK_MODE_FLOW:
		if (markStart == -1 || markEnd == -1) break;
		// Offsets are inclusive, so a mark from 80 to 85 highlights 6 cells.
		addHighlightArea(markStart, (markEnd - markStart) + 1,
			     Color.yellow.darker());
		break;

	    case MARK_MODE_BLOCK:
		// allow markStart or markEnd to be in any order
		int markLeft =
		    markStart % getColumns();
		int markTop =
		    markStart / getColumns();
		int markRight =
		    markEnd % getColumns();
		int markBottom =
		    markEnd / getColumns();

		if (markRight < markLeft)
		    {
		    int t = markLeft;
		    markLeft = markRight;
		    markRight = t;
		    }

		if (markBottom < markTop)
		    {
		    int t = markTop;
		    markTop = markBottom;
		    markBottom = t;
		    }

		// This call also rewrites markStart and markEnd to the block's top-left and bottom-right
		// corners.
		addBlockHighlightArea
		    (markLeft, markTop, markRight, markBottom);
		break;

	    case MARK_MODE_DOUBLE:
		// the second mark is lighter red, the first mark darker red

		if (markStart2 != -1 && markEnd2 != -1)
		    addHighlightArea(markStart2,(markEnd2 - markStart2) + 1,
				     Color.red.brighter());
		if (markStart != -1 && markEnd != -1)
		    addHighlightArea(markStart,(markEnd - markStart) + 1,
				     Color.red.darker());
		break;
	    }
	}

    /**
     * Adds a block (rectangular) highlight area to the emulator, as one
     * highlight area for each row of the block. The first mark is set to
     * the top left and bottom right cells of the block.
     * @param left column of the left side of the block
     * @param top row of the top of the block
     * @param right column of the right side of the block
     * @param bottom row of the bottom of the block
     */
    public void addBlockHighlightArea(int left, int top, int right, int bottom)
	{
	// the mark spans the corners of the block
	markStart = left + (top * getColumns());
	markEnd = right + (bottom * getColumns());

	int cols = right - left + 1, rows = bottom - top + 1;

	int[] startings = new int [rows];
	int[] lengths = new int [rows];
	Color[] colors = new Color [rows];

	for (int i = 0; i < rows; ++i)
	    {
	    startings[i] = markStart + i * getColumns();
	    lengths[i] = cols;
	    colors[i] = Color.green.darker();
	    }

	// Any exception from adding the areas is dropped; the mark offsets above have already been
	// updated by then.
	try { addHighlightAreas(startings, lengths, colors); }
	catch (Exception e) {}
	}

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////// PAINTING SUPPORT /
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Allows painting the selection rubber band when present.
     */
    public void paint(Graphics g) {
        super.paint(g);
        // The band is drawn after the base paint so it lies on top of the screen contents.
        selectionDelegate.paint(g);
    }

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////// PRIVATE CLASSES /
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The SelectionDelegate class encapsulates area selection services
     * for this emulator component.  SelectionDelegate listens for mouse
     * events (click, press, release and drag), and renders the rubber
     * band that follows a mouse drag.
     */
    private class SelectionDelegate implements 
        MouseListener,
        MouseMotionListener
        {
        /**
         * The lock keeps rubberBandShowing and the two offsets consistent between the mouse
         * handlers and paint.
         */
        private Object rubberBandLock = new Object();
        private int bandMode;
        private boolean rubberBandShowing = false;

        // disabling the delegate takes the delegate out of the selection
        // process, even though the delegate is initialized, and might in
        // the future be re-enabled
        private boolean enabled;

        /**
         * Initializes a disabled delegate with the flow rubber band mode,
         * and hooks it up to the emulator component.
         */
        SelectionDelegate()
            {
            super();
            this.bandMode = BAND_FLOW;
            this.enabled = false;

            // listen to the terminal's mouse events
            addMouseListener(this);
            addMouseMotionListener(this);
            }

        /**
         * Changes the rubber band rendering mode.
         */
        void setMode(int mode)
            {
            this.bandMode = mode;
            }

        /**
         * Queries the rubber band rendering mode.
         */
        int getMode()
            {
            return bandMode;
            }

        /**
         * Changes whether the delegate handles rubber band painting and
         * area selection.  If the delegate is disabled, the selection
         * currently defined by the user in Marks will stay unchanged.
         */
        void setEnabled(boolean enabled) {
            if (enabled != this.enabled) {
                this.enabled = enabled;
            }
        }

        /**
         * Queries whether the delegate is enabled or not.
         */
        boolean isEnabled() {
            return enabled;
        }

        /**
         * Draws the rubber band, if it is showing.  The marked area
         * itself is not modified here.
         */
        public void paint(Graphics g) {
            synchronized (rubberBandLock) {
                if (rubberBandShowing) {
                    drawRubberBand(g, pressOffset, dragOffset);
                }
            }
        }

        private void drawRubberBand(Graphics g, int start, int end) {
            int left, top, right, bottom;

            // order start and end
            if (start < end) {
                left = start % getColumns();
                top = start / getColumns();
                right = end % getColumns();
                bottom = end / getColumns();
            } else {
                left = end % getColumns();
                top = end / getColumns();
                right = start % getColumns();
                bottom = start / getColumns();
            }

            Insets b = getBoundary();
            int xOffset = b.left, yOffset = b.top;

            int leftEdge, rightEdge;

            // rightEdge is the last pixel of the last column, and the flow band runs out to it
            // when it spans rows.
            rightEdge = (getColumns() * getColumnWidth()) - 1 + xOffset;
            leftEdge = xOffset;

            g.setColor(Color.red.brighter());

            if (bandMode == BAND_FLOW) { // paint flow rubber band

                int x1, y1, x2, y2;

                // Each cell spans columnWidth pixels from its left edge; with width 8 and xOffset
                // 2, column 3 starts at x 26 and column 5 ends at x 49.
                x1 = left * getColumnWidth() + xOffset;
                y1 = top * getRowHeight() + yOffset;
                x2 = (right * getColumnWidth()) + xOffset + getColumnWidth() - 1;
                y2 = (bottom * getRowHeight()) + yOffset + getRowHeight()
                - 1;

                // A band within one row has y2 - y1 equal to rowHeight - 1, so this test selects
                // the single-row case.
                if (((y2 - y1) < getRowHeight())) {
                    // single row: a box from start to end

                    // starts here...straight down from the starting point
                    g.drawLine (x1, y1, x1, y1 + getRowHeight() - 1);
                    // ...across the top...
                    g.drawLine (x1 + 1, y1, x2 - 1, y1);
                    // ...the right side at the end...
                    g.drawLine (x2, y2, x2, y2 - getRowHeight() + 1);
                    // but don't forget to close the rubber band...
                    g.drawLine (x1 + 1, y2, x2 - 1, y2);

                } 

                else if (((y2 - y1) < (getRowHeight() + getRowHeight()))
                    && (x2 < x1)) {
                    // two rows with the end left of the start:
                    // two separate boxes

                    // starts here...straight across to right edge
                    g.drawLine (x1 + 1, y1, rightEdge, y1);
                    // ...the bottom of the first row
                    g.drawLine (x1 + 1, y1 + getRowHeight() - 1, rightEdge,
                        y1 + getRowHeight() - 1);
                    // ...and its left and right sides
                    g.drawLine (x1, y1, x1, y1 + getRowHeight() - 1);
                    g.drawLine (rightEdge, y1 + 1, rightEdge,
                        y1+ getRowHeight() - 2);

                    // second row: the top, from the paint edge
                    // over to the end...
                    g.drawLine (leftEdge, y2 - getRowHeight() + 1, x2 - 1,
                        y2 - getRowHeight() + 1);

                    // its bottom, from the paint edge..
                    g.drawLine (leftEdge, y2, x2 - 1, y2);
                    // down the side...
                    g.drawLine (leftEdge, y2 - getRowHeight() + 2, leftEdge,
                        y2 - 1);
                    // up to the endings
                    g.drawLine (x2, y2, x2, y2 - getRowHeight() + 1);
                } 

                else {
                    // no reason to get cute, draw the normal multiline
                    // select situation

                    // starting here...go to the edge ...
                    g.drawLine (x1 + 1, y1, rightEdge, y1);
                    // ...back in...
                    g.drawLine (x1, y1, x1, y1 + getRowHeight() - 1);
                    // ...go down one line...
                    g.drawLine (leftEdge, y1 + getRowHeight(), x1, 
                        y1 + getRowHeight());
                    // ...down towards the bottom...
                    g.drawLine (leftEdge, y1 + getRowHeight() + 1, leftEdge,
                        y2 - 1);
                    // ...almost to the end to the bottom...
                    g.drawLine (rightEdge, y1 + 1, rightEdge, y2 - getRowHeight()
                        - 1);
                    // ...out to the edge...
                    g.drawLine (x2, y2 - getRowHeight(), rightEdge,
                        y2 - getRowHeight());
                    // ...almost to the endings...
                    g.drawLine (x2, y2, x2, y2 - getRowHeight() +  1);
                    // ...and back to the beginnings.
                    g.drawLine (leftEdge, y2, x2 - 1, y2);
                }
            } // END OF FLOW RUBBER BAND
            else if (bandMode == BAND_BLOCK) {
                int x1, y1, x2, y2;

                // In block mode left and right can come from either corner, so they are ordered
                // here before drawing.
                if (left < right) {
                    x1 = left * getColumnWidth() + xOffset;
                    x2 = (right * getColumnWidth()) + xOffset + getColumnWidth()
                    - 1;
                } else {
                    x1 = right * getColumnWidth() + xOffset;
                    x2 = (left * getColumnWidth()) + xOffset + getColumnWidth()
                    - 1;
                }

                if (top < bottom) {
                    y1 = top * getRowHeight() + yOffset;
                    y2 = (bottom * getRowHeight()) + yOffset + getRowHeight()
                    - 1;
                } else {
                    y1 = bottom * getRowHeight() + yOffset;
                    y2 = (top * getRowHeight()) + yOffset + getRowHeight() - 1;
                }

                // straight down the left side
                g.drawLine(x1, y1, x1, y2);

                // straight down the right side
                g.drawLine(x2, y1, x2, y2);

                // straight across the top
                g.drawLine(x1 + 1, y1, x2 - 1, y1);

                // straight across the bottom
                g.drawLine(x1 + 1, y2, x2 - 1, y2);
            }
        }

        private int pressOffset = -1, dragOffset = -1;

        // Implementation of the MouseListener Interface/
        public void mouseClicked(MouseEvent ev) {
            if (ev.isPopupTrigger()) return;
        }

        public void mouseEntered(MouseEvent ev) {}
        public void mouseExited(MouseEvent ev) {}

        public void mousePressed(MouseEvent ev) {
            if (ev.isPopupTrigger()) return;

            if (!enabled) return;

            // support only left mouse button drags
            if (!SwingUtilities.isLeftMouseButton(ev)) return;

            // offsetFromPoint gives -1 off the grid. A press there leaves pressOffset at -1, so
            // the following drag and release are ignored.
            pressOffset = offsetFromPoint(ev.getX(), ev.getY());

            // ignore invalid offsets
            if (pressOffset == -1) return;

            // start a single-cell rubber band, holding the lock
            // in order to synchronize screen rendering.
            synchronized (rubberBandLock) {
                rubberBandShowing = true;
                // The drag offset starts at the press offset, so a click without a drag still
                // selects the single pressed cell.
                dragOffset = pressOffset;
                RecordingTerminal.this.repaint();
            }
        }

        public void mouseReleased(MouseEvent ev) {
            if (ev.isPopupTrigger()) return;

            if (!enabled) return;

            // support only left mouse button drags
            if (!SwingUtilities.isLeftMouseButton(ev)) return;

            // ignore releases without a valid press and drag
            if ((pressOffset == -1) || (dragOffset == -1)) return;

            // erase the rubber band
            synchronized (rubberBandLock) {
                rubberBandShowing = false;
                RecordingTerminal.this.repaint();
            }

            // let the emulator know what's up
            areaSelected(pressOffset, dragOffset);

            // Both offsets are reset so that a later release without a new press does not repeat
            // the selection.
            pressOffset = -1;
            dragOffset = -1;
        }

        public void mouseDragged(MouseEvent ev) {
            if (!enabled) return;

            // we've been cancelled if there is no
            // starting point for the rubber band.
            if (pressOffset == -1) return;

            // valid starting point, let's grow a rubber band.
            Insets b = getBoundary();
            int xOffset = b.left, yOffset = b.top;

            // find the drawing boundary
            int rightBound = (getColumns() * getColumnWidth()) - 1 + xOffset;
            int leftBound = xOffset;
            int topBound = yOffset;
            // bottomBound is the last pixel row of the last screen row.
            int bottomBound = (getRows() * getRowHeight() - 1 + yOffset);

            // may have dragged outside the valid emulation
            // need to correct for that.  Not use the given
            // value, which may have fallen outside of the Component.
            int mouseX = ev.getX();
            int mouseY = ev.getY();

            // The point is clamped to the grid's pixel bounds, so a drag past the edge selects up
            // to the edge cell instead of being ignored.
            if (mouseX > rightBound) { // caught off to the right
                mouseX = rightBound;
            } else if (mouseX < leftBound) { // caught off to the left
                mouseX = leftBound;
            } 

            if (mouseY > bottomBound) { // caught off at the bottom
                mouseY = bottomBound;
            } else if (mouseY < topBound) { // caught dragging above
                mouseY = topBound;
            } 

            // convert the point to a buffer offset
            int dragPointOffset = offsetFromPoint(mouseX, mouseY);

            // ignore invalid offsets
            if (dragPointOffset == -1) return;

            synchronized (rubberBandLock) {
                dragOffset = dragPointOffset;
                RecordingTerminal.this.repaint();
            }
        }

        public void mouseMoved(MouseEvent ev) {}

    } // end of class SelectionDelegate


    public NRTAction getFontAction() {
	return fontAction;
    }

    private static class FontAction extends NRTAction {
	private final RecordingTerminal terminal;

	public FontAction(RecordingTerminal terminal) {
	    super("general", "font");
	    this.terminal = terminal;
	}

	public void actionPerformed(ActionEvent evt) {
	    // The dialog is parented to the JFrame that contains the terminal.
	    JFrame parentFrame = (JFrame)SwingUtilities.getAncestorOfClass(
		JFrame.class, terminal);
	    FontDialog dialog = new FontDialog(parentFrame, true,
		terminal.getFont());
	    dialog.setVisible(true);
            Font answer = dialog.getAnswer();
            // A null answer leaves the font unchanged; the dialog is disposed either way.
            if (answer != null)
                terminal.setFont(answer);
	    dialog.dispose();
	}
    }

    // dynamic multimark support

    /**
     * Allows a user to interactively change the current mark number.
     **/
    public void setCurrentMark(int currMark) { currentMark = currMark; }

    /**
     * Allows a user to interactively query the current mark number.
     **/
    public int getCurrentMark() { return currentMark; }

    /**
     * Returns true if this component had a saved mark.
     **/
    public boolean isMarkAvailable()
        {
        // Only the first mark is checked; a second mark on its own does not count.
        return (markStart != -1);
        }

    // removes all highlight areas from the emulator
    public void removeEmulatorHighlighting()
        {
	removeAllHighlightAreas();
        }

    // property change support
    public void propertyChange(PropertyChangeEvent ev) {

        // if the disconnected property changes, we won't get a 
        // chance to receive any more HostChangedScreen events.
        // at this point, unless the user does something, the
        // screen cannot change, either.  So we might as well
        // note in the NavStore that this is the end of the line.

        if (ev.getPropertyName().equalsIgnoreCase("disconnected")) {

            // The entry is written whether or not recording is on, so navStore must already be set
            // when a disconnect is reported.
            if (((Boolean) ev.getNewValue()).booleanValue()) {
                aidAllowed = false;
                navStore.addEntry(new NavStoreEntryDisconnected());
            } 
        }

        // A locked keyboard means no AID keys are allowed until the
        // host unlocks it again.

        else if (ev.getPropertyName().equalsIgnoreCase("keyboardLockState")) {

            // Only locking is acted on; an unlock event does not allow AID keys again. That
            // happens in hostChangedScreen or pressReset.
            if (((Boolean) ev.getNewValue()).booleanValue()) {
                aidAllowed = false;
            }
        }

        // a host sending non-3270 data is disconnected
        else if (ev.getPropertyName().equalsIgnoreCase("terminalMode")) {

            int newMode = ((Integer) ev.getNewValue()).intValue();

            // Modes 72 and 0 are accepted; any other terminal mode disconnects the session.
            if ((newMode != 72) 
                && (newMode != 0)) {
                disconnect("{0}:{1} sent non-3270 data.");
            }
        }
    }

    // this implementation of RecordingTerminal does not support either
    // sysreq or the attn key
    public boolean isSysreqAllowed() {
        return false;
    }

    /**
     * Simulates a press on the SYSREQ key.
     **/
    public void pressSysreq()
        {
        }

    /**
     * Simulates a press on the ATTN key.
     **/
    public void pressATTN()
        {
        }

} // class RecordingTerminal
