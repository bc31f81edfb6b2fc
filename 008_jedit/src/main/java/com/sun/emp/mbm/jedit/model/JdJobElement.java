/*
 * Models one job node of an element tree. It holds string attributes (job name, printer class,
 * routing, author, description), a verbose flag and two lists of JdDirectory entries for procedure
 * and program directories. Setters and getters pass values in and out by reference, while clone
 * and restoreFrom build new lists of cloned directories so two jobs stop sharing directory
 * objects. Tree code asks the node what it may contain or insert and what tooltip to show, and
 * dispatches visitors to it through acceptVisitor. Serialization uses a fixed set of stream field
 * names, and readObject falls back to the same defaults the field initializers use. The main
 * method is a console harness that drives these paths and prints the results.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIJobElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.JdDirectory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.util.ArrayList;

/**
 * The JD_ type constants used in the switches below are reached without qualification and without
 * imports, so they are inherited through JdIJobElement, the one interface this class implements.
 */
public class JdJobElement
  implements JdIJobElement
{
  /**
   * Fixed version id, so streams written by this class stay loadable while the number stays the
   * same. Changing it makes previously saved streams fail to load with an InvalidClassException.
   */
  static final long serialVersionUID = 8352722918406327392L;

 /**
  * Declares the serialized form apart from the Java fields: the stream carries eight entries named
  * with an f_ prefix, and writeObject and readObject map them by hand to the jd-prefixed fields.
  * Renaming a Java field does not change the stream, but renaming an entry here must be matched in
  * both methods. The verbose flag travels as a Boolean object rather than a primitive, which is
  * why it is boxed on write and unboxed on read.
  */
 private static final ObjectStreamField[] serialPersistentFields = new ObjectStreamField[] {
  new ObjectStreamField("f_jdJobName", String.class),
  new ObjectStreamField("f_jdPrinterClass", String.class),
  new ObjectStreamField("f_jdRoutingName", String.class),
  new ObjectStreamField("f_jdAuthorName", String.class),
  new ObjectStreamField("f_jdJobDescription", String.class),
  new ObjectStreamField("f_jdListProcDirs", ArrayList.class),
  new ObjectStreamField("f_jdListPgmDirs", ArrayList.class),
  new ObjectStreamField("f_jdVerbose", Boolean.class) };

  /**
   * Leaves every field at its initializer value: name "New Job", printer class "A", empty routing
   * and author, the placeholder description, false, and two new empty lists.
   */
  public JdJobElement() {}

  /**
   * Sets only the job name; all other fields keep their initializer defaults. A null argument is
   * stored as given.
   */
  public JdJobElement(String job_element) {
    this.jdJobName = job_element;
  }

  /**
   * Stores the string unchanged, with no check on length or content; the harness stores "JJE4
   * PrinterClass" here without complaint.
   */
  public void setPrinterClass(String className) { this.jdPrinterClass = className; }

  public void setRouting(String routingName) {
    this.jdRoutingName = routingName;
  }

  public void setAuthor(String authorName) {
    this.jdAuthorName = authorName;
  }

  /**
   * A non-empty list is adopted by reference, so later changes the caller makes to that list show
   * up in this job, and both share the same JdDirectory objects. An empty list is not adopted;
   * instead the list this job already holds is cleared, and the caller's empty list stays separate
   * from the job. A null argument fails with NullPointerException at the isEmpty call.
   */
  public void setListProcDirs(ArrayList directoryList)
  {
    if (!directoryList.isEmpty()) {
      this.jdListProcDirs = directoryList;
    }
    else
      this.jdListProcDirs.clear();
  }

  /**
   * Same rules as setListProcDirs, applied to the program directory list: non-empty input is
   * shared by reference, empty input clears the current list, and null fails at isEmpty.
   */
  public void setListPgmDirs(ArrayList directoryList)
  {
    if (!directoryList.isEmpty()) {
      this.jdListPgmDirs = directoryList;
    }
    else
      this.jdListPgmDirs.clear();
  }

  /**
   * Read back by getVerbose and written to the stream boxed as a Boolean.
   */
  public void setVerbose(boolean verboseMode)
  {
    this.jdVerbose = verboseMode;
  }

  /**
   * Same field the one-argument constructor sets; getToolTipText returns this value while the
   * description still holds its placeholder.
   */
  public void setName(String elementName) {
    this.jdJobName = elementName;
  }

  /**
   * Replacing the placeholder "Enter Description" with other text makes getToolTipText show the
   * description instead of the name.
   */
  public void setDescription(String text) {
    this.jdJobDescription = text;
  }

  /**
   * Overwrites this job in place with the state of another. The argument is cast to JdJobElement,
   * so another element type throws ClassCastException before any field changes. Strings and the
   * verbose flag are copied directly, while both directory lists are rebuilt from clones. The two
   * jobs therefore end with separate lists and separate JdDirectory objects.
   */
  public void restoreFrom(JdIElement jdElement)
  {
    JdJobElement sourceJob = (JdJobElement)jdElement;

    // Strings are immutable, so sharing the source's references is enough here; only the lists
    // need real copies.
    this.jdJobName = sourceJob.jdJobName;
    this.jdPrinterClass = sourceJob.jdPrinterClass;
    this.jdRoutingName = sourceJob.jdRoutingName;
    this.jdAuthorName = sourceJob.jdAuthorName;
    this.jdJobDescription = sourceJob.jdJobDescription;
    this.jdVerbose = sourceJob.jdVerbose;
    // A fresh list is built rather than clearing and refilling the current one, so a list this job
    // handed out earlier through getListProcDirs keeps its old contents.
    ArrayList procDirCopies = new ArrayList();
    JdDirectory sourceDirectory;
    // Walks the source list by index and keeps the source order in the copy.
    for (int i = 0; i < sourceJob.jdListProcDirs.size(); i++)
    {

      sourceDirectory = (JdDirectory)sourceJob.jdListProcDirs.get(i);
      // A directory whose clone throws CloneNotSupportedException is not added, so the rebuilt
      // list can be shorter than the source list. The method still completes, and the remaining
      // entries keep their order.
      try
      { 
        // JdDirectory.clone is declared to return Object here, hence the cast back to JdDirectory.
        JdDirectory procDirCopy = (JdDirectory)sourceDirectory.clone();
        procDirCopies.add(procDirCopy);
      }
      catch (CloneNotSupportedException e)
      {
      }
    }
    // Assigned after the loop, so this job's procedure list is swapped in one step once the copies
    // exist.
    this.jdListProcDirs = procDirCopies;

    // Program directories follow the same pattern: a new list, cloned entries, an entry left out
    // on CloneNotSupportedException, then one assignment.
    ArrayList pgmDirCopies = new ArrayList();
    for (int i = 0; i < sourceJob.jdListPgmDirs.size(); i++)
    {

      sourceDirectory = (JdDirectory)sourceJob.jdListPgmDirs.get(i);
      try
      { 
        JdDirectory pgmDirCopy = (JdDirectory)sourceDirectory.clone();
        pgmDirCopies.add(pgmDirCopy);
      }
      catch (CloneNotSupportedException e)
      {
      }
    }
    this.jdListPgmDirs = pgmDirCopies;
  }

  /**
   * Double dispatch: the visitor's visitJob receives this job together with the tree node that
   * owns it, so the visitor's job-specific handling runs for this element type.
   */
  public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner)
  {
    visitor.visitJob(this, treeNodeOwner);
  }

  public String getPrinterClass() {
    return this.jdPrinterClass;
  }

  public String getRouting() {
    return this.jdRoutingName;
  }

  public String getAuthor() {
    return this.jdAuthorName;
  }

  /**
   * Returns the live list, not a copy; adding to or removing from the result changes this job
   * directly, and clone or restoreFrom on another job does not affect it.
   */
  public ArrayList getListProcDirs() {
    return this.jdListProcDirs;
  }

  /**
   * Also the live list; the same sharing rules as getListProcDirs apply.
   */
  public ArrayList getListPgmDirs() {
    return this.jdListPgmDirs;
  }

  public boolean getVerbose() {
    return this.jdVerbose;
  }

  public String getDescription() {
    return this.jdJobDescription;
  }

  public String getName() {
    return this.jdJobName;
  }

  /**
   * Picks the tooltip in three steps. While the description equals the placeholder "Enter
   * Description", the job name is shown. Otherwise a description longer than 72 characters is cut
   * to its first 72 characters plus "...", so a 100-character description yields 75 characters. A
   * description of exactly 72 characters or fewer is returned whole. A null description throws
   * NullPointerException at the equals call.
   */
  public String getToolTipText()
  {
    if (this.jdJobDescription.equals("Enter Description")) {
      return this.jdJobName;
    }
    // substring(0, 72) takes indices 0 through 71, so the kept text is exactly 72 characters
    // before the ellipsis is appended.
    if (this.jdJobDescription.length() > 72) {
      return new StringBuffer().append(this.jdJobDescription.substring(0, 72)).append("...").toString(); } 
    return this.jdJobDescription;
  }

  /**
   * Only the three step kinds qualify. The parentElement argument is not consulted, so the answer
   * depends on the candidate's own element type alone. A null jdElement throws
   * NullPointerException at getElementType.
   */
  public boolean canContain(JdIElement jdElement, JdIElement parentElement)
  {
    // Every type code not listed, including JD_JOB for another job, leaves the switch and reaches
    // the false return.
    switch (jdElement.getElementType()) {
    case JD_STEP_PGM:
    case JD_STEP_PROC:
    case JD_STEP_UTIL:
      return true;
    }
    return false;
  }

  /**
   * Unlike canContain, this also accepts JD_JOB, and it works from raw type codes rather than
   * element objects. parentType is not read, so it never changes the answer.
   */
  public boolean canInsert(int jType, int parentType)
  {
    switch (jType) {
    case JD_JOB:
    case JD_STEP_PGM:
    case JD_STEP_PROC:
    case JD_STEP_UTIL:
      return true;
    // JD_PROCEDURE has a label with no statements, so it leaves the switch and returns false like
    // any unlisted code.
    case JD_PROCEDURE:
    }
    return false;
  }

  /**
   * Export, import, delete and modify are allowed for any job without checking its state; these
   * four methods return constants.
   */
  public boolean canExport()
  {
    return true;
  }

  public boolean canImport()
  {
    return true;
  }

  public boolean canDelete()
  {
    return true;
  }

  public boolean canModify()
  {
    return true;
  }

  /**
   * This is the code the switches in canContain and canInsert compare against. A job reports
   * JD_JOB, which canContain rejects and canInsert accepts.
   */
  public int getElementType()
  {
    return JD_JOB;
  }

  /**
   * Starts from Object.clone's field-by-field copy, which alone would leave both jobs sharing the
   * two ArrayList objects. It then replaces each list with a new one holding clones of the
   * directories. Unlike restoreFrom, a CloneNotSupportedException from a directory propagates to
   * the caller, and no partly built copy is returned.
   */
  public Object clone()
    throws CloneNotSupportedException
  {
    // super.clone copies the strings and the verbose flag directly; sharing the strings is
    // harmless because they cannot change.
    JdJobElement jobCopy = (JdJobElement)super.clone();
    ArrayList procListCopy = new ArrayList();
    for (int i = 0; i < this.jdListProcDirs.size(); i++)
    {
      JdDirectory procDirectory = (JdDirectory)this.jdListProcDirs.get(i);
      JdDirectory procDirCopy = (JdDirectory)procDirectory.clone();
      procListCopy.add(procDirCopy);
    }
    // Overwriting the copied reference is what breaks the sharing. Without it, calling
    // setListProcDirs with an empty list on the copy would clear the original's list as well.
    jobCopy.jdListProcDirs = procListCopy;

    ArrayList pgmListCopy = new ArrayList();
    for (int i = 0; i < this.jdListPgmDirs.size(); i++)
    {
      JdDirectory pgmDirectory = (JdDirectory)this.jdListPgmDirs.get(i);
      JdDirectory pgmDirCopy = (JdDirectory)pgmDirectory.clone();
      pgmListCopy.add(pgmDirCopy);
    }
    // Same replacement for the program list, so neither list is shared with the original.
    jobCopy.jdListPgmDirs = pgmListCopy;

    return jobCopy;
  }

  /**
   * Writes the fields under their f_ stream names via putFields. An IOException is printed to
   * standard output and rethrown, so the caller's writeObject sees it.
   */
  private void writeObject(ObjectOutputStream stream)
  throws IOException
  {
  try
  {
	// putFields collects values by stream name. Each name must be one declared in
	// serialPersistentFields, or put throws IllegalArgumentException.
	ObjectOutputStream.PutField fields = stream.putFields();
	fields.put("f_jdJobName", this.jdJobName);
	fields.put("f_jdPrinterClass", this.jdPrinterClass);
	fields.put("f_jdRoutingName", this.jdRoutingName);
	fields.put("f_jdAuthorName", this.jdAuthorName);
	fields.put("f_jdJobDescription", this.jdJobDescription);
	fields.put("f_jdListProcDirs", this.jdListProcDirs);
	fields.put("f_jdListPgmDirs", this.jdListPgmDirs);
	// The primitive flag is boxed because its stream entry is declared as Boolean.
	fields.put("f_jdVerbose", new Boolean(this.jdVerbose));
	// Nothing reaches the stream until writeFields, so it must follow the last put.
	stream.writeFields();
  } catch (IOException e){
	System.out.println(e);
	throw e;
	} 
  } 
  
  /**
   * Reads the eight stream entries back by name. Each get supplies a fallback for a stream that
   * has no entry of that name. The fallbacks repeat the field initializers, because those
   * initializers are not run when an object is rebuilt from a stream. If readFields throws
   * ClassNotFoundException, the message is printed and the method returns normally.
   */
  private void readObject(ObjectInputStream stream)
  throws IOException
  { 
  try
  { 
	// readFields consumes this class's field data in one call; the gets below only look up values
	// in the returned set.
	ObjectInputStream.GetField fields = stream.readFields();
	// The fallback "New Job" matches the initializer, so a stream without this entry yields the
	// same name as new JdJobElement().
	this.jdJobName = ((String)fields.get("f_jdJobName", "New Job"));
	this.jdPrinterClass = ((String)fields.get("f_jdPrinterClass", "A"));
	this.jdRoutingName = ((String)fields.get("f_jdRoutingName", ""));
	this.jdAuthorName = ((String)fields.get("f_jdAuthorName", ""));
	// The placeholder fallback keeps getToolTipText showing the job name for streams that have no
	// description entry.
	this.jdJobDescription = ((String)fields.get("f_jdJobDescription", "Enter Description"));
	// When the stream has no entry for this name, the list falls back to a new empty list.
	this.jdListProcDirs = ((ArrayList)fields.get("f_jdListProcDirs", new ArrayList()));
	// Each fallback is its own new ArrayList, so absent entries do not leave the two list fields
	// on one shared list.
	this.jdListPgmDirs = ((ArrayList)fields.get("f_jdListPgmDirs", new ArrayList()));
	// Unboxed with booleanValue to fit the primitive field; the fallback gives false, as the
	// initializer does.
	this.jdVerbose = ((Boolean)fields.get("f_jdVerbose", new Boolean(false))).booleanValue();
  } catch (ClassNotFoundException e){
	// Only ClassNotFoundException is caught here; an IOException from readFields still leaves
	// through the throws clause.
	System.out.println(e);
	}
  }

  /**
   * Defaults for a new job. "Enter Description" also serves as the marker getToolTipText checks,
   * and readObject repeats these values as its fallbacks, so the two places must change together.
   */
  private String jdJobName = "New Job";
  private String jdPrinterClass = "A";
  private String jdRoutingName = "";
  private String jdAuthorName = "";
  private String jdJobDescription = "Enter Description";
  /**
   * Each new job gets its own empty lists, so setListProcDirs with an empty argument has a list to
   * clear instead of failing on null.
   */
  private ArrayList jdListProcDirs = new ArrayList();
  private ArrayList jdListPgmDirs = new ArrayList();
  private boolean jdVerbose = false;

/**
 * Console harness with no assertions. Each section sets values, reads them back and prints both,
 * so correctness is judged by reading the output. The serialization section also writes
 * JdJobElement.ser into the current working directory.
 */
public static void main(String[] args)
  {
    // jje1 checks the defaults and the verbose setter, jje4 serves the clone and restore section,
    // and jje6 serves the serialization section.
    JdJobElement jje1 = new JdJobElement();
    JdJobElement jje4 = new JdJobElement();
    JdJobElement jje6 = new JdJobElement();
    System.out.println("-------------------------------------------------");
    System.out.println("Test Constructors: ");
    System.out.println("-------------------------------------------------");
    // Prints the initializer defaults: printer class A, empty routing and author, the placeholder
    // description, false, and the two empty lists, which ArrayList prints as [].
    System.out.println(new StringBuffer().append("Default Printer Class is: ").append(jje1.getPrinterClass()).toString());
    System.out.println(new StringBuffer().append("Default Routing Name is: ").append(jje1.getRouting()).toString());
    System.out.println(new StringBuffer().append("Default Author Name is: ").append(jje1.getAuthor()).toString());
    System.out.println(new StringBuffer().append("Default Job Description is: ").append(jje1.getDescription()).toString());
    System.out.println(new StringBuffer().append("Verbose is: ").append(jje1.getVerbose()).toString());
    System.out.println(new StringBuffer().append("Pgm Dirs is: ").append(jje1.getListPgmDirs()).toString());
    System.out.println(new StringBuffer().append("Proc Dirs is: ").append(jje1.getListProcDirs()).toString());
    System.out.println("-------------------------------------------------");
    System.out.println("Test setPrinterClass ");
    System.out.println("-------------------------------------------------");
    System.out.println(" ");
    // jje2 gathers the results of the following setter sections, so the later tooltip checks see
    // its name and description.
    JdJobElement jje2 = new JdJobElement();
    System.out.println("Invoking setPrinterClass with class:  Z");
    jje2.setPrinterClass("Z");
    System.out.println(new StringBuffer().append("getPrinterClass returned Job Printer Class: ").append(jje2.getPrinterClass()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setRouting ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setRouting with routing name: N. Machiavelli");
    jje2.setRouting("N. Machiavelli");
    System.out.println(new StringBuffer().append("getRouting returned Job Routing name: ").append(jje2.getRouting()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setAuthor ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setAuthor with author name: J. Doe");
    jje2.setAuthor("J. Doe");
    System.out.println(new StringBuffer().append("setAuthor returned Job Author name: ").append(jje2.getAuthor()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setListProcDirs ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setListProcDirs with list of directories:\n/test/proc1dir\n/test/proc2dir\n/test/proc3dir");
    System.out.println(" ");
    // The list holds three entries, so setListProcDirs adopts this exact object, and the list read
    // back below is the same one.
    ArrayList procList = new ArrayList();
    JdDirectory procDir1 = new JdDirectory("/test/proc1dir");
    procList.add(procDir1);
    JdDirectory procDir2 = new JdDirectory("/test/proc2dir");
    procList.add(procDir2);
    JdDirectory procDir3 = new JdDirectory("/test/proc3dir");
    procList.add(procDir3);
    jje2.setListProcDirs(procList);
    System.out.println("getListProcDirs List of Job Procedure Libraries returned:");
    ArrayList printProcDirs = new ArrayList();
    JdDirectory testProcDir = new JdDirectory();
    printProcDirs = jje2.getListProcDirs();
    System.out.println(new StringBuffer().append("Size of the ArrayList:").append(printProcDirs.size()).toString());
    // Prints getPathname for each of the three entries in insertion order.
    for (int i = 0; i < printProcDirs.size(); i++)
    {
      testProcDir = (JdDirectory)printProcDirs.get(i);
      System.out.println(testProcDir.getPathname());
    }
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setListPgmDirs ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setListPgmDirs with list of directories:\n/test/pgm1dir\n/test/pgm2dir\n/test/pgm3dir");
    System.out.println(" ");
    ArrayList pgmList = new ArrayList();
    JdDirectory pgmDir1 = new JdDirectory("/test/pgm1dir");
    pgmList.add(pgmDir1);
    JdDirectory pgmDir2 = new JdDirectory("/test/pgm2dir");
    pgmList.add(pgmDir2);
    JdDirectory pgmDir3 = new JdDirectory("/test/pgm3dir");
    pgmList.add(pgmDir3);
    jje2.setListPgmDirs(pgmList);
    System.out.println("getListPgmDirs List of Job Program Libraries returned:");
    ArrayList printPgmDirs = new ArrayList();
    JdDirectory testPgmDir = new JdDirectory();
    printPgmDirs = jje2.getListPgmDirs();
    System.out.println(new StringBuffer().append("Size of the ArrayList:").append(printPgmDirs.size()).toString());
    for (int i = 0; i < printPgmDirs.size(); i++)
    {
      testPgmDir = (JdDirectory)printPgmDirs.get(i);
      System.out.println(testPgmDir.getPathname());
    }
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setVerbose ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setVerbose with true");
    // Sets jje1 to true and jje2 to false; the two printed results come from different objects.
    jje1.setVerbose(true);
    System.out.println(new StringBuffer().append("getVerbose returned: ").append(jje1.getVerbose()).toString());
    System.out.println("Invoking setVerbose with false");
    jje2.setVerbose(false);
    System.out.println(new StringBuffer().append("getVerbose returned: ").append(jje2.getVerbose()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setName ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setName with job name: JOBXXXX");
    // JOBXXXX is what the next tooltip check prints, because jje2's description is still the
    // placeholder.
    jje2.setName("JOBXXXX");
    System.out.println(new StringBuffer().append("getName returned Job name: ").append(jje2.getName()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test getToolTipText I");
    System.out.println("-------------------------------------------------");
    System.out.println("Returns the Job Name from above if the Description is not set");
    System.out.println(new StringBuffer().append("getToolTipText returned: ").append(jje2.getToolTipText()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setDescription  (short)");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setDescription with job description: This job runs the monthly payroll");
    jje2.setDescription("This job runs the monthly payroll");
    System.out.println(new StringBuffer().append("getDescription returned Job description: ").append(jje2.getDescription()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test getToolTipText II");
    System.out.println("-------------------------------------------------");
    System.out.println("Should return the Description from above if set");
    // The 33-character payroll description is at most 72 characters long, so it comes back whole.
    System.out.println(new StringBuffer().append("getToolTipText returned: ").append(jje2.getToolTipText()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setDescription (long) for ToolTipTest III");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setDescription with a job description longer than 72 characters.");
    jje2.setDescription("This job description exceeds 72 characters.  The important feature to notice is that the following ToolTipText test turncates the description at 72 characters (just after the 'o' in 'notice').  The end of this description (after 72 characters) should be replaced by an ellipsis.  (...)");
    System.out.println(new StringBuffer().append("getDescription returned Job description: ").append(jje2.getDescription()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test getToolTipText III");
    System.out.println("-------------------------------------------------");
    System.out.println("Should return the ABRIDGED Description from above");
    // The long description is well over 72 characters, so this prints its first 72 characters
    // followed by "...".
    System.out.println(new StringBuffer().append("getToolTipText returned: ").append(jje2.getToolTipText()).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test canInsert ");
    System.out.println("-------------------------------------------------");
    JdJobElement jje3 = new JdJobElement();
    // canInsert does not read its second argument, so only the first code decides each printed
    // result.
    System.out.println(new StringBuffer().append("Invoked canInsert with VALID type JD_STEP_PGM, it returned:  ").append(jje3.canInsert(4, 2)).toString());
    System.out.println(new StringBuffer().append("Invoked canInsert with INVALID type JD_PROCEDURE, it returned:  ").append(jje3.canInsert(3, 2)).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test canContain ");
    System.out.println("-------------------------------------------------");
    // canContain asks the element for its type code, so the printed result depends on what
    // JdPgmStepElement reports; the null parent is accepted because it is not read.
    System.out.println(new StringBuffer().append("Invoked canContain with VALID JdIElement JdPgmStepElement, it returned: ").append(jje3.canContain(new JdPgmStepElement(), null)).toString());
    System.out.println(" ");
    // Same check with JdProcFolderElement; its reported type code decides the printed result.
    System.out.println(new StringBuffer().append("Invoked canContain with INVALID JdIElement JdProcFolderElement, it returned: ").append(jje3.canContain(new JdProcFolderElement(), null)).toString());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test clone and restoreFrom");
    System.out.println("-------------------------------------------------");

    System.out.println(" ");
    System.out.println("Creating jje4");
    System.out.println(" with Verbose      = true");
    System.out.println(" with Description  = JJE4 Description");
    System.out.println(" with Name         = JJE4 Name");
    System.out.println(" with RoutingName  = JJE4 RoutingName");
    System.out.println(" with AuthorName   = JJE4 AuthorName");
    System.out.println(" with PrinterClass = JJE4 PrinterClass");
    System.out.println(" with ProcDirList  = JJE4/proc1/dir");
    System.out.println("                     JJE4/proc2/dir");
    System.out.println("                     JJE4/proc3/dir");
    System.out.println(" with PgmDirList   = JJE4/pgm1/dir");
    System.out.println("                     JJE4/pgm2/dir");
    System.out.println("                     JJE4/pgm3/dir");
    System.out.println("     (and that is all)      ");

    // jje4 gets a distinct value in every field, so any sharing between it and its clone shows up
    // in the printout.
    jje4.setVerbose(true);
    jje4.setDescription("JJE4 Description");
    jje4.setName("JJE4 Name");
    jje4.setRouting("JJE4 RoutingName");
    jje4.setAuthor("JJE4 AuthorName");
    jje4.setPrinterClass("JJE4 PrinterClass");

    ArrayList cloneProcDirList = new ArrayList();
    cloneProcDirList.add(new JdDirectory("/JJE4/proc1/dir"));
    cloneProcDirList.add(new JdDirectory("/JJE4/proc2/dir"));
    cloneProcDirList.add(new JdDirectory("/JJE4/proc3/dir"));
    // Both lists are non-empty, so jje4 stores these exact list objects.
    jje4.setListProcDirs(cloneProcDirList);

    ArrayList clonePgmDirList = new ArrayList();
    clonePgmDirList.add(new JdDirectory("/JJE4/pgm1/dir"));
    clonePgmDirList.add(new JdDirectory("/JJE4/pgm2/dir"));
    clonePgmDirList.add(new JdDirectory("/JJE4/pgm3/dir"));
    jje4.setListPgmDirs(clonePgmDirList);

    System.out.println(" ");
    System.out.println(" ");

    System.out.println("Print the Original jje4 Object");
    System.out.println(" ");
    System.out.println(" --- jje4 original --- ");
    System.out.println(" ");

    Boolean org4Verbose = new Boolean(jje4.getVerbose());
    String org4VerboseStr = org4Verbose.toString();
    System.out.println(new StringBuffer().append("Verbose      = ").append(org4VerboseStr).toString());
    System.out.println(new StringBuffer().append("Descrtiption = ").append(jje4.getDescription()).toString());
    System.out.println(new StringBuffer().append("Name         = ").append(jje4.getName()).toString());
    System.out.println(new StringBuffer().append("RoutingName  = ").append(jje4.getRouting()).toString());
    System.out.println(new StringBuffer().append("AuthorName   = ").append(jje4.getAuthor()).toString());
    System.out.println(new StringBuffer().append("PrinterClass = ").append(jje4.getPrinterClass()).toString());
    ArrayList orgPrint4ProcDirList = new ArrayList();
    JdDirectory orgProc4Dir = new JdDirectory();
    orgPrint4ProcDirList = jje4.getListProcDirs();
    for (int i = 0; i < orgPrint4ProcDirList.size(); i++)
    {
      orgProc4Dir = (JdDirectory)orgPrint4ProcDirList.get(i);
      System.out.println(new StringBuffer().append("ProcDir").append(i).append("     = ").append(orgProc4Dir.getPathname()).toString());
    }
    ArrayList orgPrint4PgmDirList = new ArrayList();
    JdDirectory orgPgm4Dir = new JdDirectory();
    orgPrint4PgmDirList = jje4.getListPgmDirs();
    for (int i = 0; i < orgPrint4PgmDirList.size(); i++)
    {
      orgPgm4Dir = (JdDirectory)orgPrint4PgmDirList.get(i);
      System.out.println(new StringBuffer().append("PgmDir").append(i).append("      = ").append(orgPgm4Dir.getPathname()).toString());
    }
    System.out.println(" --- end jje4 original --- ");
    System.out.println(" ");
    System.out.println(" ");

    System.out.println("Make the clone, jje5, of the original, jje4");
    System.out.println(" ");
    try
    {
      // clone gives jje5 new lists holding cloned directories, so its first printout should match
      // jje4 field for field.
      JdJobElement jje5 = (JdJobElement)jje4.clone();

      System.out.println("Print the CLONE -- it should be identical to original");
      System.out.println(" ");
      System.out.println(" --- jje5 identical clone to jje4 --- ");
      System.out.println(" ");

      Boolean tmp5aVerbose = new Boolean(jje5.getVerbose());
      String tmp5aVerboseStr = tmp5aVerbose.toString();
      System.out.println(new StringBuffer().append("Verbose      = ").append(tmp5aVerboseStr).toString());
      System.out.println(new StringBuffer().append("Descrtiption = ").append(jje5.getDescription()).toString());
      System.out.println(new StringBuffer().append("Name         = ").append(jje5.getName()).toString());
      System.out.println(new StringBuffer().append("RoutingName  = ").append(jje5.getRouting()).toString());
      System.out.println(new StringBuffer().append("AuthorName   = ").append(jje5.getAuthor()).toString());
      System.out.println(new StringBuffer().append("PrinterClass = ").append(jje5.getPrinterClass()).toString());

      ArrayList print5ProcDirList = new ArrayList();
      JdDirectory print5ProcDir = new JdDirectory();
      print5ProcDirList = jje5.getListProcDirs();
      for (int i = 0; i < print5ProcDirList.size(); i++)
      {
        print5ProcDir = (JdDirectory)print5ProcDirList.get(i);
        System.out.println(new StringBuffer().append("ProcDir").append(i).append("     = ").append(print5ProcDir.getPathname()).toString());
      }
      ArrayList print5PgmDirList = new ArrayList();
      JdDirectory print5PgmDir = new JdDirectory();
      print5PgmDirList = jje5.getListPgmDirs();
      for (int i = 0; i < print5PgmDirList.size(); i++)
      {
        print5PgmDir = (JdDirectory)print5PgmDirList.get(i);
        System.out.println(new StringBuffer().append("PgmDir").append(i).append("      = ").append(print5PgmDir.getPathname()).toString());
      }
      System.out.println(" --- end jje5 identical clone to jje4 --- ");
      System.out.println(" ");
      System.out.println(" ");

      System.out.println("Change the values of jje5");
      System.out.println(" ");

      System.out.println("Changing jje5");
      System.out.println(" with Verbose       = false");
      System.out.println(" with Description   = JJE5 Description");
      System.out.println(" with Name          = JJE5 Name");
      System.out.println(" with RoutingName   = JJE5 RoutingName");
      System.out.println(" with AuthorName    = JJE5 AuthorName ");
      System.out.println(" with PrinterClass  = JJE5 PrinterClass");
      System.out.println(" with ProcDirList   = JJE5/proc1/dir");
      System.out.println("                      JJE5/proc2/dir");
      System.out.println("                      JJE5/proc3/dir");
      System.out.println(" with PgmDirList    = JJE5/pgm1/dir");
      System.out.println("                      JJE5/pgm2/dir");
      System.out.println("                      JJE5/pgm3/dir");
      System.out.println("     (and that is all)      ");

      jje5.setVerbose(false);
      jje5.setDescription("JJE5 Description");
      jje5.setName("JJE5 Name");
      jje5.setRouting("JJE5 RoutingName");
      jje5.setAuthor("JJE5 AuthorName");
      jje5.setPrinterClass("JJE5 PrinterClass");

      ArrayList newCloneProcDirList = new ArrayList();
      newCloneProcDirList.add(new JdDirectory("/JJE5/proc1/dir"));
      newCloneProcDirList.add(new JdDirectory("/JJE5/proc2/dir"));
      newCloneProcDirList.add(new JdDirectory("/JJE5/proc3/dir"));
      // A non-empty list replaces jje5's list reference; jje4 keeps its own list, which the next
      // printout of jje4 checks.
      jje5.setListProcDirs(newCloneProcDirList);

      ArrayList newClonePgmDirList = new ArrayList();
      newClonePgmDirList.add(new JdDirectory("/JJE5/pgm1/dir"));
      newClonePgmDirList.add(new JdDirectory("/JJE5/pgm2/dir"));
      newClonePgmDirList.add(new JdDirectory("/JJE5/pgm3/dir"));
      jje5.setListPgmDirs(newClonePgmDirList);

      System.out.println(" ");
      System.out.println("Print the New Values of the clone, jje5");
      System.out.println(" ");

      System.out.println(" ");
      System.out.println("Print the updated CLONE -- it should have new values");
      System.out.println(" ");
      System.out.println(" --- jje5 restored clone --- ");

      Boolean new5Verbose = new Boolean(jje5.getVerbose());
      String new5VerboseStr = new5Verbose.toString();
      System.out.println(new StringBuffer().append("Verbose      = ").append(new5VerboseStr).toString());
      System.out.println(new StringBuffer().append("Descrtiption = ").append(jje5.getDescription()).toString());
      System.out.println(new StringBuffer().append("Name         = ").append(jje5.getName()).toString());
      System.out.println(new StringBuffer().append("RoutingName  = ").append(jje5.getRouting()).toString());
      System.out.println(new StringBuffer().append("AuthorName   = ").append(jje5.getAuthor()).toString());
      System.out.println(new StringBuffer().append("PrinterClass = ").append(jje5.getPrinterClass()).toString());

      ArrayList newPrint5ProcDirList = new ArrayList();
      JdDirectory newPrint5ProcDir = new JdDirectory();
      newPrint5ProcDirList = jje5.getListProcDirs();
      for (int i = 0; i < newPrint5ProcDirList.size(); i++)
      {
        newPrint5ProcDir = (JdDirectory)newPrint5ProcDirList.get(i);
        System.out.println(new StringBuffer().append("ProcDir").append(i).append("     = ").append(newPrint5ProcDir.getPathname()).toString());
      }
      ArrayList newPrint5PgmDirList = new ArrayList();
      JdDirectory newPrint5PgmDir = new JdDirectory();
      newPrint5PgmDirList = jje5.getListPgmDirs();
      for (int i = 0; i < newPrint5PgmDirList.size(); i++)
      {
        newPrint5PgmDir = (JdDirectory)newPrint5PgmDirList.get(i);
        System.out.println(new StringBuffer().append("PgmDir").append(i).append("      = ").append(newPrint5PgmDir.getPathname()).toString());
      }
      System.out.println(" --- end jje5 modified clone --- ");
      System.out.println(" ");
      System.out.println(" ");

      System.out.println(" ");
      System.out.println("Print the Original -- it should be unchanged");
      System.out.println(" --- jje4 original --- ");
      System.out.println(" ");

      // These values should still be the JJE4 ones, showing the clone's changes did not reach the
      // original.
      Boolean tmp4Verbose = new Boolean(jje4.getVerbose());
      String tmp4VerboseStr = tmp4Verbose.toString();
      System.out.println(new StringBuffer().append("Verbose      = ").append(tmp4VerboseStr).toString());
      System.out.println(new StringBuffer().append("Descrtiption = ").append(jje4.getDescription()).toString());
      System.out.println(new StringBuffer().append("Name         = ").append(jje4.getName()).toString());
      System.out.println(new StringBuffer().append("RoutingName  = ").append(jje4.getRouting()).toString());
      System.out.println(new StringBuffer().append("AuthorName   = ").append(jje4.getAuthor()).toString());
      System.out.println(new StringBuffer().append("PrinterClass = ").append(jje4.getPrinterClass()).toString());

      ArrayList print4ProcDirList = new ArrayList();
      JdDirectory print4ProcDir = new JdDirectory();
      print4ProcDirList = jje4.getListProcDirs();
      for (int i = 0; i < print4ProcDirList.size(); i++)
      {
        print4ProcDir = (JdDirectory)print4ProcDirList.get(i);
        System.out.println(new StringBuffer().append("ProcDir").append(i).append("     = ").append(print4ProcDir.getPathname()).toString());
      }
      ArrayList print4PgmDirList = new ArrayList();
      JdDirectory print4PgmDir = new JdDirectory();
      print4PgmDirList = jje4.getListPgmDirs();
      for (int i = 0; i < print4PgmDirList.size(); i++)
      {
        print4PgmDir = (JdDirectory)print4PgmDirList.get(i);
        System.out.println(new StringBuffer().append("PgmDir").append(i).append("      = ").append(print4PgmDir.getPathname()).toString());
      }
      System.out.println(" --- end jje4 original --- ");
      System.out.println(" ");
      System.out.println(" ");


      System.out.println("Restore jje5 from jje4 so they are identical again.");
      // restoreFrom copies jje4 back into jje5 with freshly cloned directory lists, so jje5 prints
      // the JJE4 values again while holding its own list objects.
      jje5.restoreFrom(jje4);

      System.out.println(" ");
      System.out.println("Print out restored jje5 (should look like jje4)");

      System.out.println(" ");
      System.out.println(" ");
      System.out.println("Print the updated CLONE -- it should have old values");
      System.out.println(" ");
      System.out.println(" --- jje5 modified clone --- ");

      // The printed values come from jje5 after restoreFrom and should equal the JJE4 values shown
      // earlier.
      Boolean res5Verbose = new Boolean(jje5.getVerbose());
      String res5VerboseStr = res5Verbose.toString();
      System.out.println(new StringBuffer().append("Verbose      = ").append(res5VerboseStr).toString());
      System.out.println(new StringBuffer().append("Descrtiption = ").append(jje5.getDescription()).toString());
      System.out.println(new StringBuffer().append("Name         = ").append(jje5.getName()).toString());
      System.out.println(new StringBuffer().append("RoutingName  = ").append(jje5.getRouting()).toString());
      System.out.println(new StringBuffer().append("AuthorName   = ").append(jje5.getAuthor()).toString());
      System.out.println(new StringBuffer().append("PrinterClass = ").append(jje5.getPrinterClass()).toString());

      ArrayList resPrint5ProcDirList = new ArrayList();
      JdDirectory resPrint5ProcDir = new JdDirectory();
      resPrint5ProcDirList = jje5.getListProcDirs();
      for (int i = 0; i < resPrint5ProcDirList.size(); i++)
      {
        resPrint5ProcDir = (JdDirectory)resPrint5ProcDirList.get(i);
        System.out.println(new StringBuffer().append("ProcDir").append(i).append("     = ").append(resPrint5ProcDir.getPathname()).toString());
      }
      ArrayList resPrint5PgmDirList = new ArrayList();
      JdDirectory resPrint5PgmDir = new JdDirectory();
      resPrint5PgmDirList = jje5.getListPgmDirs();
      for (int i = 0; i < resPrint5PgmDirList.size(); i++)
      {
        resPrint5PgmDir = (JdDirectory)resPrint5PgmDirList.get(i);
        System.out.println(new StringBuffer().append("PgmDir").append(i).append("      = ").append(resPrint5PgmDir.getPathname()).toString());
      }
      System.out.println(" --- end jje5 restored --- ");
      System.out.println(" ");
      System.out.println(" ");

      System.out.println("Change the values of jje5");
      System.out.println(" ");

      System.out.println("Changing jje5");
      System.out.println(" with Verbose       = false");
      System.out.println(" with Description   = JJE5a Description");
      System.out.println(" with Name          = JJE5a Name");
      System.out.println(" with RoutingName   = JJE5a RoutingName");
      System.out.println(" with AuthorName    = JJE5a AuthorName");
      System.out.println(" with PrinterClass  = JJE5a PrinterClass");
      System.out.println(" with ProcDirList   = JJE5a/proc1/dir");
      System.out.println("                      JJE5a/proc2/dir");
      System.out.println("                      JJE5a/proc3/dir");
      System.out.println(" with PgmDirList    = JJE5a/pgm1/dir");
      System.out.println("                      JJE5a/pgm2/dir");
      System.out.println("                      JJE5a/pgm3/dir");
      System.out.println("     (and that is all)      ");

      jje5.setVerbose(false);
      jje5.setDescription("JJE5a Description");
      jje5.setName("JJE5a Name");
      jje5.setRouting("JJE5a RoutingName");
      jje5.setAuthor("JJE5a AuthorName");
      jje5.setPrinterClass("JJE5a PrinterClass");

      ArrayList newRestoreProcDirList = new ArrayList();
      newRestoreProcDirList.add(new JdDirectory("/JJE5a/proc1/dir"));
      newRestoreProcDirList.add(new JdDirectory("/JJE5a/proc2/dir"));
      newRestoreProcDirList.add(new JdDirectory("/JJE5a/proc3/dir"));
      // These lists replace jje5's. Because restoreFrom gave jje5 separate lists, jje4's
      // directories printed below stay the JJE4 entries.
      jje5.setListProcDirs(newRestoreProcDirList);

      ArrayList newRestorePgmDirList = new ArrayList();
      newRestorePgmDirList.add(new JdDirectory("/JJE5a/pgm1/dir"));
      newRestorePgmDirList.add(new JdDirectory("/JJE5a/pgm2/dir"));
      newRestorePgmDirList.add(new JdDirectory("/JJE5a/pgm3/dir"));
      jje5.setListPgmDirs(newRestorePgmDirList);

      System.out.println(" ");
      System.out.println(" ");
      System.out.println(" ");
      System.out.println("Print the updated (restored) object -- it should have new values");
      System.out.println(" ");
      System.out.println(" --- jje5 modified restored object --- ");

      Boolean new5aVerbose = new Boolean(jje5.getVerbose());
      String new5aVerboseStr = new5aVerbose.toString();
      System.out.println(new StringBuffer().append("Verbose      = ").append(new5aVerboseStr).toString());
      System.out.println(new StringBuffer().append("Descrtiption = ").append(jje5.getDescription()).toString());
      System.out.println(new StringBuffer().append("Name         = ").append(jje5.getName()).toString());
      System.out.println(new StringBuffer().append("RoutingName  = ").append(jje5.getRouting()).toString());
      System.out.println(new StringBuffer().append("AuthorName   = ").append(jje5.getAuthor()).toString());
      System.out.println(new StringBuffer().append("PrinterClass = ").append(jje5.getPrinterClass()).toString());

      ArrayList newRestorePrint5ProcDirList = new ArrayList();
      JdDirectory newRestorePrint5ProcDir = new JdDirectory();
      newRestorePrint5ProcDirList = jje5.getListProcDirs();
      for (int i = 0; i < newRestorePrint5ProcDirList.size(); i++)
      {
        newRestorePrint5ProcDir = (JdDirectory)newRestorePrint5ProcDirList.get(i);
        System.out.println(new StringBuffer().append("ProcDir").append(i).append("     = ").append(newRestorePrint5ProcDir.getPathname()).toString());
      }
      ArrayList newRestorePrint5PgmDirList = new ArrayList();
      JdDirectory newRestorePrint5PgmDir = new JdDirectory();
      newRestorePrint5PgmDirList = jje5.getListPgmDirs();
      for (int i = 0; i < newRestorePrint5PgmDirList.size(); i++)
      {
        newRestorePrint5PgmDir = (JdDirectory)newRestorePrint5PgmDirList.get(i);
        System.out.println(new StringBuffer().append("PgmDir").append(i).append("      = ").append(newRestorePrint5PgmDir.getPathname()).toString());
      }
      System.out.println(" --- end jje5 modified clone --- ");
      System.out.println(" ");
      System.out.println(" ");

      System.out.println(" ");
      System.out.println("Print the Original -- it should still be unchanged");
      System.out.println(" --- jje4 original --- ");
      System.out.println(" ");

      // Last check that jje4 still holds its JJE4 values after jje5 was restored and then changed
      // again.
      Boolean recheck4Verbose = new Boolean(jje4.getVerbose());
      String recheck4VerboseStr = recheck4Verbose.toString();
      System.out.println(new StringBuffer().append("Verbose      = ").append(recheck4VerboseStr).toString());
      System.out.println(new StringBuffer().append("Descrtiption = ").append(jje4.getDescription()).toString());
      System.out.println(new StringBuffer().append("Name         = ").append(jje4.getName()).toString());
      System.out.println(new StringBuffer().append("RoutingName  = ").append(jje4.getRouting()).toString());
      System.out.println(new StringBuffer().append("AuthorName   = ").append(jje4.getAuthor()).toString());
      System.out.println(new StringBuffer().append("PrinterClass = ").append(jje4.getPrinterClass()).toString());

      ArrayList print4RProcDirList = new ArrayList();
      JdDirectory print4RProcDir = new JdDirectory();
      print4RProcDirList = jje4.getListProcDirs();
      for (int i = 0; i < print4RProcDirList.size(); i++)
      {
        print4RProcDir = (JdDirectory)print4RProcDirList.get(i);
        System.out.println(new StringBuffer().append("ProcDir").append(i).append("     = ").append(print4RProcDir.getPathname()).toString());
      }
      ArrayList print4RPgmDirList = new ArrayList();
      JdDirectory print4RPgmDir = new JdDirectory();
      print4RPgmDirList = jje4.getListPgmDirs();
      for (int i = 0; i < print4RPgmDirList.size(); i++)
      {
        print4RPgmDir = (JdDirectory)print4RPgmDirList.get(i);
        System.out.println(new StringBuffer().append("PgmDir").append(i).append("      = ").append(print4RPgmDir.getPathname()).toString());
      }
      System.out.println(" --- end jje4 original --- ");
    }
    catch (CloneNotSupportedException e)
    {
      // Reached if clone throws; the rest of the clone and restore output is skipped and the run
      // continues with the serialization section.
      System.err.println(new StringBuffer().append("Error: ").append(e.toString()).toString());
    }

    System.out.println("End of clone and restore test ");
    System.out.println(" ");
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test writeObject and readObject");
    System.out.println("-------------------------------------------------");
    System.out.println(" ");
    System.out.println("Creating jje6");
    System.out.println(" with Verbose       = true");
    System.out.println(" with Description   = JJE6 Description");
    System.out.println(" with Name          = JJE6 Name");
    System.out.println(" with RoutingName   = JJE6 RoutingName");
    System.out.println(" with AuthorName    = JJE6 AuthorName");
    System.out.println(" with PrinterClass  = JJE6 PrinterClass");
    System.out.println(" with ProcDirList   = JJE6/proc1/dir");
    System.out.println("                      JJE6/proc2/dir");
    System.out.println("                      JJE6/proc3/dir");
    System.out.println(" with PgmDirList    = JJE6/pgm1/dir");
    System.out.println("                      JJE6/pgm2/dir");
    System.out.println("                      JJE6/pgm3/dir");
    System.out.println("     (and that is all)      ");

    jje6.setVerbose(true);
    jje6.setDescription("JJE6 Description");
    jje6.setName("JJE6 Name");
    jje6.setRouting("JJE6 RoutingName");
    jje6.setAuthor("JJE6 AuthorName");
    jje6.setPrinterClass("JJE6 PrinterClass");

    ArrayList procDirList = new ArrayList();
    procDirList.add(new JdDirectory("/JJE6/proc1/dir"));
    procDirList.add(new JdDirectory("/JJE6/proc2/dir"));
    procDirList.add(new JdDirectory("/JJE6/proc3/dir"));
    // Both lists are non-empty, so jje6 holds these objects, and they are the ones written to the
    // file below.
    jje6.setListProcDirs(procDirList);

    ArrayList pgmDirList = new ArrayList();
    pgmDirList.add(new JdDirectory("/JJE6/pgm1/dir"));
    pgmDirList.add(new JdDirectory("/JJE6/pgm2/dir"));
    pgmDirList.add(new JdDirectory("/JJE6/pgm3/dir"));
    jje6.setListPgmDirs(pgmDirList);

    System.out.println(" ");
    System.out.println("Write the Object");

    try
    {
      // A relative path, so the file lands in the process's working directory, and an existing
      // file of that name is overwritten.
      ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("JdJobElement.ser"));

      // ObjectOutputStream calls the private writeObject above, which writes the f_ entries, with
      // the two lists and their directories as entry values.
      oos.writeObject(jje6);
      // Closed before reading so the buffered bytes reach the file first.
      oos.close();

      System.out.println(" ");
      System.out.println("Read the Object");

      ObjectInputStream ois = new ObjectInputStream(new FileInputStream("JdJobElement.ser"));
      try
      {
        // The stream calls the private readObject above, which fills each field from its f_ entry
        // or from the fallback.
        JdJobElement readJob = (JdJobElement)ois.readObject();

        System.out.println(" ");
        System.out.println("--Print the contents of the Object--");

        // Each printed value should match the JJE6 values set above if the round trip kept every
        // entry.
        Boolean readVerbose = new Boolean(readJob.getVerbose());
        String readVerboseStr = readVerbose.toString();
        System.out.println(new StringBuffer().append("Verbose      = ").append(readVerboseStr).toString());
        System.out.println(new StringBuffer().append("Descrtiption = ").append(readJob.getDescription()).toString());
        System.out.println(new StringBuffer().append("Name         = ").append(readJob.getName()).toString());
        System.out.println(new StringBuffer().append("RoutingName  = ").append(readJob.getRouting()).toString());
        System.out.println(new StringBuffer().append("AuthorName   = ").append(readJob.getAuthor()).toString());
        System.out.println(new StringBuffer().append("PrinterClass = ").append(readJob.getPrinterClass()).toString());
        ArrayList printProcDirList = new ArrayList();
        JdDirectory printProcDir = new JdDirectory();
        printProcDirList = readJob.getListProcDirs();
        for (int i = 0; i < printProcDirList.size(); i++)
        {
          printProcDir = (JdDirectory)printProcDirList.get(i);
          System.out.println(new StringBuffer().append("ProcDir").append(i).append("     = ").append(printProcDir.getPathname()).toString());
        }

        ArrayList printPgmDirList = new ArrayList();
        JdDirectory printPgmDir = new JdDirectory();
        printPgmDirList = readJob.getListPgmDirs();
        for (int i = 0; i < printPgmDirList.size(); i++)
        {
          printPgmDir = (JdDirectory)printPgmDirList.get(i);
          System.out.println(new StringBuffer().append("PgmDir").append(i).append("      = ").append(printPgmDir.getPathname()).toString());
        }
      }
      catch (ClassNotFoundException e)
      {
        System.err.println(new StringBuffer().append("Error: ").append(e.toString()).toString());
      }
      finally
      {
        // Closes the input stream whether or not a ClassNotFoundException occurred.
        ois.close();
      }

    }
    catch (IOException e)
    {
      // Covers failures opening, writing, reading or closing the file; the section stops early and
      // the closing message still prints.
      System.err.println(new StringBuffer().append("Error: ").append(e.toString()).toString());
    }

    System.out.println("End of write/read test ");
    System.out.println(" ");
    System.out.println(" ");
  }

}
