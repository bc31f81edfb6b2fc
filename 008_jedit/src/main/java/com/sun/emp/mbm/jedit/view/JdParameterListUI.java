package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIParameterList;
import com.sun.emp.mbm.jedit.model.JdProcElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdListChooser;
import com.sun.emp.mbm.util.JdParameter;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
* JdParameterListUI class defines the
* panel for managing a list of parameters  
* that are associated with the selected ProcDefinition
* window elements in the tree.
*/

public class JdParameterListUI extends JPanel
			    implements JdIFormUI, ListSelectionListener
{

	private JdIParameterList jdElement;
	private JList jdwindowl;
	private JButton jdlistbtn, jddeletebtn, jdapplybtn, jdclearbtn, jdaddbtn;
	private JLabel jdparameternamelbl, jdparametervaluelbl, jddescriptionlbl;
	private JTextField jdparameternametxt, jdparametervaluetxt, jddescriptiontxt;
	private DefaultListModel listmodel;

	/** Constructor for parameter list panel - defines
	* the layout and buttons
	*/
	public JdParameterListUI() 
	{
		JdFormLayout jdfl = new JdFormLayout(20,5);
		setLayout(jdfl);

		// jp is an empty panel for spacing
		JPanel jp = new JPanel();
		// the list of parameters
		listmodel = new DefaultListModel();
		jdwindowl = new JList(listmodel);
		JScrollPane listScrollPane = new JScrollPane(jdwindowl);
		jdwindowl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jdwindowl.addListSelectionListener(this);
		// the buttons and text fields
		jdlistbtn = new JButton("List");
		jddeletebtn = new JButton("Delete");
		jdapplybtn = new JButton("Apply");
		jdclearbtn = new JButton("Clear");
		jdaddbtn = new JButton("Add");
		jdparameternamelbl = new JLabel("Parameter Name");
		jdparametervaluelbl = new JLabel("Parameter Value");
		jddescriptionlbl = new JLabel("Description");
		jdparameternametxt = new JTextField(15);
		jdparametervaluetxt = new JTextField(15);
		jddescriptiontxt = new JTextField(15);
		// make the action listeners for the buttons
		jdaddbtn.addActionListener(new AddListener());
		jddeletebtn.addActionListener(new DeleteListener());
		jdapplybtn.addActionListener(new ApplyListener());
		jdclearbtn.addActionListener(new ClearListener());
		jdlistbtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			// The chosen parameter only fills the text fields; the list changes only when Add or
			// Apply is pressed. A null selection leaves the fields as they were.
			JdListChooser chooser = new JdListChooser(
				"Parameter",
				"Select a Parameter",
				JdMediator.getParameterList().toArray(),
				jdlistbtn);
			chooser.setVisible(true);
			if (chooser.getSelectedValue() != null){
				JdParameter jdParam = (JdParameter) chooser.getSelectedValue();
				jdparameternametxt.setText(jdParam.getKey());
				jdparametervaluetxt.setText(jdParam.getValue());
				jddescriptiontxt.setText(jdParam.getDescription());
			}
			chooser.dispose();
		}});
		// add items to the panel
		add(listScrollPane);
		add(jp);
		add(jdlistbtn);
		add(jddeletebtn);
		add(jdparameternamelbl);
		add(jdparameternametxt);
		add(jdparametervaluelbl);
		add(jdparametervaluetxt);
		add(jddescriptionlbl);
		add(jddescriptiontxt);
		add(jdapplybtn);
		add(jdclearbtn);
		add(jdaddbtn);
		jp.setOpaque(false);
	}

	/**
	* Deletes the selected element from the list and 
	* the corresponding parameter from the screen
	* if the list is now empty, disable the delete
	* and apply buttons because there are no parameters to delete
	* and nothing to apply changes to
	*/
	class DeleteListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// -1 means no selection. It only beeps, but the size check below still runs and can
			// disable Delete and Apply.
			int index = jdwindowl.getSelectedIndex();
			// nothing is selected
			if (index == -1) 
			{
				Toolkit.getDefaultToolkit().beep();
			}
			else 
			{
				listmodel.remove(index);
			}
			int size = listmodel.getSize();
			if (size == 0) 
			{ 
				// nothing is left
				jddeletebtn.setEnabled(false);
				jdapplybtn.setEnabled(false);
			}
			else 
			{
				// Deleting the last row leaves index equal to the new size, so step back one. With
				// 3 rows and row 2 removed, the size is 2 and row 1 is selected.
				if (index == listmodel.getSize()) 
				{
					index--;
				}
				jdwindowl.setSelectedIndex(index);
			}
		}
	}

	/** The class implements the button for adding parameters
	* to the list and defines the button action
	* requires a non-empty key and no spaces in the key
	* inserts a parameter into the list after the
	* parameter that is currently selected
	* if nothing is selected, add to the end of the list
	*/
	class AddListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// These are the same name checks that Apply makes. Value and description may be empty.
			if (jdparameternametxt.getText().length() == 0) 
			{
				/* The parameter name cannot be empty */
				JOptionPane.showMessageDialog(
					null,
					"The parameter name cannot be empty.",
					"Invalid Input",
					JOptionPane.INFORMATION_MESSAGE,
					null);
				return;
			}
			// Only the space character is rejected; tabs and other whitespace pass.
			if (jdparameternametxt.getText().indexOf(" ") != -1) 
			{
				/* The parameter name cannot contains space */
				JOptionPane.showMessageDialog(
					null,
					"The parameter name cannot contain space.",
					"Invalid Input",
					JOptionPane.INFORMATION_MESSAGE,
					null);
				return;
			}
			int index = jdwindowl.getSelectedIndex();
			int size = listmodel.getSize();
			String key = null;
			String value = null;
			String desc = null;
			key = jdparameternametxt.getText();
			value = jdparametervaluetxt.getText();
			desc = jddescriptiontxt.getText();
			JdParameter jdp = new JdParameter(key,value,desc);
			// Append when nothing is selected or when the last row is selected; otherwise insert
			// right after the selection. The old size is the appended row's index: with 3 rows the
			// new row sits at 3, and with row 1 of 4 selected the new row goes to 2. Selecting it
			// fires valueChanged with the same values.
			if (index == -1 || index + 1 == size) 
			{
				listmodel.addElement(jdp);
				jdwindowl.setSelectedIndex(size);
			}
			else 
			{
				listmodel.insertElementAt(jdp, index + 1);
				jdwindowl.setSelectedIndex(index + 1);
			}
		}
	}

	/**
	* implements the apply button 
	* which saves the text field values
	* into the selected parameter
	*/
	class ApplyListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// There is no row to edit in an empty list.
			if (listmodel.isEmpty()) 
			{ //Sorry, out of luck
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (jdparameternametxt.getText().length() == 0) 
			{
				/* The parameter name cannot be empty */
				JOptionPane.showMessageDialog(
					null,
					"The parameter name cannot be empty.",
					"Invalid Input",
					JOptionPane.INFORMATION_MESSAGE,
					null);
				return;
			}
			if (jdparameternametxt.getText().indexOf(" ") != -1) 
			{
				/* The parameter name cannot contains space */
				JOptionPane.showMessageDialog(
					null,
					"The parameter name cannot contain space.",
					"Invalid Input",
					JOptionPane.INFORMATION_MESSAGE,
					null);
				return;
			}
			int index = jdwindowl.getSelectedIndex();
            int size = listmodel.getSize();
			// This is the object held by the list model, so the setters below change the row
			// itself.
			JdParameter jdp = (JdParameter)jdwindowl.getSelectedValue();
			if (jdp == null) 
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			String key = null;
			String value = null;
			String desc = null;
			key = jdparameternametxt.getText();
			value = jdparametervaluetxt.getText();
			desc = jddescriptiontxt.getText();
			jdp.setKey(key);
			jdp.setValue(value);
			jdp.setDescription(desc);
			// Apply only changes the selected JdParameter in place, so the row is refreshed by
			// moving the selection away and back. Each move fires valueChanged, which reloads the
			// fields from the edited object. The temporary empty row makes sure index+1 exists
			// even when the last row is selected: with 3 rows and index 2, the size becomes 4, so
			// index 3 is valid, and the extra row is removed again right after.
			listmodel.addElement(new JdParameter());//to adjust the apply action when scroll bar is up
			jdwindowl.setSelectedIndex(index+1);
			jdwindowl.setSelectedIndex(index);
			listmodel.removeElementAt(listmodel.getSize() - 1);
		}
	}

	/**
	* Clears the text fields
	*/
	class ClearListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			jdparameternametxt.setText("");
			jdparametervaluetxt.setText("");
			jddescriptiontxt.setText("");
		}
	}

	/** 
	* Check to see if a parameter in the list is selected,
	* if so, populate the text fields with the data,
	* otherwise, disable the buttons because nothing is selected
	*/
	public void valueChanged(ListSelectionEvent e) 
	{
		// Skip intermediate events while the selection is still being dragged, so the fields load
		// once.
		if (e.getValueIsAdjusting() == false) 
		{
			if (jdwindowl.getSelectedIndex() == -1) 
			{
				//No selection, disable delete button.
				jddeletebtn.setEnabled(false);
				jdapplybtn.setEnabled(false);
				jdparameternametxt.setText("");
			}
			else 
			{
				//enable delete and apply button
				//and read the value from jwindowl to text fields.
				jddeletebtn.setEnabled(true);
				jdapplybtn.setEnabled(true);
				JdParameter jdp = (JdParameter)jdwindowl.getSelectedValue();
				jdparameternametxt.setText(jdp.getKey());
				jdparametervaluetxt.setText(jdp.getValue());
				jddescriptiontxt.setText(jdp.getDescription());
			}
		}
	}
	
	/**
	* show the list parameter information on the UI
	* @param jdIElement - an element that implements the JdIParameterList interface
	*/
	public void show(JdIElement jdIElement) 
	{
		// Throws ClassCastException if the element does not implement JdIParameterList. The model
		// is cleared first so rows from the previously shown element do not remain.
		jdElement = (JdIParameterList) jdIElement;
		listmodel.removeAllElements();
		ArrayList params = new ArrayList();
		//create an arraylist of parameter items and copy it from the tree
		params = jdElement.getListParameters();
		if (params != null) 
		{
			if (params.size() != 0)
			{
				// The model holds the objects from the returned list, not copies.
				Object[] items = params.toArray();

				for (int i = 0; i < items.length; i++) 
				{
					listmodel.addElement(items[i]);
				}
			}

			// Row 0 is selected only when the list has one to select.
			if (listmodel.getSize() != 0)
			{
				jdwindowl.setSelectedIndex(0);
			}
		}
		// This runs after the selection above, so the fields end up empty even though row 0 is
		// selected.
		jdparameternametxt.setText("");
		jdparametervaluetxt.setText("");
		jddescriptiontxt.setText("");

		// The panel always opens read-only; setUpdate must be called before editing.
		setReadOnly();
	}

	/* update the tree with the contents of the form  */
	public void update() 
	{
		// Rebuilds the list in the model's display order. Requires show() to have set jdElement
		// first.
		ArrayList parameters = new ArrayList();
		Object[] items = {""};
		items = listmodel.toArray();

		for (int i = 0; i < items.length; i++) 
		{
			parameters.add(items[i]);
		}
		jdElement.setListParameters(parameters);
	}

	/**
	 * Does nothing, so edits in this panel are not reverted here.
	 */
	public void reset() 
	{
	}
	
	public void setUpdate() 
	{
		jdwindowl.setEnabled(true);
		jdlistbtn.setEnabled(true);
		// Delete and Apply stay disabled while the list is empty.
		if (listmodel.getSize() != 0) 
		{
			jdapplybtn.setEnabled(true);
			jddeletebtn.setEnabled(true);
		}
		jdclearbtn.setEnabled(true);
		jdaddbtn.setEnabled(true);
		jdparameternametxt.setEnabled(true);
		jdparametervaluetxt.setEnabled(true);
		jddescriptiontxt.setEnabled(true);
	}

	public void setReadOnly() 
	{
		jdwindowl.setEnabled(false);
		jdlistbtn.setEnabled(false);
		jddeletebtn.setEnabled(false);
		jdapplybtn.setEnabled(false);
		jdclearbtn.setEnabled(false);
		jdaddbtn.setEnabled(false);
		jdparameternametxt.setEnabled(false);
		jdparametervaluetxt.setEnabled(false);
		jddescriptiontxt.setEnabled(false);
	}
	
	/**
	* No validation currently supported for this panel
	* @param   component  the InvalidComponent object to handle the report.
	* @return  true if the input is valid, otherwise false
	*/ 
	public boolean isInputValid(JdInvalidComponent component) 
	{
    	return true;
	}

	/** Simple main program that creates a Parameter List UI
	* just for testing purpose
	* param args
	*/
	public static void main(String[] args) 
	{
		JFrame jf = new JFrame();
		JdParameterListUI jdplui = new JdParameterListUI();
		JdParameter jp1 = new JdParameter("path1","abb","desc1");
		JdParameter jp2 = new JdParameter("path2","ccc","desc2");
		ArrayList list = new ArrayList();
		list.add(jp1);
		list.add(jp2);
		JdProcElement procElement = new JdProcElement();
		JdIElement element = procElement;
		jdplui.show(element);
		jf.getContentPane().add(jdplui);
		jf.setSize(300,300);
		jf.setVisible(true);
	}
}
