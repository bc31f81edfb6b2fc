/*
 * Shows four language settings of a region as titled attribute panels in a 2x2 grid inside a
 * scroll pane. activate and deactivate are forwarded to all four panels, so they follow the region
 * only while this panel is active.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.gui.gbb.AttributesPanel;
import com.sun.emp.admin.gui.util.Activatable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class LanguagesPanel extends JPanel implements Activatable {
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.admin.gui.region.resources");

    private boolean active = false;

    private AttributesPanel javaPanel;
    private AttributesPanel cobolPanel;
    private AttributesPanel cPanel;
    private AttributesPanel pliPanel;

    public LanguagesPanel(CDMMTPRegion region) {
        super(new BorderLayout(5, 5));

        // Each panel takes one of the region's language objects, and its border title comes from
        // the bundle key for that language.
        javaPanel = new AttributesPanel(1,
           region.getJavaLanguage(), false);
        TitledBorder tb = BorderFactory.createTitledBorder(
           BUNDLE.getString("system.languages.javatitle"));
        javaPanel.setBorder(tb);

        cPanel = new AttributesPanel(1,
           region.getCLanguage(), false);
        tb = BorderFactory.createTitledBorder(
           BUNDLE.getString("system.languages.ctitle"));
        cPanel.setBorder(tb);

        pliPanel = new AttributesPanel(1,
           region.getPLILanguage(), false);
        tb = BorderFactory.createTitledBorder(
           BUNDLE.getString("system.languages.plititle"));
        pliPanel.setBorder(tb);

        cobolPanel = new AttributesPanel(1,
           region.getCobolLanguage(), false);
        tb = BorderFactory.createTitledBorder(
           BUNDLE.getString("system.languages.coboltitle"));
        cobolPanel.setBorder(tb);

        JPanel sysPanel = new JPanel();
        // GridLayout fills by row, so COBOL and C form the top row and Java and PL/I the bottom
        // row, whatever order the panels were built in.
        sysPanel.setLayout(new GridLayout(2, 2));
        sysPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        sysPanel.add(cobolPanel);
        sysPanel.add(cPanel);
        sysPanel.add(javaPanel);
        sysPanel.add(pliPanel);
        // Putting the grid North in its own BorderLayout panel keeps it at its preferred height at
        // the top, instead of stretching it to fill the scroll viewport.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add("North", sysPanel);

        JScrollPane scrollPane = new JScrollPane(panel);
        add(scrollPane, "Center");
    }

    public void activate() {
        active = true;
        cobolPanel.activate();
        javaPanel.activate();
        cPanel.activate();
        pliPanel.activate();
    }

    public void deactivate() {
        active = false;
        cobolPanel.deactivate();
        javaPanel.deactivate();
        cPanel.deactivate();
        pliPanel.deactivate();
    }

}
