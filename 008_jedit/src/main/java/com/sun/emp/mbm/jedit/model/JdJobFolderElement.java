/*
 * Represents the root folder of the job tree. Its name lives in a private static field shared by
 * every instance, so both constructors give the same name and restoreFrom leaves it unchanged. The
 * element holds only job elements, and canInsert accepts the folder and job type codes. It allows
 * export and import but refuses deletion and modification. Visitors reach it through visitFolder,
 * and main prints each behaviour.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFolderElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;

/**
 * Represents root element of job tree.
 * 
 * @see JdIElement
 * @see JdIFolderElement
 * @see JdJobElement
 */
public class JdJobFolderElement
    implements
      JdIFolderElement
{

    /**
     * Empty c'tor.
     */
    public              JdJobFolderElement      ()
    {
        super ();
    }

    /**
     * Init c'tor.
     * 
     * @param               jdJobFolderElement
     */
    public              JdJobFolderElement      (
        String          jdJobFolderElement
    )
    {
        // The argument is not stored; getName still returns the shared static value.
        super ();
    }

    public void         restoreFrom             (
        JdIElement      jdElement
    )
    {
        JdJobFolderElement  jdjobfolderelement;

        // The cast throws ClassCastException unless jdElement is a JdJobFolderElement. Because the
        // name is a static field, the assignment below gives every instance the same value it
        // already had.
        jdjobfolderelement = (JdJobFolderElement) jdElement;

        jdJobFolderElement  = jdjobfolderelement.jdJobFolderElement;
    }

    public void         acceptVisitor           (
        JdIVisitor         visitor,
        JdIMutableTreeNode treeNodeOwner
    )
    {
        // Hands control to the visitor's folder handler, passing the owning tree node unchanged.
        visitor.visitFolder (this, treeNodeOwner);
    }

    public String       getName                 ()
    {
        return jdJobFolderElement;
    }

    public String       getToolTipText          ()
    {
        return "Job Folder";
    }

    public boolean      canContain              (
        JdIElement      jdElement,
        JdIElement      parentElement
    )
    {
        // Decides by the element's type code alone, so only JD_JOB elements are accepted.
        // parentElement is ignored, and a null jdElement throws NullPointerException here.
        switch (jdElement.getElementType())
        {
            case JD_JOB:
                return true;
        }
        return false;
    }

    public boolean      canInsert               (
        int             jType,
        int             parentType
    )
    {
        // parentType is not consulted: the folder and job codes are accepted under any parent, and
        // every other code is refused.
        switch (jType)
        {
            case JD_FOLDER:
                return true;
            case JD_JOB:
                return true;
        }
        return false;
    }

    public boolean      canExport               ()
    {
        return true;
    }

    public boolean      canImport               ()
    {
        return true;
    }

    public boolean      canDelete               ()
    {
        // Deletion and editing are refused for this root, while canExport and canImport both allow
        // their operations.
        return false;
    }

    public boolean      canModify               ()
    {
        return false;
    }

    public int          getElementType          ()
    {
        return JD_FOLDER;
    }

    public  Object      clone                   ()
                            throws
                                CloneNotSupportedException
    {
        /* immutable objects only */

        return super.clone ();
    }

    /**
     * Static, so all instances share one name. The constructors, clone and restoreFrom all leave
     * it as "jobs", since none of them assigns it a new value.
     */
    private static String jdJobFolderElement  = "jobs";

    public static void          main            (
        String[]        av
    )
    {
        System.out.println (" ");
        System.out.println ("-------------------------------------------------");
        System.out.println ("Test Constructors ");
        System.out.println ("-------------------------------------------------");

        JdJobFolderElement  jfe1    = new JdJobFolderElement ();

        System.out.println ("getName returned: " + jfe1.getName() );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test getToolTipText ");
        System.out.println ("-------------------------------------------------");
        System.out.println ("getToolTipText prints 'Job Folder' in all cases.");
        System.out.println ("getToolTipText returned: " + jfe1.getToolTipText() );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test canContain ");
        System.out.println ("-------------------------------------------------");

        System.out.println ("Invoked canContain with VALID JdIElement JdJobElement, " +
                            "it returned: " + jfe1.canContain( new JdJobElement(), null) );
        System.out.println ("Invoked canContain with INVALID JdIElement JdJobFolderElement, " +
                            "it returned: " + jfe1.canContain( new JdJobFolderElement(), null) );
        System.out.println (" ");

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test canInsert ");
        System.out.println ("-------------------------------------------------");

        JdJobFolderElement  jfe2    = new JdJobFolderElement ();

        System.out.println ("Invoked canInsert with VALID type JD_FOLDER, " +
                            "it returned:  " + jfe2.canInsert( 1, 0 ));

        System.out.println ("Invoked canInsert with INVALID type JD_PROJECT, " +
                            "it returned:  " + jfe2.canInsert( 0, 0));

        System.out.println ("-------------------------------------------------");
        System.out.println ("Test Clone ");
        System.out.println ("-------------------------------------------------");
        try
        {

            JdJobFolderElement  jfe10    = new JdJobFolderElement ();
            JdJobFolderElement  jfe11    = (JdJobFolderElement) jfe10.clone();

            System.out.println ("Clone jfe11 from jfe10: ------------------------");
            System.out.println ("jfe10 getName returned: " + jfe10.getName() );
            System.out.println ("jfe11 getName returned: " + jfe11.getName() );
        }
        catch ( CloneNotSupportedException e )
        {
            System.err.println ( "Error: " + e.toString() );
        } // end try
        System.out.println ("-------------------------------------------------");
        System.out.println ("Test Restore ");
        System.out.println ("-------------------------------------------------");

        JdJobFolderElement jfe20 = new JdJobFolderElement();

        System.out.println ("jfe20 restoreFrom jfe1:" );
        // Both objects already share the static name, so getName prints "jobs" both before and
        // after the restore.
        jfe20.restoreFrom(jfe1);
        System.out.println ("jfe20 getName returned: " + jfe20.getName() );

        // Ends the JVM explicitly with status 0 after the last test.
        System.exit(0);
    }
}
