package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIIconElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.JdProgressBar;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
* JdNode represents an elemental node for a tree containing Job Definition(JCL) objects.
* Each JdNode contains a JdElement which is used to store the data associated
* with the JCL, a list containing references to child JdNode's and an index
* describing that JdNode's position within the list of its parent's children.
*
*
*/

public class JdNode implements JdIMutableTreeNode, Serializable
{
    /** An enumeration that is always empty. This is used when an enumeration
     * of a leaf node's children is requested.
     */
    public static final Enumeration EMPTY_ENUMERATION
    = new Enumeration() {
        // Holds no state, so this single instance serves every node without children.
        public boolean hasMoreElements() { return false; }
        public Object nextElement() {
            throw new NoSuchElementException("No more elements");
        }
    };
    /**
     * Unique id for use in conjunction with serialization.
     */
    static final long serialVersionUID = 8385877914454004024L;

    /**
     * Declaring serialPersistentFields replaces default field serialization: only these three
     * Integer values go through putFields and readFields, while the element and children are
     * written separately by writeObject. The names must match the ones put and read there.
     */
    private static final ObjectStreamField[] serialPersistentFields =
        {
            new ObjectStreamField("f_element_index", Integer.class),
            new ObjectStreamField("f_num_children",Integer.class),
            new ObjectStreamField("f_tree_size", Integer.class)
        };

    /**
     * Indices into serialPersistentFields; they must follow the order of that array.
     */
    private static final int INDEX = 0;
    private static final int NUM_CHILDREN = 1;
    private static final int TREE_SIZE = 2;
    /**
     * Static: created by the head node of each read and shared by the nodes read below it,
     * sized from that head node's tree size.
     */
    private static JdProgressBar m_read_pbar = null;

    /** The JdElement data associated with this JdNode */
    private JdIElement m_jdelement;

    /** a progress bar to display during expansion */
    private JdProgressBar m_pbar = null;

    /** Hold the integer value that this node occupies in the list of
     * its parent node's children
     */
    private int m_index = 0;

    /** Indicates the number of leaves of the tree being saved */
    private int m_tree_size = 0;


    /** Hold a Vector of child JdNode's */
    public Vector  m_child_list;

    /**
    * Constructor. Create a new instance of JdNode from the head node of a tree.
    * \param root_node The tree node whose element and children are copied
    * into the JdNode
    */
    public JdNode(JdIMutableTreeNode root_node)
    {
        if (root_node != null)
        {
            /* the progress bar is not available only in the case of construction
             of the head node */
            if (m_pbar == null)
            {
                // The head node must be a JdMutableTreeNode. Its leaf count sizes the bar because
                // writeObject advances it once per leaf; for testjob() that is StepUtil1, the five
                // files under Step1 and the four under Concat1, 1 + 5 + 4 = 10.
                m_tree_size = ((JdMutableTreeNode)root_node).getLeafCount();
                m_pbar = new JdProgressBar("Saving " + root_node.getJdIElement().getName() + "...", m_tree_size);
            }

            m_jdelement = root_node.getJdIElement();
            m_index = root_node.getPosition();
            m_child_list = new Vector();
            // Copies the children, not root_node itself; each child constructor recurses with the
            // same bar.
            insertJdNode(root_node);
        }
    }

    /**
    * Constructor. Create a new instance of JdNode from a tree node.
    * \param node The tree node whose element and children are copied
    * into the JdNode
    * \param p_bar The progress bar shared with the head node
    */
    private JdNode(JdIMutableTreeNode node, JdProgressBar p_bar)
    {
        if (node != null)
        {
            m_jdelement = node.getJdIElement();
            m_index = node.getPosition();
            m_child_list = new Vector();
            // Must be set before insertJdNode so every descendant built below receives the same
            // bar.
            m_pbar = p_bar;
            insertJdNode(node);
        }
    }

    /**
    * Constructor. Create a new empty instance of JdNode.
    */
    public JdNode()
    {
        m_jdelement = null;
        m_child_list = new Vector();
        m_index = 0;
    }


    /**
    * Constructor. Create a new empty instance of JdNode with a progress bar.
    * \param p_bar The progress bar used by this JdNode
    */
    private JdNode(JdProgressBar p_bar)
    {
        m_pbar = p_bar;
        m_jdelement = null;
        m_child_list = new Vector();
        m_index = 0;
    }


    /**
     *
     * Constructor. Creates a new instance of JdNode from an existing
     * JdNode, sharing its child list.
     *
     */
    private JdNode(JdNode old_node, JdProgressBar p_bar)
    {
        if (old_node != null)
        {
            m_pbar = p_bar;
            m_jdelement = old_node.m_jdelement;
            m_child_list = new Vector();
            m_child_list = old_node.m_child_list;
            m_index = old_node.m_index;
        }
    }


    /**
    * Does nothing.
    *
    * @param jdNode A JdNode to be inserted.
    * @param jdIndex The index of the node within the child list.
    */
    public void insertJdNode(JdIMutableTreeNode jdNode,int jdIndex)
    {
        return;
    }

    /**
    * Add a JdNode for each child of the given node to this node's children.
    *
    * @param childNode The node whose children are copied.
    */
    public void insertJdNode(JdIMutableTreeNode childNode)
    {
        // Adds one JdNode per child of childNode, not childNode itself; each new JdNode copies its
        // own children in turn, so the whole subtree is copied depth-first in enumeration order.
        Enumeration e = childNode.getAllChildren();
        while(e.hasMoreElements())
        {
            JdIMutableTreeNode next_node = (JdIMutableTreeNode)e.nextElement();
            m_child_list.add(new JdNode(next_node, m_pbar));
        }
    }


    /**
    * Remove the given JdMutableTreeNode from this node's children.
    *
    * @param jdNode The JdMutableTreeNode to be removed.
    */
    public void removeJdNode(JdIMutableTreeNode jdNode) {
        return;
    }

    /**
    * Set the parent of this node.
    *
    * @param jdNode The new parent of this node.
    */
    public void setJdParent(JdIMutableTreeNode jdNode) {
        return;
    }

    /**
    * Set the value of jdElement
    *
    * @param jdElement The JdElement within this JdMutableTreeNode.
    */
    public void setJdIElement(JdIElement jdElement) {
        m_jdelement = jdElement;
    }

    /**
    * Visitor's hook method
    *
    * @param jdVisitor the visitor who will visit this object.
    */
    public void acceptVisitor(JdIVisitor jdVisitor) {
        return;
    }

    /**
    * Get the JdIElement associated with this node.
    *
    * @return The JdIElement associated with this node.
    */
    public JdIElement getJdIElement() {
        return m_jdelement;
    }

    /**
    * Get an icon associated with this node.
    *
    * @return An icon associated with this node.
    */
    public JdIIconElement getJdIIconElement() {
        return null;
    }

    /**
    * Get an instance of a JdINodeElement used to represent a JdElement
    * on a graphical tree.
    *
    * @return An instance of a JdINodeElement used to represent a JdElement
    * on a graphical tree.
    */
    public JdINodeElement getJdINodeElement() {
        return null;
    }

    /**
    * Get the parent of this node.
    *
    * @return The parent of this node.
    */
    public JdIMutableTreeNode getJdParent() {
        return null;
    }

    /**
    * Get all of this nodes children via an enumeration.
    *
    * @return This node's children stored in an enumeration.
    */
    public Enumeration getAllChildren() {
        // A null list and an empty list both give EMPTY_ENUMERATION.
        if(m_child_list!=null&&m_child_list.size()>0) {
            return m_child_list.elements();
        } else {
            return EMPTY_ENUMERATION;
        }
    }


    /**
    * Get a printable dump of this node.
    */
    public String toString()
    {
        return dump("");
    }

    /**
    * IMPLEMENTATION NOTE: method not implemented yet.
    * Returns a shallow clone of this Node.
    */
    public Object  clone() throws CloneNotSupportedException
    {
        return null;
    }

    /**
    * Returns a recursive clone of this Node.
    * Do a recursive clone.
    */
    public JdIMutableTreeNode deepClone()
    {
        return new JdNode((JdIMutableTreeNode)this, m_pbar);
    }

    /**
     * Returns the relative position of this node.
     */
    public int getPosition()
    {
        return m_index;
    }

    /**
     * Custom Serialization
     */
    private void writeObject(ObjectOutputStream s)
    throws IOException
    {

        // Each leaf advances the shared bar once, so a full save advances it m_tree_size times.
        if (m_child_list.size() == 0)
        {
            m_pbar.run();
        }

        try
        {
            // Stream layout: the three fields, then the element, then each child in list order.
            // readObject reads in exactly this order, and the child count written here is how many
            // children it reads back.
            ObjectOutputStream.PutField fields = s.putFields();
            fields.put(serialPersistentFields[INDEX].getName(), new Integer(m_index));
            fields.put(serialPersistentFields[NUM_CHILDREN].getName(), new Integer(m_child_list.size()));
            // Only a head node built from a tree has a nonzero size; every other node writes 0.
            fields.put(serialPersistentFields[TREE_SIZE].getName(), new Integer(m_tree_size));

            s.writeFields();

            s.writeObject(m_jdelement);

            s.flush();

            for(int i = 0; i < m_child_list.size(); i++)
            {
                // Each child is written by its own writeObject, which recurses down to the leaves.
                s.writeObject((JdNode)m_child_list.get(i));
                s.flush();
            }
        }
        catch(IOException ioe)
        {
            System.out.println(ioe.toString());
            throw ioe;
        }

    }

    /**
     * Custom Deserialization
     */
    private void readObject(ObjectInputStream s)
    throws IOException
    {
        int num_children = 0;
        JdNode child_node = null;

        try
        {
            ObjectInputStream.GetField fields;
            Integer idx, nc, ts;

            fields = s.readFields();
            idx = (Integer)fields.get(serialPersistentFields[INDEX].getName(), null);
            nc = (Integer)fields.get(serialPersistentFields[NUM_CHILDREN].getName(), null);
            ts = (Integer)fields.get(serialPersistentFields[TREE_SIZE].getName(), null);

            m_index = idx.intValue();
            num_children = nc.intValue();
            m_tree_size = ts.intValue();

            // The head node's fields are read before any child's, so each read creates a new bar
            // sized from the head node's tree size; children carry 0 and reuse it.
            if (m_read_pbar == null || m_tree_size != 0)
            {
                m_read_pbar = new JdProgressBar("Expanding tree...", m_tree_size);
            }

            m_jdelement = (JdIElement)s.readObject();
            if (num_children == 0)
            {
                // Mirrors writeObject: each leaf read advances the bar once.
                m_read_pbar.run();
            }

            for(int i = 0; i < num_children; i++)
            {
                child_node = (JdNode)s.readObject();
                // Deserialization runs no JdNode constructor or field initializer, so the list
                // stays null until the first child arrives and is still null for a leaf;
                // getAllChildren and dump accept null.
                if (m_child_list == null)
                {
                    m_child_list = new Vector();
                }
                m_child_list.add(child_node);
            }
        }

        catch(IOException ioe)
        {
            System.out.println(ioe.toString());
            // Printed and then rethrown to the caller.
            throw ioe;
        }

        catch(ClassNotFoundException cnfe)
        {
            System.out.println(cnfe.toString());
        }
    }


    /**
     * Returns a printable dump of this node
     */
    private String dump(String indent)
    {
        // Requires a non-null element.
        String ret_string = indent + m_jdelement.getClass().getName() + " at position " + m_index + "\n";

        if (m_child_list != null)
        {

            // Each level of depth adds two spaces.
            indent = indent + "  ";
            for(int i = 0; i < m_child_list.size(); i++)
            {
                ret_string = ret_string + ((JdNode)m_child_list.get(i)).dump(indent);
            }
            return ret_string;
        }
        else
        {
            return ret_string;
        }
    }

    private void addNextNode(JdIMutableTreeNode next_node)
    {

    }


    /**
    * For use only during testing.
    */
    public static JdIMutableTreeNode testjob() {
        JdMutableTreeNode treeJob1
        = new JdMutableTreeNode(new JdJobElement("Job1"));

        JdMutableTreeNode treeStep1
        = new JdMutableTreeNode(new JdPgmStepElement("Step1"));
        treeJob1.insertJdNode(treeStep1, 0);

        treeStep1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
        treeStep1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")), 1);
        treeStep1.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")), 2 );
        treeStep1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 3 );
        treeStep1.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")), 4 );

        JdMutableTreeNode treeConc1
        = new JdMutableTreeNode(new JdConcatenatedFile("Concat1"));
        treeStep1.insertJdNode(treeConc1, 5);

        treeConc1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
        treeConc1.insertJdNode(new JdMutableTreeNode(new JdInputFile("Inputfile1")), 1);
        treeConc1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile2")), 2 );
        treeConc1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 3 );

        treeJob1.insertJdNode(new JdMutableTreeNode(new JdUtilStepElement("StepUtil1")), 0);

        return treeJob1;
    }

    /**
    * For use only during testing.
    */
    public static  JdIMutableTreeNode testproc() {
        JdMutableTreeNode pstep1
        = new JdMutableTreeNode(new JdProcElement("Proc1"));
        pstep1.insertJdNode(new JdMutableTreeNode(new JdProcStepElement("ProcStep1")), 0);
        pstep1.insertJdNode(new JdMutableTreeNode(new JdUtilStepElement("StepUtil1")), 1);

        return pstep1;
    }


    /**
    * For use only during testing.
    * This method prints the children of the node specified.
    */
    public static void  printChildren(JdIMutableTreeNode node) {
        System.out.println(node.getJdIElement().toString());

        Enumeration e = node.getAllChildren();
        while(e.hasMoreElements()) {
            printChildren((JdIMutableTreeNode)e.nextElement());
        }
    }

    /**
    * Test driver.
    */
    public static void main(String[] args) {
        //test code
        System.out.println("*********************\nJob Test\n*********************");
        JdNode node = new JdNode(testjob());
        System.out.println(node.toString());
        JdNode.printChildren(node);


        System.out.println("*********************\nProc Test\n*********************");
        JdNode node2 = new JdNode(testproc());
        System.out.println(node2.toString());

        System.out.println("*********************\nDeep clone test\n*********************");
        JdIMutableTreeNode clone_node = node.deepClone();
        System.out.println(clone_node.toString());

        System.out.println("*********************\nWrite test\n*********************");
        try
        {
            ObjectOutputStream oos
            = new ObjectOutputStream(new FileOutputStream("jdnode.tmp"));
            // Goes through the custom writeObject, so the file holds the layout written there.
            oos.writeObject(node);
            oos.close();
        }
        catch(FileNotFoundException fnfe)
        {
            System.out.println("Write Test" + fnfe.toString());
        }
        catch(IOException ioe)
        {
            System.out.println("Write Test" + ioe.toString());
        }

        System.out.println("*********************\nRead test\n*********************");
        JdNode input_node = new JdNode();

        try
        {
            FileInputStream fstream = new FileInputStream("jdnode.tmp");
            ObjectInputStream istream = new ObjectInputStream(fstream);
            input_node = (JdNode)istream.readObject();
            istream.close();
            System.out.println(input_node.toString());
        }

        catch(ClassNotFoundException cnfe)
        {
            System.out.println(cnfe.toString());
        }

        catch(FileNotFoundException fnfe)
        {
            System.out.println("Read Test" + fnfe.toString());
        }

        catch(IOException ioe)
        {
            System.out.println(ioe.toString());
        }

        System.exit(0);
    }
}
