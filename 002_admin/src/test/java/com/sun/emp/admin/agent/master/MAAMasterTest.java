/*
 * Starts the node agent jar as a separate JVM and drives it through its JMX RMI connector. It
 * checks that regions added to the master get a controller and a region MBean, and that they are
 * saved to and read back from the control file. A duplicate name is refused, and a damaged control
 * file makes the agent exit. Each test calls start(), and tearDown calls stop().
 */
package com.sun.emp.admin.agent.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jdmk.comm.RmiConnectorAddress;
import com.sun.jdmk.comm.RmiConnectorClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The node agent as the README starts it: the install layout target/mtp, the shipped MLet file,
 * the control file in the working directory, reached through its RMI connector.
 */
public class MAAMasterTest {

    /**
     * Made absolute because the agent runs with the temporary folder as its working directory,
     * where a relative path would resolve differently.
     */
    private static final File MTP = new File("target/mtp").getAbsoluteFile();
    /**
     * The signature of addRegion(name, kixsys), as JMX invoke needs it.
     */
    private static final String[] ADD = {"java.lang.String", "java.lang.String"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private File dir;
    private File controlFile;
    private String kixsys;
    private Process agent;
    private RmiConnectorClient client;
    private ObjectName master;

    @Before
    public void setUp() throws Exception {
        // The agent reads region_list.xml from its working directory, so each test starts from a
        // fresh copy of the shipped file.
        dir = tmp.newFolder("agent");
        controlFile = new File(dir, "region_list.xml");
        Files.copy(new File("src/main/mtp/region_list.xml").toPath(), controlFile.toPath());
        File admin = tmp.newFolder("kixsys", "_admin");
        // Writes kixsys/_admin/mtp.location, holding the install path and a newline. kixsys is the
        // folder above _admin and is passed as each region's home.
        Files.write(new File(admin, "mtp.location").toPath(), (MTP.getPath() + "\n").getBytes());
        kixsys = admin.getParent();
        master = new ObjectName("SunEMP:fullName=MTPMaster");
    }

    @After
    public void tearDown() throws Exception {
        stop();
    }

    private void start() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed at once so the
        // agent can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Stderr is merged into stdout so that a single reader sees all agent output.
        agent = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
                new File(MTP, "lib/maa.jar").getPath(), "-mlet", new File(MTP, "mlet.txt").getPath(),
                "-rmi", Integer.toString(port)).directory(dir).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(agent.getInputStream()));
        StringBuffer log = new StringBuffer();
        String line;
        // Reads until the agent reports its RMI start and keeps the earlier lines for the failure
        // message. A null line means the agent ended first, and the assertion then fails.
        while ((line = out.readLine()) != null && !line.startsWith("MAA: started RMI")) {
            log.append(line).append('\n');
        }
        assertNotNull("agent did not start:\n" + log, line);
        // Keeps draining the agent's output in the background so the agent doesn't block writing
        // to a full pipe.
        new Thread(() -> { try { while (out.readLine() != null); } catch (Exception e) { } }).start();
        client = new RmiConnectorClient();
        // Tries up to 51 times, 200 ms apart, which is about 10 seconds. After the last try it
        // rethrows the connect failure.
        for (int i = 0; !client.isConnected(); i++) { // the connector comes online a moment later
            try {
                client.connect(new RmiConnectorAddress("localhost", port, "name=RmiConnectorServer"));
            } catch (RuntimeException e) {
                if (i == 50) throw e;
                Thread.sleep(200);
            }
        }
    }

    /**
     * Clears each field after closing it, so a test that calls stop() itself leaves nothing for
     * tearDown to close again.
     */
    private void stop() throws Exception {
        if (client != null) {
            client.disconnect();
            client = null;
        }
        if (agent != null) {
            agent.destroy();
            agent.waitFor(10, TimeUnit.SECONDS);
            agent = null;
        }
    }

    private ObjectName[] controllers() throws Exception {
        return (ObjectName[]) client.getAttribute(master, "RegionControllerObjectNames");
    }

    private void addRegion(String name) throws Exception {
        client.invoke(master, "addRegion", new Object[] {name, kixsys}, ADD);
    }

    @Test
    public void testShippedMLetFileRegistersMaster() throws Exception {
        start();
        assertTrue(client.isRegistered(master));
        // The shipped control file lists no regions.
        assertEquals(0, controllers().length);
    }

    @Test
    public void testAddRegionSavesItAndLoadsItsRegionMBeanFromTheJar() throws Exception {
        start();
        addRegion("R1");
        ObjectName controller = new ObjectName("SunEMP:fullName=MTPMaster.MTPRegionController_R1");
        assertArrayEquals(new ObjectName[] {controller}, controllers());
        ObjectName region = new ObjectName("SunEMP:fullName=MTP.R1");
        assertEquals(region, client.getAttribute(controller, "regionObjectName"));
        String status = null;
        // Polls for up to 50 × 200 ms = 10 seconds until errorString reads "0:".
        for (int i = 0; i < 50 && !"0:".equals(status); i++) { // set by the master's next check (5 s)
            Thread.sleep(200);
            status = (String) client.getAttribute(controller, "errorString");
        }
        assertEquals("0:", status);
        assertEquals("com.sun.emp.mtp.admin.mbeans.Region", client.getObjectInstance(region).getClassName());
        String saved = new String(Files.readAllBytes(controlFile.toPath()));
        assertTrue(saved, saved.contains("<region_name>R1</region_name>"));
        assertTrue(saved, saved.contains("<region_kixsys>" + kixsys + "</region_kixsys>"));
    }

    @Test
    public void testRemoveRegionRemovesControllerRegionAndEntry() throws Exception {
        start();
        addRegion("R1");
        client.invoke(master, "removeRegion", new Object[] {"R1"}, new String[] {"java.lang.String"});
        assertEquals(0, controllers().length);
        assertTrue(client.queryNames(new ObjectName("SunEMP:fullName=MTP.R1"), null).isEmpty());
        // Nothing may remain under the MTPMaster.* names once the only region is removed.
        assertTrue(client.queryNames(new ObjectName("SunEMP:fullName=MTPMaster.*"), null).isEmpty());
        assertFalse(new String(Files.readAllBytes(controlFile.toPath())).contains("R1"));
    }

    @Test
    public void testDuplicateNameIsRefused() throws Exception {
        start();
        addRegion("R1");
        try {
            addRegion("R1");
            fail("duplicate accepted");
        } catch (Exception expected) {
        }
        assertEquals(1, controllers().length);
        String saved = new String(Files.readAllBytes(controlFile.toPath()));
        // Equal first and last positions mean the entry is saved at most once.
        assertEquals(saved.indexOf("<region_name>R1"), saved.lastIndexOf("<region_name>R1"));
    }

    @Test
    public void testRestartReadsTheControlFileBack() throws Exception {
        start();
        addRegion("R1");
        addRegion("R2");
        // The second start must rebuild both controllers from the saved control file alone.
        stop();
        start();
        assertEquals(2, controllers().length);
        ObjectName controller = new ObjectName("SunEMP:fullName=MTPMaster.MTPRegionController_R2");
        assertEquals(kixsys, client.getAttribute(controller, "regionKixsys"));
    }

    @Test
    public void testQuotedNameIsLookedUpUnderTheRegionsOwnName() throws Exception {
        start();
        // A quote and a colon need care in an ObjectName value. The region MBean is therefore
        // named after Mangler.mangle(name), while regionName keeps the raw name.
        String name = "a\"b:c";
        addRegion(name);
        ObjectName region = new ObjectName("SunEMP:fullName=MTP."
                + com.sun.emp.mtp.admin.mbeans.support.Mangler.mangle(name));
        ObjectName controller = controllers()[0];
        assertEquals(region, client.getAttribute(controller, "regionObjectName"));
        assertEquals(name, client.getAttribute(controller, "regionName"));
        assertTrue(client.isRegistered(region));
    }

    @Test
    public void testUnreadableControlFileStopsTheAgent() throws Exception {
        // Truncated XML that the agent can't parse.
        Files.write(controlFile.toPath(), "<region_list><region_definition>".getBytes());
        try {
            // The startup assertion fails because the agent exits without printing its RMI start
            // line. agent is still set for the checks below.
            start();
        } catch (AssertionError expected) { // it stops before its connector starts
        }
        // waitFor returns true only if the process has ended. A non-zero exit value marks the
        // failure.
        assertTrue(agent.waitFor(10, TimeUnit.SECONDS));
        assertNotEquals(0, agent.exitValue());
    }
}
