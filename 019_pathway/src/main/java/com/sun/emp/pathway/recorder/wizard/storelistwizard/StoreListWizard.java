package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.codegen.CodeFragment;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.wizard.AbstractNrtWizard;

import java.awt.Component;
import java.util.Vector;

/**
    This class is the interface for the Store List Wizard it provides the
    functionality to be plugged into the Recorder main application through
    the use of the AbstractNrtWizard class.
 */
public class StoreListWizard extends AbstractNrtWizard {
    /**
     * Values of the information store's mode. They choose the loop shape in generateCode.
     */
    public static final int STOP_WHEN_STATIC_TEXT_DISAPPEARS = 1;
    public static final int STOP_WHEN_ITEM_TEXT_DISAPPEARS = 2;
    public static final int STOP_WHEN_STATIC_TEXT_APPEARS = 3;
    public static final int STOP_WHEN_ITEM_TEXT_APPEARS = 4;
    public static final int STOP_WHEN_2_ITEMS_MATCH = 5;

    /**
     * Shared by all instances and only increased on a successful finish. Each finished wizard gets
     * its own number for its generated method name.
     */
    private static int masterInstanceCounter = 0;

    private Terminal aTerminal;
    private NameSpace namespace;
    private StoreListWizardInformationStore infoStore = null;
    private CodeFragment codeFragment;
    /**
     * Stays 0 until invoke succeeds.
     */
    private int thisInstanceID;
    private static final char QUOTE = '\"';

    // Instances of this class plug in to the AbstractNrtWizard class;
    // shows the wizard dialog and returns whether it was finished.
    public boolean invoke(Component parent) {
        // The results are read right after setVisible, so this relies on setVisible returning only
        // once the dialog has closed.
        StoreListWizardDlg slb = 
              new StoreListWizardDlg(parent, aTerminal, namespace);
        slb.setVisible(true);

        // get the information store
        infoStore = slb.getInformationStore();

        // On cancel the information store is disposed and dropped, so generateCode and
        // getMaxNeededHWT must not be called afterwards.
        boolean succeeded = slb.wasFinishedSuccessfully();
        if (!succeeded) {
            // user cancelled out of wizard
            if (infoStore != null) {
                infoStore.dispose();
                infoStore = null;
            }
        } else {
            // user finished wizard properly
            thisInstanceID = masterInstanceCounter;
            masterInstanceCounter++;
        }
        slb.dispose();

        return succeeded;
    }

    /**
     * This wizard needs no helper methods in the scenario class, so the Vector is always empty.
     */
    public Vector getRequiredMethods() {
        // subclass returns a vector containing the strings for each method. The
        // string should look like "public void testMe(int y) {" . This string
        // specifies that the test method requires this method in the scenario class
        //
        return new Vector();
    }

    // interface override, sets the terminal
    public void setTerminal(Terminal aTerminal) {
        this.aTerminal = aTerminal;
    }

    // interface override, sets the namespace
    public void setNameSpace(NameSpace namespace) {
        this.namespace = namespace;
    }

    // interface override, returns a line of code that will execute the 
    // wizard
    public String getCallingLine() {
	// With id 3 this gives "storeListWizard_3();". It must match the method name written in
	// getCodeHeaderPart.
	StringBuffer b = new StringBuffer();
	b.append("storeListWizard_").append(thisInstanceID).append("();");

	return new String(b);
    }

    // Adds a set of codeLines to a codeObject, this set
    // should be all of the code needed to perform the invoke()
    // function
    public int getCode(CodeObject codeObject) {
        // Nothing is added until generateCode has run. The return value is always 0.
        if (codeFragment != null) {
            codeObject.addCodeFragment(codeFragment);
        } 
        return 0;
    }

    // generate the code
    public void generateCode(int autoIndentationLevel) {
        // Requires a successful invoke, because infoStore is read without a null check.
        codeFragment = new CodeFragment(autoIndentationLevel);
        int mode = infoStore.getMode();

        switch(mode) {
            case STOP_WHEN_ITEM_TEXT_DISAPPEARS:
            case STOP_WHEN_ITEM_TEXT_APPEARS:
                getCodeHeaderPart(codeFragment);
                // get row and column to start loop at
                getCodeStartOfLoop(codeFragment, infoStore);

                // need to get columnAreaLen
                int columnAreaLenITDMatch = 1 + infoStore.getAreaTextEndOffset() -
                                                infoStore.getAreaTextStartOffset();
                // The item text is checked at this same column on every row of the list area.
                int itemColumn = aTerminal.columnFromOffset(infoStore.getAreaTextStartOffset());

                // offset of the item text on the current row
                codeFragment.addCodeLine("int endCondOff = aTerminal.offsetFromRowColumn(row, " + 
                        itemColumn + ");"
                        );

                // if statement to see if text is present
                switch(mode) {
                    case STOP_WHEN_ITEM_TEXT_DISAPPEARS:
                        codeFragment.addCodeLine("if (!aTerminal.getReadableString(endCondOff, " + 
                                columnAreaLenITDMatch + ").equals(terminationString)) {"
                                );
                        break;
                    case STOP_WHEN_ITEM_TEXT_APPEARS:
                        codeFragment.addCodeLine("if (aTerminal.getReadableString(endCondOff, " + 
                                columnAreaLenITDMatch + ").equals(confirmationString)) {"
                                );
                        break;
                }

                // code for termination body
                getCodeTerminationBody(codeFragment);

                // code to gather text
                getCodeAddToStorageVariable(codeFragment, infoStore);

                // close for loop
                getCodeEndOfLoop(codeFragment);
                // add keys to advance page
                getCodePageAdvanceKeys(codeFragment, infoStore);
                break;

            case STOP_WHEN_STATIC_TEXT_DISAPPEARS:
            case STOP_WHEN_STATIC_TEXT_APPEARS:
                // When true, the rows of the current screen are recorded before the stop check, so
                // the screen showing the stop condition is recorded too.
                if (infoStore.getRecordDataFromLastScreen() == true) {
                    getCodeHeaderPart(codeFragment);
                    // get row and column to start loop at
                    getCodeStartOfLoop(codeFragment, infoStore);

                    // code to log screen
                    getCodeAddToStorageVariable(codeFragment, infoStore);
                    // close for loop
                    getCodeEndOfLoop(codeFragment);
                    // need to get columnAreaLen
                    int columnAreaLenSTDMatch = 1 + infoStore.getAreaTextEndOffset() -
                                                    infoStore.getAreaTextStartOffset();
                    // if statement to see if text is present
                    switch(mode) {
                        case STOP_WHEN_STATIC_TEXT_DISAPPEARS:
                            codeFragment.addCodeLine("if (!(aTerminal.getReadableString(" + 
                                    infoStore.getAreaTextStartOffset() + ", " + 
                                    columnAreaLenSTDMatch + ").equals(terminationString))) {"
                                    );
                            break;
                        case STOP_WHEN_STATIC_TEXT_APPEARS:
                            codeFragment.addCodeLine("if (aTerminal.getReadableString(" + 
                                    infoStore.getAreaTextStartOffset() + ", " + 
                                    columnAreaLenSTDMatch + ").equals(confirmationString)) {"
                                    );
                            break;
                    }
                    // code for termination body
                    getCodeTerminationBody(codeFragment);
                    // add keys to advance page
                    getCodePageAdvanceKeys(codeFragment, infoStore);
                } else {
                    // Here the stop check comes before recording, so the screen that shows the
                    // stop condition is not recorded.
                    getCodeHeaderPart(codeFragment);
                    // need to get columnAreaLen for invidual line of recorded
                    // data, not for entire row
                    int columnAreaLenSTDMatch = 1 + infoStore.getAreaTextEndOffset() -
                                                    infoStore.getAreaTextStartOffset();
                    // if statement to see if text is present
                    switch(mode) {
                        case STOP_WHEN_STATIC_TEXT_DISAPPEARS:
                            codeFragment.addCodeLine("if (!(aTerminal.getReadableString(" + 
                                    infoStore.getAreaTextStartOffset() + ", " + 
                                    columnAreaLenSTDMatch + ").equals(terminationString))) {"
                                    );
                            break;
                        case STOP_WHEN_STATIC_TEXT_APPEARS:
                            codeFragment.addCodeLine("if (aTerminal.getReadableString(" + 
                                    infoStore.getAreaTextStartOffset() + ", " + 
                                    columnAreaLenSTDMatch + ").equals(confirmationString)) {"
                                    );
                            break;
                    }
                    // code for termination body
                    getCodeTerminationBody(codeFragment);
                    // get row and column to start loop at
                    getCodeStartOfLoop(codeFragment, infoStore);

                    // code to log screen
                    getCodeAddToStorageVariable(codeFragment, infoStore);

                    // close for loop
                    getCodeEndOfLoop(codeFragment);
                    // add keys to advance page
                    getCodePageAdvanceKeys(codeFragment, infoStore);
                }
                break;

            // The screen is recorded first, then the two areas at fixed offsets are compared, and
            // the loop stops when they are equal.
            case STOP_WHEN_2_ITEMS_MATCH:
                getCodeHeaderPart(codeFragment);
                // get row and column to start loop at
                getCodeStartOfLoop(codeFragment, infoStore);

                // code to log screen
                getCodeAddToStorageVariable(codeFragment, infoStore);

                // close for loop
                getCodeEndOfLoop(codeFragment);

                // compare the two item areas
                codeFragment.addCodeLine("if (aTerminal.getReadableString(" + 
                        infoStore.getMatchingText1Offset() + ", " + 
                        infoStore.getMatchingText1Length() + ").equals(aTerminal.getReadableString(" + 
                        infoStore.getMatchingText2Offset() + ", " + 
                        infoStore.getMatchingText2Length() + "))) {"
                        );

                // code for termination body
                getCodeTerminationBody(codeFragment);
                // add keys to advance page
                getCodePageAdvanceKeys(codeFragment, infoStore);
                break;
        }

        // These close the while(true) opened in getCodeHeaderPart and the generated method itself.
        // Every branch above must leave exactly those two open.
        codeFragment.addCodeLine("}");
        codeFragment.addCodeLine("}");
        codeFragment.addBlankLine();
    }

    /**
     * Writes the javadoc, the method header, the comparison string and the opening while(true). An
     * unknown mode leaves tempString null in the description.
     */
    private void getCodeHeaderPart(CodeFragment codeE) {
        String description[] = new String[2];
        int mode = infoStore.getMode();
        String[] replacements = null;
        String tempString = null;
        switch(mode) {
            case STOP_WHEN_STATIC_TEXT_DISAPPEARS:
                // Stop when static text goes away...
                replacements = new String[3];

                // The marked text is quoted so the generated description shows it as a literal.
                replacements[0] = QUOTE + infoStore.getAreaTextString() + QUOTE;
                replacements[1] = Integer.toString(aTerminal.rowFromOffset(
                                                   infoStore.getAreaTextStartOffset()));
                replacements[2] = Integer.toString(aTerminal.columnFromOffset(
                                                   infoStore.getAreaTextStartOffset()));
                tempString = Register.kixBundle.getMRI("code.slw.stopdis",
                                                       replacements);
                break;

            case STOP_WHEN_ITEM_TEXT_DISAPPEARS:
                // Stop when item text goes away...
                replacements = new String[1];
                replacements[0] = QUOTE + infoStore.getAreaTextString() + QUOTE;
                tempString = Register.kixBundle.getMRI("code.slw.stopitemdis",
                                                       replacements);
                break;

            case STOP_WHEN_STATIC_TEXT_APPEARS:
                // Stop when static text appears...
                replacements = new String[3];

                replacements[0] = QUOTE + infoStore.getAreaTextString() + QUOTE;
                replacements[1] = Integer.toString(aTerminal.rowFromOffset(
                                                   infoStore.getAreaTextStartOffset()));
                replacements[2] = Integer.toString(aTerminal.columnFromOffset(
                                                   infoStore.getAreaTextStartOffset()));
                tempString = Register.kixBundle.getMRI("code.slw.stopapp",
                                                       replacements);
                break;

            case STOP_WHEN_ITEM_TEXT_APPEARS:
                // stop when item text appears...
                replacements = new String[1];
                replacements[0] = QUOTE + infoStore.getAreaTextString() + QUOTE;
                tempString = Register.kixBundle.getMRI("code.slw.stopitemapp",
                                                       replacements);
                break;

            case STOP_WHEN_2_ITEMS_MATCH:
                // Stop when 2 item areas match
                replacements = new String[5];
                replacements[0] = Integer.toString(infoStore.getMatchingText1Length());
                replacements[1] = Integer.toString(aTerminal.rowFromOffset(
                                                   infoStore.getMatchingText1Offset()));
                replacements[2] = Integer.toString(aTerminal.columnFromOffset(
                                                   infoStore.getMatchingText1Offset()));
                replacements[3] = Integer.toString(aTerminal.rowFromOffset(
                                                   infoStore.getMatchingText2Offset()));
                replacements[4] = Integer.toString(aTerminal.columnFromOffset(
                                                   infoStore.getMatchingText2Offset()));
                tempString = Register.kixBundle.getMRI("code.slw.stopmatch",
                                                       replacements);
                break;
        }
        replacements = null;
        description[0] = tempString;
        // getStorageVariable() must be set; the variable page only lets the user go forward once
        // one is chosen.
        description[1] = infoStore.getStorageVariable().getName();

        StringBuffer buf = new StringBuffer();
        buf.append(Register.kixBundle.getMRI("code.slw.desc",
                                             description)).append("\n");

        // see if they are recording data from the last screen
        if (infoStore.getRecordDataFromLastScreen()) {
            buf.append(Register.kixBundle.getMRI("code.slw.lastemuscreenused"));
        } else {
            buf.append(Register.kixBundle.getMRI("code.slw.lastemuscreennotused"));
        }

        codeE.addJavaDocComment(new String(buf));

        // This method name must match the text returned by getCallingLine.
        codeE.addCodeLine("private void storeListWizard_" + 
                                thisInstanceID + "() {"
                                );

        switch(mode) {
            case STOP_WHEN_ITEM_TEXT_DISAPPEARS:
            case STOP_WHEN_STATIC_TEXT_DISAPPEARS:
                // need to save the text used to check for the item not being 
                // present
                codeE.addCodeLine("String terminationString = " + 
                        CodeFragment.addDblQuotes(infoStore.getAreaTextString()) + ";"
                        );
                codeE.addBlankLine();
                break;
            case STOP_WHEN_STATIC_TEXT_APPEARS:
            case STOP_WHEN_ITEM_TEXT_APPEARS:
                // need to save the text used to check for the item being present
                codeE.addCodeLine("String confirmationString = " + 
                        CodeFragment.addDblQuotes(infoStore.getAreaTextString()) + ";"
                        );
                codeE.addBlankLine();
                break;
        }

        // always use "while" loop
        codeE.addCodeLine("while(true) {");
    }

    private void getCodeStartOfLoop(CodeFragment codeE,
                                    StoreListWizardInformationStore infoS) {
        // Both bounds are inclusive, so rows 5..20 loop 16 times.
        codeE.addCodeLine("for (int row = " + 
                infoS.getListAreaStartRow() + 
                "; row <= " + 
                infoS.getListAreaEndRow() + 
                "; row++) {"
                );
    }

    private void getCodeTerminationBody(CodeFragment codeE) {
        codeE.addCodeLine("return;");
        codeE.addCodeLine("}");
    }

    private void getCodeAddToStorageVariable(CodeFragment codeE,
                                             StoreListWizardInformationStore infoS) {
        // Each row is read from the list-area start column. Columns 2..79 give a width of 78.
        codeE.addCodeLine("int pos = aTerminal.offsetFromRowColumn(row, " + 
                infoS.getListAreaStartCol() + ");"
                );
        codeE.addCodeLine("String tempString = aTerminal.getReadableString(pos, " + 
                (1 + infoS.getListAreaEndCol() - infoS.getListAreaStartCol()) + ");"
                );
        // The generated code calls addElement on a field of the scenario class named after the
        // chosen variable.
        codeE.addCodeLine("this." + 
                infoS.getStorageVariable().getName() + 
                ".addElement(tempString);"
                );
    }

    private void getCodeEndOfLoop(CodeFragment codeE) {
        codeE.addCodeLine("}");
        codeE.addBlankLine();
    }

    private void getCodePageAdvanceKeys(CodeFragment codeE,
                                        StoreListWizardInformationStore infoS) {
        // Key code is generated at indent 0 and copied line by line, so this fragment's own
        // indentation applies.
        RecordEmulatorScreenAdvanceCodeGenerator rsg = new RecordEmulatorScreenAdvanceCodeGenerator(infoS.getForwardPageKeys());
        rsg.setTerminal(aTerminal);
        rsg.generateCode(0);
        CodeObject keysCO = new CodeObject();
        rsg.getCode(keysCO);
        // The line count is read before initGetLines so the loop copies exactly that many lines.
        int recordCount = keysCO.getSize();
        keysCO.initGetLines();
        for (int index = 0; index < recordCount; index++) {
            codeE.addCodeLine(keysCO.getNextCodeLine());
        }
        // After the keys, the generated code waits for the host using the largest wait time the
        // store needs.
        codeE.addWaitForHost(infoS.getMaxNeededHWT());
    }

    // Clean up anything that we are holding on to
    public void dispose() {
        // A second call does nothing, because infoStore is set to null.
        if (infoStore != null) {
            infoStore.dispose();
            infoStore = null;
        }
    }

    public int getMaxNeededHWT() {
        // Fails if called after a cancel or after dispose, since infoStore is null then.
        return infoStore.getMaxNeededHWT();
    }

    /**
     * After a reset, numbering starts at 0 again, so later method names can repeat names issued
     * earlier.
     */
    public static void resetInstanceID() {
        masterInstanceCounter = 0;
    }
} 
// end of StoreListWizard()
