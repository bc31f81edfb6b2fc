/*
 * Adapts a RandomAccessFile to OutputStream so content is written over the file from its start
 * while its owner keeps it open and locked.
 */
package com.sun.emp.mtp.admin.config;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Wrap a RandomAccessFile with an OutputStream interface.
 */
public class RandomAccessFileOutputStream
	extends OutputStream
	{
	private RandomAccessFile raf;
	
	public RandomAccessFileOutputStream(RandomAccessFile newRaf)
		throws java.io.IOException
		{
		raf = newRaf;
		raf.seek(0L);
		}

	public void write(int b)
		throws java.io.IOException
		{
		raf.write(b);
		}

	public void write(byte[] buf)
		throws java.io.IOException
		{
		raf.write(buf);
		}

	public void write(byte[] buf, int off, int len)
		throws java.io.IOException
		{
		raf.write(buf, off, len);
		}

	/**
	 * Truncates at the current position so bytes left from longer earlier content are cut off,
	 * then forces content and metadata to storage; a second close does nothing.
	 */
	public void close()
		throws java.io.IOException
		{
		if (raf != null) 
			{
			raf.setLength(raf.getFilePointer());
			FileChannel chnl = raf.getChannel();
			chnl.force(true);
			raf = null;
			}
		}
	}
