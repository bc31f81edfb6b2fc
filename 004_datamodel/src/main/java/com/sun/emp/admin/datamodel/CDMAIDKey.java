package com.sun.emp.admin.datamodel;

import java.util.HashMap;
import java.util.Map;

/**
The attention identifier key (ENTER, PF1, CLEAR ...) that starts a
transaction.  There is one instance per key name, so keys can be
compared with ==.<p>
*/
public final class CDMAIDKey {

	/**
	 * No key assigned; prints as an empty string.
	 */
	public static final CDMAIDKey NONE = new CDMAIDKey("");

	private static final Map keys = new HashMap();

	static {
		keys.put(NONE.name, NONE);
	}

	private String name;

	private CDMAIDKey(String name) {
		this.name = name;
	}

	/**
		Gets the key of the given name, as the region reports it.
		@param name a key name; null or blank gives NONE
	*/
	public static synchronized CDMAIDKey get(String name) {
		String key = (name == null) ? "" : name.trim();
		CDMAIDKey aidKey = (CDMAIDKey) keys.get(key);
		if (aidKey == null) {
			aidKey = new CDMAIDKey(key);
			keys.put(key, aidKey);
		}
		return aidKey;
	}

	public String toString() {
		return name;
	}
}
