package com.sun.emp.pathway.recorder.codegen;

import java.util.EventListener;

/**
 * Registered with a CodeGenerator and called once for each code change it fires.
 */
public interface CodeGeneratorListener extends EventListener {

    /**
     * Invoked when changes are made to code.
     * 
     * @param e
     *            the event that characterizes the change.
     */
    public void codeChanged(CodeGeneratorEvent e);

}
