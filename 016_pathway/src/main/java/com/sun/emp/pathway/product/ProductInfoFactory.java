package com.sun.emp.pathway.product;

/**
 * Supplies the ProductInfo of the installed product. The first product
 * class found on the class path is used, Pathway before J3270.
 */
public class ProductInfoFactory {

    private static final String[] PRODUCT_CLASSES = {
        "com.sun.emp.pathway.product.pathway.ProductInfoPathway",
        "com.sun.emp.pathway.product.j3270.ProductInfoJ3270"
    };

    private static ProductInfo productInfo = null;

    private ProductInfoFactory() {
    }

    /**
     * Return the product info, created on the first call.
     * @return the product info of the installed product
     */
    public static synchronized ProductInfo getProductInfo() {
        for (int i = 0; productInfo == null && i < PRODUCT_CLASSES.length; i++) {
            try {
                productInfo = (ProductInfo) Class.forName(PRODUCT_CLASSES[i])
                    .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // not installed, try the next product
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + PRODUCT_CLASSES[i] + ": " + e);
            }
        }
        if (productInfo == null) {
            throw new IllegalStateException("No product information found");
        }
        return productInfo;
    }
}
