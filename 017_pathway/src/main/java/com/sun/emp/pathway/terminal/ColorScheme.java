package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.Terminal;

import java.awt.Color;

/**
 * A named set of terminal colours: the background, the four field colours and
 * the sixteen extended (host) colours.
 */
public class ColorScheme {

	private String name;
	private String displayName;
	private boolean systemColorScheme;
	private Color background;
	// unprotected normal, protected normal, unprotected intense, protected intense
	private Color[] fieldColors;
	private Color[] extendedColors;

	public ColorScheme(String name, String displayName, boolean systemColorScheme,
		Color background, Color[] fieldColors, Color[] extendedColors)
	{
		this.name = name;
		this.displayName = displayName;
		this.systemColorScheme = systemColorScheme;
		this.background = background;
		this.fieldColors = fieldColors;
		this.extendedColors = extendedColors;
	}

	/** The name stored in the ini file, e.g. "system:default" */
	public String getName() {
		return name;
	}

	/** The name shown to the user */
	public String getDisplayName() {
		return displayName;
	}

	/** True for the schemes that come with the product */
	public boolean isSystemColorScheme() {
		return systemColorScheme;
	}

	/** Set the terminal's colour properties to this scheme */
	public void apply(Terminal terminal) {
		terminal.setBackground(background);
		terminal.setUnprotectedNormalColor(fieldColors[0]);
		terminal.setProtectedNormalColor(fieldColors[1]);
		terminal.setUnprotectedIntenseColor(fieldColors[2]);
		terminal.setProtectedIntenseColor(fieldColors[3]);
		terminal.setExtendedColors(extendedColors);
		terminal.repaint();
	}
}
