/*
 * Supplies a default and an expanded image for a node and keeps the node element they belong to.
 * Both icons are static: each is loaded from the classpath on its first request through getJdIcon
 * and then shared by every instance. main exercises the getters and shows both icons in a small
 * window.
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
 *
 * JdFileIcon class
 *
 */


public class JdFileIcon implements JdIIconElement
{
  /**
   * Shared across all instances; stays null until the matching getter first runs.
   */
  private static Icon _mjdDefIcon;
  private static Icon _mjdExpIcon;
  private JdINodeElement mjdne; 
    
  
  public void setJdINodeElement(JdINodeElement jdine)
  {
    mjdne = jdine;
  }

  // Implemented methods of the JdIIconElement.
  public Icon getIcon()
  {
    // The lookup happens only once. A failed lookup caches the empty icon, so later calls do not
    // retry.
    if( _mjdDefIcon == null )
    {
      _mjdDefIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/filedef.jpg");
    }
    return _mjdDefIcon;
  }

  public Icon getExpandedIcon()
  {
    if( _mjdExpIcon == null )
    {
      _mjdExpIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/fileexp.jpg");
    }
    return _mjdExpIcon;
  }

  public JdINodeElement getJdINodeElement()
  {
    return mjdne;
  }

  private ImageIcon getJdIcon(String filename)
  {
    // The leading slash makes the path absolute, resolved from the classpath root rather than from
    // this class's package.
    URL url = getClass().getResource(filename);
    
    if (url == null) {
      System.out.println("Could not find image: " + filename);
      // A missing image yields an empty ImageIcon rather than null, so callers always receive an
      // icon object.
      return new ImageIcon();
    } else
      return new ImageIcon(url);
  }
  /*
   * public method to provide some testing structures.
   */
  public static void main(String[] args){

    // instantiate a JdFileIcon
    JdFileIcon jdfli = new JdFileIcon(); 
    System.out.println("Hello from "+ jdfli.toString());

    // set jdcn1 to jdfli and check that it has actually
    // been added.
    JdContainedNode jdcn1 = new JdContainedNode();
    jdfli.setJdINodeElement(jdcn1);
   
    JdINodeElement jdne1 = jdfli.getJdINodeElement();
    if (jdne1.equals(jdcn1)){
      System.out.println("JdINodeElement jdne1 is correct");
    }
    else {
      System.out.println("JdINodeElement jdne1 is incorrect");
    }

    Icon ldeficon = jdfli.getIcon();
    Icon lexpicon = jdfli.getExpandedIcon();

    // OK let's try the whole thing in a GUI.
    JFrame frame = new JFrame("Testing_JdFileIcon");

    frame.addWindowListener(new WindowAdapter() {
    	public void windowClosing(WindowEvent e) {System.exit(0);}
      });

    // Three rows in one column: the header label, then one label for each icon.
    frame.getContentPane().setLayout(new GridLayout(3,1));
    
    JLabel headerlabel = new JLabel("Testing JdFileIcon");
    frame.getContentPane().add(headerlabel);
    headerlabel.setHorizontalAlignment(JLabel.CENTER);
   
    JLabel deficonlabel = new JLabel("Default_JdFileIcon");
    Font deffont = new Font("Serif", Font.BOLD, 32);
    deficonlabel.setFont(deffont);
    deficonlabel.setIcon(ldeficon);
    frame.getContentPane().add(deficonlabel);
    
   
    JLabel expiconlabel = new JLabel("Expanded_JdFileIcon");
    Font expfont = new Font("Serif", Font.BOLD, 32);
    expiconlabel.setFont(expfont);
    expiconlabel.setIcon(lexpicon);
    frame.getContentPane().add(expiconlabel);
    
    frame.setSize(800, 250);
    frame.setVisible(true);
  }

}
