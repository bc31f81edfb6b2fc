/*
 * Records a wait for the given text at an integer offset. Both values are stored unchecked and
 * appear only in the dump and toString output.
 */
package com.sun.emp.pathway.recorder.navstore;

public class NavStoreEntryWaitForText extends NavStoreEntry {

private String text;
private int offset;

public NavStoreEntryWaitForText(String text, int offset) {
	this.text = text;
	this.offset = offset;
}

public void dump() {
	// The text is printed between double quotes, so an empty or null text shows as "" or "null".
	System.out.println("NavStoreEntryWaitForText(\"" + text + "\", " + offset + ")");
}

public String toString() {
	return "NavStoreEntryWaitForText(\"" + text + "\", " + offset + ")";
}

}
