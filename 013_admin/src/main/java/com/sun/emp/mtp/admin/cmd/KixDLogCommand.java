/*
 * Implements the kixdlog command-line tool, which reads and changes the data logging definition
 * stored under the directory named by the mtp.kixsys system property and extracts logged history
 * data. The flow runs main, then validate, then execute, which picks one of three paths by
 * subcommand name: write commands (on, off, set, modify) hold an exclusive lock on the
 * configuration file, list holds a shared lock, and extract and the bare help command never open
 * that file. The kixsys, cf and rmiInfo fields are filled in by execute and its helpers, so they
 * must run before any handler that reads them. After a successful write the running data logging
 * server is asked over RMI to refresh.
 */
package com.sun.emp.mtp.admin.cmd;

import com.sun.emp.mtp.admin.config.ConfigFile;
import com.sun.emp.mtp.admin.config.ConfigFileException;
import com.sun.emp.mtp.admin.config.DataLoggingConfigHelper;
import com.sun.emp.mtp.admin.config.dlgen.DataLoggingDef;
import com.sun.emp.mtp.admin.mbeans.RMIInfo;
import com.sun.emp.mtp.admin.server.DataLoggingManager;
import com.sun.emp.mtp.admin.util.HistoryFileReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.Naming;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * The private constructor defines the accepted syntax, which validate checks before execute runs;
 * only main creates an instance.
 */
public class KixDLogCommand extends Command {

    /**
     * Root directory taken from the mtp.kixsys property in execute; every configuration, history
     * and RMI path is built from it.
     */
    private String kixsys;
    /**
     * The open datalogging.xml, set by executeWSubcommand or executeRSubcommand; the lock handlers
     * and their error messages read its file name.
     */
    private ConfigFile cf;
    /**
     * Built from kixsys on the write and list paths; refreshServer uses it to form the RMI lookup
     * URL, so it must be set before a refresh.
     */
    private RMIInfo rmiInfo;

    /**
     * Classpath resource handed to ConfigFile as the default definition alongside the real file
     * path.
     */
    private static final String DEFAULT_STRING =
        "/com/sun/emp/mtp/admin/config/datalogging_default.xml";
    private static final String INSTANCE_STRING =
        "com.sun.emp.mtp.admin.config.dlgen";
    /**
     * Serves both as the history file base name for HistoryFileReader and as the RMI binding
     * suffix, e.g. prefix ":DataLogging".
     */
    private static final String CANONICAL_NAME = "DataLogging";
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    private KixDLogCommand() {
        
        // kixdlog on
        addSubcommand(new Subcommand("on"));
        
        // kixdlog off
        addSubcommand(new Subcommand("off"));
        
        // kixdlog list 
        // kixdlog list [--enabled] [--statistics] [--history-files]
        Subcommand scListDataLogging = new Subcommand("list");
        // The list flags only choose which sections executeListSubcommand prints; with none given,
        // the full status report is shown.
        Group trivialGroup = new ZeroOrMoreGroup();
        trivialGroup.add(new FlagOption("--enabled", "-e"));
        trivialGroup.add(new FlagOption("--statistics", "-s"));
        trivialGroup.add(new FlagOption("--history-files", "-h"));
        scListDataLogging.add(trivialGroup);
        addSubcommand(scListDataLogging);
        
        //  kixdlog set --startup-archiving=enabled|disabled
        //                 --file-size-archiving=enabled|disabled
        //                 --maximum-file-size=<size in kilobytes>
        //                 --interval=<interval (at least 1)>
        Subcommand scSetDataLoggingAttribute = new Subcommand("set");
        // Four attribute options share this group; executeSetSubcommand checks each in turn.
        Group trivialGroup3 = new ExactlyOneGroup();
        EnumeratedValueOption setStartupArchiving = new 
            EnumeratedValueOption("--startup-archiving", "-s");
        setStartupArchiving.addPermittedValue("enabled");
        setStartupArchiving.addPermittedValue("disabled");
        trivialGroup3.add(setStartupArchiving);
        EnumeratedValueOption setFileArchivingAtSize = new 
            EnumeratedValueOption("--file-size-archiving", "-f");
        setFileArchivingAtSize.addPermittedValue("enabled");
        setFileArchivingAtSize.addPermittedValue("disabled");
        trivialGroup3.add(setFileArchivingAtSize);
        Option maxFileSize = new 
            IntegerValueOption("--maximum-file-size", "-m"); 
        trivialGroup3.add(maxFileSize);
        IntegerValueOption interval = new 
            IntegerValueOption("--interval", "-i");
        // The interval gets a lower bound of 1, while the maximum file size has no bound set here.
        interval.setMinValue(1);
        trivialGroup3.add(interval);
        scSetDataLoggingAttribute.add(trivialGroup3);
        addSubcommand(scSetDataLoggingAttribute);
                
        //  kixdlog modify 
        //            --statistic=<statistic> 
        //            --enabled|--disabled
        Subcommand scModifyDataLogging = new Subcommand("modify");
        // The statistic option sits in its own group, separate from the enable/disable choice
        // below; executeModifySubcommand reads its value without a null check.
        Group trivialGroup4 = new AllGroup();
        trivialGroup4.add(new StringValueOption("--statistic", "-s"));
        scModifyDataLogging.add(trivialGroup4);
        // executeModifySubcommand tests --disabled and --enabled independently, so the result
        // depends on this group admitting one of them.
        Group trivialGroup6 = new ExactlyOneGroup();
        trivialGroup6.add(new FlagOption("--enabled", "-e"));
        trivialGroup6.add(new FlagOption("--disabled", "-d"));
        scModifyDataLogging.add(trivialGroup6);
        addSubcommand(scModifyDataLogging);
        
        // kixdlog extract 
        //      [--history-file=<history file 1>[,<history file 2>]]
        //      [--statistic=statistic 1>[,<statistic 2>[,...]]]
        //      [--output-file=<output file name>]
        Subcommand scExtractDataLogging = new Subcommand("extract");
        // All three extract options are optional; each missing one reaches HistoryFileReader or
        // the output step as null, and output goes to standard output.
        Group trivialGroup9 = new ZeroOrMoreGroup();
        trivialGroup9.add(new StringValueOption("--history-file", "-h"));
        trivialGroup9.add(new StringValueOption("--statistic", "-s"));
        trivialGroup9.add(new StringValueOption("--output-file", "-o"));
        scExtractDataLogging.add(trivialGroup9);
        addSubcommand(scExtractDataLogging);

        // The empty-named subcommand matches a bare kixdlog invocation or kixdlog --help and is
        // handled by executeNullSubcommand.
        Subcommand scNull = new Subcommand("");
        Group trivialGroup10 = new ExactlyOneGroup();
        trivialGroup10.add(new FlagOption("--help", "-?"));
        scNull.add(trivialGroup10);
        addSubcommand(scNull);
    }

    /**
     * Returns true only if the chosen handler reports success; main turns false into exit status
     * -1.
     */
    private boolean execute() {
        kixsys = System.getProperty("mtp.kixsys");
        // A missing or empty mtp.kixsys ends the process at once with status -1, because every
        // later path is built from it.
        if (kixsys == null || kixsys.length() == 0) {
            String msg = BUNDLE.getString("cmd.kixsys");
            System.err.println(msg);
            System.exit(-1);
        }

        Subcommand sub = getSubcommand();
        String name = sub.getName();
        boolean result;
        // Names that change the definition go to the exclusive-lock path; list goes to the
        // shared-lock path; anything else, namely extract or the empty name, needs no
        // configuration file.
        if (name.equals("on") || name.equals("off") 
                || name.equals("set") || name.equals("create")
                || name.equals("modify") || name.equals("delete")) {
            result = executeWSubcommand(sub);
        } else if (name.equals("list")) {
            result = executeRSubcommand(sub);
        } else {
            result = executeOSubcommand(sub);
        }
        return result;
    }

    /**
     * Opens the configuration, holds the exclusive lock while one handler edits the definition,
     * then releases the lock, writing the definition back only when the handler returned true;
     * only then is the server refreshed.
     */
    private boolean executeWSubcommand(Subcommand sub) {

        // Open up the configuration file
        String configFileName =
            kixsys + File.separator + "_admin"
                + File.separator + "datalogging.xml";
        try {
            cf = new ConfigFile(configFileName, INSTANCE_STRING,
                                DEFAULT_STRING);
        } catch (com.sun.emp.mtp.admin.config.ConfigFileException ex) {
            String msg = BUNDLE.getString("cmd.controlfileerror");
            Object[] typedmsgParms = new Object[] { configFileName };
            String finalMsg = MessageFormat.format(msg, typedmsgParms);
            System.err.println(finalMsg);
            return false;
        }

        // create RMI
        rmiInfo = new RMIInfo(kixsys);

        String name = sub.getName();
        boolean result = false;
        DataLoggingDef df = null;
        try {
            try {
                // If taking the lock throws, df stays null and result stays false, so the finally
                // block releases without writing anything.
                df = (DataLoggingDef) cf.takeExclusiveLock();
                if (name.equals("on")) {
                    result = executeOnSubcommand(sub, df);
                } else if (name.equals("off")) {
                    result = executeOffSubcommand(sub, df);
                } else if (name.equals("set")) {
                    result = executeSetSubcommand(sub, df);
                } else if (name.equals("modify")) {
                    result = executeModifySubcommand(sub, df);
                }
            } catch (com.sun.emp.mtp.admin.config.ConfigFileException ex) {
                String msg = BUNDLE.getString("cmd.controlfileerror");
                Object[] typedmsgParms = new Object[] { cf.getFileName() };
                String finalMsg = MessageFormat.format(msg, typedmsgParms);
                System.err.println(finalMsg);
            }
        } finally {
            // only write the definition back if it was changed
            try {
                // Passing the edited df persists it, while null releases the lock only; a handler
                // that found nothing to change therefore leaves the file untouched.
                if (result) {
                    cf.releaseExclusiveLock(df);
                } else {
                    cf.releaseExclusiveLock(null);
                }
            } catch (com.sun.emp.mtp.admin.config.ConfigFileException ex) {
                String msg = BUNDLE.getString("cmd.controlfileerror");
                Object[] typedmsgParms = new Object[] { cf.getFileName() };
                String finalMsg = MessageFormat.format(msg, typedmsgParms);
                System.err.println(finalMsg);
            }
        }

        // Runs after the lock is released, so a server re-reading the file on refresh sees the
        // written definition.
        if (result)
            refreshServer();

        return result;
    }

    /**
     * Same open sequence as the write path but with a shared lock, since listing only reads the
     * definition; a failure either taking or releasing the lock makes the result false.
     */
    private boolean executeRSubcommand(Subcommand sub) {

        // Open up the configuration file
        String configFileName =
            kixsys + File.separator + "_admin"
                + File.separator + "datalogging.xml";
        boolean result = false;
        try {
            cf = new ConfigFile(configFileName, INSTANCE_STRING,
                                DEFAULT_STRING);
        } catch (com.sun.emp.mtp.admin.config.ConfigFileException ex) {
            String msg = BUNDLE.getString("cmd.controlfileerror");
            Object[] typedmsgParms = new Object[] { configFileName };
            String finalMsg = MessageFormat.format(msg, typedmsgParms);
            System.err.println(finalMsg);
            return false;
        }

        // create RMI
        rmiInfo = new RMIInfo(kixsys);

        String name = sub.getName();
        try {
            try {
                DataLoggingDef df = 
                    (DataLoggingDef) cf.takeSharedLock();
                if (name.equals("list")) {
                    result = executeListSubcommand(sub, df);
                }
            } catch (com.sun.emp.mtp.admin.config.ConfigFileException ex) {
                String msg = BUNDLE.getString("cmd.controlfileerror");
                Object[] typedmsgParms = new Object[] { cf.getFileName() };
                String finalMsg = MessageFormat.format(msg, typedmsgParms);
                System.err.println(finalMsg);
                result = false;
            }
        } finally {
            try {
                // The shared lock is released on every path after the file opened, including when
                // the list handler throws.
                cf.releaseSharedLock();
            } catch (com.sun.emp.mtp.admin.config.ConfigFileException ex) {
                String msg = BUNDLE.getString("cmd.controlfileerror");
                Object[] typedmsgParms = new Object[] { cf.getFileName() };
                String finalMsg = MessageFormat.format(msg, typedmsgParms);
                System.err.println(finalMsg);
                result = false;
            }
        }

        return result;
    }

    /**
     * Handles subcommands that need no locked configuration; an unrecognised name falls through
     * with result false.
     */
    private boolean executeOSubcommand(Subcommand sub) {
        String name = sub.getName();
        boolean result = false;
        if (name.equals("extract")) {
            result = executeExtractSubcommand(sub);
        } else if (name.equals("")) {
            result = executeNullSubcommand(sub);
        }
        return result;
    }
    
    /**
     * Returns false when logging is already enabled, which stops the write-back and the server
     * refresh and only prints a notice.
     */
    private boolean executeOnSubcommand(Subcommand sub, DataLoggingDef df) {
        boolean result = false;
        if (df.isEnabled()) {
            String msg = BUNDLE.getString("kdlc.alreadyenabled");
            System.err.println(msg);
        } else {
            df.setEnabled(true);
            result = true;
        }
        return result;
    }
    /**
     * Mirror of executeOnSubcommand: returns false with a notice when already disabled, true after
     * clearing the flag.
     */
    private boolean executeOffSubcommand(Subcommand sub, DataLoggingDef df) {
        boolean result = false;
        if (! df.isEnabled()) {
            String msg = BUNDLE.getString("kdlc.alreadydisabled");
            System.err.println(msg);
        } else {
            df.setEnabled(false);
            result = true;
        }
        return result;
    }

    /**
     * Each present option overwrites result, so if several were present the returned value would
     * reflect only the last one checked, in the order startup archiving, file-size archiving,
     * maximum size, interval.
     */
    private boolean executeSetSubcommand(Subcommand sub, DataLoggingDef df) {

        Option opt = null;
        boolean result = false;

        opt = sub.findOption("--startup-archiving");
        if (opt != null && opt.isPresent()) {
            result = executeSetStartupArchiving(sub, df, (ValueOption) opt);
        }
        opt = sub.findOption("--file-size-archiving");
        if (opt != null && opt.isPresent()) {
            result = executeSetFileSizeArchiving(sub, df, (ValueOption) opt);
        }
        opt = sub.findOption("--maximum-file-size");
        if (opt != null && opt.isPresent()) {
            result = executeSetMaximumFileSize(sub, df, (IntegerValueOption) opt);
        }
        opt = sub.findOption("--interval");
        if (opt != null && opt.isPresent()) {
            result = executeSetInterval(sub, df, (IntegerValueOption) opt);
        }

        return result;
    }
    
    // kixdlog modify --statistic=<statistic> --enabled|--disabled
    private boolean executeModifySubcommand(Subcommand sub, DataLoggingDef df) {
        ValueOption opt = null;
        DataLoggingConfigHelper dh = new DataLoggingConfigHelper(kixsys);
        
        // --statistic=<statistic>
        opt = (ValueOption) sub.findOption("--statistic");
        String statistic = opt.getValue();
        
        // validate this statistic
        DataLoggingDef.RecordType rec = null;
        // The name is checked against the helper's known statistics before the definition is
        // searched, so an unknown name gets the bad-statistic message rather than an
        // already-disabled one.
        try {
            dh.validateDisplayName(statistic);
        } catch (IllegalArgumentException e) {
            String msg = BUNDLE.getString("kdlc.badstatistic");
            Object[] typedmsgParms = new Object[]
                                                { 
                    statistic 
                                                };
            String finalMsg = 
                MessageFormat.format(msg, typedmsgParms);
            System.err.println(finalMsg);
            return false;
        }
        
        // findRecord throwing is treated the same as no record, i.e. the statistic is currently
        // disabled.
        try {
            rec = dh.findRecord(df, statistic);
        } catch (IllegalArgumentException e) {
            rec = null;
        }
        
        FlagOption disabled = (FlagOption) sub.findOption("--disabled");
        // Disabling a statistic with no record is reported and returns false, so nothing is
        // written back.
        if (disabled.isPresent()) {
            
            // make sure the statistic is enabled
            if (rec == null) {
                String msg = BUNDLE.getString("kdlc.statisticalreadydisabled");
                Object[] typedmsgParms = new Object[]
                                                    { 
                        statistic
                                                    };
                String finalMsg = 
                    MessageFormat.format(msg, typedmsgParms);
                System.err.println(finalMsg);
                return false;
            }
            
            dh.deleteDataLoggingItem(df, statistic);
            
        }
        
        FlagOption enabled = (FlagOption) sub.findOption("--enabled");
        // Enabling a statistic that already has a record is reported and returns false; otherwise
        // the helper adds the record.
        if (enabled.isPresent()) {
            
            // make sure the statistic is disabled
            if (rec != null) {
                String msg = BUNDLE.getString("kdlc.statisticalreadyenabled");
                Object[] typedmsgParms = new Object[]
                                                    { 
                        statistic
                                                    };
                String finalMsg = 
                    MessageFormat.format(msg, typedmsgParms);
                System.err.println(finalMsg);
                return false;
            }
            
            // add this item to the data logging definition
            try {
                dh.addDataLoggingItem(df, statistic);
            } catch (com.sun.emp.mtp.admin.config.ConfigFileException e) {
                String msg = BUNDLE.getString("cmd.unexpectederror");
                System.err.println(msg);
                e.printStackTrace();
                return false;
            }
        }
        
        // Reached after a delete or add, so the caller writes the definition and refreshes the
        // server.
        return true;

    }
    
    // kixdlog extract 
    //      [--history-file=<history file 1>[,<history file 2>]]
    //      [--statistic=statistic 1>[,<statistic 2>[,...]]]
    //      [--output-file=<output file name>]
    private boolean executeExtractSubcommand(Subcommand sub) {
        ValueOption opt = null;
        
        // open up the data logging helper
        DataLoggingConfigHelper dh = new DataLoggingConfigHelper(kixsys);
        
        // --history-file
        String earlyHistoryFile = null;
        String lateHistoryFile = null;
        opt = (ValueOption) sub.findOption("--history-file");
        String arg = null;
        if (opt.isPresent()) {
            arg = opt.getValue();
            // Tokens are split on commas with empty tokens dropped: "a" gives one early file,
            // "a,b" gives early a and late b, while "a,b,c" or an all-comma value gives a count
            // other than 1 or 2 and is rejected.
            StringTokenizer strtok = new StringTokenizer(arg, ",");
            int count = strtok.countTokens();
            if (count == 1) {
                earlyHistoryFile = strtok.nextToken();
            } else if (count == 2) {
                earlyHistoryFile = strtok.nextToken();
                lateHistoryFile = strtok.nextToken();
            } else {
                String msg = BUNDLE.getString("cmd.badhistoryfile");
                System.err.println(msg);
                return false;
            }
        }
        
        // --output-file
        String outfileArg = null;
        opt = (ValueOption) sub.findOption("--output-file");
        
        if (opt.isPresent()) {
            outfileArg = opt.getValue();
        }
        
        // --statistic
        String[] statisticArray = null;
        opt = (ValueOption) sub.findOption("--statistic");
        if (opt.isPresent()) {
            arg = opt.getValue();
            // Every statistic is validated and the helper's returned name is stored; for "x,y" the
            // array has length 2, and the first invalid token stops the command before any data is
            // read.
            StringTokenizer strtok = new StringTokenizer(arg, ",");
            int count = strtok.countTokens();
            statisticArray = new String[count];
            int index = 0;
            while (index < count) {
                String token = strtok.nextToken();
                try {
                    statisticArray[index++] = dh.validateDisplayName(token);
                } catch (IllegalArgumentException e) {
                    String msg = BUNDLE.getString("kdlc.badstatistic");
                    Object[] typedmsgParms = new Object[]
                                                        { token };
                    String fmtmsg = 
                        MessageFormat.format(msg, typedmsgParms);
                    System.err.println(fmtmsg);
                    return false;
                }
            }
        }
    
        // extract data
        HistoryFileReader hfr = 
            new HistoryFileReader((kixsys + File.separator + 
                                   "_admin" + File.separator + 
                                   "datalogging"), 
                                  CANONICAL_NAME);
        
        String[] lines = null;
        try {
            lines = 
                hfr.getHistoryData(earlyHistoryFile, 
                                   lateHistoryFile, 
                                   statisticArray);
        } catch (IllegalArgumentException e) {
            String msg = BUNDLE.getString("cmd.badhistoryfile");
            System.err.println(msg);
            return false;
        }
        
        OutputStream osf = null;
        BufferedOutputStream os = null;
        PrintStream ps = System.out;
        // The output file is opened only after the data was read successfully, so a bad history
        // file or statistic never creates or truncates it.
        if (outfileArg != null) {
            try {
                osf = new FileOutputStream(outfileArg);
                os = new BufferedOutputStream(osf);
                ps = new PrintStream(osf);    
            } catch (java.io.FileNotFoundException exc) {
                String msg = BUNDLE.getString("cmd.badoutputfile");
                System.err.println(msg);
                return false;
            }
        }
        
        // A null result from the reader prints nothing and the command still succeeds.
        if (lines != null) {
            for (int index = 0; index < lines.length ; index++) {
                ps.println(lines[index]);
            }
        }
        
        // close the output file streams, if any were opened
        if (os != null) {
            boolean doWarning = false;
            try {
                os.close();
            } catch (java.io.IOException ignore) {
                doWarning = true;
            }
            try {
                osf.close();
            } catch (java.io.IOException ignore) {
                doWarning = true;
            }
            if (doWarning) {
                String msg = BUNDLE.getString("cmd.outputfilerror");
                System.err.println(msg);
                return false;
            }
        }
        
        return true;
    }
    
    // kixdlog
    // kixdlog --help
    // we will assume whoever calls this has parsed the arguments
    // correctly so ignore all the other arguments
    private boolean executeNullSubcommand(Subcommand sub) {
        
        // Prints help only when --help is given; a bare kixdlog prints nothing and still succeeds.
        if (((FlagOption) sub.findOption("--help")).isPresent()) {
            displayHelp();
        }
        
        return true;
    }
    
    /**
     * The syntax printed here matches the options registered in the constructor, so changing one
     * means changing both.
     */
    private void displayHelp() {
        PrintStream ps = System.out;
        ps.println("kixdlog command syntax:");
        ps.println();
        ps.println("kixdlog on");
        ps.println();
        ps.println("kixdlog off");
        ps.println();
        ps.println("kixdlog list [--enabled] [--statistics] [--history-files]");
        ps.println("kixdlog list [-e] [-s] [-h]");
        ps.println();
        ps.println("kixdlog set --startup-archiving=enabled|disabled");
        ps.println("kixdlog set -s enabled|disabled");
        ps.println();        
        ps.println("kixdlog set --file-size-archiving=enabled|disabled");
        ps.println("kixdlog set -f enabled|disabled");
        ps.println();        
        ps.println("kixdlog set --maximum-file-size=<size in kilobytes>");
        ps.println("kixdlog set -m <size in kilobytes>");
        ps.println();        
        ps.println("kixdlog set --interval=<interval>");
        ps.println("kixdlog set -i <interval>");
        ps.println();        
        ps.println("kixdlog modify");
        ps.println("      --statistic=<statistic>");
        ps.println("      --enabled|--disabled");
        ps.println();        
        ps.println("kixdlog modify");
        ps.println("      -s <statistic>");
        ps.println("      -e|-d");
        ps.println();        
        ps.println("kixdlog extract");
        ps.println("      [--history-file=<history file 1>[,<history file 2>]]");
        ps.println("      [--statistic=statistic 1>[,<statistic 2>[,...]]]");
        ps.println("      [--output-file=<output file name>]");
        ps.println();        
        ps.println("kixdlog extract");
        ps.println("      [-h <history file 1>[,<history file 2>]]");
        ps.println("      [-s <statistic 1>[,<statistic 2>[,...]]]");
        ps.println("      [-o <output file name>]");
        ps.println();        
        ps.println("<history file> indiciates the name of a history file");
        ps.println();        
        ps.println("kixdlog --help");
        ps.println("kixdlog -?");
        ps.println();
        
    }

    /**
     * The option value is restricted to enabled or disabled, so anything not equal to enabled is
     * handled as disabled; an unchanged setting prints a notice and returns false so nothing is
     * saved.
     */
    private boolean executeSetStartupArchiving(Subcommand sub, 
            DataLoggingDef df, ValueOption opt) {
        boolean result = false;
        if (opt.getValue().equals("enabled")) {
            if (df.isFileArchivingAtStart()) {
                String msg = BUNDLE.getString("cmd.sarchalreadyenabled");
                System.err.println(msg);
            } else {
                df.setFileArchivingAtStart(true);
                result = true;
            }
        } else {
            if (! df.isFileArchivingAtStart()) {
                String msg = BUNDLE.getString("cmd.sarchalreadydisabled");
                System.err.println(msg);
            } else {
                df.setFileArchivingAtStart(false);
                result = true;
            }
        }
        return result;
    }

    /**
     * Same pattern as startup archiving, applied to the archive-when-the-file-reaches-a-size flag.
     */
    private boolean executeSetFileSizeArchiving(Subcommand sub, 
            DataLoggingDef df, ValueOption opt) {
        boolean result = false;
        if (opt.getValue().equals("enabled")) {
            if (df.isFileArchivingAtSize()) {
                String msg = BUNDLE.getString("cmd.farchalreadyenabled");
                System.err.println(msg);
            } else {
                df.setFileArchivingAtSize(true);
                result = true;
            }
        } else {
            if (! df.isFileArchivingAtSize()) {
                String msg = BUNDLE.getString("cmd.farchalreadydisabled");
                System.err.println(msg);
            } else {
                df.setFileArchivingAtSize(false);
                result = true;
            }
        }
        return result;
    }

    /**
     * Always returns true, so the definition is written back and the server refreshed even if the
     * size is unchanged; the help text gives the unit as kilobytes.
     */
    private boolean executeSetMaximumFileSize(Subcommand sub, 
            DataLoggingDef df, IntegerValueOption intOpt) {
        df.setFileArchivingSize(intOpt.getValueAsInt());
        return true;
    }
    
    /**
     * Like the maximum size, the interval is stored without comparing with the current value and
     * always triggers a save.
     */
    private boolean executeSetInterval(Subcommand sub, 
            DataLoggingDef df, IntegerValueOption intOpt) {
        df.setInterval(intOpt.getValueAsInt());
        return true;
    }
    
    /**
     * With any flag given, only the requested sections print, always in the order enabled
     * statistics, history files, all statistics, whatever order the flags were typed in; with no
     * flags the full report is shown. Always returns true.
     */
    private boolean executeListSubcommand(Subcommand sub, DataLoggingDef df) {
        Option optHist = sub.findOption("--history-files");
        Option optEnabled = sub.findOption("--enabled");
        Option optStat = sub.findOption("--statistics");
        
        if (optHist.isPresent() 
                || optEnabled.isPresent() 
                || optStat.isPresent()) {
            if (optEnabled.isPresent())
                executeListEnabledDataLoggingStatistics(df);
            if (optHist.isPresent())
                executeListHistoryFiles();
            if (optStat.isPresent())
                executeListAllStatistics();
        } else
            executeList(df);
        return true;
    }

    
    /**
     * Section headings go to standard error while values go to standard output, so redirecting
     * standard output captures only the values, each prefixed with a space.
     */
    private void executeList(DataLoggingDef df) {
        
        String msg = BUNDLE.getString("kdlc.status1");
        System.err.println(msg);
        
        // enabled status value
        String periodmsg = BUNDLE.getString("cmd.enabledstatus");
        System.out.println(" "+periodmsg +" "+df.isEnabled());
        
        // interval status value
        periodmsg = BUNDLE.getString("cmd.intervalstatus");
        System.out.println(" "+periodmsg +" "+df.getInterval());
        
        // startup archiving status
        periodmsg = BUNDLE.getString("cmd.sarchstatus");
        System.out.println(" "+periodmsg +" "+df.isFileArchivingAtStart());
       
        // file size archiving status
        periodmsg = BUNDLE.getString("cmd.farchstatus");
        System.out.println(" "+periodmsg +" "+df.isFileArchivingAtSize());
        
        // file archiving size
        periodmsg = BUNDLE.getString("cmd.farchsize");
        System.out.println(" "+periodmsg +" "+df.getFileArchivingSize());
        
        executeListEnabledDataLoggingStatistics(df);
        executeListHistoryFiles();
        executeListAllStatistics();
    }
    
    /**
     * A null file list prints the no-history-files message; an empty array prints nothing under
     * the heading.
     */
    private void executeListHistoryFiles() {
        
        String msg = BUNDLE.getString("kdlc.status2");
        System.err.println(msg);
        
        // display history files
        String hisdir = kixsys + File.separator + "_admin" 
            + File.separator + "datalogging";
        HistoryFileReader hfr = new HistoryFileReader(hisdir, CANONICAL_NAME);
        String[] hisfiles = hfr.getHistoryFileNames();
        if (hisfiles == null) {
            String period = BUNDLE.getString("cmd.nohistoryfiles");
            System.out.println(" "+period);
        } else {
            for (int i = 0; i < hisfiles.length; i++) {
                System.out.println(" "+hisfiles[i]);
            }
        }
    }
    
    /**
     * Lists the record names held in the definition, which are the statistics currently enabled
     * for logging.
     */
    private void executeListEnabledDataLoggingStatistics(DataLoggingDef df) {
        
        String msg = BUNDLE.getString("kdlc.status3");
        System.err.println(msg);
        
        // display all enabled data logging statistics
        List recs = df.getRecords();
        Iterator it = recs.iterator();
        while (it.hasNext()) {
            DataLoggingDef.RecordType rec = 
                (DataLoggingDef.RecordType) it.next();
            System.out.println(" "+rec.getName());
        }
    }
    
    /**
     * Sorts the helper's returned array in place, so statistics print alphabetically.
     */
    private void executeListAllStatistics() {
        
        String msg = BUNDLE.getString("kdlc.status4");
        System.err.println(msg);
        
        // display all the permitted statistics
        DataLoggingConfigHelper dh = new DataLoggingConfigHelper(kixsys);
        String[] stats = dh.getPermittedStatistics();
        Arrays.sort(stats);
        for (int i = 0; i < stats.length; i++) {
            System.out.println(" "+stats[i]);
        }
    }
    
    /**
     * Exit status is 0 on success and -1 for an inadequate runtime, invalid arguments or a failed
     * command.
     */
    public static void main(String[] args) {

        /*
         * Check runtime environment 
         */
        if (!isAdequateRuntime()) {
            String msg = BUNDLE.getString("cmd.jreerror");
            System.err.println(msg);
            System.exit(-1);
        }

        KixDLogCommand cmd = new KixDLogCommand();

        if (!cmd.validate(args)) {
            System.exit(-1);
        }

        if (!cmd.execute()) {
            System.exit(-1);
        }

        System.exit(0);
    }
    
    /**
     * Best effort: a failed RMI lookup or refresh call is silently ignored, so the command's
     * result depends only on the saved definition.
     */
    protected void refreshServer() {

        // Try to refresh.
        DataLoggingManager scribe = null;
        try {
            scribe = (DataLoggingManager) Naming.lookup(rmiInfo.getRMIURLPrefix()
                    + ":" + CANONICAL_NAME);
        } catch (Exception ex) {
            return;
        }
        try {
            scribe.refresh();
        } catch (Exception ex) {
        }
    }
    
    // The runtime is adequate if java.util.logging is available
    private static boolean isAdequateRuntime() {
        // Loading LogManager by name probes for java.util.logging without a compile-time
        // dependency; failure to load leaves the result false.
        boolean adequate = false;
        try {
            Class.forName("java.util.logging.LogManager");
            adequate = true;
        } catch (ClassNotFoundException e) {
            // ignore
        }
        return adequate;
    }
}
