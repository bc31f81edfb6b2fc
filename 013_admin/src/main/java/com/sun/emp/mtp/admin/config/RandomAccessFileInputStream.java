/*
 * Adapts a RandomAccessFile to InputStream so XML can be parsed from the start of a file whose
 * lock its owner holds.
 */
package com.sun.emp.mtp.admin.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Wrap a RandomAccessFile with an InputStream interface.
 */
public class RandomAccessFileInputStream
	extends InputStream
	{
	private RandomAccessFile raf;
	
	public RandomAccessFileInputStream(RandomAccessFile newRaf)
		throws java.io.IOException
		{
		raf = newRaf;
		// Rewinds so reading starts at byte zero whatever the file position was.
		raf.seek(0L);
		}
		
	public int read()
		throws java.io.IOException
		{
		return raf.read();
		}

	public int read(byte[] buf)
		throws java.io.IOException
		{
		return raf.read(buf);
		}

	public int read(byte[] buf, int off, int len)
		throws java.io.IOException
		{
		return raf.read(buf, off, len);
		}

	/**
	 * Only drops the reference; the file stays open, so the owner keeps its lock.
	 */
	public void close()
		throws java.io.IOException
		{
		raf = null;
		}
	}
