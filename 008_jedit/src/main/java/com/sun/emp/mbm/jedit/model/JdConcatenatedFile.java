/*
 * Holds the editable state of one concatenated-file element in a tree: a name, a description, a
 * dummy flag and a verbose flag. These are set through setters or copied all at once from another
 * instance by restoreFrom. canContain and canInsert decide, by element type alone, which elements
 * a tree operation may place here, and acceptVisitor passes the element with its owning tree node
 * to a visitor's concatenated-file callback. writeObject and readObject store the four values
 * under fixed stream names, so the Java field names can change without breaking saved data. A main
 * method runs each feature and prints the results.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIConcatenatedFile;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;

/**
 * JdConcatenatedFile is the data that describes the
 * concatenated file element.
 */
public class JdConcatenatedFile implements JdIConcatenatedFile {

    /** 
     * Serial version of the persisted form of this class.
     */ 
    static final long serialVersionUID = 8385877914454004024L;

    /**
     * This array of ObjectStreamField's allows persistance of this 
     * class to be maintained independent of the existing fields
     * in JdConcatenatedFile. writeObject and readObject reference
     * these persistent fields by name.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
        new ObjectStreamField("f_jdIsDummy", Boolean.class),
        new ObjectStreamField("f_jdVerboseMode", Boolean.class),
        new ObjectStreamField("f_jdFileName", String.class),
        new ObjectStreamField("f_jdDescription", String.class)
    } ;
                                                                                        

    // Data Fields:
    
    /**
     * jdIsDummy - whether this element has been set to Dummy
     */
    private boolean jdIsDummy = false;

     /**
      * Verbose Mode requires/suppresses additional messages.
      */
     private boolean jdVerboseMode = false;
    
    /**
     * Concatenated File Name
     */
    private String jdFileName = "New Concatenated File";
    
     /**
      * The description added when this Concatenated File is defined
      */
     private String jdDescription = "Enter Description";

    // Methods:
 
    
    // Public Constructors
    
    /**
     * The Default Constructor for objects of type class JdConcatenatedFile.
     */
    public JdConcatenatedFile() {
    }
    
    /**
     * The JdConcatenatedFile with a String Argument.
     * @param filename
     */
    public JdConcatenatedFile(String filename) {
        // Only the name is set here; the description and both flags keep their initial values. A
        // null filename is stored as given, so getName returns null and getToolTipText yields
        // "Concatenated: null".
        jdFileName  = filename;
    }
        
    // Public Set Methods
    
    /**
     * Set the flag that indicates Default
     */
    public void setDefault() {  jdIsDummy = false; }

    /**
     * Set the flag that indicates Dummy
     */
    public void setDummy() { jdIsDummy = true; }

    /**
     * Set the flag that indicates Verbose Mode
     * @param verboseMode
     */    
    public void setVerbose(boolean verboseMode) { 
        // The dummy flag has separate setDummy and setDefault calls, but verbose mode takes its
        // value from the argument. Within this class it is read only by getVerbose, restoreFrom
        // and writeObject.
        jdVerboseMode = verboseMode;
    }
     /**
      * Set the Concatenated File Name
      * @param elementName
      */
    public void setName(String elementName) { jdFileName = elementName; }

     /**
      * Set the Description
      * @param text
      */
    public void setDescription(String text) { jdDescription = text; }

    /**
     * Copies the name, description, dummy and verbose settings
     * from another JdConcatenatedFile.
     * @param jdElement the JdConcatenatedFile to copy from
     */
    public void restoreFrom (JdIElement jdElement) {
        // The cast needs jdElement to be a JdConcatenatedFile at run time. Any other element type
        // throws ClassCastException before anything is copied, so this object stays unchanged. A
        // null argument passes the cast and then throws NullPointerException on the next line,
        // also before any field changes.
        JdConcatenatedFile jdConcatentedFile = (JdConcatenatedFile) jdElement;
        // The other instance's private fields can be read here because Java checks access per
        // class, not per object. The Strings are copied by reference, and since String is
        // immutable, a later setName or setDescription on either object only replaces that
        // object's reference and leaves the other as it was.
        this.jdFileName = jdConcatentedFile.jdFileName;
        this.jdDescription = jdConcatentedFile.jdDescription;
        // Copying the one dummy flag also restores isDefault, because isDefault is computed as its
        // negation.
        this.jdIsDummy = jdConcatentedFile.jdIsDummy;
        this.jdVerboseMode = jdConcatentedFile.jdVerboseMode;
    }   
        
    /**
     * Accepts a JdIVisitor, which visits this node as a
     * concatenated file.
     *
     * @param  jdVisitor the visitor
     * @param  jdMutableTreeNode owner of this node.     
     */        
    public void acceptVisitor (JdIVisitor jdVisitor, 
                                JdIMutableTreeNode jdMutableTreeNode) {
        // Double dispatch: the visitor picks its handling by which method is called, so no type
        // test on this element is needed. The owning tree node is passed through unchanged.
        jdVisitor.visitConcatenatedFile (this, jdMutableTreeNode);
    }                      

    // Public Get Methods 
            
    /**
     * Is this the default state?
     * if jdIsDummy flag false, return true
     */
    public boolean isDefault() {  return(!jdIsDummy); }

    /**
     * Is this a dummy?
     * if jdIsDummy flag true, return true
     */
    public boolean isDummy() {  return(jdIsDummy); }
    
    /**
     * Get value of jdVerboseMode
     * @return verbosemode boolean
     */
    public boolean getVerbose() {  return(jdVerboseMode); }
                                    
    /**
    * Get the Description
    * @return  String description
    */   	
    public String getDescription() { return jdDescription; }
                
    /**
     * Get the Concatenated File Name
     */
    public String getName() { return jdFileName; }
                
    /**
     * getToolTipText
     * @return String "Concatenated: " followed by the file name
     */
    public String getToolTipText() {
        // Example: with the name "DDCAT01" the result is "Concatenated: DDCAT01". The name is read
        // at call time, so a later setName changes the tooltip too.
        return new StringBuffer("Concatenated: ").append(jdFileName).toString();
    }                
	
	/**
     * Returns true if an element of the given type can be contained
     * by this concatenated file.
     * @param jdElement  JdIElement
     * @param parentElement not used
     * @return boolean 
     */
    public boolean canContain(JdIElement jdElement, JdIElement parentElement) {
               
        // A null jdElement throws NullPointerException here. Only the element type of jdElement
        // decides the answer, and parentElement is ignored. The accepted types 7, 10 and 12 are a
        // subset of those canInsert accepts.
        switch (jdElement.getElementType()) {     
            // The three cases fall through to one shared return. Any type not listed gets false,
            // including JD_CONCATENATED, so one concatenated file is not accepted inside another
            // by this check.
            case JD_GDG:
            case JD_INPUT:
            case JD_STANDARD:
                return (true);
            default: return(false);
        }
    }
    
    /**
     * Returns true if an item of type jType can be inserted into a node whose parent
     * is of type parentType.
     * @param jType target node (including Folder)
     * @param parentType parent will be constructor if called from gui operation
     * @return boolean 
     */                  
    public boolean canInsert(int jType, int parentType) {
                        		
        // Only jType is read; parentType has no effect, so calls that differ only in their second
        // argument always agree. Besides the three types canContain accepts, this also accepts
        // JD_VSAM, JD_CONCATENATED and JD_PRINT, so for those three the two checks give different
        // answers.
        switch (jType) {
            case JD_GDG:
            case JD_VSAM:
            case JD_CONCATENATED:
            case JD_INPUT:
            case JD_PRINT:
            case JD_STANDARD:
                return (true);
            default: return(false);
        } 
    }
    
    /**
     * A concatenated file cannot be exported.
     * @return boolean 
     */
    public boolean canExport() {
        // The answer is constant and depends on none of the name, description or flags.
        return (false);
    }
    
    /**
     * A concatenated file cannot be imported.
     * @return boolean 
     */
    public boolean canImport() {
        // Constant like canExport; a dummy or verbose element answers the same way.
        return (false);
    }
     
    /**
     * A concatenated file can always be deleted.
     * @return boolean 
     */
    public boolean canDelete() {
        // True even for a dummy element, because the dummy flag is not consulted.
        return (true);
    }
     /**
     * Returns true if an icon with this info can be edited
     * @return boolean 
     */
    public boolean canModify() {
        // Constant true regardless of state, matching canDelete.
        return (true);
    }
    

    /**
     * This tag is what canContain and canInsert compare against. A JdConcatenatedFile passed to
     * another instance's canContain therefore gets false, because this tag is not among the cases
     * accepted there.
     */
    public int getElementType() { return JD_CONCATENATED; }   
     
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so the copy shares the name and description Strings.
        // Because Strings cannot be changed in place, setters on the copy leave the original
        // untouched, as main checks.
        return super.clone();
    }                        
        
    /**
     * Writes the fields under their persistent names
     * with writeFields.
     */  
    private void writeObject(java.io.ObjectOutputStream stream)
        throws java.io.IOException{
          try{
              // Every put must use a name declared in serialPersistentFields, and the value's type
              // must match the declared type. A mismatch makes put throw IllegalArgumentException.
              ObjectOutputStream.PutField fields = stream.putFields();
              // The persistent types are declared as Boolean.class, so the flags are boxed into
              // Boolean objects. Putting a primitive boolean would not match that declared object
              // type.
              fields.put("f_jdIsDummy", new Boolean (this.jdIsDummy));
              fields.put("f_jdVerboseMode", new Boolean (this.jdVerboseMode));
              // A null name or description is written as null and comes back as null, because the
              // fallback in readObject applies only when a field is absent from the stream.
              fields.put("f_jdFileName", this.jdFileName);
              fields.put("f_jdDescription", this.jdDescription);
              // Nothing buffered in the PutField reaches the stream until this call.
              stream.writeFields();
          } catch (IOException e){
              // The exception is printed to standard output and then rethrown unchanged, so
              // whoever called ObjectOutputStream.writeObject still sees the failure.
              System.out.println(e);
              throw e;
          }
    }

    /**
     * Reads the fields by their persistent names, falling back
     * to the defaults when a field is absent.
     */  
    private void readObject(java.io.ObjectInputStream stream)
        throws java.io.IOException{

        try{

            // readFields reads this object's whole field block in one step, matching the single
            // writeFields call in writeObject.
            ObjectInputStream.GetField fields = stream.readFields();
              // The second argument of get is returned only when the stream has no value under
              // that name. Its type also selects the Object overload, which matches the declared
              // Boolean type. Deserialization does not run this class's field initializers, so
              // these fallbacks repeat them: false, false, "New Concatenated File" and "Enter
              // Description". The Boolean result is unboxed into the primitive field.
              jdIsDummy = (Boolean) fields.get ("f_jdIsDummy", new Boolean(false));
              jdVerboseMode = (Boolean) fields.get ("f_jdVerboseMode", new Boolean(false));
              jdFileName = (String) fields.get ("f_jdFileName", "New Concatenated File");
              jdDescription = (String) fields.get ("f_jdDescription", "Enter Description");
        } catch (ClassNotFoundException e){
              // A ClassNotFoundException is reported on standard error and not rethrown. An
              // IOException from readFields passes straight to the caller.
              System.err.println(e.toString());
        }
    }           

    /**
     *   This main() method tests the JdConcatenatedFile.java class.
     */    
    public static void main(String[] args) {
        
        // Each test uses its own instance, so earlier setters do not affect later output; jcfd is
        // never changed and shows the initial values.
        JdConcatenatedFile jcfd = new JdConcatenatedFile();
        JdConcatenatedFile jcf1 = new JdConcatenatedFile();
        JdConcatenatedFile jcf2 = new JdConcatenatedFile();
        JdConcatenatedFile jcf3 = new JdConcatenatedFile();
        JdConcatenatedFile jcf4 = new JdConcatenatedFile();
        JdConcatenatedFile jcf6 = new JdConcatenatedFile();
 
       System.out.println("-------------------------------------------------");
       System.out.println("Test Constructors: ");
       System.out.println("-------------------------------------------------");
       
       // Expected output from the field initializers: name "New Concatenated File", verbose false,
       // dummy false, default true, description "Enter Description".
       System.out.println("Default Name is: " + jcfd.getName());
       System.out.println("Default Verbose is: " + jcfd.getVerbose());
       System.out.println("Default Dummy is: " + jcfd.isDummy());
       System.out.println("Default Default is: " + jcfd.isDefault());
       System.out.println("Default Description is: " + jcfd.getDescription());
       System.out.println(" ");
       System.out.println("Instantiating JdConcatenatedFile with argument: DDCAT01");
       // The one-argument constructor sets only the name, so this object's other three values
       // match jcfd's.
       JdConcatenatedFile jcfws = new JdConcatenatedFile("DDCAT01");
       System.out.println("getName returned: " + jcfws.getName());  
       System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setName ");
       System.out.println("-------------------------------------------------");
       System.out.println("Invoking setName with file name: STEP0501");
       jcf1.setName("STEP0501");
       System.out.println("getName returned file name: " + jcf1.getName());
       System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setVerbose ");
       System.out.println("-------------------------------------------------");
       System.out.println("Invoking setVerbose with: true");
       jcf1.setVerbose(true);
       System.out.println("getVerbose returned: " + jcf1.getVerbose());
       System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test setDescription ");
       System.out.println("-------------------------------------------------");
       System.out.println("Invoking setDescription with: this is a catastrophic description");
       jcf1.setDescription("this is a catastrophic description");
       System.out.println("getDescription returned: " + jcf1.getDescription());
       System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test getTooTipText ");
       System.out.println("-------------------------------------------------");
       System.out.println("Returns the File Name set a few tests above prepended by 'Concatenated: '");
       // jcf1 was named STEP0501 above, so this prints "Concatenated: STEP0501".
       System.out.println("getToolTipText returned: " +  jcf1.getToolTipText());
       System.out.println(" ");
       
       System.out.println("-------------------------------------------------");
       System.out.println("Test canContain ");
       System.out.println("-------------------------------------------------");
       // Both elements are passed only for their element type; the null parent does no harm
       // because canContain never reads it.
       System.out.println("Invoked canContain with VALID JdIElement JdGdgFile, it returned: "  
            + jcf1.canContain( new JdGdgFile(), null) );
       System.out.println("Invoked canContain with INVALID JdIElement JdJobFolderElement, it returned: "
            + jcf1.canContain( new JdJobFolderElement(), null) );
       System.out.println(" ");
  
       System.out.println("-------------------------------------------------");
       System.out.println("Test canInsert ");
       System.out.println("-------------------------------------------------");
       // canInsert ignores its second argument, so only the first literal decides each printed
       // result.
       System.out.println("Invoked canInsert with VALID type JD_STANDARD, it returned:  " + jcf2.canInsert(12, 9));
       System.out.println("Invoked canInsert with INVALID type JD_PROJECT, it returned:  " + jcf2.canInsert(0, 0));
       System.out.println(" ");
       
  
       System.out.println("-------------------------------------------------");
       System.out.println("Test clone and restoreFrom");
       System.out.println("-------------------------------------------------");
       
       System.out.println(" ");                                
       System.out.println("Creating jcf4");
       System.out.println(" with Verbose           = true");                    
       System.out.println(" with isDummy           = true");
       System.out.println(" with Description       = JCF4 Description");
       System.out.println(" with Name              = JCF4 Name");
       System.out.println("     (and that is all)      ");
                                   
       // Every one of jcf4's four values differs from the initial value, so the clone and restore
       // output can tell copied values apart from defaults.
       jcf4.setVerbose(true);                                                                                                                  
       jcf4.setDummy();                                                                                                              
       jcf4.setDescription("JCF4 Description");                                                                                     
       jcf4.setName("JCF4 Name");                                                                                               
                                                         
       System.out.println(" ");

       System.out.println(" ");                      
       System.out.println("Print the Original jcf4 Object");
       System.out.println(" ");
       System.out.println(" --- jcf4 original --- ");
       System.out.println(" ");
       // Boxing each flag only to call toString prints the same text as concatenating the boolean
       // directly.
       Boolean org4Verbose = new Boolean (jcf4.getVerbose());                                             
       String org4VerboseStr = org4Verbose.toString();   
       Boolean org4Dummy = new Boolean (jcf4.isDummy());                                             
       String org4DummyStr = org4Dummy.toString();
       System.out.println("Verbose           = " + org4VerboseStr);
       System.out.println("isDummy           = " + org4DummyStr);
       System.out.println("Description       = " + jcf4.getDescription());
       System.out.println("Name              = " + jcf4.getName());
       System.out.println(" --- end jcf4 original --- ");
       System.out.println(" ");
       System.out.println(" ");
                                
       System.out.println("Make the clone, jcf5, of the original, jcf4");
       System.out.println(" ");

       try {                             

       // The cast is needed because clone is declared to return Object.
       JdConcatenatedFile jcf5 = (JdConcatenatedFile) jcf4.clone();

       System.out.println("Print the CLONE -- it should be identical to original");
       System.out.println(" ");
       System.out.println(" --- jcf5 identical clone to jcf4 --- ");
       System.out.println(" ");
       Boolean tmp5aVerbose = new Boolean (jcf5.getVerbose());                                             
       String tmp5aVerboseStr = tmp5aVerbose.toString();   
       Boolean tmp5aDummy = new Boolean (jcf5.isDummy());                                             
       String tmp5aDummyStr = tmp5aDummy.toString();
       System.out.println("Verbose           = " + tmp5aVerboseStr);
       System.out.println("isDummy           = " + tmp5aDummyStr);
       System.out.println("Description       = " + jcf5.getDescription());
       System.out.println("Name              = " + jcf5.getName());
       System.out.println(" --- end jcf5 identical clone to jcf4 --- ");
       System.out.println(" ");
       System.out.println(" ");
       System.out.println("Change the values of jcf5");
       System.out.println(" ");
       System.out.println("Changing jcf5");
       System.out.println(" with Verbose           = false");
       System.out.println(" with isDummy           = false");
       System.out.println(" with Description       = JCF5 Description");
       System.out.println(" with Name              = JCF5 Name");
       System.out.println("     (and that is all)      ");

       // setDefault clears the dummy flag, so jcf5 prints isDummy false while jcf4 still prints
       // true.
       jcf5.setVerbose(false);                                                                                                                  
       jcf5.setDefault();                                                                                                              
       jcf5.setDescription("JCF5 Description");                                                                                     
       jcf5.setName("JCF5 Name");                                                                                               

       System.out.println(" ");   
       System.out.println("Print the New Values of the clone, jcf5");
       System.out.println(" ");
       System.out.println(" ");
       System.out.println("Print the updated CLONE -- it should have new values");
       System.out.println(" ");
       System.out.println(" --- jcf5 modified clone --- ");
       Boolean new5Verbose = new Boolean (jcf5.getVerbose());                                             
       String new5VerboseStr = new5Verbose.toString();   
       Boolean new5Dummy = new Boolean (jcf5.isDummy());                                             
       String new5DummyStr = new5Dummy.toString();
       System.out.println("Verbose           = " + new5VerboseStr);
       System.out.println("isDummy           = " + new5DummyStr);
       System.out.println("Description       = " + jcf5.getDescription());
       System.out.println("Name              = " + jcf5.getName());
       System.out.println(" --- end jcf5 modified clone --- ");
                     
       System.out.println(" ");      
       System.out.println(" ");      
       System.out.println(" ");
       System.out.println("Print the Original -- it should be unchanged");
       System.out.println(" --- jcf4 original --- ");
       System.out.println(" ");
       // jcf4 is printed again to show that changing the clone left it as it was: verbose true,
       // dummy true, "JCF4 Description", "JCF4 Name".
       Boolean tmp4Verbose = new Boolean (jcf4.getVerbose());                                             
       String tmp4VerboseStr = tmp4Verbose.toString();   
       Boolean tmp4Dummy = new Boolean (jcf4.isDummy());                                             
       String tmp4DummyStr = tmp4Dummy.toString();
       System.out.println("Verbose           = " + tmp4VerboseStr);
       System.out.println("isDummy           = " + tmp4DummyStr);
       System.out.println("Description       = " + jcf4.getDescription());
       System.out.println("Name              = " + jcf4.getName());
       System.out.println(" --- end jcf4 original --- ");
       System.out.println(" ");       
       System.out.println(" ");
       System.out.println("Restore jcf5 from jcf4 so they are identical again.");
                      
       // All four values of jcf5 are overwritten with jcf4's, but jcf5 stays a separate object and
       // is not linked to jcf4.
       jcf5.restoreFrom (jcf4);
       
       //
       // After restoreFrom   jcf5
       // Verbose    = true  
       // isDummy    = true
       // Description   JCF4 Description
       // Name     JCF4 Name
                    
       System.out.println(" ");
       System.out.println("Print out restored jcf5 (should look like jcf4)");
       System.out.println(" ");
       System.out.println(" ");
       System.out.println(" --- jcf5 modified clone --- ");
       Boolean res5Verbose = new Boolean (jcf5.getVerbose());                                             
       String res5VerboseStr = res5Verbose.toString();   
       Boolean res5Dummy = new Boolean (jcf5.isDummy());                                             
       String res5DummyStr = res5Dummy.toString();
       System.out.println("Verbose           = " + res5VerboseStr);
       System.out.println("isDummy           = " + res5DummyStr);
       System.out.println("Description       = " + jcf5.getDescription());
       System.out.println("Name              = " + jcf5.getName());
       System.out.println(" --- end jcf5 restored --- ");
       System.out.println(" ");        
       System.out.println(" ");
       System.out.println("Change the values of jcf5");
       System.out.println(" ");  
       System.out.println("Changing jcf5");
       System.out.println(" with Verbose           = false");
       System.out.println(" with isDummy           = false");
       System.out.println(" with Description       = JCF5a Description");
       System.out.println(" with Name              = JCF5a Name");
       System.out.println("     (and that is all)      ");

       // These setters change only jcf5. restoreFrom copied values and String references rather
       // than linking the two objects, so jcf4 keeps its values.
       jcf5.setVerbose(false);                                                                                                                  
       jcf5.setDefault();                                                                                                              
       jcf5.setDescription("JCF5a Description");                                                                                     
       jcf5.setName("JCF5a Name");                                                                                               

       System.out.println(" "); 
       System.out.println(" ");    
       System.out.println("Print the updated (restored) object -- it should have new values");
       System.out.println(" ");
       System.out.println(" --- jcf5 modified restored object --- ");
       Boolean new5aVerbose = new Boolean (jcf5.getVerbose());                                             
       String new5aVerboseStr = new5aVerbose.toString();   
       Boolean new5aDummy = new Boolean (jcf5.isDummy());                                             
       String new5aDummyStr = new5aDummy.toString();
       System.out.println("Verbose           = " + new5aVerboseStr);
       System.out.println("isDummy           = " + new5aDummyStr);
       System.out.println("Description       = " + jcf5.getDescription());
       System.out.println("Name              = " + jcf5.getName());
       System.out.println(" --- end jcf5 modified clone --- ");
       System.out.println(" ");      
       System.out.println(" ");      
       System.out.println(" ");
       System.out.println("Print the Original -- it should still be unchanged");
       System.out.println(" --- jcf4 original --- ");
       System.out.println(" ");
       Boolean orgVerbose = new Boolean (jcf4.getVerbose());                                             
       String orgVerboseStr = orgVerbose.toString();   
       Boolean orgDummy = new Boolean (jcf4.isDummy());                                             
       String orgDummyStr = orgDummy.toString();
       System.out.println("Verbose           = " + orgVerboseStr);
       System.out.println("isDummy           = " + orgDummyStr);
       System.out.println("Description       = " + jcf4.getDescription());
       System.out.println("Name              = " + jcf4.getName());
       System.out.println(" --- end jcf4 original --- ");
       
       } catch (CloneNotSupportedException e) {
               // A CloneNotSupportedException skips the rest of the clone and restore block, but
               // the write and read test below still runs.
               System.err.println("Error: " + e.toString() );
       }
       
   System.out.println("End of clone and restore test ");
   System.out.println(" "); 
   System.out.println(" "); 
    
   System.out.println("-------------------------------------------------");
   System.out.println("Test writeObject and readObject");
   System.out.println("-------------------------------------------------");
            
   
   System.out.println(" ");                                       
   System.out.println("Creating jcf6");
   System.out.println(" with Verbose           = false");                    
   System.out.println(" with isDummy           = true");
   System.out.println(" with Description       = JCF6 Description");
   System.out.println(" with Name              = JCF6 Name");
   System.out.println("     (and that is all)      ");
                               
   // Verbose false equals the initial value, while dummy, description and name all differ from
   // theirs. The read-back therefore shows whether those three survive the round trip.
   jcf6.setVerbose(false);                                                                                                                  
   jcf6.setDummy();                                                                                                              
   jcf6.setDescription("JCF6 Description");                                                                                     
   jcf6.setName("JCF6 Name");                                                                                               
                                                         
   System.out.println(" ");

    System.out.println("Write the Object");  
    /*Create Output Stream*/
    try{
    // The file is created or overwritten in the current working directory under a fixed name.
    ObjectOutputStream oos = new ObjectOutputStream(
                             new FileOutputStream
                             ("JdConcatenatedFile.ser"));
    try {
        // Serialization calls the private writeObject above, so the file holds the four values
        // under their f_ names.
        oos.writeObject( jcf6 );
    } finally {
        // The stream is closed even when writeObject throws, and the outer catch then reports the
        // IOException.
        oos.close();
    }
    System.out.println(" ");
    System.out.println("Read the Object");                         
                             
    // The file is opened for reading only after the output stream is closed, so all buffered bytes
    // have been written first.
    ObjectInputStream ois = new ObjectInputStream(
                            new FileInputStream(
                            "JdConcatenatedFile.ser"));
    try{
    // This call reaches the private readObject above; the cast matches the class written a few
    // lines earlier.
    JdConcatenatedFile ijcf = (JdConcatenatedFile) ois.readObject();

       System.out.println(" ");

       System.out.println("--Print the contents of the Object--");
       // Expected output: verbose false, dummy true, "JCF6 Description", "JCF6 Name", the values
       // set on jcf6.
       Boolean tmpVerbose = new Boolean (ijcf.getVerbose());                                             
       String tmpVerboseStr = tmpVerbose.toString();   
       Boolean tmpDummy = new Boolean (ijcf.isDummy());                                             
       String tmpDummyStr = tmpDummy.toString();
       System.out.println("Verbose           = " + tmpVerboseStr);
       System.out.println("isDummy           = " + tmpDummyStr);
       System.out.println("Description       = " + ijcf.getDescription());
       System.out.println("Name              = " + ijcf.getName());           

     } catch (ClassNotFoundException e){
                // A ClassNotFoundException from reading is reported here, and the finally block
                // still closes the input stream.
                System.err.println("Error: " + e.toString() );
            } finally {
                ois.close();
            }
    } catch (IOException e) {
                   // An IOException from opening, writing, reading or closing either stream lands
                   // here and ends the write/read block.
                   System.err.println("Error: " + e.toString() );
        }
   
    System.out.println("End of write/read test ");
            
    }  
   
} //   end of public class JdConcatenatedFile implements JdIConcatenatedFile
