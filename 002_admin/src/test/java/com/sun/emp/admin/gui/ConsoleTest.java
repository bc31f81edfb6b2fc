package com.sun.emp.admin.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.emp.admin.gui.machine.MachineCoordinator;
import com.sun.emp.admin.gui.region.RegionCoordinator;
import com.sun.emp.admin.gui.regionlist.AddMachineDlg;
import com.sun.emp.admin.gui.tabularobjectsupport.TabularObjectTable;
import com.sun.jdmk.comm.RmiConnectorAddress;
import com.sun.jdmk.comm.RmiConnectorClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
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
 * target/mtp with two registered regions: a machine added through the File menu shows its
 * regions in the network tab, and their windows show what the agent reports.
 */
public class ConsoleTest {

    private static final File MTP = new File("target/mtp").getAbsoluteFile();

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Process agent;
    private static int port;
    private static String[] kixsys = new String[2];
    private static JFrame frame;
    private static JTree tree;

    @BeforeClass
    public static void startAgentAndConsole() throws Exception {
        File dir = tmp.newFolder("agent");
        Files.copy(new File("src/main/mtp/region_list.xml").toPath(), new File(dir, "region_list.xml").toPath());
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        agent = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
                new File(MTP, "lib/maa.jar").getPath(), "-mlet", new File(MTP, "mlet.txt").getPath(),
                "-rmi", Integer.toString(port)).directory(dir).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(agent.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("MAA: started RMI")) {
        }
        assertNotNull("agent did not start", line);
        new Thread(() -> { try { while (out.readLine() != null); } catch (Exception e) { } }).start();
        RmiConnectorClient client = new RmiConnectorClient();
        for (int i = 0; !client.isConnected(); i++) {
            try {
                client.connect(new RmiConnectorAddress("localhost", port, "name=RmiConnectorServer"));
            } catch (RuntimeException e) {
                if (i == 50) throw e;
                Thread.sleep(200);
            }
        }
        for (int r = 0; r < 2; r++) {
            File admin = tmp.newFolder("kixsys" + r, "_admin");
            Files.write(new File(admin, "mtp.location").toPath(), (MTP.getPath() + "\n").getBytes());
            kixsys[r] = admin.getParent();
            client.invoke(new ObjectName("SunEMP:fullName=MTPMaster"), "addRegion",
                new Object[] {"R" + (r + 1), kixsys[r]}, new String[] {"java.lang.String", "java.lang.String"});
        }
        client.disconnect();

        System.setProperty("user.home", tmp.getRoot().getPath());
        System.setProperty("empadmin.cdm.configfile", new File(tmp.getRoot(), "machines.properties").getPath());
        Coordinator.main(new String[0]);
        frame = (JFrame) onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && f instanceof JFrame) return f;
            }
            return null;
        });
        assertNotNull(frame);
        tree = (JTree) find(frame, JTree.class);

        // File > Add Machine...: the dialog asks host and port, OK adds the machine and saves
        JMenuItem add = (JMenuItem) onEdt(() -> ((JMenu) frame.getJMenuBar().getMenu(0)).getItem(0));
        SwingUtilities.invokeLater(() -> add.doClick());
        AddMachineDlg dlg = (AddMachineDlg) waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof AddMachineDlg && w.isShowing()) return w;
            }
            return null;
        });
        onEdt(() -> {
            List fields = findAll(dlg, JTextField.class);
            ((JTextField) fields.get(0)).setText("localhost");
            ((JTextField) fields.get(1)).setText(Integer.toString(port));
            dlg.getRootPane().getDefaultButton().doClick();
            return null;
        });
        String saved = new String(Files.readAllBytes(new File(tmp.getRoot(), "machines.properties").toPath()));
        assertTrue(saved, saved.contains("0.port=" + port));
    }

    @AfterClass
    public static void stopAgent() throws Exception {
        if (agent != null) {
            agent.destroy();
            agent.waitFor(10, TimeUnit.SECONDS);
        }
    }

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
        for (int i = 0; i < 600; i++) {
            Object o = onEdt(c);
            if (o != null) return o;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    private static Component find(Container c, Class type) {
        List all = findAll(c, type);
        return all.isEmpty() ? null : (Component) all.get(0);
    }

    private static List findAll(Container c, Class type) {
        List result = new ArrayList();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) result.add(child);
            if (child instanceof Container) result.addAll(findAll((Container) child, type));
        }
        return result;
    }

    /** Selects the node showing text in the network tab, opens its window and returns its view. */
    private static Component open(String text, Class type) throws Exception {
        TreePath path = (TreePath) waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath p = tree.getPathForRow(row);
                Component r = tree.getCellRenderer().getTreeCellRendererComponent(tree,
                    p.getLastPathComponent(), false, false, true, row, false);
                if (text.equals(((JLabel) r).getText())) return p;
            }
            return null;
        });
        onEdt(() -> {
            tree.setSelectionPath(path);
            tree.getActionForKeyStroke(KeyStroke.getKeyStroke("ENTER"))
                .actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, ""));
            return null;
        });
        return (Component) waitFor(() -> find(frame, type));
    }

    /** The value shown beside the attribute label text in c, once it is there. */
    private static String value(Container c, String label) throws Exception {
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
    public void regionWindowShowsTheRegion() throws Exception {
        RegionCoordinator region = (RegionCoordinator) open("R1", RegionCoordinator.class);
        assertEquals("R1", value(region, "Name"));
        assertEquals("No", value(region, "Running"));
        assertEquals("Region R1 on localhost:" + port, onEdt(() ->
            ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, region)).getTitle()));
    }

    @Test
    public void machineTableSortsAndHidesColumns() throws Exception {
        MachineCoordinator machine = (MachineCoordinator) open("localhost:" + port, MachineCoordinator.class);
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
        click(header, columns.getColumnIndex("name"), MouseEvent.BUTTON1);
        assertEquals("R2,R1", onEdt(names));
        click(header, columns.getColumnIndex("name"), MouseEvent.BUTTON1);
        assertEquals("R1,R2", onEdt(names));

        // the header's menu hides a column, but not the key column
        int count = columns.getColumnCount();
        JMenuItem hide = hideItem(click(header, columns.getColumnIndex("name"), MouseEvent.BUTTON3));
        assertTrue(!hide.isEnabled());
        hide = hideItem(click(header, columns.getColumnIndex("regionHome"), MouseEvent.BUTTON3));
        JMenuItem item = hide;
        onEdt(() -> { item.doClick(); return null; });
        assertEquals(count - 1, columns.getColumnCount());
        for (int i = 0; i < columns.getColumnCount(); i++) {
            assertTrue(!"regionHome".equals(columns.getColumn(i).getIdentifier()));
        }
        assertEquals("R1,R2", onEdt(names));
    }

    private static JMenuItem hideItem(JPopupMenu menu) {
        for (Object o : findAll(menu, JMenuItem.class)) {
            if ("Hide Column".equals(((JMenuItem) o).getText())) return (JMenuItem) o;
        }
        throw new AssertionError("no Hide Column item");
    }

    /**
     * Clicks button on the middle of a column's header: press, release and click, with the press
     * as the popup trigger. Returns the menu shown, if any.
     */
    private static JPopupMenu click(JTableHeader header, int column, int button) throws Exception {
        onEdt(() -> {
            Rectangle r = header.getHeaderRect(column);
            int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_MASK : InputEvent.BUTTON3_MASK;
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), mask,
                    r.x + r.width / 2, r.y + r.height / 2, 1,
                    button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button));
            }
            return null;
        });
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
