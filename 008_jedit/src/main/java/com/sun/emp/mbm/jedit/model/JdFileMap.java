package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIProjectElement;
import com.sun.emp.mbm.util.Log;

import java.io.File;
import java.util.logging.Level;

import javax.swing.JFileChooser;

/**
 *
 * Util method to allow a user to provide a path to a fileMap to be use during
 * JCL import.
 *
 */

public class JdFileMap
{
   private String _jdFileMap = null;

   public void setFileMap(JdMediator mediator)
   {
      Log.entry(Level.INFO, this, "setFileMap");
      String exportPath          = null;
      JdIMutableTreeNode l_jdTreeNode = mediator.getSelectedNode();
             
      // If current node is selected, default dir will be start there...
      if (l_jdTreeNode != null)
      {
         JdIMutableTreeNode _jdTreeNode = l_jdTreeNode;
         // Find the parent project element (element type 0) for the selected node...
         while ( l_jdTreeNode.getJdIElement().getElementType() != JdIProjectElement.JD_PROJECT)
         {
            l_jdTreeNode = l_jdTreeNode.getJdParent();
         }
         JdIProjectElement projectElement = 
            (JdIProjectElement)l_jdTreeNode.getJdIElement();

         exportPath =projectElement.getDirectoryPathname().getPathname() 
                     + File.separator + projectElement.getName()
                     + File.separator + "File_Map";
      }

      JFileChooser chooser;

      // Selected node is not null, default path to project element...
      if (exportPath != null)
      {
         chooser           = new JFileChooser(exportPath);
         File selFile   = new File(exportPath); 
         chooser.setSelectedFile(selFile );
      }
      else
      {
         chooser = new JFileChooser(); 
      }

      chooser.setDialogTitle(new String("Please select the FileMap to be used for JCL import:"));

      int option = chooser.showDialog(null, "Select");
      if (option == JFileChooser.APPROVE_OPTION)
      {
         _jdFileMap = chooser.getSelectedFile().getAbsolutePath();
      }
      Log.exit(Level.INFO, this, "setFileMap");
   }

   public String getFileMap()
   {
      Log.trace(Level.INFO, "JdFileMap", "setFileMap", 
         "_jdFileMap='" + _jdFileMap + "'");

      return _jdFileMap;
   }

   public static void main(String[] args)
   {
   }

}
