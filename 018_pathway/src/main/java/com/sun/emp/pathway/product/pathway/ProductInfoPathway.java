/*
 * Supplies the fixed product name, file prefix, version, build stamp and splash image for this
 * product variant. Its main method prints a distribution file name built from those values, and
 * the image description comes from the package's resource bundle.
 */
package com.sun.emp.pathway.product.pathway;

import com.sun.emp.pathway.product.ProductInfo;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ProductInfoPathway extends ProductInfo
{
    private static final ResourceBundle BUNDLE = 
        ResourceBundle.getBundle("com.sun.emp.pathway.product.pathway.resources");
   
    
    public String getProductName()
    {
        return "Acme 3270 Pathway";
    }

    
    public String getFileNamePrefix()
    {
        return("3270_Pathway");
    }

    
    public String getProductVersion()
    {
        return "2.0.0";
    }

    
    public String getBuildStamp()
    {
        return new String("20031114");
    }

    

    
    public Icon getProductImage()
    {
        // The absolute path is looked up through this class's loader.
        return new ImageIcon(ProductInfoPathway.class
            .getResource("/com/sun/emp/pathway/images/PathwaySplash.png"));
    }

    public String getProductImageDescription()
    {
        return(BUNDLE.getString("splashimage.description"));
    }

    
    /**
     * With no arguments, prints the prefix, version and build stamp joined by underscores, and
     * adds an _EXPIRES_ suffix when the inherited getExpiryStamp returns non-null. With exactly
     * "-t", it prints only the prefix and version; any other arguments print nothing.
     */
    public static void main(String[] args)
    {
        ProductInfoPathway prod = new ProductInfoPathway();
        
        if (args.length == 0)
        {
            String expiryStamp = getExpiryStamp();
            
            if (expiryStamp == null)
            {    
                System.out.println(prod.getFileNamePrefix() + "_" +
                         prod.getProductVersion() + "_" +
                         prod.getBuildStamp());
            }
            else 
            {
                System.out.println(prod.getFileNamePrefix() + "_" +
                     prod.getProductVersion() + "_" +
                     prod.getBuildStamp() + "_EXPIRES_" + expiryStamp);
            }
        }
        else if (args.length == 1 && args[0].equals("-t"))
        {
            System.out.println(prod.getFileNamePrefix() + "_" +
                     prod.getProductVersion());
        }
    }

}
