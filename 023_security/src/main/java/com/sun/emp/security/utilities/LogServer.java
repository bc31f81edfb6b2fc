/*
 * Runs a TCP log collector. run opens a dated log file, listens on the port, and starts one
 * LogConnectionHandler thread per accepted socket; that thread writes each received line to the
 * shared file through write. The first line of a connection may instead be a LogControl command
 * (shutdown, health check, change directory, change file, dump info), which is answered on the
 * same socket through respond. The writer, file names and shutdown flag are static and shared by
 * all threads, and every write, swap or close of the writer locks on LogServer.class. When a
 * period is given, a Timer moves logging to a new dated file each time it elapses, and each file
 * is followed in a dtterm window running tail -f.
 */
package com.sun.emp.security.utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class LogServer implements Runnable {

    /**
     * Serves one client socket on its own thread; the constructor runs on the accepting thread, so
     * the opened event is logged before run starts reading.
     */
    class LogConnectionHandler implements Runnable {

        private Socket socket;
        /**
         * SimpleDateFormat is not thread-safe, so each handler keeps its own instance for its open
         * and close timestamps.
         */
        private SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS");
        private MessageCatalog cat =
            new MessageCatalog("com.sun.emp.security.utilities.secsvc_messages");

        public LogConnectionHandler(Socket s) {
            socket = s;

            String conTime = null;
            Date dNow = new Date();
            conTime = df.format(dNow);
            // getHostName may do a reverse lookup, which delays the accept loop because the
            // constructor runs there.
            m_logserver.write(cat.getMessage("CONNECTION_OPENED",
                                             socket.getInetAddress().getHostName(),
                                             conTime));
        }

        public void run() {

            BufferedReader in= null;
            try {
                in = new BufferedReader(
                                   new InputStreamReader(socket.getInputStream()));
            } catch (Throwable t) {
                m_logserver.write(cat.getMessage("ERR_INPUT_STREAM"));
                m_logserver.write(t.getMessage());
                return;
            }

                String inString = null;

            // The first line may be a control message from LogControl;
            // otherwise it is logged like any other line. Only this host, where
            // DirectSecurityLoggers runs, may stop the server or change the log directory.
            try {

                // Only this first line is checked for a command; every later line is logged
                // verbatim by the loop below.
                inString = in.readLine();
                String message = null;
                // Shutdown needs an exact match, trailing space included, while the other commands
                // match by prefix. If a shutdown or directory change comes from a non-loopback
                // peer, it falls through to the last branch and is written to the log as plain
                // text.
                if ((null != inString) &&
                    (0 == inString.compareTo("ShutdownLogging: ")) &&
                    socket.getInetAddress().isLoopbackAddress()) {
                    shutDownLogServer(socket);
                } else if ((null != inString) &&
                    inString.startsWith("LogServerHealthy: ")) {
                    respond(socket, "LOG SERVER HEALTHY - ");
                } else if ((null != inString) &&
                    inString.startsWith("ChangeLoggingDir: ") &&
                    socket.getInetAddress().isLoopbackAddress()) {
                    chdirLogServer(socket,inString);
                } else if ((null != inString) &&
                    inString.startsWith("ChangeLoggingFile: ")) {
                    chFileLogServer(socket,inString);
                } else if ((null != inString) &&
                    inString.startsWith("DumpLogInfo: ")) {
                    dumpInfoLogServer(socket,inString);
                } else if (null != inString) {
                    m_logserver.write(inString);
                }


            } catch ( Throwable thrw ){
                thrw.printStackTrace();
            }

            try {
                inString = null;
                // After a command, respond has already closed the socket, so this read throws and
                // the catch below records the close. The shutdown flag is tested only after a line
                // arrives, so a blocked read keeps waiting.
                while (((inString = in.readLine()) != null) &&
                        m_shutdown == false) {
                    m_logserver.write( inString );
                }

                String conTime = null;
                Date dNow = new Date();
                conTime = df.format(dNow);
                m_logserver.write(cat.getMessage("CONNECTION_CLOSED",
                                     socket.getInetAddress().getHostName(),
                                                 conTime));

                in.close();
                socket.close();

            } catch (Throwable t) {
                String conTime = null;
                Date dNow = new Date();
                conTime = df.format(dNow);
                m_logserver.write(cat.getMessage("CONNECTION_CLOSED",
                                     socket.getInetAddress().getHostName(),
                                                 conTime));
                // getMessage can be null, which println writes as the text null.
                m_logserver.write(t.getMessage());
                try {
                    in.close();
                    socket.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Timer callback that moves logging to a new dated file each period.
     */
    class ChangeFilenameTimerTask extends TimerTask {
          public void run() {
              m_logserver.changePrintWriter();
          }
    } // end class ChangeFilenameTimerTask




    /****************************************************************
     *
     *             STATIC DATA MEMBERS
     *
     ****************************************************************/

    static public LogServer m_logserver = null;
    public static ArrayList m_logConnHandlers = null;

    /****************************************************************
     *
     *             DATA MEMBERS
     *
     ****************************************************************/

    private static boolean m_shutdown = false;
    /**
     * TCP port to listen on; it also appears in the tail window title and in the DumpLogInfo
     * reply.
     */
    private int m_port;
    /**
     * Null before run opens the file and after shutdown; write checks it under the class lock.
     */
    private static PrintWriter m_pWriter = null;
    private MessageCatalog cat =
            new MessageCatalog("com.sun.emp.security.utilities.secsvc_messages");
    /**
     * Full dated path of the file currently being written.
     */
    private static String m_filename;
    /**
     * Directory plus separator plus file name; makeDateName adds a timestamp and .txt to it.
     */
    private static String m_sBaseName;
    private static String m_sDirName;
    private static String m_sFileName;
    /**
     * A directory requested by ChangeLoggingDir must normalize to a path inside this one.
     */
    private static String m_sStartDir; // the folder the server was started with
    /**
     * Viewer process for the current file; it is replaced whenever the file changes.
     */
    private static Process m_tailProcess;
    /**
     * Zero means no rotation timer is created.
     */
    private static int m_iPeriodicy; // Number of hours between repeat of
                                     // changing dates.
    private ChangeFilenameTimerTask m_task; // Timer task for changing Filenames.
    private Timer m_logTimer;
    private ServerSocket m_serversocket; // this is the listen socket




/****************************************************************
 *
 *             CONSTRUCTORS/CLEANER
 *
 ****************************************************************/

public LogServer(int port, String dirName, String fileName, int iPeriod){

    m_pWriter = null;
    m_port = port;
    m_sDirName = dirName;
    m_sStartDir = dirName;
    m_sFileName = fileName;
    m_iPeriodicy = iPeriod;
    m_sBaseName = m_sDirName + System.getProperty("file.separator") +
        m_sFileName;
    // Only the name is built here; the file is opened in run on the new thread.
    m_filename = makeDateName(m_sBaseName);

    // The thread starts last because run reads every field assigned above.
    new Thread(this).start();

}


/**
 * Appends a timestamp and .txt to the base, so /logs/sec becomes /logs/sec, then the year, month
 * abbreviation, day, hours, minutes and seconds, then .txt. Two calls within the same second give
 * the same name.
 */
private String makeDateName(String baseName) {

    // Generate a filename with the historical date appended to it
    StringBuffer sbFilename = new StringBuffer(baseName);
    Date date = new Date();
    SimpleDateFormat sDate = new SimpleDateFormat("yyyyMMMddHHmmss");
    // This overload appends to sbFilename; the FieldPosition is required by the signature but its
    // result is not used.
    sDate.format(date, sbFilename, new FieldPosition(0));

    sbFilename.append(".txt");

    return sbFilename.toString();
}


/**
 * Opens the new file in append mode before taking the lock, so other threads keep logging to the
 * old file until the swap. A failed open ends the process with status 1.
 */
private void changePrintWriter() {

    m_filename =  makeDateName(m_sBaseName);
    PrintWriter out = null;
    try {
      out = new PrintWriter(
                new FileOutputStream(m_filename, true), true);
    } catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace();
      write(fnfe.toString());
      System.exit(1);
    }

    // The old writer is closed inside the lock, so no write can reach it after it is closed.
    synchronized (LogServer.class) {
        PrintWriter tmpout = m_pWriter;
        m_pWriter = out;
        tmpout.close();
    }
    out = null;

    startLogTail();
    // This first line goes to the new file, recording its name.
    write(cat.getMessage("OUTPUT_TO_FILE", m_filename));
}

private void setDailyTimer() {

    Date currentDate = new Date();
    Calendar cal = new GregorianCalendar();
    currentDate.getTime();
    // Example: a period of 24 hours gives 24*60*60*1000 = 86,400,000 ms. The first run is then
    // 86,400 seconds from now, and later runs follow every 86,400,000 ms at a fixed rate.
    int iPeriod = m_iPeriodicy * 60 * 60 * 1000;
    cal.add(Calendar.SECOND, iPeriod/1000);
    Date datToSched = cal.getTime();

    m_logTimer = new Timer();
    m_task =  new ChangeFilenameTimerTask();
    m_logTimer.scheduleAtFixedRate(m_task, datToSched, iPeriod);
}



/**
 * Replaces any earlier viewer with one that follows m_filename. Launch failures are only logged,
 * so logging continues without a window.
 */
private void startLogTail() {

    if (null != m_tailProcess) {

        m_tailProcess.destroy();
    }

    Runtime rt = Runtime.getRuntime();

    // start the dtterm process which will print a stream
    // of text every time a message is written to the file.
    // Each argument is passed separately so names cannot add options.
    String[] command = {
        "dtterm", "-sb", "-sl", "3000",
        "-title", m_sFileName + "_" + m_port,
        "-exec", "tail", "-f", m_filename};

    try {

        // The array form runs dtterm directly, without a shell, so each element reaches it as one
        // argument.
        m_tailProcess =  rt.exec(command);

    }  catch ( java.io.IOException ioe ) {
        write(ioe.toString());

    } catch ( Exception exc) {
        write(exc.toString());
    }

    return;
}


/***********************************************************
 * reply to the connection handled for LogControl operations
 * includes flushing and closing socket
 *
 ***********************************************************/
private void respond( Socket s, String response )
{

    try {
        PrintWriter out = new PrintWriter( new BufferedWriter(
            new OutputStreamWriter(s.getOutputStream())), true);
        // The writer autoflushes, so println sends the reply at once.
        out.println( response );
        // Closing the socket's output stream also closes the socket, so a connection can receive
        // only one reply.
        out.close();
        write(cat.getMessage("SECLOG_RESPONSE", response));
    } catch ( Throwable thrw ) {
        thrw.printStackTrace();
        write(thrw.toString());
    }
}


    /********************************************************************
     * LogControl is trying to shutdown the Logserver.
     * Stops the tail process and timer, closes the sockets and the
     * log file, and flags the server loop to end.
     **********************************************************************/
private void shutDownLogServer(Socket s)
{
    // Logged before the reply and before the writer is closed, so the termination is recorded in
    // the file.
    write(cat.getMessage("SECLOG_TERMINATE"));
    respond(s, "COMPLETE - ");

    if (null != m_tailProcess) {

        m_tailProcess.destroy();
        try {
            // Waiting makes sure the viewer has ended before the process exits.
            m_tailProcess.waitFor();
        } catch ( Exception exc) {
            write( exc.toString());
        } catch ( Error err ) {
            write( err.toString());
        }
    }

    // The timer only exists when a period was given.
    if (null != m_task) {
        m_task.cancel();
    }
    if (null != m_logTimer) {
        m_logTimer.cancel();
    }

    try {
        s.close();
        // Closing the listening socket makes the blocked accept in run throw, which leads to
        // System.exit(0).
        m_serversocket.close();
    } catch ( java.io.IOException ioexc ) {
    }

    // With the flag set and the writer null, later write calls drop their lines instead of ending
    // the process with status 1.
    synchronized (LogServer.class) {
        m_shutdown = true;
        m_pWriter.close();
        m_pWriter = null;
    }

}

/********************************************************************
 * LogControl is trying to change directories for logging.
 * The message carries the new directory and file name, which must lie
 * inside the folder the server was started with; logging switches to a
 * new dated file there.
 **********************************************************************/
private void chdirLogServer(Socket s, String inString)
{
    write(cat.getMessage("SECLOG_CHANGEDIR"));

    String rsp = new String();
    // Expected form "ChangeLoggingDir: ;/logs/a;sec": the first token is the command itself and is
    // discarded. StringTokenizer skips empty tokens, and tokens after the third are ignored.
    StringTokenizer st = new StringTokenizer(inString, ";");

    if (st.countTokens() < 3) {
        write("LogServer ERROR:chdirLogServer() does not " +
              "appear to have a proper socket message:" + inString);
        respond(s, "ERROR - INVALID MESSAGE");
        return;
    } else {
        String tmp = st.nextToken();
        String sDir = st.nextToken();
        String sFileName = st.nextToken();
        // normalize removes . and .. before the check, and startsWith compares whole path
        // elements. With a start folder of /logs, /logs/a/sec passes, while /logs/../x and
        // /logsX/sec are refused.
        if (!new File(sDir, sFileName).toPath().toAbsolutePath().normalize().startsWith(
                new File(m_sStartDir).toPath().toAbsolutePath().normalize())) {
            respond(s, "ERROR - INVALID MESSAGE");
            return;
        }
        // These fields are updated before the same-name check, so they keep the requested values
        // even when the reply is SAME DIRECTORY.
        m_sDirName = sDir;
        m_sFileName = sFileName;
        String sBaseName = sDir + System.getProperty("file.separator") +
            sFileName;

        // The old and new bases are compared as plain strings, not as resolved paths.
        if (0 == m_sBaseName.compareTo(sBaseName)) {
            rsp = "SAME DIRECTORY - ";
            rsp = rsp + "";

            respond(s, rsp);
            write("ERROR:chdirLogServer():New directory same as old!");
            return;
        }

        m_sBaseName = sBaseName;
        // If the requested directory does not exist, the open fails and changePrintWriter ends the
        // process.
        changePrintWriter();

        rsp = "COMPLETE - ";
        rsp = rsp + "";

        respond(s, rsp);
        return;
    }
}

/********************************************************************
 * LogControl is trying to change logging file.
 * The existing file is closed and logging continues in a new
 * dated file.
 **********************************************************************/
private void chFileLogServer(Socket s, String inString)
{
    write(cat.getMessage("SECLOG_FLIPFILE"));
    // Always starts a new dated file under the current base, even when nothing else has changed.
    changePrintWriter();
    String rsp = new String();
    rsp = "COMPLETE - ";
    rsp = rsp + "";
    respond(s, rsp);
}

/********************************************************************
 * LogControl wants information about the logging environment
 *
 **********************************************************************/
private void dumpInfoLogServer(Socket s, String inString)
{
    write(cat.getMessage("SECLOG_DUMPINFO"));

    // The reply uses semicolons like the commands do, for example "COMPLETE - ;Path:<current
    // file>;Port:<port>".
    StringBuffer rsp = new StringBuffer("COMPLETE - ");
    rsp.append(";Path:");
    rsp.append(m_filename);
    rsp.append(";Port:");
    rsp.append(m_port);
    respond(s, rsp.toString());
}


    /********************************************************************
     * LogServer main.
     * Parses port, directory, file name and optional period in hours,
     * then starts the server.
     **********************************************************************/
    public static void main (String[] args) {

      int  portNum =0;
      String dirName = null;
      String fileName = null;
      int iPeriod = 0;  // The number of hours between creating a new logging file.

      // Accepts exactly three or four arguments; any other count prints usage and exits with
      // status 1. A port that is not a number throws out of main.
      switch (args.length) {
          case 3:
            portNum = (Integer.valueOf(args[0]).intValue());
            dirName = args[1];
            fileName = args[2];
            iPeriod = 0;

              break;

          case 4:
            portNum = (Integer.valueOf(args[0]).intValue());
            dirName = args[1];
            fileName = args[2];
            try {
                int tempVal = Integer.parseInt(args[3]);
                iPeriod = tempVal;
            } catch ( IllegalArgumentException iaExp) {
                // Can't parse the integer field;
                // ignore the parameter, rather than quitting.
                iPeriod = 0;
            }

              break;
        default:
            MessageCatalog cat = new
                MessageCatalog("com.sun.emp.security.utilities.secsvc_messages");
            LogUtil.errorMsg(cat.getMessage("LS_USAGE"));
            System.exit(1);
            break;

        } // end switch


        // main returns at once; the server thread started by the constructor keeps the JVM alive.
        m_logserver =  new LogServer(portNum, dirName, fileName, iPeriod);

    }



    public void run() {



        // Open log file and PrintWriter
            try {
                // Unlike changePrintWriter, this open truncates any existing file of the same
                // name.
                m_pWriter = new PrintWriter(
                    new FileOutputStream(m_filename), true);
            } catch (IOException ioe) {
                LogUtil.errorMsg(cat.getMessage("ERR_LS_OPEN_FILE", m_filename));
                ioe.printStackTrace();
                System.exit(1);
            }

        // Create log server socket listen port.
        try {
            write(cat.getMessage("START_SERVER"));
            // First let folks know what we are doing
            write(cat.getMessage("CREATE_SOCKET",
                                 new Integer( m_port ).toString()));
            write(cat.getMessage("OUTPUT_TO_FILE", m_filename));

            // If binding fails, control reaches the catch below and the process exits with status
            // 0.
            m_serversocket = new ServerSocket(m_port);
            if (0 != m_iPeriodicy) {
                setDailyTimer();
            }

            startLogTail();

            for (;;) {

                // Either a connection is made, or an exception occurs.
                // In that case, exit the loop.
                Socket s = m_serversocket.accept();
                // The constructor logs the new connection on this thread before the handler thread
                // starts.
                LogConnectionHandler lch = new LogConnectionHandler(s);
                (new Thread(lch)).start();

                // The flag is read only after accept returns, so shutdown normally ends this loop
                // by closing the server socket, which makes accept throw.
                if (m_shutdown == true) {
                    break;
                }
            }

        } catch ( Throwable thrw ) {
                thrw.printStackTrace();
        }

        // System.exit ends every thread, including running handlers and the timer.
        System.exit(0);

    } // end run


    /**
     * Holding the class lock keeps lines from different threads whole and stops them from reaching
     * a writer that is being swapped or closed. A null writer before shutdown ends the process
     * with status 1; after shutdown, lines are dropped.
     */
    private void write(String ouput) {
        synchronized (LogServer.class) {
            if (null != m_pWriter) {
                m_pWriter.println(ouput);
            } else if (!m_shutdown) {
                System.exit(1);
            }
        }
    }


}
