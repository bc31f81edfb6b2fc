/*
 * Keeps a trace of the last 128 data blocks passed to put, in a ring of slots that overwrites the
 * oldest entry once full. Each block is copied and stored with its time and a direction bit. dump
 * prints the surviving entries oldest first as hex through HexPrintWriter with the given codepage,
 * framed by titles, and then the time close was called. put, clear and dump lock the object, so a
 * dump never sees a half-written slot.
 */
package com.sun.emp.pathway.bean.ke;

import com.sun.emp.pathway.codepages.Codepage;
import com.sun.emp.pathway.util.HexPrintWriter;

import java.io.PrintWriter;
import java.util.BitSet;

public class DSTraceMemory
{

    public DSTraceMemory()
    {
        int mapSize = 128;
        memory = new byte[mapSize][];
        timestamps = new long[mapSize];
        isTerminalToHostBits = new BitSet(mapSize);
        nextSlot = 0;
        closeTime = 0;
    }

    synchronized public void clear()
    {
        // memory[0] stays null until the first put after construction or a clear, so an empty
        // trace is left alone. Timestamps and direction bits are not reset, but dump skips their
        // slots because the data is null.
        if (memory[0] != null)
        {
            nextSlot = 0;
            for (int i = 0; i < memory.length; i++)
					memory[i] = null;
        }
    }

    public void put(byte data[], int len, int direction)
    {
        // Copying lets the caller reuse its array. If len exceeds data.length, arraycopy throws
        // before any slot changes.
        byte[] tmp = new byte[len];
        System.arraycopy(data, 0, tmp, 0, len);

            // Add to wraparound next slot
            synchronized(this)
            {
            // Any direction other than TERMINAL_TO_HOST is recorded as host to terminal.
            if (direction == TERMINAL_TO_HOST)
                isTerminalToHostBits.set(nextSlot);
            else
                isTerminalToHostBits.clear(nextSlot);
            timestamps[nextSlot] = System.currentTimeMillis();
                memory[nextSlot] = tmp;
            nextSlot++;
            if (nextSlot >= memory.length)
                nextSlot = 0;
        }
    }

    public void close()
    {
        closeTime = System.currentTimeMillis();
    }

    private void dumpSlot(PrintWriter writer, HexPrintWriter hexWriter, int i)
    {
        if (memory[i] != null)
        {
            writer.print("Number of bytes = "+memory[i].length);
            writer.print(" (0x"+Integer.toHexString(memory[i].length)
						+") - ");
            if (isTerminalToHostBits.get(i))
                writer.print("TERMINAL TO HOST");
            else
                writer.print("HOST TO TERMINAL");
            writer.println(" - "+timestamps[i]);
            hexWriter.print(memory[i], 0, memory[i].length);
            hexWriter.flush();
        }
    }

    synchronized public void dump(PrintWriter writer, Codepage codepage)
    {
        // A filled next slot means all 128 slots have been used. When nextSlot is back at 0, the
        // ring may hold exactly 128 entries with none overwritten, so only the weaker message is
        // printed.
        if (memory[nextSlot] != null)
        {
            if (nextSlot == 0)
                writer.println("DataStream Trace MAY have wrapped");
            else
                writer.println("DataStream Trace has wrapped");
        }
        KeDumpHelper.title(writer, "Start of DataStream Trace");
        HexPrintWriter hexWriter = new HexPrintWriter(writer, codepage);
        // Starting at nextSlot gives oldest-first order: with nextSlot 5 after wrapping, slots 5
        // to 127 print before slots 0 to 4.
        for (int i = nextSlot; i < memory.length; i++)
            dumpSlot(writer, hexWriter, i);
        for (int i = 0; i < nextSlot; i++)
            dumpSlot(writer, hexWriter, i);
        // closeTime stays 0 until close is called.
        if (closeTime != 0)
            writer.println("Connection closed at "+closeTime);
        KeDumpHelper.title(writer, "End of DataStream Trace");
    }

    private byte[] memory[];
    private long[] timestamps;
    private BitSet isTerminalToHostBits;
    private int nextSlot;
    private long closeTime;

    private final static int DEFAULT_SIZE = 128;

    public final static int HOST_TO_TERMINAL = 0;
    public final static int TERMINAL_TO_HOST = 1;
}
