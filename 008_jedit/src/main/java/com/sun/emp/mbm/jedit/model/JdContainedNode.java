/*
 * Wraps a single element for a tree node: setJdIElement and getJdIElement store and return it,
 * while expandNode and setNodeAdded do nothing. isNodeAdded always reports true. main checks that
 * the stored element comes back.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;

/**
 *
 * Node element that simply holds a JdIElement; it is always reported as added.
 *
 */


public class JdContainedNode 
  implements JdINodeElement
{
  public void expandNode(JdIMutableTreeNode jdIMutableTreeNode) {
  };
  /**
   * Returns true whatever setNodeAdded was given, since that setter ignores its argument.
   */
  public boolean isNodeAdded() {
    return true;
  };
  /*
   * JdIElement private member 
   */
  
  private JdIElement mJdIElement;
  
  
  public void setJdIElement(JdIElement element){
    mJdIElement  = element;
  }; 
  public JdIElement getJdIElement(){
    return mJdIElement;
  };
  
  /*
   * setNodeAdded 
   */

   public void setNodeAdded(boolean added) {
  };
  
public static void main(String args[])
  {
    

    // instantiate a contained node and add a jobElement
    JdContainedNode lJdContainedNode = new JdContainedNode();
    JdJobElement lJdJobElement =  new JdJobElement();
    lJdContainedNode.setJdIElement(lJdJobElement);
   
    JdIElement lJdIElement = lJdContainedNode.getJdIElement();
    
    System.out.println("Instantiated a containdednode "+lJdContainedNode.toString());
    // The getter hands back the stored reference, so this checks the set/get round trip.
    if (lJdIElement.equals(lJdJobElement)){
      System.out.println("Correct ");
    }
    else {
      System.out.println("incorrect ");
    }
  }
}
