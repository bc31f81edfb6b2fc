/*
 * Modal dialog that shows a list of objects in a scroll pane with Ok and Cancel buttons, placed
 * near and colored like the button that opens it. The dialog listens to both buttons itself: Ok
 * stores the list's current selection, while Cancel leaves the stored value null. Callers show the
 * dialog, which blocks until it is hidden, then read getSelectedValue.
 */
package com.sun.emp.mbm.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JdListChooser extends JDialog implements ActionListener {
    private JList jdLst;
    private JButton jdOkBtn;
    private JButton jdCancelBtn;
    private JLabel jdNameLbl;
    private Object selectedValue;

    public JdListChooser(String title,String descText, Object[] lf_obj,
			 JButton lf_button) {
	setModal(true);
	setTitle(title);
	setResizable(false);
	setLocationRelativeTo(lf_button);

	Container c = getContentPane();
	// The button must already be inside a container, since its parent supplies the background
	// color.
	c.setBackground(lf_button.getParent().getBackground());
	c.setLayout(new BorderLayout(5,5));

	setSize(300, 300);

	jdLst = new JList(lf_obj);
	jdLst.setVisibleRowCount(20);
	JScrollPane scrollPane = new JScrollPane(jdLst);

	jdOkBtn = new JButton("Ok");
	jdNameLbl = new JLabel(descText);
	jdCancelBtn = new JButton("Cancel");

	// Starts null so that Cancel, or closing the window, reports no selection.
	selectedValue = null;
	jdOkBtn.addActionListener(this);
	jdCancelBtn.addActionListener(this);

	JPanel jp = new JPanel();
	jp.add(jdOkBtn);
	jp.add(jdCancelBtn);
	c.add(jdNameLbl,BorderLayout.NORTH);
	c.add(scrollPane,BorderLayout.CENTER);
	c.add(jp,BorderLayout.SOUTH);
	jp.setOpaque(false);  // show color of parent panel.
    }

    public Object getSelectedValue() {
	return selectedValue;
    }

    // ActionListener
    public void actionPerformed(ActionEvent ae) {
	// Buttons are told apart by their action command, which defaults to the button text; pressing
	// Ok with nothing selected still yields null.
	if (ae.getActionCommand().equals("Ok")) {
	    selectedValue = jdLst.getSelectedValue();
	    setVisible(false);
	} else {
	    setVisible(false);
	}
    }


    public static void main(String [] av) {
    }

}
