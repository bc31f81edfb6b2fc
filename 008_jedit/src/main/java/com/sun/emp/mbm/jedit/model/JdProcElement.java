/*
 * Holds the editable data of one procedure node in a tree model: an author string, a verbose flag,
 * a description, a name and an ArrayList of JdParameter entries. Tree-building code asks it which
 * child element types it accepts through canContain and canInsert. A visitor reaches it through
 * acceptVisitor, which hands the element and its owning tree node to visitProc. clone and
 * restoreFrom both give the target its own list of cloned parameters, so a copy can be edited and
 * later rolled back without touching the source's list. Serialization goes through writeObject and
 * readObject under the stream field names fixed in serialPersistentFields, and main walks through
 * every public method on the console, ending with a round trip through a file.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIProcElement;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.JdParameter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.util.ArrayList;

/**
 * <p><strong>JdProcElement</strong> is the Busmgr codedit representation
 * of an EMP procedure object.
 *
 */

public	class JdProcElement implements JdIProcElement {
    /**
     * Fixes the stream class identifier so objects already written keep deserializing; changing
     * this number makes ObjectInputStream reject streams written with the old value by throwing
     * InvalidClassException.
     */
    static final long serialVersionUID =  -830093350519506220L;

    /**
     * The serialized form is described by this array, not by the Java fields, so the stream uses
     * the names f_jdAuthor, f_jdVerbose, f_jdDescription, f_jdName and f_jdListParameters.
     * writeObject and readObject must use exactly these names and types. Renaming a Java field
     * leaves the stream unchanged, but renaming or retyping an entry here stops data already
     * written from being read.
     */
    private static final ObjectStreamField[] serialPersistentFields =
    {
        new ObjectStreamField("f_jdAuthor", String.class),
		new ObjectStreamField("f_jdVerbose", Boolean.class),
    	 new ObjectStreamField("f_jdDescription", String.class),
    new ObjectStreamField("f_jdName", String.class),
        new ObjectStreamField("f_jdListParameters", ArrayList.class)
    };

	/** Non-static variables in this class that we wish to serialize  */
    /** The JD Author Name for procedure object */
    private String jdAuthor		= "";
    /** The JD's Verbose flag for procedure object */
    private boolean jdVerbose	= false;
    /** The JD's Description for the procedure object */
    private String jdDescription	= "Enter Description";
    /** The JD's Name assigned to the procedure object */
    private String jdName	= "New Procedure";
    /** The JD's list of the procedure's parameter(s) */
    private ArrayList jdListParameters	= new ArrayList();


	/**
	 * Default constructor (no arguments) for JdProcElement.
	 */

	public JdProcElement()	{
		// Runs Object's constructor only, so every field keeps the initial value from its
		// declaration: name "New Procedure", description "Enter Description", an empty author,
		// verbose off and an empty parameter list.
		super();
	}

	/**
     * Constructor (with a name argument) for JdProcElement.
 	 *
 	 * @param	proc_element	proc_element name
	 */

    public JdProcElement(String proc_element)	{
    	// Only the name is replaced; the other four fields keep their declared defaults. A null
    	// argument is stored as given.
    	jdName = proc_element;
	}

	/**
	 * Sets the Procedure Author's name in the procedure object
 	 *
 	 * @param	authorName	Author Name enterned for procedure
	 */

    public void setAuthor(String authorName)	{
    	// Stored without any check, so null or empty values are kept and later written out by
    	// writeObject unchanged.
    	jdAuthor = authorName;
	}

	/**
	 * Sets the Procedure Verbose flag in the procedure object
 	 *
 	 * @param	verboseMode	Verbose flag value
	 */

    public void setVerbose(boolean verboseMode)	{
    	jdVerbose = verboseMode;
	}

	/**
	 * Sets the Procedure name in the procedure object
 	 *
 	 * @param	elementName	Procedure name
	 */

    public	void	setName(String elementName)	{
		jdName = elementName;
	}


	/**
	 * Sets the Procedure description in the procedure object
 	 *
 	 * @param	desc	Procedure description
	 */

	public	void	setDescription(String desc)	{
		// Any value other than the exact text "Enter Description" makes getToolTipText show the
		// description instead of the name; setting that exact text again brings the name back as
		// the tool tip.
		jdDescription = desc;
	}

	/**
	 * Restore from the passed JdIProcElement.
	 *
 	 * @param	jdElement	JdIElement reference to the Procedure
	 *				from which to restore.
	 */

    public	void	restoreFrom(JdIElement jdElement)	{
	// The cast throws ClassCastException for any other JdIElement implementation before a single
	// field here is assigned, so a failed restore leaves this element as it was.
	JdProcElement jdProcElement = (JdProcElement) jdElement;

    // The scalar fields are copied directly; sharing the String objects with the source is
    // harmless because String is immutable.
    this.jdAuthor		= jdProcElement.jdAuthor;
    this.jdVerbose		= jdProcElement.jdVerbose;
	this.jdDescription	= jdProcElement.jdDescription;
    this.jdName	= jdProcElement.jdName;

    //restore parameters list from original
    ArrayList parameterslistrestore = new ArrayList();
	for(int i = 0; i<jdProcElement.jdListParameters.size(); i++){
		JdParameter jdparameterrestore1 = (JdParameter)jdProcElement.jdListParameters.get(i);
		try{
		JdParameter jdparameterrestore2 = (JdParameter)jdparameterrestore1.clone();
		parameterslistrestore.add(jdparameterrestore2);
		}catch(CloneNotSupportedException e){
			//this should never happen
		}
	}
    // The field is reassigned only after the loop, so the old list is replaced as a whole; a
    // caller still holding the list from an earlier getListParameters keeps the old entries and
    // does not see the restored ones.
    this.jdListParameters = parameterslistrestore;

	}


	/**
	 * Return the procedure of this element, who's parent is the passed
	 * JdIMutableTreeNode, to the appropriate visitor method.
	 *
	 * @param	visitor	JdIVisitor reference to the visitor to be applied.
	 * @param	treeNodeOwner	JdIMutableTreeNode reference to element's
	 *	parent.
	 */

	public	void	acceptVisitor(JdIVisitor visitor,
				JdIMutableTreeNode treeNodeOwner)	{
		// Double dispatch: the visitor's visitProc runs with this element typed as a procedure,
		// together with the tree node that owns it, so callers need not test the element type
		// themselves.
		visitor.visitProc(this, treeNodeOwner);
	}


	/**
	 * Sets the procedure parameter's list in the procedure object
 	 *
 	 * @param	parameterList	Procedure parameter list
	 */

    public void setListParameters(ArrayList parameterList)	{

        // A non-empty list is stored by reference, so later changes the caller makes to it show up
        // in this element. An empty list is not stored; the current list is cleared in place
        // instead, so whoever holds the previous list sees it emptied too. A null argument throws
        // NullPointerException from isEmpty before anything changes.
        if ( !(parameterList.isEmpty()))	{
        	jdListParameters = parameterList;
        } else {
        	jdListParameters.clear();
        }
	}

	/**
	 * Returns the Author's name for this procedure.
	 *
 	 * @return	JD Author's name
	 */

    public String getAuthor() {
        return jdAuthor;
    }

	/**
	 * Returns the Verbose flag for this procedure.
	 *
 	 * @return	JD Verbose Flag
	 */

    public boolean getVerbose() {
        return jdVerbose;
    }

	/**
	 * Returns the Description for this procedure.
	 *
 	 * @return	JD Procedure's description
	 */

	public	String	getDescription()	{
		return jdDescription;
	}


	/**
	 * Returns the Procedure name for this procedure.
	 *
 	 * @return	JD Procedure name
	 */

    public String getName() {
        return jdName;
    }


	/**
	 *  Returns the tool tip text to be displayed for this in the display tree
	 *
 	 *  RETURNS:
 	 *      Procedure name if no description is set
	 *		or
	 *		Description if set and <= 72 characters
	 *		or
	 *		Description abridged to 72 characters
	 */


    public String getToolTipText() {

        // Exact, case-sensitive equality with the constructor's default text decides whether a
        // description was entered. An empty description is not that text and is shorter than 72
        // characters, so it falls to the last branch and yields an empty tool tip. A null
        // description throws NullPointerException here.
        if ( this.jdDescription.equals("Enter Description"))  {
        	return this.jdName;
        } else if (this.jdDescription.length()>72) {
				// For a 100-character description, substring(0, 72) keeps characters 0 through 71
				// and "..." is appended, giving a 75-character tip; a description of exactly 72
				// characters fails the length test and is returned whole.
				return new StringBuffer().
					append(this.jdDescription.substring(0, 72)).
						append("...").toString();
		} else {
        	return this.jdDescription;
		}
	}

	/**
	 * Test whether <code>JdIElement</code> "flavor" can be contained in
	 * this procedure.
	 * Returns true if the element is of type 4, 5 or 6.
	 *
 	 * @param	jdElement	the element to be inserted as a child
	 * @param	parentElement	the element that is to be the parent of this
	 *							element.
 	 * @return	true if this procedure can contain the element
	 */

    public boolean canContain(JdIElement jdElement,
						      JdIElement parentElement) {

		// Starts false, so any element type that matches none of the three step constants is
		// refused.
		boolean canContainIt = false;

        switch (jdElement.getElementType()) {
        // The three cases fall through to one assignment; the decision rests on the child's type
        // alone, and the parent element passed in plays no part.
        case JD_STEP_PGM:
        case JD_STEP_PROC:
        case JD_STEP_UTIL:
            canContainIt = true;
            break;
        }
		return canContainIt;
	}


	/**
	 * Test whether <code>JdIElement</code> "flavor" can be inserted into
	 * this procedure.
	 *
 	 * @param	jType	the type of the element to be inserted
	 * @param	parentType	the type of the parent flavor.
	 * @return	Boolean - true if the element can be instered
	 */


    public boolean canInsert(int jType, int parentType) {
        // Accepts JD_PROCEDURE in addition to the three step types that canContain accepts; the
        // answer depends only on jType.
        switch (jType) {
       case JD_PROCEDURE:
		case JD_STEP_PGM:
		case JD_STEP_PROC:
		case JD_STEP_UTIL:
            return true;
        default:
            return false;
        }
    }

	/**
	 * Returns true. Exportable.
	 *
 	 * @return	Boolean - true since it can be exported
	 */


    public boolean canExport() {
        // This and the next three capability checks return true unconditionally, so every
        // procedure element is reported as exportable, importable, deletable and modifiable
        // whatever its contents.
        return true;
    }

	/**
	 * Returns true. Importable.
	 *
 	 * @return	Boolean - true since it can be imported
	 */


    public boolean canImport() {
        return true;
    }

	/**
	 * Returns true. Deletable.
	 *
 	 * @return	Boolean - true since it can be deleted
	 */


    public boolean canDelete() {
        return true;
    }

	/**
	 * Returns true. Modifiable.
	 *
 	 * @return	Boolean - true since it can be modified
	 */


    public boolean canModify() {
        return true;
    }

    /**
	 * Returns the corresponding element type.
	 *
	 * @return	the element type
	 */

    public int getElementType() {
        // Every instance reports the same type, whatever its fields hold.
        return JD_PROCEDURE;
    }


	/**
	 * Returns the proc parameter's list for this proc element.
	 *
 	 * @return	JD Proc Parameters list
	 */


    public ArrayList getListParameters()	{
    	// Returns the live list, not a copy: adding to or removing from the result changes this
    	// element directly. The result stays bound to this element only until setListParameters
    	// with a non-empty list, or restoreFrom, replaces the field.
    	return jdListParameters;
	}

	/**
	 * Return a cloned copy of this procedure element.
	 *
	 * @return	Object reference to a JdIElement
	 * @exception	CloneNotSupportedException
	 */

	public Object clone()
		throws CloneNotSupportedException	{


		// super.clone makes a field-by-field copy, which at this point shares the parameter list
		// with this element; the strings and the boolean need no further work, but the list must
		// be replaced below or edits to the copy's list would show up in the original.
		JdProcElement jdproccopy = (JdProcElement) super.clone();

		//JdProcElement classes - must make copies of any references here

		//jdListParamters (ArrayList of JdParameter's)

		//create a separate list holding clones of the original JdParameter's
		ArrayList parameterslistcopy = new ArrayList();

		// Each parameter's own clone goes into the new list; unlike in restoreFrom, a
		// CloneNotSupportedException from a parameter propagates out of this method and the partly
		// built copy is discarded.
		for(int i = 0; i<jdListParameters.size(); i++){
			JdParameter jdparameter1 = (JdParameter)jdListParameters.get(i);
						//create a clone of the jdparameter1 and add to list
			JdParameter jdparametercopy = (JdParameter)jdparameter1.clone();
			parameterslistcopy.add(jdparametercopy);
		}

		// Only the copy's field is reassigned; this element keeps its own list and entries
		// untouched.
		jdproccopy.jdListParameters  = parameterslistcopy;

		return jdproccopy;
	}

	/*
	 * Bring JdProcElement into the world of serialization.
	 */

	private void writeObject(ObjectOutputStream oos)
		throws IOException 	{
	    try 	{
			// putFields works against serialPersistentFields, so each name passed to put must
			// appear there with a matching type, otherwise put throws IllegalArgumentException.
			ObjectOutputStream.PutField fields = oos.putFields();
			fields.put("f_jdAuthor", this.jdAuthor);
			// The stream field is declared as Boolean, so the primitive flag is boxed to match
			// that object type.
			fields.put("f_jdVerbose", new Boolean(this.jdVerbose));
			fields.put("f_jdDescription", this.jdDescription);
			fields.put("f_jdName", this.jdName);
			// The ArrayList and its JdParameter entries are written as objects, so every entry
			// must itself be serializable or the write fails with NotSerializableException.
			fields.put("f_jdListParameters", this.jdListParameters);
			// writeFields emits all the values put above in one step; without it none of them
			// reach the stream.
			oos.writeFields();
		} catch(IOException e) 	{
			// The error is printed to standard output and the same exception is rethrown, so the
			// caller still sees the failure.
			System.out.println(e);
			throw e;
		}
	}

	private void readObject(ObjectInputStream ois)
		throws IOException 	{

		try 	{
		    // readFields returns the values found in the stream; each get below supplies the value
		    // used when the stream has no field of that name, and these defaults match the initial
		    // values in the field declarations.
		    ObjectInputStream.GetField fields = ois.readFields();
		    this.jdAuthor	= (String)
			fields.get("f_jdAuthor", "");
		    // Read as an object because it was written as Boolean, then unboxed into the primitive
		    // field.
		    this.jdVerbose	= ((Boolean)
			fields.get("f_jdVerbose",
				new Boolean(false))).booleanValue();
		    this.jdDescription	= (String)
			fields.get("f_jdDescription", "Enter Description");
		    this.jdName	= (String)
			fields.get("f_jdName", "New Procedure");
		    // The list is taken exactly as deserialized and its entries are not checked here, so
		    // an entry of the wrong type only surfaces later, when code casts it to JdParameter.
		    this.jdListParameters	= (ArrayList)
			fields.get("f_jdListParameters", new ArrayList());
		} catch(ClassNotFoundException e)	{
			// A ClassNotFoundException, for example when the class of a list entry cannot be
			// loaded, is rethrown as an IOException carrying only its text, because this method
			// declares IOException alone.
			throw new IOException(e.toString());
		}
	}



	/**
	 * Main Test for JdProcElement class unit testing
	 *
 	 * <p>
	 * Validate the constructor <em>JdProcElement()</em> and the <em>public
	 * methods</em> of the JdProcElement class, including clone, restoreFrom
	 * and serialization.
	 */

	public static void main(String av[]) 	{

		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test Constructors: ");
		System.out.println(
			"-------------------------------------------------");

		/* Create a couple of procedures and get info  */

        JdProcElement jpe1 = new JdProcElement();
        // Each test section works on its own instance so that earlier setters do not change what a
        // later section prints; jpe2 is the exception and carries its name, description and
        // parameters through several sections.
        JdProcElement jpe2 = new JdProcElement();
        JdProcElement jpe3 = new JdProcElement();
        JdProcElement jpe4 = new JdProcElement();
        JdProcElement jpe6 = new JdProcElement();

		// Printed before any setter runs, so these lines show the declared defaults.
		System.out.println(new
			StringBuffer("Default Author Name is ").
			append(jpe1.getAuthor()).toString());

		System.out.println(new
			StringBuffer("Default Procedure Name is ").
			append(jpe1.getName()).toString());

		System.out.println(new
			StringBuffer("Default Procedure Description is ").
			append(jpe1.getDescription()).toString());

		System.out.println(new
			StringBuffer("Verbose is ").
			append(jpe1.getVerbose()).toString());

		// The list is appended through ArrayList.toString, so a new element's empty list prints as
		// [].
		System.out.println(new
			StringBuffer("Parameters are ").
			append(jpe1.getListParameters()).toString());


		System.out.println(" ");

		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test setAuthor ");
		System.out.println(
			"-------------------------------------------------");

		System.out.println(
			"Invoking setAuthor with author name: J. Doeproc");
		jpe2.setAuthor("J. Doeproc");
		System.out.println(new
			StringBuffer("getAuthor returned Proc Author name: ").
			append(jpe2.getAuthor()).toString());

		System.out.println(" ");

		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test setVerbose ");
		System.out.println(
			"-------------------------------------------------");

		System.out.println(
			"Invoking setVerbose with true");
		// jpe1 was only read in the constructor section, so switching verbose on here changes
		// nothing printed there.
		jpe1.setVerbose(true);
		System.out.println(new
			StringBuffer("getVerbose returned: ").
			append(jpe1.getVerbose()).toString());

		System.out.println(
			"Invoking setVerbose with false");
		jpe2.setVerbose(false);
		System.out.println(new
			StringBuffer("getVerbose returned: ").
			append(jpe2.getVerbose()).toString());


		System.out.println(" ");

		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test setName ");
		System.out.println(
			"-------------------------------------------------");

		System.out.println(
			"Invoking setName with Proc name:PROC002");
		jpe2.setName(
			"PROC002");
		System.out.println(new
			StringBuffer("getName returned Proc name: ").
                       append(jpe2.getName()).toString());

		System.out.println(" ");


		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test getToolTipText I");
		System.out.println(
			"-------------------------------------------------");

		System.out.println("Returns the Proc Name from above if the Description is not set");

                // jpe2's description still equals the default text, so the tool tip falls back to
                // the name just set, PROC002.
                System.out.println(new
						StringBuffer("getToolTipText returned: ").
                        append(jpe2.getToolTipText()).toString());

		System.out.println(" ");


		System.out.println(
			"-------------------------------------------------");
		System.out.println(
			"Test setDescription (short)");
		System.out.println(
			"-------------------------------------------------");

		System.out.println(
			"Invoking setDescription with: 'Major Mondo Procedure'");
		// The description now differs from the default text and is under 72 characters, so the
		// next tool tip returns it whole.
		jpe2.setDescription(
			"Major Modo Procedure");
		System.out.println(new
			StringBuffer("getDescription returned: ").
                        append(jpe2.getDescription()).toString());

		System.out.println(" ");


		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test getToolTipText II");
		System.out.println(
			"-------------------------------------------------");


		System.out.println("Should return the Description Name from above if set");
                System.out.println(new
						StringBuffer("getToolTipText returned: ").
                        append(jpe2.getToolTipText()).toString());

		System.out.println(" ");


		System.out.println(
			"-------------------------------------------------");
		System.out.println(
			"Test setDescription (long) for ToolTipTest III");
		System.out.println(
			"-------------------------------------------------");

		System.out.println(
			"Invoking setDescription with a job description longer than 72 characters");
		// Longer than 72 characters, so the following getToolTipText takes the truncation branch
		// and returns the first 72 characters followed by "...".
		jpe2.setDescription(
			"This job description exceeds 72 characters.  The important feature to notice is that the following ToolTipText test turncates the description at 72 characters (just after the 'o' in 'notice').  The end of this description (after 72 characters) should be replaced by an ellipsis.  (...)");
		System.out.println(new
			StringBuffer("getDescription returned Job description: ").
                        append(jpe2.getDescription()).toString());

		System.out.println(" ");


		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test getToolTipText III");
		System.out.println(
			"-------------------------------------------------");

                System.out.println("Should return the ABRIDGED Description from above");
                System.out.println(new
						StringBuffer("getToolTipText returned: ").
                        append(jpe2.getToolTipText()).toString());

		System.out.println(" ");

		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test setListParameters ");
		System.out.println(
			"-------------------------------------------------");

		System.out.println(
			"Invoking setListParameters with list of parameters:");
		System.out.println(" ");

		ArrayList parmlist = new ArrayList();

		JdParameter parametera = new JdParameter("PARAM1","AA","1st parameter");
		JdParameter parameterb = new JdParameter("PARAM2","BBB","2nd parameter");
		JdParameter parameterc = new JdParameter("PARAM3","CCCC","3rd parameter");

		parmlist.add(parametera);
		parmlist.add(parameterb);
		parmlist.add(parameterc);

		// parmlist is not empty, so jpe2 now holds this very list object rather than a copy of it.
		jpe2.setListParameters(parmlist);

		System.out.println("getListParameters List of Parameters returned:");
		ArrayList printlistparameters = jpe2.getListParameters();
		// The list returned here is parmlist itself, so the entries print in the order they were
		// added.
		for(int i = 0; i<printlistparameters.size(); i++){
			JdParameter printparameter = (JdParameter)printlistparameters.get(i);
			System.out.println("Key="
			+printparameter.getKey()
			+" Value="+printparameter.getValue()
			+" Description="+printparameter.getDescription());

		}

		System.out.println(" ");

		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test canContain ");
		System.out.println(
			"-------------------------------------------------");

		// canContain decides from the child's element type alone, so null is accepted for the
		// parent argument.
		System.out.println(new
                        StringBuffer("Invoked canContain with VALID JdIElement JdPgmStepElement, it returned: ").
                                append(jpe3.canContain(new JdPgmStepElement(),null)).toString());

        System.out.println(new
                        StringBuffer("Invoked canContain with INVALID JdIElement JdJobElement, it returned: ").
                                append(jpe3.canContain(new JdJobElement(), null)).toString());


		System.out.println(" ");

		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test canInsert ");
		System.out.println(
			"-------------------------------------------------");

		System.out.println(new
                        StringBuffer("Invoked canInsert with VALID type JD_STEP_PROC, it returned:  ").
                                append(jpe3.canInsert(5, 2)).toString());

                System.out.println(new
                        StringBuffer("Invoked canInsert with INVALID type JD_FOLDER, it returned:  ").
                                append(jpe3.canInsert(1, 7)).toString());


		System.out.println(" ");

		System.out.println(
			"-------------------------------------------------");
		System.out.println("Test clone and restoreFrom");
		System.out.println(
			"-------------------------------------------------");

		System.out.println(" ");
		System.out.println("Creating jpe4");
		System.out.println(" with Verbose           = true");
		System.out.println(" with Description       = JPE4 Description");
		System.out.println(" with Name              = JPE4 Name");
		System.out.println(" with Author            = JPE4 Author");
		System.out.println(" with ParameterList     = key41, value41, desc41");
		System.out.println("                          key42, value42, desc42");
		System.out.println("                          key43, value43, desc43");
		System.out.println("     (and that is all)      ");

		jpe4.setVerbose(true);
		jpe4.setDescription("JPE4 Description");
		jpe4.setName("JPE4 Name");
		jpe4.setAuthor("JPE4 Author");

		//Create a list of 3 parameters and set this on JPE4

		ArrayList cloneparmlist = new ArrayList();

		JdParameter cloneparm1 = new JdParameter("key41","value41","desc41");
		JdParameter cloneparm2 = new JdParameter("key42","value42","desc42");
		JdParameter cloneparm3 = new JdParameter("key43","value43","desc43");

		cloneparmlist.add(cloneparm1);
		cloneparmlist.add(cloneparm2);
		cloneparmlist.add(cloneparm3);

		// jpe4 takes cloneparmlist by reference, so cloneparmlist and jpe4 share one list, while
		// the clone made below gets a separate one.
		jpe4.setListParameters(cloneparmlist);

		//now print JPE4 - the original

		System.out.println(" ");
		System.out.println(" ");
		System.out.println("Print the Original jpe4 Object");
		System.out.println(" ");
		System.out.println(" --- jpe4 original --- ");
		System.out.println(" ");
		Boolean org4Verbose = new Boolean(jpe4.getVerbose());
		String org4VerboseStr = org4Verbose.toString();
		System.out.println(new
                        StringBuffer("Verbose           = ").
                                append(org4VerboseStr).toString());
		System.out.println(new
			StringBuffer("Description       = ").
                        append(jpe4.getDescription()).toString());
		System.out.println(new
			StringBuffer("Name              = ").
                        append(jpe4.getName()).toString());
		System.out.println(new
			StringBuffer("Author            = ").
			append(jpe4.getAuthor()).toString());

		ArrayList orgprint4listparameters = new ArrayList();
		JdParameter orgprint4parm = new JdParameter();

		orgprint4listparameters = jpe4.getListParameters();

		for(int i = 0; i<orgprint4listparameters.size(); i++){
			orgprint4parm = (JdParameter)orgprint4listparameters.get(i);
			System.out.println(new StringBuffer ("Key= ")
			.append(orgprint4parm.getKey()).
				append(" Value= ").
				append(orgprint4parm.getValue()).
				append(" Desc= ").
				append(orgprint4parm.getDescription()).
				toString());

		}
		System.out.println(" --- end jpe4 original --- ");

		System.out.println(" ");
		System.out.println(" ");

		//clone the procedure object
		System.out.println("Make the clone, jpe5, of the original, jpe4");
		System.out.println(" ");

		try	{
			// clone gives jpe5 a new list of cloned parameters, so its printout matches jpe4 field
			// for field although the two share no list object.
			JdProcElement jpe5 = (JdProcElement) jpe4.clone();

		System.out.println("Print the CLONE -- it should be identical to original");
		System.out.println(" ");
		System.out.println(" --- jpe5 identical clone to jpe4 --- ");
		System.out.println(" ");
		Boolean tmp5aVerbose = new Boolean(jpe5.getVerbose());
		String tmp5aVerboseStr = tmp5aVerbose.toString();
		System.out.println(new
			StringBuffer("Verbose           = ").
			append(tmp5aVerboseStr).toString()); 			System.out.println(new
			StringBuffer("Description       = ").
				append(jpe5.getDescription()).toString());
		System.out.println(new
			StringBuffer("Name              = ").
				append(jpe5.getName()).toString());
		System.out.println(new
			StringBuffer("Author            = ").
				append(jpe5.getAuthor()).toString());
		ArrayList print5listparameters = new ArrayList();
		JdParameter print5parm = new JdParameter();
		print5listparameters = jpe5.getListParameters();
		for(int i = 0; i<print5listparameters.size(); i++){
			print5parm = (JdParameter)print5listparameters.get(i);
			System.out.println(new StringBuffer ("Key= ")
				.append(print5parm.getKey()).
					append(" Value= ").
					append(print5parm.getValue()).
					append(" Desc= ").
					append(print5parm.getDescription()).
					toString());
		}
			System.out.println(" --- end jpe5 identical clone to jpe4 --- ");
			System.out.println(" ");
			System.out.println(" ");

			System.out.println("Change the values of jpe5");
			System.out.println(" ");
			System.out.println("Changing jpe5");
			System.out.println(" with Verbose           = false");
			System.out.println(" with Description       = JPE5 Description");
			System.out.println(" with Name              = JPE5 Name");
			System.out.println(" with Author            = JPE5 Author");
			System.out.println(" with ParameterList     = key51,value51,desc51");
			System.out.println("                          key52,value52,desc52");
			System.out.println("                          key53,value53,desc53");
			System.out.println("     (and that is all)      ");

			// These setters change only jpe5; jpe4 keeps its own strings, flag and list.
			jpe5.setVerbose(false);
			jpe5.setDescription("JPE5 Description");
			jpe5.setName("JPE5 Name");
			jpe5.setAuthor("JPE5 Author");

			//Create a list of 3 parameeters and set this on JPE5

			ArrayList newcloneparmlist = new ArrayList();

			JdParameter cloneparm51 = new JdParameter("key51","value51","desc51");
			JdParameter cloneparm52 = new JdParameter("key52","value52","desc52");
			JdParameter cloneparm53 = new JdParameter("key53","value53","desc53");

			newcloneparmlist.add(cloneparm51);
			newcloneparmlist.add(cloneparm52);
			newcloneparmlist.add(cloneparm53);

			// Non-empty, so jpe5's cloned list is replaced by newcloneparmlist, and jpe4's list is
			// not touched.
			jpe5.setListParameters(newcloneparmlist);

			System.out.println(" ");
			System.out.println("Print the New Values of the clone, jpe5");
			System.out.println(" ");
			System.out.println(" ");

			System.out.println("Print the updated CLONE -- it should have new values");
			System.out.println(" ");
			System.out.println(" --- jpe5 modified clone --- ");
			Boolean new5Verbose = new Boolean(jpe5.getVerbose());
			String new5VerboseStr = new5Verbose.toString();
			System.out.println(new
				StringBuffer("Verbose           = ").
				append(new5VerboseStr).toString());
				System.out.println(new
					StringBuffer("Description       = ").
					append(jpe5.getDescription()).toString());
					System.out.println(new
						StringBuffer("Name              = ").
						append(jpe5.getName()).toString());
						System.out.println(new
							StringBuffer("Author            = ").
							append(jpe5.getAuthor()).toString());
							ArrayList newprint5listparameters = new ArrayList();
							JdParameter newprint5parm = new JdParameter();
							newprint5listparameters = jpe5.getListParameters();
							for(int i = 0; i<newprint5listparameters.size(); i++){
								newprint5parm = (JdParameter)newprint5listparameters.get(i);
								System.out.println(new StringBuffer ("Key= ")
								.append(newprint5parm.getKey()).
									append(" Value= ").
									append(newprint5parm.getValue()).
									append(" Desc= ").
									append(newprint5parm.getDescription()).
									toString());
							}
								System.out.println(" --- end jpe5 modified clone --- ");
								System.out.println(" ");

								System.out.println(" ");
								System.out.println(" ");
								System.out.println("Print the Original -- it should be unchanged");
								System.out.println(" --- jpe4 original --- ");
								System.out.println(" ");
								// Printing jpe4 again shows that modifying the clone left the
								// original's fields and parameters as they were.
								Boolean tmp4Verbose = new Boolean(jpe4.getVerbose());
								String tmp4VerboseStr = tmp4Verbose.toString();
								System.out.println(new
									StringBuffer("Verbose           = ").
									append(tmp4VerboseStr).toString());
									System.out.println(new
										StringBuffer("Description       = ").
										append(jpe4.getDescription()).toString());
										System.out.println(new
											StringBuffer("Name              = ").
											append(jpe4.getName()).toString());
											System.out.println(new
												StringBuffer("Author            = ").
												append(jpe4.getAuthor()).toString());
												ArrayList print4listparameters = new ArrayList();
												JdParameter print4parm = new JdParameter();
												print4listparameters = jpe4.getListParameters();
												for(int i = 0; i<print4listparameters.size(); i++){
													print4parm = (JdParameter)print4listparameters.get(i);
													System.out.println(new StringBuffer ("Key= ")
													.append(print4parm.getKey()).
														append(" Value= ").
														append(print4parm.getValue()).
														append(" Desc= ").
														append(print4parm.getDescription()).
														toString());
}
	System.out.println(" --- end jpe4 original --- ");

	System.out.println(" ");
	System.out.println(" ");

	System.out.println("Restore jpe5 from jpe4 so they are identical again.");
	// restoreFrom copies jpe4's fields into jpe5 and gives jpe5 fresh clones of jpe4's parameters,
	// replacing newcloneparmlist in jpe5.
	jpe5.restoreFrom(jpe4);

	System.out.println(" ");
	System.out.println("Print out restored jpe5 (should look like jpe4)");
	System.out.println(" ");
	//now print the re-stored original object

	System.out.println(" ");
	System.out.println("Print the updated CLONE -- it should have old values");
	System.out.println(" ");
	System.out.println(" --- jpe5 modified clone --- ");
	Boolean res5Verbose = new Boolean(jpe5.getVerbose());
	String res5VerboseStr = res5Verbose.toString();
	System.out.println(new
		StringBuffer("Verbose           = ").
		append(res5VerboseStr).toString());
		System.out.println(new
			StringBuffer("Description       = ").
			append(jpe5.getDescription()).toString());
				System.out.println(new
					StringBuffer("Name              = ").
					append(jpe5.getName()).toString());
						System.out.println(new
							StringBuffer("Author            = ").
							append(jpe5.getAuthor()).toString());
								ArrayList resprint5listparameters = new ArrayList();
								JdParameter resprint5parm = new JdParameter();
								resprint5listparameters = jpe5.getListParameters();
								for(int i = 0; i<resprint5listparameters.size(); i++){
									resprint5parm = (JdParameter)resprint5listparameters.get(i);
									System.out.println(new StringBuffer ("Key= ")
									.append(resprint5parm.getKey()).
										append(" Value= ").
										append(resprint5parm.getValue()).
										append(" Desc= ").
										append(resprint5parm.getDescription()).
										toString());
}
	System.out.println(" --- end jpe5 restored --- ");
	System.out.println(" ");
	System.out.println(" ");

	System.out.println("Change the values of jpe5");
	System.out.println(" ");
	System.out.println("Changing jpe5");
	System.out.println(" with Verbose           = false");
	System.out.println(" with Description       = JPE5a Description");
	System.out.println(" with Name              = JPE5a Name");
	System.out.println(" with Author            = JPE5a Author");
	System.out.println(" with ParameterList     = key54,value54,desc54");
	System.out.println("                          key55,value55,desc55");
	System.out.println("                          key56,value56,desc56");
	System.out.println("     (and that is all)      ");

	// Changing jpe5 after the restore must leave jpe4 alone, which holds because restoreFrom gave
	// jpe5 a list of its own rather than jpe4's.
	jpe5.setVerbose(false);
	jpe5.setDescription("JPE5a Description");
	jpe5.setName("JPE5a Name");
	jpe5.setAuthor("JPE5a Author");

	//Create a list of 3 parameeters and set this on JPE5

	ArrayList newrestoreparmlist = new ArrayList();

	JdParameter restoreparm54 = new JdParameter("key54","value54","desc54");
	JdParameter restoreparm55 = new JdParameter("key55","value55","desc55");
	JdParameter restoreparm56 = new JdParameter("key56","value56","desc56");

	newrestoreparmlist.add(restoreparm54);
	newrestoreparmlist.add(restoreparm55);
	newrestoreparmlist.add(restoreparm56);

	jpe5.setListParameters(newrestoreparmlist);

	System.out.println(" ");
	System.out.println("Print the New (mnodified) values of the (previously) restored object, jpe5");
	System.out.println(" ");
	System.out.println(" ");

	System.out.println("Print the updated (restored) object -- it should have new values");
	System.out.println(" ");
	System.out.println(" --- jpe5 modified restored object --- ");
	Boolean new5aVerbose = new Boolean(jpe5.getVerbose());
	String new5aVerboseStr = new5aVerbose.toString();
	System.out.println(new
		StringBuffer("Verbose           = ").
		append(new5aVerboseStr).toString());
	System.out.println(new
		StringBuffer("Description       = ").
		append(jpe5.getDescription()).toString());
	System.out.println(new
		StringBuffer("Name              = ").
		append(jpe5.getName()).toString());
	System.out.println(new
		StringBuffer("Author            = ").
		append(jpe5.getAuthor()).toString());
	ArrayList newrestoreprint5listparameters = new ArrayList();
	JdParameter newrestoreprint5parm = new JdParameter();
	newrestoreprint5listparameters = jpe5.getListParameters();
	for(int i = 0; i<newrestoreprint5listparameters.size(); i++){
		newrestoreprint5parm = (JdParameter)newrestoreprint5listparameters.get(i);
		System.out.println(new StringBuffer ("Key= ")
		.append(newrestoreprint5parm.getKey()).
			append(" Value= ").
			append(newrestoreprint5parm.getValue()).
			append(" Desc= ").
			append(newrestoreprint5parm.getDescription()).
			toString());
}
	System.out.println(" --- end jpe5 modified clone --- ");
	System.out.println(" ");

	System.out.println(" ");
	System.out.println(" ");

	System.out.println("Print the Original -- it should still be unchanged");
	System.out.println(" --- jpe4 original --- ");
	System.out.println(" ");
	// Reuses the variables declared earlier in the same try block instead of declaring new ones.
	tmp4Verbose = new Boolean(jpe4.getVerbose());
	tmp4VerboseStr = tmp4Verbose.toString();
	System.out.println(new
		StringBuffer("Verbose           = ").
		append(tmp4VerboseStr).toString());
	System.out.println(new
		StringBuffer("Description       = ").
		append(jpe4.getDescription()).toString());
	System.out.println(new
		StringBuffer("Name              = ").
		append(jpe4.getName()).toString());
	System.out.println(new
		StringBuffer("Author            = ").
		append(jpe4.getAuthor()).toString());
	ArrayList print4Rlistparameters = new ArrayList();
	JdParameter print4Rparm = new JdParameter();
	print4Rlistparameters = jpe4.getListParameters();
	for(int i = 0; i<print4Rlistparameters.size(); i++){
		print4Rparm = (JdParameter)print4Rlistparameters.get(i);
		System.out.println(new StringBuffer ("Key= ")
		.append(print4Rparm.getKey()).
			append(" Value= ").
			append(print4Rparm.getValue()).
			append(" Desc= ").
			append(print4Rparm.getDescription()).
			toString());
}
	System.out.println(" --- end jpe4 original --- ");

	// end try statement for clone
	} catch(CloneNotSupportedException e) {
			// Reached only when jpe4.clone fails, either in super.clone or in a parameter's clone;
			// the rest of the clone and restore section is skipped and the serialization test
			// still runs.
			System.err.println(new
				StringBuffer("Error: ").
				append(e.toString()).toString());
				}

	System.out.println("End of clone and restore test ");
	System.out.println(" ");
	System.out.println(" ");

	// Test readObject & writeObject serialization

	System.out.println(
			"-------------------------------------------------");
	System.out.println("Test writeObject and readObject");
	System.out.println(
			"-------------------------------------------------");


	System.out.println(" ");
	System.out.println("Creating jpe6");
	System.out.println(" with Verbose           = true");
	System.out.println(" with Description       = JPE6 Description");
	System.out.println(" with Name              = JPE6 Name");
	System.out.println(" with Author            = JPE6 Author");
	System.out.println(" with ParameterList     = key1, value1, desc1");
	System.out.println("                          key2, value2, desc2");
	System.out.println("                          key3, value3, desc3");
	System.out.println("     (and that is all)      ");

	jpe6.setVerbose(true);
	jpe6.setDescription("JPE6 Description");
	jpe6.setName("JPE6 Name");
	jpe6.setAuthor("JPE6 Author");

	ArrayList parm6list = new ArrayList();

	JdParameter parm1 = new JdParameter("key1","value1","desc1");
	JdParameter parm2 = new JdParameter("key2","value2","desc2");
	JdParameter parm3 = new JdParameter("key3","value3","desc3");

	parm6list.add(parm1);
	parm6list.add(parm2);
	parm6list.add(parm3);

	// A non-empty list makes the serialization round trip write and read actual JdParameter
	// entries, not just an empty list.
	jpe6.setListParameters(parm6list);

	System.out.println(" ");
	System.out.println("Write the Object");
	try	{	//need to catch an IOException
		// Writes to JdProcElement.ser in the current working directory, replacing any file of that
		// name left by an earlier run.
		ObjectOutputStream oos =
		                new ObjectOutputStream(new
			FileOutputStream("JdProcElement.ser"));
		// ObjectOutputStream calls this class's private writeObject, so the file holds the five
		// named stream fields rather than the Java fields.
		oos.writeObject(jpe6);
		System.out.println(" ");
		System.out.println("Read the Object");
		ObjectInputStream ois =
			new ObjectInputStream(new
				FileInputStream("JdProcElement.ser"));

		try {	//need to catch a ClassNotFoundException
				JdProcElement ijpse =
					(JdProcElement) ois.readObject();
				System.out.println(" ");
				System.out.println("--Print the contents of the Object--");
				Boolean tmpVerbose = new Boolean(ijpse.getVerbose());
				String tmpVerboseStr = tmpVerbose.toString();
				System.out.println(new
					StringBuffer("Verbose           = ").
					append(tmpVerboseStr).toString());
					System.out.println(new
						StringBuffer("Description       = ").
						append(ijpse.getDescription()).toString());
						System.out.println(new
							StringBuffer("Name              = ").
							append(ijpse.getName()).toString());
							System.out.println(new
								StringBuffer("Author            = ").
								append(ijpse.getAuthor()).toString());
									ArrayList print6listparameters = new ArrayList();
									JdParameter printparm = new JdParameter();
									print6listparameters = ijpse.getListParameters();
									// These values come from the deserialized object, which is a
									// distinct instance from jpe6.
									for(int i = 0; i<print6listparameters.size(); i++){
										printparm = (JdParameter)print6listparameters.get(i);
										System.out.println(new StringBuffer ("Key= ")
										.append(printparm.getKey()).
											append(" Value= ").
											append(printparm.getValue()).
											append(" Desc= ").
											append(printparm.getDescription()).
											toString());
}

		} catch(ClassNotFoundException e) {
			// A class needed by the stream that cannot be loaded is reported on standard error,
			// and the test moves on to its closing message.
			System.err.println(new
				StringBuffer("Error: ").
				append(e.toString()).toString());
			}
	} catch(IOException e) {
		// Any IOException from opening, writing or reading the file lands here, including the one
		// rethrown by writeObject or readObject.
		System.err.println(new
			StringBuffer("Error: ").
			append(e.toString()).toString());
		}
	System.out.println("End of write/read test ");
	System.out.println(" ");
	System.out.println(" ");

	}
}
