package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.interfaces.JdIParameter;
import com.sun.emp.mbm.jedit.model.JdPgmStepElement;
import com.sun.emp.mbm.util.JdFormLayout;
import com.sun.emp.mbm.util.JdInvalidComponent;
import com.sun.emp.mbm.util.JdLabelSeparator;
import com.sun.emp.mbm.util.JdParameter;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
* Panel used to show the parameter UI
* with the description for the parameter
*/

public class JdParameterUI extends JPanel 
								implements JdIFormUI 
{

	private JdIParameter jdElement;
	private JLabel jdparameterlbl;
	private JTextField jdparametertxt;
	private JTextArea jddescriptiontxa;
	private JdLabelSeparator jddescriptionlbs;
	private Color ParameterColor;

	public JdParameterUI() 
	{
		JdFormLayout jdfl = new JdFormLayout(20,30);
		setLayout(jdfl);

		JPanel jp = new JPanel();
		jdparameterlbl = new JLabel("Parameter");
		jdparametertxt = new JTextField(15);
		jddescriptiontxa = new JTextArea(5,15);
		jddescriptiontxa.setBorder(new EtchedBorder());
		jddescriptionlbs = new JdLabelSeparator("Description");

		add(jdparameterlbl);
		add(jdparametertxt);
		add(jddescriptionlbs);
		jp.add(jddescriptiontxa);
		add(jp);
		jp.setOpaque(false);
		jddescriptionlbs.setOpaque(false);
	}

	/* show the parameter information on the UI
		@param jdIElement an element that implements the JdIParameter interface
	*/
	public void show(JdIElement jdIElement) 
	{
		// Throws ClassCastException for an element without JdIParameter. A null parameter, value
		// or description is shown as an empty string.
		jdElement = (JdIParameter) jdIElement;
		if (jdElement.getParameter() != null) 
		{
			String text = jdElement.getParameter().getValue();
			if (text == null) 
			{
				jdparametertxt.setText("");
			}
			else 
			{
				jdparametertxt.setText(text);
			}

			text = jdElement.getParameter().getDescription();

			if (text == null) 
			{
				jddescriptiontxa.setText("");
			}
			else 
			{
				jddescriptiontxa.setText(text);
			}
		} else 
		{
			jddescriptiontxa.setText("");
				jdparametertxt.setText("");
		}
		// Always ends read-only; setUpdate enables editing.
		setReadOnly();
		// match the separator background to the panel
		ParameterColor = this.getBackground();
		jddescriptionlbs.setBackground(ParameterColor);
	}

	/* update the associated element with the current values
		in the panel
	*/
	public void update() 
	{
		// An empty field stores null instead of a parameter. A non-empty field replaces the
		// element's parameter with a new one under the fixed key "PARM", and the description is
		// stored even when blank.
		if (jdparametertxt.getText() != null) 
		{
			if (jdparametertxt.getText().length() != 0) 
			{
				jdElement.setParameter(new JdParameter("PARM",
					jdparametertxt.getText(), jddescriptiontxa.getText()));
			}
			else 
			{
				//The parameter should be null
				jdElement.setParameter(null);
			}
		}
		else 
		{
			jdElement.setParameter(null);
		}
	}

	/* Resets the fields to
		it's current value in data element
	*/
	public void reset() 
	{
		// Reloads both fields from the element, discarding unsaved edits, and leaves the enabled
		// state as it is. Requires show() to have been called first.
		if (jdElement.getParameter() != null) 
		{
			String text = jdElement.getParameter().getValue();
			if (text == null) 
			{
				jdparametertxt.setText("");
			}
			else 
			{
				jdparametertxt.setText(text);
			}

			text = jdElement.getParameter().getDescription();

			if (text == null) 
			{
				jddescriptiontxa.setText("");
			}
			else 
			{
				jddescriptiontxa.setText(text);
			}
		} else 
		{
			jddescriptiontxa.setText("");
				jdparametertxt.setText("");
		}
	}
	public void setUpdate() 
	{
		jdparametertxt.setEnabled(true);
		jddescriptiontxa.setEnabled(true);
	}

	public void setReadOnly() 
	{
		jdparametertxt.setEnabled(false);
		jddescriptiontxa.setEnabled(false);
	}
	/* Validate the input, and check if it is less than or equal to 100 characters
	@param jdInvalidComponent an InvalidComponent object to handle the report.
	@return  true if the input is valid, otherwise false
	*/ 

	public boolean isInputValid(JdInvalidComponent jdInvalidComponent) 
	{
		// Exactly 100 characters passes and 101 fails. On failure the reason, label and field are
		// filled in for the caller.
		if (jdparametertxt.getText().length() > 100) 
		{
			jdInvalidComponent.setJdReason(new
			String("The Parameter cannot contain more than 100 characters."));
			jdInvalidComponent.setJdLabel(new String(jdparameterlbl.getText()));
			jdInvalidComponent.setJdComponent(jdparametertxt);
			return false;
		}
		return true;
	}

	/** Simple main program that creates a Parameter UI
	* just for testing purpose
	* @param args
	*/
	public static void main(String[] args) 
	{
		JFrame jf = new JFrame();
		JdParameterUI jddui = new JdParameterUI();
		JdIElement element = new JdPgmStepElement();
		jddui.show(element);
		jddui.update();
		jf.getContentPane().add(jddui);
		jf.setSize(300,300);
		jf.setVisible(true);
	}

}
