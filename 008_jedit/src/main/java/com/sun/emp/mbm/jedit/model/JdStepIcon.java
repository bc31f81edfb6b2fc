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

public class JdStepIcon implements JdIIconElement {

	/**
	 * Both icons are shared by every instance and loaded on first request. The node set through
	 * setJdINodeElement has no effect on which icon is returned.
	 */
	private static Icon     _mjdDefIcon	= null;
	private static Icon     _mjdExpIcon	= null;
	
	private JdINodeElement	mjdne;

	public JdStepIcon() {
	}
	
	//JdIIconElement Interface
	
	public void setJdINodeElement(JdINodeElement jdINodeElement) {
		mjdne =	jdINodeElement;
	}

	/**
	 * Get the icon that depends from the
	 * specific Implementation class.
	 *
	 * @return                  the Icon to be used
	 */
	public Icon getIcon () { 
		if(_mjdDefIcon ==null)
			_mjdDefIcon	=	getJdIcon("/com/sun/emp/mbm/jedit/model/images/stepdef.jpg");
		return _mjdDefIcon; 
	}

	/**
	 * Get the icon that depends from the
	 * specific Implementation class.
	 *
	 * @return                  the Icon to be used
	 */
	public Icon getExpandedIcon () { 
		if(_mjdExpIcon ==null)
			_mjdExpIcon =	getJdIcon("/com/sun/emp/mbm/jedit/model/images/stepexp.jpg");
		return _mjdExpIcon; 
	}

	 /**
	  * Get the JdINodeElement node that is connected
	  * to this icon
	  *
	  * @return 		JdINodeElement associated to tihs
	  *			JdIIconelement.
	  */
	 public JdINodeElement getJdINodeElement() {
	 	return mjdne;
	 }

	 /*
	  * Gets the icon specified by the given filename from the jar file
	  * and converts it into an ImageIcon.
	  */
	 private ImageIcon getJdIcon(String filename) {
		// The leading slash makes the path absolute from the classpath root instead of relative to
		// this class's package.
		URL imgURL = getClass().getResource(filename);

		if (imgURL == null) {
			System.out.println("Could not find image: " + filename);
			// A missing resource yields an empty icon rather than null, so the cached field
			// becomes non-null and the lookup is never retried.
			return (new ImageIcon());
		}

		return (new ImageIcon(imgURL));
	  }

	/**
	 * Manual check: shows both icons in a window and exits the JVM when it is closed.
	 */
	public static void main(String args[]) {
		
		JdStepIcon jdsi	= new JdStepIcon();
		System.out.println("Hello from "+jdsi.toString());

		// JdContainedNode
		JdContainedNode jdcn1	= new JdContainedNode();
		jdsi.setJdINodeElement(jdcn1);
		JdINodeElement jdne1	= jdsi.getJdINodeElement();
		if(jdne1.equals(jdcn1))
			System.out.println("JdINodeElement jdne1 is correct");
		else
			System.out.println("JdINodeElement jdne1 is incorrect");
		
		Icon ldeficon=jdsi.getIcon();
		Icon lexpicon=jdsi.getExpandedIcon();
	
		String laName = "Testing_JdStepIcon";
		JFrame frame	= new JFrame(laName);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			    System.exit(0);
			}
		});
		frame.getContentPane().setLayout(new GridLayout(3,1));

		String labelStr = "Testing JdStepIcon";
		JLabel headerlabel	= new JLabel(labelStr);
		frame.getContentPane().add(headerlabel);
		headerlabel.setHorizontalAlignment(SwingConstants.CENTER);

		labelStr	= "Default_JdStepIcon";
		JLabel deficonlabel = new JLabel(labelStr);
		Font deffont	=	new Font("Serif", Font.BOLD, 32);
		deficonlabel.setFont(deffont);
		deficonlabel.setIcon(ldeficon);
		frame.getContentPane().add(deficonlabel);
		
		labelStr	= "Expanded_JdStepIcon";
		JLabel expiconlabel = new JLabel(labelStr);
		Font expfont	=	new Font("Serif", Font.BOLD, 32);
		expiconlabel.setFont(expfont);
		expiconlabel.setIcon(lexpicon);
		frame.getContentPane().add(expiconlabel);

		
		frame.setSize(800, 250);
		frame.setVisible(true);
		
	}


}
