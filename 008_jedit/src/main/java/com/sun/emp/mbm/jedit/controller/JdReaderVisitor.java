package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdConfiguration;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Enumeration;

/**
 * Does the actual reading of a saved, serialized tree from disk.
 *
 */
public class JdReaderVisitor 
{
	JdReaderVisitor(String destDir)
	{	
		m_path = destDir;
	}	


	/** 
	 * Reads a serialized tree from a file in the directory
	 * and converts it into a tree node.
	 *
	 * @param fileName name of the file to read from
	 * @return JdMutableTreeNode from disk, or null if it could not be read. 
	 *
	 */

	public JdIMutableTreeNode doReadFile(String fileName)
	{
        JdIMutableTreeNode out_node = null;

        try
		{
	        File file = new File( m_path + File.separator + fileName);
			if (file.exists())
			{
			    FileInputStream fstream = new FileInputStream(file);
			    try
			    {
			    ObjectInputStream istream = new ObjectInputStream(fstream)
			    {
			        protected Class resolveClass(ObjectStreamClass desc)
			            throws IOException, ClassNotFoundException
			        {
			            if (!isTreeClass(desc.getName()))
			            {
			                throw new InvalidClassException(desc.getName(), "class not expected in a saved tree");
			            }
			            return super.resolveClass(desc);
			        }
			    };
			    // read as a JdNode, then convert to a tree node
			    JdNode node = (JdNode) istream.readObject();
			    istream.close();
                out_node = convertNode(node);
			    }
			    finally
			    {
			        fstream.close();
			    }
			}
            else
            {
                System.out.println("doReadFile: File not found: " + file.getPath());
            }
		}
		catch (Exception e)
		{
			System.out.println("doReadFile:" + e.toString());
		}

        return out_node;
    }

    /**
     * Tells whether a class named in a saved tree belongs to the
     * platform or to this program.
     */
    private static boolean isTreeClass(String name)
    {
        String element = name;
        boolean isArray = false;
        while (element.startsWith("["))
        {
            element = element.substring(1);
            isArray = true;
        }
        if (isArray)
        {
            if (element.length() == 1)
            {
                return true;
            }
            if (element.startsWith("L") && element.endsWith(";"))
            {
                element = element.substring(1, element.length() - 1);
            }
        }
        return element.startsWith("java.")
            || element.startsWith("javax.")
            || element.startsWith("com.sun.emp.mbm.");
    }

    /**
     * Read the configuration. Always returns null.
     */
	public JdConfiguration doReadConfiguration()
	{
		return null;
	}

    /**
     * Convert the read in JdNode to a real JdMutableTreeNode
     */
    private JdIMutableTreeNode convertNode(JdIMutableTreeNode node)
    {
        JdIMutableTreeNode converted = new JdMutableTreeNode(node.getJdIElement());
        Enumeration e = node.getAllChildren();
        while (e.hasMoreElements()) 
		{
			JdIMutableTreeNode next_node = (JdIMutableTreeNode) e.nextElement();
            int pos = next_node.getPosition();
            converted.insertJdNode(convertNode(next_node), pos);
	    }
        return converted;
    }


	/**
	 * Path to directory
	 */

	private String m_path = new String();

	/**
	 * for testing
	 */
	public static void main(String[] av)
	{
		JdReaderVisitor reader = new JdReaderVisitor("Job1");
		JdIMutableTreeNode node = reader.doReadFile("mtnode.ser");
		if (null != node)
		{
            JdNode test = new JdNode(node);
			System.out.println(test.toString());
		}
		System.exit(0);
	}

}
