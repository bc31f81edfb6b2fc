/*
 * Shows a region controller beside a large region icon, either as the region's attribute panel
 * when the region is available or as a titled message explaining why it isn't. The constructor
 * picks the first child. After that, a listener for the "regionAvailable" property calls
 * updatePanels, which creates the attribute panel once the controller has a region and swaps the
 * two children in compsPanel. The message panel listens separately for the availability indicator
 * and rewrites its text from the bundle. activate and deactivate attach and detach all of these
 * listeners together.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.gui.gbb.AttributesPanel;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class OverviewPanel extends JPanel implements Locatable, Activatable {
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.admin.gui.region.resources");

    /**
     * Attribute names shown for the region, passed as a list to the attribute panel.
     */
    private static final String[] REGION_DISPLAY_ATTRS = {
        "name",
        "nameInSIT",
        "regionHome",
        "startTime",
        "version",
        "running",
    };

    private static final String[] REGIONCONTROLLER_DISPLAY_ATTRS = {
        "regionAvailabilityMessage",
    };

    private static final List L_REGION_DISPLAY_ATTRS = Arrays.asList(REGION_DISPLAY_ATTRS);
    private static final List L_REGIONCONTROLLER_DISPLAY_ATTRS = Arrays.asList(REGIONCONTROLLER_DISPLAY_ATTRS);

    private CDMMTPRegionController rc;
    private CDMMTPRegion region;
    private RegionControllerPanel regionControllerPanel;
    private AttributesPanel regionPanel;
    private JLabel imageLabel;
    private boolean active;
    private Listener listener;
    private JPanel compsPanel;

    public OverviewPanel(CDMMTPRegionController rc) {
	this.rc = rc;
	regionPanel = null;
	listener = new Listener();
	regionControllerPanel = new RegionControllerPanel(this);
        imageLabel = new JLabel(CallistoIcons.getMTPRegionLarge());
	JPanel cp = new JPanel(new BorderLayout());
        cp.add("West", imageLabel);
	compsPanel = new JPanel(new BorderLayout());
	// createRegionPanelMaybe already adds the new panel to compsPanel, so compsPanel must exist
	// before this call. The message panel is shown here only when no region exists yet, whatever
	// the availability; updatePanels in activate corrects this.
	if (createRegionPanelMaybe()) {
	    compsPanel.add("Center", regionPanel);	    
	} else {
	    compsPanel.add("North", regionControllerPanel);
	}
	active = false;
	setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 0, true));
	cp.add(compsPanel);
	add(cp);
    }

    /**
     * Static, so it reaches the controller through the OverviewPanel reference it is given.
     */
    private static class RegionControllerPanel extends JPanel implements Activatable, PropertyChangeListener {

        private JEditorPane editorPane;
	private final OverviewPanel overviewPanel;

	public RegionControllerPanel(OverviewPanel overviewPanel) {

	    this.overviewPanel = overviewPanel;

	    TitledBorder border = BorderFactory.createTitledBorder(
							   BUNDLE.getString("overview.rca.title"));

	    border.setTitleJustification(TitledBorder.CENTER);

	    setBorder(BorderFactory.createCompoundBorder(
							 BorderFactory.createEmptyBorder(0, 0, 10, 0), border));

	    editorPane = new JEditorPane("text/html", "");
	    editorPane.setEditable(false);
	    editorPane.setOpaque(false);

	    setLayout(new BorderLayout());
	    add("Center", editorPane);
	}

	public void activate() {
	    // The text is set as soon as the panel is activated, so it reflects the current indicator
	    // before any change event arrives.
	    editorPane.setText(overviewPanel.getMessage(overviewPanel.rc));
	    overviewPanel.rc.addPropertyChangeListener("regionAvailabilityIndicator", this);
	}

	public void deactivate() {
	    overviewPanel.rc.removePropertyChangeListener("regionAvailabilityIndicator", this);
	}

	public void propertyChange(PropertyChangeEvent pce) {
	    editorPane.setText(overviewPanel.getMessage(overviewPanel.rc));
	}

    }

    /**
     * The indicator selects the bundle key, e.g. indicator 3 reads "overview.rca.3". Inserts are
     * applied only when there are some, so a message without inserts is shown as written, with no
     * MessageFormat quote handling. An indicator with no key falls back to the
     * "overview.rca.unknown" pattern, formatted with the number.
     */
    private String getMessage(CDMMTPRegionController rc) {
	int rai = rc.getRegionAvailabilityIndicator();
	String message = null;
	try {
	    message = BUNDLE.getString("overview.rca." + rai);
	    Object[] inserts = rc.getRegionAvailabilityInserts();
	    if (inserts.length > 0) {
		message = MessageFormat.format(message, inserts);
	    }
	} catch (MissingResourceException mre) {
	    message = MessageFormat.format(BUNDLE.getString("overview.rca.unknown"), new Integer(rai));
	}
	return message;
    }

    private boolean createRegionPanelMaybe() {
	// The attribute panel is built at most once, the first time the controller has a region; true
	// means it was just created and added.
	if (regionPanel == null) {
	    CDMMTPRegion region = rc.getRegion();
	    if (region != null) {
		regionPanel = new AttributesPanel(
						  1,
						  region,
						  L_REGION_DISPLAY_ATTRS,
						  false);
		compsPanel.add("Center", regionPanel);
		return true;
	    }
	}
	return false;
    }

    private void updatePanels() {
	boolean changed = false;
	if (createRegionPanelMaybe()) {
	    // A panel created while active is activated here, because activate ran before it existed.
	    if (active) {
		regionPanel.activate();
	    }
	}
	// When the region becomes unavailable the region panel is removed and the message panel
	// is added in North.
	if (rc.isRegionAvailable()) {
	    // Each add or remove is guarded by the component's parent, so repeated calls with the same
	    // availability change nothing, and validate runs only when the layout actually changed.
	    if (regionControllerPanel.getParent() != null) {
		compsPanel.remove(regionControllerPanel);
		changed = true;
	    }
	    if (regionPanel != null && regionPanel.getParent() == null) {
		compsPanel.add("Center", regionPanel);
		changed = true;
	    }
	} else {
	    if (regionPanel != null && regionPanel.getParent() != null) {
		compsPanel.remove(regionPanel);
		changed = true;
	    }
	    if (regionControllerPanel.getParent() == null) {
		compsPanel.add("North", regionControllerPanel);
		changed = true;
	    }
	}
	if (changed) {
	    validate();
	}
    }

    // /////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////// LOCATABLE API
    // /////////////////////////////////////////////////////////////////////////

    public void setLocationString(String locationStr) {
    }

    public String getLocationString() {
        return "";
    }

    // /////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////// ACTIVATABLE
    // /////////////////////////////////////////////////////////////////////////

    public void activate() {
        // active is set before updatePanels so that a region panel created there is activated as
        // well.
        active = true;
	rc.addPropertyChangeListener(listener);
	if (regionControllerPanel != null) {
	    regionControllerPanel.activate();
	}
	if (regionPanel != null) {
	    regionPanel.activate();
	}
	// updatePanels catches up with any availability change that happened while no listener was
	// attached.
	updatePanels();
    }

    public void deactivate() {
        active = false;
	rc.removePropertyChangeListener(listener);
	if (regionControllerPanel != null) {
	    regionControllerPanel.deactivate();
	}
	if (regionPanel != null) {
	    regionPanel.deactivate();
	}
    }

    private class Listener implements PropertyChangeListener {
	public void propertyChange(PropertyChangeEvent pce) {
	    // Only the availability flag changes the layout; the indicator text is handled by the
	    // message panel's own listener.
	    if (pce.getPropertyName().equals("regionAvailable")) {
		updatePanels();
	    }
	}
    }
}
