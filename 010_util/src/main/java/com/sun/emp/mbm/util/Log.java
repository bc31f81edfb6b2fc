/*
 * Wraps java.util.logging in static helpers that feed two loggers. The trace logger takes entry,
 * exit, data, exception and free-text trace records, and only while the isLogging flag is set. The
 * message logger takes error, fatal, warning and information records, which isLogging does not
 * gate. Class loading runs initializer(), which reads or creates a properties file under the
 * working directory, loads it into both logProperties and the LogManager, creates the loggers,
 * attaches file handlers and the shared DialogHandler, and builds the MessageCatalog that resolves
 * keys. displayMessage logs a resolved message and queues a Swing dialog, while buildMessage
 * collects lines that displayBuildMessage later shows in one dialog before clearing them.
 */
package com.sun.emp.mbm.util;

import java.awt.TextArea;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Log {
    /**
     * Re-fetched by initializer() if null. It registers both loggers and supplies the file-name
     * and catalog properties from the loaded configuration.
     */
    private static LogManager   mgr = LogManager.getLogManager();
    /**
     * initializer() creates each logger only while its field is still null, so a logger installed
     * through setMessageLogger or setTraceLogger before a later initializer() call is kept and
     * receives the handlers.
     */
    private static Logger       msg = null;
    private static MessageCatalog mc = null;
    private static Logger       trc = null;
    private static FileHandler  traceFile = null;
    private static Logger       lo = null;
    private static ArrayList    arrl_filterClasses = new ArrayList();
    private static boolean      closeFlag = false;
    /**
     * Gates every trace-side method; error, fatal, warning, information, displayMessage and
     * buildMessage ignore it.
     */
    private static boolean      isLogging = false; 
    private static String       traceDirectory = null;
    private static String       setTraceDirectory = null;
    /**
     * Applied to both loggers at start and applied again to the trace logger whenever
     * tracing(true) runs; from the properties only INFO, WARNING or SEVERE can be chosen.
     */
    private static Level        defaultTraceLevel = Level.INFO;
    private static Properties   logProperties = new Properties();
    /**
     * Appended directly to the user.dir system property, so with a working directory of /opt/app
     * the file used is /opt/app/com/sun/emp/mbm/logger.properties.
     */
    private static String       logPropertyFile = new String("/com/sun/emp/mbm/logger.properties");
    private static DialogHandler dh = null;
    private static String       messageText = null;
    private static String       dialogHeader = null;
    static int                  messageType = JOptionPane.PLAIN_MESSAGE;
    /**
     * Single button label for every dialog; because an options array is supplied, JOptionPane
     * shows this button rather than the buttons implied by the option type.
     */
    private static Object       [] options = {"OK"};
    /**
     * Text collected by buildMessage and the number of entries added so far; only
     * displayBuildMessage resets both.
     */
    private static String       buildMessageText = null;
    private static int          buildMessageLines = 0;

    static {
        // Runs when the class loads, so the first call to any Log method sets up the properties
        // and loggers before that call proceeds.
        Log.initializer();
    }

    public static Logger getMessageLogger() {
        return msg;
    }

    public static Logger getTraceLogger() {
        return trc;
    }

    /**
     * dh is assigned only after the LogManager configuration has been read without an exception,
     * so this call depends on that read having succeeded.
     */
    public static TextArea getTextArea() {
        return dh.getTextArea();
    }

    /**
     * Holds whichever directory the properties or setTraceDirectory supplied last; it stays null
     * when neither gave one.
     */
    public static String getTraceDirectory() {
        return traceDirectory;
    }

    public static void setMessageLogger (Logger mLogger) {
        msg = mLogger;
    }

    public static void setTraceLogger (Logger tLogger) {
        trc = tLogger;
    }

    /**
     * Setting both fields makes the next initializer() call keep this directory over the property
     * and attach new file handlers under it. Handlers attached earlier remain attached.
     */
    public static void setTraceDirectory(String tDir) {
        traceDirectory = tDir;
        setTraceDirectory = tDir;
    }

    public static DialogHandler getDialogHandler() { 
        return dh; 
    }
    
    public static void setFilterClasses(ArrayList arrl_fc) { arrl_filterClasses = arrl_fc; }

    /**
     * Can be called again after class load. Each call reloads the properties, rereads the
     * LogManager configuration and recreates the MessageCatalog, but loggers and handlers are
     * created only as the null checks below allow.
     */
    public static void initializer() {
        try {
            // If the file is missing, defaultProperties writes one first, so the load normally
            // reads either the existing file or the fresh defaults. If that write failed, opening
            // the file throws FileNotFoundException and logProperties keeps what it already held.
            File logProp = new File(new StringBuffer().append(System.getProperty("user.dir")).append(logPropertyFile).toString ());
            if (!logProp.exists()) {
                defaultProperties(logProp);
            }
            FileInputStream propFile = new FileInputStream(logProp);
            try {
                logProperties.load( propFile );
            } finally {
                propFile.close();
            }
        } catch ( FileNotFoundException e ){
            System.err.println(new StringBuffer().append( "File not found: " ).append(logPropertyFile).toString());
        } catch ( IOException e ) {
            System.err.println(new StringBuffer().append( "Caught an I/O Exception: " ).append(e).toString());
        }

        // setTraceDirectory marks that handlers still have to be attached; it is cleared once they
        // are. A directory given to setTraceDirectory since then is kept over the property.
        if (setTraceDirectory == null) {
            traceDirectory = logProperties.getProperty("com.sun.emp.traceDirectory");
            setTraceDirectory = traceDirectory;
        }

        // Both this check and the com.sun.emp.logging check below write isLogging, and the logging
        // check runs later, so its value is the one that stays. Comparison ignores case, so "TRUE"
        // and "1" enable it and any other value disables it.
        String tracing = logProperties.getProperty("com.sun.emp.tracing", "0");
        if (tracing != null) {
            if (tracing.equalsIgnoreCase ("1")) {
                isLogging = true;
            } else if (tracing.equalsIgnoreCase ("true")) {
                isLogging = true;
            } else {
                isLogging = false;
            }
        } else {
            isLogging = false;
        }

        // A value that matches none of the three names, such as "Level.FINE", leaves
        // defaultTraceLevel unchanged: INFO on the first call, or whatever an earlier call set.
        String traceLevel = logProperties.getProperty("com.sun.emp.traceLevel");
        if (traceLevel != null) {
            if (traceLevel.equalsIgnoreCase ("Level.INFO")) {
                defaultTraceLevel = Level.INFO;
            } else if (traceLevel.equalsIgnoreCase ("Level.WARNING")) {
                defaultTraceLevel = Level.WARNING;
            } else if (traceLevel.equalsIgnoreCase ("Level.SEVERE")) {
                defaultTraceLevel = Level.SEVERE;
            }
        } else {
            defaultTraceLevel = Level.INFO;
        }

        String logging = logProperties.getProperty("com.sun.emp.logging", "0");
        if (logging != null) {
            if (logging.equalsIgnoreCase ("1")) {
                isLogging = true;
            } else if (logging.equalsIgnoreCase ("true")) {
                isLogging = true;
            } else {
                isLogging = false;
            }
        } else {
            isLogging = false; 
        }

        if (mgr == null) {
            mgr = LogManager.getLogManager();
        }
        try {
            // The same file is fed to the LogManager, which resets its configuration from it. The
            // later mgr.getProperty lookups for com.sun.emp.LogFileName and
            // com.sun.emp.messageFile read this configuration, not logProperties.
            FileInputStream logFis = new FileInputStream (new StringBuffer().append(System.getProperty("user.dir")).append(logPropertyFile).toString ());
            try {
                mgr.readConfiguration(logFis);
            } finally {
                logFis.close();
            }
            // Reached only when the read above does not throw; otherwise dh keeps its previous
            // value, which is null on the first call.
            dh = new DialogHandler();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (msg == null) {
            // Logger.getLogger returns the existing logger of that name if there is one. Either
            // way its level is set explicitly here, overriding any level the configuration gave
            // it.
            msg = Logger.getLogger("com.sun.emp.MessageLogging");
            msg.setLevel(defaultTraceLevel);
            mgr.addLogger(msg);
        }
        if (trc == null) {
            trc = Logger.getLogger("com.sun.emp.TraceLogging");
            trc.setLevel(defaultTraceLevel);
            mgr.addLogger(trc);
        }

        // Runs only when a directory came from the properties or from setTraceDirectory. Without
        // one, neither the file handlers nor the DialogHandler are attached.
        if (setTraceDirectory != null) {
            FileHandler traceFile = null;
            FileHandler msgFile = null;
            try {
                // FileHandler expands %g to a generation number, and %t (the default directory
                // value) to the system temporary directory. With the default settings this gives
                // <temp>/EMP_Trace0.Log and <temp>/EMP_Message0.Log. If the first constructor
                // throws, the second is not attempted.
                traceFile = new FileHandler(new StringBuffer().append(traceDirectory).append(File.separator).append(mgr.getProperty("com.sun.emp.LogFileName")).append("_Trace%g.Log").toString());
                msgFile = new FileHandler(new StringBuffer().append(traceDirectory).append(File.separator).append(mgr.getProperty("com.sun.emp.LogFileName")).append("_Message%g.Log").toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // handlers that could not be opened are skipped
            if (traceFile != null) {
                trc.addHandler(traceFile);
            }
            // The DialogHandler is shared by both loggers, so every record either logger publishes
            // also reaches it.
            trc.addHandler(dh);
            if (msgFile != null) {
                msg.addHandler(msgFile);
            }
            msg.addHandler(dh);
            // Without this reset, each later initializer() call would attach another full set of
            // handlers; now that happens only after setTraceDirectory is called again.
            setTraceDirectory = null;
        }
        // Applies the final isLogging value to the trace logger's level. Records at Level.ALL,
        // such as the start banner, pass the logger only when its level is ALL, because ALL has
        // the lowest level value.
        tracing(isLogging);
        trace(Level.ALL, "Log", "open", "----------------------------------- Logging started -----------------------------------");
        // Created last, so error(), displayMessage and buildMessage, which resolve keys through
        // mc, need initializer() to have reached this point.
        mc = new MessageCatalog(mgr.getProperty("com.sun.emp.messageFile"));
    }

    /**
     * Turning tracing on restores defaultTraceLevel, not a level chosen earlier through
     * setTraceLevel. Turning it off logs the notice while the logger is still enabled, then sets
     * the level to OFF, so no trace record passes even if a caller skips the isLogging check.
     */
    public static void tracing(boolean traceOn) {
        if (traceOn) {
            isLogging = true;
            trc.setLevel(defaultTraceLevel);
            trace(Level.ALL, "Log", "tracing", "trace turned ON");
        } else {
            trace(Level.ALL, "Log", "tracing", "trace turned OFF");
            isLogging = false;
            trc.setLevel(Level.OFF);
        }
    }

    public static void clearTraceFilter() {
        trc.setFilter(null);
        trace(Level.ALL, "Log", "tracing", "trace filter cleared");
    }

    /**
     * The notice is traced before the change, so it is filtered against the old level. Both
     * loggers get the new level, but a later tracing(true) moves only the trace logger back to
     * defaultTraceLevel.
     */
    public static void setTraceLevel(Level level) {
        System.out.println(new StringBuffer().append("Setting level to ").append(level.toString()).toString());
        trace(Level.ALL, "Log", "setTraceLevel", new StringBuffer().append("Trace level set to ").append(level.getName()).toString());
        trc.setLevel(level);
        msg.setLevel(level);
    }

    /**
     * Emits one record per level to show the effect of the current trace level; at WARNING, for
     * example, only the WARNING and SEVERE lines pass.
     */
    public static void test() {
        Log.trace(Level.ALL, "Log", "test", "start of trace test");
        Log.trace(Level.INFO, "Log", "test", "Level.INFO tracing");
        Log.trace(Level.WARNING, "Log", "test", "Level.WARNING tracing");
        Log.trace(Level.SEVERE, "Log", "test", "Level.SEVERE tracing");
        Log.trace(Level.ALL, "Log", "test", "end of trace test");
    }

    public static void close() {
        int i = 0;
        // The stop banner goes out before any handler is closed so that it can still be written.
        // Handlers are closed but remain attached to their loggers.
        trace(Level.ALL, "Log", "close", "----------------------------------- Logging stopped -----------------------------------");
        Handler [] msgHandlers = msg.getHandlers();
        for (i=0; i < msgHandlers.length; i++) {
            msgHandlers[i].close();
        }
        Handler [] trcHandlers = trc.getHandlers();
        for (i=0; i < trcHandlers.length; i++) {
            trcHandlers[i].close();
        }
        closeFlag = true;
    }

    public static void data(Level level, Object classname, String method, byte [] data) {
        if (isLogging) {
            String sourceName = null;
            // A String is used as the source class name as given; any other object contributes its
            // runtime class name, so callers can pass this. A null classname is not handled here.
            if (classname instanceof String) {
                sourceName = (String) classname;
            } else {
                sourceName = classname.getClass().getName();
            }
            // The bytes are decoded with the platform default charset.
            trc.logp(level, sourceName, method, new String(data));
        }
    }

    public static void entry(Level level, Object classname, String method) {
        if (isLogging) {
            // The single empty-string parameter gives the text "ENTRY {0}", which reads "ENTRY "
            // once the parameter is substituted.
            Object [] parms={""};
            entry(level, classname, method, parms);
        }
    }

    public static void entry(Level level, Object classname, String method, Object parm1) {
        if (isLogging) {
            Object[] parms = { parm1 };
            entry(level, classname, method, parms);
        }
    }

    public static void entry(Level level, Object classname, String method, Object parm1, Object parm2) {
        if (isLogging) {
            Object [] parms={parm1, parm2};
            entry(level, classname, method, parms);
        }
    }

    public static void entry(Level level, Object classname, String method, Object[] parms) {
        if (isLogging) {
            String sourceName = null;
            if (classname instanceof String) {
                sourceName = (String) classname;
            } else {
                sourceName = classname.getClass().getName();
            }
            // Builds one placeholder per parameter: with two parms the text is "ENTRY {0} {1}".
            // The parameters travel with the record for the formatter to substitute. This local
            // hides the msg logger field inside this method.
            String msg = "ENTRY";
            for (int i=0; i < parms.length; i++) {
                msg = msg + " {" + i + "}"; 
            }
            trc.logp(level, sourceName, method, msg, parms);
        }
    }

    public static void error(Object classname, String method, String key) {
        Object[] parms = {""};
        Log.error(classname, method, key, parms);
    }
    
    public static void error(Object classname,  String method, String key, Object parm1) {
        Object[] parms = {parm1};
        Log.error(classname, method, key, parms);
    }

    public static void error(Object classname,  String method, String key, Object parm1, Object parm2) {
        Object[] parms = {parm1, parm2};
        Log.error(classname, method, key, parms);
    }

    /**
     * Unlike fatal, information and warning, this method looks the key up in the MessageCatalog
     * and logs the resolved text at SEVERE. Only the message logger's level limits it, not
     * isLogging.
     */
    public static void error(Object classname, String method, String key, Object[] parms) {
        String sourceName = null;
        if (classname instanceof String) {
            sourceName = (String) classname;
        } else {
            sourceName = classname.getClass().getName();
        }
        msg.logp(Level.SEVERE, sourceName, method, mc.getMessage(key, parms));
    }

    public static void exception(Level level, Object classname, String method, Throwable throwable) {
        if (isLogging) {
            String sourceName = null;
            if (classname instanceof String) {
                sourceName = (String) classname;
            } else {
                sourceName = classname.getClass().getName();
            }
            // The throwable is attached to the record, so handlers can print its stack trace under
            // the fixed text "Exception".
            trc.logp(level, sourceName, method, new String("Exception"), throwable);
        }
    }

    public static void exit(Level level, Object classname, String method) {
        if (isLogging) {
            String sourceName = null;
            if (classname instanceof String) {
                sourceName = (String) classname;
            } else {
                sourceName = classname.getClass().getName();
            }
            trc.logp(level, sourceName, method, "EXIT");
        }
    }

    /**
     * Each primitive overload boxes its value and delegates to the Object overload, which logs
     * "EXIT {0}" with that value as the only parameter.
     */
    public static void exit(Level level, Object classname, String method, byte retval) {
        if (isLogging) {
            Object rval = new Byte(retval);
            Log.exit(level, classname, method, rval);
        }
    }

    public static void exit(Level level, Object classname, String method, short retval) {
        if (isLogging) {
            Object rval = new Short(retval);
            Log.exit(level, classname, method, rval);
        }
    }

    public static void exit(Level level, Object classname, String method, int retval) {
        if (isLogging) {
            Object rval = new Integer(retval);
            Log.exit(level, classname, method, rval);
        }
    }

    public static void exit(Level level, Object classname, String method, long retval) {
        if (isLogging) {
            Object rval = new Long(retval);
            Log.exit(level, classname, method, rval);
        }
    }

    public static void exit(Level level, Object classname, String method, float retval) {
        if (isLogging) {
            Object rval = new Float(retval);
            Log.exit(level, classname, method, rval);
        }
    }

    public static void exit(Level level, Object classname, String method, double retval) {
        if (isLogging) {
            Object rval = new Double(retval);
            Log.exit(level, classname, method, rval);
        }
    }

    public static void exit(Level level, Object classname, String method, char retval) {
        if (isLogging) {
            Object rval = new Character(retval);
            Log.exit(level, classname, method, rval);
        }
    }

    public static void exit(Level level, Object classname, String method, boolean retval) {
        if (isLogging) {
            Object rval = new Boolean(retval);
            Log.exit(level, classname, method, rval);
        }
    }

    public static void exit(Level level, Object classname, String method, Object retval) {
        if (isLogging) {
            String sourceName = null;
            if (classname instanceof String) {
                sourceName = (String) classname;
            } else {
                sourceName = classname.getClass().getName();
            }
            Object[] rval = { retval };
            trc.logp(level, sourceName, method, "EXIT {0}", rval);
        }
    }

    public static void fatal (Object classname,  String method, String key) {
        Object[] parms = {""};
        Log.fatal(classname, method, key, parms);
    }

    public static void fatal (Object classname,  String method, String key, Object parm1) {
        Object[] parms = {parm1};
        Log.fatal(classname, method, key, parms);
    }

    public static void fatal (Object classname,  String method, String key, Object parm1, Object parm2) {
        Object[] parms = {parm1, parm2};
        Log.fatal(classname, method, key, parms);
    }

    /**
     * The key is logged as the message text itself, with no catalog lookup; the parms are attached
     * for the formatter to substitute into any {n} placeholders that text contains.
     */
    public static void fatal (Object classname,  String method, String key, Object [] parms) {
        String sourceName = null;
        if (classname instanceof String) {
            sourceName = (String) classname;
        } else {
            sourceName = classname.getClass().getName();
        }
        msg.logp(Level.SEVERE, sourceName, method, key, parms);
    }

    public static void information (Object classname,  String method, String key) {
        Object[] parms = {""};
        Log.information(classname, method, key, parms);
    }

    public static void information(Object classname,  String method, String key, Object parm1) {
        Object[] parms = {parm1};
        Log.information(classname, method, key, parms);
    }

    public static void information(Object classname,  String method, String key, Object parm1, Object parm2) {
        Object[] parms = {parm1, parm2};
        Log.information(classname, method, key, parms);
    }

    public static void information(Object classname,  String method, String key, Object [] parms) {
        String sourceName = null;
        if (classname instanceof String) {
            sourceName = (String) classname;
        } else {
            sourceName = classname.getClass().getName();
        }
        // Logged at INFO, so it is dropped when the message logger's level is WARNING or SEVERE.
        msg.logp(Level.INFO, sourceName, method, key, parms);
    }

    /**
     * Every trace wrapper tests isLogging before it builds the parameter array, so a disabled
     * trace costs only the flag test.
     */
    public static void trace(Level level, Object classname, String method, String text) {
        if (isLogging) {
            Object[] parms = {""};
            Log.trace(level, classname, method, text, parms);
        }
    }

    public static void trace(Level level, Object classname, String method, String text, Object parm1) {
        if (isLogging) {
            Object[] parms = {parm1};
            Log.trace(level, classname, method, text, parms);
        }
    }

    public static void trace(Level level, Object classname, String method, String text, Object parm1, Object parm2) {
        if (isLogging) {
            Object[] parms = {parm1, parm2};
            Log.trace(level, classname, method, text, parms);
        }
    }

    public static void trace(Level level, Object classname, String method, String text, Object[] parms) {
        if (isLogging) {
            String sourceName = null;
            if (classname instanceof String) {
                sourceName = (String) classname;
            } else {
                sourceName = classname.getClass().getName();
            }
            trc.logp(level, sourceName, method, text, parms);
        }
    }

    public static void warning(Object classname, String method, String message) {
        Object[] parms = {""};
        Log.warning (classname, method, message, parms);
    }

    public static void warning(Object classname, String method, String message, Object parm1) {
        Object[] parms = {parm1};
        Log.warning (classname, method, message, parms);
    }

    public static void warning(Object classname, String method, String message, Object parm1, Object parm2) {
        Object[] parms = {parm1, parm2};
        Log.warning (classname, method, message, parms);
    }

    public static void warning(Object classname, String method, String message, Object[] parms) {
        String sourceName = null;
        if (classname instanceof String) {
            sourceName = (String) classname;
        } else {
            sourceName = classname.getClass().getName();
        }
        // As with fatal and information, the text is logged as given at WARNING, with no catalog
        // lookup.
        msg.logp(Level.WARNING, sourceName, method, message, parms);
    }

    /**
     * Logs the message at SEVERE, echoes it to standard output and schedules a dialog; it returns
     * without waiting for the user.
     */
    public static void displayMessage(Object classname, String method, String message, String key, Object[] parms) {

        String classString = null;
        String formattedMessage = null;

        // A null classname appears as "Class" and also turns off the catalog lookup below.
        if (classname instanceof String) {
            classString = (String) classname;
        } else if (classname != null) {
            classString = classname.getClass().getName();
        } else {
            classString = new String("Class");
        }

        // The catalog text is used when it is non-null. Otherwise, or when there is no key, the
        // raw message is formatted with the same parms. If the lookup returns null, the logger
        // first receives a record for that null result and then one for the formatted text.
        if ((key != null) && (classname != null)) {
            formattedMessage = mc.getMessage(key, parms);
            msg.logp(Level.SEVERE, classString, method, formattedMessage);
        }

        if (formattedMessage == null) {
            formattedMessage = mc.formatMessage(message, parms);
            msg.logp(Level.SEVERE, classString, method, formattedMessage);
        }

        // With a null key the header is "Error", but messageType keeps whatever the previous call
        // set. Its starting value is JOptionPane.PLAIN_MESSAGE.
        if (key == null) {
            dialogHeader = new String("Error");
        } else {
            // The first character of the key, upper case only, picks the header and icon. Key
            // "W123" gives "Warning: W123" with WARNING_MESSAGE; a key starting with any other
            // character gives "Message: " and a plain dialog.
            switch (key.charAt(0)) {
                case 'E':
                    dialogHeader = new String(new StringBuffer().append("Error: ").append(key).toString());
                    messageType = JOptionPane.ERROR_MESSAGE;
                    break;
                case 'I':
                    dialogHeader = new String(new StringBuffer().append("Information: ").append(key).toString());
                    messageType = JOptionPane.INFORMATION_MESSAGE;
                    break;
                case 'W':
                    dialogHeader = new String(new StringBuffer().append("Warning: ").append(key).toString());
                    messageType = JOptionPane.WARNING_MESSAGE;
                    break;
                case 'Q':
                    dialogHeader = new String(new StringBuffer().append("Question: ").append(key).toString());
                    messageType = JOptionPane.QUESTION_MESSAGE;
                    break;
                default:
                    dialogHeader = new String(new StringBuffer().append("Message: ").append(key).toString());
                    messageType = JOptionPane.PLAIN_MESSAGE;
            }
        }
        // The dialog puts class and method on the first line and the message below. The console
        // line instead reads class.method(key): message, and StringBuffer prints "null" for a
        // missing key.
        messageText = new StringBuffer().append(classString).append(".").append(method).append("\n").append(formattedMessage).toString();
        System.out.println(new StringBuffer().append(classString).append(".").append(method).append("(").append(key).append("): ").append(formattedMessage).toString());
    // The runnable shows the text, header and type captured when it is created, so a later call
    // made before it runs does not change what it shows.
    final String myText = messageText;
    final String myHeader = dialogHeader;
    final int myType = messageType;
    Runnable runner = new Runnable() {
            public void run() {
                String myMessage = myText;
                JOptionPane.showOptionDialog(null, myMessage, myHeader, JOptionPane.YES_OPTION, myType, null, options, options[0]);
            }
        };
        try {
            // invokeLater queues the dialog on the Swing event thread and returns at once. The
            // modal dialog holds up that runnable, not the caller.
            SwingUtilities.invokeLater(runner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayMessage(Object classname, String method, String message, String key, Object parm1) {
        Log.displayMessage (classname, method, message, key, new Object[] { parm1 });
    }

    public static void displayMessage(Object classname, String method, String message, String key, Object parm1, Object parm2) {
        Log.displayMessage (classname, method, message, key, new Object[] { parm1, parm2 });
    }

    public static void displayMessage(Object classname, String method, String message, String key, Object parm1, Object parm2, Object parm3) {
        Log.displayMessage (classname, method, message, key, new Object[] { parm1, parm2, parm3 });
    }

    public static void displayMessage(Object classname, String method, String message, String key, Object parm1, Object parm2, Object parm3, Object parm4) {
        Log.displayMessage (classname, method, message, key, new Object[] { parm1, parm2, parm3, parm4 });
    }

    public static void buildMessage(Object classname, String method, String message, String key) {
        // This no-argument form passes a single null parameter, where the other families pass an
        // empty string.
        Object[] parms = { null };
        Log.buildMessage (classname, method, message, key, parms);
    }

    public static void buildMessage(Object classname, String method, String message, String key, Object parm1) {
        Object[] parms = { parm1 };
        Log.buildMessage (classname, method, message, key, parms);
    }

    public static void buildMessage(Object classname, String method, String message, String key, Object parm1, Object parm2) {
        Object[] parms = { parm1, parm2 };
        Log.buildMessage (classname, method, message, key, parms);
    }

    public static void buildMessage(Object classname, String method, String message, String key, Object parm1, Object parm2, Object parm3) {
        Object[] parms = { parm1, parm2, parm3 };
        Log.buildMessage (classname, method, message, key, parms);
    }

    public static void buildMessage(Object classname, String method, String message, String key, Object parm1, Object parm2, Object parm3, Object parm4) {
        Object[] parms = { parm1, parm2, parm3, parm4 };
        Log.buildMessage (classname, method, message, key, parms);
    }

    /**
     * Resolves and logs at SEVERE exactly as displayMessage does, but instead of showing a dialog
     * it adds the text to buildMessageText for displayBuildMessage.
     */
    public static void buildMessage(Object classname, String method, String message, String key, Object[] parms) {

        String classString = null;
        String formattedMessage = null;

        if (classname instanceof String) {
            classString = (String) classname;
        } else if (classname != null) {
            classString = classname.getClass().getName();
        } else {
            classString = new String("Class");
        }

        if ((key != null) && (classname != null)) {
            formattedMessage = mc.getMessage(key, parms);
            msg.logp(Level.SEVERE, classString, method, formattedMessage);
        }

        if (formattedMessage == null) {
            formattedMessage = mc.formatMessage(message, parms);
            msg.logp(Level.SEVERE, classString, method, formattedMessage);
        }
        // The limit is checked after logging, so every call is still logged. Entries are added
        // while the count is 0 through 10, so at most 11 collect before displayBuildMessage resets
        // the count.
        if (buildMessageLines > 10) {
            // too many error lines
            return;
        }
        messageText = new StringBuffer().append(classString).append(".").append(method).append("\n").append(formattedMessage).toString();
        if (buildMessageText == null) {
            // Each entry is the class.method line, the message, and a trailing newline, so the
            // entries appear on separate lines in the combined dialog.
            buildMessageText = new StringBuffer().append(messageText).append("\n").toString();
        } else {
            buildMessageText = new StringBuffer().append(buildMessageText).append(messageText).append("\n").toString();
        }
        buildMessageLines++;
    }

    /**
     * Shows everything collected in one dialog through catalog key I00001, with the collected text
     * as its one parameter and "Warning" as the fallback text; the header reads "Information:
     * I00001". Clearing afterwards starts a fresh batch, and with nothing collected the call does
     * nothing.
     */
    public static void displayBuildMessage() {
        if (buildMessageText != null) {
            displayMessage("Log", "Message", "Warning", "I00001", buildMessageText);
            buildMessageText = null;
            buildMessageLines = 0;
        }
    }

    /**
     * Writes the settings used when no properties file exists. The one file serves both
     * logProperties and the LogManager, so it mixes the com.sun.emp keys read by initializer()
     * with the standard FileHandler formatter key.
     */
    private static void defaultProperties(File propFile) {
        try {
            // A file that does not yet exist reports as not writable, so on a first run the parent
            // directories under the working directory are created before the file.
            if (!propFile.canWrite()) {
                propFile.getParentFile().mkdirs();
            }
            propFile.createNewFile();
            FileOutputStream fos = new FileOutputStream( propFile );
            try {
            Properties defProp = new Properties();
            defProp.setProperty("com.sun.emp.messageFile", "/com/sun/emp/mbm/messageFile");
            // %t is the FileHandler pattern token for the system temporary directory, so by
            // default the log files are written there.
            defProp.setProperty("com.sun.emp.traceDirectory", "%t");
            defProp.setProperty("com.sun.emp.logging", "0");
            defProp.setProperty("com.sun.emp.tracing", "0");
            defProp.setProperty("com.sun.emp.traceLevel", "Level.INFO");
            defProp.setProperty("java.util.logging.FileHandler.formatter", "com.sun.emp.mbm.util.EmpFormatter");
            defProp.setProperty("com.sun.emp.LogFileName", "EMP");
            defProp.store(fos, "Logging Properties" );
            } finally {
                fos.close();
            }
        }
        catch ( IOException e ) {
            e.printStackTrace();
        }
    }
}
