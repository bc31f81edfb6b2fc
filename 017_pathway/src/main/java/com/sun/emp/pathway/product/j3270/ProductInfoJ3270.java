/*
 * Supplies fixed identity values by overriding the ProductInfo getters: the name, the file name
 * prefix, the version, the build stamp, a splash image from the class path and its localized
 * description. The main method prints an identifier built from those values joined by underscores.
 */
package com.sun.emp.pathway.product.j3270;

import com.sun.emp.pathway.product.ProductInfo;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ProductInfoJ3270 extends ProductInfo {

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.pathway.product.j3270.resources");

    public String getProductName() {
        return "Sun MTP J3270";
    }

    public String getFileNamePrefix() {
        return "J3270";
    }

    public String getProductVersion() {
        return "8.0.0";
    }

    public String getBuildStamp() {
        return new String("20040123");
    }

    public Icon getProductImage() {
        // The image is looked up with an absolute class path resource name; getResource gives null
        // when no such resource is found.
        return new ImageIcon(
                             ProductInfoJ3270.class.getResource("/com/sun/emp/pathway/images/J3270Splash.png"));
    }

    public String getProductImageDescription() {
        return BUNDLE.getString("splashimage.description");
    }

    /**
     * With no arguments, prints prefix, version and build stamp, adding "_EXPIRES_" and the stamp
     * when the inherited getExpiryStamp is non-null. With the single argument "-t", prints only
     * prefix and version. Any other arguments print nothing.
     */
    public static void main(String args[]) {
        ProductInfoJ3270 pi = new ProductInfoJ3270();

        if (args.length == 0) {
            String expiry = getExpiryStamp();
            if (expiry == null) {
                System.out.println(pi.getFileNamePrefix() + "_" +
                                   pi.getProductVersion() + "_" +
                                   pi.getBuildStamp());
            }
            else {
                System.out.println(pi.getFileNamePrefix() + "_" +
                                   pi.getProductVersion() + "_" +
                                   pi.getBuildStamp() + "_" +
                                   "EXPIRES_" + expiry);
            }
        }
        else if (args.length == 1 && args[0].equals("-t")) {
            System.out.println(pi.getFileNamePrefix() + "_" +
                               pi.getProductVersion());
        }
    }
}
