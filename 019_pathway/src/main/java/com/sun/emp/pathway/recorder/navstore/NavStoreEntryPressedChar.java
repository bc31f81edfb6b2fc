/*
 * Records one typed character, keeping it unchanged and returning it from getCharPressed.
 */
package com.sun.emp.pathway.recorder.navstore;

public class NavStoreEntryPressedChar extends NavStoreEntry {

private char value;

public NavStoreEntryPressedChar(char value) {
	this.value = value;
}

public void dump() {
	// The character is printed between single quotes, so a typed space still shows up in the
	// output.
	System.out.println("NavStoreEntryPressedChar('" + value + "')");
}


public String toString() {
	return "NavStoreEntryPressedChar('" + value + "')";
}

public char getCharPressed() {
	return value;
}

}
