/*
 * Models one program step in a job tree. A step has a name and a description, a program (exec)
 * name, a condition test and a return-code test (each an operator, a value, an action and target
 * names), an optional parameter and a list of program directories. Callers fill a step through
 * setters and read it through getters. Tree code asks canContain, canInsert and the can* flags,
 * and acceptVisitor passes the step to a visitor. clone and restoreFrom both copy the parameter
 * and each directory, so a copy and its source hold separate objects. writeObject and readObject
 * map the fields to a fixed serialized form, and main is a console harness that prints sample
 * results.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIPgmStepElement;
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
 * All state lives in plain unsynchronized fields. Apart from getters and setters, the logic is in
 * the containment checks, the two copy paths and the custom serialization.
 */
public class JdPgmStepElement implements JdIPgmStepElement {

  /**
   * Fixed stream version. Java serialization compares this value with the one recorded in a stored
   * stream, so keeping it unchanged lets files written earlier still load, and changing it makes
   * reading them fail with InvalidClassException. Together with serialPersistentFields, it pins
   * the serialized form to the f_-prefixed names rather than the Java field names. The Java fields
   * can therefore be renamed without breaking stored data, as long as writeObject and readObject
   * keep the mapping.
   */
  static final long serialVersionUID = -2355277822890543123L;

  //------------------------------------------------------------------------
  // Class Fields for object serialization.
  //------------------------------------------------------------------------
  private static final ObjectStreamField[] serialPersistentFields =
  {
    new ObjectStreamField("f_jdVerbose",
      Boolean.class),
    new ObjectStreamField("f_jdDescription", 
			String.class),
    new ObjectStreamField("f_jdName", 
			String.class),
    new ObjectStreamField("f_jdExecName", 
			String.class),
    new ObjectStreamField("f_jdCondOperator", 
			String.class),
    new ObjectStreamField("f_jdCondValue", 
			String.class),
    new ObjectStreamField("f_jdCondAction", 
			String.class),
    new ObjectStreamField("f_jdCondActionName", 
			String.class),
    new ObjectStreamField("f_jdRetOperator", 
			String.class),
    new ObjectStreamField("f_jdRetValue", 
			String.class),
    new ObjectStreamField("f_jdRetAction", 
			String.class),
    new ObjectStreamField("f_jdRetActionStepName", 
			String.class),
    new ObjectStreamField("f_jdRetStepName", 
			String.class),
    new ObjectStreamField("f_jdPgmStepParameter", 
      JdParameter.class),
    new ObjectStreamField("f_jdListPgmDirs", 
      ArrayList.class)
    };

  //------------------------------------------------------------------------
  // Private Members
  //------------------------------------------------------------------------
  private boolean jdVerbose = false;
  /**
   * Defaults for a new step. The same values are repeated in the no-argument constructor and as
   * the fallbacks in readObject. The three places must stay in step, or elements made by either
   * constructor and elements read from a stream that lacks a field would start out with different
   * values.
   */
  private String jdDescription = "Enter Description";
  private String jdName = "New Step";
  /**
   * Null means the step has no parameter. clone and restoreFrom check for null before cloning, and
   * getParameter returns the field as is, so callers must allow for null.
   */
  private JdParameter jdPgmStepParameter = null;
  /**
   * Expected to hold JdDirectory objects. clone and restoreFrom cast each entry to JdDirectory and
   * clone it, so any other entry type makes those calls throw ClassCastException. Each instance
   * starts with its own empty list.
   */
  private ArrayList jdListPgmDirs = new ArrayList();
  private String jdExecName = "";
  private String jdCondOperator = "NE";
  /**
   * The default condition value is null, not an empty string. writeObject and readObject carry
   * null through unchanged, and getCondValue returns it as is.
   */
  private String jdCondValue = null;
  private String jdCondAction = "BYPASS";
  private String jdCondActionName = "";
  private String jdRetOperator = "NE";
  /**
   * Like the condition value, the return value defaults to null rather than an empty string.
   */
  private String jdRetValue = null;
  private String jdRetAction = "CONTINUE";
  private String jdRetActionStepName = "";
  /**
   * Default target for the return-code test. Unlike the two action step names above it, it is not
   * empty.
   */
  private String jdRetStepName = "Any";

  //------------------------------------------------------------------------
  // Public Constructor with no arguments
  //------------------------------------------------------------------------
  public JdPgmStepElement() {

   // Initialize Private Members to Defaults

   jdVerbose = false;
   // Field initializers have already run before this body, so these assignments set the same
   // values again. Keep them matching the initializers and readObject's fallbacks whenever a
   // default changes.
   jdDescription = "Enter Description";
   jdName = "New Step";
   jdPgmStepParameter = null;
   // A fresh list for each element, so two new elements never share one directory list.
   jdListPgmDirs = new ArrayList();

   jdExecName = "";
   jdCondOperator = "NE";
   // Both test values start as null here, matching the initializers and the readObject fallbacks.
   jdCondValue = null;
   jdCondAction = "BYPASS";
   jdCondActionName = "";
   jdRetOperator = "NE";
   jdRetValue = null;
   jdRetAction = "CONTINUE";
   jdRetActionStepName = "";
   jdRetStepName = "Any";
  }  

  //------------------------------------------------------------------------
  // Public Constructor with Name
  //------------------------------------------------------------------------
  public JdPgmStepElement(String elementName) {
    // Field initializers run before this body, so every other field already holds its default and
    // only the name differs from the no-argument form. The name is stored as given, null included.
    jdName = elementName;
  }  

  //------------------------------------------------------------------------
  // public void setVerbose(boolean verboseMode) 
  //------------------------------------------------------------------------
  public void setVerbose(boolean verboseMode) {
    // Nothing else in this class acts on the flag. It is only stored, returned, copied by
    // restoreFrom and clone, and serialized as a Boolean object.
    jdVerbose = verboseMode;
  }  

  //------------------------------------------------------------------------
  // public void setName(String elementName) 
  //------------------------------------------------------------------------
  public void setName(String elementName) {
    // No check is made on the name. A null or empty string is stored, returned and serialized as
    // is.
    jdName = elementName;
  }  

  //------------------------------------------------------------------------
  // public void setDescription(String text) 
  //------------------------------------------------------------------------
  public void setDescription(String text) {
    // Replaces the placeholder text a new element starts with. Any string, null included, is
    // accepted.
    jdDescription = text;
  }


/**
 * Restore this JdIElement from another JdIElement's values
 * @param jdElement the JdIElement from which to restore this JdIElement's values
 */
public void restoreFrom(JdIElement jdElement) {

    // The argument must be a JdPgmStepElement. Any other JdIElement makes this cast throw
    // ClassCastException before any field changes. A null argument passes the cast, and the first
    // field read then throws NullPointerException.
    JdPgmStepElement jdPgmStepElement = (JdPgmStepElement) jdElement;

    // The boolean is copied and the strings share references. Strings are immutable, so a later
    // setter call on either element cannot affect the other.
    this.jdVerbose = jdPgmStepElement.jdVerbose;
    this.jdDescription = jdPgmStepElement.jdDescription;
    this.jdName = jdPgmStepElement.jdName; 
    this.jdExecName = jdPgmStepElement.jdExecName;
    this.jdCondOperator = jdPgmStepElement.jdCondOperator;
    this.jdCondValue = jdPgmStepElement.jdCondValue;
    this.jdCondAction = jdPgmStepElement.jdCondAction;
    this.jdCondActionName = jdPgmStepElement.jdCondActionName;
    this.jdRetOperator = jdPgmStepElement.jdRetOperator;
    this.jdRetValue = jdPgmStepElement.jdRetValue;
    this.jdRetAction = jdPgmStepElement.jdRetAction;
    this.jdRetActionStepName = jdPgmStepElement.jdRetActionStepName;
    this.jdRetStepName = jdPgmStepElement.jdRetStepName;
    try {
      // The parameter is mutable, so it is cloned rather than shared. A null source parameter sets
      // this one to null.
      if (jdPgmStepElement.jdPgmStepParameter != null) {
        this.jdPgmStepParameter = (JdParameter) jdPgmStepElement.jdPgmStepParameter.clone();
      } else {
        this.jdPgmStepParameter = null;
      }
    } catch (CloneNotSupportedException e) {
      // If cloning fails, the assignment never happens. This element keeps its previous parameter
      // while its string fields already hold the source's values, so it ends with a mix of old and
      // new.
      System.err.println("Error: " + e.toString());
    }
    // A new list replaces the old one instead of clearing it. Any list reference handed out
    // earlier by getListPgmDirs, or passed in through setListPgmDirs, keeps its old contents.
    this.jdListPgmDirs = new ArrayList();
    try {
      for ( int i = 0; i < jdPgmStepElement.jdListPgmDirs.size(); i++ ) {
        // Each entry must be a JdDirectory. Otherwise this cast throws ClassCastException, which
        // is not caught here and leaves the new list partly filled.
        JdDirectory jdPgmDir = (JdDirectory) jdPgmStepElement.jdListPgmDirs.get(i);
        // Cloning each directory gives this element its own directory objects in the same order.
        // Example: a source with three directories leaves this list with three new JdDirectory
        // objects, and later changes to a directory in one element do not show in the other.
        JdDirectory jdPgmDirCopy = (JdDirectory) jdPgmDir.clone();
       this.jdListPgmDirs.add(jdPgmDirCopy);
      }
    } catch (CloneNotSupportedException e) { 
        // A failure stops the loop, so the list keeps only the directories copied before the
        // failing one. Example: with three entries and a failure on the second, one copy remains.
        System.err.println("Error: " + e.toString());
    }
}


  //------------------------------------------------------------------------
  //  acceptVisitor 
  //------------------------------------------------------------------------
  public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner) {
    // Double dispatch: the call goes to the visitor's program-step method, with this element and
    // the owning tree node passed through unchanged.
    visitor.visitPgmStep(this,treeNodeOwner);
  }

  //------------------------------------------------------------------------
  //  setParameter 
  //------------------------------------------------------------------------
  public void setParameter(JdParameter jdParameter) {
    // Stores the reference, not a copy. Later changes to the passed object show in this element
    // until clone or restoreFrom gives it its own copy. Null removes the parameter.
    jdPgmStepParameter = jdParameter;
  }


  //------------------------------------------------------------------------
  //  setListPgmDirs 
  //------------------------------------------------------------------------
  public void setListPgmDirs(ArrayList directoryList) {
    // A null argument throws NullPointerException here. A non-empty list is adopted by reference,
    // so later changes the caller makes to it show in this element. An empty list is not adopted;
    // the current list is cleared instead. Example: after setListPgmDirs(a) with a holding two
    // entries, a later call with an empty list empties a itself, because a is now the stored list.
    if (!directoryList.isEmpty()) {
      jdListPgmDirs = directoryList;
    } else {
      jdListPgmDirs.clear();
    }
  }


  //------------------------------------------------------------------------
  // setExecName  
  //------------------------------------------------------------------------
  public void setExecName(String execName) {
    // The exec name also feeds getToolTipText. No check is made on it, and the default is an empty
    // string.
    jdExecName = execName;
  }

  //------------------------------------------------------------------------
  // setCondOperator
  //------------------------------------------------------------------------
  public void setCondOperator(String condOperator) {
    // Any string is accepted, null included; the default is NE. main stores arbitrary values such
    // as SX, and they come back unchanged.
    jdCondOperator = condOperator;
  }

  //------------------------------------------------------------------------
  // setCondValue
  //------------------------------------------------------------------------
  public void setCondValue(String condValue) {
    // Null is the default and is accepted here as well.
    jdCondValue = condValue;
  }

  //------------------------------------------------------------------------
  // setCondAction
  //------------------------------------------------------------------------
  public void setCondAction(String condAction) {
    // Default BYPASS. The value is not checked against any fixed set of actions.
    jdCondAction = condAction;
  }

  //------------------------------------------------------------------------
  // setCondActionName
  //------------------------------------------------------------------------
  public void setCondActionName(String condActionName) {
    // Default empty string; stored as given.
    jdCondActionName = condActionName;
  }

  //------------------------------------------------------------------------
  // setRetOperator
  //------------------------------------------------------------------------
  public void setRetOperator(String retOperator) {
    // Default NE, like the condition operator. Any string is accepted.
    jdRetOperator = retOperator;
  }
 
  //------------------------------------------------------------------------
  // setRetValue 
  //------------------------------------------------------------------------
  public void setRetValue(String retValue) {
    // Stored as given; null is the default.
    jdRetValue = retValue;
  }

  //------------------------------------------------------------------------
  // setRetAction 
  //------------------------------------------------------------------------
  public void setRetAction(String retAction) {
    // Default CONTINUE. The value is not checked against any fixed set of actions.
    jdRetAction = retAction;
  }

  //------------------------------------------------------------------------
  // setRetActionStepName 
  //------------------------------------------------------------------------
  public void setRetActionStepName(String retActionStepName) {
    // Default empty string; stored as given.
    jdRetActionStepName = retActionStepName;
  }

  //------------------------------------------------------------------------
  // setRetStepName
  //------------------------------------------------------------------------
  public void setRetStepName(String retStepName) {
    // Default Any; stored as given.
    jdRetStepName = retStepName;
  }

  //------------------------------------------------------------------------
  // getVerbose 
  //------------------------------------------------------------------------
  public boolean getVerbose() {
    return jdVerbose;
  }

  //------------------------------------------------------------------------
  // getDescription 
  //------------------------------------------------------------------------
  public String getDescription() {
    return jdDescription;
  }

  //------------------------------------------------------------------------
  // getName 
  //------------------------------------------------------------------------
  public String getName() {
    return jdName;
  }

  /**
   * Returns <code>true</code>if this JdIElement can contain the given
   * type of JdIElement.
   *
   * @param   jdElement   a JdIElement type of element
   * @param   parentElement  also a JdIElement type of element
   * @return  <code>true</code> if the <code>jdElement</code> can be contained
   *          by this object
   */
  public boolean canContain(JdIElement jdElement,JdIElement parentElement) {
    // The parent element is never read; only the candidate's type decides. The six types listed
    // are accepted and every other type is refused, including the step types. Example: an element
    // whose getElementType returns JD_VSAM yields true, while one returning JD_STEP_PGM falls to
    // default and yields false.
    switch (jdElement.getElementType()) {
      case JD_GDG:
      case JD_VSAM:
      case JD_CONCATENATED:
      case JD_INPUT:
      case JD_PRINT:
      case JD_STANDARD:
        // Fall-through: each of the six case labels above reaches this single return.
        return true;
      default:
        return false;
    }
  } 

  //------------------------------------------------------------------------
  // canInsert(int jType, int parentType)  
  //------------------------------------------------------------------------
  public boolean canInsert(int jType, int parentType) {
    // Unlike canContain, this works on raw type codes and also accepts the three step types.
    // parentType is never read, and any code not listed returns false.
    switch (jType) {
      case JD_STEP_PGM:
      case JD_STEP_PROC:
      case JD_STEP_UTIL:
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

  //-------------------------------------------------------------------------------------------------------------
  //public boolean canExport() indicates whether this element can Export     
  //-------------------------------------------------------------------------------------------------------------
  public boolean canExport() {
    // Program steps take no part in export or import: this method and canImport both always return
    // false.
    return false;
  }

  //-------------------------------------------------------------------------------------------------------------
  //public boolean canImport() indicates whether this element can import     
  //-------------------------------------------------------------------------------------------------------------
  public boolean canImport() {
    return false;
  }

  //-------------------------------------------------------------------------------------------------------------
  //public boolean canDelete() 
  //-------------------------------------------------------------------------------------------------------------
  public boolean canDelete() {
    // Deletion and modification are always allowed, with no check on the step's contents.
    return true;
  }

  //---------------------------------------------------------------
  // Can Modify
  //---------------------------------------------------------------
  public boolean canModify() {
    return true;
  }

 
  //------------------------------------------------------------------------
  // getElementType
  //------------------------------------------------------------------------
  public int getElementType() {
    // Fixed type code for this class. canInsert here accepts this same code, while canContain here
    // refuses an element that reports it.
    return JD_STEP_PGM;
  }

  //------------------------------------------------------------------------
  // getParameter
  //------------------------------------------------------------------------
  public JdParameter getParameter() {
    // Returns the stored object itself, or null when no parameter was set. Changes made through
    // the returned object alter this element.
    return jdPgmStepParameter;
  }

  //------------------------------------------------------------------------
  // getListPgmDirs
  //------------------------------------------------------------------------
  public ArrayList getListPgmDirs() {
    // Returns the live list, not a copy. Adding or removing entries through it changes this
    // element directly, and clone or restoreFrom will copy those entries.
    return jdListPgmDirs;
  }

 //------------------------------------------------------------------------
 // getExecName 
 //------------------------------------------------------------------------
 public String getExecName() {
    return jdExecName;
 }

 //------------------------------------------------------------------------
 // getToolTipText
 //------------------------------------------------------------------------
 public String getToolTipText() {
    // Example: exec name COBOLPGM gives Program Name = COBOLPGM. With the default empty exec name
    // the text is only the prefix, and a null exec name shows as the word null through string
    // concatenation.
    return "Program Name = " + jdExecName;
 }

 //------------------------------------------------------------------------
 // getCondOperator 
 //------------------------------------------------------------------------
  public String getCondOperator() {
    return jdCondOperator;
  }

 //------------------------------------------------------------------------
 // getCondValue 
 //------------------------------------------------------------------------
  public String getCondValue() {
    return jdCondValue;
  }

 //------------------------------------------------------------------------
 // getCondAction 
 //------------------------------------------------------------------------
  public String getCondAction() {
    return jdCondAction;
  }

 
 //------------------------------------------------------------------------
 // getCondActionName 
 //------------------------------------------------------------------------
  public String getCondActionName() {
    return jdCondActionName;
  }
  
 //------------------------------------------------------------------------
 // getRetOperator 
 //------------------------------------------------------------------------
  public String getRetOperator() {
    return jdRetOperator;
  }

 //------------------------------------------------------------------------
 // getRetValue 
 //------------------------------------------------------------------------
  public String getRetValue() {
    return jdRetValue;
  }

 //------------------------------------------------------------------------
 // getRetAction 
 //------------------------------------------------------------------------
  public String getRetAction() {
    return jdRetAction;
  }

 //------------------------------------------------------------------------
 // getRetActionStepName 
 //------------------------------------------------------------------------
  public String getRetActionStepName() {
    return jdRetActionStepName;
  }

 //------------------------------------------------------------------------
 // getRetStepName 
 //------------------------------------------------------------------------
  public String getRetStepName() {
    return jdRetStepName;
  }



 /**
  * Returns a clone of this JdPgmStepElement
  * @return  a copy of this JdPgmStepElement
  */
  public Object clone() throws CloneNotSupportedException {

    // Object.clone makes a field-by-field copy, so at first the copy shares the parameter and the
    // directory list with this element. The steps below replace both shared parts; the strings and
    // the boolean need no further work.
    JdPgmStepElement jdPgmStepCopy = (JdPgmStepElement) super.clone();

    // clone the mutable objects also
    if (jdPgmStepParameter != null) {
      // Cloning the parameter gives the copy its own; null stays null.
      jdPgmStepCopy.jdPgmStepParameter = (JdParameter) jdPgmStepParameter.clone();
    } else {
      jdPgmStepCopy.jdPgmStepParameter = null; 
    }

    // A new list is needed because the shallow copy still points at this element's list.
    ArrayList pgmListCopy = new ArrayList();

    for (int i = 0; i < jdListPgmDirs.size(); i++) {
        JdDirectory jdPgmDir = (JdDirectory) jdListPgmDirs.get(i);
        // Each entry must be a JdDirectory. A failing clone propagates out of this method, so no
        // partial copy is returned. restoreFrom differs: it catches the failure and keeps what it
        // has copied.
        JdDirectory jdPgmDirCopy = (JdDirectory) jdPgmDir.clone();
        pgmListCopy.add(jdPgmDirCopy);
    }


    // The new list is attached only after every directory has been copied.
    jdPgmStepCopy.jdListPgmDirs = pgmListCopy;
    return jdPgmStepCopy;
   }

  //------------------------------------------------------------------------
  // writeObject
  //------------------------------------------------------------------------
  private void writeObject(ObjectOutputStream stream) throws IOException {
    // Custom form: values are put under the names declared in serialPersistentFields, not the Java
    // field names. Each put must match a declared name and type, or ObjectOutputStream.PutField
    // rejects it with IllegalArgumentException. A declared field that is never put is written with
    // its default value.
    ObjectOutputStream.PutField fields = stream.putFields();
    // The persistent field is declared as a Boolean object, so the primitive is wrapped. Putting a
    // primitive boolean under a name declared with an object type would be rejected.
    fields.put("f_jdVerbose", new Boolean(jdVerbose));
    fields.put("f_jdDescription", jdDescription);
    fields.put("f_jdName", jdName);
    fields.put("f_jdExecName", jdExecName);
    fields.put("f_jdCondOperator", jdCondOperator);
    // Null values are written as null and come back as null through readObject.
    fields.put("f_jdCondValue", jdCondValue);
    fields.put("f_jdCondAction", jdCondAction);
    fields.put("f_jdCondActionName", jdCondActionName);
    fields.put("f_jdRetOperator", jdRetOperator);
    fields.put("f_jdRetValue", jdRetValue);
    fields.put("f_jdRetAction", jdRetAction);
    fields.put("f_jdRetActionStepName", jdRetActionStepName);
    fields.put("f_jdRetStepName", jdRetStepName);
    // The parameter and the directory list are written as objects, so they and every list entry
    // must be serializable. Otherwise writing fails with NotSerializableException.
    fields.put("f_jdPgmStepParameter", jdPgmStepParameter);
    fields.put("f_jdListPgmDirs", jdListPgmDirs);

    // Nothing reaches the stream until writeFields, so the order of the put calls above does not
    // matter.
    stream.writeFields();

  }

  //------------------------------------------------------------------------
  //readObject
  //------------------------------------------------------------------------
  private void readObject(ObjectInputStream stream) throws IOException {
    try {
        // Deserialization does not run this class's constructors or field initializers, so every
        // field must be assigned here or it stays null or false. readFields reads all persistent
        // fields at once, and the gets below only look them up, so their order does not matter.
        ObjectInputStream.GetField fields = stream.readFields();
        // The second argument of each get is the value used when the stream has no such field, for
        // example a stream written without it. These fallbacks repeat the class defaults. The
        // Boolean read back is unwrapped into the primitive.
        jdVerbose = ((Boolean) fields.get("f_jdVerbose", new Boolean(false))).booleanValue();
          jdDescription = (String) fields.get("f_jdDescription", "Enter Description");
          jdName = (String) fields.get("f_jdName", "New Step");
          jdExecName = (String) fields.get("f_jdExecName", "");
          jdCondOperator = (String) fields.get("f_jdCondOperator", "NE");
          // The null fallback keeps the same default a new element has.
          jdCondValue = (String) fields.get("f_jdCondValue", null);
          jdCondAction = (String) fields.get("f_jdCondAction", "BYPASS");
          jdCondActionName = (String) fields.get("f_jdCondActionName", "");
          jdRetOperator = (String) fields.get("f_jdRetOperator", "NE");
          jdRetValue = (String) fields.get("f_jdRetValue", null);
          jdRetAction = (String) fields.get("f_jdRetAction", "CONTINUE");
          jdRetActionStepName = (String) fields.get("f_jdRetActionStepName", "");
          jdRetStepName = (String) fields.get("f_jdRetStepName", "Any");
          // The parameter comes back as the object read from the stream, or null when none was
          // written or the field is absent.
          jdPgmStepParameter = (JdParameter) fields.get("f_jdPgmStepParameter", null);
          // A stream without the list field gets a fresh empty list, so a missing field never
          // leaves the list null.
          jdListPgmDirs = (ArrayList) fields.get("f_jdListPgmDirs", new ArrayList());
       } catch (ClassNotFoundException e) {
          // Only readFields can throw ClassNotFoundException, and it does so before any field is
          // assigned. It is rethrown as an IOException, so no partly read element is returned.
          throw new IOException(e.toString(), e);
       }
  }

  /**
   * Console harness. It builds sample elements, calls each setter and getter, prints the
   * containment answers, runs clone and restoreFrom, and writes then reads an element through Java
   * serialization, printing each result for a person to compare.
   */
  public static void main(String args[]) {
    // Separate instances keep each section's changes apart. jpsed stays at its defaults for the
    // first listing.
    JdPgmStepElement jpsed = new JdPgmStepElement(); 
    JdPgmStepElement jpse1 = new JdPgmStepElement();
    JdPgmStepElement jpse2 = new JdPgmStepElement();
    JdPgmStepElement jpse3 = new JdPgmStepElement();
    JdPgmStepElement jpse7 = new JdPgmStepElement();
    JdPgmStepElement jpse9 = new JdPgmStepElement();

    System.out.println("-------------------------------------------------");
    System.out.println("Test Constructors: ");
    System.out.println("-------------------------------------------------");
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
    System.out.println(" ");
    System.out.println("Instantiating JdPgmStepElement with argument: STEP0001");
    // Uses the name constructor, so every other field still takes its default.
    JdPgmStepElement jpsedws = new JdPgmStepElement("STEP0001");
    System.out.println("getName returned: " + jpsedws.getName());

    System.out.println("-------------------------------------------------");
    System.out.println("Test setVerbose ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setVerbose with true");
    // jpse1 is reused by the later condition and return checks, so its values build up across
    // those sections.
    jpse1.setVerbose(true);
    System.out.println("getVerbose returned: " + jpse1.getVerbose());
    System.out.println("Invoking setVerbose with false");
    jpse2.setVerbose(false);
    System.out.println("getVerbose returned: " + jpse2.getVerbose());
    System.out.println(" ");


    System.out.println("-------------------------------------------------");
    System.out.println("Test setName ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setName with project name: STEP0001");
    jpse1.setName("STEP0001");
    System.out.println("getName returned Project name: " + jpse1.getName());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setCondOperator ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setCondOperator with operator: SX");
    // The setter takes any string, so an arbitrary value such as SX is stored and returned
    // unchanged.
    jpse1.setCondOperator("SX");
    System.out.println("getCondOperator returned operator: " + jpse1.getCondOperator());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setCondValue ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setCondValue with value: 1");
    jpse1.setCondValue("1");
    System.out.println("getCondValue returned value: " + jpse1.getCondValue());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setCondAction ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setCondAction with value: Cookie!");
    jpse1.setCondAction("Cookie!");
    System.out.println("getCondAction returned value: " + jpse1.getCondAction());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setCondActionName ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setCondActionName with step name: STEPABND");
    jpse1.setCondActionName("STEPABND");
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
    System.out.println("Invoking setRetAction with value: BackFire!");
    jpse1.setRetAction("BackFire!");
    System.out.println("getRetAction returned value: " + jpse1.getRetAction());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setRetActionStepName ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setRetActionStepName with value: STEP0099");
    jpse1.setRetActionStepName("STEP0099");
    System.out.println("getRetActionStepName returned value: " + jpse1.getRetActionStepName());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setRetStepName ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setRetStepName with value: STEP0005");
    jpse1.setRetStepName("STEP0005");
    System.out.println("getRetStepName returned value: " + jpse1.getRetStepName());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setDescription ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setDescription with Description text: This is the pgm step description text");
    jpse2.setDescription("This is the pgm step description text");
    System.out.println("getDescription returned Description: " + jpse2.getDescription());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setParameter ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setParameter with key: PARM");
    System.out.println("Invoking setParameter with value: CIMS100D");
    System.out.println("Invoking setParameter with description: Some description text");
    // The parameter is stored by reference, so the three getParameter calls below all read jdp1
    // itself.
    JdParameter jdp1 = new JdParameter("PARM", "CIMS100D", "Some description text");
    jpse2.setParameter(jdp1);
    System.out.println("getParameter returned Parameter Key: " + jpse2.getParameter().getKey());
    System.out.println("getParameter returned Parameter Value: " + jpse2.getParameter().getValue());
    System.out.println("getParameter returned Parameter Description: " + jpse2.getParameter().getDescription());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setListPgmDirs ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setListPgmDirs with list of directories:\n/test/pgm1dir\n/test/pgm2dir\n/test/pgm3dir");
    System.out.println(" ");
    // Plain strings go into this list. That works here because the list is only read back and
    // printed through ArrayList.toString. clone or restoreFrom on jpse2 would need JdDirectory
    // entries.
    ArrayList pgmlist = new ArrayList();
    pgmlist.add("/test/pgm1dir");
    pgmlist.add("/test/pgm2dir");
    pgmlist.add("/test/pgm3dir");
    // The list is non-empty, so jpse2 adopts pgmlist itself rather than a copy.
    jpse2.setListPgmDirs(pgmlist);
    System.out.println("getListPgmDirs List of Job Program Libraries returned:\n" + jpse2.getListPgmDirs());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test setExecName ");
    System.out.println("-------------------------------------------------");
    System.out.println("Invoking setExecName with Name: COBOLPGM");
    jpse2.setExecName("COBOLPGM");
    System.out.println("setExecName returned name: " + jpse2.getExecName());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test getToolTipText ");
    System.out.println("-------------------------------------------------");
    System.out.println("getToolTipText returns the ExecName above preceded by 'Program Name = '");
    // Prints Program Name = COBOLPGM, built from the exec name set just above.
    System.out.println("getToolTipText returned: " + jpse2.getToolTipText());
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test canContain ");
    System.out.println("-------------------------------------------------");
    // The results depend on what getElementType returns for JdVsamFile and JdJobElement. Null is
    // passed as the parent because canContain never reads it.
    System.out.println("Invoked canContain with VALID JdIElement JdPgmStepElement, it returned: " + jpse3.canContain(new JdVsamFile(), null));
    System.out.println("Invoked canContain with INVALID JdIElement JdJobElement, it returned: " + jpse3.canContain(new JdJobElement(), null));
    System.out.println(" ");

    System.out.println("-------------------------------------------------");
    System.out.println("Test canInsert ");
    System.out.println("-------------------------------------------------");
    // Literal numbers are passed as type codes, so the printed results follow the numeric values
    // of the constants in canInsert's switch. The second argument is ignored.
    System.out.println("Invoked canInsert with VALID type JD_STANDARD, it returned:  " + jpse3.canInsert(12, 4));
    System.out.println("Invoked canInsert with INVALID type JD_FOLDER, it returned:  " + jpse3.canInsert(1, 4));
    System.out.println(" ");



    System.out.println("-------------------------------------------------");
    System.out.println("Test clone and restoreFrom");
    System.out.println("------------------------------------------------- ");
    System.out.println(" ");

    // jps7 is used to test restoreFrom and clone together
    	
    //Creating jpse7  JdPgmStepElement
    System.out.println("Creating jpse7");
    System.out.println("   with Verbose           = true");
    System.out.println("   with Description       = Jpse7 Description");
    System.out.println("   with Name              = Jpse7 Name");
    System.out.println("   with ExecName          = Jpse7 ExecName");
    System.out.println("   with CondOperator      = Jpse7 CondOperator");
    System.out.println("   with CondValue         = Jpse7 CondValue");
    System.out.println("   with CondAction        = Jpse7 CondAction");
    System.out.println("   with CondActionName    = Jpse7 CondActionName");
    System.out.println("   with RetOperator       = Jpse7 RetOperator");
    System.out.println("   with RetValue          = Jpse7 RetValue");
    System.out.println("   with RetAction         = Jpse7 RetAction");
    System.out.println("   with RetActionStepName = Jpse7 RetActionStepName");
    System.out.println("   with RetStepName       = Jpse7 RetStepName");
    System.out.println("   with Parameter         = key7, value7, desc7");
    System.out.println("   with PgmDirList        = Jpse7/pgm1/dir");
    System.out.println("                            Jpse7/pgm2/dir");
    System.out.println("                            Jpse7/pgm3/dir");

    System.out.println("     (end of jps7)      ");



    // jpse7 gets a distinct value in every field, so a copy can be checked field by field against
    // it.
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
    jpse7.setParameter(new JdParameter("key7", "value7", "desc7"));

    ArrayList clonepgmdirlist = new ArrayList();
    clonepgmdirlist.add (new JdDirectory ("/Jpse7/pgm1/dir"));
    clonepgmdirlist.add (new JdDirectory ("/Jpse7/pgm2/dir"));
    clonepgmdirlist.add (new JdDirectory ("/Jpse7/pgm3/dir"));
    // The list is non-empty, so jpse7 keeps clonepgmdirlist itself as its directory list.
    jpse7.setListPgmDirs(clonepgmdirlist);


    System.out.println(" ");
    System.out.println(" ");
    System.out.println("Print the Original jpse7 Object");
    System.out.println(" ");
    System.out.println(" --- jpse7 original --- ");
    System.out.println(" ");
    // Wrapping the boolean serves only to turn it into text for printing.
    Boolean org7Verbose = new Boolean (jpse7.getVerbose());
    String org7VerboseStr = org7Verbose.toString();
    System.out.println("Verbose = "+ org7VerboseStr);
    System.out.println("Description = " + jpse7.getDescription());
    System.out.println("Name = " + jpse7.getName());
    System.out.println("ExecName = " + jpse7.getExecName());
    System.out.println("CondOperator = " + jpse7.getCondOperator());
    System.out.println("CondValue = " + jpse7.getCondValue());
    System.out.println("CondAction = " + jpse7.getCondAction());
    System.out.println("CondActionName = " + jpse7.getCondActionName());
    System.out.println("RetOperator = " + jpse7.getRetOperator());
    System.out.println("RetValue = " + jpse7.getRetValue());
    System.out.println("RetAction = " + jpse7.getRetAction());
    System.out.println("RetActionStepName = " + jpse7.getRetActionStepName());

    JdParameter orgprint7parm = jpse7.getParameter();
    System.out.println("Parameter Key   = " + orgprint7parm.getKey());
    System.out.println("Parameter Value = " + orgprint7parm.getValue());
    System.out.println("Parameter Desc  = " + orgprint7parm.getDescription());
    ArrayList orgprint7pgmdirlist = new ArrayList();
    JdDirectory orgprint7dir = new JdDirectory();
    // The ArrayList created just above is dropped; the variable now refers to jpse7's live list.
    orgprint7pgmdirlist = jpse7.getListPgmDirs();
    for (int i=0; i< orgprint7pgmdirlist.size(); i++) {
     orgprint7dir = (JdDirectory) orgprint7pgmdirlist.get(i);
     System.out.println("Dir" + i + " = " + orgprint7dir.getPathname());
    }

    System.out.println(" --- end jpse7 original --- ");

    System.out.println(" ");
    System.out.println(" ");
    System.out.println("Make the clone, jpse8, of the original, jpse7");
    System.out.println(" ");
    try  {
        // clone is declared to throw CloneNotSupportedException, so the whole clone and restore
        // sequence sits inside this try.
        JdPgmStepElement jpse8 = (JdPgmStepElement) jpse7.clone();

        System.out.println("Print the CLONE -- it should be identical to original");
        System.out.println(" ");
        System.out.println(" --- jpse8 identical clone to jpse7 --- ");
        System.out.println(" ");
    
        Boolean tmp8Verbose = new Boolean (jpse8.getVerbose());
        String tmp8VerboseStr = tmp8Verbose.toString();
        System.out.println("Verbose = "+ tmp8VerboseStr);
        System.out.println("Description = " + jpse8.getDescription());
        System.out.println("Name = " + jpse8.getName());
        System.out.println("ExecName = " + jpse8.getExecName());
        System.out.println("CondOperator = " + jpse8.getCondOperator());
        System.out.println("CondValue = " + jpse8.getCondValue());
        System.out.println("CondAction = " + jpse8.getCondAction());
        System.out.println("CondActionName = " + jpse8.getCondActionName());
        System.out.println("RetOperator = " + jpse8.getRetOperator());
        System.out.println("RetValue = " + jpse8.getRetValue());
        System.out.println("RetAction = " + jpse8.getRetAction());
        System.out.println("RetActionStepName = " + jpse8.getRetActionStepName());

        JdParameter print8parm = jpse8.getParameter();
        System.out.println("Parameter Key   = " + print8parm.getKey());
        System.out.println("Parameter Value = " + print8parm.getValue());
        System.out.println("Parameter Desc  = " + print8parm.getDescription());
        ArrayList print8pgmdirlist = new ArrayList();
        JdDirectory print8dir = new JdDirectory();
        print8pgmdirlist = jpse8.getListPgmDirs();
        for (int i=0; i< print8pgmdirlist.size(); i++) {
         print8dir = (JdDirectory) print8pgmdirlist.get(i);
         System.out.println("Dir" + i + " = " + print8dir.getPathname());
        }

        System.out.println(" --- end jpse8 identical clone to jpse7 --- ");
        System.out.println(" ");
        System.out.println(" ");
        

        System.out.println("Change the values of jpse8");
        System.out.println(" ");
        System.out.println("Changing jpse8");
        System.out.println("        with Verbose           = false");
        System.out.println("        with Description       = Jpse8 Description");
        System.out.println("        with Name              = Jpse8 Name");
        System.out.println("        with ExecName          = Jpse8 ExecName");
        System.out.println("        with CondOperator      = Jpse8 CondOperator");
        System.out.println("        with CondValue         = Jpse8 CondValue");
        System.out.println("        with CondAction        = Jpse8 CondAction");
        System.out.println("        with CondActionName    = Jpse8 CondActionName");
        System.out.println("        with RetOperator       = Jpse8 RetOperator");
        System.out.println("        with RetValue          = Jpse8 RetValue");
        System.out.println("        with RetAction         = Jpse8 RetAction");
        System.out.println("        with RetActionStepName = Jpse8 RetActionStepName");
        System.out.println("        with RetStepName       = Jpse8 RetStepName");
        System.out.println("        with PgmDirList        = Jpse8/pgm1/dir");
        System.out.println("                                 Jpse8/pgm2/dir");
        System.out.println("                                 Jpse8/pgm3/dir");
        System.out.println("        with Parameter         = key8,value8,desc8");
        System.out.println("     (and that is all)      ");
    
        // Each setter replaces a field of jpse8 only. jpse7 is untouched because strings are
        // immutable and the clone already holds its own parameter and directories.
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
        jpse8.setParameter(new JdParameter("key8", "value8", "desc8"));
        ArrayList newclonepgmdirlist = new ArrayList();
        newclonepgmdirlist.add (new JdDirectory ("/Jpse8/pgm1/dir"));
        newclonepgmdirlist.add (new JdDirectory ("/Jpse8/pgm2/dir"));
        newclonepgmdirlist.add (new JdDirectory ("/Jpse8/pgm3/dir"));
        // jpse8 now adopts newclonepgmdirlist and stops referring to the cloned list it held
        // before.
        jpse8.setListPgmDirs(newclonepgmdirlist);
    
        System.out.println(" ");
        System.out.println("Print the New Values of the clone, jpse8");
        System.out.println(" ");
    
    
        System.out.println(" ");
        System.out.println("Print the updated CLONE -- it should have new values");
        System.out.println(" ");
        System.out.println(" --- jpse8 modified clone --- ");
    
        Boolean new8Verbose = new Boolean (jpse8.getVerbose());
        String new8VerboseStr = new8Verbose.toString();
        System.out.println("Verbose = "+ new8VerboseStr);
        System.out.println("Description = " + jpse8.getDescription());
        System.out.println("Name = " + jpse8.getName());
        System.out.println("ExecName = " + jpse8.getExecName());
        System.out.println("CondOperator = " + jpse8.getCondOperator());
        System.out.println("CondValue = " + jpse8.getCondValue());
        System.out.println("CondAction = " + jpse8.getCondAction());
        System.out.println("CondActionName = " + jpse8.getCondActionName());
        System.out.println("RetOperator = " + jpse8.getRetOperator());
        System.out.println("RetValue = " + jpse8.getRetValue());
        System.out.println("RetAction = " + jpse8.getRetAction());
        System.out.println("RetActionStepName = " + jpse8.getRetActionStepName());
    
        JdParameter newprint8parm = jpse8.getParameter();
        System.out.println("Parameter Key   = " + newprint8parm.getKey());
        System.out.println("Parameter Value = " + newprint8parm.getValue());
        System.out.println("Parameter Desc  = " + newprint8parm.getDescription());
        ArrayList newprint8pgmdirlist = new ArrayList();
        JdDirectory newprint8dir = new JdDirectory();
        newprint8pgmdirlist = jpse8.getListPgmDirs();
        for (int i=0; i< newprint8pgmdirlist.size(); i++) {
         newprint8dir = (JdDirectory) newprint8pgmdirlist.get(i);
         System.out.println("Dir" + i + " = " + newprint8dir.getPathname());
        }
    
    
    
        System.out.println(" --- end jpse8 modified clone --- ");
        System.out.println(" ");
        System.out.println(" ");
        System.out.println(" ");
    
        // Printing jpse7 again shows whether any change to jpse8 reached the original.
        System.out.println("Print the Original -- it should be unchanged");
        System.out.println(" --- jpse7 original --- ");
        System.out.println(" ");
        Boolean tmp7Verbose = new Boolean (jpse7.getVerbose());
        String tmp7VerboseStr = tmp7Verbose.toString();
        System.out.println("Verbose = "+ tmp7VerboseStr);
        System.out.println("Description = " + jpse7.getDescription());
        System.out.println("Name = " + jpse7.getName());
        System.out.println("ExecName = " + jpse7.getExecName());
        System.out.println("CondOperator = " + jpse7.getCondOperator());
        System.out.println("CondValue = " + jpse7.getCondValue());
        System.out.println("CondAction = " + jpse7.getCondAction());
        System.out.println("CondActionName = " + jpse7.getCondActionName());
        System.out.println("RetOperator = " + jpse7.getRetOperator());
        System.out.println("RetValue = " + jpse7.getRetValue());
        System.out.println("RetAction = " + jpse7.getRetAction());
        System.out.println("RetActionStepName = " + jpse7.getRetActionStepName());
    
        JdParameter print7parm = jpse7.getParameter();
        System.out.println("Parameter Key   = " + print7parm.getKey());
        System.out.println("Parameter Value = " + print7parm.getValue());
        System.out.println("Parameter Desc  = " + print7parm.getDescription());
        ArrayList print7pgmdirlist = new ArrayList();
        JdDirectory print7dir = new JdDirectory();
        print7pgmdirlist = jpse7.getListPgmDirs();
        for (int i=0; i< print7pgmdirlist.size(); i++) {
         print7dir = (JdDirectory) print7pgmdirlist.get(i);
         System.out.println("Dir" + i + " = " + print7dir.getPathname());
        }
    
        System.out.println(" --- end jpse7 original --- ");
        System.out.println(" ");
        System.out.println(" ");

        System.out.println("Restore jpse8 from jpse7 so they are identical again.");
        // Copies every jpse7 value into jpse8 and clones the parameter and each directory again,
        // so jpse8 matches jpse7 while holding separate objects.
        jpse8.restoreFrom(jpse7);
        
        System.out.println(" ");
    
        System.out.println("Print out restored jpse8 (should look like jpse7)");
        System.out.println(" ");
        
    
        System.out.println(" ");
        System.out.println("Print the updated CLONE -- it should have old values");
        System.out.println(" ");
        System.out.println(" --- jpse8 modified clone --- ");
    
        // These values should match jpse7's listing, since restoreFrom copied every field across.
        Boolean res8Verbose = new Boolean (jpse8.getVerbose());
        String res8VerboseStr = res8Verbose.toString();
        System.out.println("Verbose = "+ res8VerboseStr);
        System.out.println("Description = " + jpse8.getDescription());
        System.out.println("Name = " + jpse8.getName());
        System.out.println("ExecName = " + jpse8.getExecName());
        System.out.println("CondOperator = " + jpse8.getCondOperator());
        System.out.println("CondValue = " + jpse8.getCondValue());
        System.out.println("CondAction = " + jpse8.getCondAction());
        System.out.println("CondActionName = " + jpse8.getCondActionName());
        System.out.println("RetOperator = " + jpse8.getRetOperator());
        System.out.println("RetValue = " + jpse8.getRetValue());
        System.out.println("RetAction = " + jpse8.getRetAction());
        System.out.println("RetActionStepName = " + jpse8.getRetActionStepName());
    
        JdParameter resprint8parm = jpse8.getParameter();
        System.out.println("Parameter Key   = " + resprint8parm.getKey());
        System.out.println("Parameter Value = " + resprint8parm.getValue());
        System.out.println("Parameter Desc  = " + resprint8parm.getDescription());
        ArrayList resprint8pgmdirlist = new ArrayList();
        JdDirectory resprint8dir = new JdDirectory();
        resprint8pgmdirlist = jpse8.getListPgmDirs();
        for (int i=0; i< resprint8pgmdirlist.size(); i++) {
         resprint8dir = (JdDirectory) resprint8pgmdirlist.get(i);
         System.out.println("Dir" + i + " = " + resprint8dir.getPathname());
        }
    
    
        System.out.println(" --- end jpse8 restored --- ");
        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Change the values of the restored jpse8");
        System.out.println(" ");
        System.out.println("Changing jpse8");
        System.out.println("        with Verbose           = false");
        System.out.println("        with Description       = Jpse8a Description");
        System.out.println("        with Name              = Jpse8a Name");
        System.out.println("        with ExecName          = Jpse8a ExecName");
        System.out.println("        with CondOperator      = Jpse8a CondOperator");
        System.out.println("        with CondValue         = Jpse8a CondValue");
        System.out.println("        with CondAction        = Jpse8a CondAction");
        System.out.println("        with CondActionName    = Jpse8a CondActionName");
        System.out.println("        with RetOperator       = Jpse8a RetOperator");
        System.out.println("        with RetValue          = Jpse8a RetValue");
        System.out.println("        with RetAction         = Jpse8a RetAction");
        System.out.println("        with RetActionStepName = Jpse8a RetActionStepName");
        System.out.println("        with RetStepName       = Jpse8a RetStepName");
        System.out.println("        with PgmDirList        = Jpse8a/pgm1/dir");
        System.out.println("                                 Jpse8a/pgm2/dir");
        System.out.println("                                 Jpse8a/pgm3/dir");
        System.out.println("        with Parameter         = key8a,value8a,desc8a");
        System.out.println("     (and that is all)      ");
    
        // A second round of changes after restoreFrom checks that the copies restoreFrom made are
        // independent of jpse7.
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
        jpse8.setParameter(new JdParameter("key8a", "value8a", "desc8a"));
        ArrayList newclone8Rpgmdirlist = new ArrayList();
        newclone8Rpgmdirlist.add (new JdDirectory ("/Jpse8a/pgm1/dir"));
        newclone8Rpgmdirlist.add (new JdDirectory ("/Jpse8a/pgm2/dir"));
        newclone8Rpgmdirlist.add (new JdDirectory ("/Jpse8a/pgm3/dir"));
        // Replaces the list that restoreFrom built with another list owned by this method.
        jpse8.setListPgmDirs(newclone8Rpgmdirlist);
    
        System.out.println(" ");
        System.out.println("Print the New Values of the clone, jpse8");
        System.out.println(" ");
    
    
        System.out.println(" ");
        System.out.println("Print the restored and updated jpse8 -- it should have new values");
        System.out.println(" ");
        System.out.println(" --- jpse8 modified, restored, modified clone --- ");
    
        Boolean new8MVerbose = new Boolean (jpse8.getVerbose());
        String new8MVerboseStr = new8MVerbose.toString();
        System.out.println("Verbose = "+ new8MVerboseStr);
        System.out.println("Description = " + jpse8.getDescription());
        System.out.println("Name = " + jpse8.getName());
        System.out.println("ExecName = " + jpse8.getExecName());
        System.out.println("CondOperator = " + jpse8.getCondOperator());
        System.out.println("CondValue = " + jpse8.getCondValue());
        System.out.println("CondAction = " + jpse8.getCondAction());
        System.out.println("CondActionName = " + jpse8.getCondActionName());
        System.out.println("RetOperator = " + jpse8.getRetOperator());
        System.out.println("RetValue = " + jpse8.getRetValue());
        System.out.println("RetAction = " + jpse8.getRetAction());
        System.out.println("RetActionStepName = " + jpse8.getRetActionStepName());
    
        JdParameter newprint8Mparm = jpse8.getParameter();
        System.out.println("Parameter Key   = " + newprint8Mparm.getKey());
        System.out.println("Parameter Value = " + newprint8Mparm.getValue());
        System.out.println("Parameter Desc  = " + newprint8Mparm.getDescription());
        ArrayList newprint8Mpgmdirlist = new ArrayList();
        JdDirectory newprint8Mdir = new JdDirectory();
        newprint8Mpgmdirlist = jpse8.getListPgmDirs();
        for (int i=0; i< newprint8Mpgmdirlist.size(); i++) {
         newprint8Mdir = (JdDirectory) newprint8Mpgmdirlist.get(i);
         System.out.println("Dir" + i + " = " + newprint8Mdir.getPathname());
        }
    
        System.out.println(" --- end jpse8 modified clone --- ");
        System.out.println(" ");
        System.out.println(" ");
        System.out.println(" ");
    
        // jpse7 should still print its first values after both rounds of changes to jpse8.
        System.out.println("Print the Original -- it should be unchanged");
        System.out.println(" --- jpse7 original --- ");
        System.out.println(" ");
        Boolean tmp7RVerbose = new Boolean (jpse7.getVerbose());
        String tmp7RVerboseStr = tmp7RVerbose.toString();
        System.out.println("Verbose = "+ tmp7RVerboseStr);
        System.out.println("Description = " + jpse7.getDescription());
        System.out.println("Name = " + jpse7.getName());
        System.out.println("ExecName = " + jpse7.getExecName());
        System.out.println("CondOperator = " + jpse7.getCondOperator());
        System.out.println("CondValue = " + jpse7.getCondValue());
        System.out.println("CondAction = " + jpse7.getCondAction());
        System.out.println("CondActionName = " + jpse7.getCondActionName());
        System.out.println("RetOperator = " + jpse7.getRetOperator());
        System.out.println("RetValue = " + jpse7.getRetValue());
        System.out.println("RetAction = " + jpse7.getRetAction());
        System.out.println("RetActionStepName = " + jpse7.getRetActionStepName());
    
        JdParameter print7Rparm = jpse7.getParameter();
        System.out.println("Parameter Key   = " + print7Rparm.getKey());
        System.out.println("Parameter Value = " + print7Rparm.getValue());
        System.out.println("Parameter Desc  = " + print7Rparm.getDescription());
    
        ArrayList print7Rpgmdirlist = new ArrayList();
        JdDirectory print7Rdir = new JdDirectory();
        print7Rpgmdirlist = jpse7.getListPgmDirs();
        for (int i=0; i< print7Rpgmdirlist.size(); i++) {
         print7Rdir = (JdDirectory) print7Rpgmdirlist.get(i);
         System.out.println("Dir" + i + " = " + print7Rdir.getPathname());
        }
    
       System.out.println(" --- end jpse7 original --- ");
    
     }
     catch (CloneNotSupportedException e) {
        // Reached only if jpse7.clone throws. The rest of the sequence is skipped and main goes on
        // to the serialization check.
        System.err.println("Error: " + e.toString());
    
    }

    System.out.println("End of clone test ");
    System.out.println(" ");
    System.out.println(" ");

  

   
    System.out.println("-------------------------------------------------");
    System.out.println("Test writeObject and readObject");
    System.out.println("-------------------------------------------------");

    System.out.println(" ");
    System.out.println("Creating jpse9");
    System.out.println("   with Verbose           = true");
    System.out.println("   with Description       = Jpse9 Description");
    System.out.println("   with Name              = Jpse9 Name");
    System.out.println("   with ExecName          = Jpse9 ExecName");
    System.out.println("   with CondOperator      = Jpse9 CondOperator");
    System.out.println("   with CondValue         = Jpse9 CondValue");
    System.out.println("   with CondAction        = Jpse9 CondAction");
    System.out.println("   with CondActionName    = Jpse9 CondActionName");
    System.out.println("   with RetOperator       = Jpse9 RetOperator");
    System.out.println("   with RetValue          = Jpse9 RetValue");
    System.out.println("   with RetAction         = Jpse9 RetAction");
    System.out.println("   with RetActionStepName = Jpse9 RetActionStepName");
    System.out.println("   with RetStepName       = Jpse9 RetStepName");
    System.out.println("   with Parameter         = key9, value9, desc9");
    System.out.println("   with PgmDirList        = Jpse9/pgm1/dir");
    System.out.println("                            Jpse9/pgm2/dir");
    System.out.println("                            Jpse9/pgm3/dir");

    System.out.println("     (and that is all)      ");

    // jpse9 gets a distinct value in every field, so the copy read back can be compared with it.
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
    jpse9.setParameter(new JdParameter("key9", "value9", "desc9"));

    ArrayList pgmdirlist = new ArrayList();
    pgmdirlist.add (new JdDirectory ("/Jpse9/pgm1/dir"));
    pgmdirlist.add (new JdDirectory ("/Jpse9/pgm2/dir"));
    pgmdirlist.add (new JdDirectory ("/Jpse9/pgm3/dir"));
    jpse9.setListPgmDirs(pgmdirlist);

    System.out.println(" ");
    System.out.println("Write the Object");
    try {
      // The file name is relative, so the file is created in the process's working directory and
      // replaced on each run.
      ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("JdPgmStepElement.ser"));
      try {
        // Serialization calls this class's private writeObject to write the f_ fields. A parameter
        // or directory that is not serializable ends in an IOException caught below.
        oos.writeObject(jpse9);
      } finally {
        // finally closes the output stream even when writing fails, and the file is closed before
        // it is opened for reading.
        oos.close();
      }

      System.out.println(" ");
      System.out.println("Read the Object");
      // Reading the same file back runs the private readObject, which rebuilds the fields from the
      // f_ names.
      ObjectInputStream ois = new ObjectInputStream(new FileInputStream("JdPgmStepElement.ser"));
      try {
         // The cast assumes the first object in the file is a JdPgmStepElement, as written just
         // above.
         JdPgmStepElement ijpse = (JdPgmStepElement) ois.readObject(); 

         System.out.println(" ");
         System.out.println("--Print the contents of the Object--");
 
         Boolean tmpVerbose = new Boolean (ijpse.getVerbose());
         String tmpVerboseStr = tmpVerbose.toString();
         System.out.println("Verbose = "+ tmpVerboseStr);
         System.out.println("Description = " + ijpse.getDescription());
         System.out.println("Name = " + ijpse.getName());
         System.out.println("ExecName = " + ijpse.getExecName());
         System.out.println("CondOperator = " + ijpse.getCondOperator());
         System.out.println("CondValue = " + ijpse.getCondValue());
         System.out.println("CondAction = " + ijpse.getCondAction());
         System.out.println("CondActionName = " + ijpse.getCondActionName());
         System.out.println("RetOperator = " + ijpse.getRetOperator());
         System.out.println("RetValue = " + ijpse.getRetValue());
         System.out.println("RetAction = " + ijpse.getRetAction());
         System.out.println("RetActionStepName = " + ijpse.getRetActionStepName());

         // getParameter could return null for a step stored without a parameter. jpse9 had one, so
         // getKey can be called here.
         JdParameter print9parm = ijpse.getParameter();
         System.out.println("Parameter Key   = " + print9parm.getKey());
         System.out.println("Parameter Value = " + print9parm.getValue());
         System.out.println("Parameter Desc  = " + print9parm.getDescription());

         ArrayList printpgmdirlist = new ArrayList();
         JdDirectory printdir = new JdDirectory();
         printpgmdirlist = ijpse.getListPgmDirs();
         for (int i=0; i< printpgmdirlist.size(); i++) {
          printdir = (JdDirectory) printpgmdirlist.get(i);
          System.out.println("Dir" + i + " = " + printdir.getPathname());
         }


        }
 
      catch (ClassNotFoundException e) {
              // Raised when a class named in the stream cannot be loaded. The error is printed,
              // and the stream still closes in finally.
              System.err.println("Error: " + e.toString());
      }
      finally {
              // Closes the input stream whether reading succeeded or not.
              ois.close();
      }
   }

   catch (IOException e) {
            // Catches failures from opening, writing, reading or closing either stream. Each is
            // printed, and main continues to its closing lines.
            System.err.println("Error: " + e.toString());
   }

   // Printed whether or not the write and read succeeded, since every failure above is caught and
   // reported.
   System.out.println("End of write/read test ");
   System.out.println(" ");
   System.out.println(" ");
    
  } // END of main



} // JdPgmStepElement
