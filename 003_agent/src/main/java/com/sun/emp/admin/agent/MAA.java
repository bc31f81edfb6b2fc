/*
 * Command-line entry point that starts a JMX agent. It checks the runtime, parses the -mlet, -html
 * and -rmi options and creates an MBean server. It then loads the MBeans listed in the mlet file,
 * optionally starts an HTML adaptor and always starts an RMI connector. Each helper registers its
 * object with the shared server field, which go sets before calling any of them. Option,
 * registration and loading errors print a message and exit with -1.
 */
package com.sun.emp.admin.agent;

import com.sun.jdmk.ServiceName;
import com.sun.jdmk.comm.HtmlAdaptorServer;
import com.sun.jdmk.comm.RmiConnectorServer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.ServiceNotFoundException;
import javax.management.loading.MLet;

public class MAA {
    private MBeanServer mbeanServer;

    private static final String usage = "Usage: MAA -mlet <mlet.txt file> [-rmi <port>] [-html <port>]";

    /**
     * Port for the RMI connector when -rmi is absent or has no value.
     */
    private static final int DEFAULT_AGENT_PORT = 9980;

    private void go(String[] args) {
        String[] expected = {"html", "mlet" , "rmi"} ;
        GetOpt options = new GetOpt(args, expected);
        Map opts = options.getOptions();
        // Checked before the server exists, so a bad option exits without creating anything.
        if (options.invalidOptionsExist()) {
            System.err.println(usage);
            System.exit(-1);
        }

        mbeanServer = MBeanServerFactory.createMBeanServer();

        String mletFile = (String)opts.get("mlet");

        // Only -mlet is required; given with no value it maps to "" rather than null and passes
        // this check.
        if (mletFile == null) {
            System.out.println(usage);
            System.exit(-1);
        }

        createMLet(mletFile);

        String portStr = (String)opts.get("html");
        // If -html is absent, no adaptor is started. "-html" alone uses the library's default
        // adaptor port, and "-html 8082" uses 8082. A non-numeric value makes parseInt throw
        // NumberFormatException out of go.
        if (portStr != null) {
            int port = ServiceName.HTML_ADAPTOR_PORT;
            if (portStr.length() > 0) {
                port = Integer.parseInt(portStr);
            }
            createHTMLAdaptor(port);
        }

        // Unlike the HTML adaptor, the RMI connector is always started: on 9980 unless -rmi gives
        // a port.
        int port = DEFAULT_AGENT_PORT;
        portStr = (String)opts.get("rmi");
        if (portStr != null) {
            if (portStr.length() > 0) {
                port = Integer.parseInt(portStr);
            }
        }
        createRMIConnector(port);
    }

    private void createMLet(String mletFile) {
        MLet mlet = new MLet();
        URL mletURL = null;
        try {
            // Turns the path into a file: URL, resolving relative paths against the working
            // directory.
            mletURL = new File(mletFile).toURL();
        } catch (MalformedURLException mue) {
            System.err.println("MAA: Invalid mlet file: <" + mletFile + ">");
            System.exit(-1);
        }

        try {
            final ObjectName mletObjectName = new ObjectName("SunEMP:fullName=MLet");
            // The MLet is registered first so it has a server in which to create the MBeans it
            // loads.
            mbeanServer.registerMBean(mlet, mletObjectName);
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (InstanceAlreadyExistsException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (MBeanRegistrationException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (NotCompliantMBeanException e) {
            e.printStackTrace();
            System.exit(-1);
       }

        Set beans = null;
        try {
            beans = mlet.getMBeansFromURL(mletURL);
        } catch (ServiceNotFoundException e) {
            e.printStackTrace();
            System.exit(-1);
        }

        if (beans == null) {
            return;
        }

        Iterator iter = beans.iterator();
        while (iter.hasNext()) {
            Object mb = iter.next();
            // Each element of the set is either the instance of a created MBean or the Throwable
            // that prevented one. Example: a file naming two MBeans whose second class is missing
            // yields one instance and one exception, so the agent exits here.
            if (mb instanceof Exception) {
                Exception e = (Exception) mb;
                e.printStackTrace();
                System.out.println("MAA: MLET error : " + mb);
                System.exit(-1);
            }
        }
    }

    private void createHTMLAdaptor(int port) {
        HtmlAdaptorServer adaptor = new HtmlAdaptorServer();
        adaptor.setPort(port);

        try {
            final ObjectName adaptorObjectName =
                    new ObjectName("Adaptor:name=html,port=" + port);
            mbeanServer.registerMBean(adaptor, adaptorObjectName);
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (InstanceAlreadyExistsException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (MBeanRegistrationException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (NotCompliantMBeanException e) {
            e.printStackTrace();
            System.exit(-1);
        }

        // Runs only after registration succeeded, since every failure above has already exited.
        adaptor.start();
        System.out.println("MAA: started HTML adaptor on port " + port);
    }

    private void createRMIConnector(int port) {
        RmiConnectorServer rmiServer = new RmiConnectorServer();
        rmiServer.setPort(port);

        try {
            final ObjectName rmiServerObjectName =
                    new ObjectName("Connector:name=rmi,port=" + port);
            mbeanServer.registerMBean(rmiServer, rmiServerObjectName);
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (InstanceAlreadyExistsException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (MBeanRegistrationException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (NotCompliantMBeanException e) {
            e.printStackTrace();
            System.exit(-1);
        }

        // As with the adaptor, the connector listens only once registration has succeeded.
        rmiServer.start();
        System.out.println("MAA: started RMI connector on port " + port);
    }

    public static void main(String[] args) {
        System.out.println("MAA: Starting");
        // On a runtime where the probed class is absent, exits before any option is parsed.
        if (isAdequateRuntime()) {
            new MAA().go(args);
        } else {
            System.err.println("Error: This application requires Java 1.4.0 or later");
            System.exit(-1);
        }
    }

    // java.util.logging.LogManager exists only in Java 1.4 and later
    private static boolean isAdequateRuntime() {
        boolean isAdequate = false;
        try {
            Class.forName("java.util.logging.LogManager");
            isAdequate = true;
        } catch (ClassNotFoundException cnfe) {
        }
        return isAdequate;
    }
}
