/*
 * Lets the user pick one variable from a filtered name space view, with OK and Cancel buttons. The
 * viewer reports each selection through variableSelected, which stores the variable and enables OK
 * only while one is chosen. Either button detaches the dialog from the viewer and hides it.
 * Callers then check wasOKClicked before reading getVariable.
 */
package com.sun.emp.pathway.recorder.vnr;

import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;
import com.sun.emp.pathway.recorder.namespacegui.NameSpaceGuiEvent;
import com.sun.emp.pathway.recorder.namespacegui.NameSpaceGuiListener;
import com.sun.emp.pathway.recorder.namespacegui.NameSpaceViewer;
import com.sun.emp.pathway.util.EnhancedJDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

class SelectVariableDialog extends EnhancedJDialog implements ActionListener,NameSpaceGuiListener
{
    private NameSpaceViewer nsview;
    private NameSpace ns;
    private NameSpaceVariable nsv;
    private boolean wasOKClicked=false;
    private NameSpaceFilter filter;

    public SelectVariableDialog(JFrame frame,String title,NameSpace ns,NameSpaceFilter filter)
    {
        super(frame,title,true);

        this.ns=ns;

        this.filter=filter;

        Container contentPane=getContentPane();
        contentPane.setLayout(new BorderLayout());

        nsview=new NameSpaceViewer(ns,filter,true);

        nsview.addNameSpaceGuiListener(this);

        JPanel buttonPanel=new JPanel();
        getOKButton().addActionListener(this);
        // OK starts disabled so it cannot be pressed before any variable has been selected.
        getOKButton().setEnabled(false);
        getCancelButton().addActionListener(this);
        buttonPanel.add(getOKButton());
        buttonPanel.add(getCancelButton());

        contentPane.add("Center",nsview);
        contentPane.add("South",buttonPanel);

        pack();
    }

    public void actionPerformed(ActionEvent ae)
    {
        if(ae.getSource()==getOKButton())
        {
            wasOKClicked=true;
            // Detaching here stops later selection events from changing nsv after the dialog has
            // closed.
            nsview.removeNameSpaceGuiListener(this);
            setVisible(false);
        }
        else if(ae.getSource()==getCancelButton())
        {
            nsview.removeNameSpaceGuiListener(this);
            setVisible(false);
        }
    }

    public boolean wasOKClicked()
    {
        return wasOKClicked;
    }

    public NameSpaceVariable getVariable()
    {
        // This can still hold the last selection after Cancel, so check wasOKClicked first.
        return nsv;
    }

    public void variableSelected(NameSpaceGuiEvent e)
    {
        nsv=e.getVariable();
        getOKButton().setEnabled(nsv!=null);
    }

   public void dispose() {
	nsview.dispose();
	super.dispose();
   }

   /**
    * Once the native peer exists, this packs the dialog again and centres it over its parent
    * window.
    */
   public synchronized void addNotify(){
	super.addNotify();
	pack();
	setLocationRelativeTo(getParent());
   }

}
