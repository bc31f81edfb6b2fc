/*
 * Accepts client connections on a local port and, for each one, opens a non-blocking connection to
 * the target host so a Route can relay between them. A single thread runs the selector loop. Each
 * channel's key carries its Route as the attachment, so every ready event goes to that Route. The
 * client key starts with no interest and is switched to reading only once the host connection
 * completes. Routes report their start and end back here, and the running count goes to the
 * optional RouteManagerListener.
 */
package com.sun.emp.pathway.router;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.spi.SelectorProvider;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;


public class RouteManager implements Runnable, RouteListener
{
	private Selector s;
	private ServerSocketChannel ssc;
	private RouteManagerListener rml;
	private String targetHost;
	private int targetPort;
	private int localPort;
	private int numRoutes;

	private boolean traceEnabled = false;

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sun.emp.pathway.router.resources");



	public RouteManager(RouteManagerListener rml, String targetHost, int targetPort, int localPort)
	{
		this.rml = rml;
		this.targetHost = targetHost;
		this.targetPort = targetPort;
		this.localPort = localPort;
		numRoutes = 0;
	}



	public void start()
	{
		String[] ta = { targetHost, Integer.toString(targetPort) };
		String[] sa = { Integer.toString(localPort) };

		String ts = BUNDLE.getString("routemanager.target");
		String ss = BUNDLE.getString("routemanager.local");
	
		System.out.println(MessageFormat.format(ts, ta));
		System.out.println(MessageFormat.format(ss, sa));

		// The accept and relay loop runs on its own thread, so start returns right after printing
		// the addresses.
		new Thread(this).start();
	}




	public void run()
	{
		try {
			ssc = ServerSocketChannel.open();
			ssc.configureBlocking(false);
			InetSocketAddress isa = new InetSocketAddress(localPort);
			ssc.socket().bind(isa);
		} catch (IOException e) {
			// On a bind failure the listener gets REASON_BIND_FAILURE, and the thread ends without
			// opening a selector.
			try { if (ssc != null) ssc.close(); } catch (IOException ce) { }
			System.out.println(BUNDLE.getString("routemanager.bindfail"));
			if (rml != null) rml.routeManagerTerminated(RouteManagerListener.REASON_BIND_FAILURE);
			return;
		}

		try {
			s = SelectorProvider.provider().openSelector();
			ssc.register(s, SelectionKey.OP_ACCEPT);

			// Loops until an IOException; there is no other way out.
			while (true) {
				s.select();
				Set readyKeys = s.selectedKeys();
				Iterator i = readyKeys.iterator();
				while (i.hasNext()) {
					SelectionKey sk = (SelectionKey)i.next();
					// The selector never removes keys from its selected set, so each key is
					// removed before it is handled, or it would be handled again on the next pass.
					i.remove();
					handleSocketReady(sk);
				}
			}
		} catch (IOException e) {
			System.out.println(BUNDLE.getString("routemanager.internalerror"));
			e.printStackTrace();
			if (rml != null) rml.routeManagerTerminated(RouteManagerListener.REASON_INTERNAL_ERROR);
		}
	}




	private void handleSocketReady(SelectionKey sk)
	{
		// The Route of a cancelled key is terminated; its terminated flag makes repeated calls
		// harmless.
		if (!sk.isValid()) {
			Route route = (Route)sk.attachment();
			route.terminate();
		} else {
			if (sk.isAcceptable()) {
				handleNewConnection();
			} else if (sk.isConnectable()) {
				Route route = (Route)sk.attachment();
				try {
					SocketChannel client = (SocketChannel)sk.channel();
					// Here client is the host-side channel. Registering it again with the same
					// selector updates its existing key to read interest, so csk is the host key;
					// the client key is then switched from no interest to reading.
					if (client.finishConnect()) {
						SelectionKey csk = client.register(s, SelectionKey.OP_READ);
						csk.attach(route);
						SelectionKey clientSelkey = route.getClientSelectionKey();
						clientSelkey.interestOps(SelectionKey.OP_READ);
					} else {
						String msg = BUNDLE.getString("routemanager.connectionfail");
						System.out.println(msg);
						route.terminate();
					}
				} catch (IOException e) {
					String msg = BUNDLE.getString("routemanager.connectionfail");
					System.out.println(msg);
					route.terminate();
				}
			} else if (sk.isReadable()) {
				Route route = (Route)sk.attachment();
				route.keyIsReadable(sk);
			} else if (sk.isWritable()) {
				Route route = (Route)sk.attachment();
				route.keyIsWritable(sk);
			}
		}
	}




	private void handleNewConnection()
	{
			// The Route is created before accept, so routeStarted has already counted it; the
			// terminate calls below balance the count even when accept fails and no keys are set.
			Route route = new Route(this, s, traceEnabled);

		try {
			SocketChannel channel = ssc.accept();
			channel.configureBlocking(false);

			InetSocketAddress sourceAddress;
			sourceAddress = (InetSocketAddress) channel.socket().getRemoteSocketAddress();

			String[] ma = { sourceAddress.getAddress().getHostAddress(), Integer.toString(sourceAddress.getPort()) };
			String ms = BUNDLE.getString("routemanager.newconnection");
			System.out.println(MessageFormat.format(ms, ma));

			// Registered with no interest, so client data is not read before the host side can
			// take it.
			SelectionKey clientSelkey = channel.register(s, 0);
			clientSelkey.attach(route);
			route.setClientSelectionKey(clientSelkey);

			// An unknown host shows up as UnresolvedAddressException from connect below.
			InetSocketAddress targetAddress = new InetSocketAddress(targetHost, targetPort);

			SocketChannel hostChannel = SocketChannel.open();
			hostChannel.configureBlocking(false);
			SelectionKey hostSelkey = hostChannel.register(s, SelectionKey.OP_CONNECT);
			route.setHostSelectionKey(hostSelkey);
			hostSelkey.attach(route);


			// A non-blocking connect normally returns at once and completes through OP_CONNECT.
			// If it is already connected, both sides are switched to reading here.
			if (hostChannel.connect(targetAddress)) {
				hostSelkey.interestOps(SelectionKey.OP_READ);
				clientSelkey.interestOps(SelectionKey.OP_READ);
			}
		} catch (UnresolvedAddressException e) {
			String msg = BUNDLE.getString("routemanager.resolvefail");
			System.out.println(msg);
			route.terminate();
		} catch (IOException e) {
			String msg = BUNDLE.getString("routemanager.connectionfail");
			System.out.println(msg);
			route.terminate();
		}
	}




	public void routeStarted()
	{
		// Called on the selector thread through Route's constructor and terminate, so the count is
		// changed by one thread.
		numRoutes++;
		if (rml != null) rml.numRoutesChanged(numRoutes);
	}




	public void routeTerminated()
	{
		numRoutes--;
		if (rml != null) rml.numRoutesChanged(numRoutes);
	}




	public void setTraceEnabled(boolean enabled)
	{
		// Read when each Route is created, so it affects only connections accepted afterwards.
		traceEnabled = enabled;
	}




	public static String getTraceDir()
	{
		// The absolute path of an empty File is the current working directory, which is where
		// Route writes its trace files.
		File dir = new File("");
		return dir.getAbsolutePath();
	}



	public static void main(String[] args)
	{
		// Runs with no listener; the null checks on rml allow this.
		RouteManager rm = new RouteManager(null, "router-host.example", 9016, 9933);
		rm.start();
	}
}
