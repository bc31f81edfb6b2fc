/*
 * Holds a directory pathname that can be cloned and serialized, writing the name through an
 * explicitly declared persistent field instead of default field serialization. writeObject and
 * readObject both take the stream field name from serialPersistentFields by index, so the stream
 * format does not depend on the Java field's name. main writes one instance to a file and reads it
 * back, then shows that a clone and its original change their names independently.
 */
package com.sun.emp.mbm.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Represents the definition of a Directory ot Folder.
 */
public class JdDirectory implements java.io.Serializable, Cloneable {
    /**
     * Fixed version id; changing it makes streams written earlier unreadable by this class.
     */
    static final long serialVersionUID = 8385877914454004024L;
    /**
     * Declares the only field in the stream format, a String named f_dirname, which need not match
     * the Java field name.
     */
    private static final java.io.ObjectStreamField[] serialPersistentFields
        = { new java.io.ObjectStreamField("f_dirname",
    String.class)};

    /**
     * Index of the pathname entry in serialPersistentFields.
     */
    private static final int DIR_NAME       =  0;

    private String m_dirname = new String("New Directory");

    public JdDirectory() {
    }

    public JdDirectory(String pathname) {
	m_dirname = pathname;
    }

    /**
     * Null or empty names are ignored and the old value kept, e.g. setPathname("") after
     * setPathname("tmp") leaves "tmp".
     */
    public void setPathname(String pathname) {
	long lf_length   = ((long)0);
	
	if ((pathname != null) && (pathname.length() != 0))
	    m_dirname = pathname;
    }

    public String getPathname () {
	return m_dirname;
    }

    /**
     * Builds a new instance rather than calling super.clone; the two copies share the String,
     * which is harmless since strings are immutable.
     */
    public Object clone() throws CloneNotSupportedException {
	return new JdDirectory(m_dirname);
    }

    private void writeObject(java.io.ObjectOutputStream s)
	throws IOException {
	java.io.ObjectOutputStream.PutField fields = s.putFields();
	
	fields.put(serialPersistentFields[DIR_NAME].getName(), m_dirname);
	
	s.writeFields();
    }

    private void readObject(java.io.ObjectInputStream s) 
	throws IOException {
	try {
	    java.io.ObjectInputStream.GetField f = s.readFields();
	    // If the stream lacks the field, the default null becomes the pathname.
	    m_dirname = (String)f.get(serialPersistentFields[DIR_NAME].getName(), null);
	} catch (ClassNotFoundException e) {
	    System.err.println(e.toString());
	}
    }

    public static void main(String [] av) {
	JdDirectory odir;
	JdDirectory idir;

	// write object test
	System.out.println("----------------------------------------");
	System.out.println("            Write Test                  ");
	System.out.println("----------------------------------------");

	try {
	    odir = new JdDirectory("/tmp/dirx");
	    System.out.println("Writing Directory Name: "+
			       odir.getPathname());
	    ObjectOutputStream oos = 
		new ObjectOutputStream(new FileOutputStream("JdDirectory.ser"));
	    try {
		oos.writeObject(odir);
	    } finally {
		oos.close();
	    }
	    

	    // read test
	    System.out.println("----------------------------------------");
	    System.out.println("            Read Test                   ");
	    System.out.println("----------------------------------------");

	    ObjectInputStream ois = 
		new ObjectInputStream(new FileInputStream("JdDirectory.ser"));
	    
	    try {
		idir = (JdDirectory)ois.readObject();
		System.out.println("Read Directory Name: "+idir.getPathname());
		
	    } catch (ClassNotFoundException e) {
		System.err.println("Error: "+e.toString());
	    } finally {
		ois.close();
	    }
	    
	} catch (IOException e) {
	    System.err.println("Error: "+e.toString());
	}

	// clone test
	System.out.println("----------------------------------------");
	System.out.println("            Clone Test                  ");
	System.out.println("----------------------------------------");
	JdDirectory ldo_odir = new JdDirectory();
	JdDirectory ldo_idir;
	System.out.println("Original: "+ldo_odir.getPathname());
	try {
	    ldo_idir = (JdDirectory)ldo_odir.clone();
	    System.out.println("Clone: "+ldo_idir.getPathname());
	    System.out.println("Changing pathname of original to tmp");
	    ldo_odir.setPathname("tmp");
	    System.out.println("Original: "+ldo_odir.getPathname());
	    System.out.println("Clone: "+ldo_idir.getPathname());
	    System.out.println("Changing pathname of clone to foo");
	    ldo_idir.setPathname("foo");
	    System.out.println("Original: "+ldo_odir.getPathname());
	    System.out.println("Clone: "+ldo_idir.getPathname());
	} catch (CloneNotSupportedException e) {
	    System.out.println(e.toString());
	}
    }
}
