package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdISystemFile
 * Interface that defines methods on system file elements.
 * 
 */
public interface JdISystemFile {

    /**
     * Sets a file's disp.
     * @param disp  the string disp
     */
    public void setDisp(String disp);

    /**
     * Sets a file's normal.
     * @param normal  the string normal state
     */
    public void setNormal(String normal);

    /**
     * Sets a file's abend.
     * @param abend  the string abend
     */
    public void setAbend(String abend);

    /**
     * Sets a file's recfmt.
     * @param recfmt  the string recfmt
     */
    public void setRecfmt(String recfmt);

    /**
     * Sets a file's recsize.
     * @param recsize  the string recsize
     */
    public void setRecsize(String recsize);

    /**
     * Gets a file's disp.
     * @return the string disp
     */
    public String getDisp();

    /**
     * Gets a file's normal state.
     * @return the string normal
     */
    public String getNormal();

    /**
     * Gets a file's abend.
     * @return the string abend
     */
    public String getAbend();

    /**
     * Gets a file's recfmt.
     * @return the string recfmt
     */
    public String getRecfmt();

    /**
     * Gets a file's recsize.
     * @return the string recsize
     */
    public String getRecsize();

}
