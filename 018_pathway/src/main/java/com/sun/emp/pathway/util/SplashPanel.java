package com.sun.emp.pathway.util;

import com.sun.emp.pathway.product.ProductInfo;
import com.sun.emp.pathway.product.ProductInfoFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Panel for a product splash screen, i.e. used in an AboutBox or a SplashWindow
 * Puts up a product image, the product version and build stamp, and optionally a border
 *
 * The product image is taken from the ProductInfo supplied by ProductInfoFactory
 */
public class SplashPanel extends JPanel
{
    private static final ResourceBundle
        BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.pathway.util.resources");
    private static final Color textColor = Color.black;
    private static final Color backgroundColor = Color.white;

    /**
     * Constructor for a splash screen panel
     * @param createBorder indicates whether a bevelled border should be
						    drawn around the panel
     */
    public SplashPanel(boolean createBorder)
    {
        // Outermost is a raised bevel, then a 3 pixel gap, then a lowered bevel, then 1 pixel of
        // padding on the bottom and right only.
        if (createBorder) {
            Border border =
                    new CompoundBorder(
                            BorderFactory.createBevelBorder(BevelBorder.RAISED),
                            new CompoundBorder(
                                    new CompoundBorder(
                                            BorderFactory.createEmptyBorder(3,3,3,3),
                                            BorderFactory.createBevelBorder(BevelBorder.LOWERED)),
                                       BorderFactory.createEmptyBorder(0,0,1,1)));

            setBorder(border);
        }

        ProductInfo prodInfo = ProductInfoFactory.getProductInfo();

        JLabel buildLabel = new JLabel(BUNDLE.getString("splash.build") +" "+
                                            prodInfo.getBuildStamp());
        buildLabel.setForeground(textColor);
        // A JLabel is not opaque by default, so without this the white background would not be
        // painted.
        buildLabel.setOpaque(true);
        buildLabel.setBackground(backgroundColor);
        buildLabel.setHorizontalAlignment(JLabel.RIGHT);

        // This left-aligned label shows the product version, while buildLabel shows the build
        // stamp on the right.
        JLabel versionLabel = new JLabel(BUNDLE.getString("splash.version") +
                                           " " + prodInfo.getProductVersion() );
        versionLabel.setForeground(textColor);
        versionLabel.setOpaque(true);
        versionLabel.setBackground(backgroundColor);
        versionLabel.setHorizontalAlignment(JLabel.LEFT);

        JPanel versionCopyright = new JPanel();
        versionCopyright.setBorder(BorderFactory.createEmptyBorder(0,3,2,3));
        // One row, two equal-width cells, filled in the order added: version on the left, build
        // stamp on the right.
        versionCopyright.setLayout(new GridLayout(1,2));
        versionCopyright.add(versionLabel);
        versionCopyright.add(buildLabel);
        versionCopyright.setBackground(backgroundColor);

        JPanel copyrightNoticePanel = new JPanel(new BorderLayout());
        // Leaves a 1 pixel gap between the image and the text row.
        copyrightNoticePanel.setBorder(BorderFactory.createEmptyBorder(1,0,0,0));
        copyrightNoticePanel.add("Center", versionCopyright);

        setLayout(new BorderLayout());

        JLabel image = new JLabel(prodInfo.getProductImage());
        // The image label has no text, so both its accessible name and its description come from
        // the image description.
        image.getAccessibleContext().setAccessibleName(prodInfo.getProductImageDescription());
        image.getAccessibleContext().setAccessibleDescription(prodInfo.getProductImageDescription());
        add("Center", image);
        add("South", copyrightNoticePanel);
    }
}
