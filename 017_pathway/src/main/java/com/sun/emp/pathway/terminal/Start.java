/*
 * Parses command-line flags for a TN3270 terminal into connection, display, print and timeout
 * settings, then builds an XTerminal, configures it, and shows it inside a TerminalFrame.
 * entryPoint parses top to bottom. Most conflicting or malformed options print the usage text and
 * exit with status 1, but bad font, codepage and print-style values and a non-numeric timeout only
 * fall back to defaults. The locals declared near the start hold those defaults until a flag
 * overrides them, and they are all pushed into the terminal in one pass before the frame is packed
 * and shown.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.codepages.Codepage;
import com.sun.emp.pathway.codepages.CodepageFactory;
import com.sun.emp.pathway.product.ProductInfoFactory;
import com.sun.emp.pathway.util.GetOpt;
import com.sun.emp.pathway.util.Lookup;
import com.sun.emp.pathway.util.RuntimeChecker;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Start parses the command line and starts up the terminal frame.
 */

public class Start {

    /**
     * Localized messages for the usage text and every error printed below; a missing bundle makes
     * class initialization fail.
     */
    private static final ResourceBundle BUNDLE =
             ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");



      /**
       * The twelve single-letter flags passed to GetOpt. Case matters: c selects a host codepage,
       * while C is a separate value handed to the frame.
       */
      private static final String[] options = {
            "h", "p", "m", "f", "u", "s", "t", "c", "n", "x", "r", "C"
      };
      private static final Font DEFAULT_FONT = new Font("Monospaced",Font.PLAIN, 12);
    /**
     * entryPoint acts like main.
     */

    public static final void entryPoint(String[] args) {
        // Before any option is read, startup stops with status -1 when RuntimeChecker rejects the
        // running JRE, reporting on stderr and in a dialog.
        if (!RuntimeChecker.isAtLeastJava14()) {
            String msg = BUNDLE.getString("jreversionerror.message");
            System.err.println(msg);
            JOptionPane.showMessageDialog(null, msg,
               BUNDLE.getString("jreversionerror.title"),
                                JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }

        // Chooses the program name that fills {0} in the usage text and is later passed to
        // TerminalFrame.
        String pro = ProductInfoFactory.getProductInfo().getProductName();
        String product;
        if (pro == "Sun MTP J3270") {
            product = "j3270";
        } else {
            product = "pathway_terminal";
        }
        String[] mainArgs = {product};
        String usage = MessageFormat.format(BUNDLE.getString("usage"), mainArgs);
        // Defaults that flags may override: port 2001, model 1 (the index -m 2-e maps to), print
        // style 2 (blackonwhite), TN3270E allowed, and an empty netname.
        String      host       = null;
        int         port       = 2001;
        int         model      = 1;
        Codepage    codepage   = null;
        boolean     forceEWA   = false;
        boolean allowTN3270E   = true;
        String      netname    = "";
        Font        font       = DEFAULT_FONT;
        int         printStyle = 2;
        boolean     hostSpecified = false;

        GetOpt getopt = new GetOpt(args, options);
        Hashtable opts = getopt.getOptions();
        if (getopt.invalidOptionsExist() || opts.containsKey(" ")) {
            /*
             * Error condition, let the user know how we need to be
             * used, then quit.
             */
            System.err.println(usage);
            System.exit(1);
            return;
        }

        // A -u value carries its own host and port, so it may not be combined with -h or -p.
        if (opts.containsKey("u") && (opts.containsKey("h") ||
             opts.containsKey("p"))) {
            System.err.println(usage);
            System.exit(1);
            return;
        }

        // -n sets a preferred netname while -x disables TN3270E, so the pair is rejected with an
        // extra message.
        if (opts.containsKey("n") && opts.containsKey("x")) {
            System.err.println(usage);
            System.err.println(BUNDLE.getString("usage.netnameclash"));
            System.exit(1);
            return;
        }

        if (opts.containsKey("u")) {
            String u = (String) opts.get("u");
            if (u.startsWith("tn3270://")) {
                u = u.substring(9);
                int slash = u.indexOf("/");
                if (slash > 0) {
                    u = u.substring(0, slash);
                }
                int colon = u.indexOf(":");
                if (colon >= 0) {
                    try {
                        port = Integer.parseInt(u.substring(colon + 1));
                    } catch (NumberFormatException nfe) {
                        System.err.println(usage);
                        System.exit(1);
                        return;
                    }
                    u = u.substring(0, colon);
                } else {
                    port = 23;
                }
                host = u;
                hostSpecified = true;
            }
        }

        if (opts.containsKey("h")) {
            host = (String) opts.get("h");
            hostSpecified = true;
            if (host.length() <= 0) { // didn't specify, just error again
                System.err.println(usage);
                System.exit(1);
                return;
            }
        }

        if (opts.containsKey("p")) {
            // -p needs a host, and since -u cannot be combined with -p, that host can only come
            // from -h.
            if (host == null) {
                System.err.println(usage);
                System.exit(1);
                return;
            }
            try {
                port = Integer.parseInt((String) opts.get("p"));
            } catch (NumberFormatException nfe) {
                System.err.println(usage);
                System.exit(1);
                return;
            }
        }

        // Maps the -m value, ignoring case, to an index: base model n gives 2*(n-2), and the -e
        // suffix adds 1, so 4-e gives 2*2+1 = 5. Any other value is fatal.
        if (opts.containsKey("m")) {
            String m = (String) opts.get("m");
            if (m.equalsIgnoreCase("2")) {
                model = 0;
            } else if (m.equalsIgnoreCase("2-e")) {
                model = 1;
            } else if (m.equalsIgnoreCase("3")) {
                model = 2;
            } else if (m.equalsIgnoreCase("3-e")) {
                model = 3;
            } else if (m.equalsIgnoreCase("4")) {
                model = 4;
            } else if (m.equalsIgnoreCase("4-e")) {
                model = 5;
            } else if (m.equalsIgnoreCase("5")) {
                model = 6;
            } else if (m.equalsIgnoreCase("5-e")) {
                model = 7;
            } else {
                System.err.println(usage);
                System.exit(1);
                return;
            }

            forceEWA = false;
        }

        boolean fontSpecified = false;
        // The -f value must be family.style.size. StringTokenizer skips empty tokens, so Serif..12
        // counts two tokens and is rejected. The size is clamped to 1..50, so 80 becomes 50 and 0
        // becomes 1. Either failure prints a message, keeps DEFAULT_FONT and leaves fontSpecified
        // false.
        if (opts.containsKey("f")) {
            String fontString = (String) opts.get("f");
            StringTokenizer st = new StringTokenizer(fontString, ".", false);
            if (st.countTokens() != 3) {
                System.err.println(BUNDLE.getString("usage" +
                                        ".fontstringincorrrect")); //NOI18N
                font = DEFAULT_FONT;
            } else {
                try {
                    String family = st.nextToken();
                    int style = Lookup.getFontStyle(st.nextToken());
                    int size = Integer.parseInt(st.nextToken());
                    if (size > 50) {
                        size = 50;
                    }
                    if (size < 1) {
                        size = 1;
                    }
                    font = new Font(family, style, size);
                    fontSpecified = true;
                } catch (NumberFormatException ex) {
                    System.err.println(BUNDLE.getString("usage" +
                                        ".fontformatincorrrect"));
                    font = DEFAULT_FONT;
                }
            }
        }

        if (opts.containsKey("x")) {
            allowTN3270E = false;
        }

        if (opts.containsKey("n")) {
            netname = (String) opts.get("n");
        }

        // An unknown codepage name prints a message and leaves codepage null, so setHostCodepage
        // is later skipped.
        if (opts.containsKey("c")) {
            String prefCp = (String) opts.get("c");
            try {
                codepage = CodepageFactory.getCodepage(prefCp);
            } catch (IllegalArgumentException ex) {
                String[] desc = {prefCp};
                String msg = BUNDLE.getString("usage.invalidcodepage");
                System.err.println(MessageFormat.format(msg, desc));
            }
        }

        // An unknown style name prints a message and keeps the default 2.
        if (opts.containsKey("s")) {
            String ps = (String) opts.get("s");
                 if ("normal".equalsIgnoreCase(ps))
                printStyle = 0;
                 else if ("blackonwhite".equalsIgnoreCase(ps))
                printStyle = 2;
                 else if ("coloronwhite".equalsIgnoreCase(ps))
                printStyle = 3;
                 else if ("whiteonblack".equalsIgnoreCase(ps))
                printStyle = 1;
                else {
                String[] desc = {ps};
                String msg = BUNDLE.getString("usage.invalidprintstyle");
                System.err.println(MessageFormat.format(msg, desc));
            }
        }

        String cpFont = null;
        if (opts.containsKey("C")) {
            cpFont = (String) opts.get("C");
            if (cpFont == null || cpFont.equals("")) {
                System.err.println(usage);
                System.exit(1);
            }
        }

           int time = 0;

        // -t is given in minutes and the terminal takes seconds, so 5 becomes 300. An empty value
        // is fatal, while a non-numeric one leaves the timeout at 0.
        if (opts.containsKey("t")) {
            String t = (String) opts.get("t");
            if (t.length() <= 0) { // didn't specify, just error again
                System.err.println(usage);
                System.exit(1);
                return;
            }

            try {
                time = Integer.parseInt(t) * 60;  // minutes to seconds
            } catch (NumberFormatException nfe) {
            }
        }

        String animFileName   = null;
        boolean animRequested = false;
        if (opts.containsKey("r")) {
            animRequested = true;
            animFileName = RAnim.deriveFileName((String) opts.get("r"));
        }

        XTerminal term = new XTerminal();

        term.setTN3270Host(host);
        term.setTN3270Port(port);
        term.setModel(model);
        term.setForceEWA(forceEWA);
        term.setFont(font);
        term.setPrintStyle(printStyle);
        term.setTN3270EAllowed(allowTN3270E);
        term.setPreferredNetname(netname);
        if (codepage != null) {
            try {
                // Failure here is reported, with the exception on stdout and a message on stderr,
                // but startup continues.
                term.setHostCodepage(codepage.getName());
            } catch (Exception e) {
                System.out.println(e);
                String[] desc = {codepage.getName()};
                String msg = BUNDLE.getString("usage.unabletosetcodepage");
                System.err.println(MessageFormat.format(msg, desc));
            }
        }

        term.setNetworkInactivityTimeout(time);

        // hostSpecified and fontSpecified reach the frame separately because the terminal receives
        // only the values, which look the same whether they came from a flag or a default.
        TerminalFrame mainFrame = new TerminalFrame(term, hostSpecified,
            product, fontSpecified, animRequested, animFileName, cpFont);
        // Closing the window calls onExit on the frame that raised the event.
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                ((TerminalFrame) e.getSource()).onExit();
            }
        });
        mainFrame.pack();
        mainFrame.setVisible(true);

    }

    /**
     * Command-line entry. All the work happens in entryPoint, which can also be called directly.
     */
    public static final void main(String[] args) {
        Start.entryPoint(args);

    }
}
