/*
 * Provides a Swing configuration panel for an AdminGraph or AdminGauge, with a general settings
 * tab and a strands tab where the user picks a region, a statistic and a transaction class, then
 * adds or removes chart strands. The Helper implementations let the panel treat the graph and the
 * gauge the same way. Item and model-change events from the three combo boxes drive StateHandler,
 * which rebuilds the transaction class model, and AddItemAction, which enables itself and builds a
 * CDMAttrStrand or CDMTabularObjectAttrStrand. New strands get the first palette colour not
 * already in use and are added through the helper, and StrandListModel is refreshed. addNotify
 * installs live region models and removeNotify deactivates them, so the combo boxes only hold
 * active models while the panel is displayed.
 */
package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMTPRegionPerformance;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.datamodel.DataModel;
import com.sun.emp.admin.gui.chart.AbstractStrand;
import com.sun.emp.admin.gui.gbb.TransactionClassComboBoxModel;
import com.sun.emp.admin.gui.gbb.TransactionClassListCellRenderer;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.CKAction;
import com.sun.emp.admin.gui.util.EmptyListModel;
import com.sun.emp.admin.gui.util.OptionLayout;
import com.sun.emp.admin.gui.util.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The <code>ConfigurePanel</code> is used to manage the property
 * configuration of the <code>AdminGraph</code> or <code>AdminGauge</code>.
 * <p>
 * This is a subclass of a <code>JPanel</code>. This panel 
 * has a general tab and a strands manager tab.
 *
 * @see AdminGraph
 * @see AdminGauge
 */
public class ConfigurePanel extends JPanel {

    /**
     * Single bundle for tab titles, labels, action names, strand title formats and the region
     * renderer format.
     */
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.admin.gui.adminchart.resources");

    /**
     * Set by each constructor before createStrandsTab runs, because the StrandListModel
     * constructor calls helper.getStrands() and would fail on a null helper.
     */
    private Helper helper;
    /**
     * These three combo boxes and the list below are created in createStrandsTab; the listener
     * classes read them through the outer panel, so they must exist before any listener is built.
     */
    private JComboBox statComboBox;
    private JComboBox regionComboBox;
    private JComboBox tClassComboBox;
    private JList selectedItemsList;

    /**
     * Creates the property configuration panel for the specified
     * <code>AdminGraph</code> object.
     *
     * @param graph the <code>AdminGraph</code> object
     */
    public ConfigurePanel(AdminGraph graph) {
        super(new BorderLayout());

        // Must precede createStrandsTab; see the helper field.
        helper = new AdminGraphHelper(graph);
        JTabbedPane tp = new JTabbedPane();
        tp.add(BUNDLE.getString("configuredlg.generaltab"),
            new GraphSettingsPanel(graph));
        tp.add(BUNDLE.getString("configuredlg.strandstab"),
            createStrandsTab());
        add(BorderLayout.CENTER, tp);
    }

    /**
     * Creates the property configuration panel for the specified
     * <code>AdminGauge</code> object.
     *
     * @param gauge the <code>AdminGauge</code> object
     */
    public ConfigurePanel(AdminGauge gauge) {
        super(new BorderLayout());

        helper = new AdminGaugeHelper(gauge);
        JTabbedPane tp = new JTabbedPane();
        tp.add(BUNDLE.getString("configuredlg.generaltab"),
            new GaugeSettingsPanel(gauge));
        tp.add(BUNDLE.getString("configuredlg.strandstab"),
            createStrandsTab());
        add(BorderLayout.CENTER, tp);
    }

    /**
     * Walks every machine in the domain, skips those whose name differs, then scans that machine's
     * EMP master entries and returns the first whose name equals regionName, or null when no
     * machine and region pair matches; each entry is cast to CDMMTPRegionController.
     */
    private CDMObject getCDMObject(String machineName, String regionName) {
        Iterator i = DataModel.getDomain().getMachines().iterator();
        CDMMachine machine = null;
        CDMMTPRegionController region = null;
        while (i.hasNext()) {
            machine = (CDMMachine)i.next();
            if (!(machine.getMachineName().equals(machineName)))
                continue;

            Iterator i1 = machine.getEMPMaster().getEntries().iterator();
            while (i1.hasNext()) {
                region = (CDMMTPRegionController)i1.next();
                if (region.getName().equals(regionName))
                    return region;
            }
        }
        return null;
    }

    /**
     * Rebuilds the transaction class model on any item change in the three combo boxes; its
     * constructor registers it, so it can only be created after those combo boxes exist.
     */
    private class StateHandler implements ItemListener,
        ListSelectionListener {

        public StateHandler() {
            regionComboBox.addItemListener(this);
            statComboBox.addItemListener(this);
            tClassComboBox.addItemListener(this);
        }

        public void itemStateChanged(ItemEvent ie) {
            setupTxClassList();
        }

        public void valueChanged(ListSelectionEvent lse) {
            setupTxClassList();
        }
    }

    /**
     * Enables the transaction class box only for a statistic that is transaction-class aware, but
     * builds the model from the selected region regardless. If the region controller has a region,
     * a new activated TransactionClassComboBoxModel replaces the current one only when none exists
     * yet or it belongs to another region; otherwise any active model is deactivated and the
     * shared empty model restored.
     */
    private void setupTxClassList() {
        Statistic s = (Statistic)statComboBox.getSelectedItem();
        CDMMTPRegionController cdmRc =
            (CDMMTPRegionController)regionComboBox.getSelectedItem();
        boolean b = s != null && s.isTxClassAware();
        tClassComboBox.setEnabled(b);

        // If there is no transaction class model yet or the region has
        // changed then create the new model
        if (cdmRc != null && cdmRc.getRegion() != null) {
            ComboBoxModel model = tClassComboBox.getModel();
            // Only EmptyListModel and TransactionClassComboBoxModel are ever installed here, which
            // is what makes the cast below hold.
            if (model != EmptyListModel.getInstance()) {
                TransactionClassComboBoxModel tccmodel =
                    (TransactionClassComboBoxModel)model;
                // Identity comparison: while the same region object stays selected, the existing
                // model and its selection are kept.
                if (tccmodel.getRegion() != cdmRc.getRegion()) {
                    // The outgoing model is deactivated before being dropped and the new one
                    // activated before setModel, so exactly one transaction class model is active
                    // at a time.
                    if (model instanceof Activatable)
                        ((Activatable)model).deactivate();
                    model =
                        new TransactionClassComboBoxModel(cdmRc.getRegion(),
                            true);
                    ((TransactionClassComboBoxModel)model).activate();
                    tClassComboBox.setModel(model);
                }
            }
            else {
                model = new TransactionClassComboBoxModel(cdmRc.getRegion(),
                                                          true);
                ((TransactionClassComboBoxModel)model).activate();
                tClassComboBox.setModel(model);
            }
        }
        else {
            ComboBoxModel model = tClassComboBox.getModel();
            // Skips setModel when already empty, avoiding a needless "model" property change that
            // AddItemAction would react to.
            if (model != EmptyListModel.getInstance()) {
                if (model instanceof Activatable)
                    ((Activatable)model).deactivate();
                tClassComboBox.setModel(EmptyListModel.getInstance());
            }
        }
    }

    /*
     * Creates the strands panel.
     */
    private JComponent createStrandsTab() {

        /*
         * Part 1: Selecting what to add 
         */

        regionComboBox = new JComboBox(EmptyListModel.getInstance());
        regionComboBox.setRenderer(new RegionRenderer());
        statComboBox = new JComboBox(Statistic.getAll());
        statComboBox.setRenderer(new StatisticListRenderer());
        tClassComboBox = new JComboBox(EmptyListModel.getInstance());
        // Wraps the combo box's existing renderer, which must be read before it is replaced.
        tClassComboBox.setRenderer(new TransactionClassListCellRenderer(
            tClassComboBox.getRenderer()));

        // Labels and combo boxes are added in alternating order, giving the three label and
        // control rows marked below.
        JPanel p = new JPanel(new OptionLayout(4, 4));
        // Row 1
        p.add(new JLabel(BUNDLE.getString("configuredlg.strandstab.regionlabel")));
        p.add(regionComboBox);
        // Row 2
        p.add(new JLabel(BUNDLE.getString("configuredlg.strandstab.statisticlabel")));
        p.add(statComboBox);
        // Row 3
        p.add(new JLabel(BUNDLE.getString("configuredlg.strandstab.transactionclasslabel")));
        p.add(tClassComboBox);

        p.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 5, 2, 5),
            BorderFactory.createTitledBorder("")));

        JPanel p0 = new JPanel();
        // Built only after all three combo boxes exist, since its constructor registers listeners
        // on them and evaluates its enabled state at once.
        AddItemAction aia = new AddItemAction(this);
        p0.add(new JButton(aia));

        VerticalFlowLayout vfl1 = new VerticalFlowLayout(VerticalFlowLayout.TOP, 4);
        vfl1.setComponentsFitToWidth(true);

        JPanel pmain1 = new JPanel(vfl1);
        pmain1.add(p);
        pmain1.add(p0);

        /*
         * Part 2: List of selected items
         */

        selectedItemsList = new JList(new StrandListModel(this));
        selectedItemsList.setCellRenderer(new StrandRenderer());

        JPanel p1 = new JPanel();
        RemoveItemAction ria = new RemoveItemAction(this);
        p1.add(new JButton(ria));

        JPanel pmain2 = new JPanel(new BorderLayout());
        pmain2.add(BorderLayout.CENTER, new JScrollPane(selectedItemsList));
        pmain2.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(2, 5, 2, 5),
                BorderFactory.createTitledBorder(
                    BUNDLE.getString("configuredlg.strandstab.selecteditemslabel"))));
        /*
         * Combined into one panel
         */

        JPanel main = new JPanel(new BorderLayout());
        main.add(BorderLayout.NORTH, pmain1);
        main.add(BorderLayout.CENTER, pmain2);
        main.add(BorderLayout.SOUTH, p1);

        // registers itself as listener on the combo boxes
        new StateHandler();

        return main;
    }

    /**
     * Each time the panel becomes displayable a fresh RegionListModel is installed, then the
     * transaction class model is rebuilt to match the selected region.
     */
    public void addNotify() {
        super.addNotify();
        RegionListModel rlm = new RegionListModel();
        regionComboBox.setModel(rlm);

        setupTxClassList();
    }

    /**
     * Deactivates both models if they are Activatable and resets them to the empty model, so the
     * next addNotify starts from a clean state and setupTxClassList takes its create branch.
     */
    public void removeNotify() {
        ComboBoxModel cbm = regionComboBox.getModel();
        if (cbm instanceof Activatable)
            ((Activatable)cbm).deactivate();

        cbm = tClassComboBox.getModel();
        if (cbm instanceof Activatable)
            ((Activatable)cbm).deactivate();

        regionComboBox.setModel(EmptyListModel.getInstance());
        tClassComboBox.setModel(EmptyListModel.getInstance());
        super.removeNotify();
    }

    /**
     * Keeps the add button's enabled state in step with the three combo boxes, and on activation
     * builds, colours and adds a strand.
     */
    private static class AddItemAction extends CKAction
        implements ListSelectionListener,
            PropertyChangeListener,
            ItemListener {

        private final ConfigurePanel panel;

        public AddItemAction(ConfigurePanel panel) {
            super(BUNDLE, "actions", "additem");
            this.panel = panel;
            panel.regionComboBox.addItemListener(this);
            panel.statComboBox.addItemListener(this);
            panel.tClassComboBox.addItemListener(this);
            panel.regionComboBox.addPropertyChangeListener(this);
            panel.statComboBox.addPropertyChangeListener(this);
            panel.tClassComboBox.addPropertyChangeListener(this);
            setState();
        }

        public void valueChanged(ListSelectionEvent lse) {
            setState();
        }

        public void itemStateChanged(ItemEvent ie) {
            setState();
        }

        /**
         * Only the "model" property matters, because setModel changes the contents and selection
         * without any item event from the old model.
         */
        public void propertyChange(PropertyChangeEvent pce) {
            if (pce.getPropertyName().equals("model"))
                setState();
        }

        /**
         * Enabled only when a region and a statistic are selected and the transaction class combo
         * box has a selected entry.
         */
        private void setState() {
            boolean b = false;

            Statistic s =
                (Statistic)panel.statComboBox.getSelectedItem();
            CDMMTPRegionController cdmRc =
                (CDMMTPRegionController)panel.regionComboBox.getSelectedItem();

            if (s != null && cdmRc != null) {
                if (s.isTxClassAware()) {
                    Object cdm = panel.tClassComboBox.getSelectedItem();
                    b = cdm != null;
                } else
                    b = panel.tClassComboBox.getSelectedItem() != null;
            }
            setEnabled(b);
        }

        /**
         * A CDMMTPRegionPerformance entry gives a strand on that object titled with the region
         * name and statistic short description; any other entry is treated as a row of the model's
         * tabular object, identified by its key attribute value, and the title also shows the
         * trimmed key.
         */
        public void actionPerformed(ActionEvent ae) {
            CDMMTPRegionController r =
                (CDMMTPRegionController)panel.regionComboBox.getSelectedItem();
            CDMObject cdm = (CDMObject)panel.tClassComboBox.getSelectedItem();
            Statistic stat = (Statistic)panel.statComboBox.getSelectedItem();

            AbstractStrand strand = null;

            if (cdm instanceof CDMMTPRegionPerformance) {
                MessageFormat mf = new MessageFormat(
                    BUNDLE.getString("strand.title.format1"));
                Object[] data = { r.getName(), stat.getShortDescription()};
                strand = new CDMAttrStrand(cdm, stat.getName(),
                    mf.format(data));
            }
            else {
                // The tabular object comes from the current transaction class model, so the chosen
                // row and its table belong to the same region.
                CDMTabularObject tabular = ((TransactionClassComboBoxModel)
                    panel.tClassComboBox.getModel()).getTabularObject();
                String keyAttrName = tabular.getEntryMetaData().getKeyAttrName();

                MessageFormat mf = new MessageFormat(
                    BUNDLE.getString("strand.title.format2"));
                Object[] data = { r.getName(), stat.getShortDescription(),
                    cdm.getAttr(keyAttrName).toString().trim()};
                strand = new CDMTabularObjectAttrStrand(tabular,
                    (String)cdm.getAttr(keyAttrName),
                    stat.getName(), mf.format(data));
            }
            // set the color for the newly created strand
            setStrandColor((StrandWithUI)strand);
            // The colour is set before the strand reaches the chart, then the chart component is
            // validated so its layout reflects the new strand.
            panel.helper.addStrand((StrandWithUI)strand);
            panel.helper.getComponent().validate();

            // Re-reads the helper's strands so the selected-items list shows the added strand.
            if (cdm != null)
                ((StrandListModel)panel.selectedItemsList.getModel()).refresh();
        }

        /**
         * Palette tried in order by setStrandColor; seven colours in all.
         */
        private static final Color[] listColors = new Color[]{
             new Color(192, 0, 0),
             new Color(0, 192, 0),
             new Color(0, 0, 192),
             Color.pink,
             Color.cyan,
             Color.gray, 
             Color.orange,
        };

        /**
         * For each palette colour in order, scans the existing strands and assigns the first
         * colour no strand paints with; for example, with red and blue strands present the green
         * entry is chosen. When all seven are taken the method returns without setting a paint.
         * Each existing strand's paint must be non-null for the equals call.
         */
        private void setStrandColor(StrandWithUI swui) {
            List l = panel.helper.getStrands();
            for (int i = 0; i < listColors.length; i++) {
                boolean found = false;
                for (Iterator j = l.iterator(); j.hasNext(); ) {
                    StrandWithUI sw = (StrandWithUI)j.next();
                    if (sw.getPaint().equals(listColors[i])) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    swui.setPaint(listColors[i]);
                    return;
                }
            }
        }
    };


    /**
     * Disabled until the selected-items list has a selection; then removes every selected strand
     * from the chart.
     */
    private static class RemoveItemAction extends CKAction
        implements ListSelectionListener {

        private final ConfigurePanel panel;

        public RemoveItemAction(ConfigurePanel panel) {
            super(BUNDLE, "actions", "removeitem");
            this.panel = panel;
            setEnabled(false);
            panel.selectedItemsList.addListSelectionListener(this);
        }

        public void valueChanged(ListSelectionEvent lse) {
            setEnabled(
                ((JList)lse.getSource()).getSelectedValues().length > 0);
        }

        /**
         * Removes each selected strand through the helper; the list is refreshed and the chart
         * validated only when at least one item was removed.
         */
        public void actionPerformed(ActionEvent ae) {
            Object[] items = panel.selectedItemsList.getSelectedValues();
            for (int i = 0; i < items.length; i++) {
                StrandWithUI sw = (StrandWithUI)items[i];
                panel.helper.removeStrand(sw);
            }
            if (items.length > 0) {
                ((StrandListModel)panel.selectedItemsList.getModel()).refresh();
                panel.helper.getComponent().validate();
            }
        }
    };

    /**
     * Exposes the helper's strand list to the JList. refresh swaps in a newly fetched list and
     * fires events from the size change alone, so every overlapping row is reported as changed.
     */
    private static class StrandListModel extends AbstractListModel {

        private List l;
        private final ConfigurePanel panel;

        public StrandListModel(ConfigurePanel panel) {
            this.panel = panel;
            // The list is fetched once here; refresh fetches it again after each add or remove.
            l = panel.helper.getStrands();
        }

        public int getSize() {
            return l.size();
        }

        public Object getElementAt(int index) {
            return l.get(index);
        }

        /**
         * Example: going from 3 to 5 strands fires intervalAdded(3, 4) then contentsChanged(0, 2);
         * from 4 to 1 fires intervalRemoved(1, 3) then contentsChanged(0, 0); from 2 to 0 fires
         * only intervalRemoved(0, 1).
         */
        public void refresh() {
            List newlist = panel.helper.getStrands();
            List oldlist = l;

            l = newlist;

            int oldSize = oldlist.size();
            int newSize = newlist.size();

            if (newSize > oldSize)
                fireIntervalAdded(this, oldSize, newSize-1);
            else if (newSize < oldSize)
                fireIntervalRemoved(this, newSize, oldSize-1);

            if (oldSize > 0 && newSize > 0)
                fireContentsChanged(this, 0, Math.min(oldSize, newSize)-1);
        }
    };

    /**
     * Shows a region controller as its name, machine name and machine port through the bundle
     * format; other values, such as a null selection, use the default rendering.
     */
    private static class RegionRenderer extends DefaultListCellRenderer {

        private MessageFormat mf;

        public RegionRenderer() {
            mf = new MessageFormat(
                BUNDLE.getString("configuredlg.strandstab.region.rendererformat"));
        }

        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

            if (value instanceof CDMMTPRegionController) {
            CDMMTPRegionController regionController = 
                (CDMMTPRegionController)value;
            Object[] args = {
                regionController.getName(),
                regionController.getMachine().getMachineName(),
                regionController.getMachine().getMachinePort(),
            };
            super.getListCellRendererComponent(list, mf.format(args),
                index, isSelected , cellHasFocus);
            } else
                super.getListCellRendererComponent(list, value,
                    index, isSelected , cellHasFocus);
            return this;
        }
    };

    /**
     * Shows each Statistic by its long description, while strand titles built in AddItemAction use
     * the short description.
     */
    private static class StatisticListRenderer extends DefaultListCellRenderer {

        public StatisticListRenderer() {}

        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

            if (value instanceof Statistic) {
                Statistic stat = (Statistic)value;
                value = stat.getLongDescription();
            }
            return super.getListCellRendererComponent(list, value, index,
                isSelected , cellHasFocus);
        }
    };

    /**
     * Shows each strand by its name with its icon.
     */
    private static class StrandRenderer extends DefaultListCellRenderer {

        public StrandRenderer() {}

        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

            if (value instanceof StrandWithUI) {
                StrandWithUI swui = (StrandWithUI)value;
                super.getListCellRendererComponent(list, swui.getName(),
                    index, isSelected , cellHasFocus);
                setIcon(swui.getIcon());
            }
            return this;
        }
    }

    /**
     * Forwards every Helper call to the wrapped AdminGraph, which is also the component validated
     * after changes.
     */
    private static class AdminGraphHelper implements Helper {

        private AdminGraph ag;

        public AdminGraphHelper(AdminGraph ag) {
            this.ag = ag;
        }

        public Component getComponent() {
            return ag;
        }

        public void addStrand(StrandWithUI strand) {
            ag.addStrand(strand);
        }

        public void removeStrand(StrandWithUI strand) {
            ag.removeStrand(strand);
        }

        public List getStrands() {
            return ag.getStrands();
        }
    }

    /**
     * Forwards every Helper call to the wrapped AdminGauge, which is also the component validated
     * after changes.
     */
    private static class AdminGaugeHelper implements Helper {

        private AdminGauge ag;

        public AdminGaugeHelper(AdminGauge ag) {
            this.ag = ag;
        }

        public Component getComponent() {
            return ag;
        }

        public void addStrand(StrandWithUI strand) {
            ag.addStrand(strand);
        }

        public void removeStrand(StrandWithUI strand) {
            ag.removeStrand(strand);
        }

        public List getStrands() {
            return ag.getStrands();
        }
    }

    /**
     * Common view of a graph or gauge: the strand operations the panel needs plus the component to
     * validate after they change.
     */
    private interface Helper {
        public Component getComponent();
        public void addStrand(StrandWithUI strand);
        public void removeStrand(StrandWithUI strand);
        public List getStrands();
    }
}
