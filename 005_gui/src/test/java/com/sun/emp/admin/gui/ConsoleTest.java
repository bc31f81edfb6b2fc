/*
 * Drives the admin console end to end on a real display. Class setup starts a region admin server
 * and a node agent as child Java processes, launches the console in this JVM, and uses its File
 * menu to add the agent's machine and register two regions. Swing is touched only through onEdt or
 * waitFor, which run a callable on the event thread, waitFor retrying until it returns non-null.
 * The static frame, tree, port and kixsys fields are set once by setup and read by the tests,
 * which open windows by selecting tree nodes. The last two tests build their components directly
 * and use none of that state.
 */
package com.sun.emp.admin.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.sun.emp.admin.gui.gbb.LocatableTabbedPane;
import com.sun.emp.admin.gui.machine.MachineCoordinator;
import com.sun.emp.admin.gui.region.RegionCoordinator;
import com.sun.emp.admin.gui.settings.CallistoProperties;
import com.sun.emp.admin.gui.regionlist.AddMachineDlg;
import com.sun.emp.admin.gui.tabularobjectsupport.TabularObjectTable;
import com.sun.emp.admin.gui.util.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console as the README starts it, against a node agent started from the install layout
 * 002_admin/target/mtp: a machine added through the File menu, two regions registered through it,
 * one of them served by the region admin server on its description.
 */
public class ConsoleTest {

    /**
     * The parent of Maven's basedir property, or of the working directory when it is unset, so the
     * module paths below resolve from the folder holding the numbered modules.
     */
    private static final File ROOT = new File(System.getProperty("basedir", "."), "..").getAbsoluteFile();
    private static final File MTP = new File(ROOT, "002_admin/target/mtp");

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static List<Process> processes = new ArrayList<Process>();
    private static int port;
    private static File kixsys;
    private static JFrame frame;
    private static JTree tree;

    /**
     * newFolder fails on a name already used, so each region name can be created once;
     * mtp.location holds the install path followed by a newline.
     */
    private static File region(String name) throws Exception {
        File dir = tmp.newFolder(name);
        new File(dir, "_admin").mkdir();
        Files.write(new File(dir, "_admin/mtp.location").toPath(), (MTP.getPath() + "\n").getBytes());
        return dir;
    }

    /**
     * Binding port 0 lets the system choose a free port, which is released again before return, so
     * it is only likely to be free when a child binds it.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Runs the JVM running this test with command in dir, stderr merged into stdout and both
     * written to dir/out.log, the place to look when a child ends early.
     */
    private static Process start(File dir, String... command) throws Exception {
        List<String> args = new ArrayList<String>();
        args.add(System.getProperty("java.home") + "/bin/java");
        args.addAll(Arrays.asList(command));
        Process p = new ProcessBuilder(args).directory(dir).redirectErrorStream(true)
            .redirectOutput(new File(dir, "out.log")).start();
        processes.add(p);
        return p;
    }

    @BeforeClass
    public static void startAgentAndConsole() throws Exception {
        // Skips rather than fails the whole class without a display, since the console needs real
        // windows.
        assumeFalse(GraphicsEnvironment.isHeadless());
        kixsys = region("R1");
        // The name, home and version written here are the values regionWindowShowsTheDescription
        // later expects in the R1 window.
        Files.write(new File(kixsys, "region.properties").toPath(), ("Region.regionName=R1\n"
            + "Region.regionHome=" + kixsys + "\nRegion.version=8.0\n").getBytes());
        // Compiled core classes followed by the dependency list from classpath.txt; trim drops its
        // trailing newline.
        String cp = new File(ROOT, "core/target/classes") + File.pathSeparator
            + new String(Files.readAllBytes(new File(ROOT, "core/target/classpath.txt").toPath())).trim();
        // The server runs in R1's home with KIXSYS pointing at it; the port it is given is not
        // kept.
        Process server = start(kixsys, "-cp", cp, "-Djava.library.path=" + new File(ROOT, "core/target/native"),
            "-DKIXSYS=" + kixsys, "com.sun.emp.mtp.admin.server.unikixAdmin", "R1", Integer.toString(freePort()));
        File dir = tmp.newFolder("agent");
        // The agent runs in its own folder, holding a copy of the install's region_list.xml.
        Files.copy(new File(MTP, "region_list.xml").toPath(), new File(dir, "region_list.xml").toPath());
        port = freePort();
        Process agent = start(dir, "-jar", new File(MTP, "lib/maa.jar").getPath(),
            "-mlet", new File(MTP, "mlet.txt").getPath(), "-rmi", Integer.toString(port));
        // Returning "" rather than null is what ends waitFor; the assertion fails setup at once if
        // either child has exited instead of waiting out the timeout.
        waitFor(() -> {
            assertTrue("agent or server ended", agent.isAlive() && server.isAlive());
            return new File(kixsys, "_admin/admin.port").length() > 0 ? "" : null;
        });

        CallistoProperties.getInstance().setPollingInterval(1);
        // Points the console's machine list at a file in the temporary folder, read back below
        // after Add Machine.
        System.setProperty("empadmin.cdm.configfile", new File(tmp.getRoot(), "machines.properties").getPath());
        Coordinator.main(new String[0]);
        // Coordinator.main has returned by here; the console's frame is taken as the first showing
        // JFrame.
        frame = (JFrame) onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && f instanceof JFrame) return f;
            }
            return null;
        });
        assertNotNull(frame);
        tree = (JTree) find(frame, JTree.class);

        // File > Add Machine: the dialog asks host and port; OK adds the machine and saves it
        JTextField[] fields = fileMenuDialog(0, AddMachineDlg.class);
        onEdt(() -> {
            fields[0].setText("localhost");
            fields[1].setText(Integer.toString(port));
            // Clicking the root pane's default button confirms the dialog.
            fields[0].getRootPane().getDefaultButton().doClick();
            return null;
        });
        // Read right after doClick returns; the file must hold the port under the key 0.port.
        String saved = new String(Files.readAllBytes(new File(tmp.getRoot(), "machines.properties").toPath()));
        assertTrue(saved, saved.contains("0.port=" + port));

        // File > Register Region, with the machine selected
        TreePath machine = path("localhost:" + port);
        onEdt(() -> { tree.setSelectionPath(machine); return null; });
        // Register Region is item 2 of the File menu and is waited on until enabled after the
        // machine is selected.
        waitFor(() -> frame.getJMenuBar().getMenu(0).getItem(2).isEnabled() ? "" : null);
        // R1 has a running server and properties; R2 is a fresh home with neither, and each gets
        // its own dialog.
        for (File home : new File[] {kixsys, region("R2")}) {
            JTextField[] register = fileMenuDialog(2, JDialog.class);
            onEdt(() -> {
                register[0].setText(home.getName());
                register[1].setText(home.getPath());
                register[0].getRootPane().getDefaultButton().doClick();
                return null;
            });
            // Waits until the tree shows the region, so the next dialog opens only after this
            // registration appears.
            path(home.getName());
        }
    }

    /** Opens the dialog of the File menu's item, once it shows, and returns its text fields. */
    private static JTextField[] fileMenuDialog(int item, Class type) throws Exception {
        JMenuItem menuItem = (JMenuItem) onEdt(() -> frame.getJMenuBar().getMenu(0).getItem(item));
        // Clicked through invokeLater so this thread returns at once and polls for the dialog
        // while the click's handler runs later on the event thread.
        SwingUtilities.invokeLater(() -> menuItem.doClick());
        // The first showing window of type; with JDialog.class any showing dialog matches.
        Window dialog = (Window) waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) return w;
            }
            return null;
        });
        return (JTextField[]) onEdt(() -> findAll(dialog, JTextField.class).toArray(new JTextField[0]));
    }

    @AfterClass
    public static void stopAll() {
        for (Process p : processes) {
            p.destroy();
        }
    }

    /**
     * Runs c through invokeAndWait and rethrows here any Exception it threw; the one-element
     * arrays carry result and failure out of the lambda. An Error such as a failed assertion is
     * not caught and reaches the caller wrapped by invokeAndWait.
     */
    private static Object onEdt(Callable c) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) throw failure[0];
        return result[0];
    }

    /** Calls c on the event thread until it returns non-null, for up to 60 s. */
    private static Object waitFor(Callable c) throws Exception {
        // 600 tries with 100 ms sleeps between them; a callable that throws ends the wait at once
        // instead of being retried.
        for (int i = 0; i < 600; i++) {
            Object o = onEdt(c);
            if (o != null) return o;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The first match in the depth-first order of findAll, or null.
     */
    private static Component find(Container c, Class type) {
        List all = findAll(c, type);
        return all.isEmpty() ? null : (Component) all.get(0);
    }

    /**
     * Each child is checked before its descendants, giving a preorder list that callers index
     * into.
     */
    private static List findAll(Container c, Class type) {
        List result = new ArrayList();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) result.add(child);
            if (child instanceof Container) result.addAll(findAll((Container) child, type));
        }
        return result;
    }

    /** The path of the network tab's node that shows text, once it is there. */
    private static TreePath path(String text) throws Exception {
        // Each visible row is rendered with the tree's own renderer and compared by label text, so
        // only rows of expanded nodes are found.
        return (TreePath) waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath p = tree.getPathForRow(row);
                Component r = tree.getCellRenderer().getTreeCellRendererComponent(tree,
                    p.getLastPathComponent(), false, false, true, row, false);
                if (text.equals(((JLabel) r).getText())) return p;
            }
            return null;
        });
    }

    /** Selects the node showing text in the network tab, opens its window and returns its view. */
    private static Component open(String text, Class type) throws Exception {
        TreePath path = path(text);
        onEdt(() -> {
            tree.setSelectionPath(path);
            // Runs the tree's Enter binding on the selection, as a key press would.
            tree.getActionForKeyStroke(KeyStroke.getKeyStroke("ENTER"))
                .actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, ""));
            return null;
        });
        // Waits for the first component of type anywhere in the frame.
        return (Component) waitFor(() -> find(frame, type));
    }

    /** The value shown beside the attribute label text in c, once it is there. */
    private static String value(Container c, String label) throws Exception {
        // Matches a label whose labelFor is a JLabel; null or empty text counts as not yet filled,
        // so the wait goes on until a poll sets it.
        return (String) waitFor(() -> {
            for (Object o : findAll(c, JLabel.class)) {
                JLabel l = (JLabel) o;
                if (label.equals(l.getText()) && l.getLabelFor() instanceof JLabel) {
                    String v = ((JLabel) l.getLabelFor()).getText();
                    return v == null || v.isEmpty() ? null : v;
                }
            }
            return null;
        });
    }

    @Test
    public void regionWindowShowsTheDescription() throws Exception {
        RegionCoordinator region = (RegionCoordinator) open("R1", RegionCoordinator.class);
        assertEquals("Yes", value(region, "Running"));
        assertEquals("R1", value(region, "Name In SIT"));
        assertEquals(kixsys.getPath(), value(region, "Region Home"));
        assertEquals("8.0", value(region, "Version"));
        // The title of the internal frame enclosing the region view.
        assertEquals("Region R1 on localhost:" + port, onEdt(() ->
            ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, region)).getTitle()));
        // a running region gets its System, Communication, Resources and Advanced tabs
        waitFor(() -> ((JTabbedPane) find(region, JTabbedPane.class)).getTabCount() == 5 ? "" : null);
    }

    @Test
    public void machineRegionTableSortsHidesColumnsAndOpensARegion() throws Exception {
        MachineCoordinator machine = (MachineCoordinator) open("localhost:" + port, MachineCoordinator.class);
        // Selects the second tab of the machine view, then waits for its table to show both
        // registered regions.
        onEdt(() -> { ((JTabbedPane) find(machine, JTabbedPane.class)).setSelectedIndex(1); return null; });
        TabularObjectTable table = (TabularObjectTable) waitFor(() -> {
            TabularObjectTable t = (TabularObjectTable) find(machine, TabularObjectTable.class);
            return t != null && t.isShowing() && t.getRowCount() == 2 ? t : null;
        });
        JTableHeader header = table.getTableHeader();
        TableColumnModel columns = table.getColumnModel();
        // rows come sorted on the key column; a click on its header reverses the order
        Callable names = () -> table.getValueAt(0, 0) + "," + table.getValueAt(1, 0);
        assertEquals("R1,R2", onEdt(names));
        // getColumnIndex looks the column up by identifier, so this still finds it after other
        // columns are hidden.
        click(header, columns.getColumnIndex("name"), MouseEvent.BUTTON1);
        assertEquals("R2,R1", onEdt(names));
        click(header, columns.getColumnIndex("name"), MouseEvent.BUTTON1);
        assertEquals("R1,R2", onEdt(names));

        // the header's menu hides a column, but not the key column
        int count = columns.getColumnCount();
        // A right-button press is the popup trigger; the key column's Hide Column item must be
        // disabled.
        JMenuItem hide = item(click(header, columns.getColumnIndex("name"), MouseEvent.BUTTON3), "Hide Column");
        assertTrue(!hide.isEnabled());
        hide = item(click(header, columns.getColumnIndex("regionHome"), MouseEvent.BUTTON3), "Hide Column");
        // A copy of hide, since hide is reassigned and so cannot be used in the lambda.
        JMenuItem item = hide;
        onEdt(() -> { item.doClick(); return null; });
        assertEquals(count - 1, columns.getColumnCount());
        for (int i = 0; i < columns.getColumnCount(); i++) {
            assertTrue(!"regionHome".equals(columns.getColumn(i).getIdentifier()));
        }
        assertEquals("R1,R2", onEdt(names));

        // a row's menu opens the region's window
        JMenuItem openR2 = item(click(table, (Rectangle) onEdt(() -> table.getCellRect(1, 0, true)),
            MouseEvent.BUTTON3), "Open region R2");
        onEdt(() -> { openR2.doClick(); return null; });
        // Passes once an internal frame titled for R2 exists in the frame.
        waitFor(() -> {
            for (Object o : findAll(frame, JInternalFrame.class)) {
                if (("Region R2 on localhost:" + port).equals(((JInternalFrame) o).getTitle())) return o;
            }
            return null;
        });
    }

    @Test
    public void aLocationWhoseNestedTabbedPaneHasNoSelectionIsRestored() throws Exception {
        // The location is captured with nested selected, the selection is moved away, and
        // restoring the location must select nested again although nested has no tabs of its own.
        Object selected = onEdt(() -> {
            LocatableTabbedPane tabs = new LocatableTabbedPane();
            JPanel other = new JPanel();
            other.setName("other");
            LocatableTabbedPane nested = new LocatableTabbedPane();
            nested.setName("nested");
            tabs.add(other);
            tabs.add(nested);
            tabs.setSelectedComponent(nested);
            String location = tabs.getLocationString();
            tabs.setSelectedComponent(other);
            tabs.setLocationString(location);
            return tabs.getSelectedComponent().getName();
        });
        assertEquals("nested", selected);
    }

    @Test
    public void aCentredLayoutStretchesItsComponentOnlyToTheBottomEdge() throws Exception {
        // Layout runs on the event thread; the child's bounds are read afterwards on this thread.
        JPanel child = (JPanel) onEdt(() -> {
            JPanel panel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 0, true));
            JPanel c = new JPanel();
            c.setMinimumSize(new Dimension(10, 10));
            c.setPreferredSize(new Dimension(10, 20));
            panel.add(c);
            panel.setSize(100, 100);
            panel.doLayout();
            return c;
        });
        // 40 above it, as centring the preferred 20 gives; it takes the 50 left below
        assertEquals(40, child.getY());
        assertEquals(100, child.getY() + child.getHeight());
    }

    /**
     * The first menu item in the menu with exactly this text, else the test fails.
     */
    private static JMenuItem item(JPopupMenu menu, String text) {
        for (Object o : findAll(menu, JMenuItem.class)) {
            if (text.equals(((JMenuItem) o).getText())) return (JMenuItem) o;
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * Clicks button on the middle of a column's header: press, release and click, with the press
     * as the popup trigger. Returns the menu shown, if any.
     */
    private static JPopupMenu click(JTableHeader header, int column, int button) throws Exception {
        // column is a view index, as getColumnIndex returns.
        return click(header, header.getHeaderRect(column), button);
    }

    private static JPopupMenu click(JComponent c, Rectangle r, int button) throws Exception {
        onEdt(() -> {
            // Only BUTTON1 and BUTTON3 are told apart; any other button is sent with the button 3
            // mask.
            int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_MASK : InputEvent.BUTTON3_MASK;
            // Press, release and click are dispatched in that order, and only a right-button press
            // is flagged as popup trigger.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask,
                    r.x + r.width / 2, r.y + r.height / 2, 1,
                    button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button));
            }
            return null;
        });
        // Searches every window for a showing popup, so the menu is found wherever it is placed;
        // null when none shows, as after a left click.
        return (JPopupMenu) onEdt(() -> {
            for (Window w : Window.getWindows()) {
                for (Object o : findAll(w, JPopupMenu.class)) {
                    if (((JPopupMenu) o).isShowing()) return o;
                }
            }
            return null;
        });
    }
}
