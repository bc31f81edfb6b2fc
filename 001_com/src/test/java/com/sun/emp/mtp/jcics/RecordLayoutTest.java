/*
 * Checks that a RecordLayout subclass declares its fields once in its constructor. Its bytes can
 * then be copied into another instance through getBytes, checkBytes and setBytes. Character,
 * numeric and binary fields must round-trip.
 */
package com.sun.emp.mtp.jcics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordLayoutTest {

    static class Record extends RecordLayout {
        Record() {
            // The record is 4 + 3 + 2 + 4 = 13 bytes: blank-padded NAME, digit COUNT, 2-byte PORT
            // and 4-byte SIZE.
            CreateLayout(new String[] {
                "NAME", "C", "4", "",
                "COUNT", "N", "3", "0",
                "PORT", "B2", "2", "0",
                "SIZE", "B4", "4", "0",
                "END-OF-ITEMS"});
        }
    }

    @Test
    public void readsAndWritesCharacterNumericAndBinaryFields() {
        Record out = new Record();
        out.CA.setValue("NAME", "AB");
        out.CA.setValue("COUNT", "7");
        out.CA.setValue("PORT", 200);
        out.CA.setValue("SIZE", 2147483647);

        Record in = new Record();
        assertTrue(in.checkBytes(out.getBytes()));
        in.setBytes(out.getBytes());
        assertEquals("AB  ", in.CA.getValue("NAME"));
        assertEquals(7, in.CA.getIValue("COUNT"));
        assertEquals(200, in.CA.getIValue("PORT"));
        assertEquals(2147483647, in.CA.getIValue("SIZE"));

        // These values cross byte boundaries. 128 and 255 set the top bit of the low byte, 256
        // carries into the next byte, and 65535 fills both PORT bytes yet must read back positive.
        // The 0x12340000 part keeps the upper SIZE bytes non-zero.
        for (int value : new int[] {127, 128, 255, 256, 65535}) {
            in.CA.setValue("PORT", value);
            in.CA.setValue("SIZE", 0x12340000 + value);
            assertEquals(value, in.CA.getIValue("PORT"));
            assertEquals(0x12340000 + value, in.CA.getIValue("SIZE"));
        }
    }
}
