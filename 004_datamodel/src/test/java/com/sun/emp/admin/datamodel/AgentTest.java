/*
 * Runs the data model end to end against real processes. Before any test, a region directory is
 * laid out with a properties file that describes it. An admin server for that region and a node
 * agent are then started as child processes, and the setup waits until the agent accepts
 * connections. The tests add the agent's machine to a freshly started model, register the region
 * through the machine's master, and poll with the shared waitFor helper until the described values
 * appear. Both processes are destroyed after the class, and the model is terminated after each
 * test.
 */
package com.sun.emp.admin.datamodel;

import static com.sun.emp.admin.datamodel.DataModelTest.deadPort;
import static com.sun.emp.admin.datamodel.DataModelTest.startModel;
import static com.sun.emp.admin.datamodel.DataModelTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The datamodel against a node agent started from the build's install layout
 * (002_admin/target/mtp), in a directory of its own.
 */
public class AgentTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The build runs from a module directory, so the parent of the basedir property is the root
     * that holds the other modules' outputs.
     */
    static final File ROOT = new File(System.getProperty("basedir", "."), "..").getAbsoluteFile();
    static final File MTP = new File(ROOT, "002_admin/target/mtp");

    static Process agent;
    static Process adminServer;
    static int agentPort;
    static File kixsys;

    @BeforeClass
    public static void startAgentAndRegion() throws Exception {
        // The region directory is created under the class-wide temporary folder, so it outlives
        // each test and is shared by both.
        kixsys = tmp.newFolder("R1");
        new File(kixsys, "_admin").mkdir();
        // The admin directory points the region at the install layout; the path is written with a
        // trailing newline.
        Files.write(new File(kixsys, "_admin/mtp.location").toPath(), (MTP.getPath() + "\n").getBytes());
        // Writes the initial description with a transaction total of 120; the first test later
        // rewrites it with 121.
        describeRegion(120);
        // The classpath is the core module's classes followed by the trimmed contents of its
        // classpath.txt, joined with the platform separator.
        String cp = new File(ROOT, "core/target/classes") + File.pathSeparator
            + new String(Files.readAllBytes(new File(ROOT, "core/target/classpath.txt").toPath())).trim();
        // Starts the admin server for region R1 on the current JVM, with KIXSYS set to the region
        // directory and a free port as its last argument; its combined output goes to server.log
        // in that directory.
        adminServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
                "-Djava.library.path=" + new File(ROOT, "core/target/native"), "-DKIXSYS=" + kixsys,
                "com.sun.emp.mtp.admin.server.unikixAdmin", "R1", Integer.toString(deadPort()))
            .redirectErrorStream(true).redirectOutput(new File(kixsys, "server.log")).start();
        // The agent gets a directory of its own, holding copies of its two configuration files and
        // a symbolic link to the install's lib. The link lets the relative jar path on the command
        // line resolve from that working directory.
        Path dir = tmp.newFolder("agent").toPath();
        Files.copy(new File(MTP, "mlet.txt").toPath(), dir.resolve("mlet.txt"));
        Files.copy(new File(MTP, "region_list.xml").toPath(), dir.resolve("region_list.xml"));
        Files.createSymbolicLink(dir.resolve("lib"), new File(MTP, "lib").toPath());
        // The free port becomes the agent's RMI port; the agent is started right after so it can
        // bind it.
        agentPort = deadPort();
        agent = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "lib/maa.jar",
                "-mlet", "mlet.txt", "-rmi", Integer.toString(agentPort))
            .directory(dir.toFile()).redirectErrorStream(true)
            .redirectOutput(new File(dir.toFile(), "agent.log")).start();
        // Polls until a plain socket connects to the agent's port, proving it listens.
        waitFor(new Callable() {
            public Object call() {
                try {
                    new Socket("127.0.0.1", agentPort).close();
                    return Boolean.TRUE;
                } catch (Exception e) {
                    // When the connection is refused, a dead agent aborts the setup at once
                    // through fail. A live one short-circuits the && and yields false, so waitFor
                    // keeps polling.
                    return Boolean.valueOf(!agent.isAlive() && fail("agent ended"));
                }
            }
        });
    }

    /**
     * Each call overwrites region.properties completely. It sets the region name, the user limits,
     * the performance transaction total and two program rows; the second row has no
     * totalExecutions, which the first test expects to read as 0.
     */
    static void describeRegion(int txTotal) throws Exception {
        Files.write(new File(kixsys, "region.properties").toPath(), ("Region.regionName=R1\n"
            + "Region.maxUsersConfigured=32\nRegion.maxUsersLicensed=70000\n"
            + "RegionPerformance.txTotal=" + txTotal + "\n"
            + "ProgramTable.1.name=PAYROLL\nProgramTable.1.language=COBOL\nProgramTable.1.totalExecutions=100\n"
            + "ProgramTable.2.name=INQUIRY\nProgramTable.2.language=Java\n").getBytes());
    }

    /**
     * Declared boolean only so it can sit inside an expression; it never returns.
     */
    static boolean fail(String message) {
        throw new AssertionError(message);
    }

    @AfterClass
    public static void stopAgent() {
        if (agent != null) agent.destroy();
        if (adminServer != null) adminServer.destroy();
    }

    @After
    public void tearDown() {
        // Overwrites the per-test machines file setting before the model is terminated.
        System.setProperty("empadmin.cdm.configfile", "");
        DataModel.terminateModel();
    }

    @Test
    public void aRegionAddedThroughTheMasterShowsItsDescription() throws Exception {
        // Each test gets an empty machines file of its own, so the domain starts with no machines.
        System.setProperty("empadmin.cdm.configfile", tmp.newFile().getPath());
        CDMDomain domain = startModel();
        domain.addMachine("127.0.0.1", agentPort);
        CDMMachine machine = (CDMMachine) domain.getMachines().get(0);
        final CDMEMPMaster master = machine.getEMPMaster();
        master.addPropertyChangeListener(e -> { });
        // The master must be valid before the machine is expected to be contactable.
        waitFor(() -> Boolean.valueOf(master.isValid()));
        assertSame(CDMMachineState.CONTACTABLE, machine.getState());

        // The region is registered only after its admin server has written a non-empty admin.port
        // file into the region's admin directory.
        waitFor(() -> Boolean.valueOf(new File(kixsys, "_admin/admin.port").length() > 0));
        // The callback may run on another thread, and anonymous classes can't assign locals, so
        // the failure is passed out through a one-element array.
        final Throwable[] failure = new Throwable[1];
        master.addRegion(new CDMOperationCallback() {
            public void operationSucceeded(Object param) { }
            public void operationFailed(Throwable e) { failure[0] = e; }
        }, "R1", kixsys.getPath());

        // Stops waiting on a failure as well as on success, so the assertion below reports the
        // callback's error instead of a timeout.
        waitFor(() -> Boolean.valueOf(failure[0] != null || master.getEntries().size() == 1));
        assertEquals(null, failure[0]);
        final CDMMTPRegionController rc = (CDMMTPRegionController) master.getEntries().get(0);
        assertEquals("R1", rc.getName());
        assertSame(machine, rc.getMachine());
        // Counts availability-indicator events, so the test can check that the indicator reached 0
        // by a reported change and not only by its starting value.
        final int[] indicatorEvents = new int[1];
        rc.addPropertyChangeListener(e -> {
            if (e.getPropertyName().equals("regionAvailabilityIndicator")) indicatorEvents[0]++;
        });
        waitFor(() -> Boolean.valueOf(rc.isRegionAvailable() && rc.getRegion() != null));
        assertEquals(0, rc.getRegionAvailabilityIndicator());
        assertTrue(indicatorEvents[0] > 0);
        List summaries = master.getRegionSummaries().getEntries();
        assertEquals(1, summaries.size());
        // The master's summary list has one entry, and it links back to the same controller
        // object.
        assertSame(rc, ((CDMMTPRegionSummary) summaries.get(0)).getRegionController());
        assertTrue(((CDMMTPRegionSummary) summaries.get(0)).getTxRate() >= 0);

        final CDMMTPRegion region = rc.getRegion();
        region.addPropertyChangeListener(e -> { }); // its tables follow its "running" attribute
        // the configuration attributes are polled apart from the monitor ones
        waitFor(() -> Boolean.valueOf(region.isRunning() && "R1".equals(region.getNameInSIT())));
        assertEquals("R1", region.getNameInSIT());
        // These are the maxUsersConfigured and maxUsersLicensed values that describeRegion wrote
        // into the properties file.
        assertEquals(32, region.getMaxUsersConfigured());
        assertEquals(70000, region.getMaxUsersLicensed());
        final CDMMTPTable programs = region.getProgramTableRT();
        programs.addPropertyChangeListener(e -> { });
        // Waits for the second row's language to be non-empty as well as for two rows, before the
        // row values are read.
        waitFor(() -> Boolean.valueOf(programs.getEntries().size() == 2
            && !"".equals(((CDMMTPProgram) programs.getEntries().get(1)).getLanguage())));
        String rows = "";
        // Rows are gathered into one string and checked with contains, so the test doesn't depend
        // on the order of the two programs.
        for (int i = 0; i < 2; i++) {
            CDMMTPProgram p = (CDMMTPProgram) programs.getEntries().get(i);
            rows += p.getName() + " " + p.getLanguage() + " " + p.getTotalExecutions() + ";";
        }
        assertTrue(rows, rows.contains("PAYROLL COBOL 100;") && rows.contains("INQUIRY Java 0;"));

        final CDMMTPRegionPerformance performance = region.getRegionPerformance();
        performance.addPropertyChangeListener(e -> { });
        waitFor(() -> Boolean.valueOf(performance.getTxTotal() == 120));
        // Rewriting the description while the model runs shows that the performance counters are
        // read again: the total must move from 120 to 121.
        describeRegion(121);
        waitFor(() -> Boolean.valueOf(performance.getTxTotal() == 121));
    }

    @Test
    public void aConnectedMachineIsNotAddedTwiceAndIsRemovedAfterItsStateChanged() throws Exception {
        System.setProperty("empadmin.cdm.configfile", tmp.newFile().getPath());
        CDMDomain domain = startModel();
        domain.addMachine("127.0.0.1", agentPort);
        final CDMMachine machine = (CDMMachine) domain.getMachines().get(0);
        // The duplicate is tried only once the first machine is contactable, and removal then
        // happens after that change of state.
        waitFor(() -> Boolean.valueOf(machine.getState() == CDMMachineState.CONTACTABLE));
        try {
            domain.addMachine("127.0.0.1", agentPort);
            fail("added twice");
        } catch (IllegalArgumentException e) {
            // A second add with the same host and port is rejected with this exact message, and
            // the domain still holds one machine until it is removed.
            assertEquals("machine already in domain", e.getMessage());
        }
        domain.removeMachine(machine);
        assertTrue(domain.getMachines().isEmpty());
    }
}
