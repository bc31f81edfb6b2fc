/*
 * Models the single procedures folder in the element tree. Every instance reports the fixed name
 * "procs" from one static field, and the folder accepts only procedure elements as children. It
 * can be exported and imported but neither deleted nor modified. Tree code drives it through the
 * folder element interface: it asks canContain or canInsert before adding a child, and calls
 * acceptVisitor so the visitor's visitFolder handler sees it as a folder. The main method is a
 * console harness that calls each query in turn and prints its results.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFolderElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;

/**
 * This class models the Procedure Folder element.
 */
public class JdProcFolderElement
    implements JdIFolderElement
{

    /**
     * Nothing to set up, since the only state is the static name.
     */
    public JdProcFolderElement()
    {
    }


    // The name is shared by all instances, so the given id is not stored.
    public JdProcFolderElement(String id)
    {
    }


    /**
     * The cast throws ClassCastException if jdelement is some other element type; because the name
     * is static, there is no per-instance state for the source to supply.
     */
    public void restoreFrom(
        JdIElement jdelement)
    {

        JdProcFolderElement jdprocfolderelement =
            (JdProcFolderElement)jdelement;
        m_jdProcFolderElement = m_jdProcFolderElement;
    }


    /**
     * Double dispatch: passes itself and its owning tree node to visitFolder, so visitors handle
     * it through the same path as any other folder.
     */
    public void acceptVisitor(
        JdIVisitor visitor,
        JdIMutableTreeNode treeNodeOwner)
    {

        visitor.visitFolder(this, treeNodeOwner);
    }


    /**
     * Returns "procs" for every instance, clones included.
     */
    public String getName() {

        return m_jdProcFolderElement;
    }


    public String getToolTipText()
    {
        return "Procedure Folder";
    }


    /**
     * Only elements whose type code is JD_PROCEDURE pass; parentElement is never read, and a null
     * jdElement throws NullPointerException at the getElementType call.
     */
    public boolean canContain(JdIElement jdElement, JdIElement parentElement) {

        switch (jdElement.getElementType())
        {
        case JD_PROCEDURE:
            return true;

        default:
            return false;
        }
    }


    /**
     * The decision rests on the type code jType alone; parentType is never read. Unlike canContain,
     * a JD_FOLDER code is accepted here as well as JD_PROCEDURE.
     */
    public boolean canInsert(int jType, int parentType) {

        switch (jType)
        {
        case JD_PROCEDURE:
        case JD_FOLDER:
            return true;

        default:
            return false;
        }
    }


    public boolean canExport()
    {
        return true;
    }


    public boolean canImport()
    {
        return true;
    }


    /**
     * The procedures folder is fixed in the tree, so removal and edits are refused.
     */
    public boolean canDelete()
    {
        return false;
    }


    public boolean canModify() {

        return false;
    }


    /**
     * Reports the generic folder type code rather than a procedure-specific one, so callers that
     * switch on type treat it as a folder.
     */
    public int getElementType() {

        return JD_FOLDER;
    }


    /**
     * Object.clone makes a shallow copy; with no instance fields, the copy differs only in
     * identity and reports the same name.
     */
    public Object clone()
        throws CloneNotSupportedException
    {

        return super.clone();
    }


    /**
     * Static, so one name is shared by all instances and stays the same across cloning and
     * restoreFrom.
     */
    private static String m_jdProcFolderElement = "procs";

    /**
     * Console harness: each block prints a banner, calls one method and prints its result; it
     * builds elements directly, with no tree or visitor.
     */
    public static void main(String[] args)
    {


        JdProcFolderElement jpfe1;
        JdProcFolderElement jpfe2;

        // Test the JdProcFolderElement class
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test Constructor ");
        System.out.println("-------------------------------------------------");
        jpfe1 = new JdProcFolderElement();
        System.out.println("getName returned: " + jpfe1.getName());


        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test getToolTipText ");
        System.out.println("-------------------------------------------------");
        System.out.println( "getToolTipText prints 'Procedure Folder' in all cases." );
        System.out.println("getToolTipText returned: " + jpfe1.getToolTipText());

        // public boolean canContain(JdIElement, JdIElement)
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test canContain ");
        System.out.println("-------------------------------------------------");
        // Passes null as the parent, which canContain never reads.
        System.out.println("Invoked canContain with VALID JdIElement JdProcElement, it returned: "
                           + jpfe1.canContain( new JdProcElement(), null ) );
        System.out.println("Invoked canContain with INVALID JdIElement JdJobFolderElement, it returned: "
                           + jpfe1.canContain( new JdJobFolderElement(), null ));

        // Test Invoke Method 'canInsert()'
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test canInsert ");
        System.out.println("-------------------------------------------------");
        jpfe2 = new JdProcFolderElement();
        System.out.println("Invoked canInsert with VALID type JD_PROCEDURE, it returned:  "
                           + jpfe2.canInsert(JD_PROCEDURE, JD_FOLDER));
        System.out.println("Invoked canInsert with INVALID type JD_PROJECT, it returned:  "
                           + jpfe2.canInsert(JD_PROJECT, JD_FOLDER));

        // public Object clone() throws CloneNotSupportedException
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test clone ");
        System.out.println("-------------------------------------------------");
        try
        {
            JdProcFolderElement jpfe10 = new JdProcFolderElement();
            JdProcFolderElement jpfe11 = (JdProcFolderElement) jpfe10.clone();
            System.out.println("Clone jpfe11 from jpfe10");
            System.out.println("jpfe10 getName returned: " + jpfe10.getName());
            System.out.println("jpfe11 getName returned: " + jpfe11.getName());
        } catch (CloneNotSupportedException ex)
        {
            System.err.println("Error: " + ex.toString());
        }

        // public void restoreFrom(JdIElement)
        System.out.println(" ");
        System.out.println("-------------------------------------------------");
        System.out.println("Test restoreFrom ");
        System.out.println("-------------------------------------------------");
        JdProcFolderElement jpfe20 = new JdProcFolderElement();
        System.out.println("jpfe20 restoreFrom jpfe2");
        // jpfe2 is a JdProcFolderElement, so the cast in restoreFrom succeeds; the printed name is
        // "procs" as before.
        jpfe20.restoreFrom(jpfe2);
        System.out.println("jpfe20 getName returned: " + jpfe20.getName());

        System.out.println(" ");

        // Ends the JVM explicitly after the last test.
        System.exit(0);

    }

}
