package com.sun.emp.pathway.recorder.wizard;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.namespace.NameSpace;

import java.awt.Component;
import java.util.Vector;

/** 
 * Interface to be implemented by classes that can help
 * the Recorders build code.
 *
 */
 
public interface NrtWizardInterface {
 
     /**
      * Terminal and namespace are supplied before invoke. In AbstractNrtWizard the namespace
      * setter also creates the listener list.
      */
     public void setTerminal(Terminal terminal);
     
     public void setNameSpace(NameSpace nameSpace);
           
     /** 
     * Invoke the wizard. 
     */
     public boolean invoke(Component parent);

     public CodeGenerator getCodeGenerator();
     
     public Vector getRequiredMethods();
     
     public void dispose();
}
