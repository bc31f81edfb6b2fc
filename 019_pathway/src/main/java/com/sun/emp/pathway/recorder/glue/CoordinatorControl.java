package com.sun.emp.pathway.recorder.glue;

/**
 * TN3270 connection and session settings, reached through Register.coordinatorControl. Host, port,
 * model, codepage and netname are set separately.
 */
public interface CoordinatorControl
{
  public void setTN3270Host(String host);
  public String getTN3270Host();
  public void setTN3270Port(int port);
  public int getTN3270Port();

  /** The model.
    * @param model set model number
    * @see #getModel
    */
  public void setModel(int model);

  /** The model.
    * @see #setModel
    */
  public int getModel();

  /** 
   * Returns a string representing the model we're connected to.
   */
  public String getModelAsString();

  /** The codepage.
    * @see #setCodepage
    */
  public String getCodepage();

  /** The codepage.
    * @param cpname codepage name, ex: setCodepage("IBM037")
    * @see #getCodepage
    */
  public void setCodepage(String cpname);

  /** Is TN3270E allowed ?
   * @param allowed is TN3270E allowed if true
   * @see #isTN3270EAllowed
   */
  public void setTN3270EAllowed(boolean  allowed);

  /** Is TN3270E allowed ?
   * @see #setTN3270EAllowed
   */
  public boolean isTN3270EAllowed();

  /** The NetName.
   * @see #setNetname
   */
  public String getNetname();
  /** The NetName.
   * @param netname the netname
   * @see #getNetname
   */
  public void setNetname(String netname);

  public void generateAllCode();

  /**
   * The navigator and the cursor are reset independently, each by its own flag.
   */
  public void newNavigation(boolean resetNavigator, boolean resetCursor);

}
