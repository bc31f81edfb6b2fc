/*
 * Creates model elements from JdIElement type codes. A single factory instance is created on first
 * request and reused for every later one. Each getJdIElement call returns a new element of the
 * matching model class. An unknown code prints an error line and yields null.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.model.JdAliasFile;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.jedit.model.JdGdgFile;
import com.sun.emp.mbm.jedit.model.JdInputFile;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.jedit.model.JdJobFolderElement;
import com.sun.emp.mbm.jedit.model.JdPgmStepElement;
import com.sun.emp.mbm.jedit.model.JdPrintFile;
import com.sun.emp.mbm.jedit.model.JdProcElement;
import com.sun.emp.mbm.jedit.model.JdProcStepElement;
import com.sun.emp.mbm.jedit.model.JdProjectElement;
import com.sun.emp.mbm.jedit.model.JdStandardFile;
import com.sun.emp.mbm.jedit.model.JdUtilStepElement;
import com.sun.emp.mbm.jedit.model.JdVsamFile;

/**
 * Creates the model elements by element type.
 */
public class JdElementFactory {

    /**
     * Private so instances come only from getJdElementFactory.
     */
    private JdElementFactory() {

    }

    /**
     * Returns the shared <code>JdElementFactory</code> instance.
     */
    public static JdElementFactory getJdElementFactory() {
        // Created on the first call; later calls return the same object.
        if (null == m_jdElementFactory) {
            m_jdElementFactory = new JdElementFactory();
        }
        return m_jdElementFactory;
    }

    /**
     * Returns a new element of the given type, or null for an unknown type.
     */
    public JdIElement getJdIElement(int elementType) {
        JdIElement returnedElement = null;


        // Each case builds a fresh instance, so two calls with the same type never share an
        // element. For example, JD_PROCEDURE gives a new JdProcElement, and JD_FOLDER gives a new
        // JdJobFolderElement.
        switch (elementType) {
        case JdIElement.JD_PROJECT:
            returnedElement = new JdProjectElement();
            break;

        case JdIElement.JD_FOLDER:
            returnedElement = new JdJobFolderElement();
            break;

        case JdIElement.JD_JOB:
            returnedElement = new JdJobElement();
            break;

        case JdIElement.JD_PROCEDURE:
            returnedElement = new JdProcElement();
            break;

        case JdIElement.JD_STEP_PGM:
            returnedElement = new JdPgmStepElement();
            break;

        case JdIElement.JD_STEP_PROC:
            returnedElement = new JdProcStepElement();
            break;

        case JdIElement.JD_STEP_UTIL:
            returnedElement = new JdUtilStepElement();
            break;

        case JdIElement.JD_GDG:
            returnedElement = new JdGdgFile();
            break;

        case JdIElement.JD_VSAM:
            returnedElement = new JdVsamFile();
            break;

        case JdIElement.JD_CONCATENATED:
            returnedElement = new JdConcatenatedFile();
            break;

        case JdIElement.JD_INPUT:
            returnedElement = new JdInputFile();
            break;

        case JdIElement.JD_PRINT:
            returnedElement = new JdPrintFile();
            break;

        case JdIElement.JD_STANDARD:
            returnedElement = new JdStandardFile();
            break;

        case JdIElement.JD_ALIAS:
            returnedElement = new JdAliasFile();
            break;

        default:
            // The type number is appended directly after the message text with no separator.
            System.out.println(
                "ERROR:JdElementFactory::getJdIElement():Unknown element type"
                + elementType);
            // Callers must handle null for any code not listed above.
            returnedElement = null;
            break;

        }
        return returnedElement;
    }

    /**
     * Null until the first getJdElementFactory call.
     */
    private static JdElementFactory m_jdElementFactory = null;

    public static void main(String argv[]) {

    }
}
