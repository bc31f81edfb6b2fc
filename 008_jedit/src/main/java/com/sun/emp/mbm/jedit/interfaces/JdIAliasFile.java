package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIAliasFile
 * Interface that defines methods on externally referenced files.
 * 
 * @see JdIExecutableElement, JdElement
 */
public interface JdIAliasFile extends JdIExecutableElement {

    /**
     * Sets the name of this alias file.
     * @param aliasName  the string name
     */
    public void setName(String aliasName);

    /**
     * Gets the name of this alias file.
     * @return the string name
     */
    public String getName();

    /**
     * Sets the aliased file name of this alias file.
     * @param aliasName  the string name
     */
    public void setAliasName(String aliasName);

    /**
     * Gets the aliased file name of this alias file.
     * @return the string name
     */
    public String getAliasName();

}
