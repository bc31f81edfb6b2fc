package com.sun.emp.pathway.codepages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out the supported codepages, one shared instance per name.
 */
public class CodepageFactory {

    // name and description of each supported codepage, in display order
    private static final String[][] CODEPAGES = {
        {"IBM-037",  "USA, Canada"},
        {"IBM-273",  "Austria, Germany"},
        {"IBM-277",  "Denmark, Norway"},
        {"IBM-278",  "Finland, Sweden"},
        {"IBM-280",  "Italy"},
        {"IBM-284",  "Spain, Latin America"},
        {"IBM-285",  "United Kingdom"},
        {"IBM-297",  "France"},
        {"IBM-500",  "International"},
        {"IBM-870",  "Latin-2 Multilingual"},
        {"IBM-875",  "Greek"},
        {"IBM-930",  "Japanese Katakana-Kanji"},
        {"IBM-933",  "Korean"},
        {"IBM-935",  "Simplified Chinese"},
        {"IBM-937",  "Traditional Chinese"},
        {"IBM-939",  "Japanese Latin-Kanji"},
        {"IBM-1025", "Cyrillic Multilingual"},
        {"IBM-1026", "Turkish"},
        {"IBM-1047", "Latin-1 Open Systems"},
        {"IBM-1140", "USA, Canada (Euro)"},
        {"IBM-1141", "Austria, Germany (Euro)"},
        {"IBM-1142", "Denmark, Norway (Euro)"},
        {"IBM-1143", "Finland, Sweden (Euro)"},
        {"IBM-1144", "Italy (Euro)"},
        {"IBM-1145", "Spain, Latin America (Euro)"},
        {"IBM-1146", "United Kingdom (Euro)"},
        {"IBM-1147", "France (Euro)"},
        {"IBM-1148", "International (Euro)"},
        {"IBM-1149", "Iceland (Euro)"}
    };

    private static final Map byName = new HashMap();
    private static final List ordered = new ArrayList();

    static {
        for (int i = 0; i < CODEPAGES.length; i++) {
            String name = CODEPAGES[i][0];
            // the fragment names the matching Terminal.CODEPAGE_ constant
            Codepage cp = new CodepageImpl(name, CODEPAGES[i][1],
                    "CODEPAGE_" + name.replaceAll("-", ""));
            byName.put(name, cp);
            ordered.add(cp);
        }
    }

    private CodepageFactory () {
    }

    /**
        Get the codepage with the given name. The same instance is
        returned for every call with that name.
        @throws IllegalArgumentException if the name is not supported
    */
    public static Codepage getCodepage (String name) {
        Codepage cp = (Codepage) byName.get(name);
        if (cp == null) {
            throw new IllegalArgumentException("Unknown codepage '" + name + "'");
        }
        return cp;
    }

    /**
        Get all supported codepages in display order.
    */
    public static Collection getCodepagesOrdered () {
        return Collections.unmodifiableList(ordered);
    }

    /**
        Get the code fragment (Terminal constant name) for a codepage name.
    */
    public static String getCodeFragment (String name) {
        return getCodepage(name).getCodeFragment();
    }
}
