/*
 * Displays the attributes of a CDM object as read-only name and value rows spread over a chosen
 * number of columns. With tabular metadata, the key attribute can be moved into a heading line
 * instead. The constructors only record settings, and the label grid is built lazily by
 * createComponents the first time populate runs, which happens on activate or on setObject while
 * active. While active, the panel listens to the current object and refills every value label on
 * each property change. It paints no children while no object is set, and values are turned into
 * text by objectToString.
 */
package com.sun.emp.admin.gui.gbb;

import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.gui.util.Activatable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Implementing Activatable lets a holder start and stop live updates: activate attaches the
 * listener and fills in the values, and deactivate detaches it.
 */
public class AttributesPanel extends JPanel implements Activatable {


    /** bundle */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle
        ("com.sun.emp.admin.gui.gbb.resources");

    //-----------------------------------------------------------------------
    // constructors
    //-----------------------------------------------------------------------
      
    public AttributesPanel(int numCols, CDMObjectMetaData metaData) {
        // Shows every attribute the metadata names with the default settings of the chain below:
        // scrollable, key attribute highlighted, no border title.
        this(numCols, metaData, metaData.getAllAttrNames());
    }

    public AttributesPanel(int numCols, CDMObjectMetaData metaData, 
                           boolean scrollable) {
        this(numCols, metaData, metaData.getAllAttrNames(), scrollable);
    }

    public AttributesPanel(int numCols, CDMObject cdmObject, boolean scrollable) {
        this(numCols, cdmObject, cdmObject.getMetaData().getAllAttrNames(), scrollable);
    }

    public AttributesPanel(int numCols, CDMObject cdmObject) {
        this(numCols, cdmObject,
             cdmObject.getMetaData().getAllAttrNames());
    }

    public AttributesPanel(int numCols, CDMObject cdmObject,
                           Collection attributeNames) {
        this(numCols, cdmObject, attributeNames, true);
    }

    public AttributesPanel(int numCols, CDMObject cdmObject,
                           Collection attributeNames, String borderTitle) {
        // The border-titled variant always scrolls and highlights the key attribute.
        this(numCols, cdmObject.getMetaData(), attributeNames, true, true, borderTitle);
        // setObject runs only after the full constructor has created the listener. With the panel
        // still inactive, it just stores the object and registers tooltips, without populating.
        setObject(cdmObject);
    }

    public AttributesPanel(int numCols, CDMObject cdmObject,
                           Collection attributeNames, boolean scrollable,
                           boolean highlightKeyAttr) {
        this(numCols, cdmObject.getMetaData(), attributeNames, scrollable,
             highlightKeyAttr, null);
        setObject(cdmObject);
    }

    public AttributesPanel(int numCols, CDMObject cdmObject,
                           Collection attributeNames, boolean scrollable) {
        this(numCols, cdmObject.getMetaData(), attributeNames, scrollable);
        // Object variants take their metadata from the object itself, so the object and metadata
        // cannot disagree. Values still appear only once the panel is active.
        setObject(cdmObject);
    }

    public AttributesPanel(int numCols, CDMObjectMetaData metaData,
                           Collection attributeNames) {
        this(numCols, metaData, attributeNames, true);
    }

    public AttributesPanel(int numCols, CDMObjectMetaData metaData,
                           Collection attributeNames, boolean scrollable) {
        this(numCols, metaData, attributeNames, scrollable,
             true, null);
    }
    
    // Done creating constructors.

    public AttributesPanel(int numCols, CDMObjectMetaData metaData,
                           Collection attributeNames, boolean scrollable,
                           boolean highlightKeyAttr,
                           String borderTitle) {
        // Only settings are stored here; no child component exists until createComponents runs
        // from populate.
        this.numCols = numCols;
        this.metaData = metaData;
        this.attributeNames = attributeNames;
        this.scrollable = scrollable;
        this.highlightKeyAttr = highlightKeyAttr;
        this.borderTitle = borderTitle;
        
        // Panels start inactive, so setObject attaches no listener until activate is called.
        active = false;
        // One listener instance is kept so the same object can later be passed to
        // removePropertyChangeListener.
        pcl = new PCL();

        setOpaque(false);
    }

    /**
     * Names to show, in iteration order. The same order is used when building labels and when
     * filling them, so the collection must not change between the two.
     */
    private Collection attributeNames;
    private CDMObjectMetaData metaData;
    private CDMObject cdmObject;
    private PropertyChangeListener pcl;
    private boolean active;

    /**
     * Non-null only when the key attribute is shown in the heading, in which case it gets no entry
     * in valueLabels.
     */
    private String keyAttrName = null;
    /**
     * One label per shown non-key attribute, indexed in attributeNames order.
     */
    private JLabel[] valueLabels;
    private JLabel titleNameLabel;
    private JLabel titleValueLabel;

    private String borderTitle;
    
    // constructor arguments
    private boolean scrollable;
    private boolean highlightKeyAttr;
    /**
     * Requested column count; createComponents lowers it to the number of attributes.
     */
    private int numCols;

    /**
     * Value labels copy their text into their tooltip, so a value clipped by the fixed column
     * width can still be read in full.
     */
    private JLabel createValueLabel() {
        return new JLabel() {
            public void setText(String text) {
                super.setText(text);
                setToolTipText(text);
            }
        };
    }
    
    /**
     * Builds the tree only once; later calls return at once because the panel already has a child.
     * The resulting structure is this panel holding mainPanel (or a scroll pane around it), with
     * mainPanel holding the optional key heading at the top and the column grid in the centre.
     */
    private synchronized void createComponents() {

        if (getComponentCount() != 0) {
            return;
        }

        JComponent mainPanel = new JPanel();;
        if (borderTitle != null) {
            mainPanel.setBorder(new TitledBorder(borderTitle));
        }
        JPanel attrPanel = new JPanel();
        
        setLayout(new BorderLayout());

        mainPanel.setLayout(new BorderLayout(3,3));
        mainPanel.add(BorderLayout.CENTER, attrPanel);

        // Only tabular metadata has a key attribute. For other metadata keyAttrName stays null and
        // every attribute goes into the grid.
        if (metaData instanceof CDMTabularObjectMetaData) {
            CDMTabularObjectMetaData tMetaData = (CDMTabularObjectMetaData)metaData;
            keyAttrName = tMetaData.getKeyAttrName();
            // The key moves to the heading only when highlighting is on and it is among the shown
            // names. Otherwise keyAttrName is reset so that populate treats it as an ordinary row.
            if (highlightKeyAttr && attributeNames.contains(keyAttrName)) {
                    
                titleNameLabel = new JLabel
                    (tMetaData.getAttrDisplayName(keyAttrName) + " : ");

                JPanel titlePanel = new JPanel();
                titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                titlePanel.add(titleNameLabel);
                String attrDescription =
                    metaData.getAttrDescription(keyAttrName);
                titleNameLabel.setToolTipText(attrDescription);

                titleValueLabel = createValueLabel();
                titlePanel.add(titleValueLabel);

                mainPanel.add(BorderLayout.NORTH, titlePanel);
            } else {
                keyAttrName = null;
            }
        }

        // The scroll pane replaces mainPanel as the component added to this panel, and
        // APScrollPaneLayout governs its preferred size.
        if (scrollable) {
            mainPanel = new JScrollPane(mainPanel);
            ((JScrollPane)mainPanel).setLayout(new APScrollPaneLayout());
        }
        
        add(BorderLayout.CENTER, mainPanel);


        // Never more columns than attributes: asking for 3 columns with 2 attribute names gives 2.
        numCols = Math.min(numCols, attributeNames.size());
        
        // A single grid row splits the width equally between columns, with a 5 pixel gap between
        // them.
        attrPanel.setLayout(new GridLayout(1, numCols, 5, 0));
        
        JPanel[] colPanels = new JPanel[numCols];
        JPanel[] layoutPanels = new JPanel[numCols];
        GridBagLayout[] layouts = new GridBagLayout[numCols];

        // gbc[0] keeps the name and colon at their natural width. gbc[1] lets the value take the
        // rest of the width and, with REMAINDER, ends the row so each attribute gets a line of its
        // own.
        GridBagConstraints[] gbc = new GridBagConstraints[2];

        gbc[0] = new GridBagConstraints();
        gbc[0].fill = GridBagConstraints.HORIZONTAL;
        gbc[0].weightx = 0;

        gbc[1] = new GridBagConstraints();
        gbc[1].fill = GridBagConstraints.HORIZONTAL;
        gbc[1].weightx = 1;
        gbc[1].gridwidth = GridBagConstraints.REMAINDER;




        for (int i = 0; i< numCols; i++) {
            // The preferred width of each column is fixed at 175 pixels whatever its content; only
            // the height comes from the children.
            colPanels[i] = new JPanel() {
                    public Dimension getPreferredSize() {
                        Dimension size = super.getPreferredSize();
                        size.width = 175;
                        return size;
                    }
                };
            attrPanel.add(colPanels[i]);
            
            colPanels[i].setLayout(new BorderLayout(0,0));
            // The empty null-layout panel in the centre takes any extra height, keeping the
            // attribute rows packed at the top in the NORTH panel.
            JPanel p = new JPanel();
            p.setLayout(null);
            colPanels[i].add(BorderLayout.CENTER, p);
                
            layoutPanels[i] = new JPanel();
            colPanels[i].add(BorderLayout.NORTH, layoutPanels[i]);
            layouts[i] = new GridBagLayout();
            layoutPanels[i].setLayout(layouts[i]);
            
        }

        // The key attribute sits in the heading, so one fewer value label is needed.
        int numAttrs = attributeNames.size();
        if (keyAttrName != null) {
            numAttrs--;
        }

        valueLabels = new JLabel[numAttrs];
        int n = 0;
        // Attributes are dealt round-robin over the columns: with 5 attributes and 2 columns,
        // attributes 0, 2 and 4 go to column 0 and attributes 1 and 3 to column 1. n counts only
        // non-key attributes, so it also indexes valueLabels.
        for (Iterator it = attributeNames.iterator(); it.hasNext(); ) { 
            String name = (String)it.next();
            if (highlightKeyAttr && (keyAttrName != null && keyAttrName.equals(name))) {
                continue;
            }
            String displayName = metaData.getAttrDisplayName(name);
            String attrDescription = metaData.getAttrDescription(name);
            
            JLabel attrNameLabel = new JLabel(displayName);

            attrNameLabel.setForeground(Color.blue);
            attrNameLabel.setToolTipText(attrDescription);
            attrNameLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            
            layouts[n%numCols].setConstraints(attrNameLabel, gbc[0]);
            layoutPanels[n%numCols].add(attrNameLabel);

            JLabel colon = new JLabel (":");
            colon.setForeground(Color.blue);
            colon.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
            layouts[n%numCols].setConstraints(colon, gbc[0]);
            layoutPanels[n%numCols].add(colon);

            JLabel valueLabel = createValueLabel();

            layouts[n%numCols].setConstraints(valueLabel, gbc[1]);
            layoutPanels[n%numCols].add(valueLabel);
            // Ties the name label to its value label for accessibility.
            attrNameLabel.setLabelFor(valueLabel);
            valueLabels[n++] = valueLabel;
        }
    }

    //-----------------------------------------------------------------------
    // setObject method
    //-----------------------------------------------------------------------
    public void setObject(CDMObject cdmObject) {

        // Whether the panel switches between having and not having an object is worked out before
        // anything changes. Only that switch alters what paintChildren draws, and so only it needs
        // a repaint.
        boolean isNull = (cdmObject == null);
        boolean wasNull = (this.cdmObject == null);
        
        boolean revalidate = isNull != wasNull;

        // Do nothing if set to the same object as before
        if (this.cdmObject == cdmObject)
            return;

        // Stop listening to old object
        if (this.cdmObject != null && active)
            this.cdmObject.removePropertyChangeListener(pcl);

        // Register component hierarchy with ToolTipManager if the
        // old object is null
        if (this.cdmObject == null)
            registerComponentHierarchy(this, true);
        // Unregister component hierarchy from ToolTipManager if the
        // new object is null
        else if (cdmObject == null)
            registerComponentHierarchy(this, false);
        // else if still not null, we don't care about them

        // Set new object
        this.cdmObject = cdmObject;

        // Start listening to new object
        if (this.cdmObject != null && active) {
            // The listener is added and values are filled only when active; an inactive panel is
            // filled later by activate.
            this.cdmObject.addPropertyChangeListener(pcl);
            populate();
        }

        // A repaint is needed because paintChildren hides every child while no object is set. For
        // example, going from null to an object makes the labels appear.
        if ( revalidate) {
            repaint();
        }
    }

    /**
     * <p>
     * Recursively register/unregister ToolTipsManager to/from component
     * hierarchy.
     * </p>
     */
    private void registerComponentHierarchy(Component component, boolean register) {
        // Register/unregister tool tip manager with the current component
        if (component instanceof JComponent) {
            // Every JComponent in the tree is registered with, or unregistered from, the shared
            // ToolTipManager. Unregistering happens when the object is cleared, turning the
            // labels' tooltips off.
            ToolTipManager ttm = ToolTipManager.sharedInstance();

            if (register)
                ttm.registerComponent((JComponent)component);
            else
                ttm.unregisterComponent((JComponent)component);
        }

        // Non-containers end the recursion; containers recurse into each child, so the whole tree
        // below this panel is covered.
        if (!(component instanceof Container))
            return;

        Component[] children = ((Container)component).getComponents();

        // Recurively register/unregister all the children
        for (int i=0; i<children.length; i++) {
            registerComponentHierarchy(children[i], register);
        }
    }

    /**
     * With no object, no child is painted (labels included), so empty or leftover values are not
     * shown. The panel's own painting is untouched.
     */
    protected void paintChildren(Graphics g) {
        if (cdmObject != null)
            super.paintChildren(g);
    }

    //-----------------------------------------------------------------------
    // activate method
    //-----------------------------------------------------------------------
    public void activate() {
        // active is set first so that later setObject calls attach the listener. populate runs
        // even without an object so the components get built, then returns before reading values.
        active = true;
        if (cdmObject != null)
            cdmObject.addPropertyChangeListener(pcl);
        populate();
    }

    //-----------------------------------------------------------------------
    // deactivate method
    //-----------------------------------------------------------------------
    public void deactivate() {
        // Clearing active first means a later setObject neither attaches a listener nor populates
        // until the next activate.
        active = false;
        if (cdmObject != null)
            cdmObject.removePropertyChangeListener(pcl);
    }

    //-----------------------------------------------------------------------
    // populate method
    //-----------------------------------------------------------------------
    private void populate() {
        // Components are built here on first use, so nothing is laid out until the panel is
        // activated, or given an object while active.
        createComponents();
        if (cdmObject == null)
            return;
        // n walks valueLabels in step with the order createComponents used, skipping the key
        // attribute the same way.
        int n = 0;

        for (Iterator it = attributeNames.iterator(); it.hasNext(); ) {
            String name = (String)it.next();
            if (keyAttrName != null && keyAttrName.equals(name)) {
                continue;
            }
            Object value = cdmObject.getAttr(name);
            valueLabels[n++].setText(objectToString(value));
        }
        // The heading value is filled separately; titleValueLabel exists whenever keyAttrName is
        // non-null.
        if (keyAttrName != null) {
            Object keyValue = cdmObject.getAttr(keyAttrName);
            titleValueLabel.setText(objectToString(keyValue));
        }
    }

    //-----------------------------------------------------------------------
    // PCL class
    //-----------------------------------------------------------------------
    // PCL class - repopulates the attributes panel whenever a property of
    // the CDM object changes.
    //-----------------------------------------------------------------------
    private class PCL implements PropertyChangeListener {
        /**
         * Any property change reloads every value, not only the changed one; nothing happens while
         * no object is set.
         */
        public void propertyChange(PropertyChangeEvent e) {
            if (cdmObject != null)
            populate();
        }
    }

    //-----------------------------------------------------------------------
    // objectToString method
    //-----------------------------------------------------------------------
    // objectToString method - translate the object into a string
    //-----------------------------------------------------------------------
    // NOTE:  If the date was 0 then an empty string is returned.
    //-----------------------------------------------------------------------
    private static final Date ORIGIN_DATE = new Date(0);

    /**
     * null becomes an empty string. Dates use the default locale's date-time format and Booleans
     * use bundle texts. Numbers use the default locale's number format, so 1234567.5 becomes
     * 1,234,567.5 in an English locale, and anything else uses toString.
     */
    private static String objectToString(Object value) {
        if (value == null)
            value = "";
        else if (value instanceof Date) {
            if (((Date)value).equals(ORIGIN_DATE)) {
                value = "";
            } else {
                value = DateFormat.getDateTimeInstance().format(value);
            }
        } else if (value instanceof Boolean) {
            if (((Boolean)value).booleanValue()) {
                value = BUNDLE.getString("attributespanel.truestring");
            } else {
                value = BUNDLE.getString("attributespanel.falsestring");
            }
        } else if (value instanceof Number) {
            value = NumberFormat.getInstance().format(value);
     }

        return value.toString();
    }

    /**
     * Preferred size is the viewport's preferred size plus the scroll pane insets, viewport
     * border, visible headers and scroll bars. A bar in as-needed mode adds space only while it is
     * currently shown, so no room is reserved for an absent bar.
     */
    private static class APScrollPaneLayout extends ScrollPaneLayout {
        public Dimension preferredLayoutSize(Container parent) {
            JScrollPane scrollPane = (JScrollPane)parent;

            // The policies are read from the scroll pane on every call, so the fields match its
            // current settings.
            vsbPolicy = scrollPane.getVerticalScrollBarPolicy();
            hsbPolicy = scrollPane.getHorizontalScrollBarPolicy();


            // Prefer to give all of whatever Extra space to the
            // Central component.
            Insets insets = parent.getInsets();
            int prefWidth = insets.left + insets.right;
            int prefHeight = insets.top + insets.bottom;
            
            Dimension extentSize = null;
            Dimension viewSize = null;
            Component view = null;
            
            // With no viewport, the size is just the insets plus any headers and bars.
            if (viewport != null) {
                extentSize = viewport.getPreferredSize();
                viewSize = viewport.getViewSize();
                view = viewport.getView();
            }
            
            if (extentSize != null) {
                prefWidth += extentSize.width;
                prefHeight += extentSize.height;
            }
            
            Border vpBorder = scrollPane.getViewportBorder();
            if (vpBorder != null) {
                Insets vpInsets = vpBorder.getBorderInsets(parent);
                prefWidth += vpInsets.left + vpInsets.right;
                prefHeight += vpInsets.top + vpInsets.bottom;
            }
            
            if ((rowHead != null) && rowHead.isVisible()) {
                prefWidth += rowHead.getPreferredSize().width;
            }
            
            if ((colHead != null) && colHead.isVisible()) {
                prefHeight += colHead.getPreferredSize().height;
            }
            
            // Scrollbars in "as needed" mode only take space when visible
            if (vsb != null && vsbPolicy != VERTICAL_SCROLLBAR_NEVER) {
                if (vsbPolicy == VERTICAL_SCROLLBAR_ALWAYS) {
                    prefWidth += vsb.getPreferredSize().width;
                } else if (viewSize != null && extentSize != null) {
                    boolean canScrollV = true;
                    if (view instanceof Scrollable) {
                        Scrollable sv = (Scrollable)view;
                        canScrollV = !sv.getScrollableTracksViewportHeight();
                    }
                    if (vsb.isVisible()) {
                        prefWidth += vsb.getPreferredSize().width;
                    }
                }
            }
            
            if (hsb != null && hsbPolicy != HORIZONTAL_SCROLLBAR_NEVER) {
                if (hsbPolicy == HORIZONTAL_SCROLLBAR_ALWAYS) {
                    prefHeight += hsb.getPreferredSize().height;
                } else if (viewSize != null && extentSize != null) {
                    boolean canScrollH = true;
                    if (view instanceof Scrollable) {
                        Scrollable sv = (Scrollable)view;
                        canScrollH = !sv.getScrollableTracksViewportWidth();
                    }
                    if (hsb.isVisible()) {
                        prefHeight += hsb.getPreferredSize().height;
                    }
                }
            }
            return new Dimension(prefWidth, prefHeight);
        }
    }
}
