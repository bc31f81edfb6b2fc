/*
 * Supplies the two images a folder shows in the tree: one for the collapsed state and one for the
 * expanded state. Both are held in static fields and loaded from classpath resources on first use,
 * so every JdFolderIcon shares the same two Icon objects. getJdIcon resolves a resource path
 * against this class and never returns null. The node element reference is only stored and handed
 * back. main shows both icons in a window to check them.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIIconElement;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Implementations of folder icons
 */
public class JdFolderIcon  implements JdIIconElement {

   /**
    * static default icon for node
    */
   private static Icon _mjdDefIcon;

   /**
    * static expanded icon for node
    */
   private static Icon _mjdExpIcon;

   /**
    * JdINodeElement object belongs to
    */
   private JdINodeElement mjdne;

   /**
    * set jd node element
    */
   public void setJdINodeElement(
			JdINodeElement  jdINodeElement) {
	    mjdne = jdINodeElement;	
   }

   /**
    * return the node's icon
    */
   public Icon getIcon() {
        // The null check makes the resource load happen once; later calls reuse the same Icon.
        if (_mjdDefIcon == null) { 
          _mjdDefIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/folderdef.jpg");
        }
        return _mjdDefIcon;
   }

   /**
    * returns the expanded icon
    */
   public Icon getExpandedIcon() {
        // The expanded image is loaded independently of the default one, so either can be
        // requested first.
        if (_mjdExpIcon == null) { 
          _mjdExpIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/folderexp.jpg");
        }
        return _mjdExpIcon;
   }

   /**
    * return the JdINodeElement object belongs to
    */
   public JdINodeElement getJdINodeElement(){
	    return mjdne;
   }


    /**
     * loads and returns the image for tree
     */
    private ImageIcon getJdIcon(
                String filename){
        URL url = this.getClass().getResource(filename);
        // A missing resource yields an empty ImageIcon instead of null, so the tree can still draw
        // the node without a picture.
        if (url == null) {
            System.out.println("Could not find image: " + filename);
            return new ImageIcon();
        } else {
            return new ImageIcon(url);
        }
    }

   /**
     * main method for testing
     */
   public static void main(String[] args) {

     JdFolderIcon jdfi = new JdFolderIcon();
     System.out.println("Hello from "+jdfi.toString());

     JdFolderNode jdfdn1 = new JdFolderNode();

     jdfi.setJdINodeElement(jdfdn1);
     JdINodeElement jdne1 = jdfi.getJdINodeElement();

     // Checks that the setter and getter round-trip the same node element.
     if (jdne1.equals(jdfdn1))
		      {System.out.println("JdINodeElement jdne1 is correct");}
     else
         {System.out.println("JdINodeElement jdne1 is incorrect");}

     Icon ldeficon = jdfi.getIcon();
     Icon lexpicon = jdfi.getExpandedIcon();

     // Closing the window ends the JVM through System.exit, since this frame is the only thing the
     // test runs.
     JFrame frame = new JFrame("Testing_JdFolderIcon");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {System.exit(0);
            }
        });
        // Three rows: a header, then one labelled row per icon.
        frame.getContentPane().setLayout(new GridLayout(3, 1));

        JLabel headerlabel = new JLabel("Testing JdFolderIcon");
        frame.getContentPane().add(headerlabel);
        headerlabel.setHorizontalAlignment(JLabel.CENTER);

        JLabel deficonlabel = new JLabel ("Default_JdFolderIcon");
        Font deffont = new Font("Serif", Font.BOLD, 32);
        deficonlabel.setFont(deffont);
        deficonlabel.setIcon(ldeficon);
        frame.getContentPane().add(deficonlabel);

        JLabel expiconlabel = new JLabel ("Expanded_JdFolderIcon");
        Font expfont = new Font("Serif", Font.BOLD, 32);
        expiconlabel.setFont(expfont);
        expiconlabel.setIcon(lexpicon);
        frame.getContentPane().add(expiconlabel);

        frame.setSize(800, 250);
        frame.setVisible(true);

   }
}
