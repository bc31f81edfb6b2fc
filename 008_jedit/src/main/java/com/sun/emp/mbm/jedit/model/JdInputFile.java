/*
 * Models one input-file element of the job tree: a name, free-text input data, a description and a
 * verbose flag, each set and read through plain accessors. Tree-editing code asks it what it may
 * hold or accept through canContain, canInsert, canDelete and the like, and a visitor reaches it
 * through acceptVisitor. Its state can be copied three ways: clone makes a new object, restoreFrom
 * overwrites an existing one, and custom serialization writes the four values under the stream
 * names declared in serialPersistentFields rather than the Java field names. main runs each of
 * these paths and prints the results.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIInputFile;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;

/**
 * Concrete implementation of a JdIInputFile
 * 
 * @see JdIElement
 * @see JdIInputFile
 * @see JdJobElement
 */
public class JdInputFile
    implements
      JdIInputFile
{
    /**
     * unique id for versioning purposes. If this id ever
     * changes, the deserialization routine cannot load old
     * objects.
     */
    static final long serialVersionUID = -635879519927284321L;

    /**
     * This is the "magic" that makes the custom serialization work.
     * Allows streams to map between object members and different
     * stream data.
     */
    private static final ObjectStreamField[] serialPersistentFields        = {
        new ObjectStreamField( "f_jdVerbose",
            Boolean.class ),
        new ObjectStreamField( "f_jdName",
            String.class ),
        new ObjectStreamField( "f_jdInputData",
            String.class ),
        new ObjectStreamField( "f_jdDescription",
            String.class )
    };

    /* Internal data for input file object */

    private boolean         jdVerbose       = false;
    /**
     * These initial values are also the fallbacks readObject passes to GetField.get. A stream
     * lacking one of the named fields therefore yields the same value a newly constructed object
     * has, so keep the two sets of defaults in step when changing one.
     */
    private String          jdName          = "New Input File";
    private String          jdInputData     = "";
    private String          jdDescription   = "Enter Description";

    /**
     * Empty ctor.
     */
    public              JdInputFile    ()
    {
        // Leaves all four members at their declared defaults, so a new element is named "New Input
        // File", has empty input data and has verbose off.
        super ();
    }

    /**
     * Init ctor.
     *
     * @param elementname               String
     */
    public              JdInputFile    (
        String          elementname
    )
    {
        super ();
        // Replaces only the name; input data, description and verbose keep their defaults. The
        // argument is stored as given, with no null check.
        jdName = elementname;
    }

    public void         setInputData    (
        String          data
    )
    {
        // Stored without a null check; getToolTipText calls length() on this value, so it needs a
        // non-null string.
        jdInputData = data;
    }

    public void         setVerbose      (
        boolean         verboseMode
    )
    {
        // Read back by getVerbose, copied by restoreFrom and clone, and boxed into a Boolean by
        // writeObject.
        jdVerbose = verboseMode;
    }

    public void         setName         (
        String          elementName
    )
    {
        // Overwrites whatever name came from construction, an earlier call or restoreFrom.
        jdName = elementName;
    }

    public void         setDescription  (
        String          text
    )
    {
        jdDescription = text;
    }

    /**
     * Overwrites all four members of this object with those of jdElement and leaves jdElement
     * unchanged; main uses it to undo edits made to a clone. The argument must be a JdInputFile:
     * the cast throws ClassCastException for any other element class, and a null argument passes
     * the cast but fails with NullPointerException on the first field read.
     */
    public void         restoreFrom     (
        JdIElement      jdElement
    )
    {
        JdInputFile ljdInputFile;

        ljdInputFile    = (JdInputFile) jdElement;
        // The Strings are shared rather than copied, which is enough because String is immutable;
        // a later setter on either object replaces its own reference instead of altering shared
        // text.
        jdName          = ljdInputFile.jdName;
        jdInputData     = ljdInputFile.jdInputData;
        jdDescription   = ljdInputFile.jdDescription;
        jdVerbose       = ljdInputFile.jdVerbose;
    }

    public void         acceptVisitor   (
        JdIVisitor          visitor,
        JdIMutableTreeNode  treeNodeOwner
    )
    {
        // Double dispatch: visitInputFile is chosen here, so a visitor handles this element type
        // without an instanceof test. The owning tree node is passed along unchanged.
        visitor.visitInputFile (this, treeNodeOwner);
    }

    public String       getInputData    ()
    {
        return jdInputData;
    }

    public String       getToolTipText  ()
    {
        String jdAbridgedData;

        // long input data is cut to 72 characters plus an ellipsis
        if (jdInputData.length() > 72)
        {
            // For example, 100 characters of input data give the first 72 characters plus "...",
            // so the returned string is 7 + 72 + 3 = 82 characters long. Data of exactly 72
            // characters fails the > test and is shown whole, with no ellipsis.
            jdAbridgedData = jdInputData.substring (0, 72) + "...";
            return ("Input: " + jdAbridgedData);
        }

        // Short data is shown whole, and empty data gives just "Input: ".
        return ("Input: " + jdInputData);
    }

    public boolean      getVerbose      ()
    {
        return jdVerbose;
    }

    public String       getDescription  ()
    {
        return jdDescription;
    }

    public String       getName         ()
    {
        return jdName;
    }

    /**
     * Always refuses, so no element can be placed beneath an input file. Both arguments are
     * ignored, and null is accepted for either.
     */
    public boolean      canContain      (
        JdIElement      jdElement,
        JdIElement      parentElement
    )
    {
        return false;
    }

    /**
     * Decides from type codes alone whether an element of type jType may be inserted where the
     * parent has type parentType.
     */
    public boolean      canInsert       (
        int             jType,
        int             parentType
    )
    {
        // Under a concatenated parent, only the GDG, input and standard codes qualify, so VSAM,
        // print and concatenated are refused there. Any other parent accepts all six listed codes.
        if (parentType == JD_CONCATENATED)
        {
            // Each case returns directly, so no break is needed. A code that is not listed leaves
            // the switch and reaches the final return false.
            switch (jType)
            {
                case JD_GDG:
                    return true;
                case JD_INPUT:
                    return true;
                case JD_STANDARD:
                    return true;
            }
        }
        else
            switch (jType)
            {
                case JD_GDG:
                    return true;
                case JD_VSAM:
                    return true;
                case JD_CONCATENATED:
                    return true;
                case JD_INPUT:
                    return true;
                case JD_PRINT:
                    return true;
                case JD_STANDARD:
                    return true;
            }
        // Reached for any jType not named in the switch that applied, including codes unknown to
        // this class.
        return false;
    }

    public boolean      canExport       ()
    {
        // Export and import are both refused for this element, while canDelete and canModify allow
        // deletion and editing.
        return false;
    }

    public boolean      canImport       ()
    {
        return false;
    }

    public boolean      canDelete       ()
    {
        return true;
    }

    public boolean      canModify       ()
    {
        return true;
    }

    public int          getElementType  ()
    {
        // This code is one of the three that canInsert accepts in both of its branches.
        return JD_INPUT;
    }


    /**
     * Field-by-field copy from Object.clone. The members are a boolean and three Strings, so the
     * copy shares no mutable state, and setters on it leave the original intact, as the clone test
     * in main shows.
     */
    public Object               clone           ()
        throws  CloneNotSupportedException
    {
        return super.clone ();
    }

    /**
     * Tell the serialization system to store the object members in this order.
     *
     * @param stream                    ObjectOutputStream
     * @exception IOException           thrown if there is a problem writing the file.
     *
     * @see             java.io.ObjectOutputStream
     * @see             java.io.ObjectOutputStream.PutField
     *
     */
    private void        writeObject     (
       ObjectOutputStream stream
    )
        throws
            IOException
    {
        try
        {
            // PutField accepts only the names declared in serialPersistentFields, and a put with
            // any other name throws IllegalArgumentException. The stream format is therefore tied
            // to those names, not to the Java field names.
            ObjectOutputStream.PutField fields = stream.putFields ();

            // The stream field is declared as Boolean, so the primitive is boxed here; readObject
            // casts it back and unboxes it with booleanValue.
            fields.put( "f_jdVerbose",
                        new Boolean( jdVerbose ) );
            fields.put( "f_jdName",
                        jdName );
            fields.put( "f_jdInputData",
                        jdInputData );
            // All four puts must come before writeFields, because only values put by then reach
            // the stream.
            fields.put( "f_jdDescription",
                        jdDescription );

            // commit to stream; default mechanisms not used

            stream.writeFields ();

        }
        catch( IOException e)
        {
            System.out.println( e );
            // The exception is printed to standard output and then rethrown, so
            // ObjectOutputStream.writeObject still fails for its caller.
            throw e;
        };  // end catch( IOException e)
    }

    /**
     * Put object members back in the same order they were stored out.
     *
     * @param stream                    ObjectInputStream
     *
     * @see             java.io.ObjectInputStream
     * @see             java.io.ObjectInputStream.GetField
     *
     */
    private void readObject( ObjectInputStream stream )
        throws
            IOException
    {
        try
        {
            // GetField looks values up by name, so the order of the get calls below does not have
            // to match the write order. Each default is used only when the stream's class
            // description has no field of that name.
            ObjectInputStream.GetField fields = stream.readFields ();

            // The value is cast to Boolean before unboxing, so a stream carrying some other type
            // under this name would throw ClassCastException here.
            jdVerbose = ( ( Boolean ) fields.get
                                ( "f_jdVerbose",
                                   new Boolean( false ) ) ).booleanValue ();
            jdName = ( ( String ) fields.get( "f_jdName", "New Input File" ) );
            jdInputData = ( ( String ) fields.get( "f_jdInputData", "" ) );
            jdDescription = ( ( String ) fields.get( "f_jdDescription",
                                                      "Enter Description" ) );
        }
        catch( ClassNotFoundException e )
        {
            // A ClassNotFoundException from readFields is printed to standard error and not
            // rethrown; only IOException can leave this method.
            System.err.println( e.toString () );
        }
    }

    /**
     * Console check of the class. It prints the defaults, exercises the setters and tooltip
     * truncation, calls canContain and canInsert, then tests clone with restoreFrom, and ends with
     * a write/read round trip through a file in the working directory. Results are printed for
     * reading; nothing is asserted.
     */
    public static void      main            (
        String []           av
    )
    {
        /* little tester */

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test Constructors: ");
        System.out.println ("-------------------------------------------------");

            // jif1 to jif4 and jif6 each serve separate sections below; jif5 is made later by
            // cloning jif4.
            JdInputFile    jif1    = new JdInputFile ();
            JdInputFile    jif2    = new JdInputFile ();
            JdInputFile    jif3    = new JdInputFile ();
            JdInputFile    jif4    = new JdInputFile ();
            JdInputFile    jif6    = new JdInputFile ();

        System.out.println ("Default File Name is "        + jif1.getName() );
        System.out.println ("Default InputData is "        + jif1.getInputData() );
        System.out.println ("Default File Description is " + jif1.getDescription() );
        System.out.println ("Verbose is "                  + jif1.getVerbose() );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test setInputData (short)");
        System.out.println ("-------------------------------------------------");

            System.out.println ("Invoking setInputData with string: Death to Tyrants!");
        // This text is under 72 characters, so the tooltip printed next shows it whole after
        // "Input: ".
        jif2.setInputData("Death to Tyrants!");
        System.out.println ("getInputData returned InputData: "    + jif2.getInputData() );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test getToolTipText");
        System.out.println ("-------------------------------------------------");

            System.out.println ("Returns the Input Data from above preceded by 'Input: '");
        System.out.println ("getTooTipText returned: " + jif2.getToolTipText() );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test setInputData (long)");
        System.out.println ("-------------------------------------------------");

            System.out.println ("Invoking setInputData with string: Death to Tyrants!");
        // The first sentence is 43 characters, so the 72-character cut falls 29 characters into
        // the second one and ends at the word "here". The tooltip then reads "...truncated
        // here..." and drops the rest.
        jif2.setInputData(
                   "This string is way too long for a tooltip. " +
                   "This string is truncated here. " +
                   "This part of the string doesn't show in the tool tip.");
        System.out.println ("getInputData returned InputData: "    + jif2.getInputData() );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test getToolTipText II");
        System.out.println ("-------------------------------------------------");

            System.out.println ("Returns the Input Data from above preceded by 'Input: ', " +
            "but truncated to 72 characters plus an ellipsis (...).");
        System.out.println ("getTooTipText returned: " + jif2.getToolTipText() );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test setVerbose ");
        System.out.println ("-------------------------------------------------");

            System.out.println ("Invoking setVerbose with true");
        // jif1 is switched on and jif2 off, so the two prints show both states.
        jif1.setVerbose(true);
        System.out.println ("getVerbose returned: " + jif1.getVerbose() );

            System.out.println ("Invoking setVerbose with false");
        jif2.setVerbose(false);
        System.out.println ("getVerbose returned: " + jif2.getVerbose() );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test canContain ");
        System.out.println ("-------------------------------------------------");

            System.out.println ("This function ALWAYS returns false");
        System.out.println (" ");
        // canContain ignores both arguments, so passing a new JdJobElement and a null parent gives
        // false.
        System.out.println ("Invoked canContain with INVALID JdIElement JdJobElement, " +
                            "it returned: " + jif3.canContain( new JdJobElement(), null) );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test canInsert ");
        System.out.println ("-------------------------------------------------");

        // Literal ints are passed instead of the named constants, so what each call tests depends
        // on which constants in canInsert equal 8 and 1. The printed labels are not checked
        // against them.
        System.out.println ("Invoked canInsert with VALID type JD_VSAM, " +
                            "it returned:  " + jif3.canInsert( 8, 8));

        System.out.println ("Invoked canInsert with INVALID type JD_FOLDER, " +
                            "it returned:  " + jif3.canInsert( 1, 8));

        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test clone and restoreFrom");
        System.out.println ("-------------------------------------------------");
        System.out.println (" ");

        System.out.println ("Creating jif4");
        System.out.println (" with Verbose           = true");
        System.out.println (" with Description       = JIF4 Description");
        System.out.println (" with Name              = JIF4 Name");
        System.out.println (" with InputData         = JIF4 InputData");
        System.out.println ("     (and that is all)      ");
        jif4.setVerbose( true );
        jif4.setDescription( "JIF4 Description" );
        jif4.setName( "JIF4 Name" );
        jif4.setInputData( "JIF4 InputData" );

        System.out.println (" ");
        System.out.println (" ");
        System.out.println ("Print the Original jif4 Object" );
        System.out.println (" ");
        System.out.println (" --- jif4 original --- ");
        System.out.println (" ");
        Boolean org4Verbose   = new Boolean( jif4.getVerbose() );
        String org4VerboseStr = org4Verbose.toString();
        System.out.println (  "Verbose           = " + org4VerboseStr );
        System.out.println (  "Description       = " + jif4.getDescription() );
        System.out.println (  "Name              = " + jif4.getName() );
        System.out.println (  "InputData         = " + jif4.getInputData() );
        System.out.println (" --- end jif4 original --- ");
        System.out.println (" ");
        System.out.println (" ");

        System.out.println ("Make the clone, jif5, of the original, jif4" );
        System.out.println (" ");
        try
        {

            // jif5 starts as a separate copy of jif4. The edits below change only jif5, and
            // printing jif4 afterwards shows its values unchanged.
            JdInputFile      jif5 = (JdInputFile) jif4.clone();

            System.out.println ("Print the CLONE -- it should be identical to original");
            System.out.println (" ");
            System.out.println (" --- jif5 identical clone to jif4 --- ");
            System.out.println (" ");
            Boolean tmp5aVerbose = new Boolean( jif5.getVerbose() );
            String tmp5aVerboseStr = tmp5aVerbose.toString();
            System.out.println (  "Verbose           = " + tmp5aVerboseStr );
            System.out.println (  "Description       = " + jif5.getDescription() );
            System.out.println (  "Name              = " + jif5.getName() );
            System.out.println (  "InputData         = " + jif5.getInputData() );
            System.out.println (" --- end jif5 identical clone to jif4 --- ");
            System.out.println (" ");
            System.out.println (" ");

            System.out.println ("Change the values of jif5");
            System.out.println (" ");
            System.out.println ("Changing jif5");
            System.out.println (" with Verbose           = false");
            System.out.println (" with Description       = JIF5 Description");
            System.out.println (" with Name              = JIF5 Name");
            System.out.println (" with InputData         = JIF5 InputData");
            System.out.println ("     (and that is all)      ");
            jif5.setVerbose( false );
            jif5.setDescription( "JIF5 Description" );
            jif5.setName( "JIF5 Name" );
            jif5.setInputData( "JIF5 InputData" );
            System.out.println (" ");
            System.out.println ("Print the New Values of the clone, jif5");
            System.out.println (" ");
            System.out.println (" ");

            System.out.println ("Print the updated CLONE -- it should have new values");
            System.out.println (" ");
            System.out.println (" --- jif5 modified clone --- ");
            Boolean new5Verbose = new Boolean( jif5.getVerbose() );
            String new5VerboseStr = new5Verbose.toString();
            System.out.println (  "Verbose           = " + new5VerboseStr );
            System.out.println (  "Description       = " + jif5.getDescription() );
            System.out.println (  "Name              = " + jif5.getName() );
            System.out.println (  "InputData         = " + jif5.getInputData() );
            System.out.println (" --- end jif5 modified clone --- ");
            System.out.println (" ");
            System.out.println (" ");
            System.out.println (" ");

            System.out.println ("Print the Original -- it should be unchanged");
            System.out.println (" --- jif4 original --- ");
            System.out.println (" ");
            Boolean tmp4Verbose = new Boolean( jif4.getVerbose() );
            String tmp4VerboseStr = tmp4Verbose.toString();
            System.out.println (  "Verbose           = " + tmp4VerboseStr );
            System.out.println (  "Description       = " + jif4.getDescription() );
            System.out.println (  "Name              = " + jif4.getName() );
            System.out.println (  "InputData         = " + jif4.getInputData() );
            System.out.println (" --- end jif4 original --- ");
            System.out.println (" ");
            System.out.println (" ");

            System.out.println ("Restore jif5 from jif4 so they are identical again.");
            // After this call jif5 holds jif4's four values again. Later edits to jif5 still leave
            // jif4 alone, because restoreFrom copies values into jif5 rather than linking the
            // objects.
            jif5.restoreFrom(jif4);
            System.out.println (" ");
            System.out.println ("Print out restored jif5 (should look like jif4)");
            System.out.println (" ");
            System.out.println (" ");
            System.out.println ("Print the updated CLONE -- it should have old values");
            System.out.println (" ");
            System.out.println (" --- jif5 modified clone --- ");
            Boolean res5Verbose = new Boolean( jif5.getVerbose() );
            String res5VerboseStr = res5Verbose.toString();
            System.out.println (  "Verbose           = " + res5VerboseStr );
            System.out.println (  "Description       = " + jif5.getDescription() );
            System.out.println (  "Name              = " + jif5.getName() );
            System.out.println (  "InputData         = " + jif5.getInputData() );
            System.out.println (" --- end jif5 restored --- ");
            System.out.println (" ");
            System.out.println (" ");

            System.out.println ("Change the values of jif5" );
            System.out.println (" ");
            System.out.println ("Changing jif5");
            System.out.println (" with Verbose           = false");
            System.out.println (" with Description       = JIF5a Description");
            System.out.println (" with Name              = JIF5a Name");
            System.out.println (" with InputData         = JIF5a InputData");
            System.out.println ("     (and that is all)      ");
            jif5.setVerbose( false );
            jif5.setDescription( "JIF5a Description" );
            jif5.setName( "JIF5a Name" );
            jif5.setInputData( "JIF5a InputData" );
            System.out.println (" ");

            System.out.println ("Print the New (mnodified) values of the (previously) restored object, jif5" );
            System.out.println (" ");
            System.out.println (" ");

            System.out.println ("Print the updated (restored) object -- it should have new values");
            System.out.println (" ");
            System.out.println (" --- jif5 modified restored object --- ");
            Boolean new5aVerbose = new Boolean( jif5.getVerbose() );
            String new5aVerboseStr = new5aVerbose.toString();
            System.out.println (  "Verbose           = " + new5aVerboseStr );
            System.out.println (  "Description       = " + jif5.getDescription() );
            System.out.println (  "Name              = " + jif5.getName() );
            System.out.println (  "InputData         = " + jif5.getInputData() );
            System.out.println (" --- end jif5 modified clone --- ");
            System.out.println (" ");
            System.out.println (" ");
            System.out.println (" ");

            System.out.println ("Print the Original -- it should still be unchanged");
            System.out.println (" --- jif4 original --- ");
            System.out.println (" ");
            new Boolean( jif4.getVerbose() );
            tmp4Verbose.toString();
            System.out.println (  "Verbose           = " + tmp4VerboseStr );
            System.out.println (  "Description       = " + jif4.getDescription() );
            System.out.println (  "Name              = " + jif4.getName() );
            System.out.println (  "InputData         = " + jif4.getInputData() );
            System.out.println (" --- end jif4 original --- ");
        }
        catch ( CloneNotSupportedException e )
        {
            System.err.println ( "Error: " + e.toString() );
        } // end try

        System.out.println ("End of clone and restore test ");
        System.out.println (" ");
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test writeObject and readObject");
        System.out.println ("-------------------------------------------------");
        System.out.println (" ");

        System.out.println ("Creating jif6");
        System.out.println (" with Verbose           = true");
        System.out.println (" with Description       = JIF6 Description");
        System.out.println (" with Name              = JIF6 Name");
        System.out.println (" with InputData         = JIF6 InputData");
        System.out.println ("     (and that is all)      ");
        jif6.setVerbose( true );
        jif6.setDescription( "JIF6 Description" );
        jif6.setName( "JIF6 Name" );
        jif6.setInputData( "JIF6 InputData" );
        System.out.println (" ");

        System.out.println ("Write the Object");
        try
        {
            // Serializing jif6 runs the private writeObject above, so the file holds the four
            // named stream fields. The file is created, or overwritten, in the working directory.
            ObjectOutputStream oos = new ObjectOutputStream (new FileOutputStream( "JdInputFile.ser" ));
            oos.writeObject( jif6 );

                System.out.println (" ");
            System.out.println ("Read the Object");
            ObjectInputStream ois = new ObjectInputStream (new FileInputStream( "JdInputFile.ser" ));
            try
            {
                // Deserializing runs the private readObject, which fills the fields from the named
                // stream values, so the printed values should match those set on jif6.
                JdInputFile ijpse = (JdInputFile)ois.readObject();

                System.out.println (" ");
                System.out.println ("--Print the contents of the Object--");
                Boolean tmpVerbose = new Boolean( ijpse.getVerbose() );
                String tmpVerboseStr = tmpVerbose.toString();
                System.out.println (  "Verbose           = " + tmpVerboseStr );
                System.out.println (  "Description       = " + ijpse.getDescription() );
                System.out.println (  "Name              = " + ijpse.getName() );
                System.out.println (  "InputData         = " + ijpse.getInputData() );

            } // end try
            catch ( ClassNotFoundException e )
            {
                System.err.println ( "Error: " + e.toString() );
            } // end try
        } // end try
        catch ( IOException e )
        {
            // Catches failures from opening, writing or reading the file; each is printed, and
            // main goes on to the closing message.
            System.err.println ( "Error: " + e.toString() );
        } // end try
        System.out.println ("End of write/read test ");
        System.out.println (" ");
        System.out.println (" ");

    }
}
