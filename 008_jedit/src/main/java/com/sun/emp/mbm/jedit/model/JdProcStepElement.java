/*
 * Holds the editable settings of one procedure step in the job tree: a verbose flag, a name and
 * description, an exec name, two groups of operator, value, action and step-name strings, and two
 * lists, one of JdDirectory program library entries and one of JdParameter entries. Tree code
 * calls canContain, canInsert and the fixed permission checks to decide what may be dropped,
 * inserted or changed under the step, and acceptVisitor passes the step to a JdIVisitor. clone and
 * restoreFrom both rebuild the two lists from per-entry clones, so a copy and its source hold
 * separate lists, while the list setters and getters hand out the live lists themselves.
 * Serialization goes through a fixed table of stream field names, so writeObject, readObject and
 * that table must stay in step, and the fallback values in readObject repeat the field
 * initializers. A main method runs a console test of the setters, clone, restoreFrom and a write
 * and read through a file.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIProcStepElement;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.JdParameter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.util.ArrayList;

/**
    The JdProcStepElement class is the implementation of the
    JdIProcStepElement interface. The procedure step elements hold
    configuration data that provides information about the procedure step.
**/
@SuppressWarnings("unchecked")
public class JdProcStepElement implements JdIProcStepElement {

	/** Unique serial version id for this class */
        static final long serialVersionUID =  -2355277822890543123L;

	
        /** Specify the serializable persistent fields in the class */
        private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("f_jdVerbose",            Boolean.class),
            new ObjectStreamField("f_jdDescription",        String.class),
            new ObjectStreamField("f_jdName",               String.class),
            new ObjectStreamField("f_jdExecName",           String.class),
            new ObjectStreamField("f_jdCondOperator",       String.class),
            new ObjectStreamField("f_jdCondValue",          String.class),
            new ObjectStreamField("f_jdCondAction",         String.class),
            new ObjectStreamField("f_jdCondActionName",     String.class),
            new ObjectStreamField("f_jdRetOperator",        String.class),
            new ObjectStreamField("f_jdRetValue",           String.class),
            new ObjectStreamField("f_jdRetAction",          String.class),
            new ObjectStreamField("f_jdRetActionStepName",  String.class),
            new ObjectStreamField("f_jdRetStepName",        String.class),
            new ObjectStreamField("f_jdListPgmDirs",        ArrayList.class),
            new ObjectStreamField("f_jdListParameters",     ArrayList.class)
        };

	/** Identifies if 'Verbose' statements should be included in JCL */
	private boolean jdVerbose = false;

	/** The Description of a Procedure Step Element */
	private String jdDescription = "Enter Description";

	/** The Name of a Procedure Step Element */
	private String jdName = "New Step";

        /** The ExecName of a Procedure Step Element */
	private String jdExecName = "";

	/** The CondOperator of a Procedure Step Element */
	private String jdCondOperator = "NE";

	/** The CondValue of a Procedure Step Element */
	private String jdCondValue = null;

	/** The CondAction of a Procedure Step Element */
	private String jdCondAction = "BYPASS";

	/** The CondActionName of a Procedure Step Element */
	private String jdCondActionName = "";

	/** The RetOperator of a Procedure Step Element */
	private String jdRetOperator = "NE";

	/** The RetValue of a Procedure Step Element */
	private String jdRetValue = null;

	/** The RetAction of a Procedure Step Element */
	private String jdRetAction = "CONTINUE";

	/** The RetActionStepName of a Procedure Step Element */
	private String jdRetActionStepName = "";

	/** The RetStepName of a Procedure Step Element */
	private String jdRetStepName = "";

	/** The List of Job Program Library entries */
	private ArrayList jdListPgmDirs =  new ArrayList();

	/** The List of Parameters */
	private ArrayList jdListParameters =  new ArrayList();


	/** Constructs this procedure step element with default data

	    Set up defaults for the procedureSteps component data with
	    the following values:
		"False" for verbose setting
		"Enter Description" as default description
		"New Step" as default name
		""
		"NE"
		null
		"BYPASS"
		""
		"NE"
		null
		"CONTINUE"
		""
		""
		an empty ArrayList for the Job Program Library Dir entries
		an empty ArrayList for the procedureStep JCL Parameters
	 */
	public JdProcStepElement() {

	}

	
	/** Constructs this procedure step element with a name

	    Set up defaults for the procedureSteps component data with
	    the specified value for name:
		"False" for verbose setting
		"Enter Description" as default description
		"specified element name" as name
		""
		"NE"
		null
		"BYPASS"
		""
		"NE"
		null
		"CONTINUE"
		""
		""
                an empty ArrayList for the Job Program Library Dir entries
		an empty ArrayList for the procedureStep JCL Parameters
	 */
	public JdProcStepElement(String elementName) {

		// Only the name changes here; every other field keeps its initializer value. A null name
		// is stored as given, so getName returns null for such an element and writeObject writes a
		// null string for it.
		this.jdName = elementName;

	}

	/** Sets the boolean indicator for verbose processing 						
	 */
	public void setVerbose(boolean verboseMode) {

		// The flag is only stored; within this class it is read back by getVerbose, copied by
		// clone and restoreFrom, and written and read by the serialization methods, so setting it
		// changes no other field.
		this.jdVerbose = verboseMode;

	}

	/** Sets the Name associated with this procedure step element
	    into the procedure step data.
	*/
	public void setName(String elementName) {
		// No check is made on content or length, so a null or empty name is kept as is.
		// getToolTipText builds its text from the exec name, not this one, so renaming a step
		// leaves its tooltip unchanged.
		this.jdName = elementName;
	}

	/** Sets the Description associated with this procedure step element
	    into the procedureStep data.  There are no restrictions on
	    the format or length of the description. 
	*/
	public void setDescription(String text) {

		// Replaces the description outright; null is accepted, is returned by getDescription
		// afterwards and is written to the stream as a null string.
		this.jdDescription = text;

	}

	/** Restores the data associated with another JdIElement within
	    the associated job list tree model. The restoreFrom takes
	    the specified JdProcStepElement information and sets the data
	    for this element.

	    Valid values for the other JdIElement are type JdProcStepElement.
	*/		
	public void restoreFrom(JdIElement jdElement) {

		// The cast assumes the source is a JdProcStepElement; any other JdIElement implementation
		// throws ClassCastException here before any field of this element has been touched. A null
		// source passes the cast but throws NullPointerException on the first field read below,
		// again before any assignment.
		JdProcStepElement jdProcStepElement = (JdProcStepElement)jdElement;

		//
		//	set the new data.
		//
		this.jdVerbose         = jdProcStepElement.jdVerbose;
		// Strings are immutable, so copying the references gives the same result as copying the
		// text; only the two lists need the per-entry copying done further down.
		this.jdDescription     = jdProcStepElement.jdDescription;
		this.jdName            = jdProcStepElement.jdName;
		this.jdExecName        = jdProcStepElement.jdExecName;
		this.jdCondOperator    = jdProcStepElement.jdCondOperator;
		this.jdCondValue       = jdProcStepElement.jdCondValue;
		this.jdCondAction      = jdProcStepElement.jdCondAction;
		this.jdCondActionName  = jdProcStepElement.jdCondActionName;
		this.jdRetOperator     = jdProcStepElement.jdRetOperator;
		this.jdRetValue        = jdProcStepElement.jdRetValue;
		this.jdRetAction       = jdProcStepElement.jdRetAction;
		this.jdRetActionStepName= jdProcStepElement.jdRetActionStepName;
		// After this line every scalar field matches the source. The lists are rebuilt separately
		// because a plain reference copy would let an edit through getListPgmDirs or
		// getListParameters on one element show up in the other.
		this.jdRetStepName     = jdProcStepElement.jdRetStepName;

		// Clone the program library directories ArrayList
		//
		this.jdListPgmDirs = new ArrayList();
		// The fresh ArrayList assigned just above means none of this element's old directory
		// entries survive. Each source entry is cloned and appended in order, so three source
		// directories yield three copies at indices 0, 1 and 2 of the new list.
		try {
			int i=0;
			// The loop reads the source list through the source element on each pass, so the bound
			// is the source list's size at the time of the call.
			while(i < jdProcStepElement.jdListPgmDirs.size()) {
				// The cast assumes every entry of the source list is a JdDirectory; an entry of
				// another type throws ClassCastException, which the catch below does not handle.
				JdDirectory jdPgmDir = (JdDirectory)jdProcStepElement.jdListPgmDirs.get(i);
				JdDirectory jdPgmDirCopy = (JdDirectory)jdPgmDir.clone();
				this.jdListPgmDirs.add(jdPgmDirCopy);
				++i;
			} // end while
		} catch (CloneNotSupportedException e) {
		   // A clone failure is only reported on standard error; the method does not rethrow and
		   // goes on to rebuild the parameter list.
		   System.err.println("Error: " + e.toString());
		}

		//
		//	Set the new parameter list with clones of the other elements
		//	parameter list.
		//	Note: each Jd object is cloned.
		//
		this.jdListParameters = new ArrayList();
		// Same scheme as the directory list: a new empty list, then one clone per source
		// JdParameter in source order, so the restored list has the same length and order as the
		// source list.
		try {
		   int i=0;
		   while(i < jdProcStepElement.jdListParameters.size()) {
		      JdParameter jdParam = (JdParameter)jdProcStepElement.jdListParameters.get(i);
		         // Cloning rather than sharing each JdParameter lets this element's parameter
		         // entries be edited later without changing the entries held by the source
		         // element.
		         JdParameter jdParamCopy = (JdParameter)jdParam.clone();
		         this.jdListParameters.add(jdParamCopy);
		         ++i;
		   } // end while
		} catch (CloneNotSupportedException e) {
		   // Reported the same way as a directory clone failure; the method then returns normally.
		   System.err.println("Error: " + e.toString());
		}

	}

	/** Processes this job element as visited from another job visitor

	    The visitor is visited by invoking the visitors visit method
	    with the given JdIMutableTreeNode owner of this object.
	*/
	public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner) {

			// Double dispatch: the visitor's procedure-step method receives this element with its
			// static type known, together with the owning tree node, so the caller needs no type
			// test to reach step-specific handling.
			visitor.visitProcStep(this, treeNodeOwner);

	}

	/** Sets the parameterList into the procedureSteps data.
	    An empty list clears the current parameter list.
	*/
	public void setListParameters(ArrayList parameterList) {

		//
		//	Validate the specified parameterList.
	        //
                if (!parameterList.isEmpty()){

		//
		//	Set the parameterList into the procedureSteps data.
		//
                       this.jdListParameters = parameterList;

                }else{

                       // An empty argument does not replace the stored list: the current list
                       // object is emptied in place and the argument is dropped. A non-empty
                       // argument is stored by reference, so the caller's list becomes the
                       // element's list and later changes to it show through getListParameters and
                       // are written by writeObject. Example: setting a three-entry list stores
                       // that very list; setting an empty list next clears that same three-entry
                       // list, so its original holder also sees size 0. A null argument fails with
                       // NullPointerException at isEmpty.
                       this.jdListParameters.clear();

                }

	}

	/** Sets the Program Library Directory List into the procedure step data.
	    An empty list clears the current directory list.
	*/
	public void setListPgmDirs(ArrayList directoryList) {

		//
		//	Validate the specified directoryList.
	        //
                if (!directoryList.isEmpty()){

		//
		//	Set the directoryList into the procedure step data.
		//
                    this.jdListPgmDirs = directoryList;

                }else{

                    // Same rule as setListParameters: a non-empty list is adopted by reference,
                    // while an empty one clears the current directory list in place, which also
                    // empties any list handed out earlier by getListPgmDirs or passed in by a
                    // previous call. A null argument fails at isEmpty.
                    this.jdListPgmDirs.clear();

                }

	}

        /** Sets the ExecName associated with this procedure step element
	    into the procedure step data.
	*/
        public void setExecName(String execName) {

           // The exec name is also the text shown by getToolTipText, so changing it changes the
           // tooltip; null is stored as given and appears there as the word null.
           this.jdExecName=execName;

        }

	/** Sets the CondOperator associated with this procedure step
	    element into the procedureStep data.
	*/
	public void setCondOperator(String condOperator) {

	   // Any string is accepted; main stores FU and gets it back unchanged, so no check against a
	   // set of operators is made here. The default is NE.
	   this.jdCondOperator=condOperator;

	}

	/** Sets the CondValue associated with this procedure step element
	    into the procedureStep data.
	*/
	public void setCondValue(String condValue) {

	   // The default is null rather than empty text, and readObject falls back to null too, so
	   // callers of getCondValue must allow for null.
	   this.jdCondValue=condValue;

	}

	/** Sets the CondAction associated with this procedure step element
	    into the procedureStep data.
	*/
	public void setCondAction(String condAction) {

	   // The default is BYPASS, which readObject also uses as its fallback when the stream has no
	   // value for this field.
	   this.jdCondAction=condAction;

	}

	/** Sets the CondActionName associated with this procedure step element
	    into the procedureStep data.
	*/
	public void setCondActionName(String condActionName) {

	   // Defaults to empty text and is stored as given, with no check that it names an existing
	   // step.
	   this.jdCondActionName=condActionName;

	}

	/** Sets the RetOperator associated with this procedure step
	    element into the procedureStep data.
	*/
	public void setRetOperator(String retOperator) {

	   // Defaults to NE independently of the cond operator; nothing in this class compares the two
	   // groups of fields with each other.
	   this.jdRetOperator=retOperator;

	}

	/** Sets the RetValue associated with this procedure step element
	    into the procedureStep data.
	*/
	public void setRetValue(String retValue) {

	   // Like the cond value, this defaults to null both in the initializer and in the readObject
	   // fallback.
	   this.jdRetValue=retValue;

	}

	/** Sets the RetAction associated with this procedure step element
	    into the procedureStep data.
	*/
	public void setRetAction(String retAction) {

	   // The default is CONTINUE, which readObject also uses as its fallback.
	   this.jdRetAction=retAction;

	}

	/** Sets the RetActionStepName associated with this procedure step
	    element into the procedureStep data.
	*/
	public void setRetActionStepName(String retActionStepName) {

	   // Defaults to empty text and is stored without any check on the named step.
	   this.jdRetActionStepName=retActionStepName;

	}

	/** Sets the RetStepName associated with this procedure step element
	    into the procedureStep data.
	*/
	public void setRetStepName(String retStepName) {

	   // Defaults to empty text; stored as given.
	   this.jdRetStepName=retStepName;

	}

	/** Returns the boolean indicator for verbose processing
	    associated with the job elements otherwise defined data
	*/
	public boolean getVerbose() {
		// Plain read; a new element and one read from a stream lacking the flag both report false,
		// since the initializer and the readObject fallback agree.
		return(this.jdVerbose);
	}

	/** Returns the Description associated with the procedure
	    step element data
	*/
	public String getDescription() {
		// Returns Enter Description until setDescription or restoreFrom replaces it.
		return(this.jdDescription);
	}

	/** Returns the Name associated with this procedure step element
	    otherwise defined data
	*/
	public String getName() {
		// Returns New Step for the no-argument constructor, otherwise the name last set or
		// restored.
		return(this.jdName);
	}

	/** Returns the permission to drop the given child JdIElement within
	    the job list tree model.

	    Valid child element types are 7 through 12.
	*/
	public boolean canContain(JdIElement jdElement, JdIElement parentElement) {

		//
		//			Validate the specified child.
		//
		switch (jdElement.getElementType()) {

			// Only these six element types may be dropped under a procedure step. The parent
			// argument is ignored, so the answer depends on the child's type alone. Step types
			// fall to the default and are refused: JD_STEP_PROC appears next to all six labels in
			// canInsert's switch, so it differs from each of them, and a procedure step dropped on
			// another procedure step returns false. A null child throws NullPointerException at
			// getElementType.
			case JD_GDG:
			case JD_VSAM:
			case JD_CONCATENATED:
			case JD_INPUT:
			case JD_PRINT:
			case JD_STANDARD:
				return(true);
			default:
				// Every type not listed above, including all step types, ends up here.
				return(false);
		} 


	}

	/** Returns permission to insert an element of the given type
	    within the job list tree model.

	    Valid types are 4 through 12.
	*/
	public boolean canInsert(int jType, int parentType) {

		//
		//			Validate the specified type.
		//
		switch (jType) {

			// Unlike canContain, this accepts the three step types as well as the six data-set
			// types, and parentType is ignored. The two checks therefore differ: inserting a step
			// type here is allowed while dropping a step element under this step is refused.
			case JD_STEP_PGM:
			case JD_STEP_PROC:
			case JD_STEP_UTIL:
			case JD_GDG:
			case JD_VSAM:
			case JD_CONCATENATED:
			case JD_INPUT:
			case JD_PRINT:
			case JD_STANDARD:
				return(true);
			default:
				// Any other int, including values that are not element types at all, is refused.
				return(false);
		} 		

	}

	/** Returns the permission to export the job element as
	    part of a job tree model.

	    This procedure step element may not be exported.
	*/
	public boolean canExport() {

		// Fixed false, like canImport below; no field of the element decides it.
		return(false);

	}

	/** Returns the permission to import this job element as
	    part of a job tree model.

	    This procedure step element may not be imported.
	*/
	public boolean canImport() {

		// Fixed false regardless of the element's contents.
		return(false);

	}

	/** Returns the permission to delete this job element as
	    part of a job tree model.
	*/
	public boolean canDelete() {

		// Fixed true: deletion is allowed for every procedure step, whatever its contents or
		// position.
		return(true);

	}

	/** Returns the permission to modify this job element as
	    part of a job tree model. This includes modifying the
	    data, the children, and its position within the tree
	    model.

	    This procedure step element may be modified.
	*/
	public boolean canModify() {

		// Fixed true, covering edits to the data, the children and the position in the tree.
		return(true);

	}

	/** Returns the job element type for this kind of element
	*/
	public int getElementType() {
		// This constant is what other elements' canContain checks receive when a procedure step is
		// dropped on them; this element's own canContain refuses it.
		return JD_STEP_PROC;
	}

	/** Returns the ArrayList of parameters associated
	    with this procedure step element.
	*/
	public ArrayList getListParameters() {
		// Returns the live list, not a copy: adding to or removing from the result changes this
		// element and what writeObject will store. After setListParameters with a non-empty list,
		// this is that caller's list object.
		return(this.jdListParameters);
	}

	/** Returns the ArrayList of the Program Library Directory List
	    associated with this procedure step element.
	*/
	public ArrayList getListPgmDirs() {
		// Returns the live directory list; edits through the result change this element, and after
		// setListPgmDirs with a non-empty list it is the caller's own list.
		return(this.jdListPgmDirs);
	}

	/** Returns the ExecName associated with this procedure step element
	    otherwise defined data.
	*/
	public String getExecName() {
		// Returns empty text for a new element until setExecName or restoreFrom supplies a value.
		return(this.jdExecName);
	}


	/** Returns the short description that applies to this element.
	*/
	public String getToolTipText() {

	   // Built from the exec name, not the step name: exec name PROC032 gives Procedure Name =
	   // PROC032, and the default empty exec name gives the prefix with nothing after it. String
	   // concatenation turns a null exec name into the word null.
	   return("Procedure Name = " + this.jdExecName);

	}

	/** Returns the CondOperator associated with this procedure step
	    element otherwise defined data.
	*/
	public String getCondOperator() {
		// Returns NE for a new element.
		return(this.jdCondOperator);
	}

	/** Returns the CondValue associated with this procedure step
	    element otherwise defined data.
	*/
	public String getCondValue() {
		// Can return null, both for a new element and for one read from a stream without this
		// field.
		return(this.jdCondValue);
	}

	/** Returns the CondAction associated with this procedure step
	    element otherwise defined data.
	*/
	public String getCondAction() {
		// Returns BYPASS for a new element.
		return(this.jdCondAction);
	}

	/** Returns the CondActionName associated with this procedure step
	    element otherwise defined data.
	*/
	public String getCondActionName() {
		// Returns empty text for a new element.
		return(this.jdCondActionName);
	}

	/** Returns the RetOperator associated with this procedure step
	    element otherwise defined data.
	*/
	public String getRetOperator() {
		// Returns NE for a new element, independently of getCondOperator.
		return(this.jdRetOperator);
	}

	/** Returns the RetValue associated with this procedure step
	    element otherwise defined data.
	*/
	public String getRetValue() {
		// Can return null, as for the cond value.
		return(this.jdRetValue);
	}

	/** Returns the RetAction associated with this procedure step
	    element otherwise defined data.
	*/
	public String getRetAction() {
		// Returns CONTINUE for a new element.
		return(this.jdRetAction);
	}

	/** Returns the RetActionStepName associated with this procedure
	    step element otherwise defined data.
	*/
	public String getRetActionStepName() {
		// Returns empty text for a new element.
		return(this.jdRetActionStepName);
	}

	/** Returns the RetStepName associated with this procedure step
	    element otherwise defined data.
	*/
	public String getRetStepName() {
		// Returns empty text for a new element.
		return(this.jdRetStepName);
	}

	/** Creates and returns a copy of this object, with deep copies
	    of the directory and parameter lists.
	*/
        public Object clone() throws CloneNotSupportedException {

		// Call the supers clone
		//
		JdProcStepElement jdProcStepElementCopy = (JdProcStepElement) super.clone();

		// Clone the program library directories ArrayList
		//
		ArrayList pgmListCopy = new ArrayList();
		// super.clone has already copied every field, including the two list references, so at
		// this point the copy still shares both lists with this element; the loops below build
		// replacement lists before the copy is returned.
		int i=0;
		while(i < this.jdListPgmDirs.size()) {
                          JdDirectory jdPgmDir = (JdDirectory)this.jdListPgmDirs.get(i);
                          // Unlike restoreFrom, a CloneNotSupportedException from an entry is not
                          // caught here; it propagates to the caller and the partly built copy is
                          // not returned.
                          JdDirectory jdPgmDirCopy = (JdDirectory)jdPgmDir.clone();
                          pgmListCopy.add(jdPgmDirCopy);
			++i;
		} // end while loop
		// Overwrite the copy's list with the new cloned list
		//
		jdProcStepElementCopy.jdListPgmDirs = pgmListCopy;

		// Clone the parameter ArrayList
		//
		ArrayList paramListCopy = new ArrayList();
		// The counter is shared with the first loop and must be reset: after three directories i
		// ends at 3, so without this line a four-entry parameter list would copy only the entry at
		// index 3 and the copy would keep sharing nothing else.
		i=0;
		while(i < this.jdListParameters.size()) {
			JdParameter jdParam = (JdParameter)this.jdListParameters.get(i);
			// The cast assumes every parameter entry is a JdParameter; another type throws
			// ClassCastException out of clone.
			JdParameter jdParamCopy = (JdParameter)jdParam.clone();
                        paramListCopy.add(jdParamCopy);
			++i;
		} // end while loop
		// Overwrite the copy's list with the new cloned list
		//
		jdProcStepElementCopy.jdListParameters = paramListCopy;

		// return the copy of the ClonableObject
		//
		return jdProcStepElementCopy;
	}

        /**
         * Save the state of this <code>JdProcStepElement</code>
         * instance to a stream (that is, serialize it).
         *
         *
         * @serialData Writes the fields declared by the <code>serialPersistentFields</code> array.
         *
         **/
        private void writeObject(ObjectOutputStream s)
            throws IOException
        {
            // write the specified serializable persistent fields that are declared in the serialPersistentFields array
            ObjectOutputStream.PutField fields = s.putFields();
            // The primitive flag is boxed because the table declares f_jdVerbose with type
            // Boolean, and put with an Object value matches that declaration. A put under a name
            // the table lacks throws IllegalArgumentException.
            fields.put("f_jdVerbose",            new Boolean(this.jdVerbose));
            // Stream names carry an f_ prefix and differ from the Java field names. Only the
            // table's names reach the stream, so a Java field can be renamed freely, but these
            // strings must match the table and the names used in readObject.
            fields.put("f_jdDescription",             this.jdDescription);
            fields.put("f_jdName",                    this.jdName);
            fields.put("f_jdExecName",                this.jdExecName);
            fields.put("f_jdCondOperator",            this.jdCondOperator);
            fields.put("f_jdCondValue",               this.jdCondValue);
            fields.put("f_jdCondAction",              this.jdCondAction);
            fields.put("f_jdCondActionName",          this.jdCondActionName);
            fields.put("f_jdRetOperator",             this.jdRetOperator);
            fields.put("f_jdRetValue",                this.jdRetValue);
            fields.put("f_jdRetAction",               this.jdRetAction);
            fields.put("f_jdRetActionStepName",       this.jdRetActionStepName);
            fields.put("f_jdRetStepName",             this.jdRetStepName);
            // The lists are written as whole ArrayList objects, so each entry is serialized with
            // them; every JdDirectory and JdParameter in the lists has to be serializable for the
            // write to succeed.
            fields.put("f_jdListPgmDirs",             this.jdListPgmDirs);
            fields.put("f_jdListParameters",          this.jdListParameters);
            // Nothing reaches the stream until this call; the puts above only fill the field
            // buffer, so their order does not matter but this call has to follow them.
            s.writeFields();
        }

        /**
         * Reconstitute the <code>JdProcStepElement</code>
         * instance from a stream (that is, deserialize it).
         *
         *
         * @serialData Reads the fields declared by the <code>serialPersistentFields</code> array.
         *
         **/
        private void readObject(ObjectInputStream s)
            throws IOException
        {
            // read the serializable persistent fields that are declared in the serialPersistentFields array
            try {
                // readFields takes all field values this class wrote in one step; the gets below
                // then look them up by stream name, not by position.
                ObjectInputStream.GetField fields = s.readFields();
                // Each get takes a fallback used when the stream holds no value for that name. The
                // fallbacks repeat the field initializers, so an element read from such a stream
                // matches a newly constructed one. Field initializers do not run when the object
                // is rebuilt from a stream, so every one of the fifteen fields has to be assigned
                // here.
                this.jdVerbose		 = ((Boolean)fields.get("f_jdVerbose", new Boolean(false))).booleanValue();
                this.jdDescription       = (String) fields.get("f_jdDescription",      "Enter Description");
                this.jdName              = (String) fields.get("f_jdName",             "New Step");
                this.jdExecName          = (String) fields.get("f_jdExecName",         "");
                this.jdCondOperator      = (String) fields.get("f_jdCondOperator",     "NE");
                // null is the fallback here, matching the initializer, so a stream without this
                // field leaves the cond value unset.
                this.jdCondValue         = (String) fields.get("f_jdCondValue",        null);
                this.jdCondAction        = (String) fields.get("f_jdCondAction",       "BYPASS");
                this.jdCondActionName    = (String) fields.get("f_jdCondActionName",   "");
                this.jdRetOperator       = (String) fields.get("f_jdRetOperator",      "NE");
                // Same null fallback as the cond value, matching the ret value initializer.
                this.jdRetValue          = (String) fields.get("f_jdRetValue",         null);
                this.jdRetAction         = (String) fields.get("f_jdRetAction",        "CONTINUE");
                this.jdRetActionStepName = (String) fields.get("f_jdRetActionStepName","");
                this.jdRetStepName       = (String) fields.get("f_jdRetStepName",      "");
                // A new empty list is the fallback, so an element read from a stream without the
                // list fields still has non-null lists for the getters, clone and restoreFrom.
                this.jdListPgmDirs       = (ArrayList) fields.get("f_jdListPgmDirs",      new ArrayList());
                this.jdListParameters    = (ArrayList) fields.get("f_jdListParameters",   new ArrayList());
            } catch (ClassNotFoundException e) {
		   // Raised when a class named in the stream cannot be loaded; the message is printed and
		   // the method returns without rethrowing.
		   System.err.println(e.toString());
            }
        }

	/** Unit test for the JdProcStepElement class
	*/
	public static void main (String args[]) {

		// Each element gets its own test section: jpsed shows the defaults, jpse1 takes the
		// condition and return setters, jpse2 the description, directories and exec name, jpse3
		// the containment checks, jpse7 the clone and restore source, and jpse9 the serialization
		// test.
		JdProcStepElement jpsed = new JdProcStepElement();
		JdProcStepElement jpse1 = new JdProcStepElement();
		JdProcStepElement jpse2 = new JdProcStepElement();
		JdProcStepElement jpse3 = new JdProcStepElement();
		JdProcStepElement jpse7 = new JdProcStepElement();
		JdProcStepElement jpse9 = new JdProcStepElement();

		System.out.println("-------------------------------------------------");
		System.out.println("Test Constructors: ");
		System.out.println("-------------------------------------------------");
		// The printout shows the initializer values; the lists print as [] because an empty
		// ArrayList prints that way, and the cond and ret values print as null.
		System.out.println("DefaultVerbose is: " + jpsed.getVerbose());
		System.out.println("Default Description is: " + jpsed.getDescription());
		System.out.println("Default Name is: " + jpsed.getName());
		System.out.println("Default List Pgm Dirs  is: " + jpsed.getListPgmDirs());
		System.out.println("Default ExecName is: " + jpsed.getExecName());
		System.out.println("Default Cond Operator is: " + jpsed.getCondOperator());
		System.out.println("Default Cond Value is: " + jpsed.getCondValue());
		System.out.println("Default Cond Action is: " + jpsed.getCondAction());
		System.out.println("Default Cond Action Name is: " + jpsed.getCondActionName());
		System.out.println("Default Ret Operator is: " + jpsed.getRetOperator());
		System.out.println("Default Ret Value is: " + jpsed.getRetValue());
		System.out.println("Default Ret Action is: " + jpsed.getRetAction());
		System.out.println("Default Ret Action Step Name is: " + jpsed.getRetActionStepName());
		System.out.println("Default Ret Step Name is: " + jpsed.getRetStepName());
		System.out.println("Default jdListParameters is: " + jpsed.getListParameters());
		// jpse2 is still untouched at this point, so this prints false.
		System.out.println("getVerbose returned: " + jpse2.getVerbose());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setName ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setName with step name: PSTP0001");
		// The setters in the following sections store their arguments unchecked, so values such as
		// FU, Porky or StopIt! come back exactly as given.
		jpse1.setName("PSTP0001");
		System.out.println("getName returned procstep name: " + jpse1.getName());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setCondOperator ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setCondOperator with operator: FU");
		jpse1.setCondOperator("FU");
		System.out.println("getCondOperator returned operator: " + jpse1.getCondOperator());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setCondValue ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setCondValue with value: 7");
		jpse1.setCondValue("7");
		System.out.println("getCondValue returned value: " + jpse1.getCondValue());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setCondAction ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setCondAction with value: Porky");
		jpse1.setCondAction("Porky");
		System.out.println("getCondAction returned value: " + jpse1.getCondAction());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setCondActionName ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setCondActionName with step name: PSTPABND");
		jpse1.setCondActionName("PSTPABND");
		System.out.println("getCondActionName returned step name: " + jpse1.getCondActionName());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setRetOperator ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setRetOperator with operator: QA");
		jpse1.setRetOperator("QA");
		System.out.println("getRetOperator returned operator: " + jpse1.getRetOperator());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setRetValue ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setRetValue with value: 6");
		jpse1.setRetValue("6");
		System.out.println("getRetValue returned value: " + jpse1.getRetValue());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setRetAction ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setRetAction with value: StopIt!");
		jpse1.setRetAction("StopIt!");
		System.out.println("getRetAction returned value: " + jpse1.getRetAction());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setRetActionStepName ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setRetActionStepName with value: PSTP0009");
		jpse1.setRetActionStepName("PSTP0009");
		System.out.println("getRetActionStepName returned value: " + jpse1.getRetActionStepName());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setRetStepName ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setRetStepName with value: PSTP0005");
		jpse1.setRetStepName("PSTP0005");
		System.out.println("getRetStepName returned value: " + jpse1.getRetStepName());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setDescription ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setDescription with Description text: This is the proc step description text");
		jpse2.setDescription("This is the proc step description text");
		System.out.println("getDescription returned Description: " + jpse2.getDescription());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test setListPgmDirs ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setListPgmDirs with list of directories:\n/test/pgm1dir\n/test/pgm2dir\n/test/pgm3dir");
		System.out.println(" ");
		ArrayList pgmlist = new ArrayList();
                // Three entries make the list non-empty, so setListPgmDirs adopts this very list
                // instead of clearing the current one; prt_pgmlist below is therefore the same
                // object as pgmlist.
                pgmlist.add(new JdDirectory("/test/pgm1dir"));
                pgmlist.add(new JdDirectory("/test/pgm2dir"));
                pgmlist.add(new JdDirectory("/test/pgm3dir"));
                jpse2.setListPgmDirs(pgmlist);
		ArrayList prt_pgmlist = jpse2.getListPgmDirs();
		System.out.println("getListPgmDirs List of Job Program Libraries returned:");
		for (int i=0; i < prt_pgmlist.size() ; i++) {
			System.out.println(((JdDirectory)prt_pgmlist.get(i)).getPathname());
		}
		System.out.println(" ");


		System.out.println("-------------------------------------------------");
		System.out.println("Test setExecName ");
		System.out.println("-------------------------------------------------");
		System.out.println("Invoking setExecName with Name: PROC032");
		// PROC032 also drives the tooltip printed in the next section.
		jpse2.setExecName("PROC032");
		System.out.println("setExecName returned name: " + jpse2.getExecName());
		System.out.println(" ");

		System.out.println(" ");
		System.out.println("-------------------------------------------------");
		System.out.println("Test getToolTipText ");
		System.out.println("-------------------------------------------------");
		System.out.println("getToolTipText should return the ExecName prepended with 'Procedure Name = '");
		// Expected output is Procedure Name = PROC032, built by getToolTipText from the exec name
		// set just above.
		System.out.println("getToolTipText returned: " + jpse2.getToolTipText());
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test canContain ");
		System.out.println("-------------------------------------------------");
		// The results depend on the element types that JdVsamFile and JdJobElement report;
		// canContain ignores its second argument, so passing null is accepted.
		System.out.println("Invoked canContain with VALID JdIElement JdProcStepElement, it returned: " +
			jpse3.canContain(new JdVsamFile(), null));
		System.out.println("Invoked canContain with INVALID JdIElement JdJobElement, it returned: " +
			jpse3.canContain(new JdJobElement(), null));
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test canInsert ");
		System.out.println("-------------------------------------------------");
		// canInsert takes raw ints; the 5 passed as parent type has no effect because the method
		// ignores it.
		System.out.println("Invoked canInsert with VALID type JD_STANDARD, it returned:  " +
			jpse3.canInsert(12, 5));
		System.out.println("Invoked canInsert with INVALID type JD_FOLDER, it returned:  " +
			jpse3.canInsert(1, 5));
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test clone and restoreFrom");
		System.out.println("-------------------------------------------------");
		System.out.println(" ");
                System.out.println("Creating jpse7");
                System.out.println(" with Verbose           = true");
                System.out.println(" with Description       = Jpse7 Description");
                System.out.println(" with Name              = Jpse7 Name");
                System.out.println(" with ExecName          = Jpse7 ExecName");
                System.out.println(" with CondOperator      = Jpse7 CondOperator");
                System.out.println(" with CondValue         = Jpse7 CondValue");
                System.out.println(" with CondAction        = Jpse7 CondAction");
                System.out.println(" with CondActionName    = Jpse7 CondActionName");
                System.out.println(" with RetOperator       = Jpse7 RetOperator");
                System.out.println(" with RetValue          = Jpse7 RetValue");
                System.out.println(" with RetAction         = Jpse7 RetAction");
                System.out.println(" with RetActionStepName = Jpse7 RetActionStepName");
                System.out.println(" with RetStepName       = Jpse7 RetStepName");
                System.out.println(" with PgmDirList        = Jpse7/pgm1/dir");
                System.out.println("                          Jpse7/pgm2/dir");
                System.out.println("                          Jpse7/pgm3/dir");
                System.out.println(" with ParameterList     = key71, value71, desc71");
                System.out.println("                          key72, value72, desc72");
                System.out.println("                          key73, value73, desc73");
                System.out.println("     (and that is all)      ");
		// jpse7 gets a distinct value in every field, so a later printout of a clone or a restored
		// copy shows which element each value came from.
		jpse7.setVerbose(true);
		jpse7.setDescription("Jpse7 Description");
		jpse7.setName("Jpse7 Name");
		jpse7.setExecName("Jpse7 ExecName");
		jpse7.setCondOperator("Jpse7 CondOperator");
		jpse7.setCondValue("Jpse7 CondValue");
		jpse7.setCondAction("Jpse7 CondAction");
		jpse7.setCondActionName("Jpse7 CondActionName");
		jpse7.setRetOperator("Jpse7 RetOperator");
		jpse7.setRetValue("Jpse7 RetValue");
		jpse7.setRetAction("Jpse7 RetAction");
		jpse7.setRetActionStepName("Jpse7 RetActionStepName");
		jpse7.setRetStepName("Jpse7 RetStepName");
		ArrayList clonepgmdirlist = new ArrayList();
		clonepgmdirlist.add(new JdDirectory("/Jpse7/pgm1/dir"));
		clonepgmdirlist.add(new JdDirectory("/Jpse7/pgm2/dir"));
		clonepgmdirlist.add(new JdDirectory("/Jpse7/pgm3/dir"));

                // The list is non-empty, so jpse7 keeps a reference to clonepgmdirlist itself.
                jpse7.setListPgmDirs(clonepgmdirlist);

		ArrayList cloneparmlist = new ArrayList();
		JdParameter cloneparm1 = new JdParameter("key71","value71","desc71");
		JdParameter cloneparm2 = new JdParameter("key72","value72","desc72");
		JdParameter cloneparm3 = new JdParameter("key73","value73","desc73");
		cloneparmlist.add(cloneparm1);
		cloneparmlist.add(cloneparm2);
		cloneparmlist.add(cloneparm3);
		// Likewise non-empty, so cloneparmlist becomes jpse7's parameter list by reference.
		jpse7.setListParameters(cloneparmlist);
		System.out.println(" ");
		System.out.println(" ");

		System.out.println("Print the Original jpse7 Object");
		System.out.println(" ");
		System.out.println(" --- jpse7 original --- ");
		System.out.println(" ");
		Boolean org7Verbose = new Boolean(jpse7.getVerbose());
		String org7VerboseStr = org7Verbose.toString();
		System.out.println("Verbose           = "+org7VerboseStr);
		System.out.println("Description       = "+jpse7.getDescription());
		System.out.println("Name              = "+jpse7.getName());
		System.out.println("ExecName          = "+jpse7.getExecName());
		System.out.println("CondOperator      = "+jpse7.getCondOperator());
		System.out.println("CondValue         = "+jpse7.getCondValue());
		System.out.println("CondAction        = "+jpse7.getCondAction());
		System.out.println("CondActionName    = "+jpse7.getCondActionName());
		System.out.println("RetOperator       = "+jpse7.getRetOperator());
		System.out.println("RetValue          = "+jpse7.getRetValue());
		System.out.println("RetAction         = "+jpse7.getRetAction());
		System.out.println("RetActionStepName = "+jpse7.getRetActionStepName());
		System.out.println("RetStepName       = "+jpse7.getRetStepName());
		ArrayList orgprint7pgmdirlist = new ArrayList();
		JdDirectory orgprint7dir = new JdDirectory();
		// The list created just above is replaced at once; the loop prints jpse7's live directory
		// list.
		orgprint7pgmdirlist = jpse7.getListPgmDirs();
		for (int i=0; i < orgprint7pgmdirlist.size() ; i++) {
		   orgprint7dir = (JdDirectory)orgprint7pgmdirlist.get(i);
	           System.out.println("Dir" + i +" = " + orgprint7dir.getPathname());
		}
		ArrayList orgprint7listparameters = new ArrayList();
		JdParameter orgprint7parm = new JdParameter();
		orgprint7listparameters = jpse7.getListParameters();
		for (int i=0; i < orgprint7listparameters.size() ; i++) {
			orgprint7parm = (JdParameter)orgprint7listparameters.get(i);
			System.out.println("Key= "+ orgprint7parm.getKey() +" Value= "+ orgprint7parm.getValue() +" Desc= "+ orgprint7parm.getDescription());
		}

 		System.out.println(" --- end jpse7 original --- ");
		System.out.println(" ");
		System.out.println(" ");

		System.out.println("Make the clone, jpse8, of the original, jpse7");
		System.out.println(" ");


		 try {
		    // clone throws CloneNotSupportedException if super.clone or any entry clone fails; the
		    // catch at the end of this block reports it, and the rest of the clone and restore
		    // test is then skipped.
		    JdProcStepElement jpse8 = (JdProcStepElement)jpse7.clone();

		    System.out.println("Print the CLONE -- it should be identical to original");
		    System.out.println(" ");
		    System.out.println(" --- jpse8 identical clone to jpse7 --- ");
		    System.out.println(" ");
		    Boolean tmp8aVerbose = new Boolean(jpse8.getVerbose());
		    String tmp8aVerboseStr = tmp8aVerbose.toString();
		    System.out.println("Verbose           = "+tmp8aVerboseStr);
		    System.out.println("Description       = "+jpse8.getDescription());
		    System.out.println("Name              = "+jpse8.getName());
		    System.out.println("ExecName          = "+jpse8.getExecName());
		    System.out.println("CondOperator      = "+jpse8.getCondOperator());
		    System.out.println("CondValue         = "+jpse8.getCondValue());
		    System.out.println("CondAction        = "+jpse8.getCondAction());
		    System.out.println("CondActionName    = "+jpse8.getCondActionName());
		    System.out.println("RetOperator       = "+jpse8.getRetOperator());
		    System.out.println("RetValue          = "+jpse8.getRetValue());
		    System.out.println("RetAction         = "+jpse8.getRetAction());
		    System.out.println("RetActionStepName = "+jpse8.getRetActionStepName());
		    System.out.println("RetStepName       = "+jpse8.getRetStepName());
		    ArrayList print8pgmdirlist = new ArrayList();
		    JdDirectory print8dir = new JdDirectory();
		    print8pgmdirlist = jpse8.getListPgmDirs();
		    for (int i=0; i < print8pgmdirlist.size() ; i++) {
		       print8dir = (JdDirectory)print8pgmdirlist.get(i);
		       System.out.println("Dir" + i +" = " + print8dir.getPathname());
		    }

		    ArrayList print8listparameters = new ArrayList();
		    JdParameter print8parm = new JdParameter();
		    print8listparameters = jpse8.getListParameters();
			for (int i=0; i < print8listparameters.size() ; i++) {
				print8parm = (JdParameter)print8listparameters.get(i);
				System.out.println("Key= "+ print8parm.getKey() +" Value= "+ print8parm.getValue() +" Desc= "+ print8parm.getDescription());
			}
		    System.out.println(" --- end jpse8 identical clone to jpse7 --- ");
		    System.out.println(" ");
		    System.out.println(" ");



		    System.out.println("Change the values of jpse8");
		    System.out.println(" ");
                    System.out.println("Changing jpse8");
                    System.out.println(" with Verbose           = false");
                    System.out.println(" with Description       = Jpse8 Description");
                    System.out.println(" with Name              = Jpse8 Name");
                    System.out.println(" with ExecName          = Jpse8 ExecName");
                    System.out.println(" with CondOperator      = Jpse8 CondOperator");
                    System.out.println(" with CondValue         = Jpse8 CondValue");
                    System.out.println(" with CondAction        = Jpse8 CondAction");
                    System.out.println(" with CondActionName    = Jpse8 CondActionName");
                    System.out.println(" with RetOperator       = Jpse8 RetOperator");
                    System.out.println(" with RetValue          = Jpse8 RetValue");
                    System.out.println(" with RetAction         = Jpse8 RetAction");
                    System.out.println(" with RetActionStepName = Jpse8 RetActionStepName");
                    System.out.println(" with RetStepName       = Jpse8 RetStepName");
                    System.out.println(" with PgmDirList        = Jpse8/pgm1/dir");
                    System.out.println("                          Jpse8/pgm2/dir");
                    System.out.println("                          Jpse8/pgm3/dir");
                    System.out.println(" with ParameterList     = key81,value81,desc81");
                    System.out.println("                          key82,value82,desc82");
                    System.out.println("                          key83,value83,desc83");
                    System.out.println("     (and that is all)      ");
		    // Each setter on jpse8 writes only jpse8's own fields; jpse7 still holds its values,
		    // as its printout further down shows.
		    jpse8.setVerbose(false);
		    jpse8.setDescription("Jpse8 Description");
		    jpse8.setName("Jpse8 Name");
		    jpse8.setExecName("Jpse8 ExecName");
		    jpse8.setCondOperator("Jpse8 CondOperator");
		    jpse8.setCondValue("Jpse8 CondValue");
		    jpse8.setCondAction("Jpse8 CondAction");
		    jpse8.setCondActionName("Jpse8 CondActionName");
		    jpse8.setRetOperator("Jpse8 RetOperator");
		    jpse8.setRetValue("Jpse8 RetValue");
		    jpse8.setRetAction("Jpse8 RetAction");
		    jpse8.setRetActionStepName("Jpse8 RetActionStepName");
		    jpse8.setRetStepName("Jpse8 RetStepName");
		    ArrayList newclonepgmdirlist = new ArrayList();
		    newclonepgmdirlist.add(new JdDirectory("/Jpse8/pgm1/dir"));
		    newclonepgmdirlist.add(new JdDirectory("/Jpse8/pgm2/dir"));
		    newclonepgmdirlist.add(new JdDirectory("/Jpse8/pgm3/dir"));
		    // newclonepgmdirlist replaces jpse8's list reference; the cloned list that jpse8 held
		    // until now is dropped.
		    jpse8.setListPgmDirs(newclonepgmdirlist);
		    ArrayList newcloneparmlist = new ArrayList();
		    JdParameter cloneparm81 = new JdParameter("key81","value81","desc81");
		    JdParameter cloneparm82 = new JdParameter("key82","value82","desc82");
		    JdParameter cloneparm83 = new JdParameter("key83","value83","desc83");
		    newcloneparmlist.add(cloneparm81);
		    newcloneparmlist.add(cloneparm82);
		    newcloneparmlist.add(cloneparm83);
		    // Non-empty, so jpse8 adopts newcloneparmlist and its cloned parameter list is
		    // dropped.
		    jpse8.setListParameters(newcloneparmlist);
		    System.out.println(" ");
		    System.out.println("Print the New Values of the clone, jpse8");
		    System.out.println(" ");
		    System.out.println(" ");


		    System.out.println("Print the updated CLONE -- it should have new values");
		    System.out.println(" ");
		    System.out.println(" --- jpse8 modified clone --- ");
   		    Boolean new8Verbose = new Boolean(jpse8.getVerbose());
   		    String new8VerboseStr = new8Verbose.toString();
   		    System.out.println("Verbose           = "+new8VerboseStr);
   		    System.out.println("Description       = "+jpse8.getDescription());
   		    System.out.println("Name              = "+jpse8.getName());
   		    System.out.println("ExecName          = "+jpse8.getExecName());
   		    System.out.println("CondOperator      = "+jpse8.getCondOperator());
   		    System.out.println("CondValue         = "+jpse8.getCondValue());
   		    System.out.println("CondAction        = "+jpse8.getCondAction());
   		    System.out.println("CondActionName    = "+jpse8.getCondActionName());
   		    System.out.println("RetOperator       = "+jpse8.getRetOperator());
   		    System.out.println("RetValue          = "+jpse8.getRetValue());
   		    System.out.println("RetAction         = "+jpse8.getRetAction());
   		    System.out.println("RetActionStepName = "+jpse8.getRetActionStepName());
   		    System.out.println("RetStepName       = "+jpse8.getRetStepName());
		    ArrayList newprint8pgmdirlist = new ArrayList();
		    JdDirectory newprint8dir = new JdDirectory();
		    newprint8pgmdirlist = jpse8.getListPgmDirs();
		    for (int i=0; i < newprint8pgmdirlist.size() ; i++) {
		       newprint8dir = (JdDirectory)newprint8pgmdirlist.get(i);
		       System.out.println("Dir" + i +" = " + newprint8dir.getPathname());
		    }

		    ArrayList newprint8listparameters = new ArrayList();
		    JdParameter newprint8parm = new JdParameter();
		    newprint8listparameters = jpse8.getListParameters();
			for (int i=0; i < newprint8listparameters.size() ; i++) {
				newprint8parm = (JdParameter)newprint8listparameters.get(i);
				System.out.println("Key= "+ newprint8parm.getKey() +" Value= "+ newprint8parm.getValue() +" Desc= "+ newprint8parm.getDescription());
			}

		    System.out.println(" --- end jpse8 modified clone --- ");
		    System.out.println(" ");
		    System.out.println(" ");
		    System.out.println(" ");

		    // jpse7 is printed again here to show that edits to the clone did not reach it.
		    System.out.println("Print the Original -- it should be unchanged");
		    System.out.println(" --- jpse7 original --- ");
	   	    System.out.println(" ");
		    Boolean tmp7Verbose = new Boolean(jpse7.getVerbose());
		    String tmp7VerboseStr = tmp7Verbose.toString();
		    System.out.println("Verbose           = "+tmp7VerboseStr);
		    System.out.println("Description       = "+jpse7.getDescription());
		    System.out.println("Name              = "+jpse7.getName());
		    System.out.println("ExecName          = "+jpse7.getExecName());
		    System.out.println("CondOperator      = "+jpse7.getCondOperator());
		    System.out.println("CondValue         = "+jpse7.getCondValue());
		    System.out.println("CondAction        = "+jpse7.getCondAction());
		    System.out.println("CondActionName    = "+jpse7.getCondActionName());
		    System.out.println("RetOperator       = "+jpse7.getRetOperator());
		    System.out.println("RetValue          = "+jpse7.getRetValue());
		    System.out.println("RetAction         = "+jpse7.getRetAction());
		    System.out.println("RetActionStepName = "+jpse7.getRetActionStepName());
		    System.out.println("RetStepName       = "+jpse7.getRetStepName());
		    ArrayList print7pgmdirlist = new ArrayList();
		    JdDirectory print7dir = new JdDirectory();
		    print7pgmdirlist = jpse7.getListPgmDirs();
		    for (int i=0; i < print7pgmdirlist.size() ; i++) {
		       print7dir = (JdDirectory)print7pgmdirlist.get(i);
		       System.out.println("Dir" + i +" = " + print7dir.getPathname());
		    }

		    ArrayList print7listparameters = new ArrayList();
		    JdParameter print7parm = new JdParameter();
		    print7listparameters = jpse7.getListParameters();
			for (int i=0; i < print7listparameters.size() ; i++) {
				print7parm = (JdParameter)print7listparameters.get(i);
				System.out.println("Key= "+ print7parm.getKey() +" Value= "+ print7parm.getValue() +" Desc= "+ print7parm.getDescription());
			}

		    System.out.println(" --- end jpse7 original --- ");
		    System.out.println(" ");
		    System.out.println(" ");



		    System.out.println("Restore jpse8 from jpse7 so they are identical again.");
		    // restoreFrom copies every jpse7 field into jpse8 and rebuilds both lists from clones
		    // of jpse7's entries, so jpse8 matches jpse7 again while holding lists of its own.
		    jpse8.restoreFrom(jpse7);
		    System.out.println(" ");
		    System.out.println("Print out restored jpse8 (should look like jpse7)");
		    System.out.println(" ");
		    System.out.println(" ");

		    System.out.println("Print the updated CLONE -- it should have old values");
		    System.out.println(" ");
		    System.out.println(" --- jpse8 modified clone --- ");
		    Boolean res8Verbose = new Boolean(jpse8.getVerbose());
		    String res8VerboseStr = res8Verbose.toString();
		    System.out.println("Verbose           = "+res8VerboseStr);
		    System.out.println("Description       = "+jpse8.getDescription());
		    System.out.println("Name              = "+jpse8.getName());
		    System.out.println("ExecName          = "+jpse8.getExecName());
		    System.out.println("CondOperator      = "+jpse8.getCondOperator());
		    System.out.println("CondValue         = "+jpse8.getCondValue());
		    System.out.println("CondAction        = "+jpse8.getCondAction());
		    System.out.println("CondActionName    = "+jpse8.getCondActionName());
		    System.out.println("RetOperator       = "+jpse8.getRetOperator());
		    System.out.println("RetValue          = "+jpse8.getRetValue());
		    System.out.println("RetAction         = "+jpse8.getRetAction());
		    System.out.println("RetActionStepName = "+jpse8.getRetActionStepName());
		    System.out.println("RetStepName       = "+jpse8.getRetStepName());
			ArrayList resprint8pgmdirlist = new ArrayList();
			JdDirectory resprint8dir = new JdDirectory();
			resprint8pgmdirlist = jpse8.getListPgmDirs();
			for (int i=0; i < resprint8pgmdirlist.size() ; i++) {
			   resprint8dir = (JdDirectory)resprint8pgmdirlist.get(i);
					System.out.println("Dir" + i +" = " + resprint8dir.getPathname());
			}

			ArrayList resprint8listparameters = new ArrayList();
			JdParameter resprint8parm = new JdParameter();
			resprint8listparameters = jpse8.getListParameters();
			for (int i=0; i < resprint8listparameters.size() ; i++) {
				resprint8parm = (JdParameter)resprint8listparameters.get(i);
				System.out.println("Key= "+ resprint8parm.getKey() +" Value= "+ resprint8parm.getValue() +" Desc= "+ resprint8parm.getDescription());
			}

		    System.out.println(" --- end jpse8 restored --- ");
		    System.out.println(" ");
		    System.out.println(" ");

		    System.out.println("Change the values of jpse8");
		    System.out.println(" ");
           	    System.out.println("Changing jpse8");
                    System.out.println(" with Verbose           = false");
                    System.out.println(" with Description       = Jpse8a Description");
                    System.out.println(" with Name              = Jpse8a Name");
                    System.out.println(" with ExecName          = Jpse8a ExecName");
                    System.out.println(" with CondOperator      = Jpse8a CondOperator");
                    System.out.println(" with CondValue         = Jpse8a CondValue");
                    System.out.println(" with CondAction        = Jpse8a CondAction");
                    System.out.println(" with CondActionName    = Jpse8a CondActionName");
                    System.out.println(" with RetOperator       = Jpse8a RetOperator");
                    System.out.println(" with RetValue          = Jpse8a RetValue");
                    System.out.println(" with RetAction         = Jpse8a RetAction");
                    System.out.println(" with RetActionStepName = Jpse8a RetActionStepName");
                    System.out.println(" with RetStepName       = Jpse8a RetStepName");
                    System.out.println(" with PgmDirList        = Jpse8a/pgm1/dir");
                    System.out.println("                          Jpse8a/pgm2/dir");
                    System.out.println("                          Jpse8a/pgm3/dir");
                    System.out.println(" with ParameterList     = key84,value84,desc84");
                    System.out.println("                          key85,value85,desc85");
                    System.out.println("                          key86,value86,desc86");
                    System.out.println("     (and that is all)      ");

		    // Changing jpse8 once more after the restore checks that the restored copy holds no
		    // state in common with jpse7; jpse7's printout after this repeats its original values.
		    jpse8.setVerbose(false);
		    jpse8.setDescription("Jpse8a Description");
		    jpse8.setName("Jpse8a Name");
		    jpse8.setExecName("Jpse8a ExecName");
		    jpse8.setCondOperator("Jpse8a CondOperator");
		    jpse8.setCondValue("Jpse8a CondValue");
		    jpse8.setCondAction("Jpse8a CondAction");
		    jpse8.setCondActionName("Jpse8a CondActionName");
		    jpse8.setRetOperator("Jpse8a RetOperator");
		    jpse8.setRetValue("Jpse8a RetValue");
		    jpse8.setRetAction("Jpse8a RetAction");
		    jpse8.setRetActionStepName("Jpse8a RetActionStepName");
		    jpse8.setRetStepName("Jpse8a RetStepName");
		    ArrayList newrestorepgmdirlist = new ArrayList();
		    newrestorepgmdirlist.add(new JdDirectory("/Jpse8a/pgm1/dir"));
		    newrestorepgmdirlist.add(new JdDirectory("/Jpse8a/pgm2/dir"));
		    newrestorepgmdirlist.add(new JdDirectory("/Jpse8a/pgm3/dir"));
		    // Non-empty, so jpse8 now holds newrestorepgmdirlist and the list built by restoreFrom
		    // is dropped.
		    jpse8.setListPgmDirs(newrestorepgmdirlist);
		    ArrayList newrestoreparmlist = new ArrayList();
		    JdParameter restoreparm84 = new JdParameter("key84","value84","desc84");
		    JdParameter restoreparm85 = new JdParameter("key85","value85","desc85");
		    JdParameter restoreparm86 = new JdParameter("key86","value86","desc86");
		    newrestoreparmlist.add(restoreparm84);
		    newrestoreparmlist.add(restoreparm85);
		    newrestoreparmlist.add(restoreparm86);
		    jpse8.setListParameters(newrestoreparmlist);
		    System.out.println(" ");
		    System.out.println("Print the New (mnodified) values of the (previously) restored object, jpse8");
		    System.out.println(" ");
		    System.out.println(" ");

		    System.out.println("Print the updated (restored) object -- it should have new values");
		    System.out.println(" ");
		    System.out.println(" --- jpse8 modified restored object --- ");
		    Boolean new8aVerbose = new Boolean(jpse8.getVerbose());
		    String new8aVerboseStr = new8aVerbose.toString();
		    System.out.println("Verbose           = "+new8aVerboseStr);
		    System.out.println("Description       = "+jpse8.getDescription());
		    System.out.println("Name              = "+jpse8.getName());
		    System.out.println("ExecName          = "+jpse8.getExecName());
		    System.out.println("CondOperator      = "+jpse8.getCondOperator());
		    System.out.println("CondValue         = "+jpse8.getCondValue());
		    System.out.println("CondAction        = "+jpse8.getCondAction());
		    System.out.println("CondActionName    = "+jpse8.getCondActionName());
		    System.out.println("RetOperator       = "+jpse8.getRetOperator());
		    System.out.println("RetValue          = "+jpse8.getRetValue());
		    System.out.println("RetAction         = "+jpse8.getRetAction());
		    System.out.println("RetActionStepName = "+jpse8.getRetActionStepName());
		    System.out.println("RetStepName       = "+jpse8.getRetStepName());
			ArrayList newrestoreprint8pgmdirlist = new ArrayList();
			JdDirectory newrestoreprint8dir = new JdDirectory();
			newrestoreprint8pgmdirlist = jpse8.getListPgmDirs();
			for (int i=0; i < newrestoreprint8pgmdirlist.size() ; i++) {
			   newrestoreprint8dir = (JdDirectory)newrestoreprint8pgmdirlist.get(i);
					System.out.println("Dir" + i +" = " + newrestoreprint8dir.getPathname());
			}

			ArrayList newrestoreprint8listparameters = new ArrayList();
			JdParameter newrestoreprint8parm = new JdParameter();
			newrestoreprint8listparameters = jpse8.getListParameters();
			for (int i=0; i < newrestoreprint8listparameters.size() ; i++) {
				newrestoreprint8parm = (JdParameter)newrestoreprint8listparameters.get(i);
				System.out.println("Key= "+ newrestoreprint8parm.getKey() +" Value= "+ newrestoreprint8parm.getValue() +" Desc= "+ newrestoreprint8parm.getDescription());
			}

		    System.out.println(" --- end jpse8 modified clone --- ");
		    System.out.println(" ");
		    System.out.println(" ");
		    System.out.println(" ");

		    // The final jpse7 printout should match the first one from before the clone was made.
		    System.out.println("Print the Original -- it should still be unchanged");
		    System.out.println(" --- jpse7 original --- ");
  		    System.out.println(" ");
		    Boolean tmp7RVerbose = new Boolean(jpse7.getVerbose());
		    String tmp7RVerboseStr = tmp7RVerbose.toString();
		    System.out.println("Verbose           = "+tmp7RVerboseStr);
		    System.out.println("Description       = "+jpse7.getDescription());
		    System.out.println("Name              = "+jpse7.getName());
		    System.out.println("ExecName          = "+jpse7.getExecName());
		    System.out.println("CondOperator      = "+jpse7.getCondOperator());
		    System.out.println("CondValue         = "+jpse7.getCondValue());
		    System.out.println("CondAction        = "+jpse7.getCondAction());
		    System.out.println("CondActionName    = "+jpse7.getCondActionName());
		    System.out.println("RetOperator       = "+jpse7.getRetOperator());
		    System.out.println("RetValue          = "+jpse7.getRetValue());
		    System.out.println("RetAction         = "+jpse7.getRetAction());
		    System.out.println("RetActionStepName = "+jpse7.getRetActionStepName());
		    System.out.println("RetStepName       = "+jpse7.getRetStepName());
		    ArrayList print7Rpgmdirlist = new ArrayList();
		    JdDirectory print7Rdir = new JdDirectory();
		    print7Rpgmdirlist = jpse7.getListPgmDirs();
		    for (int i=0; i < print7Rpgmdirlist.size() ; i++) {
		       print7Rdir = (JdDirectory)print7Rpgmdirlist.get(i);
		       System.out.println("Dir" + i +" = " + print7Rdir.getPathname());
		    }

		    ArrayList print7Rlistparameters = new ArrayList();
		    JdParameter print7Rparm = new JdParameter();
		    print7Rlistparameters = jpse7.getListParameters();
			for (int i=0; i < print7Rlistparameters.size() ; i++) {
				print7Rparm = (JdParameter)print7Rlistparameters.get(i);
				System.out.println("Key= "+ print7Rparm.getKey() +" Value= "+ print7Rparm.getValue() +" Desc= "+ print7Rparm.getDescription());
			}

		    System.out.println(" --- end jpse7 original --- ");

		} catch (CloneNotSupportedException e) {
		   // Reached only when cloning fails; the serialization test below still runs.
		   System.err.println("Error: " + e.toString());
		}

		System.out.println("End of clone and restore test ");
		System.out.println(" ");
		System.out.println(" ");

		System.out.println("-------------------------------------------------");
		System.out.println("Test writeObject and readObject");
		System.out.println("-------------------------------------------------");
		System.out.println(" ");
                System.out.println("Creating jpse9");
                System.out.println(" with Verbose           = true");
                System.out.println(" with Description       = Jpse9 Description");
                System.out.println(" with Name              = Jpse9 Name");
                System.out.println(" with ExecName          = Jpse9 ExecName");
                System.out.println(" with CondOperator      = Jpse9 CondOperator");
                System.out.println(" with CondValue         = Jpse9 CondValue");
                System.out.println(" with CondAction        = Jpse9 CondAction");
                System.out.println(" with CondActionName    = Jpse9 CondActionName");
                System.out.println(" with RetOperator       = Jpse9 RetOperator");
                System.out.println(" with RetValue          = Jpse9 RetValue");
                System.out.println(" with RetAction         = Jpse9 RetAction");
                System.out.println(" with RetActionStepName = Jpse9 RetActionStepName");
                System.out.println(" with RetStepName       = Jpse9 RetStepName");
                System.out.println(" with PgmDirList        = Jpse9/pgm1/dir");
                System.out.println("                            Jpse9/pgm2/dir");
                System.out.println("                            Jpse9/pgm3/dir");
                System.out.println(" with ParameterList     = key1, value1, desc1");
                System.out.println("                            key2, value2, desc2");
                System.out.println("                            key3, value3, desc3");
                System.out.println("     (and that is all)      ");
		// jpse9 again gets distinct values everywhere, so any field that failed to round-trip
		// through the stream would show up as a default or null in the printout.
		jpse9.setVerbose(true);
		jpse9.setDescription("Jpse9 Description");
		jpse9.setName("Jpse9 Name");
		jpse9.setExecName("Jpse9 ExecName");
		jpse9.setCondOperator("Jpse9 CondOperator");
		jpse9.setCondValue("Jpse9 CondValue");
		jpse9.setCondAction("Jpse9 CondAction");
		jpse9.setCondActionName("Jpse9 CondActionName");
		jpse9.setRetOperator("Jpse9 RetOperator");
		jpse9.setRetValue("Jpse9 RetValue");
		jpse9.setRetAction("Jpse9 RetAction");
		jpse9.setRetActionStepName("Jpse9 RetActionStepName");
		jpse9.setRetStepName("Jpse9 RetStepName");
		ArrayList pgmdirlist = new ArrayList();
                pgmdirlist.add(new JdDirectory("/Jpse9/pgm1/dir"));
                pgmdirlist.add(new JdDirectory("/Jpse9/pgm2/dir"));
                pgmdirlist.add(new JdDirectory("/Jpse9/pgm3/dir"));
                jpse9.setListPgmDirs(pgmdirlist);
		ArrayList parmlist = new ArrayList();
		JdParameter parm1 = new JdParameter("key1","value1","desc1");
		JdParameter parm2 = new JdParameter("key2","value2","desc2");
		JdParameter parm3 = new JdParameter("key3","value3","desc3");
		parmlist.add(parm1);
		parmlist.add(parm2);
		parmlist.add(parm3);

		jpse9.setListParameters(parmlist);


		System.out.println(" ");
		System.out.println("Write the Object");
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
		    // The file is created in the current working directory and replaced on each run.
		    oos = new ObjectOutputStream(
					 new FileOutputStream("JdProcStepElement.ser"));
		    // Serializing jpse9 runs this class's private writeObject, which writes the fifteen
		    // named fields, including both lists with their entries.
		    oos.writeObject(jpse9);
		    // Closing before reading flushes the buffered data, so the input stream opened below
		    // sees the complete object.
		    oos.close();
		    System.out.println(" ");
		    System.out.println("Read the Object");
		    ois = new ObjectInputStream(
					 new FileInputStream("JdProcStepElement.ser"));
	            try {
		           // readObject builds a new JdProcStepElement and fills it through the private
		           // readObject above; because the stream holds every field, no fallback value is
		           // used and each printed value should match jpse9.
		           JdProcStepElement ijpse = (JdProcStepElement)ois.readObject();
			   System.out.println(" ");
			   System.out.println("--Print the contents of the Object--");
		           Boolean tmpVerbose = new Boolean(ijpse.getVerbose());
			   String tmpVerboseStr = tmpVerbose.toString();
		   	   System.out.println("Verbose           = "+tmpVerboseStr);
		   	   System.out.println("Description       = "+ijpse.getDescription());
		   	   System.out.println("Name              = "+ijpse.getName());
		   	   System.out.println("ExecName          = "+ijpse.getExecName());
		   	   System.out.println("CondOperator      = "+ijpse.getCondOperator());
		   	   System.out.println("CondValue         = "+ijpse.getCondValue());
		   	   System.out.println("CondAction        = "+ijpse.getCondAction());
		   	   System.out.println("CondActionName    = "+ijpse.getCondActionName());
		   	   System.out.println("RetOperator       = "+ijpse.getRetOperator());
		   	   System.out.println("RetValue          = "+ijpse.getRetValue());
		   	   System.out.println("RetAction         = "+ijpse.getRetAction());
		   	   System.out.println("RetActionStepName = "+ijpse.getRetActionStepName());
		   	   System.out.println("RetStepName       = "+ijpse.getRetStepName());
		   	   ArrayList printpgmdirlist = new ArrayList();
		   	   JdDirectory printdir = new JdDirectory();
		   	   printpgmdirlist = ijpse.getListPgmDirs();
		   	   for (int i=0; i < printpgmdirlist.size() ; i++) {
		   	       printdir = (JdDirectory)printpgmdirlist.get(i);
		   	       System.out.println("Dir" + i +" = " + printdir.getPathname());
		   	   }


		   	   ArrayList printlistparameters = new ArrayList();
		   	   JdParameter printparm = new JdParameter();
		   	   printlistparameters = ijpse.getListParameters();
				for (int i=0; i < printlistparameters.size() ; i++) {
					printparm = (JdParameter)printlistparameters.get(i);
					System.out.println("Key= "+ printparm.getKey() +" Value= "+ printparm.getValue() +" Desc= "+ printparm.getDescription());
				}
	            } catch (ClassNotFoundException e) {
		        // Raised when a class recorded in the stream cannot be loaded while reading it
		        // back.
		        System.err.println("Error: " + e.toString());
	            }
		} catch (IOException e) {
		   // Covers failures to create, write, read or close the file; the finally block below
		   // still runs.
		   System.err.println("Error: " + e.toString());
		} finally {
		   try {
		      // oos was already closed after writing; closing it here covers the case where an
		      // exception skipped that close.
		      if (oos != null) oos.close();
		   } catch (IOException e) {
		      System.err.println("Error: " + e.toString());
		   }
		   try {
		      // ois stays null when an exception happened before it was opened, so the check
		      // avoids a NullPointerException.
		      if (ois != null) ois.close();
		   } catch (IOException e) {
		      System.err.println("Error: " + e.toString());
		   }
		}

		System.out.println("End of write/read test ");
		System.out.println(" ");
		System.out.println(" ");

	} // end main

} // end JdProcStepElement
