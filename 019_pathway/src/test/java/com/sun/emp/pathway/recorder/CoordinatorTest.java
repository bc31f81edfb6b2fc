/*
 * Drives the recorder end to end on a display against a TN3270Host. One Coordinator, with
 * user.home and its properties file in a temporary folder, serves every test. Each test starts a
 * new navigation and records keystrokes, asserts, stores or a store-list wizard. It then stops
 * recording and saves, which generates the sources, compiles them and packs a jar. Some jars are
 * loaded with a URLClassLoader and run as beans to show they replay the navigation. Private fields
 * are read by reflection, and two semaphores fed by a terminal listener let the test thread wait
 * for the host's answers.
 */
package com.sun.emp.pathway.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.bean.TerminalEvent;
import com.sun.emp.pathway.bean.TerminalListener;
import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;
import com.sun.emp.pathway.recorder.navstore.NavStore;
import com.sun.emp.pathway.recorder.vnr.VNRTerminal;
import com.sun.emp.pathway.recorder.wizard.AbstractWizardDlg;
import com.sun.emp.pathway.recorder.wizard.storelistwizard.StoreListWizardDlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tn3270host.TN3270Host;

/** The recorder on a display (xvfb-run), against the host stand-in: record, save as a jar, replay. */
public class CoordinatorTest {

    /** where the host writes its message line */
    static final int MESSAGE = 5 * 80 + 1;

    /**
     * A class rule, because the Coordinator and the changed user.home last for every test in the
     * class.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static TN3270Host host;
    /**
     * Read when the class loads, before startRecorder changes user.home.
     */
    private static String oldHome = System.getProperty("user.home");
    private static NameSpace nameSpace;
    private static VNRTerminal terminal;
    /** released once the recorder has seen the host unlock the keyboard */
    private static final Semaphore unlocked = new Semaphore(0);
    /** released once the recorder has taken any answer of the host */
    private static final Semaphore answered = new Semaphore(0);

    /**
     * The properties file gives the recorder the host and its port; it is written before the
     * Coordinator is created.
     */
    @BeforeClass
    public static void startRecorder() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        host = new TN3270Host(0);
        host.start();
        System.setProperty("user.home", home.getRoot().getPath());
        FileWriter ini = new FileWriter(new File(home.getRoot(), ".pathway_recorder.properties"));
        ini.write("connection.host=localhost\nconnection.port=" + host.getPort() + "\nrunbefore=yes\n");
        ini.close();
        Coordinator coordinator = new Coordinator();
        nameSpace = (NameSpace) field(coordinator, "nSpace");
        terminal = (VNRTerminal) field(field(coordinator, "vnr"), "vnrTerminal");
        // listens after the recording terminal itself
        terminal.addTerminalListener(new TerminalListener() {
            // Permits pile up for every screen the host sends, so each caller drains the semaphore
            // before the action whose answer it waits for.
            public void hostChangedScreen(TerminalEvent e) {
                answered.release();
                if (e.hostUnlockedKeyboard()) {
                    unlocked.release();
                }
            }
        });
    }

    /**
     * getDeclaredField sees only fields declared on the object's runtime class, not inherited
     * ones; the wizard test reads such a field through AbstractWizardDlg itself.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @AfterClass
    public static void stopRecorder() throws Exception {
        // Every window still displayable is disposed, including dialogs a failed test left open.
        for (Window w : Window.getWindows()) {
            if (w.isDisplayable()) {
                w.dispose();
            }
        }
        System.setProperty("user.home", oldHome);
        // host stays null when startRecorder was skipped for lack of a display.
        if (host != null) {
            host.close();
        }
    }

    /** File > New navigation with a new connection, recording at once. */
    private static void newNavigation() throws Exception {
        // Old permits are dropped so the acquire below waits for the unlock on the new connection.
        unlocked.drainPermits();
        // newNavigation runs on the event dispatch thread, and this thread waits for it to return.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Register.coordinatorControl.newNavigation(true, true);
            }
        });
        unlocked.acquire();
        assertTrue(terminal.getRecording());
    }

    /**
     * Depth-first search that returns c itself or the first descendant of the type, or null if
     * there is none.
     */
    private static Component find(Component c, Class type) {
        if (type.isInstance(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls every 100 ms with no limit other than the test timeout.
     */
    private static Window showing(Class type) throws InterruptedException {
        while (true) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
    }

    /** File > Save navigation into dir: the sources, their compilation and the jar. */
    private static File save(String className, File dir) throws Exception {
        // These two entries decide the generated class, here replay.<className>.
        Register.ini.put("class.name", className);
        Register.ini.put("package.name", "replay");
        Register.coordinatorControl.generateAllCode();
        final String path = dir.getPath();
        final boolean[] wrote = new boolean[1];
        // writeCode runs on its own thread because it ends in a message dialog; the loop below
        // hides every showing window that holds a JOptionPane until the writer finishes.
        Thread writer = new Thread() {
            public void run() {
                wrote[0] = Register.codeWriterControl.writeCode(path);
            }
        };
        writer.start();
        // the summary, or a failure, ends in a message dialog
        while (writer.isAlive()) {
            for (final Window w : Window.getWindows()) {
                if (w.isShowing() && find(w, JOptionPane.class) != null) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            w.setVisible(false);
                        }
                    });
                }
            }
            Thread.sleep(100);
        }
        writer.join();
        // writeCode's result must be true; the jar is named after the class.
        assertTrue(wrote[0]);
        return new File(dir, className + ".jar");
    }

    @Test(timeout = 120000)
    public void recordedNavigationIsSavedAsAJarThatReplaysIt() throws Exception {
        newNavigation();
        // The variable exists before the store, so the variable dialog can list it.
        nameSpace.put(new NameSpaceVariableString("greeting", "the host's answer"));

        // a click on the cursor's own cell, so that the cursor stays in the NAME field, gives the
        // terminal the keyboard: the name and Enter typed next are recorded
        final Point p = new Point();
        // The point is the centre of the cursor cell on screen. For example, cursor column 10 with
        // 8-pixel columns gives left + 9 * 8 + 4 = left + 76.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, terminal)).toFront();
                p.setLocation(terminal.getLocationOnScreen());
                p.translate(terminal.getBoundary().left + (terminal.getCursorColumn() - 1) * terminal.getColumnWidth()
                        + terminal.getColumnWidth() / 2,
                        terminal.getBoundary().top + (terminal.getCursorRow() - 1) * terminal.getRowHeight()
                        + terminal.getRowHeight() / 2);
            }
        });
        Robot robot = new Robot();
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.keyPress(KeyEvent.VK_SHIFT);
        for (char c : "ALI".toCharArray()) {
            robot.keyPress(c);
            robot.keyRelease(c);
        }
        robot.keyRelease(KeyEvent.VK_SHIFT);
        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);
        // Waits for the host to unlock the keyboard after Enter.
        unlocked.acquire();
        String answer = terminal.getReadableString(MESSAGE, 35);
        assertTrue(answer, answer.startsWith("HELLO ALI, COMMAND NONE"));

        // Actions > Assert, then Actions > Store highlighted area into "greeting"
        terminal.setMark(MESSAGE, MESSAGE + 9);
        // The assert covers the 10 characters "HELLO ALI," from MESSAGE to MESSAGE + 9, as the
        // generated source checks below.
        Register.vnrControl.assertSelectedArea();
        terminal.setMark(MESSAGE, MESSAGE + 34);
        // invokeLater, not invokeAndWait, because the store opens a dialog; this thread finds it
        // with showing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Register.vnrControl.storeSelectedArea();
            }
        });
        // the variable dialog lists the string variables
        final JDialog select = (JDialog) showing(JDialog.class);
        // Selects the first row of the variable table and presses the dialog's default button.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JTable) find(select, JTable.class)).setRowSelectionInterval(0, 0);
                select.getRootPane().getDefaultButton().doClick();
            }
        });
        // The value is filled in after the dialog closes, so the test polls for it.
        while (((NameSpaceVariableString) nameSpace.get("greeting")).getValue() == null) {
            Thread.sleep(100);
        }
        assertEquals(answer, ((NameSpaceVariableString) nameSpace.get("greeting")).getValue());
        Register.vnrControl.stopRecording();

        File jar = save("Greeter", home.newFolder("greeter"));
        String source = new String(Files.readAllBytes(new File(jar.getParentFile(), "Greeter.java").toPath()));
        // The generated source must type the name and assert the marked text at MESSAGE.
        assertTrue(source, source.contains("aTerminal.typeString(\"ALI\");"));
        assertTrue(source, source.contains("assertText(\"HELLO ALI,\", " + MESSAGE + ");"));

        // the bean replays the navigation on its own terminal
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        // The loader's parent is the test's own loader, so the bean's Terminal is the same class
        // as the test's and the cast below works.
        Class bean = loader.loadClass("replay.Greeter");
        Object greeter = bean.newInstance();
        // performWork replays the navigation on the bean's own connection; getGreeting returns
        // what it stored.
        bean.getMethod("performWork").invoke(greeter);
        Terminal replayed = (Terminal) bean.getMethod("getTerminal").invoke(greeter);
        assertEquals(answer, replayed.getReadableString(MESSAGE, 35));
        assertEquals(answer, bean.getMethod("getGreeting").invoke(greeter));
        // The jar also holds a generated BeanInfo class for the bean.
        assertTrue(Class.forName("replay.GreeterBeanInfo", true, loader).newInstance() instanceof java.beans.BeanInfo);
        replayed.disconnect();
        loader.close();
    }

    @Test(timeout = 120000)
    public void recordingWithDupAndResetCompiles() throws Exception {
        // Types B and DUP, then PA2, which the host answers with KEYBOARD LOCKED; the navigation
        // must still compile with the Reset recorded after it.
        newNavigation();
        terminal.typeChar('B');
        terminal.pressDUP();
        // Drained just before PA2, so the acquire below waits for this answer.
        answered.drainPermits();
        terminal.pressPA(2);
        terminal.waitForReadableString("KEYBOARD LOCKED", MESSAGE);
        // the recorder has added the host's answer to the navigation before Reset is pressed
        answered.acquire();
        terminal.pressReset();
        Register.vnrControl.stopRecording();
        File jar = save("DupReset", home.newFolder("dupreset"));
        assertTrue(jar.isFile());
    }

    @Test(timeout = 120000)
    public void variablesAreSavedIntoAFolderWithASpace() throws Exception {
        // The folder name holds a space, and the default value holds quotes, which the generated
        // Java source must escape.
        newNavigation();
        NameSpaceVariableString salute = new NameSpaceVariableString("salute", "what the bean says");
        salute.setDefaultValue("say \"hi\"");
        nameSpace.put(salute);
        // the Get column of the variables table unchecked: the bean has a setter only
        NameSpaceVariableString target = new NameSpaceVariableString("target", "whom the bean greets");
        // setNeedGetMethod(false) takes effect only through changeItem, as the table edit would do
        // it.
        nameSpace.put(target);
        target.setNeedGetMethod(false);
        nameSpace.changeItem(target);
        Register.vnrControl.stopRecording();

        File jar = save("Saluter", home.newFolder("my navigations"));
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Class bean = loader.loadClass("replay.Saluter");
        // A new bean returns the default value when nothing has set it.
        assertEquals("say \"hi\"", bean.getMethod("getSalute").invoke(bean.newInstance()));
        // the BeanInfo's own descriptors, not its fallback to reflection
        String described = "";
        // Introspector takes the descriptors from the generated BeanInfo, whose short description
        // is the variable's description.
        for (PropertyDescriptor pd : Introspector.getBeanInfo(bean).getPropertyDescriptors()) {
            described += pd.getName() + ": " + pd.getShortDescription() + ", ";
        }
        assertTrue(described, described.contains("target: whom the bean greets,"));
        loader.close();
    }

    @Test(timeout = 120000)
    public void recordingStoppedWhileTheKeyboardIsLockedStaysOff() throws Exception {
        // Recording is stopped, PA2 locks the keyboard, then recording is switched on and off
        // while it stays locked and Reset is pressed.
        newNavigation();
        Register.vnrControl.stopRecording();
        answered.drainPermits();
        terminal.pressPA(2);
        terminal.waitForReadableString("KEYBOARD LOCKED", MESSAGE);
        answered.acquire();
        // Start, then Stop, while the host keeps the keyboard locked
        terminal.setRecording(true);
        terminal.setRecording(false);
        terminal.pressReset();
        Field f = RecordingTerminal.class.getDeclaredField("navStore");
        f.setAccessible(true);
        NavStore navStore = (NavStore) f.get(terminal);
        // The number of navigation entries recorded so far; it must not grow below.
        int recorded = Collections.list(navStore.elements()).size();
        // the host unlocks the keyboard; the Enter pressed after that is not recorded
        unlocked.drainPermits();
        // Each Enter is waited for until the host unlocks the keyboard, so both answers arrive
        // before the checks.
        terminal.pressEnter();
        unlocked.acquire();
        terminal.pressEnter();
        unlocked.acquire();
        assertFalse(terminal.getRecording());
        assertEquals(recorded, Collections.list(navStore.elements()).size());
    }

    @Test(timeout = 120000)
    public void storeListWizardCodeStopsAtTheEndOfTheList() throws Exception {
        // Types ALI and Enter first, so that the screen holds the answer the list is read from.
        newNavigation();
        nameSpace.put(new NameSpaceVariableStringVector("names", "the list"));
        for (char c : "ALI".toCharArray()) {
            terminal.typeChar(c);
        }
        unlocked.drainPermits();
        terminal.pressEnter();
        unlocked.acquire();

        // Actions > Store list...
        final Action wizard = ((Action[]) field(SwingUtilities.getAncestorOfClass(JInternalFrame.class, terminal),
                "wizardActions"))[0];
        // The first wizard action of the terminal's internal frame must be enabled once the screen
        // has an answer.
        assertTrue(wizard.isEnabled());
        final Semaphore done = new Semaphore(0);
        // The wizard opens a modal dialog, so it starts with invokeLater; done is released once
        // actionPerformed returns, after the dialog closes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wizard.actionPerformed(null);
                done.release();
            }
        });
        final JDialog dlg = (JDialog) showing(StoreListWizardDlg.class);
        // forwardButton is declared on AbstractWizardDlg, not on the dialog's own class, so
        // field() cannot reach it.
        Field f = AbstractWizardDlg.class.getDeclaredField("forwardButton");
        f.setAccessible(true);
        final AbstractButton forward = (AbstractButton) f.get(dlg);
        // The wizard pages are looked up by name in this table.
        final Hashtable pages = (Hashtable) field(dlg, "pages");
        final RecordingTerminal shadow = (RecordingTerminal) field(dlg, "termShad");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // past the introduction, the list variable
                forward.doClick();
                ((JTable) find((Component) pages.get("selectvariable"), JTable.class)).setRowSelectionInterval(0, 0);
                forward.doClick();
                // the list is rows 6 and 7; it ends at the first row whose column 2 no longer reads HELLO
                shadow.setMark(MESSAGE, MESSAGE + 80 + 34);
                forward.doClick();
                // "text disappears", in the list's own column
                ((AbstractButton) find((Component) pages.get("selectendcondition"), JRadioButton.class)).doClick();
                forward.doClick();
                // The five cells from MESSAGE to MESSAGE + 4 are the text whose disappearance ends
                // the list.
                shadow.setMark(MESSAGE, MESSAGE + 4);
                forward.doClick();
            }
        });
        // the key that shows the next page of the list
        unlocked.drainPermits();
        // Enter is pressed on the wizard's shadow terminal and waited for until the host unlocks
        // it.
        shadow.pressEnter();
        unlocked.acquire();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                forward.doClick();
                // row 7 ends the list already: Finish
                forward.doClick();
            }
        });
        // the recorder has added the wizard to the navigation
        done.acquire();
        Register.vnrControl.stopRecording();

        File jar = save("Lister", home.newFolder("lister"));
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Class bean = loader.loadClass("replay.Lister");
        Object lister = bean.newInstance();
        bean.getMethod("performWork").invoke(lister);
        // the bean stores row 6, stops at row 7 and returns
        Vector names = (Vector) bean.getMethod("getNames").invoke(lister);
        // Only row 6 is stored, so the list holds one name.
        assertEquals(1, names.size());
        assertTrue((String) names.get(0), ((String) names.get(0)).startsWith("HELLO ALI"));
        ((Terminal) bean.getMethod("getTerminal").invoke(lister)).disconnect();
        loader.close();
    }
}
