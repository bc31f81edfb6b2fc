package com.sun.emp.admin.gui.gbb;

import com.sun.emp.admin.gui.util.Activatable;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * This class is a replacement for the common JTabbedPane class with an Activatable interface and
 * supports serializing / deserializing state into a String which can be reconstructed at a later point
 * in time.  LocatableTabbedPane has functionality to activate and deactivate the currently selected
 * component.
 * </p>
 */
public class LocatableTabbedPane extends JTabbedPane
    implements Activatable, ChangeListener, Locatable
{
    /**
     * <p>
     * Construct a LocatableTabbedPane and set it as a listener of the JTabbedPane state changes
     * in order to activate/deactivate the currently selected component.  The tabs use the
     * scrolling tab layout.
     * </p>
     */
    public LocatableTabbedPane()
    {
	// Listens to its own selection changes so it can move activation to the new tab.
	addChangeListener(this);
	setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    }


    //
    // state change listeners
    //

    /**
     * <p>
     * State changes within the tabbed pane result in deactivation and activation of new
     * Activatableobjects.
     * </p>
     */
    public void stateChanged(ChangeEvent e)
    {
	// Switching tabs while inactive activates nothing. activate later activates whichever tab is
	// selected then.
	if (isActive())
	{
	    // Deactivates first, so at most one tab is active at a time.
	    deactivatePrevious();
	    activateSelection();
	}
    }
    

    //
    // helper methods
    //

    /** 
     * <p>
     * Activate Activatable component.
     * </p>
     */
    private void activateSelection()
    {
	Component selection = getSelectedComponent();

	if (selection instanceof Activatable)
	{
	    // Remembered so that deactivation reaches this component even after the selection has
	    // moved elsewhere.
	    lastActivated = (Activatable)selection;
	    lastActivated.activate();
	}
	// non-activatable selections should not be remembered
	else
	{
	    lastActivated = null;
	}
    }

    /**
     * <p>
     * Deactivate previously activated Activatable component.
     * </p>
     */
    private void deactivatePrevious()
    {
	if (lastActivated != null)
	{
	    lastActivated.deactivate();
	    lastActivated = null;
	}
    }


    //
    // Activatable implementation
    //

    /**
     * <p>
     * Returns true or false depending on whether or not this component is active.
     * </p>
     */
    private boolean isActive()
    {
	return active;
    }

    /**
     * <p>
     * Activate this component and its selected tab, if not already active.
     * </p>
     */
    public void activate()
    {
	// The guard makes repeated activate calls no-ops, so the selected tab is not activated twice.
	if (!isActive())
	{
	    active = true;
	    activateSelection();
	}
    }

    /**
     * <p>
     * Deactivate this component and the previously activated tab, if active.
     * </p>
     */
    public void deactivate()
    {
	if (isActive())
	{
	    active = false;
	    deactivatePrevious();
	}
    }
    

    //
    // Locatable implementation
    //

    private void moveToLocation(final Component component, String next)
    {
	// prime Locatable object
	setSelectedComponent(component);
	Component selection = getSelectedComponent();
	
	if (selection instanceof Locatable)
	{
	    Locatable locatable = (Locatable)selection;
	    
	    // move remaining location to next level
	    locatable.setLocationString(next);
	}
    }

    // listen for tab addition to set string location
    private class LocationContainerListener implements ContainerListener
    {
	private String location;
	public LocationContainerListener(String location) 
	{ 
	    this.location = location; 
	}
	
	public void componentAdded(ContainerEvent e) 
	{ 
	    // if this tab is the tab named by the next location, then
	    // move to the object specified at next level, and remove
	    // current container listener
	    //
	    String next = LocatableHelper.getNextEnvelope(location);
	    // Every added component triggers a lookup, and the listener stays until the named tab
	    // appears.
	    Component component = getComponentNamed(LocatableTabbedPane.this, next);
	    
	    if (component != null)
	    {
		String remains = LocatableHelper.removeNextEnvelope(location);
		
		// move to next step
		moveToLocation(component, remains);

		// remove interest in location tab
		removeContainerListener(this);
	    }
	}

	public void componentRemoved(ContainerEvent e) { }
    }

    // get component with given name, or null
    private static Component getComponentNamed(JTabbedPane tabPane, String name)
    {
	int tabCount = tabPane.getTabCount();

	for (int i = 0; i < tabCount; i++)
	{
	    Component tab = tabPane.getComponentAt(i);

	    // Every tab must have a name; a null name throws NullPointerException here.
	    if (tab.getName().equals(name))
	    {
		return tab;
	    }
	}

	// no component goes by that name
	return null;
    }

    /**
     * <p>
     * Select the tab named by the first envelope of the location string and
     * pass the remaining location to it. If the tab is not present yet, the
     * selection happens once it is added.
     * </p>
     */
    public void setLocationString(String locationString)
    {
	// an empty location names no tab at this level
	if (locationString.length() == 0)
	{
	    return;
	}

	// extract first level component name of location
	String componentName = LocatableHelper.getNextEnvelope(locationString);

	// set up container listener
	LocationContainerListener listener = new LocationContainerListener(locationString);
	// Registered first, so a tab added later still receives the location. It is removed at once if
	// the tab already exists.
	addContainerListener(listener);
	
	// if named component already visible, move and disable listener
	Component component = getComponentNamed(this, componentName);
	if (component != null)
	{
	    String next = LocatableHelper.removeNextEnvelope(locationString);
	    moveToLocation(component, next);

	    // remove locatable listener
	    removeContainerListener(listener);
	}
	// otherwise, simply wait for it to be added
    }

    /** 
     * <p>
     * Returns locatable string containing location related to the currently
     * selected tab panel.
     * </p>
     */
    public String getLocationString()
    {
	Component selection = getSelectedComponent();
	
	// return empty string if nothing is selected
	if (selection == null)
	{ 
	    // With no tab selected the location ends here, with no envelope for this level.
	    return "";
	}
	else
	{
	    // get location of sub object
	    String objectLocationString;
	    if (selection instanceof Locatable)
	    {
		objectLocationString = ((Locatable)selection).getLocationString();
	    }
	    else
	    {
		objectLocationString = "";
	    }
	    
	    // A tab named "Info" is enveloped as "AInfoA", followed by the selected tab's own location
	    // string.
	    return LocatableHelper.envelope(selection.getName()) + objectLocationString;
	}
    }


    //
    // instance variables 
    //
    private Activatable lastActivated;
    private boolean active = false;
}
