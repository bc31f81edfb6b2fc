package com.sun.emp.admin.gui.adminchart;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class is a data-structure for Statistics that the Enterprise Administrator can monitor.
 *
 * The collection of instances is a Vector found in the accessor method <code>getAll</code>.
 */
public class Statistic {

    /**
     * A missing bundle or key fails class initialization, since the instances are built in the
     * static block below.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sun.emp.admin.gui.adminchart.resources");

    private String name; // the name of the statistic
    private String scale; // the scale/unit of the statistic
    private String shortDesc; // the short description of the statistic
    private String longDesc; // the long description of the statistic
    private boolean txClassAware; // is the statistic related to TxClass

    // All Statistics, static initializer block.
    private static final Vector allStats = new Vector();
    static {
        allStats.add(new Statistic("txRate"));
        allStats.add(new Statistic("activeTaskCount"));
        allStats.add(new Statistic("numUsersLoggedOn"));
        allStats.add(new Statistic("txWaiting"));
    }


    /** 
     *  Constructor:  Constructor for the new Statistic object.
     */
    private Statistic(String name) {
        this.name = name;
        this.scale = BUNDLE.getString("statistic." + name + ".scale");
        this.shortDesc = BUNDLE.getString("statistic." + name + ".shortdesc");
        this.longDesc = BUNDLE.getString("statistic." + name + ".longdesc");
        // Only "true", in any case, gives true; any other text gives false.
        this.txClassAware = new Boolean(BUNDLE.getString("statistic." + name + ".txclassaware")).booleanValue();
    }

    /** 
     *  Accessors for the statistic's properties.
     */
    public String getName() {
        return this.name;
    }
    public String getScale() {
        return this.scale;
    }
    public String getLongDescription() {
        return this.longDesc;
    }
    public String getShortDescription() {
        return this.shortDesc;
    }
    public boolean isTxClassAware() {
        return this.txClassAware;
    }


    /**
     * Accessor:  This returns the Vector of all Statistic instances.
     */
    public static Vector getAll() {
        return allStats;
    }
}
