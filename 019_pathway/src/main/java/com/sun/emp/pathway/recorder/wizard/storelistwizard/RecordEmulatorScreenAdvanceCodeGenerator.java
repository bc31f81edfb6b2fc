package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.codegen.CodeFragment;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.navstore.NavStore;
import com.sun.emp.pathway.recorder.navstore.NavStoreCodeGenerator;
import com.sun.emp.pathway.recorder.navstore.NavStoreListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Class that generators code to place keystrokes that will move the program
 * from one screen to the next in a list of end-of-list screens.
 **/

public class RecordEmulatorScreenAdvanceCodeGenerator extends NavStoreCodeGenerator 
  implements NavStoreListener, PropertyChangeListener {
  
  private CodeFragment cf;

  /**
   * Default constructor. Must provide a NavStore object to monitor for 
   * future keystrokes to be placed in the CodeView. This method must
   * also be followed by a <code>setTerminal</code> and then by a 
   * <code>generateCode</code> call in order to generate code, which is
   * taken care of by the RecordEmulatorScreenAdvancePage.
   **/

  protected RecordEmulatorScreenAdvanceCodeGenerator(NavStore navs) {
    super(navs);
  }
  
  /**
   * Adds the stored code fragment to the given code object.
   **/

  public int getCode(CodeObject co) {
    // The fragment comes from generateCode, so generateCode must run before this or a null
    // fragment is added. It goes in ahead of the superclass code.
    co.addCodeFragment(cf);
    
    super.getCode(co);
  
    // The result is always 0.
    return 0;
  }

  /**
   * Transforms the given NavStore into nice, pretty code.
   **/

  public void generateCode (int addSetNotify) {

    // Each generation starts a fresh fragment, replacing the one from the previous call.
    cf = new CodeFragment(addSetNotify);
    super.generateCode(addSetNotify);

  }

  /**
   * Get the standard calling line for this piece of code. Just use the
   * name of the global method that will be generated in order to perform
   * the keystrokes.
   **/

  public String getCallingLine() {
    // This calling line is fixed and does not depend on the recorded keys.
    return "performWork();";
  }

  /**
   * Implementation of Property Listener. Regenerates the code and
   * notifies the listeners.
   **/

  public void propertyChange(PropertyChangeEvent e) {
    // Any property change regenerates with 0 and then notifies the code generator's listeners.
    generateCode(0);
    fireCodeGeneratorEvent();
  }

}
