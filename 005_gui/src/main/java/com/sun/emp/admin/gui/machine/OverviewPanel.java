/*
 * Shows a machine's name, port and state in an attributes panel beside a large contactable-machine
 * icon, stacked by a vertical flow layout. It reports an empty location and ignores any location
 * set on it, so it adds nothing to the coordinator's location string. Activation and deactivation
 * are passed to the attributes panel, so its updates run only while the coordinator is active.
 */
package com.sun.emp.admin.gui.machine;

import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.gui.gbb.AttributesPanel;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OverviewPanel extends JLabel implements Activatable, Locatable {

    /**
     * Names of the machine attributes handed to AttributesPanel, in display order.
     */
    private static final String[] DISPLAY_ATTRS = {
        "machineName",
        "machinePort",
        "state",
    };

    private static final List L_DISPLAY_ATTRS =
            Arrays.asList(DISPLAY_ATTRS);

    private AttributesPanel infoPanel;

    public OverviewPanel(CDMMachine machine) {
        // The remaining arguments are passed through as given.
        infoPanel = new AttributesPanel(1, machine,
                L_DISPLAY_ATTRS, false, false);

        JLabel icon = new JLabel(CallistoIcons.getMachineContactableLarge());
        JPanel iconPanel = new JPanel(new BorderLayout());
        iconPanel.add(BorderLayout.WEST, icon);
        iconPanel.add(BorderLayout.CENTER, infoPanel);

        setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 0, true));
        add(iconPanel);
    }

    public void setLocationString(String s) {
    }

    /**
     * An empty string tells the tabbed pane this tab has no location of its own.
     */
    public String getLocationString() {
        return "";
    }

    public void activate() {
        infoPanel.activate();
    }

    public void deactivate() {
        infoPanel.deactivate();
    }
}
