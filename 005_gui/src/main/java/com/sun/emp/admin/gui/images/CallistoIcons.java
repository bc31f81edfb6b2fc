/*
 * Holds the application's icons and images as static final constants, each loaded from a classpath
 * resource when the class is initialized. Static getters hand them out, so every call returns the
 * same shared object. The two unmonitored variants wrap the not-running region image and the
 * uncontactable machine image in an XIcon drawn in UNMONITORED_COLOR. The getters load nothing
 * themselves.
 */
package com.sun.emp.admin.gui.images;

import com.sun.emp.admin.gui.util.XIcon;

import java.awt.Color;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Every member is static, so callers use the class without making an instance and share one icon
 * object per image.
 */
public class CallistoIcons {
	/**
	 * Static fields initialize in declaration order, so this and UNMONITORED_COLOR must stay above
	 * every icon that reads them.
	 */
	private static final Class resourceClass = CallistoIcons.class;

	/* colors used to make icons appear different */
	private static final Color UNCONFIGURED_REGION_COLOR = Color.magenta
			.darker();
	/* colors used to make icons appear different */
	private static final Color UNMONITORED_COLOR = new Color(255, 128, 0);

	public static Icon getMTPRegionLarge() {
		return largeMTPRegionIcon;
	}

	public static Icon getMTPRegionUp() {
		return upMTPRegionIcon;
	}

	public static Icon getMTPRegionDown() {
		return downMTPRegionIcon;
	}

	public static Icon getMTPRegionUnconfigured() {
		return unconfiguredMTPRegionIcon;
	}

	/**
	 * Return an icon used to represent an uncontactable region.
	 */
	public static Icon getMTPRegionUncontactable() {
		return uncontactableMTPRegionIcon;
	}

	/**
	 * Returns the not-running region image with an XIcon overlay, so it differs from
	 * getMTPRegionDown only by that overlay.
	 */
	public static Icon getMTPRegionUnmonitored() {
		return unmonitoredMTPRegionIcon;
	}

	public static Icon getMachineContactableLarge() {
		return largeMachineIcon;
	}

	/**
	 * Returns the uncontactable machine image covered by an XIcon drawn in UNMONITORED_COLOR.
	 */
	public static Icon getMachineUnmonitored() {
		return unmonitoredMachineIcon;
	}

	public static Icon getMachineUncontactable() {
		return uncontactableMachineIcon;
	}

	public static Icon getMachineContactable() {
		return contactableMachineIcon;
	}

	/**
	 * Graph icon
	 */
	public static Icon getGraph() {
		return graphIcon;
	}

	/**
	 * Gauge icon
	 */
	public static Icon getGauge() {
		return gaugeIcon;
	}

	/**
	 * Splash image icon
	 */
	public static Icon getSplash() {
		return splashIcon;
	}

	/**
	 * Return the product icon as a java.awt.Image
	 */
	public static Image getProductAsImage() {
		// This is the only getter that returns an Image rather than an Icon; it takes the image
		// from the ImageIcon built when the class loaded.
		return productIcon.getImage();
	}

	/* Return company logo */
	public static Icon getCompanyLogo() {
		return companyLogoIcon;
	}

	public static Icon getArrowUp() {
		return arrowUp;
	}

	public static Icon getArrowDown() {
		return arrowDown;
	}

	/**
	 * Each resource path begins with a slash, so it is resolved from the classpath root rather
	 * than relative to this class's package.
	 */
	private static final Icon largeMachineIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/Machine-400.png"));
	private static final Icon largeMTPRegionIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/MTPRegion-400.png"));

	private static final Icon upMTPRegionIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/MTPRegion-running.gif"));
	private static final Icon downMTPRegionIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/MTPRegion-notRunning.gif"));
	private static final Icon uncontactableMTPRegionIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/MTPRegion-uncontactable.gif"));
	private static final Icon unconfiguredMTPRegionIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/MTPRegion-unconfigured.gif"));

	// x over MTPRegion-notRunning.gif
	private static final Icon unmonitoredMTPRegionIcon = new XIcon(
			new ImageIcon(
					resourceClass
							.getResource("/com/sun/emp/admin/gui/images/MTPRegion-notRunning.gif")),
			UNMONITORED_COLOR);

	private static final Icon contactableMachineIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/Machine-contactable.gif"));
	private static final Icon uncontactableMachineIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/Machine-uncontactable.gif"));

	// x over Machine-uncontactable.gif
	private static final Icon unmonitoredMachineIcon = new XIcon(
			new ImageIcon(
					resourceClass
							.getResource("/com/sun/emp/admin/gui/images/Machine-uncontactable.gif")),
			UNMONITORED_COLOR);

	private static final Icon arrowDown = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/Arrow-down.gif"));

	private static final Icon arrowUp = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/Arrow-up.gif"));

	private static final Icon gaugeIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/GaugeIcon.gif"));

	private static final Icon graphIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/GraphIcon.gif"));

	/**
	 * Loaded eagerly with the others, so the splash image is in memory as soon as the class is
	 * first used.
	 */
	private static final Icon splashIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/Splash.png"));

	// App icon

	private static final ImageIcon productIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/callisto-32.gif"));

	private static final Icon companyLogoIcon = new ImageIcon(
			resourceClass
					.getResource("/com/sun/emp/admin/gui/images/SunLogo.png"));
}
