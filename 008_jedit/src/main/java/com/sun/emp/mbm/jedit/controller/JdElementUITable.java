/*
 * Maps element type codes to the UI objects that display them. One object per UI class is created
 * in static fields when the class loads. Each table instance fills its own Hashtable, keyed by
 * boxed type codes, with those same shared objects. getUI looks up the UI by the element's type
 * code. A negative code logs E00006 and returns null. A non-negative code missing from the table
 * returns null without a message.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.view.JdAliasFileUI;
import com.sun.emp.mbm.jedit.view.JdConcatenatedFileUI;
import com.sun.emp.mbm.jedit.view.JdFolderElementUI;
import com.sun.emp.mbm.jedit.view.JdGdgFileUI;
import com.sun.emp.mbm.jedit.view.JdInputFileUI;
import com.sun.emp.mbm.jedit.view.JdJobElementUI;
import com.sun.emp.mbm.jedit.view.JdPrintFileUI;
import com.sun.emp.mbm.jedit.view.JdProcElementUI;
import com.sun.emp.mbm.jedit.view.JdProjectElementUI;
import com.sun.emp.mbm.jedit.view.JdStandardFileUI;
import com.sun.emp.mbm.jedit.view.JdStepPgmElementUI;
import com.sun.emp.mbm.jedit.view.JdStepProcElementUI;
import com.sun.emp.mbm.jedit.view.JdStepUtilElementUI;
import com.sun.emp.mbm.jedit.view.JdVsamFileUI;
import com.sun.emp.mbm.util.Log;

import java.util.Hashtable;

/**
 * Maps element types to their UI objects.
 */
public class JdElementUITable {

    /**
     * The fields are static, so every table returns the same UI instance for a given type. Any
     * state held in a UI object is therefore seen by all users.
     */
    protected static JdProjectElementUI _jdProjectElementUI =
                                             new JdProjectElementUI();
    protected static JdFolderElementUI  _jdFolderElementUI = 
                                             new JdFolderElementUI();
    protected static JdJobElementUI     _jdJobElementUI = 
                                             new JdJobElementUI();
    protected static JdProcElementUI    _jdProcElementUI = 
                                             new JdProcElementUI();
    protected static JdStepPgmElementUI _jdStepPgmElementUI = 
                                             new JdStepPgmElementUI();
    protected static JdStepProcElementUI _jdStepProcElementUI = 
                                             new JdStepProcElementUI();
    protected static JdStepUtilElementUI _jdStepUtilElementUI = 
                                             new JdStepUtilElementUI();
    protected static JdConcatenatedFileUI _jdConcatenatedFileUI =
                                                 new JdConcatenatedFileUI();
    protected static JdVsamFileUI        _jdVsamFileUI =
                                                 new JdVsamFileUI();
    protected static JdGdgFileUI         _jdGdgFileUI =
                                                 new JdGdgFileUI();
    protected static JdPrintFileUI       _jdPrintFileUI =
                                                 new JdPrintFileUI();
    protected static JdInputFileUI       _jdInputFileUI =
                                                 new JdInputFileUI();
    protected static JdStandardFileUI    _jdStandardFileUI =
                                                 new JdStandardFileUI();
    protected static JdAliasFileUI      _jdAliasFileUI =
                                                 new JdAliasFileUI();

    /**
     * Keys are Integer objects, and Hashtable compares them by value, so a freshly boxed code
     * finds its entry.
     */
    private Hashtable element_table = new Hashtable();

    /**
     * Creates a new <code>JdElementUITable</code> instance.
     */
    public JdElementUITable() {
      // Registers 14 type codes, the same set the element factory can create.
      element_table.put(new Integer(JdIElement.JD_PROJECT),
                        _jdProjectElementUI);
      element_table.put(new Integer(JdIElement.JD_FOLDER),
                        _jdFolderElementUI);
      element_table.put(new Integer(JdIElement.JD_JOB),
                        _jdJobElementUI);
      element_table.put(new Integer(JdIElement.JD_PROCEDURE),
                        _jdProcElementUI);
      element_table.put(new Integer(JdIElement.JD_STEP_PGM),
                        _jdStepPgmElementUI);
      element_table.put(new Integer(JdIElement.JD_STEP_PROC),
                        _jdStepProcElementUI);
      element_table.put(new Integer(JdIElement.JD_STEP_UTIL),
                        _jdStepUtilElementUI);
      element_table.put(new Integer(JdIElement.JD_CONCATENATED),
                        _jdConcatenatedFileUI);
      element_table.put(new Integer(JdIElement.JD_VSAM),
                        _jdVsamFileUI);
      element_table.put(new Integer(JdIElement.JD_GDG),
                        _jdGdgFileUI);
      element_table.put(new Integer(JdIElement.JD_PRINT),
                        _jdPrintFileUI);
      element_table.put(new Integer(JdIElement.JD_INPUT),
                        _jdInputFileUI);
      element_table.put(new Integer(JdIElement.JD_STANDARD),
                        _jdStandardFileUI);
      element_table.put(new Integer(JdIElement.JD_ALIAS),
                        _jdAliasFileUI);
    }

    public JdIElementUI getUI(JdIElement jdElement) {
        Integer element_id =
                           new Integer(jdElement.getElementType());
        // Example: a type of -1 logs E00006 and returns null. A non-negative code that was never
        // registered skips the message, and Hashtable.get returns null.
        if (element_id.intValue() >= 0) {
            return (JdIElementUI)element_table.get(element_id);

        }
        Log.displayMessage(this, "getUI",
                           "Could not find the requested element",
                           "E00006", null);
        return null;


    }

    /**
     * Builds a table, prints its identity and exits; it checks only that all UI objects can be
     * constructed.
     */
    public static void main(String argv[]) {
        JdElementUITable jeut = new JdElementUITable();
        System.out.println("Hello from "+jeut.toString());
        System.exit(0);
    }

}
