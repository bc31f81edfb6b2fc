package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.Terminal;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Lists the colour schemes a terminal frame offers: "system:default" (the
 * terminal's own colours, as found when the manager is created),
 * "system:whiteonblack" and "system:blackonwhite". No store of user schemes
 * (kept per product name) is known, so only the system schemes are listed.
 */
public class ColorSchemeManager {

	private static final ResourceBundle BUNDLE =
		ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");

	private List schemes = new ArrayList();

	public ColorSchemeManager(String productName, Terminal terminal) {
		schemes.add(createSystemScheme("system:default", terminal.getBackground(),
			new Color[] {
				terminal.getUnprotectedNormalColor(),
				terminal.getProtectedNormalColor(),
				terminal.getUnprotectedIntenseColor(),
				terminal.getProtectedIntenseColor()
			}, terminal.getExtendedColors()));
		schemes.add(createMonochromeScheme("system:whiteonblack", Color.white, Color.black,
			terminal.getExtendedColors().length));
		schemes.add(createMonochromeScheme("system:blackonwhite", Color.black, Color.white,
			terminal.getExtendedColors().length));
	}

	private static ColorScheme createMonochromeScheme(String name, Color fg, Color bg, int numExtended) {
		Color[] fields = new Color[4];
		Arrays.fill(fields, fg);
		Color[] extended = new Color[numExtended];
		Arrays.fill(extended, fg);
		return createSystemScheme(name, bg, fields, extended);
	}

	private static ColorScheme createSystemScheme(String name, Color bg, Color[] fields, Color[] extended) {
		return new ColorScheme(name, BUNDLE.getString("actions." + name + ".name"), true,
			bg, fields, extended);
	}

	/** All colour schemes, the system schemes first */
	public Collection list() {
		return schemes;
	}
}
