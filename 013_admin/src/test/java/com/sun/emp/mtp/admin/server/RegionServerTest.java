/*
 * Starts the admin server once for the whole class against a temporary KIXSYS that holds a
 * region.properties description. It then reads that region through a Region MBean registered in a
 * private MBeanServer. The static kixsys, port and mbs are shared by all tests, so edits to
 * region.properties stay in place for later tests. Alerts added in one test also remain for later
 * tests. Several tests poll for a few seconds because refreshed data and alert records appear only
 * after a delay.
 */
package com.sun.emp.mtp.admin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.emp.mtp.admin.data.SystemServerConfig;
import com.sun.emp.mtp.admin.datapoints.SystemServerDataPointImpl;
import com.sun.emp.mtp.admin.mbeans.Region;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin server started on a temporary KIXSYS whose region description the region stand-in
 * reads, and the Region MBean tree reading the server through RMI.
 */
public class RegionServerTest {

    /**
     * These are set once in startServer; port is also the RMI registry port that holds the data
     * point bindings.
     */
    private static File kixsys;
    private static int port;
    private static MBeanServer mbs;

    @BeforeClass
    public static void startServer() throws Exception {
        kixsys = Files.createTempDirectory("kixsys").toFile();
        new File(kixsys, "_admin").mkdir();
        // Keys use the form Section.field, and numbered rows form tables. This file has two
        // FileTable rows, the second with no filename, and one active transaction.
        write(new File(kixsys, "region.properties"),
              "Region.regionName=DEMO\n"
            + "Region.maxTxServersConfigured=4\n"
            + "RegionPerformance.txTotal=120\n"
            + "RegionPerformance.txWaiting=2\n"
            + "RegionPerformance.activeTransactions.1.transactionID=PAY1\n"
            + "Recovery.fileName=recovery.dat\n"
            + "FileTable.1.name=CUSTFILE\n"
            + "FileTable.1.filename=customer.dat\n"
            + "FileTable.2.name=ORDERS\n");
        System.setProperty("KIXSYS", kixsys.getPath());
        // Binding port 0 makes the system choose a free port; the socket closes before main so the
        // server can use that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        unikixAdmin.main(new String[] {"DEMO", String.valueOf(port)});
        mbs = MBeanServerFactory.newMBeanServer();
        // With a null ObjectName the MBean supplies its own name. The tests reach it and its
        // children as SunEMP:fullName=MTP.DEMO plus dotted suffixes.
        mbs.registerMBean(new Region("DEMO", kixsys.getPath(), null), null);
    }

    private static void write(File f, String text) throws IOException {
        try (Writer w = new FileWriter(f)) {
            w.write(text);
        }
    }

    /**
     * Builds the ObjectName for a dotted full name such as MTP.DEMO.FileTable.
     */
    private static ObjectName name(String fullName) throws Exception {
        return new ObjectName("SunEMP:fullName=" + fullName);
    }

    @Test
    public void regionMBeansShowTheDescription() throws Exception {
        // maxTxServersConfigured comes back as a Short, so the expected value is boxed as a Short
        // for equals to match.
        CompositeData config = (CompositeData) mbs.getAttribute(name("MTP.DEMO"), "allConfigAttributes");
        assertEquals("DEMO", config.get("regionName"));
        assertEquals(Short.valueOf((short) 4), config.get("maxTxServersConfigured"));
        assertEquals("UP", ((CompositeData) mbs.getAttribute(name("MTP.DEMO"), "allMonitorAttributes")).get("state"));

        CompositeData perf = (CompositeData) mbs.getAttribute(name("MTP.DEMO.RegionPerformance"),
                                                              "allMonitorAttributes");
        assertEquals(120, perf.get("txTotal"));
        // The description lists one active transaction (PAY1), and txServersBusy is expected to be
        // 1.
        assertEquals(1, perf.get("txServersBusy"));

        CompositeData files = (CompositeData) mbs.getAttribute(name("MTP.DEMO.FileTable"), "allConfigAttributes");
        // Rows are keyed by name, so CUSTFILE selects the first FileTable entry. ORDERS still
        // counts toward a size of 2 even though it has no filename.
        TabularData rows = (TabularData) files.get("childConfigAttributes");
        assertEquals(2, rows.size());
        CompositeData cust = rows.get(new Object[] {"CUSTFILE"});
        assertEquals("customer.dat", cust.get("filename"));
    }

    @Test
    public void changedRegionShowsAfterTheCacheLifespan() throws Exception {
        ObjectName perf = name("MTP.DEMO.RegionPerformance");
        // Reads the original 2 first, so a later 5 can only come from a fresh read of the edited
        // file.
        assertEquals(2, ((CompositeData) mbs.getAttribute(perf, "allMonitorAttributes")).get("txWaiting"));
        File description = new File(kixsys, "region.properties");
        String text = new String(Files.readAllBytes(description.toPath()));
        write(description, text.replace("txWaiting=2", "txWaiting=5"));
        // Polls the single txWaiting attribute every 100 ms, for about 5 seconds, until the edited
        // value shows.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            if (Integer.valueOf(5).equals(mbs.getAttribute(perf, "txWaiting"))) {
                return;
            }
        }
        fail("region data never refreshed");
    }

    @Test
    public void changedSystemServerConfigShowsAfterTheCacheLifespan() throws Exception {
        File description = new File(kixsys, "region.properties");
        String text = new String(Files.readAllBytes(description.toPath()));
        // KIXSRV is described as batch when its data point is built, then rewritten to print
        // afterwards.
        write(description, text + "SystemServers.1.name=KIXSRV\nSystemServers.1.description=batch\n");
        SystemServerDataPointImpl server = new SystemServerDataPointImpl("KIXSRV");
        write(description, text + "SystemServers.1.name=KIXSRV\nSystemServers.1.description=print\n");
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            server.refreshMonitor(); // reads the region again once the cache lifespan is over
            if ("print".equals(((SystemServerConfig) server.refreshConfig()).description)) {
                return;
            }
        }
        fail("system server config never refreshed");
    }

    @Test
    public void missingDataPointLeavesItsMBeanDisconnected() throws Exception {
        // a second region whose server publishes only its Region data point
        File other = Files.createTempDirectory("kixsys").toFile();
        new File(other, "_admin").mkdir();
        // Points the second region's admin.port at the same server, so its lookups use this
        // registry.
        write(new File(other, "_admin/admin.port"), String.valueOf(port));
        Registry registry = LocateRegistry.getRegistry(port);
        // Binds only the Region name for the second KIXSYS, reusing the first region's object, so
        // no other data point name exists for it.
        registry.rebind("MTP" + other.getPath() + ":unikixAdmin:Region",
                       registry.lookup("MTP" + kixsys.getPath() + ":unikixAdmin:Region"));
        mbs.registerMBean(new Region("OTHER", other.getPath(), null), null);

        // The region still reports UP, and its Recovery config gives a null fileName instead of
        // failing, while DEMO still reads recovery.dat.
        assertEquals("UP", ((CompositeData) mbs.getAttribute(name("MTP.OTHER"), "allMonitorAttributes")).get("state"));
        CompositeData recovery = (CompositeData) mbs.getAttribute(name("MTP.OTHER.Recovery"), "allConfigAttributes");
        assertNull(recovery.get("fileName"));
        recovery = (CompositeData) mbs.getAttribute(name("MTP.DEMO.Recovery"), "allConfigAttributes");
        assertEquals("recovery.dat", recovery.get("fileName"));
    }

    @Test
    public void crossedAlertThresholdWritesAHistoryRecord() throws Exception {
        ObjectName alerting = name("MTP.DEMO.Alerting");
        // An interval of 1 makes alert checks run often enough for the polling helper.
        mbs.setAttribute(alerting, new Attribute("interval", 1));
        // Parameter types follow ALERT, and the returned string names the new alert so its records
        // can be found.
        String alert = (String) mbs.invoke(alerting, "addAlertItem",
            new Object[] {"TransactionsExecuted", "gt", "100", true, "50", "high", "busy region"}, ALERT);
        mbs.setAttribute(alerting, new Attribute("enabled", true));
        // Waits for a record of this alert containing 120, the txTotal value in the description.
        awaitAlertRecord(alerting, alert, "120");
    }

    @Test
    public void alertModifiedToAnotherStatisticTestsTheNewOne() throws Exception {
        ObjectName alerting = name("MTP.DEMO.Alerting");
        mbs.setAttribute(alerting, new Attribute("interval", 1));
        String alert = (String) mbs.invoke(alerting, "addAlertItem",
            new Object[] {"TransactionsExecuted", "gteq", "100", true, "50", "low", "busy"}, ALERT);
        mbs.setAttribute(alerting, new Attribute("enabled", true));
        awaitAlertRecord(alerting, alert, "TransactionsExecuted");
        // from an integer statistic to a decimal one, while the server runs the alert
        String[] modify = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean",
                           "java.lang.String", "java.lang.String", "java.lang.String"};
        // The modify signature has one more leading String than ALERT, and that String carries the
        // alert name.
        mbs.invoke(alerting, "modifyAlertItem",
            new Object[] {alert, "TransactionRate", "gteq", "0.0", true, "0.0", "low", "rate"}, modify);
        // With gteq and a test value of 0.0, any rate of zero or more meets the condition, so a
        // TransactionRate record should follow.
        awaitAlertRecord(alerting, alert, "TransactionRate");
    }

    @Test
    public void settingsAreReadAgainAfterABrokenFileIsMended() throws Exception {
        File settings = new File(kixsys, "_admin/alerting.xml");
        // Keeps the valid contents so the finally block can restore them for the other tests.
        byte[] good = Files.readAllBytes(settings.toPath());
        // Reaches the alerting manager directly through RMI under the region's binding name,
        // without going through the MBeans.
        AlertingManager manager = (AlertingManager) LocateRegistry.getRegistry(port)
            .lookup("MTP" + kixsys.getPath() + ":unikixAdmin:Alerting");
        // An unclosed root element makes the settings file unparseable.
        write(settings, "<alerting>");
        try {
            manager.refresh();
            fail("a broken settings file was read");
        } catch (RemoteException expected) {
        } finally {
            Files.write(settings.toPath(), good);
        }
        // Refresh must succeed again once the good contents are back.
        manager.refresh();
    }

    /**
     * Signature of addAlertItem: three Strings, a boolean, then three more Strings.
     */
    private static final String[] ALERT = {"java.lang.String", "java.lang.String", "java.lang.String", "boolean",
                                           "java.lang.String", "java.lang.String", "java.lang.String"};

    /**
     * Calls getHistoryData with both arguments null, up to 100 times, 100 ms apart, which is about
     * 10 seconds. It returns as soon as one record contains both the alert name and the text;
     * otherwise the test fails.
     */
    private static void awaitAlertRecord(ObjectName alerting, String alert, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            String[] records = (String[]) mbs.invoke(alerting, "getHistoryData",
                new Object[] {null, null}, new String[] {"java.lang.String", "java.lang.String"});
            for (String r : records) {
                if (r.contains(alert) && r.contains(text)) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        fail("no alert record of " + alert + " with " + text);
    }
}
