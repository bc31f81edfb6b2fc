package com.ibm.record;

/**
 * A record whose contents can be taken out as, and put back from, a byte array (a commarea).
 */
public interface IByteBuffer
{
    byte[] getBytes();

    void setBytes(byte[] bytes);
}
