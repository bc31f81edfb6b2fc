/*
 * Joins an ordered series of CodeFragments into one sequence of lines, with indexes running across
 * fragment boundaries. One fragment can be marked interesting, and its first and last lines are
 * mapped into that flat numbering for views to highlight. Lines are read with a cursor:
 * initGetLines resets it, and each getNextCodeLine call returns the following line. Needed method
 * names from fragments and from direct calls are merged into one set.
 */
package com.sun.emp.pathway.recorder.codegen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CodeObject {
    private Vector v;
    private int interestingFragment;

    private Hashtable neededMethods;

    public CodeObject() {
        interestingFragment = -1; // NO INTERESTING FRAGMENT
        v = new Vector();
        neededMethods = new Hashtable();
    }

    public void finalize() throws Throwable {
        super.finalize();
        v = null;
    }

    public int getSize() {
        int size = 0;
        for (int i = 0; i < v.size(); i++) {
            size += ((CodeFragment) v.elementAt(i)).getSize();
        }
        return size;
    }

    /**
     * Each name is stored as both key and value, so the table acts as a set and a name repeated
     * across fragments is kept once.
     */
    public void addCodeFragment(CodeFragment cf) {
        v.addElement(cf);

        // Add the needed methods of the CodeFragment's to the CodeObject's list
        Enumeration cfNeededElements = cf.getNeededMethods().keys();
        Object nextElement;
        while (cfNeededElements.hasMoreElements()) {
            nextElement = cfNeededElements.nextElement();
            if (!neededMethods.containsKey(nextElement)) {
                neededMethods.put(nextElement, nextElement);
            }
        }
    }

    private int currentFrag = 0;
    private int currentLine = 0;

    public void initGetLines() {
        currentFrag = 0;
        currentLine = 0;
    }

    /**
     * Empty fragments are skipped, so callers see only real lines. The caller must call
     * initGetLines first and ask for at most getSize lines; reading past the last line makes
     * Vector.elementAt throw.
     */
    public String getNextCodeLine() {
        CodeFragment codeFragment = (CodeFragment) v.elementAt(currentFrag);
        String line;
        if (currentLine < codeFragment.getSize()) {
            line = (String) codeFragment.getCodeLines().elementAt(currentLine);
        } else {
            currentLine = 0;
            currentFrag++;
            codeFragment = (CodeFragment) v.elementAt(currentFrag);
            while (codeFragment.getSize() == 0) {
                currentFrag++;
                codeFragment = (CodeFragment) v.elementAt(currentFrag);
            }
            line = (String) codeFragment.getCodeLines().elementAt(currentLine);
        }
        currentLine++;
        return line;
    }

    /**
     * setInterestingFragment() marks the most recently added fragment as
     * interesting.
     */
    public void setInterestingFragment() {
        // With no fragments added this stores -1, the same value that means no interesting
        // fragment.
        interestingFragment = v.size() - 1;
    }

    public int getInterestingFragment() {
        return interestingFragment;
    }

    /**
     * Sums the sizes of the fragments before the interesting one. With sizes 3, 4 and 2 and
     * fragment 1 marked, the start is 3 and getInterestingEndIndex gives 3 + 4 - 1 = 6. Both
     * methods return -1 when nothing is marked.
     */
    public int getInterestingStartIndex() {
        int interestingLineIndex = -1;
        if (interestingFragment == -1) {
            return interestingLineIndex;
        }
        interestingLineIndex = 0;
        int i = 0;
        while ((i < v.size()) && (i != interestingFragment)) {
            interestingLineIndex += ((CodeFragment) v.elementAt(i)).getSize();
            i++;
        }
        return interestingLineIndex;
    }

    public int getInterestingEndIndex() {
        int interestingLineIndex = -1;
        if (interestingFragment == -1) {
            return interestingLineIndex;
        }
        interestingLineIndex = 0;
        int i = 0;
        while (i < v.size()) {
            interestingLineIndex += ((CodeFragment) v.elementAt(i)).getSize();
            if (i == interestingFragment) {
                break;
            }
            i++;
        }
        interestingLineIndex--;
        return interestingLineIndex;
    }

    public void setMethodNeeded(String methodName) {
        if (!neededMethods.containsKey(methodName)) {
            neededMethods.put(methodName, methodName);
        }
    }

    public boolean isMethodNeeded(String methodName) {
        return neededMethods.containsKey(methodName);
    }
}
