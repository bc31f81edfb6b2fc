/*
 * Holds the editable data of a project element in a tree editor, namely a directory, a name and a
 * description, plus the rules for which element types may sit under it. The setters and
 * restoreFrom change that state, and clone gives a copy that holds its own cloned directory rather
 * than this one's reference. acceptVisitor hands the element to the visitor's project callback.
 * Serialization writes the three values under the names declared in serialPersistentFields, and
 * readObject reads them back by those same names, falling back to the same defaults the field
 * initializers use. The main method runs each operation in turn and prints the results.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIProjectElement;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.JdDirectory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;

public class JdProjectElement implements JdIProjectElement{

// #################
// Constructors
// #################
    /**
    * Constructor for JdProjectElement
    */
    public JdProjectElement(){
    }
    /**
    * Constructor for JdProjectElement
    */
    public JdProjectElement(String project_name) {
        // Field initializers run before this body, so only the name changes here; the directory
        // stays at an empty pathname and the description stays at "Enter Description".
        jdProjectName = project_name;
    }

// #################
// Fields
// #################
    static final long serialVersionUID = 838587791445004024L;

    /**
     * These names, not the real field names, make up the stream format; writeObject and readObject
     * reach the values only through them, so a rename here must be matched in both methods.
     */
    private static final ObjectStreamField[] serialPersistentFields =
        {
            new ObjectStreamField("f_jdDirectory",        JdDirectory.class),
            new ObjectStreamField("f_jdProjectName",      String.class),
            new ObjectStreamField("f_jdDescription",      String.class)
        };

    /**
     * setDirectoryPathname ignores null, so that route cannot clear this field; getToolTipText
     * dereferences it.
     */
    private JdDirectory jdDirectory = new JdDirectory("");
    private String      jdProjectName   = "New Project";
    private String      jdDescription   = "Enter Description";

// ###########################################
// Methods required by JdIProjectElement
// #####
    public void setDirectoryPathname (JdDirectory directoryName){
        // A null argument is dropped silently and the current directory is kept, whereas setName
        // and setDescription store null as given.
        if (directoryName != null)
            jdDirectory = directoryName;
    }
    public void setName (String elementName) {
        jdProjectName = elementName;
    }
    public void setDescription    (String text) {
        jdDescription = text;
    }

    /**
     * The cast throws ClassCastException for any element that is not a JdProjectElement;
     * canContain and canInsert do not guard this.
     */
    public void restoreFrom(JdIElement jdElement){
        JdProjectElement jdProjectElement = (JdProjectElement) jdElement;

            // If the clone fails, the exception is swallowed and this element keeps its own
            // directory, yet the name and description below are still copied, leaving a mixed
            // state.
            try {
                jdDirectory = (JdDirectory) jdProjectElement.jdDirectory.clone();
            } catch (CloneNotSupportedException cnse) {
            }
            // Strings are immutable, so sharing the other element's references is enough here,
            // unlike the directory.
            jdProjectName = jdProjectElement.jdProjectName;
            jdDescription = jdProjectElement.jdDescription;
    }

// ########
// Visitor one-liner
// ########
    public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner){
        // Double dispatch: the visitor learns the concrete type through the method chosen, so it
        // needs no instanceof test.
        visitor.visitProject(this, treeNodeOwner);
    }

// ######
// Accessors and capability checks
// ######
    public JdDirectory getDirectoryPathname(){
        return jdDirectory;
    }
    public String getToolTipText(){
        // With a pathname of "/prod" this returns "Project directory = /prod".
        return "Project directory = " + jdDirectory.getPathname();
    }
    public String getDescription(){
        return jdDescription;
    }
    public String getName() {
        return jdProjectName;
    }

    /**
     * Only the child's element type decides; parentElement is not consulted, so a folder is
     * accepted under any parent and every other type is refused.
     */
    public boolean canContain(JdIElement jdElement, JdIElement parentElement) {
        switch (jdElement.getElementType()){
        case JD_FOLDER: // folder
            /* Projects can contain folders in order to create a tree */
            return (true);
        default:
            return (false);
        }
    }

    /**
     * JD_PROJECT falls through to the JD_FOLDER case, so both return true and any other type
     * returns false; parentType is not consulted.
     */
    public boolean canInsert(int jType, int parentType){
            switch (jType){
                case JD_PROJECT: // project
                case JD_FOLDER: // folder
            return (true);
            /* no break */
            default:
            return (false);
        }
    }
    /**
     * These capability answers are fixed: a project can be deleted and modified but never imported
     * or exported.
     */
    public boolean canExport(){
        return false;
    }
    public boolean canImport(){
        return false;
    }
    public boolean canDelete(){
        return true;
    }
    public boolean canModify(){
        return true;
    }
    public int  getElementType(){
        return JD_PROJECT; // project
    }
// ##########################################
// Cloneable and Serializable methods
// ######
    public Object clone() throws CloneNotSupportedException{
        // super.clone copies the fields shallowly, so both objects would share one JdDirectory
        // until the next line swaps in a clone of it.
        JdProjectElement jdprojectcopy = (JdProjectElement)super.clone();
        jdprojectcopy.jdDirectory = (JdDirectory)this.jdDirectory.clone();
        return jdprojectcopy;
    }

    /**
     * Writes exactly the three names declared in serialPersistentFields. An IOException is printed
     * here and then passed on to the caller.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        try {
            // The values must all be put before writeFields sends them; a declared name that is
            // never put would be written with its default, null for these object types.
            ObjectOutputStream.PutField fields = stream.putFields();
            fields.put ("f_jdDirectory", jdDirectory);
            fields.put ("f_jdProjectName", jdProjectName);
            fields.put ("f_jdDescription", jdDescription);
            stream.writeFields();
        } catch (IOException ioe) {
        /*debug*/System.out.println("JdProjectElement::writeObject - " + ioe);
            throw ioe;
        }
    }

    /**
     * Reads the three names that writeObject puts. If readFields throws ClassNotFoundException,
     * the message is printed and none of the assignments runs, so the fallback values are not
     * applied either.
     */
    private void readObject(ObjectInputStream stream) throws IOException {
        try {
            ObjectInputStream.GetField fields = stream.readFields();
            // The second argument is returned only when the stream's class description lacks that
            // name; a name written as null comes back as null. For example, a stream without
            // f_jdDescription yields "Enter Description".
            jdDirectory = (JdDirectory) fields.get ("f_jdDirectory", new JdDirectory(""));
            jdProjectName = (String) fields.get ("f_jdProjectName", "New Project");
            jdDescription = (String) fields.get ("f_jdDescription", "Enter Description");
        } catch (ClassNotFoundException ex) {
          /*debug*/System.out.println("JdProjectElement::readObject - " + ex);
        }
    }

/* test driver ****** test driver ************ test driver startTestDriver *****/

    public static void main (final String[] args) {
        // The test driver writes to standard output and needs no arguments; it also creates or
        // overwrites JdProjectElement.ser in the working directory.
        System.out.println("-------------------------------------------------");
        System.out.println("Test Constructors: ");
        System.out.println("-------------------------------------------------");

        // Constructor without any arguments
        JdProjectElement jpe1 = new JdProjectElement();
        // Prints the field default "New Project", because the no-argument constructor sets
        // nothing.
        System.out.println("getName without arg returned: " + jpe1.getName());
        // Constructor with one argument 
        JdProjectElement jpe2 = new JdProjectElement("PROD");
        System.out.println("getName with arg returned: " + jpe2.getName());
    
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setName ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setName with project name: PROD");
        jpe2.setName("PROD");
        System.out.println("getName returned Project name: " + jpe2.getName());
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setDirectoryPathname ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setDirectoryPathname with directory name: /prod");
        JdDirectory jddir = new JdDirectory("/prod");
        // Passes a non-null directory, so the setter replaces the empty default.
        jpe2.setDirectoryPathname(jddir);
        System.out.println("getDirectoryPathname returned directory name: " + jpe2.getDirectoryPathname().getPathname());
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test getToolTipText ");
        System.out.println("-------------------------------------------------");
        System.out.println("getToolTipText returns the Directory Path shown above preceded by 'Project Directory = '");
        // Expected output for the directory above is "Project directory = /prod".
        System.out.println("getToolTipText returned: " + jpe2.getToolTipText());
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test setDescription ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setDescription with description : This project folder contains the production batch");
        jpe2.setDescription("This project folder contains the production batch");
        System.out.println("getDescription returned description: " + jpe2.getDescription());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test canContain ");
        System.out.println("-------------------------------------------------");
        // The result depends only on the getElementType of the element passed; null is fine for
        // the parent because canContain never reads it.
        System.out.println("Invoked canContain with VALID JdIElement JdJobFolderElement, it returned: " + jpe2.canContain(new JdJobFolderElement(), null));
        System.out.println("Invoked canContain with INVALID JdIElement JdProcStepElement, it returned:" + jpe2.canContain(new JdProcStepElement(), null));
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test canInsert ");
        System.out.println("-------------------------------------------------");
        // Raw ints are passed; each result depends on whether the int equals the JD_PROJECT or
        // JD_FOLDER constant.
        System.out.println("Invoked canInsert with VALID type JD_FOLDER, it returned:  " + jpe2.canInsert(1, 0));
        System.out.println("Invoked canInsert with INVALID type JD_JVSAM, it returned:  " + jpe2.canInsert(8, 0));
        System.out.println(" ");
     
        System.out.println("-------------------------------------------------");
        System.out.println("Test clone and restoreFrom ");
        System.out.println("-------------------------------------------------");
    
  
        System.out.println(" ");
        System.out.println("Creating jpe3");    
        System.out.println("with ProjectName = " + "\tJpe3 Project Name");
        System.out.println("with Description =" + "\t\tJpe3 Description");
        System.out.println("with Directory =" + "\t\t/Jpe3/testdir0");
        System.out.println("        -- end of Jpe3 -- ");
        // jpe3 is the reference object for both the clone and restoreFrom checks and the
        // serialization test below.
        JdProjectElement jpe3 = new JdProjectElement();
        jpe3.setName("Jpe3 Project Name");
        jpe3.setDescription("Jpe3 Description");
        JdDirectory j3dir0 = new JdDirectory(); 
        j3dir0.setPathname("/Jpe3/testdir0");
        jpe3.setDirectoryPathname(j3dir0);
        System.out.println(" ");
        System.out.println(" ");    
        System.out.println("Printing original jpe3 as created");
        System.out.println(" ");
        System.out.println("      -- jpe3 original --");
        System.out.println("ProjectName = " + jpe3.getName());
        System.out.println("Description = " + jpe3.getDescription());
        System.out.println("Directory   = " + jpe3.getDirectoryPathname().getPathname());
        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Clone jpe3 and call the clone jpe4");
        System.out.println(" ");
        try {
            // The clone gets its own directory object, so the edits to jpe4 below cannot show
            // through jpe3.
            JdProjectElement jpe4 = (JdProjectElement) jpe3.clone();
            System.out.println("Print jpe4 -- it should look identical to jpe3");
            System.out.println(" ");
            System.out.println("      -- jpe4 clone --");
            System.out.println("ProjectName = " + jpe4.getName());
            System.out.println("Description = " + jpe4.getDescription());
            System.out.println("Directory   = " + jpe4.getDirectoryPathname().getPathname());
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Modify the values of jpe4");
            System.out.println("with ProjectName = " + "Jpe4 Project Name");
            System.out.println("with Description = " + "Jpe4 Description");
            System.out.println("with Directory   = " + "/Jpe4/testdir0");
            System.out.println("        -- end of Jpe4 -- ");
            System.out.println(" ");
            jpe4.setName("Jpe4 Project Name");
            jpe4.setDescription("Jpe4 Description");
            JdDirectory j4dir0 = new JdDirectory(); 
            j4dir0.setPathname("/Jpe4/testdir0");
            // Replaces jpe4's directory reference outright, so jpe3's directory object is
            // untouched whatever the clone depth.
            jpe4.setDirectoryPathname(j4dir0);
         
            System.out.println(" ");
            System.out.println("Print jpe4 with its new values");
            System.out.println(" ");
            System.out.println("      -- jpe4 original --");
            System.out.println("ProjectName = " + jpe4.getName());
            System.out.println("Description = " + jpe4.getDescription());
            System.out.println("Directory   = " + jpe4.getDirectoryPathname().getPathname());
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Print original jpe3 to show it hasn't changed");
            System.out.println(" ");
            System.out.println("      -- jpe3 --");
            System.out.println("ProjectName = " + jpe3.getName());
            System.out.println("Description = " + jpe3.getDescription());
            System.out.println("Directory   = " + jpe3.getDirectoryPathname().getPathname());
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Now restore jpe4 to the same values as jpe3");
            System.out.println(" ");
            // Copies jpe3's name and description and a clone of its directory back into jpe4.
            jpe4.restoreFrom(jpe3);         
            System.out.println("Print jpe4 -- should be identical to jpe3 again");
            System.out.println(" ");
            System.out.println("      -- jpe4 restored to jpe3--");
            System.out.println("ProjectName = " + jpe4.getName());
            System.out.println("Description = " + jpe4.getDescription());
            System.out.println("Directory   = " + jpe4.getDirectoryPathname().getPathname());
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Now modify jpe4 again");
            System.out.println("with ProjectName = " + "Jpe4 - Project Name");
            System.out.println("with Description = " + "Jpe4 - Description");
            System.out.println("with Directory   = " + "/Jpe4/testdir2");
            System.out.println("        -- end of Jpe4 -- ");
            System.out.println(" ");
            System.out.println(" ");
            jpe4.setName("Jpe4 - Project Name");
            jpe4.setDescription("Jpe4 - Description");
            JdDirectory j4dir2 = new JdDirectory(); 
            j4dir2.setPathname("/Jpe4/testdir2");
            // After restoreFrom, jpe4 held a clone rather than jpe3's directory; replacing it
            // again leaves jpe3 unchanged, as the printout below shows.
            jpe4.setDirectoryPathname(j4dir2);
         
            System.out.println(" ");
            System.out.println("Print jpe4 with its new values");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("      -- jpe4 modified again --");
            System.out.println("ProjectName = " + jpe4.getName());
            System.out.println("Description = " + jpe4.getDescription());
            System.out.println("Directory   = " + jpe4.getDirectoryPathname().getPathname());
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Print jpe3 to show it hasn't changed");
            System.out.println(" ");
            System.out.println("      -- jpe3 --");
            System.out.println("ProjectName = " + jpe3.getName());
            System.out.println("Description = " + jpe3.getDescription());
            System.out.println("Directory   = " + jpe3.getDirectoryPathname().getPathname());
            System.out.println(" ");
            System.out.println(" ");

        }
        catch (CloneNotSupportedException cnse) {
            // Reached only if clone fails, in which case none of the clone and restore output
            // above is printed.
            System.err.println("Error: " + cnse.toString());
        }
    
    

        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test readObject and writeObject ");
        System.out.println("-------------------------------------------------");
        JdProjectElement jpe5 = new JdProjectElement();
        jpe5.setName("Jpe5 Project Name");
        jpe5.setDescription("Jpe5 Description");
        JdDirectory j5dir0 = new JdDirectory(); 
        j5dir0.setPathname("/Jpe5/testdir1");
        jpe5.setDirectoryPathname(j5dir0);
        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Printing jpe 3 and jpe5 for reference");
        System.out.println(" ");
        System.out.println("      -- jpe3 original --");
        System.out.println("ProjectName = " + jpe3.getName());
        System.out.println("Description = " + jpe3.getDescription());
        System.out.println("Directory   = " + jpe3.getDirectoryPathname().getPathname());
        System.out.println(" ");
        System.out.println("      -- jpe5 original --");
        System.out.println("ProjectName = " + jpe5.getName());
        System.out.println("Description = " + jpe5.getDescription());
        System.out.println("Directory   = " + jpe5.getDirectoryPathname().getPathname());
        System.out.println(" ");

        try {
	    // Written to the working directory; an existing file of this name is overwritten.
	    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("JdProjectElement.ser"));
            System.out.println("Write jpe3 and jpe5");
            // Objects come back in the order written, so the reads below expect jpe3 first and
            // then jpe5.
            oos.writeObject(jpe3);
            oos.writeObject(jpe5);
            oos.close();
            System.out.println("Read  jpe3 and jpe5");
            System.out.println(" ");
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream("JdProjectElement.ser"));
            try {
                // readObject here calls the class's private readObject, which restores the fields
                // by their stream names.
                JdProjectElement jpeIn0 = (JdProjectElement)ois.readObject();
                System.out.println("Print jpe3 as it was read back in");
                System.out.println("      -- jpe3 --");
                System.out.println("ProjectName = " + jpeIn0.getName());
                System.out.println("Description = " + jpeIn0.getDescription());
                System.out.println("Directory   = " + jpeIn0.getDirectoryPathname().getPathname());
                System.out.println(" ");
                JdProjectElement jpeIn1 = (JdProjectElement)ois.readObject();
                System.out.println("Print jpe5 as it was read back in");
                System.out.println("      -- jpe5 --");
                System.out.println("ProjectName = " + jpeIn1.getName());
                System.out.println("Description = " + jpeIn1.getDescription());
                System.out.println("Directory   = " + jpeIn1.getDirectoryPathname().getPathname());
                System.out.println(" ");
            }
            catch (ClassNotFoundException cnfe) {
                System.err.println("Error: " + cnfe.toString());
            }
            finally {
                // The finally block closes the input stream even if a read or cast fails; the
                // output stream was already closed after writing.
                ois.close();
            }
        }
        catch (IOException ioe) {
            // Covers failures in opening, writing and reading either file; once one is caught, the
            // remaining steps are skipped.
            System.err.println("Error: " + ioe.toString());
        }

    } /* end of test driver */

// ##### 
}  // End of class JdProjectElement
// ###########################################
