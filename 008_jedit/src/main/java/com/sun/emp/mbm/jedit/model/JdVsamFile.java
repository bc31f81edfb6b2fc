/*
 * Holds the editable settings of one VSAM file element in a job-editor tree model: a display name,
 * a data set name, a description, a verbose flag and a dummy flag. Tree code asks the element,
 * through its can* methods, which operations apply to it, and a visitor reaches it through
 * acceptVisitor. clone and restoreFrom copy all five values, so one instance can be duplicated and
 * later overwritten from another. Custom writeObject and readObject map the fields to fixed stream
 * names in serialPersistentFields, with fallbacks for names a stream lacks. main is a console test
 * that prints the results of each setter, of the copy methods and of a write/read round trip
 * through a file.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.jedit.interfaces.JdIVsamFile;
import com.sun.emp.mbm.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.util.logging.Level;

/**
 * JdVsamFile is an element which contains details of a VSAM file.
 * 
 * This element is composed of :
 * <ul>
 * <li> the VSAM data set name
 * <li> the long description of the element
 * <li> the verbose information about a VSAM dataset information
 * </ul>
 */


public class JdVsamFile implements JdIVsamFile {



	/**
	 * Fixed stream version identifier. Serialization compares it with the one recorded in a stream
	 * and rejects a mismatch with InvalidClassException, so changing it makes files written
	 * earlier unreadable.
	 */
	static final long serialVersionUID = 2137074336400466960L;

	/**
	 * Declares the serialized form as five named fields with an "f_" prefix, separate from the
	 * Java field names. The two flags are declared as Boolean objects, so writeObject must wrap
	 * them and readObject must unwrap them. Each name must match the strings used in writeObject
	 * and readObject exactly, because PutField.put rejects a name or type not declared here with
	 * IllegalArgumentException.
	 */
	private static final ObjectStreamField[] serialPersistentFields =
  {
    new ObjectStreamField("f_jdVsamName",       String.class),
    new ObjectStreamField("f_jdVsamVerbose",  Boolean.class),
    new ObjectStreamField("f_jdVsamDescription", String.class),
    new ObjectStreamField("f_jdName",         String.class),
    new ObjectStreamField("f_jdDummy",      Boolean.class)
  };



	/**
	 * Initial values for a new element. readObject uses the same three strings as its fallbacks,
	 * so an element read from a stream that lacks a field looks like a freshly built one.
	 */
	private  String  jdName = "New VSAM File" ;
	private boolean jdVsamVerbose = false ;
	private  String  jdVsamDescription = "Enter Description" ;
	private String jdVsamName = "";
	/**
	 * Single flag behind both isDummy and isDefault: true means dummy and false means default, so
	 * the two states are always opposites.
	 */
	private boolean jdDummy = false ;

	/**
	 * Creates a default JdVsamFile.
	 */
	public JdVsamFile() {
	}


	/**
	 * Create a <code>JdVsamFile</code> with a specific name.
	 */
	public JdVsamFile(String elementName) {
		// Only the display name is set; the data set name stays empty and the other fields keep
		// their initial values.
		this.jdName = elementName;
	}

	/**
	 * Specify that this element is the default
	 */

	public void setDefault() {
		// Clearing the dummy flag is what makes isDefault return true.
		this.jdDummy = false ;
	}

	/**
	 * Specify that this element is dummy
	 */

	public void setDummy () {
		this.jdDummy = true ;
	}

	public void setVsamName (String vsamName) {
		// A null argument is ignored and the previous name is kept, so this setter never stores
		// null. setName and setDescription, by contrast, store null as given.
		if (vsamName != null)
			jdVsamName = vsamName ;
	}

	public void setVerbose(boolean verboseMode) {
		jdVsamVerbose = verboseMode ;
	}

	public void setName(String elementName) {
		jdName = elementName;
	}

	public void setDescription(String text) {
		jdVsamDescription = text ;
	}


	/**
	 * Utility method for cloning
	 */
	public void restoreFrom ( JdIElement jdElement) {
		// The cast throws ClassCastException if the element is another JdIElement type, and a null
		// argument fails with NullPointerException at the first field read. All five fields are
		// copied; sharing the String references is harmless because strings are immutable.
		JdVsamFile rJdVsamFile = (JdVsamFile) jdElement ;
		jdVsamName = rJdVsamFile.jdVsamName ;
		jdName = rJdVsamFile.jdName ;
		jdVsamDescription = rJdVsamFile.jdVsamDescription ;
		jdVsamVerbose = rJdVsamFile.jdVsamVerbose ;
		jdDummy = rJdVsamFile.jdDummy ;
	}


	/**
	 *  Accept visitor for the Tree.
	 *  Calls visitVsamFile
	 */
	public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner) {
		// Double dispatch: the visitor learns the concrete type from the method it receives, and
		// the owning tree node is passed through unchanged.
		visitor.visitVsamFile(this, treeNodeOwner);
	}

	/**
	 * Return the isDefault status
	 */

	public boolean isDefault() {
		// Derived from the dummy flag rather than stored separately: a dummy element is never
		// default, and a non-dummy one always is.
		if (jdDummy)
			return false ;
		return true ;

	}

	/**
	 * Return the isDummy status
	 */
	public boolean isDummy() {
		if (jdDummy)
			return true ;
		return false ;

	}

	/**
	 * Return the VSAM name
	 */
	public String getVsamName () {
		return jdVsamName ;
	}

	/**
	 * Return the tooltip text that corresponds to an
	 * element of this type (in this case - "VSAM: " + jdVsamName")
	 */
	public String getToolTipText() {
		// Example: with data set name "ABC.DATA" this returns "VSAM: ABC.DATA"; a new element
		// gives "VSAM: " because its data set name starts empty.
		return "VSAM: " + jdVsamName ;
	}

	/**
	 * Get The verbose mode
	 */

	public boolean getVerbose() {
		return jdVsamVerbose ;
	}

	/**
	 * Get the description (longDescription)
	 */
	public String getDescription() {
		return jdVsamDescription ;
	}

	/**
	 * Get the name
	 */
	public String getName() {
		return jdName;
	}

	/**
	 * Can this element contain the actual element; never.
	 */
	public boolean canContain(JdIElement jdElement, JdIElement parentElement) {
		// Returns false for every pair of arguments, so no element is ever placed below this one
		// in the tree.
		return false ;
	}

	/**
	 * This method is to evaluate if the element can be inserted in the model. This will depend on the type 
	 * of the element to be inserted.
	 */
	public boolean canInsert ( int jType, int parentType) {

		// Only jType decides the result; parentType is never read. The six grouped case labels
		// fall through to one shared return, so canInsert(JD_VSAM, x) is true for any x, and any
		// type not listed reaches the false below.
		switch (jType) {
			case JD_GDG :
			case JD_VSAM :
			case JD_CONCATENATED :
			case JD_INPUT :
			case JD_PRINT :
			case JD_STANDARD : return true ;

		}
		return false ;
	}

	/**
	 * This method is to check if the current element can export the
	 * files and job definition. This element cannot be exported.
	 */
	public boolean canExport() {
		return false ;
	}

	/**
	 * This method is to check if the current element can import the
	 * files and job definition. This element cannot be imported.
	 */
	public boolean canImport() {
		return false ;
	}

	/**
	 * This method is to evaluate if the current element can be removed from the model.
	 * This element can always be removed.
	 */
	public boolean canDelete() {
		return true ;
	}

	/**
	 * This method is to evaluate if the current element can be modified.
	 * This element can always be modified.
	 */
	public boolean canModify() {
		return true ;
	}

	/**
	 * Returns the type of the current element. Each JdElement subclass has a corresponding type.
	 */
	public int getElementType() {
		// Fixed type code for this element, and also one of the codes canInsert accepts.
		return JD_VSAM ;
	}

	/**
	 * This method clones the current element.
	 */
	public Object clone()  throws CloneNotSupportedException  {
		// Object.clone makes a field-by-field copy. Since every field is a primitive or an
		// immutable String, later setter calls on the copy leave the original unchanged, which the
		// test in main checks.
		return super.clone( ) ;
	}

	/**
	 * This method is to write the current element to a ObjectOutputStream.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
    // Entry and exit are logged at INFO around every write.
    Log.entry(Level.INFO, this,"writeObject"); 
		// putFields collects values under the names declared in serialPersistentFields; nothing
		// reaches the stream until writeFields is called.
		ObjectOutputStream.PutField fields = stream.putFields();
		fields.put("f_jdVsamName", jdVsamName);
		// The flag is wrapped because its persistent field is declared as Boolean.class; putting a
		// primitive boolean under that name would throw IllegalArgumentException.
		fields.put("f_jdVsamVerbose", new Boolean(jdVsamVerbose));
		fields.put("f_jdVsamDescription", jdVsamDescription);
		fields.put("f_jdName", jdName);
		fields.put("f_jdDummy", new Boolean(jdDummy));
		// Writes all collected fields at once, so it must follow the last put. Any declared field
		// that was not put is written with its type's default, which is null for these object
		// types.
		stream.writeFields();
    Log.exit(Level.INFO, this,"writeObject"); 
	}


	/**
	 * This method is to read a serialized ObjectInputStream representing the current element.
	 */
	private void readObject(ObjectInputStream stream) throws IOException {
    Log.entry(Level.INFO, this,"readObject"); 
		try {
			// readFields reads the serialized fields as a group, and each get below then looks one
			// up by name.
			ObjectInputStream.GetField fields  = stream.readFields();
			// The second argument of each get is returned only when the stream has no field of
			// that name. A field that was written as null comes back as null, not as the fallback.
			jdVsamName = (String) fields.get("f_jdVsamName", "");
			jdName = (String) fields.get("f_jdName", "New VSAM File");
			jdVsamDescription = (String) fields.get("f_jdVsamDescription", "Enter Description");
			// Null fallbacks let a missing flag be told apart, and the checks below turn a missing
			// flag into false.
			Boolean ldummy = (Boolean) fields.get("f_jdDummy", null);
			Boolean lverbose = (Boolean) fields.get("f_jdVsamVerbose", null);
			if (ldummy == null) jdDummy = false ;
			else jdDummy = ldummy.booleanValue() ;
			if (lverbose == null) jdVsamVerbose = false;
			else jdVsamVerbose = lverbose.booleanValue();
		} catch (ClassNotFoundException e) {
						 // The exception is logged with a message code and not rethrown, so
						 // reading goes on and the fields keep whatever values they had before
						 // this method ran.
						 Log.displayMessage(this,"readObject", e.toString(),"E00002" , e.toString()); 
		}
		Log.exit(Level.INFO, this,"readObject"); 
	}



  /**
   * Console test harness. It builds several instances, calls each setter and getter and prints the
   * results beside the expected outcome, then exercises clone, restoreFrom and a serialization
   * round trip. Nothing is asserted, so the output must be checked by eye.
   */
  public static void main(String[] args)  {

		JdVsamFile    jvfd = new JdVsamFile ();
		JdVsamFile    jvf1 = new JdVsamFile ();
		JdVsamFile    jvf2 = new JdVsamFile ();
		JdVsamFile    jvf3 = new JdVsamFile ();
		JdVsamFile    jvf4 = new JdVsamFile ();
		JdVsamFile    jvf6 = new JdVsamFile ();

		System.out.println ("-------------------------------------------------");
		System.out.println ("Test Constructors: ");
		System.out.println ("-------------------------------------------------");
		// The values printed here come from the field initializers: an empty data set name, "New
		// VSAM File", false, false, true and "Enter Description".
		System.out.println ("Default VsamName is: " +  jvfd.getVsamName ());
		System.out.println ("Default Name is: " +  jvfd.getName ());
		System.out.println ("Default Verbose is: " +  jvfd.getVerbose ());
		System.out.println ("Default Dummy is: " +  jvfd.isDummy ());
		System.out.println ("Default Default is: " +  jvfd.isDefault ());
		System.out.println ("Default Description is: " +  jvfd.getDescription ());
		System.out.println (" ");
		
		System.out.println ("Instantiating JdVsamFile with argument: DDVSAM01");
		// This constructor changes only the display name.
		JdVsamFile jvfws = new JdVsamFile ("DDVSAM01") ;
		System.out.println ("getName returned: " + jvfws.getName ());
		System.out.println (" ");
		
		System.out.println ("-------------------------------------------------");
		System.out.println ("Test setVsamName ");
		System.out.println ("-------------------------------------------------");
		System.out.println ("Invoking setVsamName    with:  RALPHY_VSAM");
		jvf1.setVsamName("RALPHY_VSAM") ;
		System.out.println ("getVsamName    returned : " + jvf1.getVsamName());
		System.out.println (" ");

		System.out.println ("-------------------------------------------------");
		System.out.println ("Test setName ");
		System.out.println ("-------------------------------------------------");
		System.out.println ("Invoking setName with File name: STEP0001");
		jvf1.setName("STEP0001");
		System.out.println ("getName returned File name: " + jvf1.getName());
		System.out.println (" ");

		System.out.println ("-------------------------------------------------");
		System.out.println ("Test setVerbose ");
		System.out.println ("-------------------------------------------------");
		System.out.println ("Invoking setVerbose with: true");
		jvf1.setVerbose(true);
		System.out.println ("getVerbose returned: " + jvf1.getVerbose());
		System.out.println (" ");

		System.out.println ("-------------------------------------------------");
		System.out.println ("Test setDescription ");
		System.out.println ("-------------------------------------------------");
		System.out.println ("Invoking setDescription with: this is a vsam description");
		jvf1.setDescription("this is a vsam description");
		System.out.println ("getDescription returned: " + jvf1.getDescription());
		System.out.println (" ");

		System.out.println ("-------------------------------------------------");
		System.out.println ("Test getTooTipText ");
		System.out.println ("-------------------------------------------------");
		System.out.println ("Returns the VsamName set a few tests above prepended by 'VSAM: '");
		// Expected output is "VSAM: RALPHY_VSAM", from the setVsamName call above.
		System.out.println ("getToolTipText returned: " + jvf1.getToolTipText());
		System.out.println (" ");

		System.out.println ("-------------------------------------------------");
		System.out.println ("Test canContain ");
		System.out.println ("-------------------------------------------------");
		System.out.println ("canContain always returns false");
		System.out.println ("Invoked canContain with INVALID JdIElement" +
												" JdJobFolderElement, it returned: " + jvf1.canContain(new JdJobFolderElement (), null));
		System.out.println (" ");


		System.out.println ("-------------------------------------------------");
		System.out.println ("Test canInsert ");
		System.out.println ("-------------------------------------------------");
		System.out.println ("Invoked canInsert with VALID type JD_STANDARD," +
												" it returned:  " + jvf2.canInsert (12, 8));
		System.out.println ("Invoked canInsert with INVALID type JD_PROJECT," +
												" it returned:  " + jvf2.canInsert (0, 8));
		System.out.println (" ");


		System.out.println ("-------------------------------------------------");
		System.out.println ("Test clone and restoreFrom");
		System.out.println ("-------------------------------------------------");
		System.out.println (" "); 
		System.out.println ("Creating jvf4");
		System.out.println (" with Verbose           = " + true);
		System.out.println (" with isDummy           = " + true);
		System.out.println (" with Description       = " + "JVF4 Description");
		System.out.println (" with Name              = " + "JVF4 Name");
		System.out.println (" with VsamName          = " + "JVF4 VsamName");
		System.out.println ("     (and that is all)      ") ;
		// jvf4 gets a non-initial value in each of the five fields, so a clone that missed a field
		// would show up in the output.
		jvf4.setVerbose(true);
		jvf4.setDummy();
		jvf4.setDescription("JVF4 Description");
		jvf4.setName("JVF4 Name");
		jvf4.setVsamName("JVF4 VsamName");
		
		System.out.println (" ");
		System.out.println ("Print the Original jvf4 Object") ;
		System.out.println (" ");
		System.out.println (" --- jvf4 original --- ");
		System.out.println (" ");
		Boolean org4Verbose = new Boolean (jvf4.getVerbose());
		String org4VerboseStr = org4Verbose.toString();
		Boolean org4Dummy = new Boolean (jvf4.isDummy());
		String org4DummyStr = org4Dummy.toString();
		System.out.println ("Verbose           = " + org4VerboseStr);
		System.out.println ("isDummy           = " + org4DummyStr);
		System.out.println ("Description       = " + jvf4.getDescription());
		System.out.println ("Name              = " + jvf4.getName());
		System.out.println ("VsamName          = " + jvf4.getVsamName());
		System.out.println (" --- end jvf4 original --- ");
		System.out.println (" ");
		System.out.println (" ");



		System.out.println ("Make the clone, jvf5, of the original, jvf4");
		System.out.println (" ");

		try {
		// The clone is taken inside the try because clone declares CloneNotSupportedException. The
		// catch only logs, so if it fires, the rest of the clone and restore test is skipped.
		JdVsamFile jvf5 = (JdVsamFile)jvf4.clone ();

		System.out.println ("Print the CLONE -- it should be identical to original");
		System.out.println (" ");
		System.out.println (" --- jvf5 identical clone to jvf4 --- ");
		System.out.println (" ");
		Boolean tmp5aVerbose = new Boolean (jvf5.getVerbose());
		String tmp5aVerboseStr = tmp5aVerbose.toString();
		Boolean tmp5aDummy = new Boolean (jvf5.isDummy());
		String tmp5aDummyStr = tmp5aDummy.toString();
		System.out.println ("Verbose           = " + tmp5aVerboseStr);
		System.out.println ("isDummy           = " + tmp5aDummyStr);
		System.out.println ("Description       = " + jvf5.getDescription());
		System.out.println ("Name              = " + jvf5.getName());
		System.out.println ("VsamName          = " + jvf5.getVsamName());
		System.out.println (" --- end jvf5 identical clone to jvf4 --- ");
		System.out.println (" ");
    System.out.println (" ");


    System.out.println ("Change the values of jvf5");
		System.out.println (" ");
		System.out.println ("Changing jvf5");
	  System.out.println (" with Verbose           = " + false);
	  System.out.println (" with isDummy           = " + false);
	  System.out.println (" with Description       = " + "JVF5 Description");
	  System.out.println (" with Name              = " + "JVF5 Name");
	  System.out.println (" with VsamName          = " + "JVF5 VsamName");
	  System.out.println ("     (and that is all)      ") ;
		// Changing every field of the copy and then printing the original shows that clone gave
		// jvf5 its own fields rather than a link to jvf4.
		jvf5.setVerbose(false);
		jvf5.setDefault();
		jvf5.setDescription("JVF5 Description");
		jvf5.setName("JVF5 Name");
		jvf5.setVsamName("JVF5 VsamName");
		System.out.println (" ");
		System.out.println ("Print the New Values of the clone, jvf5") ;

		System.out.println (" ");
    System.out.println ("Print the updated CLONE -- it should have new values");
		System.out.println (" ");
		System.out.println (" --- jvf5 modified clone --- ");
		Boolean new5Verbose = new Boolean (jvf5.getVerbose());
		String new5VerboseStr = new5Verbose.toString();
		Boolean new5Dummy = new Boolean (jvf5.isDummy());
		String new5DummyStr = new5Dummy.toString();
		System.out.println ("Verbose           = " + new5VerboseStr);
		System.out.println ("isDummy           = " + new5DummyStr);
		System.out.println ("Description       = " + jvf5.getDescription());
		System.out.println ("Name              = " + jvf5.getName());
		System.out.println ("VsamName          = " + jvf5.getVsamName());
		System.out.println (" --- end jvf5 modified clone --- ");
		System.out.println (" ");



		System.out.println (" ");
    System.out.println ("Print the Original -- it should be unchanged");
		System.out.println (" --- jvf4 original --- ");
		System.out.println (" ");
		Boolean tmp4Verbose = new Boolean (jvf4.getVerbose());
		String tmp4VerboseStr = tmp4Verbose.toString();
		Boolean tmp4Dummy = new Boolean (jvf4.isDummy());
		String tmp4DummyStr = tmp4Dummy.toString();
		System.out.println ("Verbose           = " + tmp4VerboseStr);
		System.out.println ("isDummy           = " + tmp4DummyStr);
		System.out.println ("Description       = " + jvf4.getDescription());
		System.out.println ("Name              = " + jvf4.getName());
		System.out.println ("VsamName          = " + jvf4.getVsamName());
		System.out.println (" --- end jvf4 original --- ");
		System.out.println (" ");
		System.out.println (" ");


		System.out.println ("Restore jvf5 from jvf4 so they are identical again.");
		// restoreFrom copies all five fields back from jvf4, so jvf5 again prints jvf4's values,
		// including the isDummy true set earlier by setDummy.
		jvf5.restoreFrom(jvf4);
		System.out.println (" ");
		System.out.println ("Print out restored jvf5 (should look like jvf4)");
		System.out.println (" ");
		System.out.println (" --- jvf5 modified clone --- ");
		Boolean res5Verbose = new Boolean (jvf5.getVerbose());
		String res5VerboseStr = res5Verbose.toString();
		Boolean res5Dummy = new Boolean (jvf5.isDummy());
		String res5DummyStr = res5Dummy.toString();
		System.out.println ("Verbose           = " + res5VerboseStr);
		System.out.println ("isDummy           = " + res5DummyStr);
		System.out.println ("Description       = " + jvf5.getDescription());
		System.out.println ("Name              = " + jvf5.getName());
		System.out.println ("VsamName          = " + jvf5.getVsamName());
		System.out.println (" --- end jvf5 restored --- ");
		System.out.println (" ");
    System.out.println (" ");


    System.out.println ("Change the values of jvf5");
		System.out.println (" ");
		System.out.println ("Changing jvf5");
	  System.out.println (" with Verbose           = " + false);
	  System.out.println (" with isDummy           = " + false);
	  System.out.println (" with Description       = " + "JVF5a Description");
	  System.out.println (" with Name              = " + "JVF5a Name");
	  System.out.println (" with VsamName          = " + "JVF5a VsamName");
	  System.out.println ("     (and that is all)      ") ;
		// Changing jvf5 after the restore shows that restoreFrom copied values rather than making
		// jvf5 share state with jvf4, which must still print its first values.
		jvf5.setVerbose(false);
		jvf5.setDefault();
		jvf5.setDescription("JVF5a Description");
		jvf5.setName("JVF5a Name");
		jvf5.setVsamName("JVF5a VsamName");
		System.out.println (" ");
		System.out.println (" ");
    System.out.println ("Print the updated (restored) object -- it should have new values");
		System.out.println (" ");
		System.out.println (" --- jvf5 modified restored object --- ");
		Boolean new5aVerbose = new Boolean (jvf5.getVerbose());
		String new5aVerboseStr = new5aVerbose.toString();
		Boolean new5aDummy = new Boolean (jvf5.isDummy());
		String new5aDummyStr = new5aDummy.toString();
		System.out.println ("Verbose           = " + new5aVerboseStr);
		System.out.println ("isDummy           = " + new5aDummyStr);
		System.out.println ("Description       = " + jvf5.getDescription());
		System.out.println ("Name              = " + jvf5.getName());
		System.out.println ("VsamName          = " + jvf5.getVsamName());
		System.out.println (" --- end jvf5 modified clone --- ");
		System.out.println (" ");




		System.out.println (" ");
    System.out.println ("Print the Original -- it should still be unchanged");
		System.out.println (" --- jvf4 original --- ");
		System.out.println (" ");
		tmp4Verbose = new Boolean (jvf4.getVerbose());
		tmp4VerboseStr = tmp4Verbose.toString();
		tmp4Dummy = new Boolean (jvf4.isDummy());
		tmp4DummyStr = tmp4Dummy.toString();
		System.out.println ("Verbose           = " + tmp4VerboseStr);
		System.out.println ("isDummy           = " + tmp4DummyStr);
		System.out.println ("Description       = " + jvf4.getDescription());
		System.out.println ("Name              = " + jvf4.getName());
		System.out.println ("VsamName          = " + jvf4.getVsamName());
		System.out.println (" --- end jvf4 original --- ");
		} catch (CloneNotSupportedException e) {
						 Log.displayMessage("JdVsamFile", "main" , e.toString(),"E00002", e.toString());
		}
		System.out.println ("End of clone and restore test ") ;
		System.out.println (" ");
		System.out.println (" ");

		System.out.println ("-------------------------------------------------");
		System.out.println ("Test writeObject and readObject");
		System.out.println ("-------------------------------------------------");
		System.out.println (" ");
		System.out.println ("Creating jvf6");
		System.out.println (" with Verbose           = " + true);
		System.out.println (" with isDummy           = " + true);
		System.out.println (" with Description       = " + "JVF6 Description");
		System.out.println (" with Name              = " + "JVF6 Name");
		System.out.println (" with VsamName          = " + "JVF6 VsamName");
		System.out.println ("     (and that is all)      ") ;
		// Every field is set so the read-back copy can be compared field by field with these
		// values.
		jvf6.setVerbose(true);
		jvf6.setDummy();
		jvf6.setDescription("JVF6 Description");
		jvf6.setName("JVF6 Name");
		jvf6.setVsamName("JVF6 VsamName");

		System.out.println (" ");
		System.out.println ("Write the Object");
		try {
						// The file is created in the working directory and overwritten on each
						// run. The inner finally closes the stream even if writing fails.
						ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("JdVsamFile.ser"));
						try {
										oos.writeObject(jvf6);
						} finally {
										oos.close();
						}

		System.out.println (" ");
    System.out.println ("Read the Object");
						// Reads the same file back; readObject above restores the fields by their
						// stream names.
						ObjectInputStream ois = new ObjectInputStream(new FileInputStream("JdVsamFile.ser"));
						try {
										JdVsamFile ijvf= (JdVsamFile) ois.readObject();
		System.out.println (" ");
		System.out.println ("--Print the contents of the Object--");
		Boolean tmpVerbose = new Boolean (ijvf.getVerbose());
		String tmpVerboseStr = tmpVerbose.toString();
		Boolean tmpDummy = new Boolean (ijvf.isDummy());
		String tmpDummyStr = tmpDummy.toString();
		System.out.println ("Verbose           = " + tmpVerboseStr);
		System.out.println ("isDummy           = " + tmpDummyStr);
		System.out.println ("Description       = " + ijvf.getDescription());
		System.out.println ("Name              = " + ijvf.getName());
		System.out.println ("VsamName          = " + ijvf.getVsamName());


						} catch (ClassNotFoundException e) {
										 // If a class is not found while reading, the error is
										 // logged and the finally still closes the stream.
										 Log.displayMessage("JdVsamFile", "main" , e.toString(),"E00002", e.toString());
						} finally {
										ois.close();
						}
		} catch (IOException e) {
						 // The outer catch covers opening, writing and reading the file, so an I/O
						 // error skips the rest of the test but not the final message.
						 Log.displayMessage("JdVsamFile", "main" , e.toString(),"E00002", e.toString());
		}
		System.out.println ("End of write/read test ") ;

	}


}
