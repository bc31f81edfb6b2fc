/*
 * Lays out the splash image from CallistoIcons above a one-row strip that shows the product
 * version on the left and the build stamp on the right, both black on white. With addBorder true
 * the whole panel gets a nested frame; AboutDlg passes false and shows it unframed.
 */
package com.sun.emp.admin.gui.workspace;

import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.product.client.ProductInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;

public class SplashPanel extends JPanel {

    private static final Color textColor = Color.black;
    private static final Color backgroundColor = Color.white;


    public SplashPanel(boolean addBorder) {
    if ( addBorder ) {
        // Nesting from the outside in: a raised bevel, a 3-pixel empty margin, a lowered bevel,
        // then one extra pixel of space on the right and bottom only.
        setBorder(
            new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
                   new CompoundBorder(
                       new CompoundBorder(BorderFactory.createEmptyBorder(3,3,3,3),
                               BorderFactory.createBevelBorder(BevelBorder.LOWERED)),
                       BorderFactory.createEmptyBorder(0,0,1,1))));

    }

    JLabel buildLabel = new JLabel(ResourceBundle.getBundle("com.sun.emp.admin.gui.workspace.resources").getString("splash.build") + " " + ProductInfo.getBuildStamp());
    buildLabel.setForeground(textColor);
    // The labels must be opaque for the white background to paint, since a JLabel is transparent
    // unless set otherwise.
    buildLabel.setOpaque(true);
    buildLabel.setBackground(backgroundColor);
    buildLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    JLabel versionLabel = new JLabel(ResourceBundle.getBundle("com.sun.emp.admin.gui.workspace.resources").getString("splash.version") + " " + ProductInfo.getProductVersion());
    versionLabel.setForeground(textColor);
    versionLabel.setOpaque(true);
    versionLabel.setBackground(backgroundColor);
    versionLabel.setHorizontalAlignment(SwingConstants.LEFT);

    // Build label subpanel
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(BorderFactory.createEmptyBorder(0,3,2,3));
    // One row with two equal cells: version takes the left half and build the right, each aligned
    // toward its outer edge.
    labelPanel.setLayout(new GridLayout(1,2));
    labelPanel.add(versionLabel);
    labelPanel.add(buildLabel);
    labelPanel.setBackground(backgroundColor);


    // Build label subpanel
    JPanel labelPanelSub = new JPanel(new BorderLayout());
    // The 1-pixel top margin leaves a thin strip of this panel's default background between the
    // image and the white label row.
    labelPanelSub.setBorder(BorderFactory.createEmptyBorder(1,0,0,0));
    labelPanelSub.add(BorderLayout.CENTER, labelPanel);

    // Splash Panel made from splash image plus subpanel
    setLayout(new BorderLayout());
    add(BorderLayout.CENTER, new JLabel(CallistoIcons.getSplash()));
    add(BorderLayout.SOUTH, labelPanelSub);
    }
}
