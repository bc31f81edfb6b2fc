/*
 * Supplies the default and expanded icons for a concatenated file node and keeps a reference to
 * the node element it was given. Each icon is loaded from a classpath image on first request and
 * cached in a static field, so all instances share the same two Icon objects. A main method checks
 * the stored node element and shows both icons in a window.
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

public class JdConcatenatedFileIcon implements JdIIconElement {
    
    /**
     * Static, so the first getIcon call on any instance loads the image and every later call on
     * any instance reuses it.
     */
    private static Icon _mjdDefIcon;
    private static Icon _mjdExpIcon;
    private JdINodeElement mjdne;

    public void setJdINodeElement(JdINodeElement jdINodeElement){
        mjdne = jdINodeElement;
    }

    public Icon getIcon(){
        // A missing image still yields a non-null empty ImageIcon, so the failed lookup is cached
        // and not retried.
        if (_mjdDefIcon == null ){
           _mjdDefIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/concatenateddef.jpg");
        }
        return _mjdDefIcon;
    }

    public Icon getExpandedIcon(){
        if(_mjdExpIcon == null ){
           _mjdExpIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/concatenatedexp.jpg");
        }
        return _mjdExpIcon;
    }

    public JdINodeElement getJdINodeElement(){
        return mjdne;
    }

    private ImageIcon getJdIcon(String filename){
        // The leading slash makes the path absolute from the classpath root instead of relative to
        // this class's package.
        URL url = this.getClass().getResource(filename);
        if (url == null)  {
            System.out.println("Could not find image: " + filename);
            // An empty ImageIcon is returned instead of null, so a label can take it without a
            // null check and simply shows no image.
            return new ImageIcon();
        } else {
            return new ImageIcon(url);
        }
     }
     
     public static void main(String[] args){
        JdConcatenatedFileIcon jdcfi = new JdConcatenatedFileIcon();
        System.out.println("Hello from " + jdcfi.toString() );
        
        JdContainedNode jdcn1 = new JdContainedNode();
        jdcfi.setJdINodeElement( jdcn1 );
        JdINodeElement jdne1 = jdcfi.getJdINodeElement();
        if (jdne1.equals(jdcn1)) {
           System.out.println("JdINodeElement jdne1 is correct");   
        } else {
          System.out.println("JdINodeElement jdne1 is incorrect");      
        }
        
        
        // Test and display the Default and Expanded Icons
        Icon ldeficon = jdcfi.getIcon();
        Icon lexpicon = jdcfi.getExpandedIcon();
              
        JFrame frame = new JFrame("Testing_JdConcatenatedFileIcon");
        frame.addWindowListener(new WindowAdapter() {
            // Closing the window exits the whole program with status 0.
            public void windowClosing(WindowEvent e) {System.exit(0);}
            });
        // Three rows, one each for the header, the default icon label and the expanded icon label,
        // filled in the order they are added.
        frame.getContentPane().setLayout(new GridLayout(3,1));
        // Set up the Panel with Header
        JLabel headerlabel = new JLabel("Testing JdConcatenatedFileIcon");
        frame.getContentPane().add(headerlabel);
        headerlabel.setHorizontalAlignment(JLabel.CENTER);
          
        // Add Default Icon to Panel with Title           
        JLabel deficonlabel = new JLabel("Default_JdConcatenatedFileIcon");
        Font deffont = new Font("Serif", Font.BOLD, 32);
        deficonlabel.setFont(deffont);
        deficonlabel.setIcon(ldeficon);
        frame.getContentPane().add(deficonlabel);
        
        // Add Expanded Icon to Panel with Title                   
        JLabel expiconlabel = new JLabel("Expanded_JdConcatenatedFileIcon");
        Font expfont = new Font("Serif", Font.BOLD, 32);
        expiconlabel.setFont(expfont);
        expiconlabel.setIcon(lexpicon);
        frame.getContentPane().add(expiconlabel);         
        // Display the window.
        frame.setSize(800, 250);
        frame.setVisible(true);
     }
}
