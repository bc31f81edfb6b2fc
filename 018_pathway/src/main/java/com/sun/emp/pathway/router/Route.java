/*
 * Ties one client connection to one host connection and reacts to their selector events. Once both
 * keys are set, it builds two DemiRoutes, one per direction, and sends each readable or writable
 * event to the right one. It also owns teardown: closing both channels, closing any trace file and
 * telling the RouteListener once. When tracing is on, each chunk read in either direction is
 * written as hex to a file for that connection.
 */
package com.sun.emp.pathway.router;

import com.sun.emp.pathway.util.HexPrintWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Route implements DemiRouteListener
{

	private RouteListener rl;
	private Selector s;
	private SelectionKey clientSK;
	private SelectionKey hostSK;
	private DemiRoute upDR;
	private DemiRoute downDR;


	/**
	 * Guards terminate, so the closes and routeTerminated happen once even when several errors are
	 * reported.
	 */
	private boolean terminated = false;

	private boolean traceEnabled = false;
	private File traceFile;
	private String fullFileName;
	private FileWriter    fw;
	private BufferedWriter bw;
	private PrintWriter pw;
	private HexPrintWriter hpw;
	private final static String traceFilePrefix = "pathway_router";
	private final static String traceFileHeader =
          "-- Start of DataStream Trace ---------------------------------------------------";
	private final static String traceFileFooter =
          "-- End of DataStream Trace -----------------------------------------------------";
	
	private final static ResourceBundle BUNDLE = 
                        ResourceBundle.getBundle("com.sun.emp.pathway.router.resources");



	public Route(RouteListener rl, Selector s, boolean traceEnabled)
	{
		this.rl = rl;
		this.s = s;
		this.traceEnabled = traceEnabled;

		// Counted as started at construction, before any connection exists; a later terminate
		// balances it, including when connecting fails.
		rl.routeStarted();
	}



	public void setClientSelectionKey(SelectionKey sk)
	{
		clientSK = sk;
		setUpDemiRoutes();
	}



	public SelectionKey getClientSelectionKey()
	{
		return clientSK;
	}



	public void setHostSelectionKey(SelectionKey sk)
	{
		hostSK = sk;
		setUpDemiRoutes();
	}



	private void setUpDemiRoutes()
	{
		// Called from both setters, so the DemiRoutes are built by whichever call supplies the
		// second key, in either order.
		if (clientSK != null && hostSK != null) 
		{
			if (traceEnabled) setUpTrace();
			upDR = new DemiRoute(this, s, clientSK, hostSK, traceEnabled, "TERMINAL TO HOST");
			downDR = new DemiRoute(this, s, hostSK, clientSK, traceEnabled, "HOST TO TERMINAL");
		}
	}




	public SelectionKey getHostSelectionKey()
	{
		return hostSK;
	}




	public void keyIsReadable(SelectionKey sk)
	{
		try {
			// A readable client key feeds the client-to-host half; any other key is treated as the
			// host's.
			if (sk == clientSK) upDR.keyIsReadable();
			else downDR.keyIsReadable();
		} catch(IOException e) {
			terminate();
		}
	}




	public void keyIsWritable(SelectionKey sk)
	{
		try {
			// The client key becomes writable when host data is waiting for it, so downDR handles
			// it, the reverse of reading.
			if (sk == clientSK) downDR.keyIsWritable();
			else
			upDR.keyIsWritable();
		} catch(IOException e) {
			terminate();
		}
	}




	public void errorOccurred()
	{
		terminate();
	}



	protected void terminate()
	{
		if (!terminated) {
			terminated = true;
			// Each channel is closed in its own try, so a failure on one still lets the other
			// close and the listener be told.
			try {if (clientSK != null) {
					clientSK.channel().close();
					clientSK.cancel();
				 }
			} catch(IOException e) {
			}
			try {if (hostSK != null) {
					hostSK.channel().close();
					hostSK.cancel();
				 }
			} catch(IOException e) {
			}

			if (traceEnabled) closeTraceFile();
			rl.routeTerminated();
		}
	}




	private void closeTraceFile()
	{
		// the trace file may already have been dropped after an I/O failure
		if (pw == null) return;

		try {
			pw.println("Connection closed at " + System.currentTimeMillis());
			pw.println(traceFileFooter);
			pw.close();
			bw.close();
			fw.close();
		} catch (IOException e) {
		}

	}



	private void setUpTrace()
	{
		InetSocketAddress targetAddress;
		targetAddress = (InetSocketAddress) ((SocketChannel) clientSK.channel()).socket().getRemoteSocketAddress();
		
		String host = targetAddress.getAddress().getHostAddress();
		String port = Integer.toString(targetAddress.getPort());
		String time = Long.toString(System.currentTimeMillis());
		// The name joins the prefix, client address, client port and current millis; it is
		// relative, so the file lands in the working directory.
		String fileName = traceFilePrefix + "_" + host + "_" + port + "_" + time + ".trace.txt";
	
		File file = new File(fileName);
		fullFileName = file.getAbsolutePath();

		try {
			fw = new FileWriter(file);
			bw = new BufferedWriter(fw);
			pw = new PrintWriter(bw);
			hpw = new HexPrintWriter(pw);

			pw.println(traceFileHeader);

		} catch (IOException e) {
			// On failure the writers are closed and set to null; trace and closeTraceFile check
			// pw, so this route then runs without tracing.
			String args[] = { fullFileName };
			String msg = BUNDLE.getString("route.tracefile.openfail");
			System.out.println(MessageFormat.format(msg, args));
			try {
				if (pw != null) pw.close();
				if (bw != null) bw.close();
				if (fw != null) fw.close();
			} catch (IOException ioe) {
			}
			hpw = null;
			pw = null;
			bw = null;
			fw = null;
		}
	}




	public void trace(String prefix, byte[] buf, int offset, int len)
	{
		// Any exception while writing turns tracing off for the rest of this route, in the same
		// way as a failed open.
		if (traceEnabled && pw != null) {
			try {
				pw.println("Number of bytes = " + len + " (0x" + Integer.toHexString(len) + ") - " + prefix + " - " + System.currentTimeMillis());
				hpw.print(buf, offset, len);
				pw.flush();
			} catch (Exception e) {
				String args[] = { fullFileName };
				String msg = BUNDLE.getString("route.tracefile.writefail");
				System.out.println(MessageFormat.format(msg, args));
				try {
					pw.close();
					bw.close();
					fw.close();
				} catch (IOException ioe) {
				}
				hpw = null;
				pw = null;
				bw = null;
				fw = null;
			}
		}
	}

}
