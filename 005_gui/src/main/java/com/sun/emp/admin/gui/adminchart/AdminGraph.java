/*
 * Hosts a time graph and its key in a Swing component with an optional title above them, all fed
 * by one AdminGraphModel that owns the strands and the visible time window. Settings, including
 * the time range, go into a Hashtable via storeState, are serialized and encoded as letter pairs
 * for the location string, and are decoded and applied again by the String constructor through
 * restoreState. The configure dialog is wrapped in a StateEdit built on that same pair, so
 * cancelling restores the earlier settings. A graph made from a ChartDefinition receives a
 * numbered default title and opens its configure dialog once it is first added to a parent.
 */
package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.gui.chart.Key;
import com.sun.emp.admin.gui.chart.TimeGraph;
import com.sun.emp.admin.gui.desktopmanager.DesktopManageable;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.CKAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

/**
 * An admin-client time graph chart, backed by an AdminGraphModel.
 */
public class AdminGraph extends JComponent
    implements
        Locatable,
        Activatable,
        StateEditable,
        DesktopManageable {
    /**
     * Shared with the configure and print actions for their labels, and used for the default title
     * and the dialog title.
     */
    static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sun.emp.admin.gui.adminchart.resources");
    private TimeGraph theGraph;
    private AdminGraphModel model;
    private JLabel titleLabel;
    private Key theKey;
    /**
     * Set only by the ChartDefinition constructor and reset in addNotify, so configuration opens
     * at most once; transient excludes it from any serialized form of the component.
     */
    private transient boolean configRequired = false;
    /**
     * One static counter for every AdminGraph; it only grows, so default titles keep counting up
     * after graphs are disposed.
     */
    private static int graphCount = 0;
    private Icon icon;

    /**
     * Restores a saved graph: the private constructor builds empty parts, then the text is decoded
     * into a Hashtable and applied; null or empty text keeps the defaults.
     */
    public AdminGraph(String serialization) {
        this();
        setStateFromLocation(serialization);
    }

    /**
     * Pre-incrementing makes the first new graph format with 1, the next with 2, and so on; the
     * graph is then flagged to open its configure dialog on first display.
     */
    public AdminGraph(ChartDefinition definition) {
        this();
        Object args[] = { new Integer(++graphCount) };
        setTitle(MessageFormat.format(BUNDLE.getString("graph.defaulttitle"), args));
        configRequired = true;
    }

    /**
     * Builds the shared parts for both public constructors; the title label is created but left
     * out of the layout until setTitle receives non-empty text.
     */
    private AdminGraph() {
        setName(getIdentifier());

        setLayout(new BorderLayout());
        model = new AdminGraphModel();
        // The TimeGraph reads the model directly, and the model also acts as the strand UI
        // handler, so drawing styles come from each strand.
        theGraph = new TimeGraph(model);
        theKey = new Key(theGraph);
        theKey.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5), new CompoundBorder(BorderFactory.createLineBorder(Color.black), BorderFactory.createEmptyBorder(1, 1, 1, 1))));
        theGraph.setStrandUIHandler(model);
        theGraph.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(theGraph, BorderLayout.CENTER);
        // Put key in a new panel so as to preserve the key's preferred size
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(theKey, BorderLayout.NORTH);
        add(panel, BorderLayout.EAST);
        titleLabel = new JLabel("", JLabel.CENTER);
        // With icon still null, this fires a desktopManagerIcon change to the graph icon.
        setIcon(CallistoIcons.getGraph());
        createActions();
    }

    private void createActions() {
        CKAction configureAction = new CKAction(BUNDLE, "actions", "configure") {
            public void actionPerformed(ActionEvent e) {
                // StateEdit snapshots the settings through storeState before the dialog is shown.
                StateEdit stateEdit = new StateEdit(AdminGraph.this);
                ConfigurePanel panel = new ConfigurePanel(AdminGraph.this);
                int rc = JOptionPane.showConfirmDialog(AdminGraph.this, panel, AdminGraph.BUNDLE.getString("graph.configuredlg.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                // Cancel or closing the dialog calls undo, which feeds the snapshot back to
                // restoreState; only OK ends the edit and keeps the changes.
                if (rc != JOptionPane.OK_OPTION)
                    stateEdit.undo();
                else
                    stateEdit.end();
            }
        };
        CKAction printAction = new CKAction(BUNDLE, "actions", "print") {
            public void actionPerformed(ActionEvent e) {
                PrinterJob job = PrinterJob.getPrinterJob();
                // The printable wraps this component; printing starts only after the user confirms
                // the printer dialog.
                job.setPrintable(new ChartPrintable(AdminGraph.this));
                if (job.printDialog()) {
                    try {
                        job.print();
                    } catch (PrinterException pe) {
                        pe.printStackTrace();
                        // A print failure is logged and shown in an error dialog titled with the
                        // graph's current title.
                        JOptionPane.showMessageDialog(AdminGraph.this, pe.getLocalizedMessage(), AdminGraph.this.getTitle(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };
        // addNotify later finds the configure action under the "configure" key.
        getActionMap().put("configure", configureAction);
        getActionMap().put("print", printAction);
    }

    // Pass-thru methods
    // ---------------------------------------------------------------------- list

    public List getStrands() {
        return model.getStrands();
    }

    // ---------------------------------------------------------------------- title

    public void setTitle(String title) {
        // Null counts as an empty title.
        if (title == null)
            title = "";

        String oldTitle = titleLabel.getText();
        // Skipping an unchanged title avoids a needless relayout and a property change with equal
        // old and new values.
        if (title.equals(oldTitle)) {
            return;
        }

        titleLabel.setText(title);
        // The label is in the NORTH slot only while the title has text: an empty title removes it,
        // non-empty text adds it back, and both cases revalidate.
        if (title.equals("") && titleLabel.getParent() != null) {
            remove(titleLabel);
            validate();
        } else if (!title.equals("") && titleLabel.getParent() == null) {
            add(titleLabel, BorderLayout.NORTH);
            validate();
        }
        // Desktop managers watch this property; getDesktopManagerTitle reports the same text.
        firePropertyChange("desktopManagerTitle", oldTitle, title);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void dispose() {
        // Disposes the model once and clears the reference; afterwards, methods that go through
        // the model, such as getTimeRange or storeState, can no longer be used.
        if (model != null) {
            model.dispose();
            model = null;
        }
    }

    // ---------------------------------------------------------------------- activation

    public void activate() {
    }

    public void deactivate() {
    }

    // ---------------------------------------------------------------------- state keeping

    /**
     * Ignored; the state is restored in the constructor instead.
     */

    public void setLocationString(String locationString) {
    }

    // ---------------------------------------------------------------------- key visible

    public boolean isKeyVisible() {
        return theKey.isVisible();
    }

    public void setKeyVisible(boolean visible) {
        // Revalidates so the EAST panel resizes to match the key.
        theKey.setVisible(visible);
        validate();
    }

    // ---------------------------------------------------------------------- location string

    public String getLocationString() {
        // Hashtable is Serializable and is the type restoreState expects back.
        Hashtable map = new Hashtable();
        storeState(map);

        try {
            // Every serialized byte is written as two letters; byte 0x2F, for example, becomes 'P'
            // (15 + 65) then 'C' (2 + 65).
            ByteArrayOutputStream bos = new FunnyOutputStream(this);
            ObjectOutputStream oos = new ObjectOutputStream(bos);

            oos.writeObject(map);
            // Closing the object stream flushes its remaining bytes into bos before toString reads
            // them.
            oos.close();
            bos.close();

            // The string is the LocatableHelper envelope of the identifier plus the encoded text;
            // when serialization fails, only the envelope is returned, holding no settings.
            StringBuffer sb = new StringBuffer(LocatableHelper.envelope(getIdentifier()));
            sb.append(bos.toString());
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return LocatableHelper.envelope(getIdentifier());
        }
    }

    public void removeStrand(StrandWithUI s) {
        model.remove(s);
    }

    public void addStrand(StrandWithUI s) {
        model.add(s);
    }

    // ---------------------------------------------------------------------- state keeping

    public void storeState(Hashtable h) {
        // Key visibility is stored as a Boolean and the time range as a Long, matching the casts
        // in restoreState; the graph and model then add their own keys to the same map.
        h.put("keyVisible", theKey.isVisible());
        h.put("title", titleLabel.getText());
        h.put("timeRange", new Long(model.getTimeRange()));

        theGraph.storeState(h);
        model.storeState(h);
    }

    private void setStateFromLocation(String locationString) {
        if (locationString != null && !"".equals(locationString)) {
            try {
                // The wrapper decodes letter pairs into bytes for ObjectInputStream.
                FunnyInputStream bis = new FunnyInputStream(this, locationString);
                ObjectInputStream ois = new ObjectInputStream(bis);

                Object o = ois.readObject();
                ois.close();
                bis.close();

                // The stored object must be a Hashtable; decoding and class errors are only
                // printed, leaving the graph at its defaults.
                Hashtable h = (Hashtable)o;
                restoreState(h);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also reached from StateEdit.undo; the map must contain "title" as a String or null,
     * "timeRange" as a positive Long and "keyVisible" as a Boolean, or the casts, unboxing or
     * setTimeRange fail.
     */
    public void restoreState(Hashtable h) {
        Object title = h.get("title");
        setTitle((String)title);

        Object timeRange = h.get("timeRange");
        model.setTimeRange(((Long)timeRange).longValue());

        Object keyVisible = h.get("keyVisible");
        theKey.setVisible(((Boolean)keyVisible).booleanValue());

        // The model is restored after its time range and before the graph, and validate runs last
        // so the layout matches the restored title and key.
        model.restoreState(h);
        theGraph.restoreState(h);
        validate();
    }

    // ---------------------------------------------------------------------- icon

    private void setIcon(Icon newIcon) {
        // Reference comparison, so re-setting the same icon object fires nothing.
        if (newIcon != icon) {
            Icon oldIcon = icon;
            icon = newIcon;
            firePropertyChange("desktopManagerIcon", oldIcon, newIcon);
        }
    }

    public Icon getDesktopManagerIcon() {
        return icon;
    }

    public String getDesktopManagerTitle() {
        return titleLabel.getText();
    }

    // ---------------------------------------------------------------------- graph

    public TimeGraph getTimeGraph() {
        return theGraph;
    }

    // ---------------------------------------------------------------------- time-range

    public long getTimeRange() {
        return model.getTimeRange();
    }

    public void setTimeRange(long timeRangeInMilliseconds) {
        model.setTimeRange(timeRangeInMilliseconds);
    }

    // ---------------------------------------------------------------------- add notify

    // A newly created graph opens its configure dialog once, after it has
    // been added to its parent.

    public void addNotify() {
        // super.addNotify runs first so the component is attached before a dialog is parented to
        // it.
        super.addNotify();
        if (configRequired) {
            configRequired = false;
            // invokeLater lets the add that called addNotify complete before the modal dialog
            // blocks the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Action a = getActionMap().get("configure");
                    // Runs only while the action is registered and enabled, passing an event with
                    // its action command.
                    if (a != null && a.isEnabled())
                        a.actionPerformed(new ActionEvent(AdminGraph.this, ActionEvent.ACTION_PERFORMED, (String)a.getValue(Action.ACTION_COMMAND_KEY)));
                }
            });
        }
    }

    // ---------------------------------------------------------------------- objects

    public static final String getIdentifier() {
        // Used as the component name and as the envelope prefix of the location string; the gauge
        // uses a different identifier.
        return "C";
    }

    /** Writes each byte as two characters, low nibble first, offset from 'A'. */
    private static class FunnyOutputStream extends ByteArrayOutputStream {
        private final AdminGraph owner;

        public FunnyOutputStream(AdminGraph owner) {
            this.owner = owner;
        }

        /**
         * The masks keep only the low eight bits, so negative bytes from the bulk write still
         * yield letters 'A' to 'P'; -1 becomes "PP".
         */
        public void write(int b) {
            int low4 = (b & 0x000f);
            low4 += 65;
            int hi4 = (b & 0x00f0) >> 4;
            hi4 += 65;
            super.write(low4);
            super.write(hi4);
        }

        /**
         * Forwarding each byte to write(int) ensures ObjectOutputStream's bulk writes are encoded
         * too instead of being stored unchanged.
         */
        public void write(byte b[], int off, int len) {
            for (int i = 0; i < len; i++) {
                write(b[off + i]);
            }
        }

    }

    /** Reads the encoding produced by FunnyOutputStream. */
    private static class FunnyInputStream extends ByteArrayInputStream {
        private final AdminGraph owner;

        public FunnyInputStream(AdminGraph owner, String serialization) {
            super(serialization.getBytes());
            this.owner = owner;
        }

        public int read() {
            // Two input characters form one byte; a missing second character is reported as end of
            // stream.
            int b1 = super.read();
            int b2 = super.read();
            if (b1 == -1 || b2 == -1)
                return -1;

            b1 -= 65;
            b2 -= 65;

            // Undoes the encoding: 'P' then 'C' give 15 | (2 << 4) = 47, which is 0x2F.
            int b = b1 | (b2 << 4);
            return b;
        }

        /**
         * Decodes up to len bytes pair by pair and returns the number read, or -1 only if none
         * were available.
         */
        public int read(byte b[], int off, int len) {
            int result = 0;
            for (int i = 0; i < len; i++) {
                int ch = read();
                if (ch != -1) {
                    b[off + i] = (byte)ch;
                    result++;
                } else {
                    if (result == 0)
                        result = -1;
                    break;
                }
            }
            return result;
        }
    }

}
