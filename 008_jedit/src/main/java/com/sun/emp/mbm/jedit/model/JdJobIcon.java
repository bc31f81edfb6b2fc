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

/**
* JdJobIcon is an icon to be used in trees that represent
* a Job Definition.  User objects of nodes within JTrees are set
* to JdIIconElements.  JdIIconElements are icons which have
* methods to retrieve a default icon and an expanded icon.  These
* icons are shown in JTrees.  Each JdIIconElement also
* points back to the JdINodeElement which originated it.
*/
public class JdJobIcon implements JdIIconElement
{
    /** Set the JdINodeElement associated with this icon.
    */
     public void setJdINodeElement(JdINodeElement jdINodeElement)
    {
        mjdne = jdINodeElement;
    }

    /** Get the default icon.
    * If default icon is not yet created, create it.
    * @return Icon.
    */
    public Icon getIcon()
    {
        // Both icons are static, so the first call from any JdJobIcon loads the image and every
        // later call, on any instance, returns that same Icon.
        if (_mjdDefIcon == null)
          _mjdDefIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/jobdef.jpg");
        return _mjdDefIcon;
    }

    /** Get this JdJobIcon's expanded icon.
    * If expanded icon is not yet created, create it.
    * @return Icon.
    */
    public Icon getExpandedIcon()
    {
        if (_mjdExpIcon == null)
          _mjdExpIcon = getJdIcon("/com/sun/emp/mbm/jedit/model/images/jobexp.jpg");
        return _mjdExpIcon;
    }

    /** Get the JdINodeElement that created this JdJobIcon.
    * @return JdINodeElement
    */
    public JdINodeElement getJdINodeElement()
    {
        return mjdne;
    }

    /** Create and return an ImageIcon using the image specified
    * by the file name.
    * @param String
    * @return ImageIcon
    */
    private ImageIcon getJdIcon(String filename)
    {
        // The leading slash makes the path absolute on the classpath instead of relative to this
        // class's package.
        URL url = getClass().getResource(filename);
        if (url == null)
        {
            System.out.println("Could not find image: " + filename);
            // A missing image yields an empty ImageIcon, never null, so getIcon and
            // getExpandedIcon always return an object; that empty icon is cached and the lookup is
            // not retried.
            return new ImageIcon();
        } else {
            return new ImageIcon(url);
        }
    }

    /** Main function to test this class.
    *
    */
    public static void main(String[] args)
    {
        // Instantiate a JdJobIcon
        JdJobIcon jdji = new JdJobIcon();
        System.out.println("Hello from " + jdji.toString());

        // Add a JdINodeElement associated with this JdJobIcon
        JdFileNode jdfln1 = new JdFileNode();
        jdji.setJdINodeElement(jdfln1);

        // Test to make sure correct JdINodeElement was set
        JdINodeElement jdne1 = jdji.getJdINodeElement();
        if (jdne1.equals(jdfln1))
        {
            System.out.println("JdINodeElement jdne1 is correct");
        } else {
            System.out.println("JdINodeElement jdne1 is incorrect");
        }

        // Generate the associated icon and expanded icon
        Icon ldeficon  = jdji.getIcon();
        Icon lexpicon  = jdji.getExpandedIcon();

        // Draw the icons into a GUI
        // Create a window to hold the icons
        JFrame frame = new JFrame("Testing_JdJobIcon");
        frame.addWindowListener(new WindowAdapter() {
            // Closing the test window ends the whole JVM.
            public void windowClosing(WindowEvent e) {System.exit(0);}
        });

        // Place three labels inside of the frame
        frame.getContentPane().setLayout(new GridLayout(3,1));
        // The first label contains the header
        JLabel headerlabel = new JLabel("Testing JdJobIcon");
        // Added first, so it takes the top row of the three-row grid; the icon labels fill rows
        // two and three in the order they are added.
        frame.getContentPane().add(headerlabel);
        headerlabel.setHorizontalAlignment(SwingConstants.CENTER);

        // The second label contains the default icon
        JLabel deficonlabel = new JLabel("Default_JdJobIcon");
        Font  deffont = new Font("Serif", Font.BOLD, 32 );
        deficonlabel.setFont( deffont);
        deficonlabel.setIcon( ldeficon  );
        frame.getContentPane().add(deficonlabel);

        // The third label contains the expanded icon
        JLabel expiconlabel = new JLabel("Expanded_JdJobIcon");
        Font  expfont = new Font("Serif", Font.BOLD, 32 );
        expiconlabel.setFont( expfont);
        expiconlabel.setIcon( lexpicon  );
        frame.getContentPane().add(expiconlabel);

        // Set the window appearance and then show it.
        frame.setSize( 800, 250 );
        frame.setVisible( true );
    }

    /**
     * Held per instance, unlike the two icons below, which all JdJobIcons share.
     */
    private JdINodeElement mjdne;
    private static Icon  _mjdDefIcon;
    private static Icon  _mjdExpIcon;

}
