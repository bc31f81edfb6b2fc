/*
 * Relays bytes in one direction between two selector keys, using a single buffer that moves
 * between the read and write roles. A read fills the buffer, turns off read interest on the source
 * and turns on write interest on the destination. Once the write drains the buffer, the roles flip
 * back. So only one of sourceBuffer and destBuffer is non-null at a time, and nothing new is read
 * until the previous chunk is fully sent.
 */
package com.sun.emp.pathway.router;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;



public class DemiRoute
{

	private DemiRouteListener listener;
	private Selector s;
	private DemiRoute peer;
	private boolean reading = true;
	private SelectionKey sourceSK;					
	private SelectionKey destSK;					
	
	
	private ByteBuffer sourceBuffer;
	private ByteBuffer destBuffer;
	private String tracePrefix;
	private boolean traceEnabled;
	private byte[] tBuf;
	private static final int BUFFER_SIZE = 8192;



	public DemiRoute(DemiRouteListener rl, Selector s, SelectionKey source, SelectionKey dest, boolean traceEnabled, String tracePrefix)
	{
		listener = rl;
		this.s = s;
		sourceSK = source;
		destSK = dest;
		this.traceEnabled = traceEnabled;
		this.tracePrefix = tracePrefix;

		// A direct buffer, so each read takes at most BUFFER_SIZE bytes.
		sourceBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
		if (traceEnabled) 
			tBuf = new byte[BUFFER_SIZE];
		else 
			tBuf=null;
		destBuffer = null;				
	}




	public void keyIsReadable() throws IOException
	{
			sourceBuffer.clear();
			int ret = ((SocketChannel)sourceSK.channel()).read(sourceBuffer);
			// A result of -1 is end of stream from the peer; it is reported as an error so the
			// whole route closes.
			if (ret == -1) {
				listener.errorOccurred();
				return;
			}

			if (traceEnabled) {
				// Copies the bytes out for tracing, then sets position to 0 and limit to the byte
				// count, which is the same state flip would give.
				int tLen = sourceBuffer.position();
				sourceBuffer.flip();
				sourceBuffer.get(tBuf, 0, tLen);
				listener.trace(tracePrefix, tBuf, 0, tLen);
				sourceBuffer.position(0);
				sourceBuffer.limit(tLen);
			  }
			else
				 sourceBuffer.flip();	

			// A zero-byte read still hands over an empty buffer; the next write finds nothing
			// remaining and switches straight back to reading.
			destBuffer = sourceBuffer;
			sourceBuffer = null;

			removeInterest(sourceSK, SelectionKey.OP_READ);
			addInterest(destSK, SelectionKey.OP_WRITE);
	}




	public void keyIsWritable() throws IOException
	{
	  ((SocketChannel) destSK.channel()).write(destBuffer);
	  // After a partial write, write interest stays on and the rest goes out on the next writable
	  // event.
	  if (!destBuffer.hasRemaining()) 
	  {
		sourceBuffer = destBuffer;
		destBuffer = null;
	
		removeInterest(destSK, SelectionKey.OP_WRITE);
		addInterest(sourceSK, SelectionKey.OP_READ);
	  }
	}

	





	/**
	 * Bits are ORed in rather than assigned, because the same key also carries the opposite
	 * direction's interest: adding read (1) to a key that already wants write (4) gives 5.
	 */
	private static void addInterest(SelectionKey sk, int ops)
	{
		sk.interestOps(sk.interestOps() | ops);
	}

	
	

	/**
	 * Clears only the given bits: 5 with write removed gives 1.
	 */
	private static void removeInterest(SelectionKey sk, int ops)
	{
		sk.interestOps(sk.interestOps() & ~ops);
	}

	
	
}
