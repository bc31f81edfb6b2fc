package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIGdgFile;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;

/**
 * The JdGdgFile defines a GDG file DD Card within a JCL Step.
 */
public class JdGdgFile implements JdIGdgFile {


    /**
     * Version Identifier
     */
    static final long serialVersionUID = 5177810155048190053L;


    /**
     * The persistent fields of this class. There are
     * no default values assigned to the fields so the current
     * value is persisted when written to the Output Stream.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
        new ObjectStreamField("f_jdDisp",          String.class),
        new ObjectStreamField("f_jdNormal",        String.class),
        new ObjectStreamField("f_jdAbend",         String.class),
        new ObjectStreamField("f_jdRecfmt",        String.class),
        new ObjectStreamField("f_jdRecsize",       String.class),
        new ObjectStreamField("f_jdSuffix",        String.class),
        new ObjectStreamField("f_jdOccurrence",    String.class),
        new ObjectStreamField("f_jdName",          String.class),
        new ObjectStreamField("f_jdVerbose",       Boolean.class),
        new ObjectStreamField("f_jdDescription",   String.class),
        new ObjectStreamField("f_jdIsDummy",       Boolean.class),
    };

    /**
     * The jdDisp field represents the status gets passed from/to the
     * setDisp/getDisp methods defined in this class.
     */
    private String jdDisp = "Input";

    /**
     * The jdNormal field represents the disposition gets passed from/to the
     * setNormal/getNormal methods defined in this class.
     */
    private String jdNormal = "Keep";

    /**
     * The jdAbend field represents the disposition gets passed from/to the
     * setAbend/getAbend methods defined in this class.
     */
    private String jdAbend = "Keep";

    /**
     * The jdRecfmt field represents the record format gets passed from/to the
     * setRecfmt/getRecfmt methods defined in this class.
     */
    private String jdRecfmt = "Fixed";

    /**
     * The jdRecsize field represents the record size gets passed from/to the
     * setRecsize/getRecsize methods defined in this class.
     */
    private String jdRecsize = "80";

    /**
     * The jdSuffix field represents the suffix gets passed from/to the
     * setSuffix/getSuffix methods defined in this class.
     */
    private String jdSuffix = "";

    /**
     * The jdOccurrence field represents the occurrence gets passed from/to the
     * setOccurrence/getOccurrence methods defined in this class.
     */
    private String jdOccurrence = new String("+1");

    /**
     * The jdName field represents the name gets passed from/to the
     * setName/getName methods defined in this class.
     */
    private String jdName = "New GDG File";

    /**
     * The jdVerbose field represents the verbose mode gets passed from/to the
     * setVerbose/getVerbose methods defined in this class.
     */
    private boolean jdVerbose = false;

    /**
     * The jdDescription field represents the description gets passed from/to the
     * setDescription/getDescription methods defined in this class.
     */
    private String jdDescription = "Enter Description";

    /**
     * The jdIsDummy field represents the dummy flag gets passed from/to the
     * setDummy/isDummy methods defined in this class.
     */
    private boolean jdIsDummy = false;

    /**
     * Constructs a default JdGdgFile.
     */
    public JdGdgFile() {
    }

    /**
     * Constructs a JdGdgFile with the given name.
     * @param elementName for the new JdGdgFile.
     */
    public JdGdgFile(String elementName) {
        // Only the name is set, and every other field keeps its initializer default. A null name
        // is stored as given.
        this.jdName = elementName;
    }


    /**
     * Reflags this JdGdgFile as a user-defined element.
     */
    public void setDefault(){
        // This single flag drives both isDummy and isDefault, so the two always return opposite
        // values.
        this.jdIsDummy = false;
    }


    /**
     * Reflags this JdGdgFile as a dummy element.
     */
    public void setDummy(){
        this.jdIsDummy = true;
    }


    /**
     * Sets the status of this JdGdgFile.
     * @param disp of the new status value.
     */
    public void setDisp(String disp){
        // No setter in this class checks its argument. Any string, including null, is stored and
        // later serialized as is. A null read back stays null rather than taking the readObject
        // default.
        this.jdDisp = disp;
    }

    /**
     * Sets the normal disposition of this JdGdgFile.
     * @param disp of the new Normal disposition value.
     */
    public void setNormal(String disp){
        this.jdNormal = disp;
    }

    /**
     * Sets the abend disposition of this JdGdgFile.
     * @param disp of the new abend disposition value.
     */
    public void setAbend(String disp){
        this.jdAbend = disp;
    }


    /**
     * Sets the record format of this JdGdgFile.
     * @param recfmt of the new record format value.
     */
    public void setRecfmt(String recfmt){
        this.jdRecfmt = recfmt;
    }

    /**
     * Sets the recsize of this JdGdgFile.
     * @param recsize of the record.
     */
    public void setRecsize(String recsize){
        // The record size is kept as a string and never parsed, so a non-numeric value such as
        // "Variable" is accepted.
        this.jdRecsize = recsize;
    }


    /**
     * Sets the suffix of this JdGdgFile.
     * @param gdgSuffix is the jdSuffix for the GDG.
     */
    public void setSuffix(String gdgSuffix){
        this.jdSuffix = gdgSuffix;
    }

    /**
     * Sets the occurrence value of this JdGdgFile.
     * @param gdgOccurrence is the occurrence of this JdGdgFile.
     */
    public void setOccurrence(String gdgOccurrence){
        // The default is "+1". The value is stored as given, with no sign or range check.
        this.jdOccurrence = gdgOccurrence;
    }


    /**
     * Sets the name of this JdGdgFile.
     * @param elementName is the name of this JdGdgFile.
     */
    public void setName(String elementName){
        // This replaces the value getName returns for display, including a name set by the
        // constructor.
        this.jdName = elementName;
    }


    /**
     * Sets the verbose status of this JdGdgFile.
     * @param verboseMode is the verbose status of this JdGdgFile.
     */
    public void setVerbose(boolean verboseMode){
        this.jdVerbose = verboseMode;
    }


    /**
     * Sets the description of this JdGdgFile.
     * @param text is the description of this JdGdgFile.
     */
    public void setDescription(String text){
        this.jdDescription = text;
    }


    /**
     * Copies the attributes of the specified JdIElement object to this
     * JdGdgFile instance.
     * @param jdElement specifies the JdIElement representing a JdGdgFile
     * instance.
     */
    public void restoreFrom(JdIElement jdElement){
        // Callers must pass a JdGdgFile. Any other element type throws ClassCastException, and
        // null throws NullPointerException on the next line. Every field is copied, including the
        // name and the dummy flag, so a new field must be added here as well as to the
        // serialization methods.
        JdGdgFile jdGdgFile = (JdGdgFile) jdElement;
        // Strings are shared rather than copied. They are immutable, so a later setter call on
        // either object replaces only its own reference and leaves the other object unchanged.
        this.jdDisp       = jdGdgFile.jdDisp;
        this.jdNormal     = jdGdgFile.jdNormal;
        this.jdAbend      = jdGdgFile.jdAbend;
        this.jdRecfmt     = jdGdgFile.jdRecfmt;
        this.jdRecsize    = jdGdgFile.jdRecsize;
        this.jdSuffix     = jdGdgFile.jdSuffix;
        this.jdOccurrence = jdGdgFile.jdOccurrence;
        this.jdName       = jdGdgFile.jdName;
        this.jdDescription= jdGdgFile.jdDescription;
        this.jdVerbose    = jdGdgFile.jdVerbose;
        this.jdIsDummy    = jdGdgFile.jdIsDummy;
    }


    /**
     * Accepts a visitor.
     * @param visitor JdIVisitor is the visitor.
     * @param treeNodeOwner is the JdIMutableTreeNode that owns the element JdGdgFile.
     */
    public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner){
        // This is double dispatch: the visitor receives this element and the node that owns it
        // through its GDG-specific method. A null visitor throws NullPointerException.
        visitor.visitGdgFile(this, treeNodeOwner);
    }


    /**
     * Determines whether this JdGdgFile is user-defined, i.e. its
     * jdIsDummy flag is not set.
     * @return boolean true if this JdGdgFile is not a dummy.
     */
    public boolean isDefault(){
        // This is always the opposite of isDummy, since both read the same flag.
        return !jdIsDummy;
    }


    /**
     * Determines whether this JdGdgFile is a dummy by its
     * jdIsDummy flag setting.
     * @return boolean of this JdGdgFile.
     */
    public boolean isDummy(){
        return jdIsDummy;
    }


    /**
     * Gets the status from this JdGdgFile.
     * @return String representing a status.
     */
    public String getDisp(){return jdDisp;}


    /**
     * Gets the normal disposition from this JdGdgFile.
     * @return String representing a disposition.
     */
    public String getNormal(){return jdNormal;}


    /**
     * Gets the abend disposition from this JdGdgFile.
     * @return String representing a disposition.
     */
    public String getAbend(){return jdAbend;}



    /**
     * Gets the record format from this JdGdgFile.
     * @return String representing a record format.
     */
    public String getRecfmt(){return jdRecfmt;}


    /**
     * Gets the recsize from this JdGdgFile.
     * @return String representing a Recsize.
     */
    public String getRecsize(){return jdRecsize;}


    /**
     * Gets the jdSuffix from this JdGdgFile.
     * @return String representing a GDG jdSuffix.
     */
    public String getSuffix(){return jdSuffix;}

    /**
     * Gets the toolTip description from this JdGdgFile.
     * @return String representing the toolTipText.
     */
    public String getToolTipText() {
        // For example, suffix "/prod/gdgbasename" gives "GDG: /prod/gdgbasename". The default
        // empty suffix gives "GDG: ", and a null suffix is appended as the text "null".
        return new StringBuffer("GDG: ").append(jdSuffix).toString();
    }

    /**
     * Gets the occurrence from this JdGdgFile.
     * @return String representing the occurrence.
     */
    public String getOccurrence(){return jdOccurrence;}


    /**
     * Gets the verbose mode from this JdGdgFile.
     * @return boolean flag indicating the verbose mode of this JdGdgFile.
     */
    public boolean getVerbose(){return jdVerbose;}


    /**
     * Gets the description from this JdGdgFile.
     * @return String representing the description of this JdGdgFile.
     */
    public String getDescription(){return jdDescription;}


    /**
     * Gets the element's display name.
     * @return String element's name for display.
     */
    public String getName(){return jdName;}


    /**
     * Determines whether an element can receive subordinate
     * components.  JdGdgFile can not receive components and thus
     * returns false.
     * @param jdElement is the potential containee.
     * @param parentElement is the intended container.
     * @return boolean false.
     */
    public boolean canContain(JdIElement jdElement, JdIElement parentElement) {
        // This is always false, whatever the arguments, so nothing can be nested under this
        // element.
        return false;
    }


    /**
     * Indicates whether an element can be added as subordinate
     * components.
     * @param jType integer type of prospective added element.
     * @param parentType int of intended parent component of jType.
     * @return boolean indicating if element can be inserted into this tree.
     */
    public boolean canInsert(int jType, int parentType) {
        // The result depends only on the two type codes and never on this instance. Under parent
        // type 9, only 7, 10 and 12 are allowed. Under any other parent, every code from 7 to 12
        // is allowed. For example, canInsert(8, 9) is false but canInsert(8, 3) is true.
        if (parentType == JD_CONCATENATED) {
            switch (jType) {
            case JD_GDG:
            case JD_INPUT:
            case JD_STANDARD:
                return true;
            default:
                return false;
            }
        } else {
            switch (jType) {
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
     * Indicates whether an element can be exported.
     * @return boolean false
     */
    public boolean canExport() {
        // This class always refuses export, and canImport below always refuses import.
        return false;
    }

    /**
     * Indicates whether an element can be imported.
     * @return boolean false
     */
    public boolean canImport() {
        return false;
    }

    /**
     * Indicates whether an element can be deleted.
     * @return boolean true
     */
    public boolean canDelete() {
        return true;
    }


    /**
     * Indicates whether an element can be modified.
     * @return boolean true
     */
    public boolean canModify() {
        return true;
    }

    /**
     * Gets the JdIElement Java Object type for this JdGdgFile.
     * @return int type of JdGdgFile.
     */
    public int getElementType() {
        // canInsert accepts this same code 7 under every parent type.
        return JD_GDG;
    }


    /**
     * Returns a shallow copy of this JdGdgFile.
     * @return Object clone of the original.
     */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field. Every field is a String or a boolean, so the copy can be
        // changed through its setters without touching the original, and main checks this. It
        // throws CloneNotSupportedException if this class is not Cloneable.
        return super.clone();
    }



    /**
     * The Java Object Serialization writeObject method
     * writes the persistent fields of the object to the stream.
     * @param stream the output stream
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {

        // Every name put here must appear in serialPersistentFields with a matching type, or put
        // throws IllegalArgumentException. A persistent field that is never put is written as
        // null. Renaming a key means streams written earlier no longer supply that field.
        ObjectOutputStream.PutField fields = stream.putFields();
        fields.put("f_jdDisp",         jdDisp);
        fields.put("f_jdNormal",       jdNormal);
        fields.put("f_jdAbend",        jdAbend);
        fields.put("f_jdRecfmt",       jdRecfmt);
        fields.put("f_jdRecsize",      jdRecsize);
        fields.put("f_jdSuffix",       jdSuffix);
        fields.put("f_jdOccurrence",   jdOccurrence);
        fields.put("f_jdName",         jdName);
        // Both flags are declared as java.lang.Boolean in serialPersistentFields, so they are
        // boxed here. Putting the primitive boolean would not match the declared type and would be
        // rejected.
        fields.put("f_jdVerbose",      new Boolean(jdVerbose));
        fields.put("f_jdDescription",  jdDescription);
        fields.put("f_jdIsDummy",      new Boolean(jdIsDummy));
        // This must come after every put call. It writes all persistent fields as one block, which
        // readFields reads back as a whole.
        stream.writeFields();

    }


    /**
     * The Java Object Serialization readObject method
     * reads the persistent fields of the object from the stream,
     * using the defaults for missing fields.
     * @param stream the input stream
     */
    private void readObject(ObjectInputStream stream) throws IOException {
        try {
            // readFields consumes the block written by writeFields and must come before any get.
            // The default passed to each get is used only when the stream has no such field at
            // all, as in a stream written before that field existed. A field written as null comes
            // back as null, not as the default.
            ObjectInputStream.GetField fields = stream.readFields();
            // These defaults repeat the field initializers, so keep both in step. Field
            // initializers are not run when an object is deserialized, which leaves these as the
            // only defaults on that path.
            jdDisp         = (String)fields.get("f_jdDisp",        "Input");
            jdNormal       = (String)fields.get("f_jdNormal",      "Keep");
            jdAbend        = (String)fields.get("f_jdAbend",       "Keep");
            jdRecfmt       = (String)fields.get("f_jdRecfmt",      "Fixed");
            jdRecsize      = (String)fields.get("f_jdRecsize",     "80");
            jdSuffix       = (String)fields.get("f_jdSuffix",      "");
            jdOccurrence   = (String)fields.get("f_jdOccurrence",  "+1");
            jdName         = (String)fields.get("f_jdName",        "New GDG File");
            // The default is a non-null Boolean, so the unboxing below also works for streams that
            // lack this field.
            Boolean jdBoolVerbose     = (Boolean)fields.get("f_jdVerbose",     new Boolean(false));
            jdDescription  = (String)fields.get("f_jdDescription", "Enter Description");
            Boolean jdBoolIsDummy     = (Boolean)fields.get("f_jdIsDummy",     new Boolean(false));
            // The flags are unboxed only after every field has been read. writeObject always puts
            // a non-null Boolean, so these are non-null for streams it wrote. A null here would
            // throw NullPointerException.
            jdVerbose = jdBoolVerbose.booleanValue();
            jdIsDummy = jdBoolIsDummy.booleanValue();
        } catch(ClassNotFoundException e) {
            // readFields is the only call that throws this, so it happens before any field is
            // assigned. The exception is printed and swallowed, and the object is still returned
            // with every field at the Java default of null or false.
            System.out.println(e);
        }
    }



    /**
     * Tests the methods defined in the this JdGdgFile class.
     *
     * @param   av   Array of input parameters
     */
    public static void main(String[] av) {

        // -- Create Test JdGdgFile Objects using the constructors
        JdGdgFile jgfd       = new JdGdgFile();        // calls default constructor
        JdGdgFile jgf1       = new JdGdgFile();        // calls default constructor
        JdGdgFile jgf2_clone = new JdGdgFile();
        JdGdgFile jgf3_clone = new JdGdgFile();
        JdGdgFile jgf4       = new JdGdgFile();        // calls default constructor
        // jgf6 stays untouched until the serialization test near the end, so only the values set
        // there are written.
        JdGdgFile jgf6       = new JdGdgFile();        // calls default constructor -- serialization test

        System.out.println("-------------------------------------------------");
        System.out.println("Test Constructors: ");
        System.out.println("-------------------------------------------------");
        System.out.println("Default Disp is: " + jgfd.getDisp());
        System.out.println("Default Normal is: " + jgfd.getNormal());
        System.out.println("Default Abend is: " + jgfd.getAbend());
        System.out.println("Default Recfmt is: " + jgfd.getRecfmt());
        System.out.println("Default Recsize is: " + jgfd.getRecsize());
        System.out.println("Default Suffix is: " + jgfd.getSuffix());
        System.out.println("Default Occurrence is: " + jgfd.getOccurrence());
        System.out.println("Default Name is: " + jgfd.getName());
        System.out.println("Default Verbose is: " + jgfd.getVerbose());
        System.out.println("Default Dummy is: " + jgfd.isDummy());
        System.out.println("Default Default is: " + jgfd.isDefault());
        System.out.println("Default Description is: " + jgfd.getDescription());

        System.out.println(" ");
        System.out.println("Instantiating JdGdgFile with argument: DDGDG01");
        // Only the name differs from the defaults printed above.
        JdGdgFile jgfws       = new JdGdgFile("DDGDG01");   // calls constructor
        System.out.println("getName returned: " + jgfws.getName());

        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setDisp ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setDisp with disposition: I/O");
        jgf1.setDisp("I/O");
        System.out.println("getDisp returned disposition: " + jgf1.getDisp());


        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setNormal ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setDisp with disposition: Delete");
        jgf1.setNormal("Delete");
        System.out.println("getNormal returned disposition: " + jgf1.getNormal());

        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setAbend ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setAbend  with disposition: DELETE");
        jgf1.setAbend("DELETE");
        System.out.println("getAbend  returned disposition: " + jgf1.getAbend());

        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setRecfmt ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setRecfmt  with format: Variable");
        jgf1.setRecfmt("Variable");
        System.out.println("getAbend  returned disposition: " + jgf1.getRecfmt());


        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setRecsize ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setRecsize  with format: Variable");
        jgf1.setRecsize("Variable");
        System.out.println("getAbend  returned disposition: " + jgf1.getRecsize());


        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setSuffix ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setSuffix  with:  /prod/gdgbasename");
        jgf1.setSuffix("/prod/gdgbasename");
        System.out.println("getSuffix  returned : " + jgf1.getSuffix());


        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setOccurrence ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setOccurrence  with:  +2");
        jgf1.setOccurrence("+2");
        System.out.println("getOccurrence  returned : " + jgf1.getOccurrence());


        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setName ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setName with project name: STEP0001");
        jgf1.setName("STEP0001");
        System.out.println("getName returned Project name: " + jgf1.getName());



        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setVerbose ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setVerbose with: true");
        jgf1.setVerbose(true);
        System.out.println("getVerbose returned: " + jgf1.getVerbose());




        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setDescription ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setDescription with: this is a gdg description");
        jgf1.setDescription("this is a gdg description");
        System.out.println("getDescription returned: " + jgf1.getDescription());




        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test getTooTipText ");
        System.out.println("-------------------------------------------------");
        // jgf1's suffix was set to "/prod/gdgbasename" above, so the expected output is "GDG:
        // /prod/gdgbasename".
        System.out.println("Returns the suffix set a few tests above prepended by 'GDG: '");
        System.out.println("getToolTipText returned: " + jgf1.getToolTipText());


        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test clone and restoreFrom");
        System.out.println("-------------------------------------------------");

        // -- Test the restoreFrom() method,
        //    -- part 1 -- jgf4 is our "from" object
        System.out.println(" ");
        System.out.println("Creating jgf4");
        System.out.println(" with Verbose           = true");
        System.out.println(" with isDummy           = true");
        System.out.println(" with Description       = JGF4 Description");
        System.out.println(" with Name              = JGF4 Name");
        System.out.println(" with Occurrence        = JGF4 Occurrence");
        System.out.println(" with Suffix            = JGF4 Suffix");
        System.out.println(" with Disposition       = JGF4 Disposition");
        System.out.println(" with Normal            = JGF4 Normal");
        System.out.println(" with Abend             = JGF4 Abend");
        System.out.println(" with Recfmt            = JGF4 Recfmt");
        System.out.println(" with Recsize           = JGF4 Recsize");
        System.out.println("     (and that is all)      ");


        jgf4.setVerbose(true);
        // The dummy flag is set on the source, so the copies below can show it being cleared and
        // then restored.
        jgf4.setDummy();
        jgf4.setDescription("JGF4 Description");
        jgf4.setName("JGF4 Name");
        jgf4.setOccurrence("JGF4 Occurrence");
        jgf4.setSuffix("JGF4 Suffix");
        jgf4.setDisp("JGF4 Disposition");
        jgf4.setNormal("JGF4 Normal");
        jgf4.setAbend("JGF4 Abend");
        jgf4.setRecfmt("JGF4 Recfmt");
        jgf4.setRecsize("JGF4 Recsize");

        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Print the Original jgf4 Object");
        System.out.println(" ");
        System.out.println(" --- jgf4 original --- ");
        System.out.println(" ");

        Boolean org4Verbose = new Boolean(jgf4.getVerbose());
        String  org4VerboseStr = org4Verbose.toString();
        Boolean org4Dummy = new Boolean(jgf4.isDummy());
        String  org4DummyStr = org4Dummy.toString();

        System.out.println("Verbose           = " + org4VerboseStr);
        System.out.println("isDummy           = " + org4DummyStr);
        System.out.println("Description       = " + jgf4.getDescription());
        System.out.println("Name              = " + jgf4.getName());
        System.out.println("Occurrence        = " + jgf4.getOccurrence());
        System.out.println("Suffix            = " + jgf4.getSuffix());
        System.out.println("Disposition       = " + jgf4.getDisp());
        System.out.println("Normal            = " + jgf4.getNormal());
        System.out.println("Abend             = " + jgf4.getAbend());
        System.out.println("Recfmt            = " + jgf4.getRecfmt());
        System.out.println("Recsize           = " + jgf4.getRecsize());
        System.out.println(" --- end jgf4 original --- ");
        System.out.println(" ");
        System.out.println(" ");


        // -- Test the restoreFrom() method,
        //    -- part 2 -- jgf5 is the "to" -- the destination -object.
        try {
            System.out.println("Make the clone, jgf5, of the original, jgf4");
            System.out.println(" ");
            // The clone is first printed field by field against jgf4, then changed to show that
            // the original keeps its values.
            JdGdgFile jgf5   = (JdGdgFile) jgf4.clone();
            System.out.println("Print the CLONE -- it should be identical to original");
            System.out.println(" ");
            System.out.println(" --- jgf5 identical clone to jgf4 --- ");
            System.out.println(" ");

            Boolean tmp5aVerbose = new Boolean(jgf5.getVerbose());
            String  tmp5aVerboseStr = tmp5aVerbose.toString();
            Boolean tmp5aDummy = new Boolean(jgf5.isDummy());
            String  tmp5aDummyStr = tmp5aDummy.toString();

            System.out.println("Verbose           = " + tmp5aVerboseStr);
            System.out.println("isDummy           = " + tmp5aDummyStr);
            System.out.println("Description       = " + jgf5.getDescription());
            System.out.println("Name              = " + jgf5.getName());
            System.out.println("Occurrence        = " + jgf5.getOccurrence());
            System.out.println("Suffix            = " + jgf5.getSuffix());
            System.out.println("Disposition       = " + jgf5.getDisp());
            System.out.println("Normal            = " + jgf5.getNormal());
            System.out.println("Abend             = " + jgf5.getAbend());
            System.out.println("Recfmt            = " + jgf5.getRecfmt());
            System.out.println("Recsize           = " + jgf5.getRecsize());
            System.out.println(" --- end jgf5 identical clone to jgf4 --- ");
            System.out.println(" ");
            System.out.println(" ");

            System.out.println("Change the values of jgf5");
            System.out.println(" ");
            System.out.println("Changing jgf5");
            System.out.println(" with Verbose           = false");
            System.out.println(" with isDummy           = false");
            System.out.println(" with Description       = JGF5 Description");
            System.out.println(" with Name              = JGF5 Name");
            System.out.println(" with Occurrence        = JGF5 Occurrence");
            System.out.println(" with Suffix            = JGF5 Suffix");
            System.out.println(" with Disposition       = JGF5 Disposition");
            System.out.println(" with Normal            = JGF5 Normal");
            System.out.println(" with Abend             = JGF5 Abend");
            System.out.println(" with Recfmt            = JGF5 Recfmt");
            System.out.println(" with Recsize           = JGF5 Recsize");
            System.out.println("     (and that is all)      ");


            jgf5.setVerbose(false);
            // This clears the dummy flag that jgf5 took over from jgf4 through clone.
            jgf5.setDefault();
            jgf5.setDescription("JGF5 Description");
            jgf5.setName("JGF5 Name");
            jgf5.setOccurrence("JGF5 Occurrence");
            jgf5.setSuffix("JGF5 Suffix");
            jgf5.setDisp("JGF5 Disposition");
            jgf5.setNormal("JGF5 Normal");
            jgf5.setAbend("JGF5 Abend");
            jgf5.setRecfmt("JGF5 Recfmt");
            jgf5.setRecsize("JGF5 Recsize");


            System.out.println(" ");
            System.out.println("Print the New Values of the clone, jgf5");
            System.out.println(" ");

            System.out.println(" ");
            System.out.println("Print the updated CLONE -- it should have new values");
            System.out.println(" ");
            System.out.println(" --- jgf5 modified clone --- ");

            Boolean new5Verbose = new Boolean(jgf5.getVerbose());
            String  new5VerboseStr = new5Verbose.toString();
            Boolean new5Dummy = new Boolean(jgf5.isDummy());
            String  new5DummyStr = new5Dummy.toString();

            System.out.println("Verbose           = " + new5VerboseStr);
            System.out.println("isDummy           = " + new5DummyStr);
            System.out.println("Description       = " + jgf5.getDescription());
            System.out.println("Name              = " + jgf5.getName());
            System.out.println("Occurrence        = " + jgf5.getOccurrence());
            System.out.println("Suffix            = " + jgf5.getSuffix());
            System.out.println("Disposition       = " + jgf5.getDisp());
            System.out.println("Normal            = " + jgf5.getNormal());
            System.out.println("Abend             = " + jgf5.getAbend());
            System.out.println("Recfmt            = " + jgf5.getRecfmt());
            System.out.println("Recsize           = " + jgf5.getRecsize());
            System.out.println(" --- end jgf5 modified clone --- ");
            System.out.println(" ");
            System.out.println(" ");


            // -- changing the clone, jgf5, does not affect the original --
            System.out.println(" ");
            System.out.println("Print the Original -- it should be unchanged");
            System.out.println(" --- jgf4 original --- ");
            System.out.println(" ");

            Boolean tmp4Verbose = new Boolean(jgf4.getVerbose());
            String  tmp4VerboseStr = tmp4Verbose.toString();
            Boolean tmp4Dummy = new Boolean(jgf4.isDummy());
            String  tmp4DummyStr = tmp4Dummy.toString();

            System.out.println("Verbose           = " + tmp4VerboseStr);
            System.out.println("isDummy           = " + tmp4DummyStr);
            System.out.println("Description       = " + jgf4.getDescription());
            System.out.println("Name              = " + jgf4.getName());
            System.out.println("Occurrence        = " + jgf4.getOccurrence());
            System.out.println("Suffix            = " + jgf4.getSuffix());
            System.out.println("Disposition       = " + jgf4.getDisp());
            System.out.println("Normal            = " + jgf4.getNormal());
            System.out.println("Abend             = " + jgf4.getAbend());
            System.out.println("Recfmt            = " + jgf4.getRecfmt());
            System.out.println("Recsize           = " + jgf4.getRecsize());
            System.out.println(" --- end jgf4 original --- ");
            System.out.println(" ");
            System.out.println(" ");

            System.out.println("Restore jgf5 from jgf4 so they are identical again.");
            // Every field of jgf4 is put back onto jgf5, including the dummy flag cleared by
            // setDefault above.
            jgf5.restoreFrom(jgf4);

            System.out.println(" ");
            System.out.println("Print out restored jgf5 (should look like jgf4)");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println(" --- jgf5 modified clone --- ");

            Boolean res5Verbose = new Boolean(jgf5.getVerbose());
            String  res5VerboseStr = res5Verbose.toString();
            Boolean res5Dummy = new Boolean(jgf5.isDummy());
            String  res5DummyStr = res5Dummy.toString();

            System.out.println("Verbose           = " + res5VerboseStr);
            System.out.println("isDummy           = " + res5DummyStr);
            System.out.println("Description       = " + jgf5.getDescription());
            System.out.println("Name              = " + jgf5.getName());
            System.out.println("Occurrence        = " + jgf5.getOccurrence());
            System.out.println("Suffix            = " + jgf5.getSuffix());
            System.out.println("Disposition       = " + jgf5.getDisp());
            System.out.println("Normal            = " + jgf5.getNormal());
            System.out.println("Abend             = " + jgf5.getAbend());
            System.out.println("Recfmt            = " + jgf5.getRecfmt());
            System.out.println("Recsize           = " + jgf5.getRecsize());
            System.out.println(" --- end jgf5 restored --- ");
            System.out.println(" ");
            System.out.println(" ");

            System.out.println("Change the values of jgf5");
            System.out.println(" ");
            System.out.println("Changing jgf5");
            System.out.println(" with Verbose           = false");
            System.out.println(" with isDummy           = false");
            System.out.println(" with Description       = JGF5a Description");
            System.out.println(" with Name              = JGF5a Name");
            System.out.println(" with Occurrence        = JGF5a Occurrence");
            System.out.println(" with Suffix            = JGF5a Suffix");
            System.out.println(" with Disposition       = JGF5a Disposition");
            System.out.println(" with Normal            = JGF5a Normal");
            System.out.println(" with Abend             = JGF5a Abend");
            System.out.println(" with Recfmt            = JGF5a Recfmt");
            System.out.println(" with Recsize           = JGF5a Recsize");
            System.out.println("     (and that is all)      ");


            jgf5.setVerbose(false);
            // The flag is cleared again after the restore, so jgf4 must still report isDummy as
            // true afterwards.
            jgf5.setDefault();
            jgf5.setDescription("JGF5a Description");
            jgf5.setName("JGF5a Name");
            jgf5.setOccurrence("JGF5a Occurrence");
            jgf5.setSuffix("JGF5a Suffix");
            jgf5.setDisp("JGF5a Disposition");
            jgf5.setNormal("JGF5a Normal");
            jgf5.setAbend("JGF5a Abend");
            jgf5.setRecfmt("JGF5a Recfmt");
            jgf5.setRecsize("JGF5a Recsize");

            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Print the updated (restored) object -- it should have new values");
            System.out.println(" ");
            System.out.println(" --- jgf5 modified restored object --- ");

            Boolean new5aVerbose = new Boolean(jgf5.getVerbose());
            String  new5aVerboseStr = new5aVerbose.toString();
            Boolean new5aDummy = new Boolean(jgf5.isDummy());
            String  new5aDummyStr = new5aDummy.toString();

            System.out.println("Verbose           = " + new5aVerboseStr);
            System.out.println("isDummy           = " + new5aDummyStr);
            System.out.println("Description       = " + jgf5.getDescription());
            System.out.println("Name              = " + jgf5.getName());
            System.out.println("Occurrence        = " + jgf5.getOccurrence());
            System.out.println("Suffix            = " + jgf5.getSuffix());
            System.out.println("Disposition       = " + jgf5.getDisp());
            System.out.println("Normal            = " + jgf5.getNormal());
            System.out.println("Abend             = " + jgf5.getAbend());
            System.out.println("Recfmt            = " + jgf5.getRecfmt());
            System.out.println("Recsize           = " + jgf5.getRecsize());
            System.out.println(" --- end jgf5 modified clone --- ");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println(" ");

            System.out.println("Print the Original -- it should still be unchanged");
            System.out.println(" --- jgf4 original --- ");
            System.out.println(" ");

            tmp4Verbose = new Boolean(jgf4.getVerbose());
            tmp4VerboseStr = tmp4Verbose.toString();
            tmp4Dummy = new Boolean(jgf4.isDummy());
            tmp4DummyStr = tmp4Dummy.toString();

            System.out.println("Verbose           = " + tmp4VerboseStr);
            System.out.println("isDummy           = " + tmp4DummyStr);
            System.out.println("Description       = " + jgf4.getDescription());
            System.out.println("Name              = " + jgf4.getName());
            System.out.println("Occurrence        = " + jgf4.getOccurrence());
            System.out.println("Suffix            = " + jgf4.getSuffix());
            System.out.println("Disposition       = " + jgf4.getDisp());
            System.out.println("Normal            = " + jgf4.getNormal());
            System.out.println("Abend             = " + jgf4.getAbend());
            System.out.println("Recfmt            = " + jgf4.getRecfmt());
            System.out.println("Recsize           = " + jgf4.getRecsize());
            System.out.println(" --- end jgf4 original --- ");

        } // end try
        catch (java.lang.CloneNotSupportedException e) {
                System.err.println("Error: "+e.toString());
        }

        System.out.println("End of clone and restore test ");
        System.out.println(" ");
        System.out.println(" ");



        System.out.println("-------------------------------------------------");
        System.out.println("Test writeObject and readObject");
        System.out.println("-------------------------------------------------");

        // -- Test writeObject and readObject
        //    -- jgf6 is our test object
        System.out.println(" ");
        System.out.println("Creating jgf6");
        System.out.println(" with Verbose           = true");
        System.out.println(" with isDummy           = true");
        System.out.println(" with Description       = JGF6 Description");
        System.out.println(" with Name              = JGF6 Name");
        System.out.println(" with Occurrence        = JGF6 Occurrence");
        System.out.println(" with Suffix            = JGF6 Suffix");
        System.out.println(" with Disposition       = JGF6 Disposition");
        System.out.println(" with Normal            = JGF6 Normal");
        System.out.println(" with Abend             = JGF6 Abend");
        System.out.println(" with Recfmt            = JGF6 Recfmt");
        System.out.println(" with Recsize           = JGF6 Recsize");
        System.out.println("     (and that is all)      ");


        jgf6.setVerbose(true);
        jgf6.setDummy();
        jgf6.setDescription("JGF6 Description");
        jgf6.setName("JGF6 Name");
        jgf6.setOccurrence("JGF6 Occurrence");
        jgf6.setSuffix("JGF6 Suffix");
        jgf6.setDisp("JGF6 Disposition");
        jgf6.setNormal("JGF6 Normal");
        jgf6.setAbend("JGF6 Abend");
        jgf6.setRecfmt("JGF6 Recfmt");
        jgf6.setRecsize("JGF6 Recsize");



        System.out.println(" ");
        System.out.println("Write the Object");
        // This writes JdGdgFile.ser in the current working directory, replacing any file of that
        // name.
        try {
            ObjectOutputStream oos =
                new ObjectOutputStream(
                new FileOutputStream("JdGdgFile.ser"));
            // The stream calls the private writeObject above, which writes the eleven persistent
            // fields.
            oos.writeObject(jgf6);
            oos.close();

        System.out.println(" ");
        System.out.println("Read the Object");
        ObjectInputStream ois =
            new ObjectInputStream(new FileInputStream("JdGdgFile.ser"));
            try {
                // The stream calls the private readObject above. Every value set on jgf6 should
                // print back unchanged.
                JdGdgFile ijgf = (JdGdgFile) ois.readObject();

                System.out.println(" ");
                System.out.println("--Print the contents of the Object--");
                Boolean tmpVerbose = new Boolean(ijgf.getVerbose());
                String  tmpVerboseStr = tmpVerbose.toString();
                Boolean tmpDummy = new Boolean(ijgf.isDummy());
                String  tmpDummyStr = tmpDummy.toString();

                System.out.println("Verbose           = " + tmpVerboseStr);
                System.out.println("isDummy           = " + tmpDummyStr);
                System.out.println("Description       = " + ijgf.getDescription());
                System.out.println("Name              = " + ijgf.getName());
                System.out.println("Occurrence        = " + ijgf.getOccurrence());
                System.out.println("Suffix            = " + ijgf.getSuffix());
                System.out.println("Disposition       = " + ijgf.getDisp());
                System.out.println("Normal            = " + ijgf.getNormal());
                System.out.println("Abend             = " + ijgf.getAbend());
                System.out.println("Recfmt            = " + ijgf.getRecfmt());
                System.out.println("Recsize           = " + ijgf.getRecsize());

            } catch (java.lang.ClassNotFoundException e) {
                // The cast is reached only when readObject succeeds, so this handler covers a
                // class that cannot be resolved while reading.
                System.err.println("Error: "+e.toString());
            } // catch
            ois.close();


        }
        catch (java.io.IOException e) {
            // An IOException from creating, writing or reading the file ends the whole round-trip
            // test at that point.
            System.err.println("Error: "+e.toString());
        } // catch


        System.out.println("End of write/read test ");
    } // end main

} // end class JdGdgFile
