/*
 * Thin facade over WSFrame: it creates the frame for the given terminal and forwards component and
 * save-state calls to it. Its one piece of logic is setVisible, which on a licensed product's
 * first run shows the compiler help dialog while the menus are locked.
 */
package com.sun.emp.pathway.recorder.workspace;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.product.ProductInfo;
import com.sun.emp.pathway.product.ProductInfoFactory;
import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.Component;

import javax.swing.JFrame;

public class WorkSpace
{
    private WSFrame wsFrame;
    
    public WorkSpace(Terminal t)
    {
        super();
        // Menus, listeners and window bounds are all set up here, because WSFrame's constructor
        // does that work.
        wsFrame = new WSFrame(t);
    }

    public JFrame getFrame()
    {
        return wsFrame;
    }
    
    public void init()
    {
    }

    public void addComponent(Component c)
    {
        wsFrame.addComponent(c);
    }

    public void removeComponent(Component c)
    {
        wsFrame.removeComponent(c);
    }
    
    public void setSaveEnabled(boolean flag)
    {
        wsFrame.setSaveEnabled(flag);
    }

    /*
     * When making this visible, also check with the product info whether
     * the compiler help has to be shown on the first run.
     */
    public void setVisible(boolean flag)
    {
        ProductInfo productInfo = ProductInfoFactory.getProductInfo();
        if (!productInfo.isLicensed())
        {
            wsFrame.setVisible(flag);
        }
        else
        {
            boolean showHelp = false;
            // Help is shown only when Register.ini has no "runbefore" entry and the code writer
            // cannot guarantee a working compiler. Unlicensed products never reach this branch.
            if ((Register.ini.get("runbefore") == null)
                && !Register.codeWriterControl.isCompilerGuaranteedToWork())
                showHelp = true;

            // Menus are disabled before the frame appears, so nothing can be chosen until
            // helpCompilerRequested returns and they are re-enabled.
            if (showHelp)
                wsFrame.setMenusEnabled(false);
            
            wsFrame.setVisible(flag);

            if (showHelp)
            {
                // Storing any value under "runbefore" marks the first run as done, so later starts
                // skip the help.
                Register.ini.put("runbefore", " ");
                
                wsFrame.helpCompilerRequested();

                wsFrame.setMenusEnabled(true);
            }
        }
    }
}
