/*
 * Supplies the default and expanded icons for a project tree node, loading each image from the
 * classpath on first request and caching it in a static field, so every instance shares one copy.
 * getJdIcon resolves the resource path against the class and, if the image is missing, prints a
 * message and returns an empty ImageIcon, so the getters never return null. Each instance also
 * keeps a reference to its node element. main shows both icons in a small window.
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
import javax.swing.SwingConstants;

public class JdProjectIcon  implements JdIIconElement{
    
    /**
    * setJdINodeElement.
    * 
    * @see JdINodeElement
    * 
    * @param jdINodeElement
    */
    public void setJdINodeElement(JdINodeElement jdINodeElement) {
        mjdne = jdINodeElement;        
    }
    /**
    * getIcon.
    * 
    * @see JdIIconElement
    */
    public Icon getIcon() {
        // The image is loaded only on the first call; because the field is static, later instances
        // reuse the same Icon.
        if (_mjdDefIcon == null) {
           _mjdDefIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/projectdef.jpg"); 
        }
       return _mjdDefIcon;
    }
    /**
    * getExpandedIcon.
    * 
    * @see JdIIconElement
    */
    public Icon getExpandedIcon(){
        if (_mjdExpIcon == null) {
          _mjdExpIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/projectexp.jpg");   
        }
        return _mjdExpIcon;
    }
    
    /**
    * getJdINodeElement.
    * 
    * @see JdINodeElement
    */
    public JdINodeElement getJdINodeElement() {
        return mjdne;        
    }
      
   
    private ImageIcon getJdIcon(String filename) {
        // The leading "/" makes the path start at the classpath root instead of this class's
        // package.
        URL imgURL = getClass().getResource(filename);
        if (imgURL != null)
            return new ImageIcon(imgURL);
        else {
           System.out.println("Could not find image: " + filename);
           // The empty icon is cached by the caller like a real one, so a missing image is not
           // looked up again on later calls.
           return new ImageIcon();
        }
    } 
 
   public static void main(String[] args) {
       JdProjectIcon jdpi = new JdProjectIcon();
       System.out.println("Hello from " + jdpi.toString());
       
        JdProjectNode jdpn = new JdProjectNode();
        jdpi.setJdINodeElement(jdpn);
         JdINodeElement pjdine =   jdpi.getJdINodeElement();
         // The getter returns the same reference that was set, so equals compares true unless
         // JdProjectNode overrides it otherwise.
         if (pjdine.equals(jdpn)) System.out.println("JdProjectNodes are Equal");
         else System.out.println("JdProjectNodes are Not equal");

      
       Icon ldeficon =  jdpi.getIcon();
       Icon lexpicon =  jdpi.getExpandedIcon(); 
       
         
        JFrame frame = new JFrame("Testing_JdProjectIcon"); 
        
        frame.addWindowListener(new WindowAdapter() {
            // Closing the window ends the JVM, since this frame is the whole test program.
            public void windowClosing(WindowEvent e) {System.exit(0);}
        });
        
        
        // Three rows: a header, then the default icon, then the expanded icon.
        frame.getContentPane().setLayout(new GridLayout(3,1));
        JLabel headerlabel = new JLabel("Testing JdProjectIcon");
        frame.getContentPane().add(headerlabel);
        headerlabel.setHorizontalAlignment (SwingConstants.CENTER);
         
        JLabel deficonlabel = new JLabel("Default_JdProjectIcon"); 
        Font deffont        = new Font("Serif", Font.BOLD, 32); 
        deficonlabel.setFont(deffont);
        deficonlabel.setIcon(ldeficon);
        frame.getContentPane().add(deficonlabel);
        
        JLabel expiconlabel = new JLabel("Expanded_JdProjectIcon"); 
        Font expfont        = new Font("Serif", Font.BOLD, 32);
        expiconlabel.setFont(expfont);
        expiconlabel.setIcon(lexpicon);
        frame.getContentPane().add(expiconlabel);
         
        frame.setSize(800,250);
        frame.setVisible(true);               
 
   }
  //#######  
   private  static Icon      _mjdDefIcon;
   /**
    * Static fields are shared across all instances, which is what lets the lazy load in the
    * getters run at most once per icon.
    */
   private  static Icon      _mjdExpIcon;
   private   JdINodeElement mjdne;
 
}
