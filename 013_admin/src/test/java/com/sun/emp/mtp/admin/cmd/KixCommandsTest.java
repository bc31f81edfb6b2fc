/*
 * Runs KixAlertCommand and KixDLogCommand end to end. Each command is launched in its own JVM
 * against a temporary region directory, and the test checks its exit code and combined output. The
 * helper run stores the exit code and text in shared fields, so each assertion must follow the run
 * it concerns. Every test except the extract test first creates the _admin directory. The extract
 * test writes history files through HistoryFileManager instead. On POSIX systems a child that
 * exits with -1 is seen by the parent as 255.
 */
package com.sun.emp.mtp.admin.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.emp.mtp.admin.server.HistoryFileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs kixalert and kixdlog as a user does: a JVM of their own, -Dmtp.kixsys and a subcommand.
 */
public class KixCommandsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These hold the exit code and output of the latest run only, because each call overwrites
     * both.
     */
    private int rc;
    private String out;

    /**
     * Starts the named class from the cmd package with this JVM's java binary and class path.
     * mtp.kixsys points at the temporary folder, so the child sees only this test's region. Stderr
     * is merged into stdout, so error messages also end up in out.
     */
    private String run(String command, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Dmtp.kixsys=" + tmp.getRoot());
        cmd.add("com.sun.emp.mtp.admin.cmd." + command);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        // Drains the output to end of stream before waitFor, so a child that writes more than the
        // pipe holds cannot stall.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        rc = p.waitFor();
        out = bytes.toString();
        return out;
    }

    @Test
    public void alertsAreCreatedModifiedAndDeleted() throws Exception {
        new File(tmp.getRoot(), "_admin").mkdir();
        // Mixes long and short option forms; the printed name, matching alert.<digits>, is kept
        // for the later steps.
        run("KixAlertCommand", "create", "--condition=TransactionsWaiting gteq 5",
            "-r", "2", "--severity=high", "-t", "queue");
        assertEquals(out, 0, rc);
        Matcher m = Pattern.compile("alert\\.\\d+").matcher(out);
        assertTrue(out, m.find());
        String name = m.group();

        run("KixAlertCommand", "list", "--alerts");
        assertEquals(0, rc);
        assertTrue(out, out.contains("Alert: " + name));
        assertTrue(out, out.contains("Condition: TransactionsWaiting gteq 5"));
        assertTrue(out, out.contains("Reset value: 2"));
        assertTrue(out, out.contains("Severity: high"));

        // Replaces the condition with -c, and -d shows up below as Enabled: false.
        run("KixAlertCommand", "modify", "-a", name, "-c", "TransactionRate lt 1.5", "-d");
        assertEquals(out, 0, rc);
        run("KixAlertCommand", "list", "-a");
        assertTrue(out, out.contains("Condition: TransactionRate lt 1.5"));
        assertTrue(out, out.contains("Enabled: false"));

        // the reset value of an "lt" alert may not lie below its test value
        run("KixAlertCommand", "modify", "-a", name, "-r", "0.5");
        // A reset value of 0.5 is rejected with exit code 255 because it lies below the lt test
        // value of 1.5.
        assertEquals(255, rc);
        assertTrue(out, out.contains("does not fit"));

        run("KixAlertCommand", "delete", "--alert-name=" + name);
        assertEquals(0, rc);
        run("KixAlertCommand", "list", "-a");
        assertFalse(out, out.contains(name));
        // Deleting the same name a second time fails with a not-found message.
        run("KixAlertCommand", "delete", "--alert-name=" + name);
        assertEquals(255, rc);
        assertTrue(out, out.contains("no alert named " + name));
    }

    @Test
    public void badArgumentsExitWithMinusOne() throws Exception {
        new File(tmp.getRoot(), "_admin").mkdir();
        // above is not an accepted operator, unlike gt, gteq and lt, which this test class also
        // uses.
        run("KixAlertCommand", "create", "-c", "TransactionRate above 10");
        assertEquals(255, rc);
        assertTrue(out, out.contains("bad test condition above"));
        run("KixAlertCommand", "create", "-c", "NoSuchStatistic gt 10");
        assertEquals(255, rc);
        assertTrue(out, out.contains("unknown statistic NoSuchStatistic"));
        run("KixAlertCommand", "list", "--everything");
        assertEquals(255, rc);
        assertTrue(out, out.contains("unknown option --everything"));
        run("KixAlertCommand", "set", "-i", "0");
        assertEquals(255, rc);
        // A create with only -r and no condition reports a missing required option.
        run("KixAlertCommand", "create", "-r", "1");
        assertEquals(255, rc);
        assertTrue(out, out.contains("required option is missing"));
        run("KixDLogCommand", "modify", "-s", "TransactionRate", "-e", "-d");
        assertEquals(255, rc);
        assertTrue(out, out.contains("exactly one"));
        run("KixDLogCommand", "modify", "--statistic", "TransactionRate", "--enabled");
        assertEquals(255, rc);
        assertTrue(out, out.contains("needs a value"));
        // An empty list still prints its Alerts: header, but no Alert: entries.
        run("KixAlertCommand", "list");
        assertTrue(out, out.contains("Alerts:"));
        assertFalse(out, out.contains("Alert: "));
    }

    @Test
    public void dataLoggingAndSettings() throws Exception {
        new File(tmp.getRoot(), "_admin").mkdir();
        run("KixDLogCommand", "modify", "--statistic=TransactionRate", "--enabled");
        assertEquals(out, 0, rc);
        run("KixDLogCommand", "on");
        assertEquals(out, 0, rc);
        // Turning data logging on a second time fails.
        run("KixDLogCommand", "on");
        assertEquals(255, rc);
        run("KixDLogCommand", "set", "--interval=15");
        assertEquals(out, 0, rc);
        run("KixDLogCommand", "list");
        assertTrue(out, out.contains("Enabled: true"));
        assertTrue(out, out.contains("Interval (seconds): 15"));
        // Logged statistics are listed one per line, each indented by one space.
        assertTrue(out, out.contains("Logged statistics:\n TransactionRate\n"));
        run("KixDLogCommand", "modify", "-s", "TransactionRate", "-e");
        assertEquals(255, rc);
        assertTrue(out, out.contains("already logged"));
    }

    @Test
    public void emptyPortFileOfAStartingServerIsNoError() throws Exception {
        new File(tmp.getRoot(), "_admin").mkdir();
        // An empty admin.port file must not make the command fail, and the on setting must still
        // show in the list.
        new File(tmp.getRoot(), "_admin/admin.port").createNewFile();
        run("KixAlertCommand", "on");
        assertEquals(out, 0, rc);
        run("KixAlertCommand", "list");
        assertTrue(out, out.contains("Enabled: true"));
    }

    @Test
    public void extractPrintsTheHistoryFiles() throws Exception {
        String kixsys = tmp.getRoot().getPath();
        // Writes one alert record and two data logging records directly, with no server running,
        // so extract has something to print.
        HistoryFileManager alerts = new HistoryFileManager(kixsys,
            kixsys + "/_admin/alerting", "AlertHistory");
        alerts.writeIntegerAlertRecord("alert.1", "Performance.TransactionsWaiting",
            "TransactionsWaiting", 7, "gt", 5, 5, "high", "queue");
        HistoryFileManager logs = new HistoryFileManager(kixsys,
            kixsys + "/_admin/datalogging", "DataLogging");
        logs.writeFloatDataLoggingRecord("Performance.TransactionRate", "TransactionRate", 2.5f);
        logs.writeIntegerDataLoggingRecord("Performance.TransactionsWaiting", "TransactionsWaiting", 3);

        run("KixAlertCommand", "extract");
        assertEquals(out, 0, rc);
        // The alert line shows the short statistic name, not the canonical one passed second,
        // followed by the value, operator and two thresholds.
        assertTrue(out, out.contains(",alert.1,TransactionsWaiting,7,gt,5,5,"));
        assertTrue(out, out.contains(",queue"));

        run("KixDLogCommand", "extract");
        assertEquals(out, 0, rc);
        assertTrue(out, out.contains(",Performance.TransactionRate,2.5"));
        assertTrue(out, out.contains(",Performance.TransactionsWaiting,3"));

        // --statistic takes the short name, yet it selects records stored under the canonical
        // name.
        run("KixDLogCommand", "extract", "--statistic=TransactionRate");
        assertEquals(out, 0, rc);
        assertTrue(out, out.contains(",Performance.TransactionRate,2.5"));
        assertFalse(out, out.contains("TransactionsWaiting"));

        // Picks whichever data logging file exists; -h with that name plus two extra
        // comma-separated parts must be rejected.
        File file = new File(kixsys, "_admin/datalogging").listFiles()[0];
        run("KixDLogCommand", "extract", "-h", file.getName() + ",x,y");
        assertEquals(255, rc);
    }
}
