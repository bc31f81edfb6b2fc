/*
 * Models one print file element of a job: string settings for printer class, copies, destination,
 * the three disposition values, record format and size, name and description, plus two flags and a
 * list of JdParameter objects. Callers fill it through the setters. canContain, canInsert and the
 * other can* methods answer placement questions, and acceptVisitor hands the element to a
 * JdIVisitor together with its owning tree node. clone and restoreFrom both copy every setting and
 * give the target a new list built from clones of the source's parameters. Serialization goes
 * through writeObject and readObject, which store each field under an "f_"-prefixed stream name
 * and fall back to the declared defaults when a name is missing; main exercises all of this on the
 * console.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIPrintFile;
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
 * The element-type constants used unqualified in canInsert and getElementType come through the
 * JdIPrintFile supertype. The dummy/default state is a single boolean, so isDummy and isDefault
 * always return opposite values and there is no third state to keep in step.
 */
public class JdPrintFile implements JdIPrintFile {

   /**
    * Fixes the stream version of this class, so streams it wrote stay readable after compatible
    * class changes as long as this value is unchanged. The serialPersistentFields array below then
    * declares the stream layout: thirteen slots, each named "f_" plus a field name, with both
    * flags stored as Boolean objects. writeObject and readObject must use exactly these names and
    * compatible types, because PutField.put and GetField.get throw IllegalArgumentException for an
    * undeclared name; adding a field therefore means adding a slot there and a matching put and
    * get below.
    */
   static final long serialVersionUID = 5177810155048190053L;

  // serialPersistentFields, also called serialPersistentFields member, is
  // static final member of type ObjectStreamField[]. If it is declared, its
  // value determines the Serializable fields of a class
  private static final ObjectStreamField[] serialPersistentFields =
        { new ObjectStreamField("f_jdPrinterClass", String.class),
          new ObjectStreamField("f_jdListParameters", ArrayList.class),
          new ObjectStreamField("f_jdIsDummy", Boolean.class),
          new ObjectStreamField("f_jdCopies", String.class),
          new ObjectStreamField("f_jdDest", String.class),
          new ObjectStreamField("f_jdDisp", String.class),
          new ObjectStreamField("f_jdNormal", String.class),
          new ObjectStreamField("f_jdAbend", String.class),
          new ObjectStreamField("f_jdRecfmt", String.class),
          new ObjectStreamField("f_jdRecsize", String.class),
          new ObjectStreamField("f_jdName", String.class),
          new ObjectStreamField("f_jdVerbose", Boolean.class),
          new ObjectStreamField("f_jdDescription", String.class)
        };

   /**
    * Constructs a print file with default values.
    */
   public JdPrintFile() {
   }

   /**
    * The ability to pass in a print file name.
    *
    * @param elementName - The Print File Name that is passed in.
    */
   public JdPrintFile(String elementName) {
      // Only the name comes from the argument; every other field keeps the default declared in the
      // field section, so new JdPrintFile("DDPRINT1") has name DDPRINT1, class A, copies 1 and an
      // empty destination.
      jdName = elementName;
   }

   /**
    * This method sets the print file as a an actual File (Default).
    */
   public void setDefault() {
      // Clears the one flag that both isDefault and isDummy read, so afterwards isDefault returns
      // true and isDummy false.
      jdIsDummy = false;
   }

   /**
    * This method sets the print file as a a Dummy.
    */
   public void setDummy() {
      // Sets the shared flag, so a dummy print file always reports isDefault as false; the flag is
      // written to the stream as the Boolean slot f_jdIsDummy.
      jdIsDummy = true;
   }

   /**
    * Set the list of parameters
    *
    * @param parameterList list of the parameters
    */
   public void setListParameters(ArrayList parameterList) {

      // A non-empty argument becomes the field itself, with no copy, so later changes the caller
      // makes to that list show up in this element. An empty argument does not replace anything:
      // the current list is cleared in place, so a list obtained earlier from getListParameters
      // empties too, and the caller's empty list is not kept. A null argument throws
      // NullPointerException at isEmpty before anything changes.
      if (!parameterList.isEmpty())
         jdListParameters = parameterList;
      else
         jdListParameters.clear();
   }

   /**
    * Set the Printer Class.
    * Set the variable to be the printer class that is passed in.
    *
    * @param className - Printer Class Name
    */
   public void setPrinterClass(String className) {
      // Stored as given with no check; getToolTipText prints it after "Class = ", and a null value
      // would print as the text null.
      jdPrinterClass = className;
   }

   /**
    * Sets the number of copies.
    * Set the variable to be the number of copies that is passed in.
    *
    * @param copies - number of copies
    */
   public void setCopies(String copies) {
      // Copies is held as a String, so any text is accepted, such as "JPF4 Copies" in main;
      // nothing here parses it as a number, and readObject falls back to "1".
      jdCopies = copies;
   }

   /**
    * Set the Printer Destination.
    * Set the variable to be the print destination that is passed in.
    *
    * @param destName - Printer Destination
    */
   public void setDest(String destName) {
      // Destination is printed first in the tooltip; the declared default is the empty string,
      // which gives "Dest = " followed directly by the class part.
      jdDest = destName;
   }

   /**
    * Sets the new disposition.
    * Set the variable to be the disposition that is passed in.
    *
    * @param disp - new Disp
    */
   public void setDisp(String disp) {
      // Stored without validation; readObject falls back to "Output" for this slot, the same as
      // the declared default.
      jdDisp = disp;
   }

   /**
    * set the new normal disposition.
    * Set the variable to be the normal disposition that is passed in.
    *
    * @param disp - new Disp
    */
   public void setNormal(String disp) {
      // Stored as given; the declared default and the readObject fallback are both "Keep".
      jdNormal = disp;
   }

   /**
    * set the new abend disposition.
    * Set the variable to be the abend disposition that is passed in.
    *
    * @param disp - new Abend
    */
   public void setAbend(String disp) {
      // Stored as given; like the normal value, its declared default and its readObject fallback
      // are "Keep".
      jdAbend = disp;
   }

   /**
    * Set the new recfmt.
    * Set the variable to be the recfmt that is passed in.
    *
    * @param recfmt
    */
   public void setRecfmt(String recfmt) {
      // Any text is accepted; the declared default and the readObject fallback are "Fixed".
      jdRecfmt = recfmt;
   }

   /**
    * set the new recsize
    * Set the variable to be the recsize that is passed in.
    *
    * @param recsize
    */
   public void setRecsize(String recsize) {
      // Kept as text, not a number, e.g. "132" in main; the declared default and the readObject
      // fallback are "80".
      jdRecsize = recsize;
   }

   /**
    * Set the name for the print element.
    * Set the variable to be the Element Name that is passed in.
    *
    * @param   elementName   Print file name
    */
   public void setName(String elementName) {
      // Writes the same field the one-argument constructor sets; a new object without a name
      // argument reports "New Print File".
      jdName = elementName;
   }

   /**
    * Set the Verbose for the print element.
    * Set the variable to be the Verbose that is passed in.
    *
    * @param   verboseMode (true || false)
    */
   public void setVerbose(boolean verboseMode) {
      // Held in a primitive field, but written to the stream as a Boolean object under
      // f_jdVerbose, because that slot is declared with type Boolean.
      jdVerbose = verboseMode;
   }

   /**
    * Set the description for the print element.
    * Set the variable to be the Description that is passed in.
    *
    * @param   text description associated with the print element
    */
   public void setDescription(String text) {
      // Stored as given; the declared default and the readObject fallback are both "Enter
      // Description".
      jdDescription = text;
   }

   /**
    * Sets all the variables of the PrintFile element equal to all the
    * variables if the PrintFile element that is passed in.
    *
    * @param <code>jdElement</code> object which has variables this Set() is
    *   setting
    */
   public void restoreFrom(JdIElement jdElement) {

      // The cast needs a JdPrintFile; any other JdIElement throws ClassCastException before a
      // single field changes. A null argument passes the cast but throws NullPointerException
      // while the first right-hand side is read, so again nothing has been assigned.
      JdPrintFile jdPrintFile = (JdPrintFile)jdElement; // Cast the JdElement

     //Set the values
      jdPrinterClass = jdPrintFile.jdPrinterClass;
      // The strings are shared with the source rather than copied, which is enough because Java
      // strings are immutable; the two flags are primitives and copy by value.
      jdIsDummy = jdPrintFile.jdIsDummy;
      jdCopies = jdPrintFile.jdCopies;
      jdDest = jdPrintFile.jdDest;
      jdDisp = jdPrintFile.jdDisp;
      jdNormal = jdPrintFile.jdNormal;
      jdAbend = jdPrintFile.jdAbend;
      jdRecfmt = jdPrintFile.jdRecfmt;
      jdRecsize = jdPrintFile.jdRecsize;
      jdName = jdPrintFile.jdName;
      jdVerbose = jdPrintFile.jdVerbose;
      jdDescription = jdPrintFile.jdDescription;

      //Copy the parmlist -- each of the parms needs to be cloned
      ArrayList parameterslist = new ArrayList();

      // Get through the List
      for (int i = 0; i < jdPrintFile.jdListParameters.size(); i++) {
         // Each entry is cast to JdParameter; any other kind of entry throws ClassCastException at
         // this point, after every scalar field above has already been overwritten but while this
         // object still holds its old list.
         JdParameter jdparameter1 = (JdParameter)jdPrintFile.jdListParameters.get(i);

         try {
            // and clone each on of them into the new list
            JdParameter jdparameter2 = (JdParameter) jdparameter1.clone();
            // Clones are added in source order, so index i in the new list corresponds to index i
            // in the source list.
            parameterslist.add(jdparameter2);

         }

         catch (CloneNotSupportedException ex2) {

         }

      }
      // The new list is assigned only after the loop finishes, so restoring an object from itself
      // still works: the loop reads the old list and the object ends up with a fresh list of
      // clones of its own parameters. The result matches what clone produces: the same settings
      // and a separate list object.
      jdListParameters = parameterslist;

   }

   /**
    * This method tells the JdIVisitor to call visitPrintFile().
    *
    * @param <code>visitor</code> object which visits this JdPrintFile object
    * @param <code>treeNode</code> the tree node of this object
    */
   public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner) {
      // Double dispatch: the visitor's visitPrintFile receives this element and the tree node that
      // owns it. Nothing else is visited here, because a print file holds no child elements and
      // canContain returns false for every argument.
      visitor.visitPrintFile(this, treeNodeOwner);
   }

   /**
    * This is the getter for for the isdefault variable.
    *
    * @return - ( true || false)
    */
   public boolean isDefault() {
      // Derived from the dummy flag rather than stored, so default and dummy can never both be
      // true or both be false.
      return !jdIsDummy;
   }

   /**
    * This is the getter for the isdummy variable.
    *
    * @return - true or false
    */
   public boolean isDummy() {
      // Reads the same flag that setDummy and setDefault write and that isDefault negates.
      return jdIsDummy;
   }

   /**
    * Get the list of parameters
    *
    * @return listparameters
    */
   public ArrayList getListParameters() {
      // Returns the live list, not a copy: adding to or removing from it changes this element, and
      // the same list object is what writeObject puts in the stream.
      return jdListParameters;
   }

   /**
    * Get the Disposition.
    *
    * @return Disposition
    */

   public String getDisp() {
      // No copy or fallback is applied here; the value is whatever setDisp, restoreFrom or
      // readObject last stored.
      return jdDisp;
   }

   /**
    * Get the normal disposition.
    *
    * @return Disposition
    */

   public String getNormal() {
      // Returns the stored value as is; a new object reports "Keep".
      return jdNormal;
   }

   /**
    * Get the abend disposition.
    *
    * @return Disposition
    */

   public String getAbend() {
      // Returns the stored value as is; a new object reports "Keep".
      return jdAbend;
   }

   /**
    * Getter for recfmt.
    *
    * @return Recfmt
    */

   public String getRecfmt() {
      // Returns the stored value as is; a new object reports "Fixed".
      return jdRecfmt;
   }

   /**
    * Getter for the recsize.
    *
    * @return Recsize
    */

   public String getRecsize() {
      // The size is returned as text, "80" for a new object; callers that need a number must parse
      // it themselves.
      return jdRecsize;
   }

   /**
    * This method is a getter for jdPrinterClass variable
    *
    * @return the Printer Class of the Print File
    */
   public String getPrinterClass() {
      // Returns the stored class text, "A" for a new object; the same value appears after "Class =
      // " in the tooltip.
      return jdPrinterClass;
   }

   /**
    * This method is a getter for the jdCopies variable.
    *
    * @return the Print Copies of the Print File
    */
   public String getCopies() {
      // Returns text, not a number, "1" for a new object.
      return jdCopies;
   }

   /**
    * This method is a getter for the jdDest variable.
    *
    * @return the printer destination of the Print File
    */
   public String getDest() {
      // Returns the empty string for a new object, not null.
      return jdDest;
   }

   /**
    * Composes tooltip text for this JdIElement object.
    *
    * @return tooltip text for this JdIElement object showing the
    *   destination, class and number of copies
    */
   public String getToolTipText() {
      // The text is built in a fixed order: destination, class, copies, then a trailing space.
      // Example: destination RMT2, class G and copies 9 give "Print: Dest = RMT2, Class = G,
      // Copies = 9 ", while a new object gives "Print: Dest = , Class = A, Copies = 1 ". A null
      // field appends the text null, which is what StringBuffer.append does.
      StringBuffer buf = new StringBuffer();
      buf.append("Print: ");
      String tdest = "Dest = ";
      buf.append(tdest);
      buf.append(jdDest);
      String tclass = ", Class = ";
      buf.append(tclass);
      buf.append(jdPrinterClass);
      String tcopies = ", Copies = ";
      buf.append(tcopies);
      buf.append(jdCopies);
      // The trailing space is part of the returned text, so a caller comparing tooltips has to
      // include it.
      buf.append(" ");
      return (buf.toString());
   }

   /**
    * This method is a getter for the Verbose variable.
    *
    * @return the Verbose of the Print File
    */
   public boolean getVerbose() {
      // Returns the primitive flag; readObject restores it by unboxing the Boolean slot
      // f_jdVerbose.
      return jdVerbose;
   }

   /**
    * This method is a getter for the Description variable.
    *
    * @return the Description of the Print File
    */
   public String getDescription() {
      // Returns "Enter Description" for a new object, or for a stream that lacks f_jdDescription.
      return jdDescription;
   }

   /**
    * Getter to get the Element Name.
    *
    * @return String of the Element Name.
    */
   public String getName() {
      // Returns the name set by the constructor, setName, restoreFrom or readObject; it is not
      // included in the tooltip text.
      return jdName;
   }

   /**
    * This method always returns false.  The JdPrintFile does not contain any
    * other element type.
    *
    * @param <code>jdElement</code> object being PASTED into this object
    *  (always ignored in this method)
    * @param <code>parent</code> the parent of the object being PASTED
    *  (always ignored in this method)
    *
    * @return (always false)
    */
   public boolean canContain(JdIElement jdElement, JdIElement parentElement) {
      // Both arguments are ignored, so any element, and even a null parent, gives false; nothing
      // can be pasted into a print file.
      return false;
   }

   /**
    * Tells whether an element of type jdElementType can be inserted next to
    * this element.
    *
    * @return true for element types 7 to 12, false otherwise
    */
   public boolean canInsert(int jdElementType, int targetElementType) {
      // Only the type being inserted decides the result; targetElementType is never read. The six
      // listed types, JD_PRINT among them, may be placed next to a print file, and every other
      // value falls through to default and gets false.
      switch (jdElementType) {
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

   /**
    * Define if this object can be exported when export or drag.
    *
    * @return boolean
    */
   public boolean canExport() {
      // Fixed value: a print file is never offered for export on its own.
      return false;
   }

   /**
    * Define if this object can be imported when DnD with file list.
    *
    * @return boolean
    */
   public boolean canImport() {
      // Fixed value: a print file is never created from a dropped file list.
      return false;
   }

   /**
    * Define if this object can be deleted.
    *
    * @return boolean
    */
   public boolean canDelete() {
      // Fixed value: a print file may always be removed from its parent.
      return true;
   }

   /**
    * Define if this object can be modified.
    *
    * @return boolean
    */
   public boolean canModify() {
      // Fixed value: the settings of a print file may always be edited.
      return true;
   }

   /**
    * Returns the element type of this object.
    *
    * @return the element type of this object
    */
   public int getElementType() {
      // Constant type tag, and also one of the types canInsert accepts, so a print file may be
      // inserted beside another print file.
      return JD_PRINT;
   }

   /**
    * Returns a copy of this object.
    *
    * @return cloned JdIElement object
    * @exception CloneNotSupportedException cloning this object failed
    */
   public Object clone()
      throws CloneNotSupportedException {

      // super.clone gives a field-by-field copy, which still shares the parameter list with this
      // object; the steps below replace that list before the copy is returned. Strings and the
      // primitive flags need no further work.
      JdPrintFile Jdprintcopy = (JdPrintFile) super.clone();

      //This is to make sure it make a copy of all the parameters
      //by creating a new parmlist and adding each parm that is cloned.
      ArrayList parameterslistcopy = new ArrayList();

      //Go through the list and clone each parameter of it
      for (int i = 0; i < jdListParameters.size(); i++) {

         // Unlike restoreFrom, a CloneNotSupportedException from any parameter propagates out of
         // this method and no copy is returned; an entry that is not a JdParameter throws
         // ClassCastException.
         JdParameter jdparameter1 = (JdParameter) jdListParameters.get(i);
         JdParameter jdparametercopy = (JdParameter) jdparameter1.clone();
         // Order is kept, so parameters key41, key42 and key43 come back as their three clones in
         // that same order.
         parameterslistcopy.add(jdparametercopy);

      };

      //Now set the jdparmlistcopy to the Jdprintcopy(clone of Original) -- return the copy.
      Jdprintcopy.jdListParameters = parameterslistcopy;
      // The copy and this object hold separate list objects, so setListParameters or list edits on
      // one never show in the other; main checks this with jpf4 and jpf5.
      return Jdprintcopy;
   }

   /**
    * Handles the serialization for the JdPrintFile object.  Takes all the
    *  variables and puts it in the output stream
    *
    * @param <code>out</code> object written to the output stream
    */
   private void writeObject(ObjectOutputStream out) throws IOException {

      try {
         // putFields collects values under the stream names declared in serialPersistentFields;
         // nothing reaches the stream until writeFields, so every put has to come before that
         // call.
         ObjectOutputStream.PutField fields = out.putFields();
         fields.put("f_jdPrinterClass",jdPrinterClass);
         // The list object itself goes into the stream, so each of its elements must be
         // serializable as well, or writing fails with an IOException.
         fields.put("f_jdListParameters",jdListParameters);
         // The flags are boxed because their slots are declared as Boolean, not boolean; a
         // primitive put would not match the declared type.
         fields.put("f_jdIsDummy",new Boolean(jdIsDummy));
         fields.put("f_jdCopies",jdCopies);
         fields.put("f_jdDest",jdDest);
         fields.put("f_jdDisp",jdDisp);
         fields.put("f_jdNormal",jdNormal);
         fields.put("f_jdAbend",jdAbend);
         fields.put("f_jdRecfmt",jdRecfmt);
         fields.put("f_jdRecsize",jdRecsize);
         fields.put("f_jdName",jdName);
         fields.put("f_jdVerbose",new Boolean(jdVerbose));
         fields.put("f_jdDescription",jdDescription);

         // Sends all thirteen collected values together; the order of the puts above has no effect
         // on the stream.
         out.writeFields();
      }
      catch(IOException ie) {
         // Prints the exception to standard output, then rethrows it unchanged, so the caller of
         // ObjectOutputStream.writeObject still sees the failure.
         System.out.println(ie);
         throw ie;
      }
    }

   /**
    * Handles the deserialization for the JdPrintFile object.  Takes all the
    *  inputs from the input stream and puts it into the JdPrintFile object
    *
    * @param <code>in</code> object read from the input stream
    */

   private void readObject(ObjectInputStream in) throws IOException {

     try {
        // readFields reads every slot the stream holds for this class. Each get names one slot,
        // and its second argument is returned only when that slot is absent from the stream, for
        // example in a stream written by a class without it.
        ObjectInputStream.GetField fields = in.readFields();
        // The fallbacks repeat the declared field defaults, so a stream missing f_jdPrinterClass
        // yields "A", just as a new JdPrintFile would.
        jdPrinterClass = (String)fields.get("f_jdPrinterClass","A");
        // A missing slot gives a new empty list rather than null, so getListParameters and the
        // copy methods can iterate it safely.
        jdListParameters = (ArrayList)fields.get("f_jdListParameters",new ArrayList());
        // Read as a Boolean object to match the declared slot type, then unboxed into the
        // primitive field; a missing slot gives false.
        jdIsDummy = ((Boolean)fields.get("f_jdIsDummy",new Boolean(false))).booleanValue();
        jdCopies = (String)fields.get("f_jdCopies","1");
        jdDest = (String)fields.get("f_jdDest","");
        jdDisp = (String)fields.get("f_jdDisp","Output");
        jdNormal = (String)fields.get("f_jdNormal","Keep");
        jdAbend = (String)fields.get("f_jdAbend","Keep");
        jdRecfmt = (String)fields.get("f_jdRecfmt","Fixed");
        jdRecsize = (String)fields.get("f_jdRecsize","80");
        // Same fallback as the declared default, so an old stream without a name still shows "New
        // Print File".
        jdName = (String)fields.get("f_jdName","New Print File");
        jdVerbose = ((Boolean)fields.get("f_jdVerbose",new Boolean(false))).booleanValue();
        jdDescription = (String)fields.get("f_jdDescription","Enter Description");
      }
      catch(ClassNotFoundException cnfe) {
        // ClassNotFoundException comes from readFields when a class named in the stream, such as
        // the class of a list element, cannot be loaded. It is printed and not rethrown, so none
        // of the assignments above run for this object.
        System.out.println(cnfe);
      }

   }

   /*------------------------------------------------------------*\
   //Data Declarations -- private fields
   \*------------------------------------------------------------*/
     private String jdPrinterClass = "A";
     /**
      * Declared defaults for a new object. readObject repeats these exact values as its fallbacks,
      * so changing a default here means changing the matching get call too. The list starts empty,
      * not null.
      */
     private ArrayList jdListParameters = new ArrayList();
     private boolean jdIsDummy = false;
     /**
      * Copies is text; the default is the string 1.
      */
     private String jdCopies = new String("1");
     /**
      * An empty destination, which the tooltip shows as "Dest = " with nothing after it.
      */
     private String jdDest = "";
     private String jdDisp = "Output";
     private String jdNormal = "Keep";
     private String jdAbend = "Keep";
     private String jdRecfmt = "Fixed";
     private String jdRecsize = "80";
     /**
      * Default name for both the no-argument constructor and a stream without f_jdName.
      */
     private String jdName = "New Print File";
     private boolean jdVerbose = false;
     private String jdDescription = "Enter Description";

   /*------------------------------------------------------------*\
    = = = M A I N   M E T H O D   F O R   T E S T I N G
   \*------------------------------------------------------------*/
   
    public static void main(String av[]) {

      /*
       * Constructor Tests:
       */
      /*
       * Default constructor
       */
      JdPrintFile jpfd = new JdPrintFile();

      JdPrintFile jpfn = new JdPrintFile();

      /*
       * Additional Fixtures
       */
      /*
       * Declare a number of JdPrintFile
       */
      //Test setDummy
      JdPrintFile jpf1 = new JdPrintFile();

      //Test setParmList & setDefault
      JdPrintFile jpf2 = new JdPrintFile();

      JdPrintFile jpf3 = new JdPrintFile();

      //Test clone & restoreFrom
      JdPrintFile jpf4 = new JdPrintFile();

      //Test write/read object
      JdPrintFile jpf6 = new JdPrintFile();

      /*
       * Print Explanatory message
       */
      System.out.println("-------------------------------------------------");
      // Console test driver: each block prints a header, calls setters or copy methods, then
      // prints the getters so the results can be checked by eye; nothing is asserted.
      System.out.println("Test Constructors: ");
      System.out.println("-------------------------------------------------");

      // A new object should print the declared defaults: class A, an empty list shown as [], dummy
      // false, default true, copies 1, an empty destination, and so on.
      System.out.println("Default Printer Class is: " + jpfd.getPrinterClass());
      System.out.println("Default List of Parameters is: " + jpfd.getListParameters());
      System.out.println("Default isDummy is: " + jpfd.isDummy());
      System.out.println("Default isDefault is: " + jpfd.isDefault());
      System.out.println("Default Copies is: " + jpfd.getCopies());
      System.out.println("Default Printer Destination is: " + jpfd.getDest());
      System.out.println("Default Disp is: " + jpfd.getDisp());
      System.out.println("Default Normal is: " + jpfd.getNormal());
      System.out.println("Default Abend is: " + jpfd.getAbend());
      System.out.println("Default Recfmt is: " + jpfd.getRecfmt());
      System.out.println("Default Recsize is: " + jpfd.getRecsize());
      System.out.println("Default Name is: " + jpfd.getName());
      System.out.println("Default Verbose is: " + jpfd.getVerbose());
      System.out.println("Default Description is: " + jpfd.getDescription());
      System.out.println(" ");

      System.out.println("Instantiating JdPrintFile with argument: DDPRINT1");
      String testdefaultFileName = new String("DDPRINT1");
      // Uses the one-argument constructor; only the name changes, so getName should print
      // DDPRINT1.
      JdPrintFile jpfws = new JdPrintFile(testdefaultFileName);

      // get and set are testing the name
      System.out.println("getName returned: "+jpfws.getName());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setParameterList ");
      System.out.println("-------------------------------------------------");
      System.out.println("Invoking setParamterList " + " with:" );
      System.out.println("Name: ROUTA Value: RTA Description: routa rout");
      System.out.println("Name: ROUTB Value: RTB Description: routb rout");

      // Two JdParameter objects, each built from three strings and printed back through getKey,
      // getValue and getDescription.
      ArrayList parmlist = new ArrayList();
      JdParameter parm1 = new JdParameter("ROUTA", "RTA", "routa rout");
      JdParameter parm2 = new JdParameter("ROUTB", "RTB", "routb rout");
      parmlist.add(parm1);
      parmlist.add(parm2);
      // The list is not empty, so jpf2 keeps parmlist itself; listparameter2 below is the very
      // same list object.
      jpf2.setListParameters(parmlist);

      //Get and print out the List of Parameters
      System.out.println("getListParameters List of Parameters returned:");
      ArrayList listparameter2 = jpf2.getListParameters();

       //Put the List into the parmlist and read it.
       for (int i = 0; i < listparameter2.size(); i++){

          JdParameter printparm2 = (JdParameter) listparameter2.get(i);
          System.out.println("Key="+printparm2.getKey()+" Value="+printparm2.getValue()+" Description="+printparm2.getDescription());
       };

      System.out.println(" ");
      System.out.println("-------------------------------------------------");
      System.out.println("Test setDummy ");
      System.out.println("-------------------------------------------------");
      System.out.println("Invoking isDummy -- isDummy should be true");
      // jpf1 also collects the single-setting tests that follow; its tooltip later reflects the
      // destination, class and copies set just before it.
      jpf1.setDummy();
      System.out.println("jpf1.isDummy: " + jpf1.isDummy());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setDefault ");
      System.out.println("-------------------------------------------------");
      System.out.println("Invoking setDefault -- isDefault should be true");
      // jpf2 was never made a dummy, so this only confirms that the default state holds.
      jpf2.setDefault();
      System.out.println("jpf2.isDefault: " + jpf2.isDefault());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setDest ");
      System.out.println("-------------------------------------------------");
      System.out.println("Invoking setDest with printer name: RMT2");
      jpf1.setDest("RMT2");
      System.out.println("getDest returned printer name: "+ jpf1.getDest());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setPrinterClass ");
      System.out.println("-------------------------------------------------");
      System.out.println("Invoking setPrinterClass with class: G");
      jpf1.setPrinterClass("G");
      System.out.println("getPrinterClass returned class: "+ jpf1.getPrinterClass());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setCopies ");
      System.out.println("-------------------------------------------------");
      System.out.println("Invoking setCopies with number of copies: 9");
      jpf1.setCopies("9");
      System.out.println("getCopies returned number of copies: "+ jpf1.getCopies());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test getTooTipText ");
      System.out.println("-------------------------------------------------");

      System.out.println("Returns the printer destination, class, and number of copies");
      // With RMT2, G and 9 set above, the text should read "Print: Dest = RMT2, Class = G, Copies
      // = 9 ", printed on its own line after the newline in the label.
      System.out.println("getToolTipText returned: \n" + jpf1.getToolTipText());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setDisp ");
      System.out.println("-------------------------------------------------");

      System.out.println("Invoking setDisp with disposition: I/O");
      jpf1.setDisp("I/O");
      System.out.println("getDisp returned disposition: "+ jpf1.getDisp());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setNormal ");
      System.out.println("-------------------------------------------------");

      System.out.println("Invoking setDisp with disposition: Delete");
      jpf1.setNormal("Delete");
      System.out.println("getNormal returned disposition: "+ jpf1.getNormal());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setAbend ");
      System.out.println("-------------------------------------------------");

      System.out.println("Invoking setAbend  with disposition: DELETE");
      jpf1.setAbend("DELETE");
      System.out.println("getAbend  returned disposition: "+ jpf1.getAbend());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setRecfmt ");
      System.out.println("-------------------------------------------------");

      System.out.println("Invoking setRecfmt  with format: Variable");
      jpf1.setRecfmt("Variable");
      System.out.println("getAbend  returned disposition: "+ jpf1.getRecfmt());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setRecsize ");
      System.out.println("-------------------------------------------------");

      System.out.println("Invoking setRecsize  with format: 132");
      jpf1.setRecsize("132");
      System.out.println("getAbend  returned disposition: "+ jpf1.getRecsize());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setName ");
      System.out.println("-------------------------------------------------");

      System.out.println("Invoking setName with project name: PROJ001");
      jpf1.setName("PROJ0001");
      System.out.println("getName returned Project name: "+ jpf1.getName());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setVerbose ");
      System.out.println("-------------------------------------------------");

      System.out.println("Invoking setVerbose with: false");
      jpf1.setVerbose(false);
      System.out.println("getVerbose returned: "+ jpf1.getVerbose());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test setDescription ");
      System.out.println("-------------------------------------------------");

      System.out.println("Invoking setDescription with: this is a gdg description");
      jpf1.setDescription("this is a gdg description");
      System.out.println("getDescription returned: "+ jpf1.getDescription());
      System.out.println(" ");

      System.out.println("-------------------------------------------------");
      System.out.println("Test canContain ");
      System.out.println("-------------------------------------------------");
      System.out.println("This function ALWAYS returns false");
      System.out.println(" ");
      // canContain ignores its arguments, so passing a JdJobElement and a null parent still
      // returns false.
      System.out.println("Invoked canContain with INVALID JdIElement JdJobElement, it returned: " + jpf1.canContain(new JdJobElement(), null));
      System.out.println(" ");

      /*
       * Quick Test: clone and restoreFrom
       */
      System.out.println("-------------------------------------------------");
      System.out.println("Test clone and restoreFrom");
      System.out.println("-------------------------------------------------");

      System.out.println(" ");
      System.out.println("Creating jpf4");
      System.out.println(" with Verbose           = true");
      System.out.println(" with isDummy           = true");
      System.out.println(" with Description       = JPF4 Description");
      System.out.println(" with Name              = JPF4 Name");
      System.out.println(" with Copies            = JPF4 Copies");
      System.out.println(" with PrinterClass      = JPF4 PrinterClass");
      System.out.println(" with Destination       = JPF4 Destination");
      System.out.println(" with Disposition       = JPF4 Disposition");
      System.out.println(" with Normal            = JPF4 Normal");
      System.out.println(" with Abend             = JPF4 Abend");
      System.out.println(" with Recfmt            = JPF4 Recfmt");
      System.out.println(" with Recsize           = JPF4 Recsize");
      System.out.println(" with ParameterList     = key41, value41, desc41");
      System.out.println("                          key42, value42, desc42");
      System.out.println("                          key43, value43, desc43");
      System.out.println("     (and that is all)      ");

      // jpf4 gets a non-default value in every field, so the clone and restore checks can tell the
      // two objects apart.
      jpf4.setVerbose(true);
      jpf4.setDummy();
      jpf4.setDescription("JPF4 Description");
      jpf4.setName("JPF4 Name");
      jpf4.setCopies("JPF4 Copies");
      jpf4.setPrinterClass("JPF4 PrinterClass");
      jpf4.setDest("JPF4 Destination");
      jpf4.setDisp("JPF4 Disposition");
      jpf4.setNormal("JPF4 Normal");
      jpf4.setAbend("JPF4 Abend");
      jpf4.setRecfmt("JPF4 Recfmt");
      jpf4.setRecsize("JPF4 Recsize");

      ArrayList cloneparmlist = new ArrayList();
      JdParameter cloneparm1 = new JdParameter("key41", "value41", "desc41");
      JdParameter cloneparm2 = new JdParameter("key42", "value42", "desc42");
      JdParameter cloneparm3 = new JdParameter("key43", "value43", "desc43");
      cloneparmlist.add(cloneparm1);
      cloneparmlist.add(cloneparm2);
      cloneparmlist.add(cloneparm3);

      // jpf4 now holds cloneparmlist itself; the clone taken below still gets its own list of
      // parameter clones.
      jpf4.setListParameters(cloneparmlist);

      System.out.println(" ");
      System.out.println(" ");
      System.out.println("Print the Original jpf4 Object");
      System.out.println(" ");
      System.out.println(" --- jpf4 original --- ");
      System.out.println(" ");
      // The flags are boxed only to turn them into text for printing.
      Boolean org4Verbose = new Boolean(jpf4.getVerbose());
      String org4VerboseStr = org4Verbose.toString();
      Boolean org4Dummy = new Boolean(jpf4.isDummy());
      String org4DummyStr = org4Dummy.toString();
      System.out.println("Verbose           = " + org4VerboseStr);
      System.out.println("isDummy           = " + org4DummyStr);
      System.out.println("Description       = " + jpf4.getDescription());
      System.out.println("Name              = " + jpf4.getName());
      System.out.println("Copies            = " + jpf4.getCopies());
      System.out.println("PrinterClass      = " + jpf4.getPrinterClass());
      System.out.println("Destination       = " + jpf4.getDest());
      System.out.println("Disposition       = " + jpf4.getDisp());
      System.out.println("Normal            = " + jpf4.getNormal());
      System.out.println("Abend             = " + jpf4.getAbend());
      System.out.println("Recfmt            = " + jpf4.getRecfmt());
      System.out.println("Recsize           = " + jpf4.getRecsize());
      ArrayList orgprint4listparameters = new ArrayList();
      JdParameter orgprint4parm = new JdParameter();
      // This is jpf4's live list, read without making a copy.
      orgprint4listparameters = jpf4.getListParameters();
       for (int i = 0; i < orgprint4listparameters.size(); i++){
          orgprint4parm = (JdParameter) orgprint4listparameters.get(i);
          System.out.println("Key= "+ orgprint4parm.getKey() + " Value= " +  orgprint4parm.getValue() + " Desc= " + orgprint4parm.getDescription());
       };
      System.out.println(" --- end jpf4 original --- ");

      System.out.println(" ");
      System.out.println(" ");
      System.out.println("Make the clone, jpf5, of the original, jpf4");
      System.out.println(" ");
    try {
        // clone declares CloneNotSupportedException, which is why this test sits inside the try; a
        // failure jumps to the catch and skips the restore test as well.
        JdPrintFile jpf5 = (JdPrintFile) jpf4.clone();

        System.out.println("Print the CLONE -- it should be identical to original");
        System.out.println(" ");
        System.out.println(" --- jpf5 identical clone to jpf4 --- ");
        System.out.println(" ");
        Boolean tmp5aVerbose = new Boolean(jpf5.getVerbose());
        String tmp5aVerboseStr = tmp5aVerbose.toString();
        Boolean tmp5aDummy = new Boolean(jpf5.isDummy());
        String tmp5aDummyStr = tmp5aDummy.toString();
        System.out.println("Verbose           = " + tmp5aVerboseStr);
        System.out.println("isDummy           = " + tmp5aDummyStr);
        System.out.println("Description       = " + jpf5.getDescription());
        System.out.println("Name              = " + jpf5.getName());
        System.out.println("Copies            = " + jpf5.getCopies());
        System.out.println("PrinterClass      = " + jpf5.getPrinterClass());
        System.out.println("Destination       = " + jpf5.getDest());
        System.out.println("Disposition       = " + jpf5.getDisp());
        System.out.println("Normal            = " + jpf5.getNormal());
        System.out.println("Abend             = " + jpf5.getAbend());
        System.out.println("Recfmt            = " + jpf5.getRecfmt());
        System.out.println("Recsize           = " + jpf5.getRecsize());
        ArrayList print5listparameters = new ArrayList();
        JdParameter print5parm = new JdParameter();
        print5listparameters = jpf5.getListParameters();
          for (int i = 0; i < print5listparameters.size(); i++){
             print5parm = (JdParameter) print5listparameters.get(i);
             System.out.println("Key= "+ print5parm.getKey() + " Value= " +  print5parm.getValue() + " Desc= " + print5parm.getDescription());
          };
        System.out.println(" --- end jpf5 identical clone to jpf4 --- ");

        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Change the values of jpf5");
        System.out.println(" ");
        System.out.println("Changing jpf5");
        System.out.println(" with Verbose           = false");
        System.out.println(" with isDummy           = false");
        System.out.println(" with Description       = JPF5 Description");
        System.out.println(" with Name              = JPF5 Name");
        System.out.println(" with Copies            = JPF5 Copies");
        System.out.println(" with PrinterClass      = JPF5 PrinterClass");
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

        // Every field of jpf5 changes. Because clone gave jpf5 its own list and strings are
        // immutable, jpf4 should still print its original values afterwards.
        jpf5.setVerbose(false);
        jpf5.setDefault();
        jpf5.setDescription("JPF5 Description");
        jpf5.setName("JPF5 Name");
        jpf5.setCopies("JPF5 Copies");
        jpf5.setPrinterClass("JPF5 PrinterClass");
        jpf5.setDest("JPF5 Destination");
        jpf5.setDisp("JPF5 Disposition");
        jpf5.setNormal("JPF5 Normal");
        jpf5.setAbend("JPF5 Abend");
        jpf5.setRecfmt("JPF5 Recfmt");
        jpf5.setRecsize("JPF5 Recsize");

        ArrayList newcloneparmlist = new ArrayList();
        JdParameter cloneparm51 = new JdParameter("key51", "value51", "desc51");
        JdParameter cloneparm52 = new JdParameter("key52", "value52", "desc52");
        JdParameter cloneparm53 = new JdParameter("key53", "value53", "desc53");
        newcloneparmlist.add(cloneparm51);
        newcloneparmlist.add(cloneparm52);
        newcloneparmlist.add(cloneparm53);

        // Replaces jpf5's list reference; jpf4 still holds its own list from before the clone.
        jpf5.setListParameters(newcloneparmlist);

        System.out.println(" ");
        System.out.println("Print the New Values of the clone, jpf5");
        System.out.println(" ");

        System.out.println(" ");
        System.out.println("Print the updated CLONE -- it should have new values");
        System.out.println(" ");
        System.out.println(" --- jpf5 modified clone --- ");
        Boolean new5Verbose = new Boolean(jpf5.getVerbose());
        String new5VerboseStr = new5Verbose.toString();
        Boolean new5Dummy = new Boolean(jpf5.isDummy());
        String new5DummyStr = new5Dummy.toString();
        System.out.println("Verbose           = " + new5VerboseStr);
        System.out.println("isDummy           = " + new5DummyStr);
        System.out.println("Description       = " + jpf5.getDescription());
        System.out.println("Name              = " + jpf5.getName());
        System.out.println("Copies            = " + jpf5.getCopies());
        System.out.println("PrinterClass      = " + jpf5.getPrinterClass());
        System.out.println("Destination       = " + jpf5.getDest());
        System.out.println("Disposition       = " + jpf5.getDisp());
        System.out.println("Normal            = " + jpf5.getNormal());
        System.out.println("Abend             = " + jpf5.getAbend());
        System.out.println("Recfmt            = " + jpf5.getRecfmt());
        System.out.println("Recsize           = " + jpf5.getRecsize());

        ArrayList newprint5listparameters = new ArrayList();
        JdParameter newprint5parm = new JdParameter();
        newprint5listparameters = jpf5.getListParameters();
          for (int i = 0; i < newprint5listparameters.size(); i++){
             newprint5parm = (JdParameter) newprint5listparameters.get(i);
             System.out.println("Key= "+ newprint5parm.getKey() + " Value= " +  newprint5parm.getValue() + " Desc= " + newprint5parm.getDescription());
          };
        System.out.println(" --- end jpf5 modified clone --- ");

        System.out.println(" ");
        System.out.println(" ");
        System.out.println(" ");
        // Expected output: every JPF4 value and key41 to key43, exactly as before the clone.
        System.out.println("Print the Original -- it should be unchanged");
        System.out.println(" --- jpf4 original --- ");
        System.out.println(" ");
        Boolean tmp4Verbose = new Boolean(jpf4.getVerbose());
        String tmp4VerboseStr = tmp4Verbose.toString();
        Boolean tmp4Dummy = new Boolean(jpf4.isDummy());
        String tmp4DummyStr = tmp4Dummy.toString();
        System.out.println("Verbose           = " + tmp4VerboseStr);
        System.out.println("isDummy           = " + tmp4DummyStr);
        System.out.println("Description       = " + jpf4.getDescription());
        System.out.println("Name              = " + jpf4.getName());
        System.out.println("Copies            = " + jpf4.getCopies());
        System.out.println("PrinterClass      = " + jpf4.getPrinterClass());
        System.out.println("Destination       = " + jpf4.getDest());
        System.out.println("Disposition       = " + jpf4.getDisp());
        System.out.println("Normal            = " + jpf4.getNormal());
        System.out.println("Abend             = " + jpf4.getAbend());
        System.out.println("Recfmt            = " + jpf4.getRecfmt());
        System.out.println("Recsize           = " + jpf4.getRecsize());
        ArrayList print4listparameters = new ArrayList();
        JdParameter print4parm = new JdParameter();
        print4listparameters = jpf4.getListParameters();
          for (int i = 0; i < print4listparameters.size(); i++){
             print4parm = (JdParameter) print4listparameters.get(i);
             System.out.println("Key= "+ print4parm.getKey() + " Value= " +  print4parm.getValue() + " Desc= " + print4parm.getDescription());
          };
        System.out.println(" --- end jpf4 original --- ");

        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Restore jpf5 from jpf4 so they are identical again.");
        // restoreFrom overwrites every jpf5 field with jpf4's value and gives jpf5 a new list of
        // parameter clones, so jpf5 should print key41 to key43 again while holding a different
        // list object.
        jpf5.restoreFrom(jpf4);

        System.out.println(" ");
        System.out.println("Print out restored jpf5 (should look like jpf4)");
        System.out.println(" ");

        System.out.println(" ");
        System.out.println(" --- jpf5 modified clone --- ");
        Boolean res5Verbose = new Boolean(jpf5.getVerbose());
        String res5VerboseStr = res5Verbose.toString();
        Boolean res5Dummy = new Boolean(jpf5.isDummy());
        String res5DummyStr = res5Dummy.toString();
        System.out.println("Verbose           = " + res5VerboseStr);
        System.out.println("isDummy           = " + res5DummyStr);
        System.out.println("Description       = " + jpf5.getDescription());
        System.out.println("Name              = " + jpf5.getName());
        System.out.println("Copies            = " + jpf5.getCopies());
        System.out.println("PrinterClass      = " + jpf5.getPrinterClass());
        System.out.println("Destination       = " + jpf5.getDest());
        System.out.println("Disposition       = " + jpf5.getDisp());
        System.out.println("Normal            = " + jpf5.getNormal());
        System.out.println("Abend             = " + jpf5.getAbend());
        System.out.println("Recfmt            = " + jpf5.getRecfmt());
        System.out.println("Recsize           = " + jpf5.getRecsize());

        ArrayList resprint5listparameters = new ArrayList();
        JdParameter resprint5parm = new JdParameter();
        resprint5listparameters = jpf5.getListParameters();
          for (int i = 0; i < resprint5listparameters.size(); i++){
             resprint5parm = (JdParameter) resprint5listparameters.get(i);
             System.out.println("Key= "+ resprint5parm.getKey() + " Value= " +  resprint5parm.getValue() + " Desc= " + resprint5parm.getDescription());
          };
        System.out.println(" --- end jpf5 restored --- ");

        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Change the values of jpf5");
        System.out.println(" ");
        System.out.println("Changing jpf5");
        System.out.println(" with Verbose           = false");
        System.out.println(" with isDummy           = false");
        System.out.println(" with Description       = JPF5a Description");
        System.out.println(" with Name              = JPF5a Name");
        System.out.println(" with Copies            = JPF5a Copies");
        System.out.println(" with PrinterClass      = JPF5a PrinterClass");
        System.out.println(" with Destination       = JPF5a Destination");
        System.out.println(" with Disposition       = JPF5a Disposition");
        System.out.println(" with Normal            = JPF5a Normal");
        System.out.println(" with Abend             = JPF5a Abend");
        System.out.println(" with Recfmt            = JPF5a Recfmt");
        System.out.println(" with Recsize           = JPF5a Recsize");
        System.out.println(" with ParameterList     = key54,value54,desc54");
        System.out.println("                          key55,value55,desc55");
        System.out.println("                          key56,value56,desc56");
        System.out.println("     (and that is all)      ");

        jpf5.setVerbose(false);
        // Changing jpf5 again after the restore checks that restoreFrom left no shared list: jpf4
        // must still show its JPF4 values.
        jpf5.setDefault();
        jpf5.setDescription("JPF5a Description");
        jpf5.setName("JPF5a Name");
        jpf5.setCopies("JPF5a Copies");
        jpf5.setPrinterClass("JPF5a PrinterClass");
        jpf5.setDest("JPF5a Destination");
        jpf5.setDisp("JPF5a Disposition");
        jpf5.setNormal("JPF5a Normal");
        jpf5.setAbend("JPF5a Abend");
        jpf5.setRecfmt("JPF5a Recfmt");
        jpf5.setRecsize("JPF5a Recsize");

        ArrayList newrestoreparmlist = new ArrayList();
        JdParameter restoreparm54 = new JdParameter("key54", "value54", "desc54");
        JdParameter restoreparm55 = new JdParameter("key55", "value55", "desc55");
        JdParameter restoreparm56 = new JdParameter("key56", "value56", "desc56");
        newrestoreparmlist.add(restoreparm54);
        newrestoreparmlist.add(restoreparm55);
        newrestoreparmlist.add(restoreparm56);

        // The list is not empty, so jpf5 adopts newrestoreparmlist; jpf4's list is a different
        // object and stays untouched.
        jpf5.setListParameters(newrestoreparmlist);

        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Print the updated (restored) object -- it should have new values");
        System.out.println(" ");
        System.out.println(" --- jpf5 modified restored object --- ");
        Boolean new5aVerbose = new Boolean(jpf5.getVerbose());
        String new5aVerboseStr = new5aVerbose.toString();
        Boolean new5aDummy = new Boolean(jpf5.isDummy());
        String new5aDummyStr = new5aDummy.toString();
        System.out.println("Verbose           = " + new5aVerboseStr);
        System.out.println("isDummy           = " + new5aDummyStr);
        System.out.println("Description       = " + jpf5.getDescription());
        System.out.println("Name              = " + jpf5.getName());
        System.out.println("Copies            = " + jpf5.getCopies());
        System.out.println("PrinterClass      = " + jpf5.getPrinterClass());
        System.out.println("Destination       = " + jpf5.getDest());
        System.out.println("Disposition       = " + jpf5.getDisp());
        System.out.println("Normal            = " + jpf5.getNormal());
        System.out.println("Abend             = " + jpf5.getAbend());
        System.out.println("Recfmt            = " + jpf5.getRecfmt());
        System.out.println("Recsize           = " + jpf5.getRecsize());

        ArrayList newrestoreprint5listparameters = new ArrayList();
        JdParameter newrestoreprint5parm = new JdParameter();
        newrestoreprint5listparameters = jpf5.getListParameters();
          for (int i = 0; i < newrestoreprint5listparameters.size(); i++){
             newrestoreprint5parm = (JdParameter) newrestoreprint5listparameters.get(i);
             System.out.println("Key= "+ newrestoreprint5parm.getKey() + " Value= " +  newrestoreprint5parm.getValue() + " Desc= " + newrestoreprint5parm.getDescription());
          };
        System.out.println(" --- end jpf5 modified clone --- ");

        System.out.println(" ");
        System.out.println(" ");
        System.out.println(" ");
        // Expected output: the JPF4 values and key41 to key43, the same as in the earlier printout
        // of the original.
        System.out.println("Print the Original -- it should still be unchanged");
        System.out.println(" --- jpf4 original --- ");
        System.out.println(" ");
        Boolean tmp4RVerbose = new Boolean(jpf4.getVerbose());
        String tmp4RVerboseStr = tmp4Verbose.toString();
        Boolean tmp4RDummy = new Boolean(jpf4.isDummy());
        String tmp4RDummyStr = tmp4Dummy.toString();
        System.out.println("Verbose           = " + tmp4VerboseStr);
        System.out.println("isDummy           = " + tmp4DummyStr);
        System.out.println("Description       = " + jpf4.getDescription());
        System.out.println("Name              = " + jpf4.getName());
        System.out.println("Copies            = " + jpf4.getCopies());
        System.out.println("PrinterClass      = " + jpf4.getPrinterClass());
        System.out.println("Destination       = " + jpf4.getDest());
        System.out.println("Disposition       = " + jpf4.getDisp());
        System.out.println("Normal            = " + jpf4.getNormal());
        System.out.println("Abend             = " + jpf4.getAbend());
        System.out.println("Recfmt            = " + jpf4.getRecfmt());
        System.out.println("Recsize           = " + jpf4.getRecsize());
        ArrayList print4Rlistparameters = new ArrayList();
        JdParameter print4Rparm = new JdParameter();
        print4Rlistparameters = jpf4.getListParameters();
          for (int i = 0; i < print4Rlistparameters.size(); i++){
             print4Rparm = (JdParameter) print4Rlistparameters.get(i);
             System.out.println("Key= "+ print4Rparm.getKey() + " Value= " +  print4Rparm.getValue() + " Desc= " + print4Rparm.getDescription());
          };
        System.out.println(" --- end jpf4 original --- ");

      }   //End Try
      catch(CloneNotSupportedException ex2) {
         // Printed to standard error; the write/read test below still runs.
         System.err.println("Error: " + ex2.toString());
      }

      System.out.println("End of clone and restore test ");
      System.out.println(" ");
      System.out.println(" ");

      /*
       * Quick Test: write/readObject
       */
      System.out.println("-------------------------------------------------");
      System.out.println("Test writeObject and readObject");
      System.out.println("-------------------------------------------------");

      System.out.println(" ");
      System.out.println("Creating jpf6");
      System.out.println(" with Verbose           = true");
      System.out.println(" with isDummy           = true");
      System.out.println(" with Description       = JPF6 Description");
      System.out.println(" with Name              = JPF6 Name");
      System.out.println(" with Copies            = JPF6 Copies");
      System.out.println(" with PrinterClass      = JPF6 PrinterClass");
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

      // jpf6 gets a distinct value in every field, so each one can be checked after the round
      // trip.
      jpf6.setVerbose(true);
      jpf6.setDummy();
      jpf6.setDescription("JPF6 Description");
      jpf6.setName("JPF6 Name");
      jpf6.setCopies("JPF6 Copies");
      jpf6.setPrinterClass("JPF6 PrinterClass");
      jpf6.setDest("JPF6 Destination");
      jpf6.setDisp("JPF6 Disposition");
      jpf6.setNormal("JPF6 Normal");
      jpf6.setAbend("JPF6 Abend");
      jpf6.setRecfmt("JPF6 Recfmt");
      jpf6.setRecsize("JPF6 Recsize");

      ArrayList parmlist6 = new ArrayList();
      JdParameter parm11 = new JdParameter("key1", "value1", "desc1");
      JdParameter parm12 = new JdParameter("key2", "value2", "desc2");
      JdParameter parm13 = new JdParameter("key3", "value3", "desc3");
      parmlist6.add(parm11);
      parmlist6.add(parm12);
      parmlist6.add(parm13);

      jpf6.setListParameters(parmlist6);

      System.out.println(" ");
      System.out.println("Write the Object");
      try {
         // Opening the FileOutputStream creates JdPrintFile.ser in the working directory, or
         // truncates an existing one. writeObject here calls this class's private writeObject
         // hook, which stores all thirteen slots.
         ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("JdPrintFile.ser"));
         try {
            oos.writeObject(jpf6);
         }
         finally {
            // Closing flushes the buffered stream so the reader below sees the complete object,
            // and because it sits in finally it runs even if writing throws.
            oos.close();
         }

         System.out.println(" ");
         System.out.println("Read the Object");
         ObjectInputStream ois = new ObjectInputStream(new FileInputStream("JdPrintFile.ser"));
         try {
            // Deserializing calls the private readObject hook. Since every slot was written, no
            // fallback applies and each getter should print its JPF6 value, with key1 to key3 in
            // order.
            JdPrintFile ijfp = (JdPrintFile)ois.readObject();

            System.out.println(" ");
            System.out.println("--Print the contents of the Object--");
            Boolean tmpVerbose = new Boolean(ijfp.getVerbose());
            String tmpVerboseStr = tmpVerbose.toString();
            Boolean tmpDummy = new Boolean(ijfp.isDummy());
            String tmpDummyStr = tmpDummy.toString();
            System.out.println("Verbose           = " + tmpVerboseStr);
            System.out.println("isDummy           = " + tmpDummyStr);
            System.out.println("Description       = " + ijfp.getDescription());
            System.out.println("Name              = " + ijfp.getName());
            System.out.println("Copies            = " + ijfp.getCopies());
            System.out.println("PrinterClass      = " + ijfp.getPrinterClass());
            System.out.println("Destination       = " + ijfp.getDest());
            System.out.println("Disposition       = " + ijfp.getDisp());
            System.out.println("Normal            = " + ijfp.getNormal());
            System.out.println("Abend             = " + ijfp.getAbend());
            System.out.println("Recfmt            = " + ijfp.getRecfmt());
            System.out.println("Recsize           = " + ijfp.getRecsize());
            ArrayList printlistparameters = new ArrayList();
            JdParameter printparm = new JdParameter();
            printlistparameters = ijfp.getListParameters();
              for (int i = 0; i < printlistparameters.size(); i++){
                 printparm = (JdParameter) printlistparameters.get(i);
                 System.out.println("Key= "+ printparm.getKey() + " Value= " +  printparm.getValue() + " Desc= " + printparm.getDescription());
              };

         }
         catch(ClassNotFoundException cnfe) {
            // Raised by readObject when a class in the stream cannot be loaded; the error is
            // reported and the test moves on.
            System.err.println("Error: " + cnfe.toString());
         }
     }
     catch(IOException ie) {
         // Catches failures from opening, writing, closing or reading either file stream,
         // including one that writeObject prints and then rethrows.
         System.err.println("Error: " + ie.toString());
     }
      // Reached whether the round trip succeeded or an error was reported above.
      System.out.println("End of write/read test ");
      System.out.println(" ");
      System.out.println(" ");
   }
}
