package com.sun.emp.pathway.recorder.codewriter;

import java.io.IOException;
import java.io.OutputStream;

/*
 * This is a simple output stream that collects all IO in a stringbuffer.
 */
public class StringBufferOutputStream extends OutputStream {
    private StringBuffer buffer;
    public StringBufferOutputStream(StringBuffer buffer) {
	super();
	this.buffer = buffer;
    }
    public void write(int b) throws IOException {
	// Each byte becomes one char with no charset decoding. For example, byte 0x41 becomes 'A', and
	// multi-byte characters arrive as several separate chars.
	buffer.append((char)b);
    }
}
