/*
 * Holds one alias-file entry of the editor's element model: a DD name, an alias name, a
 * description and a verbose flag, each with a default value and a plain setter and getter. Tree
 * and visitor code deal with it through the element methods: getElementType reports JD_ALIAS,
 * acceptVisitor hands the object to the visitor's alias-file hook, and canInsert rules on element
 * types by parent type. Copies come from clone and are reset with restoreFrom, which overwrites
 * all four fields from another instance. Serialization uses a fixed list of stream field names
 * with custom writeObject and readObject, and main runs each of these on the console.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIAliasFile;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.util.logging.Level;

/**
 * The JD_ constants used below are not qualified, so they resolve through JdIAliasFile or the
 * interfaces it extends.
 */
public class JdAliasFile
  implements JdIAliasFile
{
  /**
   * Fixed stream identifier; it has to stay unchanged for files written earlier to deserialize
   * into this class.
   */
  static final long serialVersionUID = -6741289192056844264L;

  /**
   * Stream layout written and read instead of the Java field names: each entry carries an f_
   * prefix, so writeObject and readObject must map every name by hand. The verbose flag is
   * declared as an object Boolean, not a primitive, which is why it is boxed on write and cast on
   * read.
   */
  private static final ObjectStreamField[] serialPersistentFields = {
        new ObjectStreamField("f_jdVerboseMode",
          Boolean.class),
       new ObjectStreamField("f_jdDescription",
          String.class),
         new ObjectStreamField("f_jdDDName",
          String.class),
       new ObjectStreamField("f_jdAliasName",
          String.class)
    };

  /**
   * The defaults here are repeated as the fallbacks in readObject, so changing one without the
   * other makes new objects and objects read from old streams differ.
   */
  private boolean jdVerboseMode = false;
  private String jdDescription = "Enter Description";
  /**
   * Serves as the name the element shows through getName and setName, set by the String
   * constructor.
   */
  private String jdDDName = "New Alias File";
  /**
   * Empty by default, so a fresh object's tool tip is just "Alias: ".
   */
  private String jdAliasName = "";

public JdAliasFile()
 {
 }

/**
 * Only the DD name is taken from the argument; description, alias name and verbose flag keep their
 * field defaults.
 */
public JdAliasFile( String filename )
 {
  jdDDName = filename;
 }

/**
 * No check is made here, so null or empty names are stored as given.
 */
public void setName( String elementName )
 {
  jdDDName = elementName;
 }

public void setAliasName( String elementName )
 {
  jdAliasName = elementName;
 }

public void setVerbose( boolean verboseMode )
 {
  jdVerboseMode = verboseMode;
 }

public void setDescription( String text )
 {
  jdDescription = text;
 }


/**
 * Copies all four fields from another instance, one by one, so this object ends up with the same
 * values but stays a separate object. The argument is cast straight to JdAliasFile, so passing any
 * other JdIElement type throws ClassCastException, and a null argument fails when the first field
 * is read.
 */
public void restoreFrom( JdIElement jdElement )
 {
  Log.entry(Level.INFO, this, "restoreFrom");
  JdAliasFile jdAliasFile = (JdAliasFile) jdElement;
  jdVerboseMode = jdAliasFile.jdVerboseMode;
  jdDescription = jdAliasFile.jdDescription;
  jdDDName = jdAliasFile.jdDDName;
  jdAliasName = jdAliasFile.jdAliasName;
  Log.exit(Level.INFO, this, "restoreFrom");
 }


/**
 * Double dispatch: the visitor picks its alias-file handling through visitAliasFile, and the
 * owning tree node is passed through unchanged.
 */
public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner)
 {
  Log.entry(Level.INFO, this, "acceptVisitor");
  visitor.visitAliasFile(this, treeNodeOwner);
  Log.exit(Level.INFO, this, "acceptVisitor");
 }

public String getName()
 {
   return jdDDName;
 }

public String getAliasName()
 {
   return jdAliasName;
 }

public boolean getVerbose()
 {
   return jdVerboseMode;
 }

public String getDescription()
 {
   return jdDescription;
 }

public String getToolTipText()
 {
   // Built from the alias name alone, e.g. alias "/hickory/dickory/doc" gives "Alias:
   // /hickory/dickory/doc". A null alias name turns into the text "null" through string
   // concatenation.
   return "Alias: " + jdAliasName;
 }

/**
 * An alias file never holds children, whatever element or parent is given.
 */
public boolean canContain(JdIElement jdElement, JdIElement parentElement)
 {
   return false;
 }

/**
 * The answer depends only on the two type codes, not on this object's state.
 */
public boolean canInsert(int jType, int parentType)
 {
  // Inside a concatenated parent only GDG, input, standard and alias types are accepted, so VSAM,
  // print and another concatenation are refused there. For example JD_VSAM under a JD_CONCATENATED
  // parent gives false, but true under any other parent.
  if ( parentType == JD_CONCATENATED )
    {
      switch ( jType )
      {
      case JD_GDG:
      case JD_INPUT:
      case JD_STANDARD:
      case JD_ALIAS:
        return true;
        
      default:
        return false;
      }
    }
  else
    {
      // Any parent other than a concatenation also admits VSAM, print and concatenated types; all
      // other codes fall to the default and return false.
      switch ( jType ) 
      {
      case JD_GDG:
      case JD_VSAM:
      case JD_CONCATENATED:
      case JD_INPUT:
      case JD_PRINT:
      case JD_STANDARD:
      case JD_ALIAS:
        return true;
      default:
        return false;
      }
    }
 }


public boolean canExport()
 {
   return false;
 }

public boolean canImport()
 {
   return false;
 }

public boolean canDelete()
 {
   return true;
 }

public boolean canModify()
 {
   return true;
 }


public int getElementType()
 {
   return JD_ALIAS;
 }

/**
 * Relies on Object.clone, which copies the fields shallowly; the Strings are shared, and the
 * setters replace them rather than altering them, so changing the copy leaves the source as it
 * was. If the class is not Cloneable, this throws CloneNotSupportedException, which main catches.
 */
public Object clone() throws CloneNotSupportedException
 {
  Log.entry(Level.INFO, this, "clone - singleton");
  return super.clone();
 }

  /**
   * Writes the values under the f_ names from serialPersistentFields rather than the real field
   * names. Each put must use a name and type listed there, and writeFields must run after all puts
   * so the buffered values reach the stream.
   */
  private void writeObject(final ObjectOutputStream out) throws IOException
  {
    Log.entry(Level.INFO, this, "writeObject");
    final ObjectOutputStream.PutField fields = out.putFields();
    // The stream field is declared as an object Boolean, so the primitive flag has to be boxed;
    // putting a raw boolean under this name would be rejected as a type mismatch.
    fields.put("f_jdVerboseMode", new Boolean(jdVerboseMode));
    fields.put("f_jdDescription", jdDescription);
    fields.put("f_jdDDName", jdDDName);
    fields.put("f_jdAliasName", jdAliasName);
    out.writeFields();
    Log.exit(Level.INFO, this, "writeObject");
  }

  /**
   * Reads the f_ fields back into the real fields. Each get supplies the same default as the field
   * initializer, and that default is used when the stream has no value under that name.
   */
  private void readObject(final ObjectInputStream in) throws IOException
  {
    Log.entry(Level.INFO, this, "readObject");
    try {
      final ObjectInputStream.GetField fields = in.readFields();
      // The cast to Boolean unboxes into the primitive field.
      jdVerboseMode = (Boolean) fields.get("f_jdVerboseMode", new Boolean(false));
      jdDescription = (String) fields.get("f_jdDescription", "Enter Description");
      jdDDName = (String) fields.get("f_jdDDName", "New Alias File");
      jdAliasName = (String) fields.get("f_jdAliasName", "");
    } catch ( ClassNotFoundException e)
    {
      // A ClassNotFoundException from readFields is only reported; the method still returns
      // normally, and none of the four fields is assigned here in that case.
      Log.displayMessage(this,"readObject", e.toString(), "E0002", e.toString());
    }
   Log.exit(Level.INFO, this, "readObject");
  }

/**
 * Console check of the class: constructors and setters, the tool tip, canContain and canInsert,
 * then clone against restoreFrom, and finally a write-then-read round trip through a file. Results
 * are printed for the reader to compare, not asserted.
 */
public static void main(String av[])
 {
  JdAliasFile jsfd;
  JdAliasFile jsfs;


  JdAliasFile jsf1;
  JdAliasFile jsf2;
  JdAliasFile jsf3;
  JdAliasFile jsf4;
  JdAliasFile jsf5;
  JdAliasFile jsf6;
  JdAliasFile ijsf;


  jsfd = new JdAliasFile();
  jsfs = new JdAliasFile();

  jsf1 = new JdAliasFile();
  jsf2 = new JdAliasFile();
  jsf3 = new JdAliasFile();
  jsf4 = new JdAliasFile();
  jsf6 = new JdAliasFile();


  System.out.println("-------------------------------------------------" );
  System.out.println("Test Constructors: " );
  System.out.println("-------------------------------------------------" );
  System.out.println( "Default Description is: " + jsfd.getDescription( ) );
  System.out.println( " " );
  System.out.println( "Instantiating JdAliasFile with argument: DD_STD_42" );
  // Replaces the instance created above, so only the String constructor's result is shown.
  jsfs = new JdAliasFile("DD_STD_42");
  System.out.println( "getName returned: " + jsfs.getName( ) );
  System.out.println( " " );
  System.out.println(" ");
  System.out.println(" ");

  System.out.println("-------------------------------------------------" );
  System.out.println("Test setAliasName "  );
  System.out.println("-------------------------------------------------" );
  System.out.println("Invoking setAliasName with path name: /hickory/dickory/doc");
  jsf1.setAliasName("/hickory/dickory/doc");
  System.out.println( "getAliasName returned name: " + jsf1.getAliasName( ) );
  System.out.println(" ");

  System.out.println("-------------------------------------------------" );
  System.out.println("Test getToolTipText "  );
  System.out.println("-------------------------------------------------" );
  System.out.println("Returns the path name set above preceded by 'Alias: '");
  System.out.println( "getToolTipText returned path name: " +
                      jsf1.getToolTipText( ) );
  System.out.println(" ");

  
  System.out.println("-------------------------------------------------" );
  System.out.println("Test setName "  );
  System.out.println("-------------------------------------------------" );
  System.out.println("Invoking setName with File name: QUARK");
  jsf1.setName("QUARK");
  System.out.println( "getName returned File name: " + jsf1.getName( ) );
  System.out.println(" ");

  System.out.println("-------------------------------------------------" );
  System.out.println("Test setVerbose "  );
  System.out.println("-------------------------------------------------" );
  System.out.println("Invoking setVerbose with: true");
  jsf1.setVerbose( true );
  System.out.println( "getVerbose returned: " + jsf1.getVerbose( ) );
  System.out.println(" ");

  System.out.println("-------------------------------------------------" );
  System.out.println("Test setDescription "  );
  System.out.println("-------------------------------------------------" );
  System.out.println
   ("Invoking setDescription with: This is a standard description");
  jsf1.setDescription("This is a standard description");
  System.out.println( "getDescription returned: " + jsf1.getDescription( ) );
  System.out.println(" ");

  System.out.println("-------------------------------------------------" );
  System.out.println("Test canContain "  );
  System.out.println("-------------------------------------------------" );
  System.out.println("This function ALWAYS returns false");
  System.out.println(" " );
  System.out.println
   ("Invoked canContain with INVALID JdIElement JdJobElement, it returned: " +
    jsf1.canContain( new JdJobElement(), null ) );
  System.out.println(" ");

  System.out.println("-------------------------------------------------" );
  System.out.println("Test canInsert "  );
  System.out.println("-------------------------------------------------" );
  // Raw integer type codes are passed here. Whether each call returns true or false depends on
  // which JD_ constants those numbers equal and on whether the parent code is JD_CONCATENATED.
  System.out.println
   ("Invoked canInsert with VALID type JD_VSAM, it returned:      " +
    jsf1.canInsert( 13, 13 ) );
  System.out.println
   ("Invoked canInsert with INVALID type JD_FOLDER, it returned:  " +
    jsf1.canInsert( 1, 13 ) );
  System.out.println(" ");

  
  System.out.println("-------------------------------------------------" );
  System.out.println("Test clone and restoreFrom" )  ;
  System.out.println("-------------------------------------------------" );
  System.out.println(" " );
  System.out.println ("Creating jsf4" );

  System.out.println (" with Verbose           = true");
  System.out.println (" with Description       = JPF4 Description");
  System.out.println (" with DDName            = JPF4 DDName");
  System.out.println (" with AliasName         = JPF4 AliasName");
  System.out.println ("     (and that is all)      ");


 // Make sure to test all the fields of the Data Type -- right now there
 // are four: jdDDName, jdDescription, jdAliasName, jdVerboseMode
  jsf4.setVerbose( true );
  jsf4.setDescription( "JPF4 Description" );
  jsf4.setName( "JPF4 DDName" );
  jsf4.setAliasName( "JPF4 AliasName" );



  System.out.println(" " );
  System.out.println(" " );

  // Make sure we can read the objects' data -- that they are there
  System.out.println("Print the Original jsf4 Object");
  System.out.println(" " );
  System.out.println(" --- jsf4 original --- ");


  System.out.println(" " );


  // just a test -- don't do this normally
  Boolean org4Verbose = new Boolean ( jsf4.getVerbose( ) );
  String  org4VerboseStr = org4Verbose.toString();

  System.out.println ("Verbose           = " + org4VerboseStr );
  System.out.println ("Description       = " + jsf4.getDescription( ) );
  System.out.println ("DDName            = " + jsf4.getName( ) );
  System.out.println ("Alias             = " + jsf4.getAliasName( ) );

  
  System.out.println(" " );
  System.out.println(" " );


  System.out.println( "Make the clone, jsf5, of the original, jsf4");
  System.out.println(" " );

  

  try
  {
   // The clone must be independent: setting new values on jsf5 below must leave jsf4 unchanged,
   // and restoreFrom must then bring jsf5 back to jsf4's values.
   jsf5 = (JdAliasFile) jsf4.clone();

   System.out.println("Print the CLONE -- it should be identical to original");
   System.out.println(" " );
   System.out.println(" --- jsf5 identical clone to jsf4 --- ");
   System.out.println(" " );


   // just a test -- don't do this normally
   Boolean tmp5aVerbose = new Boolean ( jsf5.getVerbose() );
   String  tmp5aVerboseStr = tmp5aVerbose.toString();

   System.out.println ("Verbose           = " + tmp5aVerboseStr );

   System.out.println ("Description       = " + jsf5.getDescription( ) );
   System.out.println ("DDName            = " + jsf5.getName( ) );
   System.out.println ("AliasName         = " + jsf5.getAliasName( ) );


   System.out.println(" --- end jsf5 identical clone to jsf4 --- ");
   System.out.println(" " );
   System.out.println(" " );

   System.out.println("Change the values of jsf5");
   System.out.println(" " );


   System.out.println ("Changing jsf5" );
   System.out.println (" with Verbose           = false");
   System.out.println (" with Description       = JPF5 Description");
   System.out.println (" with DDName            = JPF5 DDName");
   System.out.println (" with Alias Name        = JPF5 AliasName");
   System.out.println ("     (and that is all)      ");

   jsf5.setVerbose( false );
   jsf5.setDescription( "JPF5 Description" );
   jsf5.setName( "JPF5 DDName" );
   jsf5.setAliasName( "JPF5 AliasName" );



   System.out.println(" " );
   System.out.println (  "Print the New Values of the clone, jsf5"  );
   System.out.println(" " );
   System.out.println(" " );

   System.out.println("Print the updated CLONE -- it should have new values");
   System.out.println(" " );
   System.out.println(" --- jsf5 modified clone --- ");


   // just a test -- don't do this normally
   Boolean new5Verbose = new Boolean ( jsf5.getVerbose( ) );
   String  new5VerboseStr = new5Verbose.toString();

   System.out.println ("Verbose           = " + new5VerboseStr );
   System.out.println ("Description       = " + jsf5.getDescription( ) );
   System.out.println ("DDName            = " + jsf5.getName( ) );
   System.out.println ("AliasName         = " + jsf5.getAliasName( ) );


   System.out.println(" --- end jsf5 modified clone --- ");
   System.out.println(" " );
   System.out.println(" " );
   System.out.println(" " );
   System.out.println("Print the Original -- it should be unchanged");
   System.out.println(" --- jsf4 original --- ");
   System.out.println(" " );


   // just a test -- don't do this normally
   Boolean tmp4Verbose = new Boolean ( jsf4.getVerbose( ) );
   String  tmp4VerboseStr = tmp4Verbose.toString();

   System.out.println ("Verbose           = " + tmp4VerboseStr );
   System.out.println ("Description       = " + jsf4.getDescription( ) );
   System.out.println ("DDName            = " + jsf4.getName( ) );
   System.out.println ("AliasName         = " + jsf4.getAliasName( ) );


   System.out.println(" --- end jsf4 original --- ");
   System.out.println(" " );
   System.out.println(" " );
   System.out.println("Restore jsf5 from jsf4 so they are identical again.");
   // After this, jsf5 holds jsf4's four values, while later setters on jsf5 still affect only
   // jsf5.
   jsf5.restoreFrom(jsf4);
   System.out.println(" " );
   System.out.println ( "Print out restored jsf5 (should look like jsf4)" );
   System.out.println(" " );
   System.out.println(" " );
   System.out.println(" --- jsf5 modified clone --- ");


   // just a test -- don't do this normally
   Boolean res5Verbose = new Boolean ( jsf5.getVerbose( ) );
   String  res5VerboseStr = res5Verbose.toString();

   System.out.println ("Verbose           = " + res5VerboseStr );
   System.out.println ("Description       = " + jsf5.getDescription( ) );
   System.out.println ("DDName            = " + jsf5.getName( ) );
   System.out.println ("AliasName         = " + jsf5.getAliasName( ) );


   System.out.println(" --- end jsf5 restored --- ");
   System.out.println(" " );
   System.out.println(" " );
   System.out.println("Change the values of jsf5");
   System.out.println(" " );

   System.out.println ("Changing jsf5" );
   System.out.println (" with Verbose           = false");
   System.out.println (" with Description       = JPF5a Description");
   System.out.println (" with DDName            = JPF5a DDName");
   System.out.println (" with AliasName         = JPF5a AliasName  ");
   System.out.println ("     (and that is all)      ");


   jsf5.setVerbose( false );
   jsf5.setDescription( "JPF5a Description" );
   jsf5.setName( "JPF5a DDName" );
   jsf5.setAliasName( "JPF5a AliasName  " );


   System.out.println(" " );
   System.out.println(" " );

   System.out.println("Print the updated (restored) object -- it should have new values");
   System.out.println(" " );

   System.out.println(" --- jsf5 modified restored object --- ");


   // just a test -- don't do this normally
   Boolean new5aVerbose = new Boolean ( jsf5.getVerbose( ) );
   String  new5aVerboseStr = new5aVerbose.toString();

   System.out.println ("Verbose           = " + new5aVerboseStr );
   System.out.println ("Description       = " + jsf5.getDescription( ) );
   System.out.println ("DDName            = " + jsf5.getName( ) );
   System.out.println ("AliasName         = " + jsf5.getAliasName( ) );


   System.out.println(" --- end jsf5 modified clone --- ");
   System.out.println(" " );
   System.out.println(" " );
   System.out.println(" " );
   System.out.println("Print the Original -- it should still be unchanged");
   System.out.println(" --- jsf4 original --- ");
   System.out.println(" " );


   // just a test -- don't do this normally
   Boolean tmp4aVerbose = new Boolean ( jsf4.getVerbose( ) );
   String  tmp4aVerboseStr = tmp4Verbose.toString();

   System.out.println ("Verbose           = " + tmp4VerboseStr );
   System.out.println ("Description       = " + jsf4.getDescription( ) );
   System.out.println ("DDName            = " + jsf4.getName( ) );
   System.out.println ("AliasName         = " + jsf4.getAliasName( ) );


   System.out.println(" --- end jsf4 original --- ");



  } // end try cloning


  catch (CloneNotSupportedException e)
  {
    System.err.println("Error: " + e.toString());
  }
  System.out.println("End of clone and restore test ");
  System.out.println(" " );
  System.out.println(" " );




  System.out.println("-------------------------------------------------" );
  System.out.println("Test writeObject and readObject"  );
  System.out.println("-------------------------------------------------" );
  System.out.println(" " );
  System.out.println ("Creating jsf6" );

  System.out.println (" with Verbose           = true");
  System.out.println (" with Description       = JPF6 Description");
  System.out.println (" with DDName            = JPF6 DDName");
  System.out.println (" with AliasName         = JPF6 AliasName  ");
  System.out.println ("     (and that is all)      ");


 // Make sure to test all the fields of the Data Type -- right now there
 // are four: jdDDName, jdDescription, jdAliasName, jdVerboseMode

  jsf6.setVerbose( true );
  jsf6.setDescription( "JPF6 Description" );
  jsf6.setName( "JPF6 DDName" );
  jsf6.setAliasName( "JPF6 AliasName  " );


  System.out.println (  " "  );
  System.out.println ( "Write the Object"  );


  ObjectOutputStream oos;
  ObjectInputStream ois;


  try
  {
    // Writes to JdAliasFile.ser in the working directory; the inner finally closes the stream even
    // when writeObject throws, and the outer catch reports any IOException.
    oos = new ObjectOutputStream(
                new FileOutputStream("JdAliasFile.ser"));

    try
    {
     oos.writeObject(jsf6);
    } finally
    {
     oos.close();
    }


   System.out.println ( " "  );
   System.out.println ( "Read the Object"  );
   // Reads back the file just written, so this only works after the write above has succeeded; a
   // missing file surfaces as an IOException in the outer catch, and the finally closes the input
   // stream on every path after it opens.
   ois = new ObjectInputStream(
                new FileInputStream("JdAliasFile.ser"));

   try
   {
    ijsf = (JdAliasFile)ois.readObject();

    // Make sure the read worked
    System.out.println (  " "  );
    System.out.println ("--Print the contents of the Object--" );

    Boolean tmpVerbose = new Boolean ( ijsf.getVerbose( ) );
    String  tmpVerboseStr = tmpVerbose.toString();

    System.out.println ("Verbose           = " + tmpVerboseStr );
    System.out.println ("Description       = " + ijsf.getDescription( ) );
    System.out.println ("DDName            = " + ijsf.getName( ) );
    System.out.println ("AliasName         = " + ijsf.getAliasName( ) );

   } catch (ClassNotFoundException e)
   {
    System.err.println("Error: " + e.toString());
   } finally
   {
    ois.close();
   } // read block

  } catch (IOException e) 
  {
   System.err.println("Error: " + e.toString());
  } // write block

  System.out.println(  "End of write/read test ");
  System.out.println(" " );
  System.out.println(" " );

 } 

} // jdaliasfile
