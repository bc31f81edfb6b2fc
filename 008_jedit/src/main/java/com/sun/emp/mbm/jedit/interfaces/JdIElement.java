package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIElement is the base interface that is implemented by all elements of the JEdit tree. All
 * elements have a name, tooltip text and determine their own containment requirements.
 * 
 */
public interface JdIElement extends Cloneable {

    /**
     * Type constant defining a project element
     */
    public static final int JD_PROJECT = 0;

    /**
     * Type constant defining a folder element
     */
    public static final int JD_FOLDER = JD_PROJECT + 1;

    /**
     * Type constant defining a job element
     */
    public static final int JD_JOB = JD_FOLDER + 1;

    /**
     * Type constant defining a procedure element
     */
    public static final int JD_PROCEDURE = JD_JOB + 1;

    /**
     * Type constant defining a program step element
     */
    public static final int JD_STEP_PGM = JD_PROCEDURE + 1;

    /**
     * Type constant defining a procedure step element
     */
    public static final int JD_STEP_PROC = JD_STEP_PGM + 1;

    /**
     * Type constant defining a utility step element
     */
    public static final int JD_STEP_UTIL = JD_STEP_PROC + 1;

    /**
     * Type constant defining a gdg file element
     */
    public static final int JD_GDG = JD_STEP_UTIL + 1;

    /**
     * Type constant defining a VSAM file element
     */
    public static final int JD_VSAM = JD_GDG + 1;

    /**
     * Type constant defining a concatenated file element
     */
    public static final int JD_CONCATENATED = JD_VSAM + 1;

    /**
     * Type constant defining an input element
     */
    public static final int JD_INPUT = JD_CONCATENATED + 1;

    /**
     * Type constant defining a print element
     */
    public static final int JD_PRINT = JD_INPUT + 1;

    /**
     * Type constant defining a standard file element
     */
    public static final int JD_STANDARD = JD_PRINT + 1;

    /**
     * Type constant defining an alias file element
     */
    public static final int JD_ALIAS = JD_STANDARD + 1;

    /**
     * "New "
     */
    public static final String JD_NEW_PREFIX = "New ";

    /**
     * "New Project"
     */
    public static final String JD_DEFAULT_PROJECT = JD_NEW_PREFIX + "Project";

    /**
     * "New Job"
     */
    public static final String JD_DEFAULT_JOB = JD_NEW_PREFIX + "Job";

    /**
     * "New Procedure"
     */
    public static final String JD_DEFAULT_PROCEDURE = JD_NEW_PREFIX + "Procedure";

    /**
     * "New Step"
     */
    public static final String JD_DEFAULT_STEP = JD_NEW_PREFIX + "Step";

    /**
     * "New Concatenated File"
     */
    public static final String JD_DEFAULT_CONCATENATED = JD_NEW_PREFIX + "Concatenated File";

    /**
     * "New VSAM File"
     */
    public static final String JD_DEFAULT_VSAM = JD_NEW_PREFIX + "VSAM File";

    /**
     * "New GDG File"
     */
    public static final String JD_DEFAULT_GDG = JD_NEW_PREFIX + "GDG File";

    /**
     * "New Print File"
     */
    public static final String JD_DEFAULT_PRINT = JD_NEW_PREFIX + "Print File";

    /**
     * "New Input File"
     */
    public static final String JD_DEFAULT_INPUT = JD_NEW_PREFIX + "Input File";

    /**
     * "New Standard File"
     */
    public static final String JD_DEFAULT_STANDARD = JD_NEW_PREFIX + "Standard File";

    /**
     * "New Alias File"
     */
    public static final String JD_DEFAULT_ALIAS = JD_NEW_PREFIX + "Alias File";

    /**
     * "Input"
     */
    public static final String JD_DISP_INPUT = "Input";

    /**
     * "Output"
     */
    public static final String JD_DISP_OUTPUT = "Output";

    /**
     * "I-O"
     */
    public static final String JD_DISP_I_O = "I-O";

    /**
     * "Append"
     */
    public static final String JD_DISP_APPEND = "Append";

    /**
     * "Delete"
     */
    public static final String JD_DISP_DELETE = "Delete";

    /**
     * "Keep"
     */
    public static final String JD_DISP_KEEP = "Keep";

    /**
     * "Fixed"
     */
    public static final String JD_REC_TYPE_FIXED = "Fixed";

    /**
     * "Variable"
     */
    public static final String JD_REC_TYPE_VARIABLE = "Variable";

    /**
     * "Other"
     */
    public static final String JD_REC_TYPE_OTHER = "Other";

    /**
     * "80"
     */
    public static final String JD_REC_DEF_SIZE = "80";

    /**
     * "All"
     */
    public static final String JD_GDG_ALL = "All";

    /**
     * "Any"
     */
    public static final String JD_STEP_ANY = "Any";

    /**
     * "End Of Job"
     */
    public static final String JD_END_OF_JOB = "End Of Job";

    /**
     * "EQ"
     */
    public static final String JD_COND_EQ = "EQ";

    /**
     * "NE"
     */
    public static final String JD_COND_NE = "NE";

    /**
     * "LT"
     */
    public static final String JD_COND_LT = "LT";

    /**
     * "GT"
     */
    public static final String JD_COND_GT = "GT";

    /**
     * "LE"
     */
    public static final String JD_COND_LE = "LE";

    /**
     * "GE"
     */
    public static final String JD_COND_GE = "GE";

    /**
     *"-1"
     */
    public static final String JD_DEFAULT_COND_VALUE = "-1";

    /**
     * "GOTO"
     */
    public static final String JD_COND_GOTO = "GOTO";

    /**
     * "BYPASS"
     */
    public static final String JD_COND_BYPASS = "BYPASS";

    /**
     * "CONTINUE"
     */
    public static final String JD_COND_CONTINUE = "CONTINUE";

    /**
     * "Enter Description"
     */
    public static final String JD_DEFAULT_DESCRIPTION = "Enter Description";

    /**
     * ""
     */
    public static final String JD_DEFAULT_VALUE = "";

    /**
     * "PARM"
     */
    public static final String JD_PARM = "PARM";

    /**
     * The default job class "A".
     */
    public static final String JD_DEFAULT_JOB_CLASS = "A";

    /**
     * Default name for the folder that contains jobs and jobstreams
     */
    public static final String JD_JOB_FOLDER_NAME = "jobs";

    /**
     * Default name for the folder that contains procedures
     */
    public static final String JD_PROC_FOLDER_NAME = "procs";

    /**
     * Default job output directory name
     */
    public static final String JD_JOB_OUTPUT_NAME = "ish";

    /**
     * Default procedure output directory name
     */
    public static final String JD_PROC_OUTPUT_NAME = "ishp";

    /**
     * "Pasted Node"
     */
    public static final String JD_PASTE_NAME = "Pasted Node";

    /**
     * file extension for save & open on persistent layer
     */
    public static final String JD_FILE_EXTENSION = ".ser";

    /**
     * Gets the element's name.
     * 
     * @return the String value of the element's name.
     */
    public String getName();

    /**
     * Gets the element's tool tip information.
     * 
     * @return the String value of the element's tool tip.
     */
    public String getToolTipText();

    /**
     * Evaluates if an element can be a parent of another element type
     * 
     * @param jdElement
     *            an element to check for containment
     * @param parentElement
     *            the parent element of this element
     * @return true if containment allowed, otherwise false
     */
    public boolean canContain(JdIElement jdElement, JdIElement parentElement);

    /**
     * Evaluates if an element can be a parent of a given type
     * 
     * @param elementType
     *            a given element type
     * @param parentType
     *            the element type of this element's parent
     * @return true if containment allowed, otherwise false
     */
    public boolean canInsert(int elementType, int parentType);

    /**
     * Evaluates if an element can be exported.
     * 
     * @return true if the element can be exported, otherwise false
     */
    public boolean canExport();

    /**
     * Evaluates if an element can be imported.
     * 
     * @return true if the element can be imported, otherwise false
     */
    public boolean canImport();

    /**
     * Evaluates if an element can be deleted.
     * 
     * @return true if the element can be deleted, otherwise false
     */
    public boolean canDelete();

    /**
     * Evaluates if the element's fields may be modified by user.
     * 
     * @return true if the element is modifiable, otherwise false
     */
    public boolean canModify();

    /**
     * Gets the type of this element.
     * 
     * @return an integer number denoting the element type
     */
    public int getElementType();

    /**
     * Copies values from a passed Element into this object.
     * 
     * @param element
     *            the element to copy from
     */
    public void restoreFrom(JdIElement element);

    /**
     * Accepts a visitor for this element.
     * 
     * @param visitor
     *            the visitor object
     * @param node
     *            the tree node of this element
     */

    public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode node);

    /**
     * Creates a copy of this element.
     * 
     * @return Object the cloned element
     */
    public Object clone() throws CloneNotSupportedException;
}
