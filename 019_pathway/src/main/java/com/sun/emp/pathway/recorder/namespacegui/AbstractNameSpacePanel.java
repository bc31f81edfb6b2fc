package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * This class provides common services for a view of, an editor for,
 * a namespace or some subset of a namespace. For example, a filter
 * must be applied to determine what namespace variables are viewable
 * or editable.
 */
public abstract class AbstractNameSpacePanel extends JPanel
{
	/**
	 * Both fields stay reachable by subclasses; the filter may be replaced later through
	 * setFilter.
	 */
	protected NameSpace nameSpace;
	protected NameSpaceFilter filter;
	private Vector listeners;

	public AbstractNameSpacePanel(NameSpace nameSpace, NameSpaceFilter filter)
	{
		this.nameSpace = nameSpace;
		this.filter = filter;
		listeners = new Vector();
		setLayout(new BorderLayout());
	}

	/**
	 * Set the selected variable within this view.
	 *
	 * @param nsv the variable to be selected
	 */

	public abstract void setSelectedVariable(NameSpaceVariable nsv);

	/**
	 * Get the selected variable within this view.
	 *
	 * @return the selected variable
	 */

	public abstract NameSpaceVariable getSelectedVariable();

	/**
	 * Set the filter for this view. The filter applies to all namespace
	 * variables.
	 *
	 * @param filter the filter
	 */

	public void setFilter(NameSpaceFilter filter)
	{
		this.filter = filter;
	}

	/**
	 * Get the filter for this view.
	 *
	 * @return the filter
	 */

	public NameSpaceFilter getFilter()
	{
		return filter;
	}

	/**
	 * Prepare for disposal of this view.
	 */

	public void dispose()
	{
		// Drops every registered listener so that this panel no longer calls back into them after
		// disposal.
		listeners.removeAllElements();
	}

	/**
	 * Add a listener to be notified of variable selection.
	 *
	 * @param listener the listener
	 */

	public void addVariableSelectionListener(VariableSelectionListener listener)
	{
		listeners.addElement(listener);
	}	

	/**
	 * Remove the listener.
	 *
	 * @param listener the listener
	 */

	public void removeVariableSelectionListener(VariableSelectionListener
	 listener)
	{
		listeners.removeElement(listener);
	}

	/**
	 * Fire off a variable selection event to the registered listeners.
	 *
	 * @param nsv the variable selected
	 */

	protected void fireVariableSelectionEvent(NameSpaceVariable nsv)
	{
		// No event object is built when nobody is registered.
		if (listeners.size() > 0)
		{
			VariableSelectionEvent event = 
			 new VariableSelectionEvent(this, nsv);
			// Listeners are called from a copy, so a listener that adds or removes listeners while
			// being notified cannot disturb this loop.
			Vector listenersCopy = (Vector) listeners.clone();
			for (int i = 0; i < listenersCopy.size(); i++)
				((VariableSelectionListener)
				 listenersCopy.elementAt(i)).
				 variableSelected(event);
		}	
	}

	/*
	 * Apply the specified font to the components of the specified container.
	 *
	 * @param container the container
	 * @param font the specified font
	 */
	private void setFont(Container container, Font font)
	{
		Component component[] = container.getComponents();
		for (int i = 0; i < component.length; i++)
		{
			// Nested containers are handled before the component itself, so the font reaches every
			// level of the tree.
			if (component[i] instanceof Container)
				setFont((Container) component[i], font);
			component[i].setFont(font);
		}
		// A table's header gets the font too, even when the walk over child components does not
		// reach it.
		if (container instanceof JTable)
			((JTable) container).getTableHeader().setFont(font);
	}

	/**
	 * Apply the specified font to this panel and its components.
	 *
	 * @param font the specified font
	 */
	public void setFont(Font font) 
	{
		// Descendants first through the private overload, then this panel itself through JPanel.
		setFont(this, font);
		super.setFont(font);
	}
}
