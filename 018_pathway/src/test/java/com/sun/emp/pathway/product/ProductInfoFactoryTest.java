/*
 * Checks that ProductInfoFactory chooses the Pathway product and hands out the same instance every
 * time. It also checks that the product image loads 400 pixels wide and that ProductInfoPathway's
 * main with -t prints its tag.
 */
package com.sun.emp.pathway.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.emp.pathway.product.pathway.ProductInfoPathway;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProductInfoFactoryTest {

    @Test
    public void pathwayIsChosenAndItsSplashImageLoads() {
        ProductInfo info = ProductInfoFactory.getProductInfo();
        assertSame(ProductInfoPathway.class, info.getClass());
        // The second call must return the instance cached by the first.
        assertSame(info, ProductInfoFactory.getProductInfo());
        // looked up through the product's own class, so found on Java 9 and later
        assertEquals(400, info.getProductImage().getIconWidth());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured only for the -t call and restored in finally, even if main
        // throws.
        System.setOut(new PrintStream(printed, true));
        try {
            ProductInfoPathway.main(new String[] {"-t"});
        } finally {
            System.setOut(out);
        }
        assertEquals("3270_Pathway_2.0.0", printed.toString().trim());
    }
}
