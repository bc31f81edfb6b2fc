package com.sun.emp.pathway.product.pathway;

import com.sun.emp.pathway.product.ProductInfo;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *  Information about the Sun 3270 Pathway product. The class
 *  ProductInfo describes the interface that this file abides by.
 */
public class ProductInfoPathway extends ProductInfo {

    /**
     *  Get the name of this product.
     */
    public String getProductName() {
        return "Sun 3270 Pathway";
    }

    /**
     *  Get the file name prefix for this product.
     */
    public String getFileNamePrefix() {
        return "3270_Pathway";
    }

    /**
     *  Get the product version.
     */
    public String getProductVersion() {
        return "2.0.0";
    }

    /**
     *  Get the build stamp for the product.
     */
    public String getBuildStamp() {
        return new String("20030226");
    }

    /**
     *  Get the Icon to display on the splash screen.
     */
    public Icon getProductImage () {
        // get the splash screen file in jar
        return new ImageIcon((javaLangClass == null ? (javaLangClass = classForName("java.lang.Class")) : javaLangClass).getResource("/com/sun/emp/pathway/images/PathwaySplash.png"));
    }

    /**
     *  Get the accessible description of the splash screen image.
     */
    public String getProductImageDescription() {
        return ResourceBundle.getBundle("com.sun.emp.pathway.product.pathway.resources").getString("splashimage.description");
    }

    /**
     * Prints a file-name stem for builds: prefix, version and build stamp joined by underscores.
     */
    public static void main(String args[]) {
        ProductInfoPathway PI = new ProductInfoPathway();
        // No arguments adds an _EXPIRES_ suffix when an expiry stamp exists. "-t" prints only
        // prefix and version. Any other arguments print nothing.
        if (args.length == 0) {
            // no args, print "name_version_build[_EXPIRES_expirestamp]"
            String expiry = ProductInfo.getExpiryStamp();
            if (expiry == null) {
                System.out.println(PI.getFileNamePrefix() + "_" +
                                   PI.getProductVersion() + "_" +
                                   PI.getBuildStamp());
            } else {
                System.out.println(PI.getFileNamePrefix() + "_" +
                                   PI.getProductVersion() + "_" +
                                   PI.getBuildStamp() +
                                   "_EXPIRES_" + expiry);
            }
        } else if (args.length == 1 && args[0].equals("-t")) {
            // -t argument, print "name_version"
            System.out.println(PI.getFileNamePrefix() + "_" +
                               PI.getProductVersion());
        }
    }
    /**
     * Cached on first use by getProductImage. The leading slash in the resource path resolves it
     * from the classpath root.
     */
    static Class javaLangClass;

    /**
     * ClassNotFoundException is checked, so it is wrapped in an unchecked error to allow use
     * inside an expression.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
