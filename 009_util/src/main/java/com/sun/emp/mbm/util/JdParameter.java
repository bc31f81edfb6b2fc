/*
 * Holds a key, a value and a description as strings, each starting at a placeholder text, with
 * plain setters and getters. toString shows only the key and value, and clone copies all three
 * fields into a new instance. Java serialization goes through custom writeObject and readObject
 * methods. These store the fields under the stream names in serialPersistentFields, found through
 * the KEY, VALUE and DESCRIPTION indexes, so the stream form does not depend on the Java field
 * names. main exercises construction, the mutators, cloning and a write-then-read round trip
 * through a file.
 */
package com.sun.emp.mbm.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

/**
 * JdBuilder Parameter Data Class
 *
 * Description:
 * The purpose of this class is to provide an encapsulated storage
 * container and mutators for basic attributes associated with
 * Parameters or Properties needed by the JdBuilder framework.
 * This is a minimalist Parameter class which can be extended
 * as needed by classes that require basic new property implementations.
 */

public class JdParameter implements Serializable, Cloneable
{

    // constructors
    /**
     *  The Constructors comprise of a no-arg constructor and
     *  2 other constructors which allow the programmer to initialize
     *  the values directly.
     */

    /**
     * Default constructor
     */
    public  JdParameter()
    {
    }

    /**
     * Standard constructor with key and value
     */
    public  JdParameter(String key, String value)
    {
        // Nothing is checked, so a null argument leaves the field null rather than at its
        // placeholder, and the description keeps its placeholder.
        m_key   = key;
        m_value = value;
    }

    /**
     * Standard constructor with key, value and description
     */
    public  JdParameter(String key, String value, String description)
    {
        // All three arguments are stored as given, with no null checks.
        m_key         = key;
        m_value       = value;
        m_description = description;
    }

    /**
     * set stored value
     */
    public void setValue(String value)
    {
        m_value = value;
    }

    /**
     * set key value
     */
    public void setKey(String Key)
    {
        m_key = Key;
    }

    /**
     * set description value
     */
    public void setDescription(String description)
    {
        m_description = description;
    }


    /**
     * return the stored value
     * @return value
     */
    public String getValue()
    {
        return m_value;
    }


    /**
     * return the key value
     * @return key
     */
    public String getKey()
    {
        return m_key;
    }


    /**
     * return the description value
     * @return description
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * String representation of the parameter in the form "key = value".
     */
    public String toString()
    {
        // The description is left out, so key AA with value aa gives "AA = aa", and a null key or
        // value prints as the text null.
        return m_key + " = " + m_value;
    }

    /**
     * copies key, value and description into a new object.
     * @return a cloned Parameter object.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        // The copy is built through the two-argument constructor rather than Object.clone, so its
        // run-time class is always JdParameter. The strings themselves are shared, which String's
        // immutability makes harmless.
        JdParameter clone = new JdParameter(m_key,m_value);
        // The description has to be copied separately because the two-argument constructor does
        // not take it. Without this line the copy would keep the placeholder description.
        clone.setDescription(m_description);
        return clone;
    }


   // region Serialization Methods

     private static final ObjectStreamField[] serialPersistentFields =
     {
        new ObjectStreamField("f_key",
                              String.class),

        new ObjectStreamField("f_value",
                             String.class),

        new ObjectStreamField("f_description",
                             String.class)
     };

     /**
      * ObjectOutputStream calls this in place of default field writing. Each Java field is put
      * under the stream name at its index in serialPersistentFields, so m_key goes out as f_key.
      * Renaming the Java fields leaves the stream format unchanged, but reordering the array or
      * the index constants would swap fields in the stream.
      */
     private void writeObject(final ObjectOutputStream stream)
     throws IOException
     {
        try
        {
            ObjectOutputStream.PutField fields = stream.putFields();
            fields.put(serialPersistentFields[KEY].getName(),m_key);
            fields.put(serialPersistentFields[VALUE].getName(),m_value);
            fields.put(serialPersistentFields[DESCRIPTION].getName(),m_description);
            stream.writeFields();
        }
        catch(IOException e)
        {
            // The error is printed and then rethrown, so the caller's writeObject still fails.
            System.out.println(e);
            throw e;
        }
     }

    /**
     * Reads back each field under the same stream name writeObject used. The second argument of
     * GetField.get is returned only when that name is absent from the stream. A null that was
     * written comes back as null, not as the placeholder.
     */
    private void readObject(final ObjectInputStream stream)
       throws IOException
    {
        try
        {
            ObjectInputStream.GetField fields = stream.readFields();

            m_key         = (String)fields.get(serialPersistentFields[KEY].getName(),
                                               "New Key");
            m_value       = (String)fields.get(serialPersistentFields[VALUE].getName(),
                                               "New Value");
            m_description = (String)fields.get(serialPersistentFields[DESCRIPTION].getName(),
                                               "New Description");
        }
        catch(ClassNotFoundException e)
        {
            // readFields can throw ClassNotFoundException; here it is printed and not rethrown, so
            // deserialization carries on without any of the three assignments above having run.
            System.out.println(e);
        }
    }

    // key,value, description  - locating constants  - for serialization methods
    static final long serialVersionUID = 8385877914454004024L;
    /**
     * Positions in serialPersistentFields; each must match the order of the entries in that array.
     */
    private static final int KEY         = 0;  
    private static final int VALUE       = 1;
    private static final int DESCRIPTION = 2;

    // endregion serialization methods

    //class variables
    private String m_key         = new String("New Key");
    /**
     * With these placeholders, a no-argument instance prints "New Key = New Value" with
     * description "New Description".
     */
    private String m_value       = new String("New Value");
    private String m_description = new String("New Description");


    /**
     * Test Harness for JdParameter Class
     */
    public static void main(String av[])
    {
        // constructors
        /**
         * There are 3 types of constructors tested
         */
        JdParameter jdp1 = new JdParameter();
        System.out.println("------------------------------------------------");
        System.out.println("Test Constructors: ");
        System.out.println("------------------------------------------------");

        System.out.println("JdParameter with no arguments:");

        // The no-argument instance should report the three placeholder strings, and the other two
        // should report exactly the arguments passed.
        System.out.println("Default Key is: " + jdp1.getKey());
        System.out.println("Default Value is: " + jdp1.getValue());
        System.out.println("Default Description is: " + jdp1.getDescription());

        System.out.println("JdParameter with 2 arguments parm and value:");
        JdParameter jdp2 = new JdParameter("AA","aa");
        System.out.println("Creating new instance key is AA value is aa");

        System.out.println("Key is: " + jdp2.getKey());
        System.out.println("Value is: " + jdp2.getValue());

        System.out.println("JdParameter with 3 arguments, parm, value " +
                            "and description:");
        JdParameter jdp3 = new JdParameter("CC","cc","mynewdescription");
        System.out.println("Creating new instance key is CC value is cc");
        System.out.println("                      description is mynewdescription");

        System.out.println("Key is: " + jdp3.getKey());
        System.out.println("Value is: " + jdp3.getValue());
        System.out.println("Description is: " + jdp3.getDescription());

        System.out.println("-------------------------------------------------");
        System.out.println("Test Mutators: ");
        System.out.println("-------------------------------------------------");


        //set value
        System.out.println("------------------------------------------------");
        System.out.println("Test setValue ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setValue with value: PARMAVALUE ");
        // jdp1 is the no-argument instance from above; each mutator is followed by its getter to
        // show the new value was stored.
        jdp1.setValue("PARMAVALUE");
        System.out.println("getValue returned value: "  + jdp1.getValue());

        //set key
        System.out.println("------------------------------------------------");
        System.out.println("Test setKey ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setKey with value: PARMA ");
        jdp1.setKey("PARMA");
        System.out.println("getKey returned Key: "  + jdp1.getKey());

        //set description
        System.out.println("------------------------------------------------");
        System.out.println("Test setDescription ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setDescription with Description: This is the PARMA description ");
        jdp1.setDescription("This is the PARMA description");
        System.out.println("getDescription returned Description: "  + jdp1.getDescription());


        System.out.println("-------------------------------------------------");
        System.out.println("Test clone ");
        System.out.println("-------------------------------------------------");

        // The original starts with placeholders, then the original's key and the clone's value and
        // description are changed one at a time. Each pair of prints shows the other object
        // unchanged. For example, after the key change the original prints "NEWKEYBB = New Value"
        // while the clone still prints "New Key = New Value".
        JdParameter jdp9 = new JdParameter();
        System.out.println("Original: " + jdp9.toString() + " : " +
                            jdp9.getDescription());

        try
        {
          JdParameter jdp10 = (JdParameter)jdp9.clone();
          System.out.println("Clone: " + jdp10.toString()  + " : " +
                              jdp10.getDescription());

          System.out.println("Changing key of original to NEWKEYBB");
          jdp9.setKey("NEWKEYBB");
          System.out.println("Original: " + jdp9.toString()  + " : " +
                             jdp9.getDescription());
          System.out.println("Clone: " + jdp10.toString()  + " : " +
                             jdp10.getDescription());

          System.out.println("Changing value of clone to NEWVALUECC");
          jdp10.setValue("NEWVALUECC");
          System.out.println("Original: " + jdp9.toString()  + " : " +
                             jdp9.getDescription());
          System.out.println("Clone: " + jdp10.toString()  + " : " +
                             jdp10.getDescription());

          System.out.println("Changing description of clone to Clone Description");
          jdp10.setDescription("Clone Description");
          System.out.println("Original: " + jdp9.toString()  + " : " +
                             jdp9.getDescription());
          System.out.println("Clone: " + jdp10.toString()  + " : " +
                             jdp10.getDescription());

        }
        catch( CloneNotSupportedException e) {};

        System.out.println("----------------------------------------");
        System.out.println("            Write Test                  ");
        System.out.println("----------------------------------------");
        try
        {
            JdParameter jdp11 = new JdParameter("ReadWrite","Test");
            jdp11.setDescription("This description was set in write test");
            System.out.println("Writing Parameter to file: ");

            System.out.println("    " + jdp11.toString()  + " : " +
                               jdp11.getDescription());

            // Writes to JdParameter.ser in the working directory; the stream is closed in finally
            // so the file is complete before the read below opens it.
            ObjectOutputStream oos = new
                ObjectOutputStream(new java.io.FileOutputStream("JdParameter.ser"));

            try
            {
                oos.writeObject(jdp11);
            }
            finally
            {
                oos.close();
            }

            System.out.println("----------------------------------------");
            System.out.println("            Read Test                   ");
            System.out.println("----------------------------------------");

            // Reads the same file back; the printed result should match what was written,
            // "ReadWrite = Test" with the write-test description.
            ObjectInputStream ois = new
                ObjectInputStream(new java.io.FileInputStream("JdParameter.ser"));

            try
            {
                JdParameter jdp12 = (JdParameter)ois.readObject();
                System.out.println("Read Parameter from file:");
                System.out.println("    " + jdp12.toString()  + " : " +
                                   jdp12.getDescription());

            }
            catch(ClassNotFoundException e)
            {
                System.err.println("Error: " + e.toString());
            }
            finally
            {
                ois.close();
            }
        }
        catch(IOException e)
        {
            // An IOException from either the write or the read ends the test here, so a failed
            // write skips the read.
            System.err.println("Error: " + e.toString());
        }
    } // end main

}  // end of class definition
