/*
 * Checks ByteAreaLayout, which builds a fixed-width byte area from a flat list of name, type,
 * length and initial-value groups ended by END-OF-ITEMS. Fields are read and written by name, as
 * text or as int.
 */
package com.sun.emp.mtp.jcics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteAreaLayoutTest {

    private static final String[] LAYOUT = {
        "NAME", "C", "6", "ABC",
        "COUNT", "N", "4", "7",
        "END-OF-ITEMS"
    };

    @Test
    public void mapsFieldsByNameAndType() {
        ByteAreaLayout layout = new ByteAreaLayout(LAYOUT);
        // The NAME length of 6 plus the COUNT length of 4 gives 10 bytes, and COUNT starts at
        // offset 6.
        assertEquals(10, layout.getLength());
        assertEquals(6, layout.getDisplacement("COUNT"));
        assertEquals("ABC   ", layout.getValue("NAME"));
        assertEquals(7, layout.getIValue("COUNT"));

        layout.setValue("NAME", "TOOLONGNAME");
        layout.setValue("COUNT", 42);
        // "TOOLONGNAME" is cut to six characters, "TOOLON", and 42 is zero-filled to four digits,
        // "0042".
        assertArrayEquals("TOOLON0042".getBytes(), layout.theByteArea());
    }

    @Test
    public void keepsNegativeBinariesAndPadsLongCharacterFields() {
        ByteAreaLayout layout = new ByteAreaLayout(new String[] {
            "AMOUNT", "B4", "4", "-2",
            "NOTE", "C", "300", "HI",
            "END-OF-ITEMS"
        });
        assertEquals(-2, layout.getIValue("AMOUNT"));
        layout.setValue("AMOUNT", -70000);
        assertEquals(-70000, layout.getIValue("AMOUNT"));
        // A 300-byte character field is padded with blanks after "HI".
        assertEquals(String.format("%-300s", "HI"), layout.getValue("NOTE"));
    }
}
