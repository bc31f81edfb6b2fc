/*
 * Implements the kixalert command-line tool, which edits and reports the alerting control file
 * kept under the directory named by the mtp.kixsys system property. main checks the runtime,
 * builds the option grammar in the constructor, validates the arguments through the inherited
 * parser, then calls execute. execute sends each subcommand down one of three paths: writers that
 * hold an exclusive lock on the control file, the list reader that holds a shared lock, and
 * extract plus help/version, which never open that file. Every handler returns a success flag that
 * main turns into exit status 0 or -1, and only successful writes trigger an RMI refresh of the
 * adminserver.
 */
package com.sun.emp.mtp.admin.cmd;

import com.sun.emp.mtp.admin.config.AlertingConfigHelper;
import com.sun.emp.mtp.admin.config.ConfigFile;
import com.sun.emp.mtp.admin.config.ConfigFileException;
import com.sun.emp.mtp.admin.config.algen.AlertingDef;
import com.sun.emp.mtp.admin.mbeans.RMIInfo;
import com.sun.emp.mtp.admin.server.AlertingManager;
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
 * This class implements the <code>kixalert</code> command.
 */

public class KixAlertCommand extends Command {
    
    /**
     * Root directory read from the mtp.kixsys property in execute. Every file path and every
     * AlertingConfigHelper built here derives from it, so it must be set before any subcommand
     * handler runs.
     */
    private String kixsys;
    
    /** Control file object. */
    private ConfigFile cf;
    
    /** RMI information required to refresh adminserver. */
    private RMIInfo rmiInfo;
    
    /** Resource path of the default XML file. */
    private static final String DEFAULT_STRING = 
        "/com/sun/emp/mtp/admin/config/alerting_default.xml";

    /** Package name of the generated configuration classes. */
    private static final String INSTANCE_STRING = 
        "com.sun.emp.mtp.admin.config.algen";
    
    /** Canonical name for RMI server lookup. */
    private static final String CANONICAL_NAME = "Alerting";
    
    /** Resource bundle. */
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");
    
    /** Creates command parser. */
    private KixAlertCommand() {
        // These three locals are reused for each subcommand below. Each addSubcommand call
        // receives the object just built, so reassigning the local afterwards does not touch what
        // was already registered.
        Subcommand subcommand = null;
        Group group1 = null;
        Group group2 = null;
        
        // on and off are registered with no options at all.
        addSubcommand(new Subcommand("on"));
        addSubcommand(new Subcommand("off"));
        
        // list accepts any mix of its three flags, including none, which executeListSubcommand
        // treats as a request to show everything.
        subcommand = new Subcommand("list");
        group1 = new ZeroOrMoreGroup();
        group1.add(new FlagOption("--alerts", "-a"));
        group1.add(new FlagOption("--history-files", "-h"));
        group1.add(new FlagOption("--statistics", "-s"));
        subcommand.add(group1);
        addSubcommand(subcommand);
        
        // The four set options share one ExactlyOneGroup. executeSetSubcommand checks each of them
        // in turn.
        subcommand = new Subcommand("set");
        group1 = new ExactlyOneGroup();
        EnumeratedValueOption option0 = 
            new EnumeratedValueOption("--startup-archiving", "-s");
        option0.addPermittedValue("enabled");
        option0.addPermittedValue("disabled");        
        group1.add(option0);
        option0 = new EnumeratedValueOption("--file-size-archiving", "-f");
        option0.addPermittedValue("enabled");
        option0.addPermittedValue("disabled");        
        group1.add(option0);
        // --maximum-file-size gets no lower bound here, unlike --interval below, which is given a
        // minimum of 1.
        group1.add(new IntegerValueOption("--maximum-file-size", "-m"));
        IntegerValueOption option1 = 
            new IntegerValueOption("--interval", "-i");
        option1.setMinValue(1);
        group1.add(option1);
        subcommand.add(group1);
        addSubcommand(subcommand);
        
        // create puts --condition in an AllGroup of its own, apart from the optional values and
        // the enabled/disabled pair.
        subcommand = new Subcommand("create");
        group1 = new AllGroup();
        group1.add(new StringValueOption("--condition", "-c"));
        subcommand.add(group1);
        group1 = new ZeroOrMoreGroup();
        FloatValueOption option2 = 
             new FloatValueOption("--reset-value", "-r");
        // The reset value option is given a minimum of 0, and severity is limited to low, medium
        // and high, so these limits are applied at parse time before the helper checks anything.
        option2.setMinValue((float) 0);
        group1.add(option2);
        option0 = new EnumeratedValueOption("--severity", "-s");
        option0.addPermittedValue("low");
        option0.addPermittedValue("medium");
        option0.addPermittedValue("high");
        group1.add(option0);
        group1.add(new StringValueOption("--comment", "-t"));
        subcommand.add(group1);
        group2 = new ZeroOrOneGroup();
        group2.add(new FlagOption("--enabled", "-e"));
        group2.add(new FlagOption("--disabled", "-d"));
        subcommand.add(group2);
        addSubcommand(subcommand);
        
        // modify mirrors create, except that --alert-name is placed in the AllGroup and
        // --condition moves to the optional group, so any subset of an alert's fields can be
        // changed.
        subcommand = new Subcommand("modify");
        group1 = new AllGroup();
        group1.add(new StringValueOption("--alert-name", "-a"));
        subcommand.add(group1);
        group1 = new ZeroOrMoreGroup();
        group1.add(new StringValueOption("--condition", "-c"));
        option2 = new FloatValueOption("--reset-value", "-r");
        option2.setMinValue((float) 0);
        group1.add(option2);
        option0 = new EnumeratedValueOption("--severity", "-s");
        option0.addPermittedValue("low");
        option0.addPermittedValue("medium");
        option0.addPermittedValue("high");
        group1.add(option0);
        group1.add(new StringValueOption("--comment", "-t"));
        subcommand.add(group1);
        group2 = new ZeroOrOneGroup();
        group2.add(new FlagOption("--enabled", "-e"));
        group2.add(new FlagOption("--disabled", "-d"));
        subcommand.add(group2);
        addSubcommand(subcommand);
        
        // delete identifies the alert only by --alert-name.
        subcommand = new Subcommand("delete");
        group1 = new AllGroup();
        group1.add(new StringValueOption("--alert-name", "-a"));
        subcommand.add(group1);
        addSubcommand(subcommand);
        
        // Both extract options sit in a ZeroOrMoreGroup. With neither given, history data is
        // requested with null file names and printed to standard output.
        subcommand = new Subcommand("extract");
        group1 = new ZeroOrMoreGroup();
        group1.add(new StringValueOption("--history-file", "-h"));
        group1.add(new StringValueOption("--output-file", "-o"));
        subcommand.add(group1);
        addSubcommand(subcommand);

        // The empty-named subcommand covers an invocation with no subcommand word. It carries
        // --help or --version, and executeOSubcommand routes it by the empty name.
        subcommand = new Subcommand("");     
        group1 = new ExactlyOneGroup();
        group1.add(new FlagOption("--help", "-?"));
        group1.add(new FlagOption("--version", "-V"));     
        subcommand.add(group1);
        addSubcommand(subcommand);
    }
    
    /** 
     * Executes (performs) the actions of the passed command.
     *
     * @return <code>true</code> if the command was successfully executed.
     */
    private boolean execute() {    
        // Assert there is a kixsys value.
        kixsys = System.getProperty("mtp.kixsys");
        // A missing property and an empty one both end the process with status -1 here, so no
        // handler ever sees a null or empty kixsys.
        if ((kixsys == null) || (kixsys.length() == 0)) {
            String condition = BUNDLE.getString("cmd.kixsys");
            System.err.println(condition);
            System.exit(-1);
        }
        
        // There is a kixsys value.
        boolean wasSuccessful = false;
        // getSubcommand returns the subcommand chosen while validate ran in main, so execute must
        // only be called after validate succeeds.
        Subcommand subcommand = getSubcommand();
        String name = subcommand.getName();
        
        // Call sub-command.
        if (name.equals("on")) {
            // All six mutating subcommands share one wrapper, which takes the lock and then
            // dispatches again on the same name.
            wasSuccessful = executeWSubcommand(subcommand);
        } else if (name.equals("off")) {
            wasSuccessful = executeWSubcommand(subcommand);
        } else if (name.equals("set")) {
            wasSuccessful = executeWSubcommand(subcommand);
        } else if (name.equals("create")) {
            wasSuccessful = executeWSubcommand(subcommand);
        } else if (name.equals("modify")) {
            wasSuccessful = executeWSubcommand(subcommand);
        } else if (name.equals("delete")) {
            wasSuccessful = executeWSubcommand(subcommand);
        } else if (name.equals("list")) {
            // list is the only subcommand that reads the control file without changing it.
            wasSuccessful = executeRSubcommand(subcommand);
        } else {
            // Everything else, which is extract or the empty name, needs no control file.
            wasSuccessful = executeOSubcommand(subcommand);
        }
        
        return(wasSuccessful);
    }
    
    /**
     * Executes the given write-oriented sub command.
     */  
    private boolean executeWSubcommand(Subcommand subcommand) {
        // Setup the <code>ConfigFile</code> object.
        String fileName = kixsys +  File.separator + 
            "_admin" + File.separator + "alerting.xml";
        // The control file path is kixsys/_admin/alerting.xml; for example, kixsys /opt/k with a
        // '/' separator gives /opt/k/_admin/alerting.xml. If building the ConfigFile fails, the
        // command ends before any lock is taken.
        try {
            cf = new ConfigFile(fileName, INSTANCE_STRING, DEFAULT_STRING);
        } catch (ConfigFileException cfe) {
            String condition = BUNDLE.getString("cmd.controlfileerror");
            condition = MessageFormat.format(condition, 
                new Object[] { fileName });
            System.err.println(condition);
            return(false);
        }
        
        // Structure to discover how to refresh adminserver.
        rmiInfo = new RMIInfo(kixsys);
        
        // rmiInfo, built just above from kixsys, is used only by refreshServer once the lock is
        // gone. wasSuccessful starts false, so any exception path leaves it false for the finally
        // block.
        boolean wasSuccessful = false;
        String name = subcommand.getName();
        
        // Get the data object.
        AlertingDef def = null;
        
        // takeExclusiveLock returns the parsed data object, and every handler below edits that
        // same object in place.
        try {
            // Get exclusive lock on control file.
            def = (AlertingDef) cf.takeExclusiveLock();
            
            // This repeats execute's dispatch. A name not listed here would leave wasSuccessful
            // false, which hands null back to the release call.
            if (name.equals("on")) {
                wasSuccessful = executeOnSubcommand(subcommand, def);
            } else if (name.equals("off")) {
                wasSuccessful = executeOffSubcommand(subcommand, def);
            } else if (name.equals("set")) {
                wasSuccessful = executeSetSubcommand(subcommand, def);
            } else if (name.equals("create")) {
                wasSuccessful = executeCreateSubcommand(subcommand, def);
            } else if (name.equals("modify")) {
                wasSuccessful = executeModifySubcommand(subcommand, def);
            } else if (name.equals("delete")) {
                wasSuccessful = executeDeleteSubcommand(subcommand, def);
            }
        } catch (ConfigFileException cfe) {
            // Returning from this catch still runs the finally block, so the lock is released even
            // when reading the file failed.
            String condition = BUNDLE.getString("cmd.controlfileerror");
            condition = MessageFormat.format(condition, 
                new Object[] { cf.getFileName() });
            System.err.println(condition);
            return(false);
        } finally {
            // Release exclusive lock on control file.
            try {
                // The edited object is handed back only when the handler succeeded. After a
                // rejected request or an exception, null is passed instead, so partly applied
                // edits are not given to the release call. modify, for example, can set some
                // fields and then fail a later check.
                if (wasSuccessful) {
                    cf.releaseExclusiveLock(def);
                } else {
                    cf.releaseExclusiveLock(null);
                }
            } catch (ConfigFileException cfe) {
                String condition = BUNDLE.getString("cmd.controlfileerror");
                condition = MessageFormat.format(condition, 
                    new Object[] { cf.getFileName() });
                // A failed release is reported but leaves wasSuccessful unchanged, so a successful
                // edit still returns true and still triggers the refresh below.
                System.err.println(condition);
            }
        }
        
        // Flush new configuration information to adminserver.
        if (wasSuccessful) {
            // The refresh runs only after the finally block has released the lock, and only for a
            // successful write.
            refreshServer();
        }
        
        return(wasSuccessful);
    }
    
    /**
     * Executes the given read-oriented sub command.
     */
    private boolean executeRSubcommand(Subcommand subcommand) {
        // Setup the <code>ConfigFile</code> object.
        String fileName = kixsys +  File.separator + 
            "_admin" + File.separator + "alerting.xml";
        try {
            // Same file path and setup as the write path. The rmiInfo built next is not used by
            // list.
            cf = new ConfigFile(fileName, INSTANCE_STRING, DEFAULT_STRING);
        } catch (ConfigFileException cfe) {
            String condition = BUNDLE.getString("cmd.controlfileerror");
            condition = MessageFormat.format(condition, 
                new Object[] { fileName });
            System.err.println(condition);
            return(false);
        }
        
        // Structure to discover how to refresh adminserver.
        rmiInfo = new RMIInfo(kixsys);
        
        String name = subcommand.getName();
        boolean wasSuccessful = false;
        
        // Get the data object.
        AlertingDef def = null;
        
        try {
            // Get shared lock on control file.
            def = (AlertingDef) cf.takeSharedLock();
            
            // Only list reaches this path. Any other name would leave the result false.
            if (name.equals("list")) {
                wasSuccessful = executeListSubcommand(subcommand, def);
            }
        } catch (ConfigFileException cfe) {
            String condition = BUNDLE.getString("cmd.controlfileerror");
            condition = MessageFormat.format(condition, 
                new Object[] { cf.getFileName() });
            System.err.println(condition);
            return(false);
        } finally {
            // Release shared lock on control file.
            try {
                // The shared lock is released whatever happened. Unlike the write path, a failed
                // release here turns an otherwise successful list into a failure.
                cf.releaseSharedLock();
            } catch (ConfigFileException cfe) {
                String condition = BUNDLE.getString("cmd.controlfileerror");
                condition = MessageFormat.format(condition, 
                    new Object[] { cf.getFileName() });
                System.err.println(condition);
                wasSuccessful = false;
            }
        }
        
        return(wasSuccessful);
    }
    
    /**
     * Executes the given "other" sub command. Other sub commands neither read
     * nor write the control file.
     */
    private boolean executeOSubcommand(Subcommand subcommand) {
        String name = subcommand.getName();
        boolean wasSuccessful = false;
        
        // Only extract and the empty name are handled here. Any other name leaves the result
        // false.
        if (name.equals("extract")) {
            wasSuccessful = executeExtractSubcommand(subcommand);
        } else if (name.equals("")) {
            wasSuccessful = executeNullSubcommand(subcommand);
        }
        return(wasSuccessful);
    }
    
    /**
     * Executes the "on" subcommand.
     */
    private boolean executeOnSubcommand(Subcommand subcommand, 
            AlertingDef def) {
        boolean wasSuccessful = false;
        // Enabling alerting that is already on counts as a failure. The data object is then not
        // handed back at release, and no refresh happens.
        if (def.isEnabled()) {
            String condition = BUNDLE.getString("kac.alreadyenabled");
            System.err.println(condition);
        } else {
            def.setEnabled(true);
            wasSuccessful = true;
        }
        return(wasSuccessful);
    }
    
    /**
     * Executes the "off" subcommand.
     */
    private boolean executeOffSubcommand(Subcommand subcommand, 
        AlertingDef def) {
        boolean wasSuccessful = false;
        // Same rule in reverse: disabling alerting that is already off prints a notice and fails.
        if (!(def.isEnabled())) {
            String condition = BUNDLE.getString("kac.alreadydisabled");
            System.err.println(condition);
        } else {
            def.setEnabled(false);
            wasSuccessful = true;
        }
        return(wasSuccessful);
    }
    
    /**
     * Executes the "set" subcommand.
     */
    private boolean executeSetSubcommand(Subcommand subcommand, 
        AlertingDef def) {
        Option option = null;
        boolean wasSuccessful = false;
        
        // Each of the four options is checked in turn, and a null or absent option is skipped. The
        // returned flag comes from the last option actually handled, and with none present it
        // stays false.
        option = subcommand.findOption("--startup-archiving");
        if (option != null) {
            if (option.isPresent()) {
                // Each cast matches how the option was registered in the constructor: ValueOption
                // for the two enumerated options, IntegerValueOption for the two integer ones.
                ValueOption option0 = (ValueOption) option;
                wasSuccessful = executeSetStartupArchiving(subcommand, def,
                    option0);
            }
        }
        option = subcommand.findOption("--file-size-archiving");
        if (option != null) {
            if (option.isPresent()) {
                ValueOption option0 = (ValueOption) option;
                wasSuccessful = executeSetFileSizeArchiving(subcommand, def,
                    option0);
            }
        }
        option = subcommand.findOption("--maximum-file-size");
        if (option != null) {
            if (option.isPresent()) {
                IntegerValueOption option0 = (IntegerValueOption) option;
                wasSuccessful = executeSetMaximumFileSize(subcommand, def,
                    option0);
            }
        }
        option = subcommand.findOption("--interval");
        if (option != null) {
            if (option.isPresent()) {
                IntegerValueOption option0 = (IntegerValueOption) option;
                wasSuccessful = executeSetInterval(subcommand, def, option0);
            }
        }
        return(wasSuccessful);
    }
    
    /**
     * Executes the "create" subcommand.
     */
    private boolean executeCreateSubcommand(Subcommand subcommand,
        AlertingDef def) {
        ValueOption option = (ValueOption) 
            subcommand.findOption("--condition");
        String condition = option.getValue();
        // The condition must split on whitespace into exactly three tokens: statistic, test
        // condition and test value. For example, "TransactionRate gt 10.0" gives TransactionRate,
        // gt and 10.0, while "TransactionRate gt" gives two tokens and is rejected here.
        StringTokenizer tok = new StringTokenizer(condition);
        if (tok.countTokens() != 3) {
            String message = BUNDLE.getString("kac.badcondition");
            message = MessageFormat.format(message, new Object[] 
                { condition });
            System.err.println(message);
            return(false);
        }

        // Easy syntax checks
        AlertingConfigHelper helper = new AlertingConfigHelper(kixsys);
        // The checks run in token order and stop at the first failure, each printing the offending
        // token. validateDisplayName also returns the display name that the later value checks
        // need.
        String statistic = tok.nextToken();
        String displayName;
        try {
            displayName = helper.validateDisplayName(statistic);
        } catch (IllegalArgumentException ae) {
            condition = BUNDLE.getString("kac.badstatistic");
            condition = MessageFormat.format(condition, new Object[]
                { statistic });
            System.err.println(condition);
            return(false);           
        }
        // The test condition is checked on its own, independent of the statistic.
        String testCondition = tok.nextToken();
        try {
            helper.validateTestCondition(testCondition);
        } catch (IllegalArgumentException ae) {
            condition = BUNDLE.getString("kac.badtestcondition");
            condition = MessageFormat.format(condition, new Object[]
                { testCondition });
            System.err.println(condition);
            return(false);           
        }
        String testValue = tok.nextToken();
        try {
            // The test value is judged against the statistic's display name rather than the raw
            // token.
            helper.validateTestValue(displayName, testValue);
        } catch (IllegalArgumentException ae) {
            condition = BUNDLE.getString("kac.badtestvalue");
            condition = MessageFormat.format(condition, new Object[]
                { testValue });
            System.err.println(condition);
            return(false);           
        }
        // Without --reset-value, the reset value equals the test value, so "TransactionRate gt
        // 10.0" alone gets reset value 10.0. The value is validated in either case.
        String resetValue = testValue;
        option = (ValueOption) subcommand.findOption("--reset-value");
        if (option.isPresent()) {
            resetValue = option.getValue();
        }
        try {
            helper.validateResetValue(displayName, resetValue);
        } catch (IllegalArgumentException ae) {
            condition = BUNDLE.getString("kac.badresetvalue");
            condition = MessageFormat.format(condition, new Object[]
                { resetValue });
            System.err.println(condition);
            return(false);           
        }
        try {
            // After the single-value checks, crossValidate tests all four values together. Its
            // failure prints a fixed message with no value filled in.
            helper.crossValidate(displayName, testCondition, 
                testValue, resetValue);
        } catch (IllegalArgumentException ae) {
            condition = BUNDLE.getString("kac.inconsistentvalues");
            System.err.println(condition);
            return(false);           
        }
        
        // Severity defaults to low when --severity is absent, and it is still passed through
        // validateSeverity.
        String severity = "low";
        option = (ValueOption) subcommand.findOption("--severity");
        if (option.isPresent()) {
            severity = option.getValue();
        }
        try {
            helper.validateSeverity(severity);
        } catch (IllegalArgumentException ae) {
            condition = BUNDLE.getString("kac.badseverity");
            condition = MessageFormat.format(condition, new Object[]
                { severity });
            System.err.println(condition);
            return(false);           
        }
        
        boolean enabled = true;
        // Only --disabled is consulted here. Without it the new alert is created enabled, whether
        // or not --enabled was given.
        FlagOption foption = (FlagOption) subcommand.findOption("--disabled");
        if (foption.isPresent()) {
            enabled = false;
        }
        
        // The comment defaults to the empty string.
        String comment = "";
        option = (ValueOption) subcommand.findOption("--comment");
        if (option.isPresent()) {
            comment = option.getValue();
        }

        String name = null;
        try {
            // addAlertItem receives def and all the checked values and returns the alert's name,
            // which is printed on standard error as confirmation. A ConfigFileException here also
            // prints its stack trace.
            name = helper.addAlertItem(def, statistic, testCondition,
                testValue, enabled, resetValue, severity, comment);
        } catch (ConfigFileException cfe) {
            condition = BUNDLE.getString("cmd.unexpectederror");
            System.err.println(condition);
            cfe.printStackTrace();
            return(false);
        }
        condition = BUNDLE.getString("kac.alertcreated");
        condition = MessageFormat.format(condition, new Object[]
            { name });
        System.err.println(condition);
        return(true);
    }
    
    /**
     * Executes the "modify" subcommand.
     */
    private boolean executeModifySubcommand(Subcommand subcommand,
        AlertingDef def) {
        AlertingConfigHelper helper = new AlertingConfigHelper(kixsys);
        ValueOption option = (ValueOption) 
            subcommand.findOption("--alert-name");
        String name = option.getValue();
        
        AlertingDef.RecordType ref = null;
        try {
            // findRecord signals an unknown alert name with IllegalArgumentException. Nothing has
            // been changed at that point.
            ref = helper.findRecord(def, name);
        } catch (IllegalArgumentException ae) {
            String condition = BUNDLE.getString("kac.badalertname");
            condition = MessageFormat.format(condition, new Object[]
                { name });
            System.err.println(condition);
            return(false);           
        }
        
        option = (ValueOption) subcommand.findOption("--condition");
        // The stored statistic, condition, test value and reset value are the starting point. The
        // options below replace these locals, and the record's condition and reset value are
        // written only after the cross check passes.
        String statistic = ref.getStatistic();
        String testCondition = ref.getTestCondition();
        String testValue = ref.getTestValue();
        String resetValue = ref.getResetValue();
        // Without --condition, the reset value check and the cross check below use the stored
        // statistic.
        String displayName = helper.validateDisplayName(statistic);
        // tcChanged and rvChanged record which parts were both supplied and valid. They decide
        // whether crossValidate runs and which record fields get written.
        boolean tcChanged = false;
        boolean rvChanged = false;
        if (option.isPresent()) {
            String condition = option.getValue();
            StringTokenizer tok = new StringTokenizer(condition);
            // Same three-token rule as create: a new condition must split on whitespace into
            // statistic, test condition and test value.
            if (tok.countTokens() != 3) {
                String message = BUNDLE.getString("kac.badcondition");
                message = MessageFormat.format(message, new Object[] 
                    { condition });
                System.err.println(message);
                return(false);
            }

            // Easy syntax checks
            statistic = tok.nextToken();
            try {
                displayName = helper.validateDisplayName(statistic);
            } catch (IllegalArgumentException ae) {
                condition = BUNDLE.getString("kac.badstatistic");
                condition = MessageFormat.format(condition, new Object[]
                    { statistic });
                System.err.println(condition);
                return(false);           
            }
            testCondition = tok.nextToken();
            try {
                helper.validateTestCondition(testCondition);
            } catch (IllegalArgumentException ae) {
                condition = BUNDLE.getString("kac.badtestcondition");
                condition = MessageFormat.format(condition, new Object[]
                    { testCondition });
                System.err.println(condition);
                return(false);           
            }
            testValue = tok.nextToken();
            try {
                helper.validateTestValue(displayName, testValue);
                // tcChanged is set only once the third token passes, so a condition failing any
                // check leaves the stored condition untouched.
                tcChanged = true;
            } catch (IllegalArgumentException ae) {
                condition = BUNDLE.getString("kac.badtestvalue");
                condition = MessageFormat.format(condition, new Object[]
                    { testValue });
                System.err.println(condition);
                return(false);           
            }
        }
               
        option = (ValueOption) subcommand.findOption("--reset-value");
        if (option.isPresent()) {
            // A new reset value is checked against displayName. That is the new statistic's
            // display name when --condition was also given, and the stored statistic's otherwise.
            resetValue = option.getValue();
            try {
                helper.validateResetValue(displayName, resetValue);
                rvChanged = true;
            } catch (IllegalArgumentException ae) {
                String condition = BUNDLE.getString("kac.badresetvalue");
                condition = MessageFormat.format(condition, new Object[]
                    { resetValue });
                System.err.println(condition);
                return(false);           
            }
        }
        
        // The cross check runs only when something changed, and it mixes new and stored values.
        // With only -r 5 on a record stored as TransactionRate gt 10.0, crossValidate sees
        // TransactionRate, gt, 10.0 and 5.
        if (tcChanged || rvChanged) {
            try {
                helper.crossValidate(displayName, testCondition, 
                    testValue, resetValue);
            } catch (IllegalArgumentException ae) {
                String condition = BUNDLE.getString("kac.inconsistentvalues");
                System.err.println(condition);
                return(false);           
            }
            
            if (tcChanged) {
                ref.setStatistic(statistic);
                ref.setTestCondition(testCondition);
                ref.setTestValue(testValue);
            }
            if (rvChanged) {
                ref.setResetValue(resetValue);
            }
        }
        
        // From here on, each field is set on the record as soon as its own check passes. A later
        // failure, such as --enabled on an already enabled alert, returns false after earlier
        // fields were already set on the in-memory record.
        option = (ValueOption) subcommand.findOption("--severity");
        if (option.isPresent()) {
            String severity = option.getValue();
            try {
                helper.validateSeverity(severity);
            } catch (IllegalArgumentException ae) {
                String condition = BUNDLE.getString("kac.badseverity");
                condition = MessageFormat.format(condition, new Object[]
                    { severity });
                System.err.println(condition);
                return(false);           
            }
            ref.setSeverity(severity);
        }
        
        // --disabled is handled before --enabled. Either one fails when the alert is already in
        // the requested state.
        FlagOption foption = (FlagOption) subcommand.findOption("--disabled");
        if (foption.isPresent()) {
            if (ref.isEnabled()) {
                ref.setEnabled(false);
            } else {
                String condition = BUNDLE.getString("kac.alertalreadydisabled");
                condition = MessageFormat.format(condition, new Object[]
                    { name });
                System.err.println(condition);
                return(false);           
            }
        }
        
        foption = (FlagOption) subcommand.findOption("--enabled");
        if (foption.isPresent()) {
            if (ref.isEnabled()) {
                String condition = BUNDLE.getString("kac.alertalreadyenabled");
                condition = MessageFormat.format(condition, new Object[]
                    { name });
                System.err.println(condition);
                return(false);           
            } else {
                ref.setEnabled(true);
            }
        }
        
        option = (ValueOption) subcommand.findOption("--comment");
        // A given comment replaces the stored one as it stands, with no validation.
        if (option.isPresent()) {
            ref.setComment(option.getValue());
        }
        
        return(true);
    }
    
    /**
     * Executes the "delete" subcommand.
     */
    private boolean executeDeleteSubcommand(Subcommand subcommand,
        AlertingDef def) {
        AlertingConfigHelper helper = new AlertingConfigHelper(kixsys);
        ValueOption option = (ValueOption) 
            subcommand.findOption("--alert-name");
        String name = option.getValue();
        
        AlertingDef.RecordType ref = null;
        try {
            // An unknown name prints an error and fails. Otherwise the found record is removed
            // from the list returned by getRecords.
            ref = helper.findRecord(def, name);
        } catch (IllegalArgumentException ae) {
            String condition = BUNDLE.getString("kac.badalertname");
            condition = MessageFormat.format(condition, new Object[]
                { name });
            System.err.println(condition);
            return(false);           
        }

        def.getRecords().remove(ref);
        return(true);
    }
    
    /**
     * Executes the "extract" sub command.
     */
    private boolean executeExtractSubcommand(Subcommand subcommand) {
        new AlertingConfigHelper(kixsys);
        ValueOption option = (ValueOption) 
            subcommand.findOption("--history-file");
        String filename1 = null;
        String filename2 = null;
        // --history-file takes one or two names separated by commas: "a" sets only filename1,
        // "a,b" sets both, and "a,b,c" is rejected. StringTokenizer skips empty tokens, so "a,"
        // counts as one name, and "," counts as none and is rejected.
        if (option.isPresent()) {
            String condition = option.getValue();
            StringTokenizer tok = new StringTokenizer(condition, ",");
            int num = tok.countTokens();
            if (num == 1) {
                filename1 = tok.nextToken();
            } else if (num == 2) {
                filename1 = tok.nextToken();
                filename2 = tok.nextToken();
            } else {
                condition = BUNDLE.getString("cmd.badhistoryfile");
                System.err.println(condition);
                return(false);    
            }
        }
        
        String outputFile = null;
        option = (ValueOption) subcommand.findOption("--output-file");
        if (option.isPresent()) {
            outputFile = option.getValue();
        }
        
        // The reader is given the directory kixsys/_admin/alerting and the base name AlertHistory,
        // the same pair executeListHistoryFiles uses.
        HistoryFileReader hfr = new HistoryFileReader(kixsys + File.separator +
                "_admin" + File.separator + "alerting", "AlertHistory");
        String[] list = null;
        try {
            // getHistoryData reports bad file names with IllegalArgumentException. The third
            // argument is passed as null.
            list = hfr.getHistoryData(filename1, filename2, null);
        } catch (IllegalArgumentException ae) {
            String condition = BUNDLE.getString("cmd.badhistoryfile");
            System.err.println(condition);
            return(false);           
        }
        OutputStream os = null;
        BufferedOutputStream bos = null;
        // Output goes to standard output unless --output-file was given, in which case the file is
        // opened and wrapped in a PrintStream. A file that cannot be opened fails the command
        // before anything is printed.
        PrintStream theStream = System.out;
        if (outputFile != null) {
            try {
                os = new FileOutputStream(outputFile);
                bos = new BufferedOutputStream(os);
                theStream = new PrintStream(os);
            } catch (FileNotFoundException ex) {
                String condition = BUNDLE.getString("cmd.badoutputfile");
                System.err.println(condition);
                return(false);                
            }
        }
        // A null result prints nothing but still counts as success.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                theStream.println(list[i]);
            }
        }
        // bos is non-null only when an output file was opened, so standard output is never closed
        // here. Both close calls are attempted even if the first one fails, and either failure
        // makes the command fail.
        if (bos != null) {
            boolean wasError = false;
            try {
                bos.close();
            } catch (IOException ex) {
                wasError = true;
            }
            try {
                os.close();
            } catch (IOException ex) {
                wasError = true;
            }
            if (wasError) {
                String condition = BUNDLE.getString("cmd.outputfilerror");
                System.err.println(condition);
                return(false);                                
            }
        }          

        return(true);
    }
    
    /**
     * Executes null sub commands. null sub commands are only --help and
     * --version.
     */
    private boolean executeNullSubcommand(Subcommand subcommand) {
        // Which null sub command is it?
        FlagOption option = (FlagOption) subcommand.findOption("--help");
        // --version also reaches this method, but it prints nothing and still returns true.
        if (option.isPresent()) {
            displayHelp();
        }
            
        return(true);
    }
    
    /**
     * Displays help information.
     */
    private void displayHelp() {
        // Mixes localized text from the bundle with fixed usage lines. The syntax shown here
        // should stay in step with the grammar built in the constructor.
        PrintStream ps = System.out;
        
        ps.println(BUNDLE.getString("kac.help1"));
        ps.println();
        ps.println("kixalert on");
        ps.println();
        ps.println("kixalert off");
        ps.println();
        ps.println("kixalert list [--alerts] [--history-files] [--statistics]");
        ps.println("kixalert list [-a] [-h] [-s]");
        ps.println();
        ps.println("kixalert set --startup-archiving=enabled|disabled");
        ps.println("kixalert set -s enabled|disabled");
        ps.println();
        ps.println("kixalert set --file-size-archiving=enabled|disabled");
        ps.println("kixalert set -f enabled|disabled");
        ps.println();
        ps.println("kixalert set --maximum-file-size=<size in kilobytes>");
        ps.println("kixalert set -m <size in kilobytes>");
        ps.println();
        ps.println("kixalert set --interval=<interval>");
        ps.println("kixalert set -i <interval>");
        ps.println();
        ps.println("kixalert create");
        ps.println("      --condition=<condition>");
        ps.println("      [--reset-value=<reset value>]");
        ps.println("      [--severity=low|medium|high]");
        ps.println("      [--comment=<comment>]");
        ps.println("      [--enabled|--disabled]");
        ps.println();
        ps.println("kixalert create");
        ps.println("      -c <condition>");
        ps.println("      [-r <reset value>]");
        ps.println("      [-s low|medium|high]");
        ps.println("      [-t <comment>]");
        ps.println("      [-e|-d]");
        ps.println();
        ps.println(BUNDLE.getString("kac.help2"));
        ps.println(BUNDLE.getString("kac.help3"));
        ps.println("  kixalert -c \"TransactionRate gt 10.0\"");
        ps.println();
        ps.println("kixalert modify");
        ps.println("      --alert-name=<alert name>");
        ps.println("      [--condition=<condition>]");
        ps.println("      [--reset-value=<reset value>]");
        ps.println("      [--severity=low|medium|high]");
        ps.println("      [--comment=<comment>]");
        ps.println("      [--enabled|--disabled]");
        ps.println();
        ps.println("kixalert modify");
        ps.println("      -a <alert name>");
        ps.println("      [-c <condition>]");
        ps.println("      [-r <reset value>]");
        ps.println("      [-s low|medium|high]");
        ps.println("      [-t <comment>]");
        ps.println("      [-e|-d]");
        ps.println();
        ps.println("kixalert delete");
        ps.println("      --alert-name=<alert name>");
        ps.println();
        ps.println("kixalert delete");
        ps.println("      -a <alert name>");
        ps.println();
        ps.println("kixalert extract");
        ps.println("      [--history-file=<history file 1>[,<history file 2>]]");
        ps.println("      [--output-file=<output file name>]");
        ps.println();
        ps.println("kixalert extract");
        ps.println("      [-h <history file>[,<history file>]]");
        ps.println("      [-o <output file name>]");
        ps.println();
        ps.println("<history file> indiciates the name of a history file");
        ps.println();
        ps.println("kixalert --help");
        ps.println("kixalert -?");
        ps.println();
        
        return;
    }
    
    /**
     * Executes the "set --startup-archiving" subcommand.
     */
    private boolean executeSetStartupArchiving(Subcommand subcommand,
        AlertingDef def, ValueOption option) {
        boolean wasSuccessful = false;
        // The enumerated option permits only enabled or disabled, so any value other than enabled
        // means disabled. Requesting the current state fails, so the data object is not handed
        // back and the refresh is skipped.
        if (option.getValue().equals("enabled")) {
            if (def.isFileArchivingAtStart()) {
                String condition = BUNDLE.getString("cmd.sarchalreadyenabled");
                System.err.println(condition);
            } else {
                def.setFileArchivingAtStart(true);
                wasSuccessful = true;
            }
        } else {
            if (!(def.isFileArchivingAtStart())) {
                String condition = BUNDLE.getString("cmd.sarchalreadydisabled");
                System.err.println(condition);
            } else {
                def.setFileArchivingAtStart(false);
                wasSuccessful = true;
            }            
        }       
        return(wasSuccessful);
    }
    
    /**
     * Executes the "set --file-size-archiving" subcommand.
     */
    private boolean executeSetFileSizeArchiving(Subcommand subcommand, 
        AlertingDef def, ValueOption option) {
        boolean wasSuccessful = false;
        // Same rule as startup archiving, applied to the archive-at-size flag.
        if (option.getValue().equals("enabled")) {
            if (def.isFileArchivingAtSize()) {
                String condition = BUNDLE.getString("cmd.farchalreadyenabled");
                System.err.println(condition);
            } else {
                def.setFileArchivingAtSize(true);
                wasSuccessful = true;
            }
        } else {
            if (!(def.isFileArchivingAtSize())) {
                String condition = 
                    BUNDLE.getString("cmd.farchalreadydisabled");
                System.err.println(condition);
            } else {
                def.setFileArchivingAtSize(false);
                wasSuccessful = true;
            }            
        }       
        return(wasSuccessful);
    }
    
    /**
     * Executes the "set --maximum-file-size" subcommand.
     */
    private boolean executeSetMaximumFileSize(Subcommand subcommand,
        AlertingDef def, IntegerValueOption option) {
        // The integer goes into def unchanged and always succeeds, so the write path always
        // refreshes afterwards. This option has no minimum set in the constructor.
        def.setFileArchivingSize(option.getValueAsInt());
        return(true);
    } 
    
    /**
     * Executes the "set --interval" subcommand.
     */
    private boolean executeSetInterval(Subcommand subcommand, 
        AlertingDef def, IntegerValueOption option) {
        // --interval was registered with a minimum of 1. This handler always succeeds.
        def.setInterval(option.getValueAsInt());
        return(true);
    }
    
    /**
     * Executes the "list" subcommand.
     */
    private boolean executeListSubcommand(Subcommand subcommand,
        AlertingDef def) {
        // All three flags are registered on list in the constructor, and their results are used
        // here without null checks.
        Option hoption = subcommand.findOption("--history-files");
        Option aloption = subcommand.findOption("--alerts");
        Option soption = subcommand.findOption("--statistics");
        
        // With no flags, every section is shown after the global status. Otherwise only the
        // requested sections appear, always in the order alerts, history files, statistics,
        // whatever their order on the command line.
        if (!(hoption.isPresent()) && !(aloption.isPresent()) && 
                !(soption.isPresent())) {
            // Show all.
            executeList(def);
            return(true);
        }
        
        // Only show what was requested.
        if (aloption.isPresent()) {
            executeListAlerts(def);
        }
        if (hoption.isPresent()) {
            executeListHistoryFiles();
        }
        if (soption.isPresent()) {
            executeListAllStatistics();
        }
        return(true);
    }
    
    /**
     * Executes the "list" command.
     */
    private void executeList(AlertingDef def) {
        // Prints each top-level setting as a localized label followed by its value.
        String condition = BUNDLE.getString("kac.status1");
        System.out.println(condition);
        condition = BUNDLE.getString("cmd.enabledstatus");
        System.out.println(" " + condition + " " + def.isEnabled());
        condition = BUNDLE.getString("cmd.intervalstatus");
        System.out.println(" " + condition + " " + def.getInterval());
        condition = BUNDLE.getString("cmd.sarchstatus");
        System.out.println(" " + condition + " " + 
            def.isFileArchivingAtStart());
        condition = BUNDLE.getString("cmd.farchstatus");
        System.out.println(" " + condition + " " + 
            def.isFileArchivingAtSize());
        condition = BUNDLE.getString("cmd.farchsize");
        System.out.println(" " + condition + " " + def.getFileArchivingSize());
        
        // Then prints the three sections in the same fixed order as the flag path.
        executeListAlerts(def);
        executeListHistoryFiles();
        executeListAllStatistics();
    }
    
    /**
     * Executes the "list --history-files" command.
     */
    private void executeListHistoryFiles() {
        String condition = BUNDLE.getString("kac.status2");
        System.out.println(condition);
        HistoryFileReader hfr = new HistoryFileReader(kixsys + File.separator +
            "_admin" + File.separator + "alerting", "AlertHistory");
        
        // A null array means there are no history files and prints a localized notice. An empty
        // array prints nothing after the heading.
        String[] files = hfr.getHistoryFileNames();
        if (files == null) {
            condition = BUNDLE.getString("cmd.nohistoryfiles");
            System.out.println(" " + condition);
        } else {
            for (int i = 0; i < files.length; i++) {
                System.out.println(" " + files[i]);
            }
        }
        return;
    }
    
    /**
     * Executes the "list --alerts" command.
     */
    private void executeListAlerts(AlertingDef def) {
        String condition = BUNDLE.getString("kac.status3");
        System.out.println(condition);
        
        // Records print in list order. Each alert's condition is rebuilt from its three stored
        // fields, and its detail lines are indented one space deeper than the alert line.
        List list = def.getRecords();
        AlertingConfigHelper helper = new AlertingConfigHelper(kixsys);
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            AlertingDef.RecordType ref = (AlertingDef.RecordType) iter.next();
            String statistic = ref.getStatistic();
            helper.validateDisplayName(statistic);

            condition = BUNDLE.getString("kac.statusalert");
            System.out.println(" " + condition + " " + ref.getName());
            condition = BUNDLE.getString("cmd.enabledstatus");
            System.out.println("  " + condition + " " + ref.isEnabled());
            condition = BUNDLE.getString("kac.statuscondition");
            System.out.println("  " + condition + " " + statistic + " " +
                ref.getTestCondition() + " " + ref.getTestValue());
            condition = BUNDLE.getString("kac.statusresetvalue");
            System.out.println("  " + condition + " " + ref.getResetValue());
            condition = BUNDLE.getString("kac.statusseverity");
            System.out.println("  " + condition + " " + ref.getSeverity());
            condition = BUNDLE.getString("kac.statuscomment");
            System.out.println("  " + condition + " " + ref.getComment());
        }
        return;
    }
    
    /**
     * Executes the "list --statistics" command.
     */
    private void executeListAllStatistics() {
        String condition = BUNDLE.getString("kac.status4");
        System.out.println(condition);        
        AlertingConfigHelper helper = new AlertingConfigHelper(kixsys);
        // The permitted statistics are sorted in place in String natural order before printing,
        // whatever order the helper returned them in.
        String[] stats = helper.getPermittedStatistics();
        Arrays.sort(stats);
        for (int i = 0; i < stats.length; i++) {
            System.out.println(" " + stats[i]);
        }
        return;
    }
    
    /**
     * Main method.
     *
     * @param argv arguments
     */
    public static void main(String[] argv) {
        // The runtime check comes before any other work. Every failure stage exits with -1, and
        // only a fully successful run exits with 0.
        if (!(isAdequateRuntime())) {
            String message = BUNDLE.getString("cmd.jreerror");
            System.err.println(message);
            System.exit(-1);
        }        
        
        KixAlertCommand stdCmd = new KixAlertCommand();
        // validate parses argv against the grammar built in the constructor. It must succeed
        // before execute can read the chosen subcommand.
        if (!(stdCmd.validate(argv))) {
            System.exit(-1);
        }
        
        if (!(stdCmd.execute())) {
            System.exit(-1);
        }
        
        System.exit(0);
    }
    
    /** 
     * Inform the adminserver that it needs to re-read the control file. This
     * is done via an RMI call, which can fail or be ignored. In either case,
     * the adminserver may not be responding yet.
     */
    protected void refreshServer() {
        AlertingManager on = null;
        try {
            // The lookup name is rmiInfo's URL prefix followed by ":Alerting". Any exception from
            // the lookup or from refresh is swallowed, so a write that succeeded stays successful
            // even when the adminserver does not answer.
            on = (AlertingManager) Naming.lookup(
                rmiInfo.getRMIURLPrefix() + ":" + CANONICAL_NAME);
            on.refresh();
        } catch (Exception e) {
            // Refresh failures are ignored.
        }
        return;
    }
    
    /**
     * Returns true if the runtime environment is adequate, false if not.
     * Determines if the classes are in the class path. These classes are
     * <code>java.util.logging.LogManager</code>. This method does not check
     * the version of the JVM.
     */
    private static boolean isAdequateRuntime() {
        boolean okay = false;
        try {
            // Only the presence of this class is tested; Class.forName also initializes it when
            // found.
            Class.forName("java.util.logging.LogManager");
            okay = true;
        } catch (ClassNotFoundException cnfe) {
            okay = false;
        }
        return(okay);
    }
}
