/*
 * Runs the job editor in the test's own process against a temporary project directory and drives
 * its Swing interface as a user would. The tests run in name order and depend on each other. Test
 * a creates project P1 and job J1, and later tests export, import, modify, undo and restart the
 * editor against that same tree. Saves, imports and tree expansion finish later on other threads,
 * so the helpers use waitFor to poll the event thread until a condition holds. Components are
 * found by their visible text through component, rather than by field.
 */
package com.sun.emp.mbm.jedit.pgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.emp.mbm.jedit.command.JdCommand;
import com.sun.emp.mbm.jedit.command.JdCommandManager;
import com.sun.emp.mbm.jedit.command.JdUndoCommand;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.jedit.model.JdPgmStepElement;
import com.sun.emp.mbm.jedit.model.JdPrintFile;
import com.sun.emp.mbm.jedit.model.JdStandardFile;
import com.sun.emp.mbm.util.JdLock;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Drives the job editor the way a user does: menus, the attribute panels, the OK button and the
 * file choosers. The tests share one project and run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JEditTest {

    /**
     * dir is the temporary project directory, and editor is the running instance, which is
     * replaced whenever a test restarts the editor. userDir keeps the original user.dir so that
     * stop can restore it.
     */
    static File dir;
    static JEdit editor;
    static String userDir = System.getProperty("user.dir");

    @BeforeClass
    public static void start() throws Exception {
        // On a headless machine every test is skipped and editor stays null. That is why stop
        // returns early when editor is null.
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        dir = Files.createTempDirectory("jedit").toFile();
        // logger.properties and the copy of the message catalog go below user.dir
        System.setProperty("user.dir", dir.getPath());
        // Removes any configuration or lock left from an earlier run before the editor starts.
        cleanWorkingDirectory();
        editor = startEditor();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (editor == null) {
            return;
        }
        edt(() -> editor.dispose());
        cleanWorkingDirectory();
        System.setProperty("user.dir", userDir);
        // Sorting paths in reverse order deletes the files inside each directory before the
        // directory itself; File.delete fails on a directory that is not empty.
        Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    /** JdConfig.ser and the session lock live in the process's working directory. */
    static void cleanWorkingDirectory() {
        new File("JdConfig.ser").delete();
        new File("JEdit_Session.lck").delete();
    }

    @Test
    public void a_newProjectAndJobAreSavedAndReadBack() throws Exception {
        select("Dummy Project");
        menu("File", "New...", "Project");
        type("Project Name", "P1");
        type("Directory pathname", dir.getPath());
        // Clicking OK on the new-project panel creates the project on disk.
        ok();
        // the project is saved on a thread of its own
        for (String folder : new String[] {"jobs", "procs", "ish", "ishp"}) {
            waitFor(() -> new File(dir, "P1/" + folder).isDirectory() ? true : null);
        }
        waitFor(() -> new File("JdConfig.ser").isFile() && read(new File("JdConfig.ser")).contains(dir.getPath()) ? true : null);

        select("P1", "jobs");
        menu("File", "New...", "Job");
        type("Job Name", "J1");
        type("Author", "Ann");
        type("Printer Class", "A");
        ok();
        select("P1", "jobs", "J1");
        menu("File", "New...", "Step...", "Program");
        type("Step Name", "S1");
        type("Program Name", "PAYCALC");
        ok();
        select("P1", "jobs", "J1", "S1");
        menu("File", "New...", "File Type...", "Standard");
        type("DD Name", "MASTER");
        type("Path Name", "/data/pay.master");
        ok();
        menu("File", "Save");
        File saved = new File(dir, "P1/jobs/J1.ser");
        // The job file is only checked once it contains the standard file's path, which shows the
        // whole job tree has been written.
        waitFor(() -> saved.isFile() && read(saved).contains("/data/pay.master") ? true : null);

        // a new editor reads the configuration and the job back
        edt(() -> editor.dispose());
        // The session lock is released before JEdit.main runs again in the same process.
        JdLock.jdUnLockSession();
        editor = startEditor();
        // The new editor's tree is expanded level by level, and the step, job and file values are
        // read from the nodes rebuilt from disk.
        JdPgmStepElement step = (JdPgmStepElement) node("P1", "jobs", "J1", "S1").getJdIElement();
        assertEquals("PAYCALC", step.getExecName());
        JdJobElement job = (JdJobElement) node("P1", "jobs", "J1").getJdIElement();
        assertEquals("Ann", job.getAuthor());
        assertEquals("A", job.getPrinterClass());
        JdStandardFile file = (JdStandardFile) node("P1", "jobs", "J1", "S1", "MASTER").getJdIElement();
        assertEquals("/data/pay.master", file.getPathName());
    }

    @Test
    public void b_exportWritesTheBatchMacro() throws Exception {
        select("P1", "jobs", "J1", "S1");
        menu("Edit", "Modify");
        tab("Parameters");
        type("Parameter", "MONTHLY");
        ok();
        select("P1", "jobs", "J1");
        String text = export("J1");
        // (?s) lets . match across newlines. The pattern requires BEGINJOB, then the MASTER
        // assignment, then the step with the parameter added above, then ENDJOB, in that order.
        assertTrue(text, text.matches("(?s).*BEGINJOB .*ASSGNDD ddname='MASTER'.*EXECPGM pgmname='PAYCALC' stepname='S1' parm='MONTHLY'.*ENDJOB.*"));
    }

    @Test
    public void c_importWithoutFileMapShowsE00009() throws Exception {
        select("P1", "jobs");
        // The number of jobs is recorded so the test can show that the failed import added
        // nothing.
        int jobs = ((TreeNode) node("P1", "jobs")).getChildCount();
        menu("File", "Import...", "MVS JCL File");
        Dialog message = (Dialog) waitFor(() -> window("Error: E00009"));
        // the text comes from the message catalog
        JOptionPane pane = (JOptionPane) component(message, c -> c instanceof JOptionPane);
        // The dialog's text is searched for inside its JOptionPane.
        assertTrue(pane.getMessage().toString().contains("No FileMap selected."));
        edt(() -> message.dispose());
        assertEquals(jobs, ((TreeNode) node("P1", "jobs")).getChildCount());
    }

    @Test
    public void d_importAddsTheJobWithItsSteps() throws Exception {
        File jcl = new File(dir, "P1/jmvs/PAYJOB");
        jcl.getParentFile().mkdirs();
        Files.write(jcl.toPath(), String.join("\n",
            "//PAYJOB   JOB (ACCT),'PAYROLL',MSGCLASS=X",
            "//STEP1    EXEC PGM=PAYCALC,PARM='DAILY'",
            "//MASTER   DD DSN=PAY.MASTER,DISP=SHR",
            "//NEWMAST  DD DSN=PAY.NEW,DISP=(NEW,CATLG,DELETE),RECFM=VB,LRECL=84",
            "//RATES    DD DSN=PAY.RATES,DISP=SHR",
            "//         DD DSN=PAY.RATES.EXTRA,DISP=SHR",
            "//HIST     DD DSN=PAY.HIST(+1),DISP=(NEW,CATLG)",
            "//SYSIN    DD *",
            " RATE 10",
            "/*",
            "//STEP2    EXEC PGM=IEBGENER",
            "//SYSUT2   DD SYSOUT=A", "").getBytes());
        select("P1", "jobs");
        File fileMap = new File(dir, "P1/File_Map");
        // The file map must be selected before import can use it. Here, its file is chosen in the
        // file chooser that the menu opens.
        menu("FileMap", "Select");
        choose(fileMap);
        menu("FileMap", "Import Entries");
        choose(jcl);
        Window finished = waitFor(() -> window("Finished Importing"));
        edt(finished::dispose);
        // Importing entries writes one line per dataset name into the file map, starting with
        // PAY.MASTER.
        assertTrue(read(fileMap).startsWith("PAY.MASTER "));
        // FileMap > Modify Entries: the master file gets another path, confirmed with OK
        menu("FileMap", "Modify Entries");
        Container modify = (Container) waitFor(() -> window("Modify FileMap Entries"));
        JTextArea entries = (JTextArea) component(modify, c -> c instanceof JTextArea);
        String master = new File(dir, "P1/data/PAY.MASTER").getPath();
        // By default a dataset maps to a file with the same name under P1/data.
        assertTrue(entries.getText(), entries.getText().startsWith("PAY.MASTER " + master + "\n"));
        edt(() -> entries.setText(entries.getText().replace(master, "/data/pay.master.new")));
        edt(((AbstractButton) component(modify, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText())))::doClick);
        // The edited mapping must reach the file before the second import, so that the import
        // picks up the new path.
        waitFor(() -> read(fileMap).startsWith("PAY.MASTER /data/pay.master.new\n") ? true : null);
        menu("File", "Import...", "MVS JCL File");
        choose(jcl);
        JdIMutableTreeNode jobs = node("P1", "jobs");
        // The imported job appears in the tree asynchronously, so the test polls for it.
        JdIMutableTreeNode job = waitFor(() -> find(jobs, "PAYJOB"));
        // Closes every dialog still showing after the import.
        closeMessages();
        assertEquals("X", ((JdJobElement) job.getJdIElement()).getPrinterClass());
        assertEquals("PAYCALC", ((JdPgmStepElement) node("P1", "jobs", "PAYJOB", "STEP1").getJdIElement()).getExecName());
        assertNotNull(find(node("P1", "jobs", "PAYJOB", "STEP1"), "SYSIN"));
        assertNotNull(find(job, "STEP2"));
        waitFor(() -> new File(dir, "P1/jobs/PAYJOB.ser").isFile() ? true : null);

        select("P1", "jobs", "PAYJOB");
        String text = export("PAYJOB");
        // DISP=SHR becomes disp='i' normal='k' abend='k'. A DD with no RECFM gets recfmt='F'
        // recsize=80. The filename is the path edited in the file map.
        assertTrue(text, text.contains("ASSGNDD ddname='MASTER' disp='i' normal='k' abend='k' recfmt='F' recsize=80 filename='/data/pay.master.new'\n"));
        // DISP=(NEW,CATLG,DELETE) becomes disp='o' normal='k' abend='d', and RECFM=VB,LRECL=84
        // becomes recfmt='V' recsize=84.
        assertTrue(text, text.contains("ASSGNDD ddname='NEWMAST' disp='o' normal='k' abend='d' recfmt='V' recsize=84"));
        // The unnamed DD line concatenated to RATES becomes a second ASSGNDD with no ddname,
        // placed directly after the RATES line.
        assertTrue(text, text.matches("(?s).*ASSGNDD ddname='RATES' disp='i'[^\\n]*PAY.RATES'\\nASSGNDD +disp='i'[^\\n]*PAY.RATES.EXTRA'\\n.*"));
        // The generation number (+1) is moved out of the dataset name into gdg='+1'.
        assertTrue(text, text.contains("ASSGNDD ddname='HIST' filename='" + new File(dir, "P1/data/PAY.HIST") + "' gdg='+1' disp='o' normal='k'"));
    }

    @Test
    public void da_theCustomTypeFieldShowsNoRecordTypeOfTheButtons() throws Exception {
        select("P1", "jobs", "PAYJOB", "STEP1", "MASTER");
        // The field is checked on the File Management tab of the standard file MASTER.
        tab("File Management");
        JTextField custom = field("Custom Type");
        assertEquals("", waitFor(custom::getText));
    }

    @Test
    public void db_aPrintFileKeepsItsVerboseSetting() throws Exception {
        select("P1", "jobs", "PAYJOB", "STEP2");
        menu("File", "New...", "File Type...", "Print");
        tab("Attributes");
        type("DD Name", "REPORT");
        type("Printer Destination", "LP1");
        type("Printer Class", "A");
        JCheckBox verbose = checkBox("Verbose");
        // The check box is a component of the shown panel, so it is set on the event thread.
        edt(() -> verbose.setSelected(true));
        ok();
        JdPrintFile file = (JdPrintFile) node("P1", "jobs", "PAYJOB", "STEP2", "REPORT").getJdIElement();
        assertTrue(file.getVerbose());
        // shown again and confirmed unchanged, the print file stays verbose
        select("P1", "jobs", "PAYJOB", "STEP2");
        select("P1", "jobs", "PAYJOB", "STEP2", "REPORT");
        assertTrue(waitFor(verbose::isSelected));
        menu("Edit", "Modify");
        ok();
        assertTrue(file.getVerbose());
        // Reset gives the cleared check box the print file's setting back
        menu("Edit", "Modify");
        edt(() -> verbose.setSelected(false));
        // Reset refills the panel from the element, so the check box is selected again.
        button("Reset");
        assertTrue(waitFor(verbose::isSelected));
        ok();
        assertTrue(file.getVerbose());
    }

    @Test
    public void dc_thePaneShownBeforeAnElementWithoutPaneMakesWayForTheNext() throws Exception {
        JdIElement job = node("P1", "jobs", "PAYJOB").getJdIElement();
        JdIElement step = node("P1", "jobs", "PAYJOB", "STEP1").getJdIElement();
        // a type that the panel changer has no pane for
        JdIElement unknown = new JdJobElement() {
            public int getElementType() {
                // JD_ALIAS + 1 is used as a type the panel changer has no pane for, and it makes
                // show raise error E00007.
                return JdIElement.JD_ALIAS + 1;
            }
        };
        edt(() -> editor.panel_changer.show(job));
        edt(() -> editor.panel_changer.show(unknown));
        Window message = waitFor(() -> window("Error: E00007"));
        edt(message::dispose);
        edt(() -> editor.panel_changer.show(step));
        // Exactly one pane stays in the panel changer after the failed show.
        assertEquals(1, (int) waitFor(editor.panel_changer::getComponentCount));
        // the pane that takes the place of another is laid out in the shown panel
        JdIElement jobs = node("P1", "jobs").getJdIElement();
        edt(() -> editor.panel_changer.show(jobs));
        // The empty task runs after the events queued by show, so the layout has finished before
        // validity is checked.
        edt(() -> { });
        assertTrue(editor.panel_changer.isValid());
    }

    @Test
    public void e_undoAndRedoOfDelete() throws Exception {
        select("P1", "jobs", "J1", "S1", "MASTER");
        menu("Edit", "Delete");
        assertNull(find(node("P1", "jobs", "J1", "S1"), "MASTER"));
        menu("Edit", "Undo");
        assertNotNull(find(node("P1", "jobs", "J1", "S1"), "MASTER"));
        menu("Edit", "Redo");
        assertNull(find(node("P1", "jobs", "J1", "S1"), "MASTER"));
    }

    @Test
    public void f_undoOfARenameGivesTheUtilityStepItsNameBack() throws Exception {
        select("P1", "jobs", "J1");
        menu("File", "New...", "Step...", "Utility");
        type("Step Name", "U1");
        type("Utility Name", "IEBGENER");
        ok();
        select("P1", "jobs", "J1", "U1");
        menu("Edit", "Modify");
        type("Step Name", "U2");
        ok();
        JdIMutableTreeNode step = node("P1", "jobs", "J1", "U2");
        menu("Edit", "Undo");
        // Undo of the OK restores the element's name, so the node captured under U2 now reports
        // U1.
        waitFor(() -> "U1".equals(step.getJdIElement().getName()) ? true : null);
        // the undone OK leaves the step in modification; undoing the modify ends it
        menu("Edit", "Undo");
    }

    @Test
    public void g_undoAndRedoOfApplyRenameTheJobFile() throws Exception {
        File jobs = new File(dir, "P1/jobs");
        select("P1", "jobs", "J1");
        menu("Edit", "Modify");
        type("Job Name", "J2");
        // Apply renames the job's file on disk while the job stays in modification. Undo and redo
        // each rename it back.
        button("Apply");
        waitFor(() -> new File(jobs, "J2.ser").isFile() && !new File(jobs, "J1.ser").exists() ? true : null);
        menu("Edit", "Undo");
        waitFor(() -> new File(jobs, "J1.ser").isFile() && !new File(jobs, "J2.ser").exists() ? true : null);
        menu("Edit", "Redo");
        waitFor(() -> new File(jobs, "J2.ser").isFile() && !new File(jobs, "J1.ser").exists() ? true : null);
        // OK ends the modification started above.
        ok();
    }

    @Test
    public void h_plainNoForOneJobStillExportsTheNextNewJob() throws Exception {
        TreeNode jobs = (TreeNode) node("P1", "jobs");
        String first = jobs.getChildAt(0).toString();
        String second = jobs.getChildAt(1).toString();
        File ish = new File(dir, "P1/ish");
        // The first job's macro file already exists, so the export asks whether to overwrite it.
        // The second job's file is deleted, so that job is written without a prompt.
        Files.write(new File(ish, first).toPath(), "old".getBytes());
        File macro = new File(ish, second);
        macro.delete();
        select("P1", "jobs");
        menu("File", "Export...", "Batch Macro File");
        choose(new File(dir, "P1"));
        Dialog ask = (Dialog) waitFor(() -> window("Job Editor - Overwrite File?"));
        // Answering No keeps the first job's old file, while the export goes on to the second job.
        edt(((AbstractButton) component(ask, c -> c instanceof AbstractButton && "No".equals(((AbstractButton) c).getText())))::doClick);
        waitFor(() -> macro.isFile() && read(macro).contains("ENDJOB") ? true : null);
        assertEquals("old", read(new File(ish, first)));
        Dialog done = (Dialog) waitFor(() -> window("Job Editor"));
        edt(done::dispose);
    }

    @Test
    public void i_undoAfterMoreThanThirtyCommandsStopsAtTheOldestKept() {
        JdCommandManager manager = new JdCommandManager();
        List<Integer> undone = new ArrayList<>();
        // Adds 31 commands, numbered 0 to 30. Each command's undoIt records its number in undone.
        for (int i = 0; i <= 30; i++) {
            int n = i;
            manager.processCommand(new JdCommand() {
                public void doIt() { }
                public void undoIt() { undone.add(n); }
                public void redoIt() { }
                public String canUndo() { return "c" + n; }
                public String canRedo() { return "c" + n; }
                public String getCommandName() { return "c" + n; }
            });
        }
        for (int i = 0; i <= 30; i++) {
            manager.processCommand(new JdUndoCommand());
        }
        // thirty commands are kept: the newest are undone in order and the oldest, 0, was dropped
        List<Integer> expected = new ArrayList<>();
        for (int i = 30; i >= 1; i--) {
            expected.add(i);
        }
        assertEquals(expected, undone);
    }

    @Test
    public void j_anEmptyConfigurationFileStartsTheEditor() throws Exception {
        edt(() -> editor.dispose());
        JdLock.jdUnLockSession();
        // a save cut short leaves the file empty
        Files.write(new File("JdConfig.ser").toPath(), new byte[0]);
        editor = startEditor();
        // The tree still has a root after starting from an empty configuration file.
        assertNotNull(editor.tree.getModel().getRoot());
    }

    // ---------------------------------------------------------------- helpers

    static JEdit startEditor() throws Exception {
        // The test polls for the showing JEdit frame, because main is not relied on to return it.
        JEdit.main(new String[0]);
        return waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JEdit && f.isShowing()) {
                    return (JEdit) f;
                }
            }
            return null;
        });
    }

    static void edt(Runnable r) throws Exception {
        // Blocks the test thread until r has run on the event thread. An exception thrown by r
        // comes back wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Any non-null result ends the wait, including an empty string or Boolean.FALSE. For that
     * reason, callables that mean "not yet" return null, as the "? true : null" forms do.
     */
    static <T> T waitFor(Callable<T> c) throws Exception {
        // Allows 400 attempts with 100 ms between them, so roughly forty seconds before the
        // AssertionError.
        for (int i = 0; i < 400; i++) {
            // A one-element array carries the result out of the lambda, which can only capture
            // effectively final locals.
            T[] result = (T[]) new Object[1];
            edt(() -> {
                try {
                    result[0] = c.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (result[0] != null) {
                return result[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** The tree node at the given path of names below the (hidden) root, expanding each step. */
    static JdIMutableTreeNode node(String... names) throws Exception {
        JdIMutableTreeNode n = (JdIMutableTreeNode) editor.tree.getModel().getRoot();
        for (String name : names) {
            JdIMutableTreeNode parent = n;
            // Each parent is expanded before its child is looked up, because the children are read
            // on expansion.
            edt(() -> editor.tree.expandPath(new TreePath(((DefaultMutableTreeNode) parent).getPath())));
            // The root's children are already loaded, so the wait applies only below the root.
            if (parent.getJdParent() != null) {
                // the first expansion reads the node's children on a thread, then reloads the tree
                // and the panel on the event thread
                waitFor(() -> parent.getJdINodeElement().isNodeAdded() ? true : null);
                // After the flag is set, the sleep and the empty event-thread task let the reload
                // of the tree and panel finish.
                Thread.sleep(200);
                edt(() -> { });
            }
            try {
                n = waitFor(() -> find(parent, name));
            } catch (AssertionError e) {
                // Replaces the bare timeout with the missing name and its parent.
                throw new AssertionError("no " + name + " in " + parent);
            }
        }
        return n;
    }

    static JdIMutableTreeNode find(JdIMutableTreeNode parent, String name) {
        TreeNode p = (TreeNode) parent;
        for (int i = 0; i < p.getChildCount(); i++) {
            // Children are matched by their toString, which the tree also shows as the label.
            if (p.getChildAt(i).toString().equals(name)) {
                return (JdIMutableTreeNode) p.getChildAt(i);
            }
        }
        return null;
    }

    static void select(String... names) throws Exception {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) node(names);
        edt(() -> editor.tree.setSelectionPath(new TreePath(n.getPath())));
    }

    /** Clicks the menu item; a modal dialog that it opens stays open. */
    static void menu(String... path) throws Exception {
        AbstractButton item = waitFor(() -> {
            List<Component> items = new ArrayList<>();
            for (int i = 0; i < editor.menu_bar.getMenuCount(); i++) {
                items.add(editor.menu_bar.getMenu(i));
            }
            JMenuItem found = null;
            for (String name : path) {
                found = null;
                for (Component c : items) {
                    // Menu items are matched by prefix, so "New..." matches and "Step..." matches
                    // an entry whose label starts with it. The first match at each level wins.
                    if (found == null && c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(name)) {
                        found = (JMenuItem) c;
                    }
                }
                if (found == null) {
                    return null;
                }
                // A submenu's items become the candidates for the next name. A plain item leaves
                // no candidates, so any name after it makes the lookup fail and retry.
                items = found instanceof JMenu ? List.of(((JMenu) found).getMenuComponents()) : List.of();
            }
            // A disabled item keeps the poll going until it is enabled.
            return found.isEnabled() ? found : null;
        });
        // doClick is queued rather than run through invokeAndWait because a modal dialog it opens
        // blocks until closed. The empty task that follows waits until the click has been
        // dispatched.
        SwingUtilities.invokeLater(item::doClick);
        edt(() -> { });
    }

    /** Types into the text field that follows the label on the panel shown, once it can be seen. */
    static void type(String label, String text) throws Exception {
        JTextField field = field(label);
        edt(() -> field.setText(text));
    }

    /** The text field that follows the label on the panel shown, once it can be seen. */
    static JTextField field(String label) throws Exception {
        return waitFor(() -> {
            Component l = component(editor.panel_changer, c -> c instanceof JLabel && c.isShowing()
                                    && label.equals(((JLabel) c).getText()));
            if (l == null) {
                return null;
            }
            Container parent = l.getParent();
            // The loop stops one short of the last component so that i + 1 is always a valid
            // index.
            for (int i = 0; i < parent.getComponentCount() - 1; i++) {
                if (parent.getComponent(i) == l) {
                    Component f = parent.getComponent(i + 1);
                    // A zero-size field has not been laid out yet, so null keeps the poll going.
                    return f.getWidth() > 0 && f.getHeight() > 0 ? (JTextField) f : null;
                }
            }
            return null;
        });
    }

    /** The check box of that text on the panel shown, once it can be seen. */
    static JCheckBox checkBox(String text) throws Exception {
        return (JCheckBox) waitFor(() -> component(editor.panel_changer, c -> c instanceof JCheckBox && c.isShowing()
                                                   && text.equals(((JCheckBox) c).getText())));
    }

    /** Brings the tab of that title to the front of the panel shown. */
    static void tab(String title) throws Exception {
        JTabbedPane tabs = (JTabbedPane) waitFor(() -> component(editor.panel_changer, c -> c instanceof JTabbedPane && c.isShowing()));
        // The tab is chosen by its title among the tabs of the first showing JTabbedPane.
        edt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    }

    /** Exports the job selected into the project P1 and returns its macro. */
    static String export(String job) throws Exception {
        menu("File", "Export...", "Batch Macro File");
        // The chosen directory is P1, and the macro is written to P1/ish under the job's name.
        choose(new File(dir, "P1"));
        File macro = new File(dir, "P1/ish/" + job);
        // The test waits for ENDJOB so that it does not read a file that is still being written.
        String text = waitFor(() -> macro.isFile() && read(macro).contains("ENDJOB") ? read(macro) : null);
        Dialog done = (Dialog) waitFor(() -> window("Job Editor"));
        assertEquals("MBM macro output created!", ((JOptionPane) component(done, c -> c instanceof JOptionPane)).getMessage());
        edt(done::dispose);
        return text;
    }

    static void ok() throws Exception {
        button("OK");
    }

    /** Clicks the button of that text on the button panel, once it is enabled. */
    static void button(String text) throws Exception {
        // Only the editor's button panel is searched. A button that is present but disabled keeps
        // the poll going.
        AbstractButton button = (AbstractButton) waitFor(() -> component(editor.button_panel,
            c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isEnabled()));
        edt(button::doClick);
    }

    /** Approves the file chooser that is showing, with the given file. */
    static void choose(File file) throws Exception {
        JFileChooser chooser = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Only showing windows are searched, so a chooser left in a disposed dialog is not
                // used.
                Component c = w.isShowing() ? component(w, x -> x instanceof JFileChooser) : null;
                if (c != null) {
                    return (JFileChooser) c;
                }
            }
            return null;
        });
        edt(() -> {
            // Setting the file and then approving it has the same effect as the user picking the
            // file and clicking the approve button.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static Window window(String title) {
        for (Window w : Window.getWindows()) {
            // Only dialogs are matched, by exact title, and the first showing one is returned.
            if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
                return w;
            }
        }
        return null;
    }

    static void closeMessages() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof Dialog) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Tests a component for component; each caller gives it as a lambda.
     */
    interface Match {
        boolean test(Component c);
    }

    /**
     * Searches depth-first in the containers' component order and returns the first match,
     * checking a container before its children.
     */
    static Component component(Container root, Match m) {
        for (Component c : root.getComponents()) {
            if (m.test(c)) {
                return c;
            }
            if (c instanceof Container) {
                Component found = component((Container) c, m);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
