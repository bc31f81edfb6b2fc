/*
 * Shows a region's performance as three transaction totals and rates above a table of the region's
 * active tasks. The location string is set on and read from the task table alone, and activation
 * is passed on to both child panels.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPRegionPerformance;
import com.sun.emp.admin.gui.gbb.AttributesPanel;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.tabularobjectsupport.TabularCDMObjectPanel;
import com.sun.emp.admin.gui.util.Activatable;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class PerformanceDetailsPanel extends JPanel
	implements Locatable, Activatable {
    
    private CDMMTPRegionPerformance perf;
    private AttributesPanel attributesPanel;
    private TabularCDMObjectPanel tcop;
    
    public PerformanceDetailsPanel (CDMMTPRegion region) {
	perf = region.getRegionPerformance();
	String[] rpDisplayAttrs = {
	    "txTotal","txRate","txMaxRate"
	};
	attributesPanel = new AttributesPanel(1,perf,
	    Arrays.asList(rpDisplayAttrs),false);
	
	setLayout(new BorderLayout());
	add("Center",attributesPanel);

	// The final layout puts the attribute panel in the north slot, above the active-task table in
	// the center.
	tcop = new TabularCDMObjectPanel("PerformanceDetails",
		 region.getRegionPerformance().getActiveTasks());
	setLayout(new BorderLayout());
	add("North",attributesPanel);
	add("Center",tcop);
	setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    }

    /**
     * The panel's location is whatever the task table holds.
     */
    public void setLocationString (String s) {
	tcop.setLocationString(s);
    }

    public String getLocationString () {
	return tcop.getLocationString();
    }

    public void activate () {
	tcop.activate();
	attributesPanel.activate();
    }

    /**
     * Deactivation runs in the reverse order of activate.
     */
    public void deactivate () {
	attributesPanel.deactivate();
	tcop.deactivate();
    }
}
