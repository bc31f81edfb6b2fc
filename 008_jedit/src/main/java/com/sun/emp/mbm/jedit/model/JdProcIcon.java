/*
 * Supplies the tree icons for procedure nodes. getIcon and getExpandedIcon each load one classpath
 * image on first use and cache it in a static field, so all instances share two icons that are
 * loaded once. Each instance also holds the node element it is attached to, through a plain setter
 * and getter. The main method checks that round trip and shows both icons in a small Swing window.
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

public class JdProcIcon
    implements JdIIconElement
{

    public void setJdINodeElement(
        JdINodeElement jdnodeelement)
    {

        mjdne = jdnodeelement;
    }


    public Icon getIcon() {

        // Lazy load: the first call from any instance fills the shared cache. A missing image is
        // cached as an empty icon too, so the lookup is not retried.
        if (_mjdDefIcon == null) {
            _mjdDefIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/procdef.jpg");
        }

        return _mjdDefIcon;
    }



    public Icon getExpandedIcon() {

        if (_mjdExpIcon == null) {
            _mjdExpIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/procexp.jpg");
        }

        return _mjdExpIcon;
    }



    public JdINodeElement getJdINodeElement() {

        return mjdne;
    }



    // Loads an icon from the classpath; returns an empty icon if the resource is missing.
    private ImageIcon getJdIcon(
        String s)
    {

        // The leading slash makes the name absolute, resolved from the classpath root rather than
        // from this class's package.
        URL url = getClass().getResource(s);
        if (url == null)
        {
            System.out.println("Could not find image: " + s);
            // An empty ImageIcon spares callers a null check, though it has no image to paint.
            return new ImageIcon();
        } else {
            return new ImageIcon(url);
        }
    }


    private static Icon _mjdDefIcon;
    private static Icon _mjdExpIcon;
    /**
     * Per instance, unlike the icons; it stays null until setJdINodeElement is called.
     */
    private JdINodeElement mjdne;


    public static void main(String s[])
    {
        JdProcIcon jdpi = new JdProcIcon();
        System.out.println("Hello from " + jdpi.toString());

        JdFileNode jdfln1 = new JdFileNode();

        jdpi.setJdINodeElement(jdfln1);
        JdINodeElement jdne1 = jdpi.getJdINodeElement();
        // Checks that the getter returns the element just set.
        if (jdne1.equals(jdfln1))
        {
            System.out.println("JdINodeElement jdne1 is correct");
        } else {
            System.out.println("JdINodeElement jdne1 is incorrect");
        }

        Icon ldeficon;
        Icon lexpicon;

        ldeficon =  jdpi.getIcon();
        lexpicon =  jdpi.getExpandedIcon();

       JFrame frame = new JFrame("Testing_JdProcIcon");
       // Closing the window exits the JVM, the harness's only way to end.
       frame.addWindowListener(new WindowAdapter()
         {
            public void windowClosing(WindowEvent e)
            {
               System.exit(0);
            }
         }
       );


       // Three rows: header, default-icon label and expanded-icon label, added in that order.
       frame.getContentPane().setLayout(new GridLayout(3, 1));

       JLabel headerlabel  = new JLabel("Testing JdProcIcon");
       frame.getContentPane().add(headerlabel);
       headerlabel.setHorizontalAlignment(JLabel.CENTER);

       JLabel deficonlabel  = new JLabel("Default_JdProcIcon");
       Font deffont = new Font("Serif", Font.BOLD, 32);
       deficonlabel.setFont(deffont);
       deficonlabel.setIcon(ldeficon);

       frame.getContentPane().add(deficonlabel);

       JLabel expiconlabel  = new JLabel("Expanded_JdProcIcon");
       Font expfont = new Font("Serif", Font.BOLD, 32);
       expiconlabel.setFont(expfont);
       expiconlabel.setIcon(lexpicon);

       frame.getContentPane().add(expiconlabel);

       frame.setSize(800, 250);
       frame.setVisible(true);
    }
}
