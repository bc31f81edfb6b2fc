package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIVisitor allows for the traversal of the hierarchical folder structure
 * and the inter-relationship of elements
 *
 */

public interface JdIVisitor {

    /**
     * Visits a project folder element
     *
     * @param projectFolder
     *            The Project Folder to visit
     * @param node
     *            The Project Folders tree node
     */
    public abstract void visitProject(JdIProjectElement projectFolder,
            JdIMutableTreeNode node);

    /**
     * Visits a sub folder element
     *
     * @param folder
     *            The Folder to visit
     * @param node
     *            The Folder's tree node
     */
    public abstract void visitFolder(JdIFolderElement folder,
            JdIMutableTreeNode node);

    /**
     * Visits a job folder element
     *
     * @param job
     *            The Job Folder to visit
     * @param node
     *            The Job Folder's tree node
     */
    public abstract void visitJob(JdIJobElement job,
            JdIMutableTreeNode node);

    /**
     * Visits a procedure folder element
     *
     * @param proc
     *            The Procedure Folder to visit
     * @param node
     *            The Procedure Folder's tree node
     */
    public abstract void visitProc(JdIProcElement proc,
            JdIMutableTreeNode node);

    /**
     * Visits a program step element
     *
     * @param step
     *            The program step folder to visit
     * @param node
     *            The program step folder's tree node
     */
    public abstract void visitPgmStep(JdIPgmStepElement step,
            JdIMutableTreeNode node);

    /**
     * Visits a procedure step element
     *
     * @param step
     *            The procedure step folder to visit
     * @param node
     *            The procedure step folder's tree node
     */
    public abstract void visitProcStep(JdIProcStepElement step,
            JdIMutableTreeNode node);

    /**
     * Visits a utility step folder element
     *
     * @param step
     *            The utility step folder to visit
     * @param node
     *            The utility step folder's tree node
     */
    public abstract void visitUtilStep(JdIUtilStepElement step,
            JdIMutableTreeNode node);

    /**
     * Visits a concatenated file element
     *
     * @param file
     *            The Concatenated File Folder to visit
     * @param node
     *            The Concatenated File Folder's tree node
     */
    public abstract void visitConcatenatedFile(JdIConcatenatedFile file,
            JdIMutableTreeNode node);

    /**
     * Visits a standard file element
     *
     * @param file
     *            The Standard File Folder to visit
     * @param node
     *            The Standard File Folder's tree node
     */
    public abstract void visitStandardFile(JdIStandardFile file,
            JdIMutableTreeNode node);

    /**
     * Visits a VSAM file folder element
     *
     * @param file
     *            The VSAM File Folder to visit
     * @param node
     *            The VSAM File Folder's tree node
     */
    public abstract void visitVsamFile(JdIVsamFile file,
            JdIMutableTreeNode node);

    /**
     * Visits a GDG file element
     *
     * @param file
     *            The GDG File Folder to visit
     * @param node
     *            The GDG File Folder's tree node
     */
    public abstract void visitGdgFile(JdIGdgFile file,
            JdIMutableTreeNode node);

    /**
     * Visits a print file element
     *
     * @param file
     *            The Print File Folder to visit
     * @param node
     *            The Print File Folder's tree node
     */
    public abstract void visitPrintFile(JdIPrintFile file,
            JdIMutableTreeNode node);

    /**
     * Visits an input file element
     *
     * @param file
     *            The Input File Folder to visit
     * @param node
     *            The Input File Folder's tree node
     */
    public abstract void visitInputFile(JdIInputFile file,
            JdIMutableTreeNode node);

    /**
     * Visits an alias file element
     *
     * @param file
     *            The alias File Folder to visit
     * @param node
     *            The alias File Folder's tree node
     */
    public abstract void visitAliasFile(JdIAliasFile file,
            JdIMutableTreeNode node);
}
