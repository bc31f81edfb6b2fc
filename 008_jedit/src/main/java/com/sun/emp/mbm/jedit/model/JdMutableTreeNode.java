package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.controller.JdIconFactory;
import com.sun.emp.mbm.jedit.controller.JdNodeFactory;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIIconElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.Log;

import java.util.Enumeration;
import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * The JdMutableTreeNode is the internal representation 
 * of a JdIMutableTreeNode.  This class does not contain
 * any information about the original proprietary file
 * format.  It will contain both user objects (JdIElements)
 * and GUI objects (JdIIconElements and JdINodeElements).
 */

public class JdMutableTreeNode extends DefaultMutableTreeNode
                                implements JdIMutableTreeNode
{
    /**
     * Constructor.
     * Create a new JdMutableTreeNode with the given
     * JdIElement.
     *
     * @param jdIElement The JdIElement within this JdMutableTreeNode.
     */
    public JdMutableTreeNode(JdIElement jdIElement) {
        // Nodes built with this constructor allow children.
        this(jdIElement, true);
    }

    /**
     * Constructor.
     * Create a new JdMutableTreeNode with the given
     * JdIElement.
     *
     * @param jdIElement The JdIElement within this JdMutableTreeNode.
     * @param allowsChildren boolean.
     */
    public JdMutableTreeNode(JdIElement jdIElement,
                             boolean allowsChildren) {
        setAllowsChildren(allowsChildren);
        setJdIElement(jdIElement);
    }

    /**
     * Insert a JdMutableTreeNode into this node at position jdIndex.
     *
     * @param childNode The JdIMutableTreeNode to be inserted as a child node.
     * @param index Integer.
     */
    public void insertJdNode(JdIMutableTreeNode childNode, int index) {
        Log.entry(Level.INFO, this, "insertJdNode");
        super.insert((MutableTreeNode)childNode, index);
        Log.exit(Level.INFO, this, "insertJdNode");
    }

    /**
     * Remove the given JdIMutableTreeNode from this node's children.
     *
     * @param childNode The JdIMutableTreeNode to be removed from the children.
     */
    public void removeJdNode(JdIMutableTreeNode childNode) {
        Log.entry(Level.INFO, this, "removeJdNode");
        super.remove((javax.swing.tree.MutableTreeNode)childNode);
        Log.exit(Level.INFO, this, "removeJdNode");
    }

    /**
     * Set the parent of this JdIMutableTreeNode.
     *
     * @param parentNode The JdIMutableTreeNode which will be this node's parent.
     */
    public void setJdParent(JdIMutableTreeNode parentNode) {
        Log.entry(Level.INFO, this, "setJdParent");
        super.setParent((MutableTreeNode)parentNode);
        Log.exit(Level.INFO, this, "setJdParent");
    }

    /**
     * Set the JdIElement that is represented by this JdIMutableTreeNode.
     *
     * @param jdElement The JdIElement to be represented by this JdIMutableTreeNode.
     */
    public void setJdIElement(JdIElement jdElement) {
        Log.entry(Level.INFO, this, "setJdIElement");

        m_jdiElement = jdElement;

        // Cache an icon element that corresponds to the JdIElement
        m_jdiIconElement = m_jdIconFactory.getJdIIconElement(jdElement);
        // The Swing user object is the icon element, not the JdIElement, so code reading
        // getUserObject() gets a JdIIconElement; the tree label comes from toString(), which uses
        // the element's name.
        super.setUserObject(m_jdiIconElement);

        // Cache a node element that corresponds to the JdIElement
        m_jdiNodeElement = m_jdNodeFactory.getJdINodeElement(jdElement);

        // Cross-linkage between IconElement and NodeElement
        m_jdiIconElement.setJdINodeElement(m_jdiNodeElement);
        // Both factory results are dereferenced here, so a null from either factory ends in a
        // NullPointerException before the node is usable.
        m_jdiNodeElement.setJdIElement(jdElement);
        Log.exit(Level.INFO, this, "setJdIElement");
    }

    /**
     * Visitor pattern which visits the node
     *
     * @param jdVisitor The JdIVisitor which will determine the visitor's operation.
     */
    public void acceptVisitor(JdIVisitor jdVisitor) {
        // Requires a non-null element; the element is given this node as well as the visitor.
        Log.entry(Level.INFO, this, "acceptVisitor");
        // Accept visitor on the JdIElement that is contained within
        m_jdiElement.acceptVisitor(jdVisitor, this);
        Log.exit(Level.INFO, this, "acceptVisitor");
    }

    /**
     * Get the JdIElement that is represented by this JdIMutableTreeNode.
     *
     * @return JdIElement
     */
    public JdIElement getJdIElement() {
        return m_jdiElement;
    }

    /**
     * Get the JdIIconElement used to represent this JdIMutableTreeNode.
     *
     * @return JdIIconElement
     */
    public JdIIconElement getJdIIconElement() {
        return m_jdiIconElement;
    }

    /**
     * Get the JdINodeElement used to represent this JdIMutableTreeNode.
     *
     * @return JdINodeElement
     */
    public JdINodeElement getJdINodeElement() {
        return m_jdiNodeElement;
    }

    /**
     * Get the parent of this JdIMutableTreeNode.
     *
     * @return JdIMutableTreeNode
     */
    public JdIMutableTreeNode getJdParent() {
        // Null for a root; a parent that is not a JdIMutableTreeNode raises ClassCastException.
        return (JdIMutableTreeNode)super.getParent();
    }

    /**
     * Return all children of JdIMutableTreeNode.
     *
     * @return Enumeration
     */
    public Enumeration getAllChildren() {
        return super.children();
    }

    /**
     * Return a String that is used to represent this
     * JdIMutableTreeNode in a JTree.
     *
     * @return String.
     */
    public String toString() {
        if (null != m_jdiElement) {
            return m_jdiElement.getName();
        } else {
            return null;
        }
    }

    /**
     * Returns a shallow clone of this Node.
     * Do not do a recursive clone.
     */
    public Object  clone() {
        Log.entry(Level.INFO, this, "clone");

        JdMutableTreeNode      simpleClone = null;
        // Only the element is cloned; children and parent are not copied, and the constructor asks
        // the factories for fresh icon and node elements. The clone's node element is marked as
        // added so it is never expanded to load children of its own. Any exception, including one
        // from the element's clone, makes this return null.
        try {
            // Create a new JdIElement based on this node's JdIElement
            simpleClone = new JdMutableTreeNode((JdIElement)m_jdiElement.clone());
            // Make sure that no expanding will be done to clones
            simpleClone.m_jdiNodeElement.setNodeAdded(true);
        } catch(Exception e) {
            System.err.println("ERROR:JdMutableTreeNode::clone():exception:" + e);
            simpleClone = null;
        }
        Log.exit(Level.INFO, this, "clone");
        return simpleClone;
    }

    /**
     * Returns a recursive clone of this Node.
     * Do a recursive clone.
     */
    public JdIMutableTreeNode deepClone() {
        // Expansion must run first, because children that have not been added to the tree yet
        // would otherwise be missing from the copy.
        Log.entry(Level.INFO, this, "deepClone");

        // Make sure that the node has been expanded already
        if (!getJdINodeElement().isNodeAdded() ) {
            getJdINodeElement().expandNode(this);
        }

        // Copy this node
        JdIMutableTreeNode deepClone =(JdIMutableTreeNode)clone();

        // Perform the deep copy
        Enumeration e = getAllChildren();
        while(e.hasMoreElements()) {
            JdIMutableTreeNode nextNode =(JdIMutableTreeNode)e.nextElement();
            JdIMutableTreeNode nextClone = nextNode.deepClone();
            // Children are enumerated in index order, so each insert lands at the end of the
            // growing list; for example, children at 0, 1 and 2 are inserted at 0, 1 and 2 and
            // keep their order.
            deepClone.insertJdNode(nextClone, 
                                        nextNode.getPosition());
        }
        Log.exit(Level.INFO, this, "deepClone");
        return deepClone;
    }

    /**
     * Returns the relative position of this node.
     */
    public int getPosition() {
        // Requires a parent; on a root getParent() is null.
        return getParent().getIndex(this);
    }

    /**
     * Return the tool tip text that corresponds to this 
     * JdMutableTreeNode.  This tool tip text will be used 
     * in the JTree.
     */
    public String getToolTipText() {
        if (null != m_jdiElement) {
            return m_jdiElement.getToolTipText();
        } else {
            return ""; // empty string, must not be null
        }
    }

    /**
     * Compare this JdMutableTreeNode with another one to see if they 
     * have the same first JdJobProcElement that is an ancestor of each.
     * @param secondJdMTNode
     * @return boolean
     */
    public boolean haveSameJobProcAncestor(JdIMutableTreeNode secondJdMTNode) {
        Log.entry(Level.INFO, this, "haveSameJobProcAncestor");

        JdIMutableTreeNode  firstJdMTNode = this;
        JdIMutableTreeNode  firstAncestor;
        JdIMutableTreeNode  secondAncestor;
        boolean             bHaveSameJobProcAncestor;

        bHaveSameJobProcAncestor = false;

        // A node always shares its ancestor with itself
        if(firstJdMTNode==secondJdMTNode) {
            return true;
        }

        // Job and procedure elements will never have a JobProcAncestor
        if (isJobProcOrAbove(firstJdMTNode) || isJobProcOrAbove(secondJdMTNode)) {
            return false;
        }

        // Get the JobProcAncestor of both this JdMutableTreeNode and jdMutableTreeNode
        firstAncestor = getJobProcAncestor(firstJdMTNode);
        secondAncestor = getJobProcAncestor(secondJdMTNode);

        // If either node does not have a JobProcAncestor, they cannot possibly have the same.
        if ((null != firstAncestor)&&(null != secondAncestor)) {
            // Identity comparison: both nodes must reach the same ancestor object, not an equal
            // one.
            if (firstAncestor == secondAncestor) {
               bHaveSameJobProcAncestor = true;
            }
        } else {
            bHaveSameJobProcAncestor = false;
        }
        Log.exit(Level.INFO, this, "haveSameJobProcAncestor");
        return bHaveSameJobProcAncestor;
    }

    /**
     * Return the first JdJobProcElement that is an ancestor.
     *
     * @param JdMutableTreeNode jdMutableTreeNode
     * @return JdMutableTreeNode
     */
    private JdIMutableTreeNode getJobProcAncestor(JdIMutableTreeNode node) {
        JdIMutableTreeNode      jobProcAncestor = null;
        boolean           foundJobProcAncestor = false;

        // Check to see if node is actually a JobProcAncestor or if it is
        // above a JobProcAncestor, in which case it cannot have a 
        // JobProcAncestor.
        if (isJobProcOrAbove(node)) {
            return null;
        }

        // Loop through the node and all of its ancestors until
        // we find the first ancestor that is a jobProc element.
        JdIMutableTreeNode nextNode = node;
        while ((!foundJobProcAncestor)&&(null != nextNode)) {

           // The walk starts at the parent, since the node itself was already ruled out above. It
           // stops at the first ancestor whose element type is 0 to 3, or runs past the root and
           // leaves nextNode null.
           nextNode = nextNode.getJdParent();

           // Stop at the first ancestor that is a job/proc or above.
           if(nextNode != null && isJobProcOrAbove(nextNode)) {
               foundJobProcAncestor = true;
           }
        }
        // Null when no ancestor qualified.
        jobProcAncestor = nextNode;
        return jobProcAncestor;
    }

    /**
     *  Check to see if the JdMutableTreeNode is a job/proc or is above a job/proc.
     *
     * @param   node    JdMutableTreeNode
     * @return  true, if this node is a job/proc or is above a job/proc
     *          false,   otherwise
     */
    private boolean isJobProcOrAbove(JdIMutableTreeNode node) {
        JdIElement  jdElement;
        int         elementType;
        boolean     jobProcOrAbove = false;

        jdElement = node.getJdIElement();
        // Requires a node with a non-null element.
        elementType = jdElement.getElementType();

        // Element types 0 to 3 are job/proc or above
        switch (elementType) {
            case JdIElement.JD_PROJECT:
            case JdIElement.JD_FOLDER:
            case JdIElement.JD_JOB:
            case JdIElement.JD_PROCEDURE:
                jobProcOrAbove = true;
                break;
            default:
                jobProcOrAbove = false;
                break;
        }
        return jobProcOrAbove;
    }

    /** Statics. */
    protected static JdNodeFactory m_jdNodeFactory = JdNodeFactory.getJdNodeFactory();
    /**
     * The factories are shared by all nodes and fetched once when the class loads, before any
     * constructor calls setJdIElement.
     */
    protected static JdIconFactory m_jdIconFactory = JdIconFactory.getJdIconFactory();


    /** Instance members. */
    private JdIElement                m_jdiElement = null;
    private JdIIconElement            m_jdiIconElement = null;
    private JdINodeElement            m_jdiNodeElement = null;

    /** Main. */
    public static void main(String[] args) {
    }

}
