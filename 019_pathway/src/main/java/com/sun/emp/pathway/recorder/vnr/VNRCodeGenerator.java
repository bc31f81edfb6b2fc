/*
 * Wraps the code from a NavStoreCodeGenerator in a generated performWork() method that first calls
 * init(). generateCode builds the header and footer fragments and has the nav store generator
 * prepare its code, so it must run before getCode. getCode then adds the header, the nav store
 * code, the closing brace and the wizard code, which lands outside the method. Change notices from
 * the nav store generator are passed on to this generator's own listeners.
 */
package com.sun.emp.pathway.recorder.vnr;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.codegen.AbstractCodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeFragment;
import com.sun.emp.pathway.recorder.codegen.CodeGeneratorEvent;
import com.sun.emp.pathway.recorder.codegen.CodeGeneratorListener;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.navstore.NavStore;
import com.sun.emp.pathway.recorder.navstore.NavStoreCodeGenerator;

public class VNRCodeGenerator extends AbstractCodeGenerator
    implements CodeGeneratorListener
{
    private CodeFragment headerFragment;
    private CodeFragment footerFragment;
    private NavStoreCodeGenerator nsGen;

    protected VNRCodeGenerator(NavStore ns)
    {
        this.nsGen=new NavStoreCodeGenerator(ns);
        nsGen.addCodeGeneratorListener(this);
    }

    public int getCode(CodeObject co)
    {
        co.addCodeFragment(headerFragment);

        // The size is taken after the header is added, so only code that the nav store adds counts
        // in the check below.
        int size = co.getSize();

        nsGen.getCode(co);
        
        // Mark the fragment as interesting if the nav store added any code.
        int size2 = co.getSize();
        if (size2 != size)
           co.setInterestingFragment();
       
        co.addCodeFragment(footerFragment);

        // Wizard code goes after the closing brace, outside performWork().
        nsGen.getWizardCode(co);
        return 0;
    }

    public void generateCode(int level) {
        headerFragment=new CodeFragment(level);
        headerFragment.addJavaDocComment(Register.kixBundle.getMRI("code.performWork.desc"));
        headerFragment.addCodeLine("public void performWork() {");
        headerFragment.addCodeLine("init();");
        headerFragment.addBlankLine();
        // The nav store code is generated at the header fragment's indent level, the same level
        // the footer uses.
        nsGen.generateCode(headerFragment.getIndentLevel());

        footerFragment=new CodeFragment(headerFragment.getIndentLevel());
        footerFragment.addCodeLine("}");
        footerFragment.addBlankLine();
        nsGen.generateWizardCode(level);
    }

    public String getCallingLine()
    {
        return "performWork();";
    }

    public void setTerminal(Terminal term) {
        nsGen.setTerminal(term);
    }

    public void codeChanged(CodeGeneratorEvent e)
    {
        fireCodeGeneratorEvent();
    }

    public int getMaxNeededHWT()
    {
        return nsGen.getMaxNeededHWT();
    }

}
