/*
 * Shows one of several components chosen from a combo box, displaying the matching card in a card
 * layout below it. The combo box holds SelectionPanelItem objects. The inner ActivationManager
 * reacts to selection changes by switching cards and, while the panel is active, moving activation
 * from the old component to the new one. It also shows a TableSizePanel bound to the first JTable
 * inside the chosen component. Location strings nest: this panel contributes the enveloped name of
 * the selected component and hands the rest to that component when it is Locatable.
 */
package com.sun.emp.admin.gui.gbb;

import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.MnemonicHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class SelectionPanel extends JPanel
    implements Locatable, Activatable
{

    /** bundle */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle
        ("com.sun.emp.admin.gui.gbb.resources");

    /**
     * Header widget bound to the model of the table found in the shown card; hidden when the card
     * has none.
     */
    private TableSizePanel tableSizePanel;
    private JPanel centerComponent;
    private JComboBox comboBox;
    private CardLayout cardLayout;
    /**
     * Holds the active flag and is the combo box listener, so activation and selection changes are
     * handled in one place.
     */
    private ActivationManager activationManager;

    //-----------------------------------------------------------------------
    // SelectionPanel constructor
    //-----------------------------------------------------------------------
    // SelectionPanel method - constructs a SelectionPanel.
    // A combo box selects which of the items' components is shown in the
    // card layout below it.
    //-----------------------------------------------------------------------
    public SelectionPanel(SelectionPanelItem[] items) {
        tableSizePanel = new TableSizePanel();

        comboBox = new JComboBox();
        comboBox.setEditable(false);

        cardLayout = new CardLayout();
        centerComponent = new JPanel();
        centerComponent.setLayout(cardLayout);

        activationManager = new ActivationManager();
        // Added before the items so that the combo box's selection of the first added item reaches
        // the listener, which then shows that card and sets up the table size panel.
        comboBox.addItemListener(activationManager);
        
        for (int i = 0; i < items.length; i++) {
            
            SelectionPanelItem item = items[i];
            // Cards are keyed by the item's name, the same key cardLayout.show uses.
            centerComponent.add(item.getComponent(),
                                item.getName());
            comboBox.addItem(item);
        }

        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));

        JLabel label = new JLabel(BUNDLE.getString("selectionpanel.selectlabel"));
        MnemonicHelper.assignMnemonic(label, BUNDLE, "selectionpanel.selectlabel");
        label.setLabelFor(comboBox);
        northPanel.add(label);
        
        northPanel.add(Box.createHorizontalStrut(5));

        
        northPanel.add(comboBox);

        
        JPanel headerPanel = new JPanel();
        headerPanel.setBorder(BorderFactory.createEmptyBorder(3,10,3,2));

        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(BorderLayout.WEST, northPanel);
        headerPanel.add(BorderLayout.EAST, tableSizePanel);

        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, headerPanel);
        add(BorderLayout.CENTER, centerComponent);
    }

    //-----------------------------------------------------------------------
    // findJTable method
    //-----------------------------------------------------------------------
    // findJTable method - recursively finds a JTable in the component.
    // Needed for the table size
    //-----------------------------------------------------------------------
    private static JTable findJTable(Component comp) {
        // Only descendants are searched, depth first in component order, and the first JTable
        // found wins; comp itself is never tested.
        if (!(comp instanceof Container)) {
            return null;
        }
        
        Component[] children = ((Container)comp).getComponents();
        
        for (int i = 0; i<children.length; i++) {
            if (children[i] instanceof JTable) {
                return (JTable)children[i];
            } else {
                JTable table = findJTable(children[i]);
                if (table != null) {
                    return table;
                }
            }
        }

        return null;
    }
    
    //-----------------------------------------------------------------------
    // SelectionPanel.setLocationString method
    //-----------------------------------------------------------------------
    // SelectionPanel.setLocationString method - selects the item named by the
    // first envelope and passes the remaining location to its component.
    //-----------------------------------------------------------------------
    public void setLocationString(String locationString)
    {
	// Items are matched by the name of their component, which is also what getLocationString
	// writes, not by the item's card key.
	String component = LocatableHelper.getNextEnvelope(locationString);

	for (int i = 0; i < comboBox.getItemCount(); i++)
	{
	    SelectionPanelItem item = (SelectionPanelItem) comboBox.getItemAt(i);

	    if (item.getComponent().getName().equals(component))
	    {
		// Selecting the item fires the item events that switch the card and move activation before
		// the rest of the location is passed on.
		comboBox.setSelectedItem(item);

		String remains = LocatableHelper.removeNextEnvelope(locationString);

		JComponent card = item.getComponent();
		if (card instanceof Locatable) 
		{
		    Locatable l = (Locatable) card;
		    // The card receives the remainder: from '*A**B*' with A naming this card's component,
		    // it gets '*B*'.
		    l.setLocationString(remains);
		}
	    }
	}
    }
    
    //-----------------------------------------------------------------------
    // SelectionPanel.getLocationString method
    //-----------------------------------------------------------------------
    // SelectionPanel.getLocationString method - return the locatable string with delimiters.
    //-----------------------------------------------------------------------
    public String getLocationString()
    {
	// Builds the reverse of setLocationString: the selected component's name in an envelope,
	// followed by its own location if it is Locatable. For example, a non-Locatable component
	// named Jobs gives AJobsA, since 'A' does not occur in the name.
	Component c = ((SelectionPanelItem) comboBox.getItemAt(comboBox.getSelectedIndex())).getComponent();
	
        String objLoc;
	if (c instanceof Locatable)
        {
            Locatable obj = (Locatable) c;
            objLoc = obj.getLocationString();
        } else {
            objLoc = "";
        }
        
	return LocatableHelper.envelope(c.getName()) + objLoc;
    }

    public void activate()
    {
        activationManager.activate();
    }

    public void deactivate()
    {
        activationManager.deactivate();
    }

    private class ActivationManager implements ItemListener {

        private boolean activated;

        public ActivationManager() {
            activated = false;
        }

        /**
         * The combo box reports a change as a DESELECTED event for the old item and a SELECTED
         * event for the new one. The old component is deactivated only while the panel is active.
         */
        public void itemStateChanged(ItemEvent ie) {
            if (ie.getStateChange() == ItemEvent.DESELECTED) {
                SelectionPanelItem item = (SelectionPanelItem)ie.getItem();
                
                if (activated) {
                    JComponent component = item.getComponent();
                    if (component instanceof Activatable) {
                        ((Activatable)component).deactivate();
                    }
                }
            } else if (ie.getStateChange() == ItemEvent.SELECTED) {

                SelectionPanelItem item = (SelectionPanelItem) ie.getItem();
                // The card is switched on every SELECTED event whatever the active flag, so the
                // display follows the combo box.
                cardLayout.show(centerComponent, item.getName());

                JComponent component = item.getComponent();

                if (activated && component instanceof Activatable) {
                    ((Activatable)component).activate();
                }

                // The size panel follows the shown card: it is bound to the model of the card's
                // table, or cleared and hidden when there is none.
                JTable table = findJTable(component);
                if (table != null) {
                    tableSizePanel.setTableModel(table.getModel());
                    tableSizePanel.setVisible(true);
                } else {
                    tableSizePanel.setTableModel(null);
                    tableSizePanel.setVisible(false);
                }
                

            }
        }

        /**
         * Turning activation on also activates the currently shown component, since no selection
         * event will do so.
         */
        public void activate() {
            activated = true;
            JComponent component = ((SelectionPanelItem)comboBox.getSelectedItem()).getComponent();
            if (component instanceof Activatable) {
                ((Activatable)component).activate();
            }
        }

        public void deactivate() {
            // Mirrors activate: clearing the flag stops later selection changes from activating
            // cards, and the shown component is deactivated now.
            activated = false;
            JComponent component = ((SelectionPanelItem)comboBox.getSelectedItem()).getComponent();
            if (component instanceof Activatable) {
                ((Activatable)component).deactivate();
            }
        }
    }
}
