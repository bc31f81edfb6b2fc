/*
 * Turns the entries recorded in a NavStore into lines of generated Java source, grouped into one
 * CodeFragment per interaction. As a store listener, each added entry either regenerates the
 * current interaction's fragment in place or starts a new fragment, depending on whether the
 * store's interaction start index has moved; a removal resets that tracking and the shared wait
 * hint. generateCode instead rebuilds every fragment from scratch by walking the entries with
 * generateFragment. generateFragment dispatches on entry type and buffers typed characters, cursor
 * moves and datastream arrivals, and the flush helpers turn those buffers into compact lines.
 * Wizard entries end a fragment and are collected so their own generators can produce code later;
 * setTerminal is needed before fragments are generated, since the movement flush that ends each
 * fragment reads the terminal's columns and rows unless an absolute offset is pending.
 */
package com.sun.emp.pathway.recorder.navstore;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.codegen.AbstractCodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeFragment;
import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.wizard.NrtWizardInterface;

import java.util.Enumeration;
import java.util.Vector;

public class NavStoreCodeGenerator extends AbstractCodeGenerator implements NavStoreListener {

    /**
     * Indent given to each new CodeFragment; only generateCode sets it, so fragments made by
     * navStoreEntryAdded before the first generateCode get the int default of 0.
     */
    private int initialIndentLevel;

    /**
     * Fragments in interaction order; getCode passes every one of them to the CodeObject.
     */
    private Vector fragments;

    /**
     * Wizards met while generating fragments, in order; emptied only by generateCode.
     */
    private Vector wizardInstances;

    private NavStore navStore;

    private Terminal aTerminal;

    /**
     * Fragment currently being filled; every do and flush helper writes into it, so it must be
     * assigned before generateFragment runs.
     */
    private CodeFragment cFrag;

    /**
     * When true, a buffered run of two or more characters becomes one typeString call instead of
     * one typeChar per character.
     */
    private boolean optimizeKeyPresses = true;

    /**
     * Largest host wait emitted by flushDatastreamReceived; getMaxNeededHWT resets and recomputes
     * it over the whole store.
     */
    private int maxHeuristicWaitTime = 0;

    /**
     * When true, a backspace that follows buffered characters removes the last one from the buffer
     * rather than emitting a backspace call.
     */
    private boolean smartDelete = true;

    /**
     * Gates both getWizardCode and generateWizardCode.
     */
    private boolean showWizardCode = true;

    public NavStoreCodeGenerator(NavStore ns) {
        super();
        navStore = ns;
        // Registering here means every later store change reaches this generator through
        // navStoreEntryAdded and navStoreEntryRemoved.
        ns.addNavStoreListener(this);
        fragments = new Vector();
        wizardInstances = new Vector();
    }

    // dynamically manage fragments..
    private int ciSave;
    /**
     * Wizard entries do not build a fragment here: they raise the shared wait hint if the wizard's
     * generator needs longer, then ask the coordinator to regenerate all code. Any other entry
     * regenerates only the current interaction, starting at the store's interaction start index.
     */
    public void navStoreEntryAdded(NavStoreEvent evt) {
        if (evt.getEntry() instanceof NavStoreEntryWizardInvoked) {
            NavStoreEntryWizardInvoked evtCast =
                (NavStoreEntryWizardInvoked) evt.getEntry();
            if (evtCast.getWizard().getCodeGenerator().getMaxNeededHWT()
                > Register.codeHints.getMaxNeededHWT()) {
                Register.codeHints.setMaxNeededHWT(
                    evtCast.getWizard().getCodeGenerator().getMaxNeededHWT());

            }
            //we wake up the CoordinatorControl to update code for us..
            Register.coordinatorControl.generateAllCode();
        } else {
            // Comparing with ciSave tells whether this entry extends the interaction whose
            // fragment was built last or begins a new one.
            int ciNow = navStore.getCurrentInteractionStartIndex();

            // need to clear prev. vector if new one is being inserted, else we
            // are
            // modifying it
            if (ciNow == ciSave) {
                // The fragment object is already held in fragments, so clearing and refilling it
                // updates the stored code without adding a duplicate.
                cFrag.removeAllElements();
                generateFragment(
                    navStore.getCurrentInteractionStartIndex(),
                    navStore.getEntries());
            } else {
                // Remember the new interaction's start so later entries of the same interaction
                // reuse this fragment.
                ciSave = ciNow;
                cFrag = new CodeFragment(initialIndentLevel);
                generateFragment(
                    navStore.getCurrentInteractionStartIndex(),
                    navStore.getEntries());

                fragments.addElement(cFrag);
            }
            // If this pass emitted a longer wait than the hint holds, the hint is raised and no
            // event is fired here; otherwise listeners are notified.
            if (maxHeuristicWaitTime > Register.codeHints.getMaxNeededHWT())
                Register.codeHints.setMaxNeededHWT(maxHeuristicWaitTime);
            else
                this.fireCodeGeneratorEvent();
        }
    }

    public void navStoreEntryRemoved(NavStoreEvent evt) {
        // -1 is never a valid start index, so the next added entry always takes the new-fragment
        // branch.
        ciSave = -1;
        Register.codeHints.setMaxNeededHWT(-1);
    }

    /**
     * Result is 0 in every case.
     */
    public int getCode(CodeObject codeObject) {
        for (int i = 0; i < fragments.size(); i++)
            codeObject.addCodeFragment((CodeFragment) fragments.elementAt(i));
        return 0;
    }

    /**
     * Full rebuild: previous fragments and collected wizards are discarded, then the entries are
     * cut into fragments one interaction at a time.
     */
    public void generateCode(int indentLevel) {
        initialIndentLevel = indentLevel;

        // lose em..
        fragments.removeAllElements();
        wizardInstances.removeAllElements();

        // use this form insteadof an enumeration so the zeroth element can catch the first
        // entry..
        Vector entries = navStore.getEntries();

        int i = 0;

        // An empty store still yields one empty fragment, so getCode supplies at least one
        // fragment.
        if (entries.size() == 0) {
            cFrag = new CodeFragment(initialIndentLevel);
            fragments.addElement(cFrag);
        }

        // generateFragment returns the first entry it did not consume. Example: char, Enter,
        // datastream, datastream, char gives a first fragment over indices 0 to 3 (return 4) and a
        // second starting at 4. Each call advances at least one entry, since the boundary test
        // needs a previous entry.
        while (i < entries.size()) {
            cFrag = new CodeFragment(initialIndentLevel);
            i = generateFragment(i, entries);
            fragments.addElement(cFrag);
        }

    }

    // we pick up where we left off and return the index of the next unprocessed entry
    private int generateFragment(int startPoint, Vector entries) {

        // lastEntry starts null, so the first entry of a fragment can never trigger the boundary
        // break.
        NavStoreEntry lastEntry = null, currEntry;

        // Buffers are reset so nothing pending from a previous fragment leaks into this one.
        initDatastreamReceived();

        initPressedChar();

        initPressedMovement();

        //use this form instead of enumeration because we want to know if it's the starting interation
        //which would be zero..

        int i = startPoint;

        int size = entries.size();

        // A fragment ends at the first non-datastream entry after a datastream, at a wizard entry,
        // or at the end of the list.
        while (i < size) {
            currEntry = (NavStoreEntry) entries.elementAt(i);

            // if the prev was a dsReceived event and this isn't, then we are looking
            // at a new interaction and have to return
            if (!(currEntry instanceof NavStoreEntryDatastreamReceived)
                && (lastEntry instanceof NavStoreEntryDatastreamReceived))
                break;

            lastEntry = currEntry;

            // check all other types, see if a flush is warranted..
            flushAll(currEntry);

            if (currEntry instanceof NavStoreEntryPressedChar) {
                doPressedChar(currEntry);
            } else if (
                currEntry instanceof NavStoreEntryDatastreamReceived) {
                doDatastreamReceived(currEntry);
            } else if (currEntry instanceof NavStoreEntryPressedAid) {
                doPressedAid(currEntry);
            } else if (currEntry instanceof NavStoreEntryPressedDeletion) {
                doPressedDeletion(currEntry);
            } else if (currEntry instanceof NavStoreEntryPressedMovement) {
                doPressedMovement(currEntry);
            } else if (currEntry instanceof NavStoreEntryPressedSpecial) {
                doPressedSpecial(currEntry);
            } else if (currEntry instanceof NavStoreEntryWizardInvoked) {
                doWizardInvoked(currEntry);

                // a wizard always ends the fragment
                i++;
                // i is advanced before breaking so the wizard entry belongs to this fragment and
                // the next fragment starts after it.
                break;
            } else if (currEntry instanceof NavStoreEntrySetStringVariable) {
                NavStoreEntrySetStringVariable setCast =
                    (NavStoreEntrySetStringVariable) currEntry;
                // The generated line reads the screen text between the two recorded offsets into
                // the named string variable.
                cFrag.addCodeLine(
                    setCast.getVariableName()
                        + " = aTerminal.getReadableString("
                        + setCast.getStartOffset()
                        + ", "
                        + setCast.getEndOffset()
                        + ");");
            } else if (
                currEntry instanceof NavStoreEntrySetVectorVariable) {
                NavStoreEntrySetVectorVariable setCast =
                    (NavStoreEntrySetVectorVariable) currEntry;
                // Same as the string case, but the screen text is appended to the named vector
                // variable.
                cFrag.addCodeLine(
                    setCast.getVariableName()
                        + ".addElement("
                        + "aTerminal.getReadableString("
                        + setCast.getStartOffset()
                        + ", "
                        + setCast.getEndOffset()
                        + "));");
            } else if (currEntry instanceof NavStoreEntryAssert) {
                NavStoreEntryAssert nsea = (NavStoreEntryAssert) currEntry;
                cFrag.addCodeLine(
                    "assertText("
                        + CodeFragment.addDblQuotes(nsea.getText())
                        + ", "
                        + nsea.getStartOffset()
                        + ");");
                // Marks that the generated code needs the assert helper taking a String and an
                // int.
                cFrag.setMethodNeeded("assert,String,int");
            } else if (
                currEntry instanceof NavStoreEntryTypeStringVariable) {
                NavStoreEntryTypeStringVariable nse_sv =
                    (NavStoreEntryTypeStringVariable) currEntry;
                cFrag.addCodeLine(
                    "aTerminal.typeString(" + nse_sv.getVariable().getName() + ");");

            } else if (
                currEntry instanceof NavStoreEntryTypeVectorVariable) {
                NavStoreEntryTypeVectorVariable nse_vv =
                    (NavStoreEntryTypeVectorVariable) currEntry;
                // The generated call types only the vector's first element.
                cFrag.addCodeLine(
                    "aTerminal.typeString("
                        + nse_vv.getVariable().getName()
                        + ".elementAt(0));");

            } else if (
                currEntry instanceof NavStoreEntryDisconnected) {
                cFrag.addCodeLine("aTerminal.waitUntilDisconnected();");
            }

            i++;

        }
        // put any left over set commands
        flushAll(null);

        return (i);
    }

    //////////////////////////////////////////////////////////////////////////

    public void getWizardCode(CodeObject codeObject) {
        // Appends each collected wizard's fragments to the CodeObject in the order the wizards
        // were met.
        if (showWizardCode) {
            Enumeration elemIns = wizardInstances.elements();
            while (elemIns.hasMoreElements()) {

                CodeGenerator cg =
                    (
                        (NrtWizardInterface) elemIns.nextElement())
                            .getCodeGenerator();
                cg.getCode(codeObject);

            }
        }
    }

    /**
     * Has each collected wizard's generator rebuild its code at the given indent; run it before
     * getWizardCode so that call returns current code.
     */
    public void generateWizardCode(int indentLevel) {
        if (showWizardCode) {
            Enumeration elemIns = wizardInstances.elements();
            while (elemIns.hasMoreElements()) {

                CodeGenerator cg =
                    (
                        (NrtWizardInterface) elemIns.nextElement())
                            .getCodeGenerator();
                cg.generateCode(indentLevel);

            }
        }
    }
    /**
     * Number of datastream entries buffered since the last flush; zero means there is no wait to
     * emit.
     */
    private int drCount;
    private boolean freed;
    /**
     * Largest latency seen since the last keyboard unlock in the buffered run; it becomes the
     * emitted wait.
     */
    private long interactionMaxLatency;
    private long lastDSTime;

    private void initDatastreamReceived() {
        drCount = 0;
        freed = false;
        interactionMaxLatency = 0;
        lastDSTime = 0;
    }

    /**
     * Emits one wait for the whole run of datastreams instead of one per arrival. Example:
     * latencies 120 then 300, neither unlocking the keyboard, give addWaitForHost(300); the
     * largest emitted wait is also kept in maxHeuristicWaitTime.
     */
    private void flushDatastreamReceived() {
        if (drCount != 0) {
            cFrag.addWaitForHost((int) interactionMaxLatency);
            cFrag.addBlankLine();

            if (interactionMaxLatency > maxHeuristicWaitTime)
                maxHeuristicWaitTime = (int) interactionMaxLatency;
            initDatastreamReceived();
        }
    }

    private void doDatastreamReceived(NavStoreEntry nse) {
        long latency = ((NavStoreEntryDatastreamReceived) nse).getLatency();
        if (latency > interactionMaxLatency)
            interactionMaxLatency = latency;

        // An arrival that unlocks the keyboard drops the latency gathered so far, so only later
        // arrivals count. Example: 300 locked, then 50 unlocking, then 80 locked ends with a wait
        // of 80.
        freed = ((NavStoreEntryDatastreamReceived) nse).hostUnlockedKeyboard();
        if (freed)
            interactionMaxLatency = 0; //no need to waitfor if aterminal reports keyboard free
        drCount++;
    }

    ///////////////////////////////////////////////////////////////

    private StringBuffer kp;

    /**
     * Buffer of characters typed since the last flush.
     */
    private void initPressedChar() {
        kp = new StringBuffer();
    }

    /**
     * Example: buffered "ab" with optimization on gives typeString("ab"); a single quote typed
     * alone gives typeChar('\'') because quote and backslash are escaped in the char literal. The
     * string path relies on CodeFragment.addDblQuotes for quoting.
     */
    private void flushPressedChar() {
        if (optimizeKeyPresses == false || (kp.length() <= 1)) {
            for (int i = 0; i < kp.length(); i++) {
                // escape characters that would break a char literal
                String prefix = "";

                if (kp.charAt(i) == '\'') {
                    prefix = "\\";
                } else if (kp.charAt(i) == '\\') {
                    prefix = "\\";
                }

                cFrag.addCodeLine(
                    "aTerminal.typeChar('"
                        + prefix
                        + kp.charAt(i)
                        + "');");
            }
        } else {
            cFrag.addCodeLine(
                "aTerminal.typeString("
                    + CodeFragment.addDblQuotes(kp.toString())
                    + ");");
        }
        // Empties the buffer for reuse so the same characters are not written twice.
        kp.setLength(0);
    }

    private void doPressedChar(NavStoreEntry nse) {
        kp.append(((NavStoreEntryPressedChar) nse).getCharPressed());
    }

    /**
     * Net relative cursor motion since the last flush; cursorOffset -1 means no absolute target is
     * pending.
     */
    private int deltaX = 0, deltaY = 0, cursorOffset = -1;

    private void initPressedMovement() {
        deltaX = 0;
        deltaY = 0;
        cursorOffset = -1;
    }

    /**
     * In absolute mode with a pending offset, one moveCursorToOffset line is written; otherwise
     * the net motion becomes repeated cursor calls. Every path ends with the deltas cleared and
     * the offset reset to -1.
     */
    private void flushPressedMovement() {
        // absolute cursor mode: move straight to the recorded offset
        if (Register.codeHints.getAbsoluteCursorMovement()
            && (cursorOffset > -1)) {
            cFrag.addCodeLine(
                "aTerminal.moveCursorToOffset(" + cursorOffset + ");");

            deltaY = 0;
            deltaX = 0;
            cursorOffset = -1;
            return;
        }

        // else lay the code out in a normalized form
        while (deltaX >= aTerminal.getColumns()) {
            deltaX -= aTerminal.getColumns();
            deltaY++;
        }
        while (deltaX <= -aTerminal.getColumns()) {
            deltaX += aTerminal.getColumns();
            deltaY--;
        }

        // Vertical motion wraps modulo the row count. Example: with 24 rows, deltaY 25 becomes 1
        // and -26 becomes -2.
        while (deltaY >= aTerminal.getRows())
            deltaY -= aTerminal.getRows();
        while (deltaY <= -aTerminal.getRows())
            deltaY += aTerminal.getRows();

        // Left is the default and is only used when deltaX is negative, since a zero delta writes
        // nothing.
        String line = "aTerminal.cursorLeft();";
        if (deltaX > 0)
            line = "aTerminal.cursorRight();";
        if (deltaX != 0) {
            // Moves of more than one step become a for loop in the generated code instead of
            // repeated lines.
            if (Math.abs(deltaX) > 1) {
                cFrag.addCodeLine(
                    "for (int i = 0; i < " + Math.abs(deltaX) + "; i++) {");
                cFrag.addCodeLine(line);
                cFrag.addCodeLine("}");
            } else {
                cFrag.addCodeLine(line);
            }
        }

        line = "aTerminal.cursorUp();";
        if (deltaY > 0)
            line = "aTerminal.cursorDown();";
        if (deltaY != 0) {
            if (Math.abs(deltaY) > 1) {
                cFrag.addCodeLine(
                    "for (int i = 0; i < " + Math.abs(deltaY) + "; i++) {");
                cFrag.addCodeLine(line);
                cFrag.addCodeLine("}");
            } else {
                cFrag.addCodeLine(line);
            }
        }

        deltaY = 0;
        deltaX = 0;
        cursorOffset = -1;
    }

    /**
     * Each known special key maps to one terminal call; a value not listed writes nothing.
     */
    private void doPressedSpecial(NavStoreEntry nse) {

        int value = ((NavStoreEntryPressedSpecial) nse).getValue();
        switch (value) {
            case NavStoreEntryPressedSpecial.INSERT :
                cFrag.addCodeLine(
                    "aTerminal.setInserting(!aTerminal.isInserting());");
                break;
            case NavStoreEntryPressedSpecial.EEOF :
                cFrag.addCodeLine("aTerminal.eraseEndOfField();");
                break;
            case NavStoreEntryPressedSpecial.FIELD_MARK :
                cFrag.addCodeLine("aTerminal.pressFieldMark();");
                break;
            case NavStoreEntryPressedSpecial.DUP :
                cFrag.addCodeLine("aTerminal.pressDUP();");
                break;
            case NavStoreEntryPressedSpecial.RESET :
                cFrag.addCodeLine("aTerminal.pressReset();");
                break;
            case NavStoreEntryPressedSpecial.ERASEINPUT :
                cFrag.addCodeLine("aTerminal.eraseInput();");
                break;
        }
    }

    /**
     * Absolute mode discards pending relative motion and keeps only the latest offset, so a run of
     * moves collapses into one move to where the cursor ended. Relative mode adds arrow keys into
     * the deltas; home, tab, backtab and newline write a line at once, and tab, backtab and
     * newline first flush pending motion because where they land depends on the cursor's position.
     */
    public void doPressedMovement(NavStoreEntry nse) {
        if (Register.codeHints.getAbsoluteCursorMovement()) {
            int offset;

			//lets do movement..
            initPressedMovement(); //dont allow any prev. sets to happen
            offset = ((NavStoreEntryPressedMovement) nse).getOffset();
			
			cursorOffset = offset;

        } else {
            int cause = ((NavStoreEntryPressedMovement) nse).getCause();
            
            switch (cause) {
                case NavStoreEntryPressedMovement.CURSOR_UP : // up
                    deltaY--;
                    break;
                case NavStoreEntryPressedMovement.CURSOR_DOWN : // down
                    deltaY++;
                    break;
                case NavStoreEntryPressedMovement.CURSOR_LEFT : // left
                    deltaX--;
                    break;
                case NavStoreEntryPressedMovement.CURSOR_RIGHT : // right
                    deltaX++;
                    break;
                case NavStoreEntryPressedMovement.HOME : // home
                    initPressedMovement(); //dont allow prev sets to happen..  
                    cFrag.addCodeLine("aTerminal.home();");
                    break;
                case NavStoreEntryPressedMovement.TAB : // tab
                    flushPressedMovement();
                    cFrag.addCodeLine("aTerminal.tab();");
                    break;
                case NavStoreEntryPressedMovement.BACKTAB : // backtab
                    flushPressedMovement();
                    cFrag.addCodeLine("aTerminal.backtab();");
                    break;
                case NavStoreEntryPressedMovement.NEWLINE : // newline
                    flushPressedMovement();
                    cFrag.addCodeLine("aTerminal.newline();");
                    break;
            }
        }
    }

    /**
     * Each buffer is flushed unless the incoming entry would extend it: moves keep the movement
     * buffer, datastreams keep the wait buffer, and characters keep the character buffer.
     */
    private void flushAll(NavStoreEntry nse) {
        if (!(nse instanceof NavStoreEntryPressedMovement))
            flushPressedMovement();

        if (!(nse instanceof NavStoreEntryDatastreamReceived))
            flushDatastreamReceived();

        //keep it if 'backspace' was hit..
        if (smartDelete
            && !(nse instanceof NavStoreEntryPressedChar)
            && !(nse instanceof NavStoreEntryPressedDeletion
                && ((NavStoreEntryPressedDeletion) nse).getValue()
                    == NavStoreEntryPressedDeletion.BACKSPACE_KEY))
            flushPressedChar();

        if (!smartDelete) {
            if (!(nse instanceof NavStoreEntryPressedChar))
                flushPressedChar();
        }
    }

    private void doPressedAid(NavStoreEntry nse) {
        int j = ((NavStoreEntryPressedAid) nse).getAid();
        String strBuf;
        switch (j) {

            case NavStoreEntryPressedAid.AID_CLEAR : // clear
                strBuf = "aTerminal.pressClear();";
                break;
            case NavStoreEntryPressedAid.AID_PA1 : // PA1..3
            case NavStoreEntryPressedAid.AID_PA2 :
            case NavStoreEntryPressedAid.AID_PA3 :
                // PA keys are numbered by their distance from AID_PA1 plus one, so AID_PA1 gives
                // pressPA(1).
                strBuf = "aTerminal.pressPA(" + ((j - NavStoreEntryPressedAid.AID_PA1) + 1) + ");";
                break;
            case NavStoreEntryPressedAid.AID_ENTER : // ENTER
                strBuf = "aTerminal.pressEnter();";
                break;
            default :
                // Any aid value not listed above is used directly as the PF key number.
                strBuf = "aTerminal.pressPF(" + j + ");";
        }

        cFrag.addCodeLine(strBuf);
    }

    private void doPressedDeletion(NavStoreEntry nse) {
        int j = ((NavStoreEntryPressedDeletion) nse).getValue();

        switch (j) {

            case NavStoreEntryPressedDeletion.DELETE_KEY : // delete
                cFrag.addCodeLine("aTerminal.delete();");
                break;

            case NavStoreEntryPressedDeletion.BACKSPACE_KEY : // backspace
                // Example: typing a, b, c then backspace leaves "ab" in the buffer, later written
                // as typeString("ab"); with an empty buffer or smartDelete off, a backspace call
                // is written.
                if (smartDelete && kp.length() > 0) {
                    kp.setLength(kp.length() - 1);
                } else
                    cFrag.addCodeLine("aTerminal.backspace();");

                break;
            default :
                cFrag.addCodeLine("Internal Logic Error");
        }

    }

    /**
     * Recomputes the longest host wait the whole store needs, overwriting maxHeuristicWaitTime.
     * For each run of datastreams the wait is the largest latency after the run's last keyboard
     * unlock; each non-datastream entry is checked once, and a wizard entry adds its own
     * generator's need. Example: 200 locked, 50 unlocking, 90 locked gives 90.
     */
    public int getMaxNeededHWT() {

        maxHeuristicWaitTime = 0;

        Vector entriesToConvert = navStore.getEntries();
        int mostRecentStopTime = 0;

        for (int i = 0; i < entriesToConvert.size(); i++) {
            mostRecentStopTime = 0;

            while ((i < entriesToConvert.size())
                && (entriesToConvert
                    .elementAt(i) instanceof NavStoreEntryDatastreamReceived)) {
                NavStoreEntryDatastreamReceived nse =
                    (NavStoreEntryDatastreamReceived) entriesToConvert
                        .elementAt(
                        i);

                if (nse.hostUnlockedKeyboard()) {
                    // we just ignore everything that came before..
                    mostRecentStopTime = 0;
                } else if (
                    nse.getLatency()
                        > mostRecentStopTime)
                    mostRecentStopTime =
                        (int) nse.getLatency();
                i++;
            }

            if (mostRecentStopTime > maxHeuristicWaitTime) {
                maxHeuristicWaitTime = mostRecentStopTime;

            }

            if (i < entriesToConvert.size()
                && entriesToConvert.elementAt(i) instanceof NavStoreEntryWizardInvoked) {
                // where we left off - i

                NavStoreEntryWizardInvoked lastEntryCast =
                    (NavStoreEntryWizardInvoked) entriesToConvert.elementAt(i);
                // Wizard code is generated separately, so its wait need is taken from its own
                // generator.
                maxHeuristicWaitTime =
                    Math.max(
                        maxHeuristicWaitTime,
                        lastEntryCast
                            .getWizard()
                            .getCodeGenerator()
                            .getMaxNeededHWT());

            }
        }

        return maxHeuristicWaitTime;
    }

    public void setTerminal(Terminal t) {
        // Must be set before fragments are generated, because the movement flush reads this
        // terminal's columns and rows.
        aTerminal = t;
    }

    private void initWizardInvoked() {
    }

    /**
     * Writes the wizard generator's calling line followed by a blank line, and records the wizard
     * so its own code can be generated and collected later.
     */
    private void doWizardInvoked(NavStoreEntry nse) {

        CodeGenerator cg =
            ((NavStoreEntryWizardInvoked) nse).getWizard().getCodeGenerator();
        cFrag.addCodeLine(cg.getCallingLine());
        cFrag.addBlankLine();

        wizardInstances.addElement(((NavStoreEntryWizardInvoked) nse).getWizard());

    }

    // dummy..
    public String getCallingLine() {
        return ("NSCG - Dummy!!!");
    }

}
