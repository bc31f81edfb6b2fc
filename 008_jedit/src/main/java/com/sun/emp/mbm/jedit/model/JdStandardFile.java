/*
 * Holds the settings of one standard file element that a tree node owns: three allocation flags
 * (dummy, default, temporary), which their setters keep mutually exclusive, a verbose flag, and
 * free-text strings for name, description, disposition, normal and abend actions, record format,
 * record size and path. Setters and getters read and write these fields directly, with no
 * validation. restoreFrom copies every field from another instance, and clone relies on
 * Object.clone. Visitors reach the element through acceptVisitor, and canInsert answers placement
 * questions from type codes alone. Serialization goes through a fixed list of persistent field
 * names that writeObject writes and readObject reads back with defaults; main exercises all of
 * this and writes a file to the working directory.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIStandardFile;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;

/**
 * Standard File is a logical file.
 * There are no space allocation parameters for a Standard File.
 */
public class JdStandardFile implements JdIStandardFile {

    /**
     * Fixed stream version identifier. Java serialization compares it with the one recorded in a
     * stream, and a mismatch makes reading fail with InvalidClassException, so changing it makes
     * previously written streams of this class unreadable.
     */
    static final long serialVersionUID = 5177810155048190053L;
    /**
     * Declares the serialized form by name instead of by the real fields. The stream holds these
     * twelve names, for example f_jdIsDummy rather than jdIsDummy, and the four flags are stored
     * as Boolean objects, not primitives. writeObject and readObject must use exactly these names
     * and types, because a put or get of a name not listed here throws IllegalArgumentException.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
	new ObjectStreamField("f_jdIsDummy",
			  Boolean.class),
	new ObjectStreamField("f_jdIsDefault",
                          Boolean.class),
	new ObjectStreamField("f_jdIsTemp",
                          Boolean.class),
	new ObjectStreamField("f_jdVerboseMode",
			  Boolean.class),
	new java.io.ObjectStreamField("f_jdDescription",
                          String.class),
	new java.io.ObjectStreamField("f_jdFileName",
                          String.class),
	new java.io.ObjectStreamField("f_jdDisp",
                          String.class),
	new java.io.ObjectStreamField("f_jdNormal",
                          String.class),
	new java.io.ObjectStreamField("f_jdAbend",
                          String.class),
	new java.io.ObjectStreamField("f_jdRecFormat",
                          String.class),
	new java.io.ObjectStreamField("f_jdRecSize",
                          String.class),
	new java.io.ObjectStreamField("f_jdPathName",
                          String.class) 
    };

    /**
     * Of the three allocation flags, only jdIsDefault starts true. setTemp, setDefault and
     * setDummy each set one flag and clear the other two, so an object changed only through them
     * has exactly one of the three set.
     */
    private boolean jdIsDummy = false;
    private boolean jdIsDefault = true;
    private boolean jdIsTemp = false;
    private boolean jdVerboseMode = false;
    /**
     * The string fields below are free text: the setters store whatever they get, including null,
     * and nothing checks the values. readObject repeats each initial value as its fallback, so a
     * change to a default here has to be made there too.
     */
    private String  jdDescription = "Enter Description";
    private String  jdFileName = "New Standard File";
    private String  jdDisp = "Input";
    private String  jdNormal = "Keep";
    private String  jdAbend = "Keep";
    private String  jdRecFormat = "Fixed";
    /**
     * Record size is held as text, not as a number. "80" is never parsed in this class, so a value
     * such as "JPF4 Recsize" in main is accepted like any other.
     */
    private String  jdRecSize = "80";
    private String  jdPathName = "";

    /**
     * Constructs an empty Standard File
     */
    public JdStandardFile() {
        // Only the field initializers run, giving the defaults above: default allocation, name
        // "New Standard File", disposition "Input", "Keep" for both termination actions, "Fixed"
        // format, size "80" and an empty path.
        super();
    }

    /**
     * Constructs a Standard File with a given name
     */
    public JdStandardFile(String filename) {
        // Replaces only the name; every other field keeps its initializer value. A null argument
        // is stored as is, so getName would then return null.
        jdFileName = filename;
    }

    /**
     * Sets the attribute isTemp to true.
     * This will mean that this is a temporary file. 
     * Setting this attribute will turn both isDummy and isDefault false.
     */
    public void setTemp() {
        // Clearing the other two flags keeps the allocation kinds exclusive. For example, setDummy
        // followed by setTemp leaves dummy false, default false and temp true.
        jdIsTemp = true;
        jdIsDefault = false;
        jdIsDummy = false;
    }

    /**
     * Sets the attribute isDefault to true.
     * Setting this attribute will turn both isDummy and isTemp false.
     */
    public void setDefault() {
        // Same exclusivity rule as setTemp. It also brings the flags back to the state a new
        // object starts in.
        jdIsDefault = true;
        jdIsTemp = false;
        jdIsDummy = false;
    }

    /**
     * Sets the attribute isDummy to true.
     * This will mean that this is a dummy allocation file.
     * Setting this attribute will turn both isTemp and isDefault false.
     */
    public void setDummy() {
        // Clears the other two flags. Calling it twice changes nothing further, since each line
        // only assigns a constant.
        jdIsDummy = true;
        jdIsTemp = false;
        jdIsDefault = false;
    }
    
    //////////////////////////////
    //  Standard File Parameters
    //////////////////////////////
    
    /**
     * Sets the disposition of the file.
     *
     * @param disp  The Disposition as a String value.
     *              The default value is "Input". 
     */
    public void setDisp(String disp) { jdDisp = disp; }
    
    
    /**
     * Sets the action to take when normal termination occurs.
     * 
     * @param normal    The Normal Disposition as a String value.
     *                  The default value is "Keep". 
     */
    public void setNormal(String normal) { jdNormal = normal; }

        
    /**
     * Sets the action to take when abnormal termination occurs.
     * 
     * @param abend     The Abend Disposition as a String value.
     *                  The default value is "Keep". 
     */
    public void setAbend(String abend) { jdAbend = abend; }
    
        
    /**
     * Sets the File Record Format.
     * 
     * @param recfmt    The record format as a String value.
     *                  The default value is "Fixed".
     */
    public void setRecfmt(String recfmt) { jdRecFormat = recfmt; }

    /**
     * Sets the File Record Size.
     * 
     * @param recsize   The record size as a String value, in bytes.
     *                  The default value is "80".
     */
    public void setRecsize(String recsize) { jdRecSize = recsize; }

    /**
     * Sets the path name.
     *
     * @param pathName  The path name of the External File.
     *                  The default value is empty. 
     */
    public void setPathName(String pathName) { jdPathName = pathName; }

    /**
     * Sets the element's name.
     *
     * @param elementName - the element's name
     */
    public void setName(String elementName) { jdFileName = elementName; }
    
    /**
     * Sets the verbose mode for this element.
     *
     * @param verboseMode The verbose mode: true (or false for normal mode).
     */
    public void setVerbose(boolean verboseMode) { jdVerboseMode = verboseMode; }
    
    /**
     * Sets the element's description text.
     *
     * @param text - the element's description
     */
    public void setDescription(String text) { jdDescription = text; }
    
    
    /**
     * Restores this element from another element.
     *
     * @param jdElement - the Element from which this one will be restored
     */
    public void restoreFrom(JdIElement jdElement) {
        // The cast ties restoring to this concrete class: an element of another type throws
        // ClassCastException. A null argument passes the cast but throws NullPointerException at
        // the first field read below, before any field here is assigned.
        JdStandardFile jdStandardFile = (JdStandardFile)jdElement;
        
        // All twelve persistent fields are copied, the name included, so a restore also renames
        // this element. The three flags are copied as they are, so this object ends with exactly
        // the source's flag combination. The strings are shared references, which is harmless
        // because String is immutable.
        this.jdIsDummy = jdStandardFile.jdIsDummy;
        this.jdIsDefault = jdStandardFile.jdIsDefault;
        this.jdIsTemp = jdStandardFile.jdIsTemp;
        this.jdVerboseMode = jdStandardFile.jdVerboseMode;
        this.jdDescription = jdStandardFile.jdDescription;
        this.jdFileName = jdStandardFile.jdFileName;
        this.jdDisp = jdStandardFile.jdDisp;
        this.jdNormal = jdStandardFile.jdNormal;
        this.jdAbend = jdStandardFile.jdAbend;
        this.jdRecFormat = jdStandardFile.jdRecFormat;
        this.jdRecSize = jdStandardFile.jdRecSize;
        this.jdPathName = jdStandardFile.jdPathName;
    }


    /**
     * Calls back a visitor to the element.
     *
     * @param visitor - the visitor
     * @param treeNodeOwner - the JTreeNode that owns this element
     */
    public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner) {
        // Double dispatch: the visitor method that is called, visitStandardFile, tells the visitor
        // the concrete kind. The owning tree node is passed straight through, so the visitor can
        // act on this element in its place in the tree.
        visitor.visitStandardFile(this, treeNodeOwner);
    }


    /**
     * Checks if the element is a temporary dataset.
     *
     * @return true if the attribute isTemp is set to true.
     */
    public boolean isTemp() { return jdIsTemp; }

    /**
     * Checks if the element is the default parameter.
     *
     * @return true if the attribute isDefault is set to true.
     */
    public boolean isDefault() { return jdIsDefault; }

    /**
     * Checks if the element is a dummy allocation dataset.
     *
     * @return true if the attribute isDummy is set to true.
     */
    public boolean isDummy() { return jdIsDummy; }
        
    ///////////////////////////////
    //  Standard File Parameters
    ///////////////////////////////
    
    /**
     * Gets the disposition of the file.
     *
     * @return Disposition
     */
    public String getDisp() { return jdDisp; }

    /**
     * Gets the normal disposition when normal termination occurs.
     * 
     * @return Normal Disposition
     */
    public String getNormal() { return jdNormal; }

    
    /**
     * Gets the abnormal disposition when abnormal termination occurs.
     * 
     * @return Abend Disposition
     */
    public String getAbend() { return jdAbend; }
    
    
    /**
     * Gets the file record format.
     * 
     * @return Record Format
     */
    public String getRecfmt() { return jdRecFormat; }

    /**
     * Gets the file record size in bytes.
     * 
     * @return Record Size
     */
    public String getRecsize() { return jdRecSize; }

    /**
     * Gets the path name.
     *
     * @return External file's path name
     */
    public String getPathName() { return jdPathName; }

    /**
     * Gets the verbose mode of this element.
     *
     * @return Verbose mode, true or false (false means normal, true means verbose).
     */
    public boolean getVerbose() { return jdVerboseMode; }
    
    /**
     * Gets the element's description.
     *
     * @return Element's Description
     */
    public String getDescription() { return jdDescription; }

    /**
     * Gets the element's name.
     *
     * @return Element's Name
     */
    public String getName() { return jdFileName; }


    /**
     * Gets the element's tool tip text
     *
     * @return Tool Tip Text
     */
    public String getToolTipText() { return "Standard: " + jdPathName; }


    /**
     * Returns whether this element can contain the specified child.
     *
     * @return Output -- true if this element may contain the child
     *                   (always false!)
     */
    public boolean canContain( JdIElement jdElement,
                                    JdIElement parentElement) { 
                                        // Neither argument is read. A standard file accepts no
                                        // child of any kind, whatever is passed, null included.
                                        return false; 
                                    }
    
    

    /**
     * Returns whether an element of the given type may be inserted
     * under a parent of the given type.
     * 
     * @return Output -- true if the proposed element may be inserted
     */
    public boolean canInsert(int jType, int parentType) {
        // Uses only the two type codes and never this object's fields, so every instance gives the
        // same answer. Under a concatenated parent only three kinds are allowed; for example,
        // jType JD_VSAM with parentType JD_CONCATENATED falls to default and yields false.
        if (parentType == JD_CONCATENATED) {
            switch(jType) {
                case JD_GDG:
                case JD_INPUT:
                case JD_STANDARD:
                    return true;
                default:
                    return false;
                 }
        } else {
            // Any other parent accepts six kinds, adding VSAM, concatenated and print to the three
            // above. JD_STANDARD is allowed in both branches, so canInsert places a standard file
            // under either kind of parent.
            switch(jType) {
                case JD_GDG:
                case JD_VSAM:
                case JD_CONCATENATED:
                case JD_INPUT:
                case JD_PRINT:
                case JD_STANDARD:
                    return true;
                default:
                    return false;
           }
       }
    }


    /**
     * Returns whether this element may be exported.
     *
     * @return Exportable -- true if may be exported (always false)
     */
    public boolean canExport() {
        // Constant answer, independent of the object's state, like canImport, canDelete and
        // canModify.
        return false;
    }
    

    /**
     * Returns whether other elements may be imported into this element.
     * @return Importable -- true if may be imported into (always false)
     */
    public boolean canImport() {
        return false;
    }

    /**
     * Returns whether this element can be deleted.  This can be used
     * to display a warning message when attempting to delete.
     *
     * @return canDelete -- true if the element can be deleted (always true).
     */
    public boolean canDelete() { return true; }
    
    /**
     * Returns whether this element can be modified.
     *
     * @return canModify -- true if this element can be modified (always true).
     */
    public boolean canModify() { return true; }

    /**
     * Returns the element's type
     *
     * @return the element's type
     */
    public int getElementType() { return JD_STANDARD; }

    /**
     * Creates a clone of this element.
     *
     * @return A clone copy of this element
     * @exception CloneNotSupportedException when the element cannot be cloned
     */
    public Object clone() throws CloneNotSupportedException {
        // just invoke the default clone method, since all members
        // are copied by calling it 
        return super.clone();
    }


    /**
     * Writes object to Serializable Stream
     * 
     */
    private void writeObject(java.io.ObjectOutputStream s)
	 throws java.io.IOException {
	// PutField buffers the named values, and nothing reaches the stream until writeFields is
	// called. So all twelve puts must come first, and every name must match an entry in
	// serialPersistentFields.
	java.io.ObjectOutputStream.PutField fields = s.putFields();
	// The flags are boxed because their declared type is Boolean.class. PutField.put with a
	// primitive boolean would throw IllegalArgumentException for a field that is not declared as
	// boolean.
	fields.put("f_jdIsDummy", new Boolean(jdIsDummy));
	fields.put("f_jdIsDefault", new Boolean(jdIsDefault));
	fields.put("f_jdIsTemp", new Boolean(jdIsTemp));
	fields.put("f_jdVerboseMode", new Boolean(jdVerboseMode));
	// Strings are put in as they are. A null field is written as a null reference and comes back
	// as null, not as the default, because readObject's fallback applies only when the name is
	// absent from the stream.
	fields.put("f_jdDescription", jdDescription);
	fields.put("f_jdFileName", jdFileName);
	fields.put("f_jdDisp", jdDisp);
	fields.put("f_jdNormal", jdNormal);
	fields.put("f_jdAbend", jdAbend);
	fields.put("f_jdRecFormat", jdRecFormat);
	fields.put("f_jdRecSize", jdRecSize);
	fields.put("f_jdPathName", jdPathName);
	// Writes all buffered values in one step as this class's serialized fields.
	s.writeFields();
   }


    /**
     * Loads from ObjectInputStream
     * 
     */
    private void readObject(java.io.ObjectInputStream s)
	throws java.io.IOException {
        // Fields are read by name, so a stream that lacks some of these names still loads. Each
        // missing name takes the fallback given beside it, which is the same value as the field
        // initializer.
        try {
	    // If a class needed to resolve the stream contents cannot be found, readFields throws
	    // ClassNotFoundException. Control then jumps to the catch before any field below is
	    // assigned.
	    java.io.ObjectInputStream.GetField fields = s.readFields();
	    // The stored value is a Boolean, so it is cast and unboxed. The fallback is also a
	    // Boolean, so the cast holds when the name is absent.
	    jdIsDummy = ((Boolean)fields.get("f_jdIsDummy", new Boolean(false))).booleanValue();
	    jdIsDefault = ((Boolean)fields.get("f_jdIsDefault", new Boolean(true))).booleanValue();
	    jdIsTemp = ((Boolean)fields.get("f_jdIsTemp", new Boolean(false))).booleanValue();
	    jdVerboseMode = ((Boolean)fields.get("f_jdVerboseMode", 
	        new Boolean(false))).booleanValue();
	    // Each cast to String matches the declared String.class type. The fallbacks mirror the
	    // initializers; for example, a stream lacking f_jdRecSize yields "80".
	    jdDescription = (String)fields.get("f_jdDescription", "Enter Description");
	    jdFileName = (String)fields.get("f_jdFileName", "New Standard File");
	    jdDisp = (String)fields.get("f_jdDisp", "Input");
	    jdNormal = (String)fields.get("f_jdNormal", "Keep");
	    jdAbend = (String)fields.get("f_jdAbend", "Keep");
	    jdRecFormat = (String)fields.get("f_jdRecFormat", "Fixed");
	    jdRecSize = (String)fields.get("f_jdRecSize", "80");
	    // The empty fallback gives an object read from a stream lacking this name the same tool
	    // tip as a new one: "Standard: " followed by nothing.
	    jdPathName = (String)fields.get("f_jdPathName", "");
	} catch (ClassNotFoundException e) {
	    // The exception is only printed to standard error, not rethrown, so readObject returns
	    // normally. This object then keeps whatever values its fields held before this method ran.
	    System.err.println(e);
	}
    }


    /**
     * Test Harness for JdStandardFile -- exercise all public methods
     */
    public static void main(String[] args) {

        // Console harness: each section prints what it does, calls the methods and prints the
        // results for a reader to compare by eye. Nothing is asserted, and only the write/read
        // section touches the file system.
        System.out.println("-------------------------------------------------");
        System.out.println("Test Constructors: ");
        System.out.println("-------------------------------------------------");
    
        // Construct a Default Standard File called jsfd
        // and then print out the default properties
        JdStandardFile jsfd = new JdStandardFile();
        
        // Separate instances keep the default-state prints on jsfd free of the setter calls made
        // in later sections.
        JdStandardFile s1 = new JdStandardFile();

        // jsf1 collects the single-field edits, jsf2 the flag tests, jsf4 the clone and restore
        // test, and jsf6 the serialization test.
        JdStandardFile jsf1 = new JdStandardFile();
        JdStandardFile jsf2 = new JdStandardFile();
        JdStandardFile s3 = new JdStandardFile();
        JdStandardFile jsf4 = new JdStandardFile();
        JdStandardFile jsf6 = new JdStandardFile();
        
        // Expected output is the initializer values: isDummy false, isDefault true, isTemp false,
        // Disp Input, Normal and Abend Keep, Recfmt Fixed, Recsize 80, name New Standard File,
        // verbose false, and the default description.
        System.out.println("Default isDummy is: "+jsfd.isDummy());
        System.out.println("Default isDefault is: "+jsfd.isDefault());
        System.out.println("Default isTemp is: "+jsfd.isTemp());
        System.out.println("Default Disp is: "+jsfd.getDisp());
        System.out.println("Default Normal is: "+jsfd.getNormal());
        System.out.println("Default Abend is: "+jsfd.getAbend());
        System.out.println("Default Recfmt is: "+jsfd.getRecfmt());
        System.out.println("Default Recsize is: "+jsfd.getRecsize());
        System.out.println("Default FileName is: "+jsfd.getName());
        System.out.println("Default Verbose is: "+jsfd.getVerbose());
        System.out.println("Default Description is: "+jsfd.getDescription());

        // Instantiate JdStandardFile, pass in file name.

        System.out.println(" ");
        System.out.println("Instantiating JdStandardFile with argument: DD_STD_42" );
        // Only the name differs from the defaults on this instance, so getName prints DD_STD_42.
        JdStandardFile jsfws = new JdStandardFile("DD_STD_42");
        System.out.println("getName returned: "+jsfws.getName());
        
          System.out.println(" ");
          System.out.println(" ");
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setDummy ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking isDummy -- isDummy   should be true");
          System.out.println("                 -- isDefault should be false");
          System.out.println("                 -- isTemp    should be false");
          // After setDummy, jsf1 prints dummy true, default false and temp false. jsf1 keeps this
          // flag state through all the later sections that use it.
          jsf1.setDummy();
          System.out.println("jsf1.isDummy:   "+jsf1.isDummy());
          System.out.println("jsf1.isDefault: "+jsf1.isDefault());
          System.out.println("jsf1.isTemp:    "+jsf1.isTemp());       
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setDefault ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setDefault -- isDummy   should be false");
          System.out.println("                    -- isDefault should be true");
          System.out.println("                    -- isTemp    should be false");
          // jsf2 already starts in the default state, so setDefault leaves all three flags as they
          // were: false, true, false.
          jsf2.setDefault();
          System.out.println("jsf2.isDummy:   "+jsf2.isDummy());
          System.out.println("jsf2.isDefault: "+jsf2.isDefault());
          System.out.println("jsf2.isTemp:    "+jsf2.isTemp());       
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setTemp ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setTemp -- isDummy   should be false");
          System.out.println("                 -- isDefault should be false");
          System.out.println("                 -- isTemp    should be true");
          // The same object moves from default to temp, which shows that setTemp clears isDefault:
          // expected false, false, true.
          jsf2.setTemp();
          System.out.println("jsf2.isDummy:   "+jsf2.isDummy());
          System.out.println("jsf2.isDefault: "+jsf2.isDefault());
          System.out.println("jsf2.isTemp:    "+jsf2.isTemp());       
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setPathName ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setPathName with path name: /hickory/dickory/doc");
          // The path is stored verbatim, and the tool tip section below reads it back from the
          // same object.
          jsf1.setPathName("/hickory/dickory/doc");
          System.out.println("getPathName returned path name: "+jsf1.getPathName());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test getToolTipText ");
       System.out.println("-------------------------------------------------");
          System.out.println("Returns the path name set above preceded by 'Standard: '");
          // getToolTipText puts "Standard: " in front of the stored path, so this prints
          // "Standard: /hickory/dickory/doc".
          System.out.println("getToolTipText returned path name: "+jsf1.getToolTipText());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setDisp ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setDisp with disposition: I/O");
          // Each following block sets one string field on jsf1 and reads it back. Values are
          // stored verbatim, so "DELETE" and "Delete" stay distinct.
          jsf1.setDisp("I/O");
          System.out.println("getDisp returned disposition: "+jsf1.getDisp());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setNormal ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setDisp with disposition: Delete");
          jsf1.setNormal("Delete");
          System.out.println("getNormal returned disposition: "+jsf1.getNormal());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setAbend ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setAbend  with disposition: DELETE");
          jsf1.setAbend("DELETE");
          System.out.println("getAbend  returned disposition: "+jsf1.getAbend());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setRecfmt ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setRecfmt  with format: Variable");
          jsf1.setRecfmt("Variable");
          System.out.println("getAbend  returned disposition: "+jsf1.getRecfmt());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setRecsize ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setRecsize  with format: 132");
          // "132" is stored as text and read back unchanged; no numeric check takes place.
          jsf1.setRecsize("132");
          System.out.println("getAbend  returned disposition: "+jsf1.getRecsize());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setName ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setName with File name: QUARK");
          // setName writes the same field the constructor argument does, so getName now returns
          // QUARK.
          jsf1.setName("QUARK");
          System.out.println("getName returned File name: "+jsf1.getName());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setVerbose ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setVerbose with: true");
          // The verbose flag has no effect on any other method in this class; it is only stored,
          // copied, serialized and returned.
          jsf1.setVerbose(true);
          System.out.println("getVerbose returned: "+jsf1.getVerbose());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setDescription ");
       System.out.println("-------------------------------------------------");
          System.out.println("Invoking setDescription with: This is a standard description");
          jsf1.setDescription("This is a standard description");
          System.out.println("getDescription returned: "+jsf1.getDescription());
          
          System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test canContain ");
       System.out.println("-------------------------------------------------");
          System.out.println("This function ALWAYS returns false");
          System.out.println(" ");
          // canContain ignores both arguments, so the element passed and the null parent have no
          // effect on the false result.
          System.out.println("Invoked canContain with INVALID JdIElement JdJobElement, it returned: "
                             +jsf1.canContain(new JdJobElement(),null));
    
           System.out.println(" ");
       System.out.println("-------------------------------------------------");
       System.out.println("Test canInsert ");
       System.out.println("-------------------------------------------------");
          // canInsert receives raw integer codes here. The result depends on what the interface
          // constants equal, and the second argument is read as the parent's type code, not as
          // this object's type.
          System.out.println("Invoked canInsert with VALID type JD_VSAM, it returned:      "
                             +jsf1.canInsert(12,12));
          System.out.println("Invoked canInsert with INVALID type JD_FOLDER, it returned:  "
                             +jsf1.canInsert(1,12));
          
              
          System.out.println(" ");
       System.out.println("-------------------------------------------------");
       System.out.println("Test clone and restoreFrom");
       System.out.println("-------------------------------------------------");     
           System.out.println(" ");
           System.out.println("Creating jsf4");
           System.out.println(" with Verbose           = true");
           System.out.println(" with isDummy           = true");
           System.out.println(" with isDefault         = false");
           System.out.println(" with isTemp            = false");
           System.out.println(" with Description       = JPF4 Description");
           System.out.println(" with FileName          = JPF4 FileName");
           System.out.println(" with Destination       = JPF4 Destination");
           System.out.println(" with Disposition       = JPF4 Disposition");
           System.out.println(" with Normal            = JPF4 Normal");
           System.out.println(" with Abend             = JPF4 Abend");
           System.out.println(" with Recfmt            = JPF4 Recfmt");
           System.out.println(" with Recsize           = JPF4 Recsize");
           System.out.println("     (and that is all)      ");
           // jsf4 gets a distinct value in every field, so the clone and restore comparisons below
           // can tell the fields apart.
           jsf4.setVerbose(true);
           // setDummy leaves jsf4 with dummy true, default false and temp false, which is what the
           // original printout should show.
           jsf4.setDummy();
           jsf4.setDescription("JPF4 Description");
           jsf4.setName("JPF4 FileName");
           jsf4.setPathName("JPF4 Destination");
           jsf4.setDisp("JPF4 Disposition");
           jsf4.setNormal("JPF4 Normal");
           jsf4.setAbend("JPF4 Abend");
           jsf4.setRecfmt("JPF4 Recfmt");
           jsf4.setRecsize("JPF4 Recsize");

           
           System.out.println(" ");
           System.out.println(" ");
           System.out.println("Print the Original jsf4 Object");
           System.out.println(" ");
           System.out.println(" --- jsf4 original --- "); System.out.println(" ");
            // The flags are boxed only to be turned into text. String concatenation of the boolean
            // itself would print the same true or false.
            Boolean org4Verbose = new Boolean(jsf4.getVerbose());
            String org4VerboseStr = org4Verbose.toString();
            Boolean org4Dummy = new Boolean(jsf4.isDummy());
            String org4DummyStr = org4Dummy.toString();
            Boolean org4Default = new Boolean(jsf4.isDefault());
            String org4DefaultStr = org4Default.toString();
            Boolean org4Temp = new Boolean(jsf4.isTemp());
            String org4TempStr = org4Temp.toString();
                
            System.out.println("Verbose           = "+org4VerboseStr);
            System.out.println("isDummy           = "+org4DummyStr);
            System.out.println("isDefaul          = "+org4DefaultStr);
            System.out.println("isTemp            = "+org4TempStr);
            System.out.println("Description       = "+jsf4.getDescription());
            System.out.println("FileName          = "+jsf4.getName());
            System.out.println("Destination       = "+jsf4.getPathName());
            System.out.println("Disposition       = "+jsf4.getDisp());
            System.out.println("Normal            = "+jsf4.getNormal());
            System.out.println("Abend             = "+jsf4.getAbend());
            System.out.println("Recfmt            = "+jsf4.getRecfmt());
            System.out.println("Recsize           = "+jsf4.getRecsize());            
           System.out.println(" --- end jsf4 original --- ");
           
           
           
           // clone is declared to throw CloneNotSupportedException, so the whole clone and restore
           // sequence sits in one try. If cloning fails, nothing after that point in the block
           // runs, and the error is printed.
           try {
           System.out.println(" ");      
           System.out.println(" ");
           System.out.println("Make the clone, jsf5, of the original, jsf4");
           System.out.println(" ");
           // Object.clone copies each field value, so jsf5 starts equal to jsf4. The strings are
           // shared but immutable, so later setters on jsf5 only replace jsf5's own references.
           JdStandardFile jsf5 = (JdStandardFile) jsf4.clone();

           System.out.println("Print the CLONE -- it should be identical to original");
           System.out.println(" ");
           System.out.println(" --- jsf5 identical clone to jsf4 --- "); System.out.println(" ");
            Boolean tmp5aVerbose = new Boolean(jsf5.getVerbose());
            String tmp5aVerboseStr = tmp5aVerbose.toString();
            Boolean tmp5aDummy = new Boolean(jsf5.isDummy());
            String tmp5aDummyStr = tmp5aDummy.toString();
            Boolean tmp5aDefault = new Boolean(jsf5.isDefault());
            String tmp5aDefaultStr = tmp5aDefault.toString();
            Boolean tmp5aTemp = new Boolean(jsf5.isTemp());
            String tmp5aTempStr = tmp5aTemp.toString();
                
            System.out.println("Verbose           = "+tmp5aVerboseStr);
            System.out.println("isDummy           = "+tmp5aDummyStr);
            System.out.println("isDefault         = "+tmp5aDefaultStr);
            System.out.println("isTemp            = "+tmp5aTempStr);
            System.out.println("Description       = "+jsf5.getDescription());
            System.out.println("FileName          = "+jsf5.getName());
            System.out.println("Destination       = "+jsf5.getPathName());
            System.out.println("Disposition       = "+jsf5.getDisp());
            System.out.println("Normal            = "+jsf5.getNormal());
            System.out.println("Abend             = "+jsf5.getAbend());
            System.out.println("Recfmt            = "+jsf5.getRecfmt());
            System.out.println("Recsize           = "+jsf5.getRecsize());
           System.out.println(" --- end jsf5 identical clone to jsf4 --- ");
           
           System.out.println(" ");     
           System.out.println(" ");           
           System.out.println("Change the values of jsf5");
           System.out.println(" ");
           System.out.println("Changing jsf5");
           System.out.println(" with Verbose           = false");
           System.out.println(" with isDummy           = false");
           System.out.println(" with isDefault         = true");
           System.out.println(" with isTemp            = false");
           System.out.println(" with Description       = JPF5 Description");
           System.out.println(" with FileName          = JPF5 FileName");
           System.out.println(" with Destination       = JPF5 Destination");
           System.out.println(" with Disposition       = JPF5 Disposition");
           System.out.println(" with Normal            = JPF5 Normal");
           System.out.println(" with Abend             = JPF5 Abend");
           System.out.println(" with Recfmt            = JPF5 Recfmt");
           System.out.println(" with Recsize           = JPF5 Recsize");
           System.out.println(" with ParameterList     = key51,value51,desc51");
           System.out.println("                          key52,value52,desc52");
           System.out.println("                          key53,value53,desc53");
           System.out.println("     (and that is all)      ");
           jsf5.setVerbose(false);
           // Flag trace for these three calls: setTemp leaves only temp set, setDummy only dummy,
           // setDefault only default. So jsf5 ends with isDefault true and the other two false, as
           // the printed plan says.
           jsf5.setTemp();
           jsf5.setDummy();
           jsf5.setDefault();
           jsf5.setDescription("JPF5 Description");
           jsf5.setName("JPF5 FileName");
           jsf5.setPathName("JPF5 Destination");
           jsf5.setDisp("JPF5 Disposition");
           jsf5.setNormal("JPF5 Normal");
           jsf5.setAbend("JPF5 Abend");
           jsf5.setRecfmt("JPF5 Recfmt");
           jsf5.setRecsize("JPF5 Recsize");           
           System.out.println(" ");
           System.out.println("Print the New Values of the clone, jsf5");
           System.out.println(" ");
           System.out.println(" ");
           System.out.println("Print the updated CLONE -- it should have new values");
           System.out.println(" ");
           System.out.println(" --- jsf5 modified clone --- ");
            Boolean new5Verbose = new Boolean(jsf5.getVerbose());
            String new5VerboseStr = new5Verbose.toString();
            Boolean new5Dummy = new Boolean(jsf5.isDummy());
            String new5DummyStr = new5Dummy.toString();
            Boolean new5Default = new Boolean(jsf5.isDefault());
            String new5DefaultStr = new5Default.toString();
            Boolean new5Temp = new Boolean(jsf5.isTemp());
            String new5TempStr = new5Temp.toString();
                
            System.out.println("Verbose           = "+new5VerboseStr);
            System.out.println("isDummy           = "+new5DummyStr);
            System.out.println("isDefault         = "+new5DefaultStr);
            System.out.println("isTemp            = "+new5TempStr);
            System.out.println("Description       = "+jsf5.getDescription());
            System.out.println("FileName          = "+jsf5.getName());
            System.out.println("Destination       = "+jsf5.getPathName());
            System.out.println("Disposition       = "+jsf5.getDisp());
            System.out.println("Normal            = "+jsf5.getNormal());
            System.out.println("Abend             = "+jsf5.getAbend());
            System.out.println("Recfmt            = "+jsf5.getRecfmt());
            System.out.println("Recsize           = "+jsf5.getRecsize());            
           System.out.println(" --- end jsf5 modified clone --- ");

           System.out.println(" ");      
           System.out.println(" ");
           System.out.println(" ");
           System.out.println("Print the Original -- it should be unchanged");
           System.out.println(" --- jsf4 original --- "); System.out.println(" ");
            // Prints jsf4 again to show that the setters on jsf5 left it untouched: still dummy
            // true with every JPF4 value.
            Boolean tmp4Verbose = new Boolean(jsf4.getVerbose());
            String tmp4VerboseStr = tmp4Verbose.toString();
            Boolean tmp4Dummy = new Boolean(jsf4.isDummy());
            String tmp4DummyStr = tmp4Dummy.toString();
            Boolean tmp4Default = new Boolean(jsf4.isDefault());
            String tmp4DefaultStr = tmp4Default.toString();
            Boolean tmp4Temp = new Boolean(jsf4.isTemp());
            String tmp4TempStr = tmp4Temp.toString();
                
            System.out.println("Verbose           = "+tmp4VerboseStr);
            System.out.println("isDummy           = "+tmp4DummyStr);
            System.out.println("isDefault         = "+tmp4DefaultStr);
            System.out.println("isTemp            = "+tmp4TempStr);
            System.out.println("Description       = "+jsf4.getDescription());
            System.out.println("FileName          = "+jsf4.getName());
            System.out.println("Destination       = "+jsf4.getPathName());
            System.out.println("Disposition       = "+jsf4.getDisp());
            System.out.println("Normal            = "+jsf4.getNormal());
            System.out.println("Abend             = "+jsf4.getAbend());
            System.out.println("Recfmt            = "+jsf4.getRecfmt());
            System.out.println("Recsize           = "+jsf4.getRecsize());            
           System.out.println(" --- end jsf4 original --- ");

          System.out.println(" ");      
          System.out.println(" ");
          System.out.println("Restore jsf5 from jsf4 so they are identical again.");
          // restoreFrom copies all twelve fields from jsf4, so jsf5 returns to dummy true and the
          // JPF4 strings, its name included.
          jsf5.restoreFrom(jsf4);

          System.out.println(" ");
          System.out.println("Print out restored jsf5 (should look like jsf4)");
          System.out.println(" ");
          System.out.println(" ");
          System.out.println(" --- jsf5 modified clone --- ");
            Boolean res5Verbose = new Boolean(jsf5.getVerbose());
            String res5VerboseStr = res5Verbose.toString();
            Boolean res5Dummy = new Boolean(jsf5.isDummy());
            String res5DummyStr = res5Dummy.toString();
            Boolean res5Default = new Boolean(jsf5.isDefault());
            String res5DefaultStr = res5Default.toString();
            Boolean res5Temp = new Boolean(jsf5.isTemp());
            String res5TempStr = res5Temp.toString();
                
            System.out.println("Verbose           = "+res5VerboseStr);
            System.out.println("isDummy           = "+res5DummyStr);
            System.out.println("isDefault         = "+res5DefaultStr);
            System.out.println("isTemp            = "+res5TempStr);
            System.out.println("Description       = "+jsf5.getDescription());
            System.out.println("FileName          = "+jsf5.getName());
            System.out.println("Destination       = "+jsf5.getPathName());
            System.out.println("Disposition       = "+jsf5.getDisp());
            System.out.println("Normal            = "+jsf5.getNormal());
            System.out.println("Abend             = "+jsf5.getAbend());
            System.out.println("Recfmt            = "+jsf5.getRecfmt());
            System.out.println("Recsize           = "+jsf5.getRecsize());            
           System.out.println(" --- end jsf5 restored --- ");
           
           
           
           System.out.println(" ");     
           System.out.println(" ");           
           System.out.println("Change the values of jsf5");
           System.out.println(" ");
           System.out.println("Changing jsf5");
           System.out.println(" with Verbose           = false");
           System.out.println(" with isDummy           = false");
           System.out.println(" with isDefault         = false");
           System.out.println(" with isTemp            = true");
           System.out.println(" with Description       = JPF5a Description");
           System.out.println(" with FileName          = JPF5a FileName");
           System.out.println(" with Destination       = JPF5a Destination");
           System.out.println(" with Disposition       = JPF5a Disposition");
           System.out.println(" with Normal            = JPF5a Normal");
           System.out.println(" with Abend             = JPF5a Abend");
           System.out.println(" with Recfmt            = JPF5a Recfmt");
           System.out.println(" with Recsize           = JPF5a Recsize");
           System.out.println("     (and that is all)      ");
           jsf5.setVerbose(false);
           // Order matters for the flags: setDummy, then setDefault, then setTemp leaves only
           // isTemp true, because the last call wins.
           jsf5.setDummy();
           jsf5.setDefault();
           jsf5.setTemp();
           jsf5.setDescription("JPF5a Description");
           jsf5.setName("JPF5a FileName");
           jsf5.setPathName("JPF5a Destination");
           jsf5.setDisp("JPF5a Disposition");
           jsf5.setNormal("JPF5a Normal");
           jsf5.setAbend("JPF5a Abend");
           jsf5.setRecfmt("JPF5a Recfmt");
           jsf5.setRecsize("JPF5a Recsize");
           System.out.println(" ");
           System.out.println(" ");
           System.out.println("Print the updated (restored) object -- it should have new values");
           System.out.println(" ");
           System.out.println(" --- jsf5 modified restored object --- ");
            Boolean new5aVerbose = new Boolean(jsf5.getVerbose());
            String new5aVerboseStr = new5aVerbose.toString();
            Boolean new5aDummy = new Boolean(jsf5.isDummy());
            String new5aDummyStr = new5aDummy.toString();
            Boolean new5aDefault = new Boolean(jsf5.isDefault());
            String new5aDefaultStr = new5aDefault.toString();
            Boolean new5aTemp = new Boolean(jsf5.isTemp());
            String new5aTempStr = new5aTemp.toString();         
            System.out.println("Verbose           = "+new5aVerboseStr);
            System.out.println("isDummy           = "+new5aDummyStr);
            System.out.println("isDefault         = "+new5aDefaultStr);
            System.out.println("isTemp            = "+new5aTempStr);
            System.out.println("Description       = "+jsf5.getDescription());
            System.out.println("FileName          = "+jsf5.getName());
            System.out.println("Destination       = "+jsf5.getPathName());
            System.out.println("Disposition       = "+jsf5.getDisp());
            System.out.println("Normal            = "+jsf5.getNormal());
            System.out.println("Abend             = "+jsf5.getAbend());
            System.out.println("Recfmt            = "+jsf5.getRecfmt());
            System.out.println("Recsize           = "+jsf5.getRecsize());            
           System.out.println(" --- end jsf5 modified clone --- ");

           System.out.println(" ");      
           System.out.println(" ");
           System.out.println(" ");
           System.out.println("Print the Original -- it should still be unchanged");
           System.out.println(" --- jsf4 original --- "); System.out.println(" ");
            // After clone, edit, restore and edit again, jsf4 still shows its first values,
            // because restoreFrom only reads from jsf4 and never writes to it.
            Boolean fin4Verbose = new Boolean(jsf4.getVerbose());
            String fin4VerboseStr = fin4Verbose.toString();
            Boolean fin4Dummy = new Boolean(jsf4.isDummy());
            String fin4DummyStr = fin4Dummy.toString();
            Boolean fin4Default = new Boolean(jsf4.isDefault());
            String fin4DefaultStr = fin4Default.toString();
            Boolean fin4Temp = new Boolean(jsf4.isTemp());
            String fin4TempStr = fin4Temp.toString();
                
            System.out.println("Verbose           = "+fin4VerboseStr);
            System.out.println("isDummy           = "+fin4DummyStr);
            System.out.println("isDefault         = "+fin4DefaultStr);
            System.out.println("isTemp            = "+fin4TempStr);
            System.out.println("Description       = "+jsf4.getDescription());
            System.out.println("FileName          = "+jsf4.getName());
            System.out.println("Destination       = "+jsf4.getPathName());
            System.out.println("Disposition       = "+jsf4.getDisp());
            System.out.println("Normal            = "+jsf4.getNormal());
            System.out.println("Abend             = "+jsf4.getAbend());
            System.out.println("Recfmt            = "+jsf4.getRecfmt());
            System.out.println("Recsize           = "+jsf4.getRecsize());            
           System.out.println(" --- end jsf4 original --- ");
           
           
           
           } catch (CloneNotSupportedException e) {
                // Only the error text is printed, and the harness goes on to the serialization
                // test.
                System.err.println("Error: " + e.toString());
                }
       System.out.println("End of clone and restore test ");


          System.out.println(" ");
          System.out.println(" ");
       System.out.println("-------------------------------------------------");
       System.out.println("Test writeObject and readObject");
       System.out.println("-------------------------------------------------");
           System.out.println(" ");
           System.out.println("Creating jsf6");
           System.out.println(" with Verbose           = true");
           System.out.println(" with isDummy           = false");
           System.out.println(" with isDefault         = true");
           System.out.println(" with isTemp            = false");
           System.out.println(" with Description       = JPF6 Description");
           System.out.println(" with FileName          = JPF6 FileName");
           System.out.println(" with Destination       = JPF6 Destination");
           System.out.println(" with Disposition       = JPF6 Disposition");
           System.out.println(" with Normal            = JPF6 Normal");
           System.out.println(" with Abend             = JPF6 Abend");
           System.out.println(" with Recfmt            = JPF6 Recfmt");
           System.out.println(" with Recsize           = JPF6 Recsize");
           System.out.println(" with ParameterList     = key1, value1, desc1");
           System.out.println("                          key2, value2, desc2");
           System.out.println("                          key3, value3, desc3");
           System.out.println("     (and that is all)      ");
           // jsf6 gets a distinct value in each field, so the round trip below shows whether every
           // serialized name maps back to the right field.
           jsf6.setVerbose(true);
           // setDefault restates the starting flag state, giving dummy false, default true and
           // temp false in the stream.
           jsf6.setDefault();
           jsf6.setDescription("JPF6 Description");
           jsf6.setName("JPF6 FileName");
           jsf6.setPathName("JPF6 Destination");
           jsf6.setDisp("JPF6 Disposition");
           jsf6.setNormal("JPF6 Normal");
           jsf6.setAbend("JPF6 Abend");
           jsf6.setRecfmt("JPF6 Recfmt");
           jsf6.setRecsize("JPF6 Recsize");           
           
           
          System.out.println(" ");
          System.out.println("Write the Object");
          // One try covers both writing and reading, so an IOException from either stream ends the
          // test with a printed message.
          try {
                      // The file name is relative, so JdStandardFile.ser is created, or
                      // overwritten, in the current working directory.
                      ObjectOutputStream oos = new ObjectOutputStream(
                      new FileOutputStream("JdStandardFile.ser"));
                      try {
                          // Serialization calls this class's private writeObject, so the stream
                          // holds the twelve f_-prefixed names rather than the Java field names.
                          oos.writeObject(jsf6);
                      } finally {
                          // Closing in finally flushes and releases the file whether or not
                          // writeObject throws. The read that follows runs only after a write that
                          // threw nothing.
                          oos.close();
                      }
    
                      System.out.println(" ");
                      System.out.println("Read the Object");
                      // The same file is reopened for reading only after the output stream is
                      // closed, so the buffered bytes have already reached it.
                      ObjectInputStream ois = new ObjectInputStream(
                      new FileInputStream("JdStandardFile.ser"));
    
                      try {
                          // Reading the stream calls the class's private readObject, which fills
                          // the fields from the f_-prefixed names. The cast expects the file to
                          // hold a JdStandardFile, as was just written.
                          JdStandardFile ijsf = (JdStandardFile) ois.readObject();
                          System.out.println(" ");
                          System.out.println("--Print the contents of the Object--");
                          
                            // Expected: every value equals what jsf6 was given, because all twelve
                            // names were present in the stream and no fallback applied.
                            Boolean tmpVerbose = new Boolean(ijsf.getVerbose());
                            String tmpVerboseStr = tmpVerbose.toString();
                            Boolean tmpDummy = new Boolean(ijsf.isDummy());
                            String tmpDummyStr = tmpDummy.toString();
                            Boolean tmpDefault = new Boolean(ijsf.isDefault());
                            String tmpDefaultStr = tmpDefault.toString();
                            Boolean tmpTemp = new Boolean(ijsf.isTemp());
                            String tmpTempStr = tmpTemp.toString();
                            
                            System.out.println("Verbose           = "+tmpVerboseStr);
                            System.out.println("isDummy           = "+tmpDummyStr);
                            System.out.println("isDefault         = "+tmpDefaultStr);
                            System.out.println("isTemp            = "+tmpTempStr);
                            
                            System.out.println("Description       = "+ijsf.getDescription());
                            System.out.println("FileName          = "+ijsf.getName());
                            System.out.println("Destination       = "+ijsf.getPathName());
                            System.out.println("Disposition       = "+ijsf.getDisp());
                            System.out.println("Normal            = "+ijsf.getNormal());
                            System.out.println("Abend             = "+ijsf.getAbend());
                            System.out.println("Recfmt            = "+ijsf.getRecfmt());
                            System.out.println("Recsize           = "+ijsf.getRecsize());
    
                      } catch (ClassNotFoundException e) {
                      // Raised if the stream names a class that cannot be loaded. The message is
                      // printed, and the stream is still closed in finally.
                      System.err.println("Error: " + e.toString());
                      } finally {
                          // Closing in finally releases the file whether reading succeeded or
                          // threw.
                          ois.close();
                      }
              } catch (IOException e) {
                    // Catches failures to open, write, read or close either stream, including a
                    // missing or unwritable file.
                    System.err.println("Error: " + e.toString());
              }
           // Printed whether or not the round trip succeeded, since each exception above is caught
           // and reported.
           System.out.println("End of write/read test ");
     
           System.out.println(" ");
           System.out.println(" ");
      } 
}
