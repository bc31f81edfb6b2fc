package com.sun.emp.pathway.recorder.codeview;

import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.glue.CodeViewerControl;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.workspace.WorkSpace;

/**
 * CodeViewer creates the code view frame for the main class and BeanInfo
 * generators, adds it to the workspace and registers itself as the code
 * viewer control.
 */
public class CodeViewer implements CodeViewerControl {

    private CodeViewJIF codeViewJIF;

    /**
     * Constructs a CodeViewer object.
     */
    public CodeViewer(CodeGenerator mainClassGenerator,
            CodeGenerator beanInfoGenerator, WorkSpace workSpace) {
        // The frame makes itself visible in its constructor before it is added to the workspace.
        codeViewJIF = new CodeViewJIF(mainClassGenerator, beanInfoGenerator);
        workSpace.addComponent(codeViewJIF);
        // The glue reaches updateTitle through this field. A later CodeViewer replaces this one.
        Register.codeViewerControl = this;
    }

    /** Causes component to update any names dependent on ini */
    public void updateTitle() {
        codeViewJIF.updateTitle();
    }

}
