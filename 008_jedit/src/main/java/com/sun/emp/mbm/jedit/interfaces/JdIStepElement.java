package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIStepElement
 * Interface that defines methods on elements able to be run in a program.
 * 
 * @see JdIExecutableElement, JdElement
 */
public interface JdIStepElement extends JdIExecutableElement {

    /**
     * Sets a step's execution name.
     * @param execName  the execution name
     */
    public void setExecName(String execName);

    /**
     * Gets a step's execution name.
     * @return the string execution name
     */
    public String getExecName();

    /**
     * Sets a step's condition operator.
     * @param condOperator  the string operator
     */
    public void setCondOperator(String condOperator);

    /**
     * Gets a step's condition operator.
     * @return the string condOperator
     */
    public String getCondOperator();

    /**
     * Sets a step's condition value.
     * @param condValue  the string value
     */
    public void setCondValue(String condValue);

    /**
     * Gets a step's condition value.  
     * @return the string condValue
     */
    public String getCondValue();

    /**
     * Sets a step's condition action.
     * @param condAction  the string action
     */
    public void setCondAction(String condAction);

    /**
     * Gets a step's condition action.
     * @return the string condAction
     */
    public String getCondAction();

    /**
     * Sets a step's condition action name.
     * @param condActionName  the string actionName
     */
    public void setCondActionName(String condActionName);

    /**
     * Gets a step's condition action name.
     * @return the string condActionName
     */
    public String getCondActionName();

    /**
     * Sets a step's return operator.
     * @param retOperator  the string operator
     */
    public void setRetOperator(String retOperator);

    /**
     * Gets a step's return operator.
     * @return the string retOperator
     */
    public String getRetOperator();

    /**
     * Sets a step's return value.
     * @param retValue  the string value
     */
    public void setRetValue(String retValue);

    /**
     * Gets a step's return value.
     * @return the string retValue
     */
    public String getRetValue();

    /**
     * Sets a step's return action.
     * @param retAction  the string action
     */
    public void setRetAction(String retAction);

    /**
     * Gets a step's return action.
     * @return the string retAction
     */
    public String getRetAction();

    /**
     * Sets a step's return action step name.
     * @param retActionStepName  the string stepName
     */
    public void setRetActionStepName(String retActionStepName);

    /**
     * Gets a step's return action step name.
     * @return the string retActionStepName
     */
    public String getRetActionStepName();

    /**
     * Sets a step's return step name.
     * @param retStepName  the string stepName
     */
    public void setRetStepName(String retStepName);

    /**
     * Gets a step's return step name.
     * @return the string retStepName
     */
    public String getRetStepName();

}
