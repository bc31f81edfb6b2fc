package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * The JdTreeExpansionListener class is used to listen on the tree component for
 * expand or collapse events. When the user expands a tree node, the expanded node
 * is passed to the mediator for processing via the parameterized treeExpanded() method.
 * In case of tree collapse nothing is done by the listener.
 */
public class JdTreeExpansionListener implements TreeExpansionListener
{
   /** 
    * Class constructor
    * @param jdMediator the mediator for this application
     */
    public JdTreeExpansionListener(JdMediator jdMediator)
    {
        // m_jdMediator is static, so each constructor call replaces the mediator for every
        // listener instance. Passing null clears it for all of them.
        m_jdMediator = jdMediator;
    }
    
    /**
     * Method passes given tree node to treeExpanded mediator method.
     * @param tee tree expansion event for triggering expand event
     */
    public void treeExpanded(TreeExpansionEvent tee)
    {
	Log.entry(Level.INFO, this, "treeExpanded");
        // A null event or path is reported on standard output, and the method returns without the
        // matching Log.exit.
        if (null == tee)
        {
            System.out.println("ERROR:treeExpanded() NULL input param!");
            return;
        }

        JdIMutableTreeNode jdiMutableTreeNode = null;

        // Get from TreeExpansionEvent.getPath() the tree root->the actual child node
        TreePath treePath = tee.getPath();
        if (null == treePath)
        {
            System.out.println("treePath NULL!");
            return;
        }
        try
        {
            // Every node in the tree must implement JdIMutableTreeNode. Any other node type makes
            // the cast fail; the exception is printed and the expansion is ignored.
            jdiMutableTreeNode = (JdIMutableTreeNode)treePath.getLastPathComponent();
        }
        catch (Exception ex)
        {
            System.out.println("Exception in JdTreeExpansionListener::treeExpand(): Error in call to getLastPathComponent=" + ex.toString());
            return;
        }
        
        // Invoke the mediator treeExpanded() method.
        if (null != m_jdMediator)
        {
            m_jdMediator.treeExpanded(jdiMutableTreeNode);
        }
        else
        {
            System.out.println("m_jdMediator is NULL");
        }
	Log.exit(Level.INFO, this, "treeExpanded");
    }
    
    /**
     * Called when a tree node is collapsed; nothing is done besides logging.
     * @param tee tree expansion event for tree collapse
     */
    public void treeCollapsed(TreeExpansionEvent tee)
    {
	Log.entry(Level.INFO, this, "treeCollapsed");
        if (null == tee)
        {
            System.out.println("ERROR:treeCollapsed():NULL input param!");
            return;
        }

	Log.exit(Level.INFO, this, "treeCollapsed");
    }

    /**
     * Shared by all instances of this listener.
     */
    public static JdMediator m_jdMediator = null;
    

   /**
    * Unit test for this listener class.
    * @param args  String[] array of any input arguments.
    */
    public static void main(String[] args)
    {

        JFrame frame = new JFrame("JdTreeExpansionListener Test");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {System.exit(0);}
        });
        
        JLabel helloLabel = new JLabel("Hello!");
        helloLabel.setPreferredSize(new Dimension(175,100));
        frame.getContentPane().add(helloLabel, BorderLayout.CENTER);
        
        JTree jTree = new JTree();
        frame.getContentPane().add(jTree);
	
        frame.pack();
        frame.setVisible(true);
 
        // add listener
        jTree.addTreeExpansionListener(new JdTreeExpansionListener(null));
                
        // Test methods of this listener.
        JdMediator jdMediator = null;

        JdTreeExpansionListener jdTreeExpansionListener = new JdTreeExpansionListener(jdMediator);
	
        // Direct calls with null exercise the null-event branches of both methods.
        jdTreeExpansionListener.treeExpanded(null);
        jdTreeExpansionListener.treeCollapsed(null);


    }
}
