/*
 * Checks every codepage that CodepageFactory lists. Each defined EBCDIC code must convert to a
 * Unicode character, back to a code, and again to the same character. A few fixed mappings, the
 * DBCS test and the code fragment name are also checked, as is getCodepage handing out one
 * instance per name and refusing unknown names.
 */
package com.sun.emp.pathway.codepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Iterator;

import org.junit.Test;

public class CodepageTest {

    @Test
    public void everyTableRoundTripsEbcdicAndUnicode() {
        // The ordered collection is walked with a raw Iterator, so each element is cast to
        // Codepage.
        Iterator it = CodepageFactory.getCodepagesOrdered().iterator();
        int pages = 0;
        while (it.hasNext()) {
            Codepage cp = (Codepage) it.next();
            pages++;
            // DBCS pages are probed over every 16-bit code and single-byte pages over 0x01 to
            // 0xFF; code 0 is never probed because e starts at 1.
            int last = cp.isDBCS() ? 0xFFFF : 0xFF;
            int mapped = 0, shared = 0;
            // Codes above 0x7FFF become negative shorts in the cast below, so the comparison
            // further down masks with 0xFFFF to get back the unsigned value.
            for (int e = 1; e <= last; e++) {
                char uc;
                try {
                    uc = cp.ebcd2uc((short) e);
                } catch (IllegalArgumentException undefined) {
                    // ebcd2uc throws IllegalArgumentException for an undefined code; such codes
                    // are skipped and count neither as mapped nor as shared.
                    continue;
                }
                mapped++;
                short back = cp.uc2ebcd(uc);
                // Only the character must survive the round trip, not the code itself.
                assertEquals(cp.getName() + " 0x" + Integer.toHexString(e), uc, cp.ebcd2uc(back));
                if ((back & 0xFFFF) != e) {
                    // the JDK's tables give a few codes (NL and LF, some DBCS duplicates) one character
                    shared++;
                }
            }
            // For example, 250 mapped codes allow at most 2 shared ones, since 3 * 100 = 300
            // exceeds 250; a page with fewer than 200 mapped codes fails.
            assertTrue(cp.getName() + " " + mapped + " " + shared, mapped >= 200 && shared * 100 <= mapped);
            assertTrue(cp.getLabel().startsWith(cp.getName() + " "));
        }
        // The loop must have met exactly 29 codepages.
        assertEquals(29, pages);
        Codepage latin = CodepageFactory.getCodepage("IBM-1047");
        assertEquals('A', latin.ebcd2uc((short) 0xC1));
        assertEquals(0x9F, CodepageFactory.getCodepage("IBM-1140").uc2ebcd('\u20AC'));
        Codepage kanji = CodepageFactory.getCodepage("IBM-939");
        // isEbcdCharDBCS tells a double-byte code from a single-byte one on a mixed page: the
        // Kanji character gives a DBCS code, 'A' does not.
        assertTrue(kanji.isEbcdCharDBCS(kanji.uc2ebcd('\u65E5')));
        assertFalse(kanji.isEbcdCharDBCS(kanji.uc2ebcd('A')));
        assertEquals("CODEPAGE_IBM1047", CodepageFactory.getCodeFragment("IBM-1047"));
    }

    @Test
    public void oneInstancePerNameAndUnknownNamesRefused() {
        // Two lookups of the same name must return the very same object, not just equal ones.
        assertSame(CodepageFactory.getCodepage("IBM-037"), CodepageFactory.getCodepage("IBM-037"));
        try {
            CodepageFactory.getCodepage("IBM-9999");
            // Reached only if getCodepage accepted the unknown name without throwing.
            fail("unknown codepage accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
