/*
 * Gathers written bytes in an in-memory array that doubles whenever it is full. The whole
 * collection reaches the destination stream as a single write followed by a flush, and only when
 * flush or close is called.
 */
package com.sun.emp.pathway.bean.ke;

import java.io.IOException;
import java.io.OutputStream;

class BlockedOutputStream extends OutputStream
{

    public BlockedOutputStream(OutputStream dest)
    {
        this(dest, 512);
    }

    public BlockedOutputStream(OutputStream dest, int blocksize)
    {
        if(dest == null)
            throw new NullPointerException("dest");
        if(blocksize <= 0)
            throw new IllegalArgumentException("blocksize");
        this.dest = dest;
        size = 0;
        bytes = new byte[blocksize];
    }

    public void write(int b)
    {
        // No byte reaches the destination here. The array grows instead, so memory use rises with
        // everything written since the last flush.
        if(size == bytes.length) expand();
        bytes[size++] = (byte)(b);
    }

    private void expand()
    {
        // Only the first size bytes are copied; e.g. a full 512-byte array becomes 1024 bytes. The
        // array never shrinks afterwards.
        byte newbytes[] = new byte[bytes.length * 2];
        System.arraycopy(bytes, 0, newbytes, 0, size);
        bytes = newbytes;
    }

    public void flush()
        throws IOException
    {
        if(size > 0)
        {
            dest.write(bytes, 0, size);
            dest.flush();
            // size is cleared only after the destination accepts the write, so if dest.write
            // throws, the bytes stay buffered.
            size = 0;
        }
    }

    public void close()
        throws IOException
    {
        // The finally block closes the destination even when the final flush throws.
        try {
            flush();
        } finally {
            dest.close();
        }
    }

    protected byte bytes[];
    protected int size;

    private OutputStream dest;
}
