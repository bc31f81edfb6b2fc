/*
 * Gives wizards shared plumbing: it keeps the namespace and terminal it is handed, acts as its own
 * code generator, and holds a vector of code-generator listeners.
 */
package com.sun.emp.pathway.recorder.wizard;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeGeneratorListener;
import com.sun.emp.pathway.recorder.namespace.NameSpace;

import java.util.Vector;

/**
 * An abstract implementation of the NrtWizardInterface.
 *
 */
public abstract class AbstractNrtWizard implements NrtWizardInterface, CodeGenerator {

    protected NameSpace nameSpace;
    protected Terminal ke;
    
    protected Vector listeners;
    
    public void setNameSpace(NameSpace ns) {
        nameSpace = ns;
        // The listener vector is created here, so setNameSpace must run before any listener is
        // added. Calling it again drops any listeners already registered.
        listeners = new Vector();       
    }
    
    public void setTerminal(Terminal t) {
        ke = t;
    }
    
    public CodeGenerator getCodeGenerator() {
        return this;
    }
    
    public void addCodeGeneratorListener(CodeGeneratorListener cgl) {
        listeners.addElement(cgl);
    }
    
    public void removeCodeGeneratorListener(CodeGeneratorListener cgl) {
        listeners.removeElement(cgl);
    }
    
    
}
