/*
 * Parses the router's command line and starts routing either without a window or behind a
 * RouterGUI frame. entryPoint first checks the Java runtime, then passes the arguments and the
 * option letters in options to GetOpt and reads the table of options that were given. Defaults are
 * an empty host, port 2001 on both sides, the GUI shown and saved settings used, and each option
 * found overrides part of these. The final values go either to a new RouterGUI, which may load
 * saved settings and start routing at once, or straight to a RouteManager.
 */
package com.sun.emp.pathway.router;

import com.sun.emp.pathway.util.GetOpt;
import com.sun.emp.pathway.util.RuntimeChecker;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class Start {
  // The resource bundle used to localize user-visible strings.
  private static final ResourceBundle BUNDLE =
      ResourceBundle.getBundle("com.sun.emp.pathway.router.resources");

  private static final String [] options = new String[] {
        "h", // Specifies the hostname of the target pathway service.
        "l", // Specifies the port number of the local router instance.
        "p", // Specifies the port number of the target pathway service.
        "t", // Specifies whether the contents tracing feature is enabled.
        "g"  // Specifies whether to show the graphical user interface.
        };

  public static final void entryPoint(String [] args) {
    if (!RuntimeChecker.isAtLeastJava14()) {
      String errorMessage = BUNDLE.getString("jreversionerror.message");
      System.err.println(errorMessage);
      JOptionPane.showMessageDialog(null, errorMessage,
          BUNDLE.getString("jreversionerror.title"),
          JOptionPane.ERROR_MESSAGE);
      System.exit(-1);
    }

    GetOpt getOpt = new GetOpt(args, options);

    // An option letter outside options prints the usage text and exits with status 0.
    if (getOpt.invalidOptionsExist()) {
      System.err.println(BUNDLE.getString("usage"));
      System.exit(0);
    }

    boolean showGUI = true;
    String targetHostname =  "";
    int targetPort = 2001;
    int localPort = 2001;
    boolean traceEnabled = false;
    boolean startImmediately = false;
    boolean useSavedSettings = true;

    Hashtable table = getOpt.getOptions();

    // Giving -h switches to a windowless run that starts at once and ignores saved settings; for
    // example "-h server -p 3000" routes local port 2001 to server:3000.
    if (table.containsKey("h")) {
      targetHostname = (String) table.get("h");
      showGUI = false;
      startImmediately = true;
      useSavedSettings = false;

      if (targetHostname.length() <= 0) {
        System.err.println(BUNDLE.getString("usage"));
        System.exit(0);
      }
    }

    if (table.containsKey("p")) {
      String port = (String) table.get("p");
      try {
        targetPort = Integer.parseInt(port);
        // Either port option also turns off saved settings, so the frame shows the command-line
        // values rather than stored ones.
        useSavedSettings = false;
      } catch (NumberFormatException nfex) {
        System.err.println(BUNDLE.getString("usage"));
        System.exit(0);
      }
    }

    if (table.containsKey("l")) {
      String localPortString = (String) table.get("l");
      try {
        localPort = Integer.parseInt(localPortString);
        useSavedSettings = false;
      } catch (NumberFormatException nfex) {
        System.err.println(BUNDLE.getString("usage"));
        System.exit(0);
      }
    }

    if (table.containsKey("t")) {
      traceEnabled = true;
    }

    // -g brings the window back even after -h; startImmediately stays true, so the frame begins
    // routing as soon as it is built.
    if (table.containsKey("g")) {
      showGUI = true;
    }

    if (showGUI) {
      RouterGUI router = new RouterGUI(targetHostname, targetPort, localPort,
          traceEnabled, startImmediately, useSavedSettings);
      router.pack();
      router.setVisible(true);
    } else {
      // The manager gets a null listener in this mode, as there is no frame to update.
      RouteManager routeManager = new RouteManager(null, targetHostname,
          targetPort, localPort);
      routeManager.setTraceEnabled(traceEnabled);
      routeManager.start();
    }
  }

  /**
   * Main entry point.
   * @param args the input command line parameters.
   */

  public static final void main(String [] args) {
    entryPoint(args);
  }
}
