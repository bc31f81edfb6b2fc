/*
 * Parses a command line into named options followed by extra arguments. Each leading -key, plus
 * one following value if that value does not start with '-', goes into a key-to-value map. The
 * first bare word, or any argument starting with "--", ends option parsing, and every later
 * argument goes to a separate list. Unknown keys, a lone "-" or an empty argument set a single
 * invalid flag, and parsing continues.
 */
package com.sun.emp.admin.agent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GetOpt {
    private boolean invalidOptionsExist = false;
    private Map map;
    private List extraOptions;

    public GetOpt(String[] args, String[] expected) {
        this(args, Arrays.asList(expected));
    }

    public GetOpt(String[] args, List expected) {
        map = new HashMap();
        boolean options = false;
        for (int i = 0; i < args.length; i++) {
            if (!options) {
                // An empty argument passes this test only so that charAt(1) below fails, and the
                // catch then marks it invalid.
                if (args[i].length() == 0 || args[i].charAt(0) == '-') {
                    try {
                        if (args[i].charAt(1) == '-') {
                            options = true;
                        } else {
                            String optionValue = "";
                            String key = args[i].substring(1);
                            //check for value of key;
                            if ((i+1) < args.length) {
                                if (args[i+1].charAt(0) != '-') {
                                    i++;
                                    // Example: {"-html", "-rmi", "1099", "f"} gives html=""
                                    // because the next argument starts with '-', rmi="1099", and
                                    // extras ["f"].
                                    optionValue = args[i];
                                }
                            }
                            if (expected.contains(key)) {
                                // A repeated key keeps its last value, and an unexpected key has
                                // already consumed its value.
                                map.put(key, optionValue);
                            } else {
                                invalidOptionsExist = true;
                            }
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        invalidOptionsExist = true;
                    }
                } else {
                    options = true;
                    // Step back so the bare word is read again in extra mode and added to the
                    // list.
                    i--;
                }
            } else {
                if (extraOptions == null) {
                    extraOptions = new ArrayList();
                }
                extraOptions.add(args[i]);
            }
        }
    }

    public boolean invalidOptionsExist() {
        return invalidOptionsExist;
    }

    public Map getOptions() {
        return map;
    }

    /**
     * Returns null, not an empty list, when no extra arguments were given.
     */
    public List getExtraOptions() {
        return extraOptions;
    }
}
