/*
 * Runs a socket log server on one port that writes every line its clients send into a timestamped
 * text file and shows that file in a terminal window running tail. The constructor builds the
 * first file name and starts run on a new thread. run opens the file, binds the ServerSocket and
 * optionally starts a repeating timer. It then reads the first line of each accepted connection
 * and either handles it as a command or passes the socket to a LogConnectionHandler thread. Log
 * lines go through the synchronized write method, which shares the static m_pWriter with the
 * synchronized changePrintWriter, so a timed or commanded file switch and a log line cannot
 * overlap. Shutdown closes the sockets and the writer and sets m_shutdown, after which run ends
 * the process.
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

public class LogServer implements Runnable
{

    /**
     * Port given to the ServerSocket; it is also reported by DumpLogInfo and used in the tail
     * window title.
     */
    private int m_port;
    /**
     * Current log file writer, created in run and replaced in changePrintWriter; write ends the
     * process when it is null, so it must be set before the first write.
     */
    private static PrintWriter m_pWriter;

    private MessageCatalog cat = new MessageCatalog("com.sun.emp.security.utilities.secsvc_messages");

    /**
     * m_sBaseName is directory plus separator plus file name, m_filename is that base with a
     * timestamp and .txt, and m_sStartDir keeps the constructor directory as the bound for every
     * directory change.
     */
    static private String m_filename, m_sBaseName, m_sDirName,
        m_sFileName, m_sStartDir;
    /**
     * Terminal process tailing the current file; it is destroyed before a new one starts and at
     * shutdown.
     */
    static private Process m_tailProcess;
    /**
     * Hours between automatic file switches; zero means no timer is started.
     */
    static private int m_iPeriodicy;
    /**
     * Set by main; the inner handler and the timer task reach the running server's write and
     * changePrintWriter through it.
     */
    public static LogServer m_logserver;
    public static ArrayList m_logConnHandlers;

    /**
     * Only records settings and computes the first file name; the file is opened on the new thread
     * in run, so the constructor returns before the port is bound.
     */
    public LogServer(int portnum, String logfiledir,
        String logfilename, int iPeriodicy)
    {
        m_pWriter = null;
        this.m_port = portnum;
        m_sDirName = logfiledir;
        m_sStartDir = logfiledir;
        m_sFileName = logfilename;
        m_iPeriodicy = iPeriodicy;
        // For example, directory logs and file name sec give the base logs/sec where the separator
        // is a slash.
        m_sBaseName = logfiledir + System.getProperty("file.separator")
            + m_sFileName;
        m_filename = makeDateName(m_sBaseName);
        new Thread(this).start();
    }

    private String makeDateName(String basefilename)
    {
        StringBuffer fn = new StringBuffer(basefilename);
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHHmmss");
        // format appends to fn, so the yyyyMMMddHHmmss timestamp follows the base name with no
        // separator, and two switches in the same second produce the same name.
        df.format(now, fn, new FieldPosition(0));
        fn.append(".txt");
        return fn.toString();
    }

    /**
     * Opens the new file in append mode with autoflush, so a name equal to the current one keeps
     * adding to the same file. It then closes the old writer, restarts the tail window on the new
     * file and logs the new name into it.
     */
    private synchronized void changePrintWriter()
    {
        m_filename = makeDateName(m_sBaseName);
        PrintWriter newPwriter = null;

        try
        {
            newPwriter = new PrintWriter(
                new FileOutputStream(m_filename, true), true);
        } catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
            write(e1.toString());
            // A file that cannot be opened ends the whole process; the error is first written to
            // the old file, which is still open.
            System.exit(1);
        }
        // The old writer is closed only after the new one is in place, so later writes go to the
        // new file.
        PrintWriter oldPwriter = m_pWriter;
        m_pWriter = newPwriter;
        oldPwriter.close();
        startLogTail();
        write(cat.getMessage("OUTPUT_TO_FILE", m_filename));
    }

    private void setDailyTimer()
    {
        Date today = new Date();
        Calendar cal = new GregorianCalendar();
        long timeNow = today.getTime();

        // For a period of 24 hours this is 24*60*60*1000 = 86400000 ms, and the calendar is moved
        // ahead by 86400 seconds, so the first switch comes one full period from now and later
        // ones repeat at that fixed rate.
        int sched_millis = m_iPeriodicy * 60 * 60 * 1000;

        cal.add(Calendar.SECOND, sched_millis / 1000);
        Date next = cal.getTime();

        // Kept in fields so shutDownLogServer can cancel them.
        m_logTimer = new Timer();
        m_task = new ChangeFilenameTimerTask(this);
        m_logTimer.scheduleAtFixedRate(m_task, next, sched_millis);
    }

    /**
     * Launches a dtterm with 3000 lines of scrollback running tail -f on the current file. A
     * launch failure is only logged, and the server keeps running without a window.
     */
    private void startLogTail()
    {
        if (null != m_tailProcess)
        {
            m_tailProcess.destroy();
        }
        Runtime rt = Runtime.getRuntime();

        // The window title joins file name and port, for example sec_5000.
        String[] termExec = new String[] {
            "dtterm", "-sb", "-sl", "3000", "-title",
            m_sFileName + "_" + m_port,
            "-exec", "tail", "-f", m_filename };
        try
        {
            m_tailProcess = rt.exec(termExec);
        } catch (IOException e)
        {
            write(e.toString());
        } catch (Exception e)
        {
            write(e.toString());
        }
    }

    /**
     * Sends one reply line and then closes the writer, which closes the socket's stream, so each
     * command gets exactly one reply. The reply is then logged, and any failure is logged and
     * swallowed.
     */
    private void respond(Socket socket, String response)
    {
        PrintWriter socketWriter = null;

        try
        {
            socketWriter =
                new PrintWriter(
                    new BufferedWriter(
                        new OutputStreamWriter(socket.getOutputStream())),
                    true);
            socketWriter.println(response);
            socketWriter.close();
            write(cat.getMessage("SECLOG_RESPONSE",response));
        } catch (Throwable e)
        {
            e.printStackTrace();
            write(e.toString());
        }
    }

    /**
     * Replies first, then stops tail and the timer, closes both sockets and the log, and sets
     * m_shutdown. After this any write ends the process with status 1, because the writer is null.
     */
    private void shutDownLogServer(Socket socket)
    {
        write(cat.getMessage("SECLOG_TERMINATE"));
        respond(socket, new String("COMPLETE - "));

        // No longer need any threads listening to the log output.  Call destroy on the process and wait for it to close.
        if (null != m_tailProcess)
        {
            m_tailProcess.destroy();
            try
            {
                m_tailProcess.waitFor();
            } catch (Exception e)
            {
                write(e.toString());
            }
            catch (Error e)
            {
                write(e.toString());
            }
        }
        // The timer only exists when a periodicity was given
        if (null != m_task)
        {
            m_task.cancel();
            m_logTimer.cancel();
        }
        try
        {

            socket.close();
			m_serversocket.close();
        } catch (java.io.IOException e2)
        {
        }

        m_pWriter.close();
        m_pWriter = null;

        // Read by every LogConnectionHandler loop between lines.
        m_shutdown = true;
    }

    /**
     * Expects at least three semicolon-separated parts and ignores the first; ChangeLoggingDir:
     * ;logs/sub;sec gives the directory logs/sub and the file name sec.
     */
    private void chdirLogServer(Socket socket, String line)
    {
        // This runs inside the LogServer object, so write NOW!
        write(cat.getMessage("SECLOG_CHANGEDIR"));

        StringTokenizer sTokens = new StringTokenizer(line, ";");
        if (sTokens.countTokens() < 3)
        {
            write(
                "LogServer ERROR:chdirLogServer() does not appear to have a proper socket message:"
                    + line);
            respond(socket, new String("ERROR - INVALID MESSAGE"));
            return;
        }
        sTokens.nextToken();
        String sDir = sTokens.nextToken();
        String sFile = sTokens.nextToken();
        // The new log file must stay inside the folder the server was started with
        if (!new File(sDir, sFile).toPath().toAbsolutePath().normalize().startsWith(
            new File(m_sStartDir).toPath().toAbsolutePath().normalize()))
        {
            respond(socket, new String("ERROR - INVALID MESSAGE"));
            return;
        }
        m_sDirName = sDir;
        m_sFileName = sFile;
        String sBaseName = sDir + System.getProperty("file.separator") + sFile;
        // A plain string comparison, so logs/sub/ and logs/sub give different bases even though
        // they name the same folder.
        if (0 == m_sBaseName.compareTo(sBaseName))
        {
            respond(socket, new String("SAME DIRECTORY - "));
            write(
                "ERROR:chdirLogServer():New directory same as old!");
            return;
        }

        // Only after the base changes does changePrintWriter build a timestamped name under it and
        // move the writer and the tail window there.
        m_sBaseName = sBaseName;
        // If we got here, we need to switch the name of the thing
        changePrintWriter();
        respond(socket, new String("COMPLETE - "));
    }

    /**
     * Starts a fresh timestamped file under the unchanged base; the message text is not read, and
     * run accepts this command from any host.
     */
    private void chFileLogServer(Socket socket, String line)
    {
        // write to file NOW

        write(cat.getMessage("SECLOG_FLIPFILE"));
        changePrintWriter();
        respond(socket, new String("COMPLETE - "));
    }

    private void dumpInfoLogServer(Socket socket, String line)
    {
        // write to the file NOW
        write(cat.getMessage("SECLOG_DUMPINFO"));

        // The reply has the form COMPLETE - ;Path:<current file>;Port:<port>.
        StringBuffer info = new StringBuffer("COMPLETE - ");
        info.append(";Path:");
        info.append(m_filename);
        info.append(";Port:");
        info.append(m_port);
        respond(socket, info.toString());
    }

    /** Starts the Log Server listening on specified port for
     *  incoming messages
     *  @param args - arg 0 should contain the port number
     *              - arg 1 should contain the name of the log file dir name
     *              - arg 2 should contain the log file name
     *              - arg 3 (optional) the periodicity in hours
     */
    public static void main(String[] args)
    {
        int portNum = 0;
        String logDirName = null, logFilename = null;
        int iPeriodicy = 0;

        // Three arguments mean no timed switch; a port that is not an integer throws
        // NumberFormatException out of main.
        switch (args.length)
        {
            case 3 :

                portNum = Integer.valueOf(args[0]).intValue();
                logDirName = args[1];
                logFilename = args[2];
                iPeriodicy = 0;
                break;
            case 4 :

                portNum = Integer.valueOf(args[0]).intValue();
                logDirName = args[1];
                logFilename = args[2];

                try
                {
                    // NumberFormatException extends IllegalArgumentException, so a non-numeric
                    // period is caught here and turns the timer off.
                    iPeriodicy = Integer.parseInt(args[3]);
                } catch (IllegalArgumentException e)
                {
                    iPeriodicy = 0;
                }
                break;
            default :

                // Fell through to this point because of improper
                // usage
                MessageCatalog msgs = new MessageCatalog("com.sun.emp.security.utilities.secsvc_messages");
                LogUtil.errorMsg(msgs.getMessage("LS_USAGE"));
                System.exit(1);
        }
        // The constructor starts the server thread, which keeps the JVM alive after main returns.
        m_logserver = new LogServer(portNum, logDirName, logFilename, iPeriodicy);
    }

    /** Called by the Thread when started
     */
    public void run()
    {
        try
        {
            // The first file is opened without append, so an existing file with that name is
            // replaced.
            m_pWriter =
                new PrintWriter(new FileOutputStream(m_filename), true);
        } catch (IOException e)
        {
            LogUtil.errorMsg(  cat.getMessage("ERR_LS_OPEN_FILE", m_filename) );
            e.printStackTrace();
            System.exit(1);
        }

        try
        {
            write(cat.getMessage("START_SERVER"));
            write(cat.getMessage("CREATE_SOCKET", (new Integer(m_port)).toString()));

            write(
                cat.getMessage("OUTPUT_TO_FILE", m_filename));

            // A bind failure lands in the outer catch and ends the process with status 0.
            m_serversocket = new ServerSocket(m_port);

            // If there's a periodicity, start the timer.
            if (m_iPeriodicy != 0)
                setDailyTimer();

            // Run Tail on the logfile
            startLogTail();

            boolean bcontinue = true;
            while (bcontinue)
            {

                // Each first line is read on this thread before the next accept, so commands are
                // handled one at a time in arrival order.
                Socket sock = m_serversocket.accept();

                BufferedReader reader = null;
                try
                {
                    reader =
                        new BufferedReader(
                            new InputStreamReader(sock.getInputStream()));
                } catch (Throwable t)
                {
                    t.printStackTrace();
                    return;
                }

                String inbound = null;
                inbound = reader.readLine();
                // Only this host, where DirectSecurityLoggers runs, may stop the
                // server or change the log directory
                if (null != inbound
                    && 0 == inbound.compareTo("ShutdownLogging: ")
                    && sock.getInetAddress().isLoopbackAddress())
                {
                    shutDownLogServer(sock);
                    bcontinue = false;
                }
                else if (null != inbound
                    && inbound.startsWith("LogServerHealthy: "))
                {
                    respond(sock, new String("LOG SERVER HEALTHY - "));
                }
                else if (null != inbound
                    && inbound.startsWith("ChangeLoggingDir: ")
                    && sock.getInetAddress().isLoopbackAddress())
                {
                    chdirLogServer(sock, inbound);
                }
                else if (null != inbound
                    && inbound.startsWith("ChangeLoggingFile: "))
                {
                    chFileLogServer(sock, inbound);
                } else if (null != inbound
                    && inbound.startsWith("DumpLogInfo: "))
                {
                    dumpInfoLogServer(sock, inbound);
                }
                else if (null != inbound)
                {
                    // Any other first line is log data; the handler's constructor writes it on
                    // this thread, and the rest of the connection is read on a new thread.
                    LogConnectionHandler h =
                        new LogConnectionHandler(sock, inbound, reader);
                    new Thread(h).start();
                }
                else
                {
                    // A connection that closes before sending a line is closed without any log
                    // entry.
                    sock.close();
                }

            }
        } catch (Throwable t)
        {
            t.printStackTrace();
        }

        // Reached after shutdown or any error in the loop; ending the process also stops the
        // handler threads.
        System.exit(0);
    }

    /** Writes message to the log file
     *  @param message message to write out
     */
    private synchronized void write(String message)
    {
        if (null != m_pWriter)
        {
            m_pWriter.println(message);
        }
        else
        {
            // A null writer, as after shutdown, ends the process with status 1 instead of dropping
            // the line.
            System.exit(1);
        }
    }

    /**
     * Copies one client's lines into the log until the client closes or m_shutdown is set, and
     * marks the start and end with messages that carry the client's host name and a millisecond
     * timestamp.
     */
    class LogConnectionHandler implements Runnable
    {

        private MessageCatalog cat = new MessageCatalog("com.sun.emp.security.utilities.secsvc_messages");
        public LogConnectionHandler(Socket socket, String firstLine, BufferedReader reader)
        {
            this.socket = socket;
            this.reader = reader;
            java.util.Date dt = new java.util.Date();
            String time = df.format(dt);

            m_logserver.write(cat.getMessage("CONNECTION_OPENED", socket.getInetAddress().getHostName(), time));

            if (null != firstLine)
            {
                m_logserver.write(firstLine);
            }
        }

        public void run()
        {

            String line = null;
            String time = null;
            try
            {
                // m_shutdown is checked only after readLine returns, so a blocked handler sees
                // shutdown only when its next line arrives or its stream ends.
                while (null != (line = reader.readLine()) && !m_shutdown)
                {
                    m_logserver.write(line);
                }

                time = df.format(new java.util.Date());
                m_logserver.write(cat.getMessage("CONNECTION_CLOSED", socket.getInetAddress().getHostName(), time));

                reader.close();
				socket.close();
            } catch (Throwable t)
            {
                // Errors still log the closing message and the error text, then close the socket.
                time = df.format(new java.util.Date());
                m_logserver.write( cat.getMessage("CONNECTION_CLOSED", socket.getInetAddress().getHostName(), time) );
                m_logserver.write(t.getMessage());
                try
                {
                    socket.close();
                } catch (IOException e)
                {
                }
                return;
            }
        }

        /**
         * Each handler has its own SimpleDateFormat, so handler threads do not share one.
         */
        private SimpleDateFormat df =
            new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS");
        private Socket socket;
        private BufferedReader reader;
    }

    public static boolean m_shutdown = false;
    private ChangeFilenameTimerTask m_task;
    private Timer m_logTimer;
    private ServerSocket m_serversocket;

    /**
     * Each timer tick switches the running server to a new timestamped file through m_logserver.
     */
    static class ChangeFilenameTimerTask extends TimerTask
    {

        ChangeFilenameTimerTask(LogServer loc)
        {
            owner = loc;
        }

        public void run()
        {
            m_logserver.changePrintWriter();
        }

        private final LogServer owner;
    } // class ChangeFilenameTimerTask

} // class LogServer
